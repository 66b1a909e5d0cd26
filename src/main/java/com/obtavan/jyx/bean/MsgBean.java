/*
 * One chat row: speaker (1 left, 2 right), picture path or styled text.
 */
package com.obtavan.jyx.bean;

import android.text.Spanned;

public class MsgBean {
	public int usertype;
	public String imagepath;
	public Spanned spanned;
}
