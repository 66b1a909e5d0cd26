/*
 * Serializable text plus color, where color is a color resource id.
 */
package com.obtavan.jyx.bean;

import java.io.Serializable;

public class JyxBean implements Serializable {
	public String Txt;
	public int color;
}
