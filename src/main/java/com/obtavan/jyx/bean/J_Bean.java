/*
 * Response holder: a return flag, a list of J_x_bean and an X_data block.
 */
package com.obtavan.jyx.bean;

import java.util.List;

public class J_Bean {
	public boolean J_return;
	public List<J_x_bean> J_data;
	public X_data X_data;

	public static class X_data {
		public String type, istest, content;
	}
}
