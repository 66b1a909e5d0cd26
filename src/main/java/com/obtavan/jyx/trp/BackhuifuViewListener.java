/*
 * Callback that hands one J_x_bean to whoever implements it.
 */
package com.obtavan.jyx.trp;

import com.obtavan.jyx.bean.J_x_bean;

public interface BackhuifuViewListener {
	void backhuifulistener(J_x_bean bean);
}
