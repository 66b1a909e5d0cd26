/*
 * Plain data record of public string fields with no behaviour.
 */
package com.obtavan.jyx.bean;

public class J_x_bean {
	public String id, cid, jdata, ipstr, ip, content, time;
}
