/*
 * Response holder pairing a return flag with a list of JCbean.
 */
package com.obtavan.jyx.bean;

import java.util.List;

public class JbaseBean {
	public boolean J_return;
	public List<JCbean> J_data;
}
