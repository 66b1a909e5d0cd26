/*
 * Holds shared constants for the app: status flags, SQLite table names, key strings, server URL
 * prefixes and ad SDK position ids. It also holds three mutable statics (SDCARDPATH,
 * SDCARDPATHEXS, ISADVIEW) that any class can read or reassign at run time.
 */
package com.baidu.push;

import android.os.Environment;

public class Constant {

	/**
	 * Error and SUCEEDE form a 0/1 status pair.
	 */
	public static final int Error = 0;
	public static final int SUCEEDE = 1;

	public static final String SQLTABLE_NAME = "Messages";
	public static final String SQLTABLE_GUIDNAME = "guids";
	public static final String SQLTABLEVIDEOES_NAME = "xvideoes";
	public static final String LOADMARK = "LOADMARK";
	/**
	 * Read once, when the class is initialized, from the external storage directory; it does not
	 * follow later storage changes unless reassigned.
	 */
	public static String SDCARDPATH = Environment.getExternalStorageDirectory()
			.getPath();

	/**
	 * No initializer, so it stays null until some code assigns it.
	 */
	public static String SDCARDPATHEXS;
	public final static String VALUE = "data";
	public final static String OA_title = "title";
	public final static String OA_artist = "artist";
	public final static String OA_time = "time";
	public final static String OA_id = "id";
	public final static String OA_type = "type";
	public final static String OA_mark = "mark";
	public final static String OA_album = "album";
	public final static String OA_url = "url";
	public final static String OA_activity = "activity";
	public final static String OA_imagepath = "imagepath";
	public final static String OA_Message = "message";
	/**
	 * Ends in "index=", so callers append the index value to complete the query.
	 */
	public static final String INDEXPAGE = "http://app.example/Mothed/Interface/selecthead.php?index=";

	/**
	 * Ends in "store=", so callers append a store value.
	 */
	public static final String ADVIEWCONTORL = "http://1.app.example/Mothed/Interface/wanneng_app_control_adview.php?store=";
	/**
	 * The trailing slash lets callers append a relative image path directly.
	 */
	public static final String IMAGEIP = "http://app-image.example/";
	public static final String IP = "http://content.example/";
	/**
	 * These are compile-time constants built by concatenation, so they are inlined into the
	 * classes that use them. Changing IP changes GUID_URL only after those classes are recompiled.
	 */
	public static final String GUID_URL = IP + "Zuowen/Service/voide_guid.php";

	/**
	 * This one is not final, so code can switch the ad display off at run time.
	 */
	public static boolean ISADVIEW = true;// 默认启动是否展示广告

	/**************************************************** 腾讯广点通SDK集成 **************************************************************/
	public static final String QQ_GDTADVIEW_APPID = "YOUR_GDT_APP_ID";

	public static final String QQ_GDTADVIEW_BANNERID = "YOUR_GDT_BANNER_POS_ID";
	public static final String QQ_GDTADVIEW_KAIPINGID = "YOUR_GDT_SPLASH_POS_ID";// "开屏大图广告posId"

	public static final String QQ_GDTADVIEW_CHAPINGID = "YOUR_GDT_INTERSTITIAL_POS_ID";// "插屏广告posId"

	/**************************************************** 百度sdk集成 **************************************************************/
	public static final String BADUISSP_DISKEY = "baidussp_load";
	public static final String BADUISSP_BANNERSRCEENID = "YOUR_BAIDU_BANNER_ID";// banner广告位ID
	public static final String BADUISSP_KAISRCEENID = "YOUR_BAIDU_SPLASH_ID"; // 开屏广告位ID
	public static final String BADUISSP_CASRCEENID = "YOUR_BAIDU_INTERSTITIAL_ID"; // 插屏广告位ID

}
