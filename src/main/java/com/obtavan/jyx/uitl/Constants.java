/*
 * Holds the picture folder's path on external storage and creates that folder once, when the class
 * is first loaded.
 */
package com.obtavan.jyx.uitl;

import android.os.Environment;

import java.io.File;

public class Constants {
	public static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/obtavan/image";

	static {
		new File(FILE_PATH).mkdirs();
	}
}
