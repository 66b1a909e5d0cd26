/*
 * Date helper; each call builds a fresh formatter using the default locale and time zone.
 */
package com.jyx.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XUtil {

	/**
	 * Today's date as "yyyy-MM-dd".
	 */
	public static String GetNowdata() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
