/*
 * Stores a text under a key as a UTF-8 file in a cache folder on external storage and reads it
 * back. The key is URL-encoded into the file name, so a url with slashes becomes one flat file.
 * Failures are only printed: a failed save writes nothing, and a failed read returns null.
 */
package com.obtavan.jyx.uitl;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

/** Text cache on external storage, one file per url key. */
public class FileCache {
	private static File file(String key) {
		return new File(Environment.getExternalStorageDirectory() + "/obtavan/cache", URLEncoder.encode(key));
	}

	public static void saveBusinesinfoFile(String text, String key) {
		try {
			File f = file(key);
			// Creates the cache folder on the first save.
			f.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(f);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean fileexist(String key) {
		return file(key).exists();
	}

	public static String readFileByLines(String key) {
		try {
			InputStream in = new FileInputStream(file(key));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Copies buffer by buffer until read reports the end of the file.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
