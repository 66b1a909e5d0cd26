/*
 * Serializable data record, so instances can be passed in Intent extras.
 */
package com.obtavan.jyx.bean;

import java.io.Serializable;

public class JCbean implements Serializable {
	public String id, Name, type, image_url, start, end, image, content, chat, ipstr, ip, time;
	public int mark;
}
