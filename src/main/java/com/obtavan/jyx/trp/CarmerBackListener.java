/*
 * Callback that hands over a File; ChatActivity keeps it for camera results.
 */
package com.obtavan.jyx.trp;

import java.io.File;

public interface CarmerBackListener {
	void carmerfilebacklister(File file);
}
