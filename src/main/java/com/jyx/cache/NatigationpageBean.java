/*
 * Plain data holder; fields are read and written directly, with no accessors.
 */
package com.jyx.cache;

/**
 * One navigation page: type 1 opens text as a web page, type 2 offers it as a download.
 */
public class NatigationpageBean {
	public int type;
	public String text, name, img;
}
