/*
 * Plain holder for one push message's type, title, text, link and picture path.
 */
package com.baidu.push;

/**
 * A push message as it arrives (JSON, parsed with fastjson) and as it is stored in Messages.
 */
public class MessageBean {
	public int type;
	public String title;
	public String message;
	public String url;
	public String imagepath;
}
