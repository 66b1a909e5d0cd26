/*
 * Content URIs of the two providers; CONTENT_URI_2 is queried for the stored emoji packs.
 */
package com.obtavan.jyx.db;

import android.net.Uri;

public class ContentProviderConstant {
	public static class UserContentProvider_1 {
		public static final Uri CONTENT_URI_1 = Uri.parse("content://com.obtavan.jyx.db.MyContentProvider");
		public static final Uri CONTENT_URI_2 = Uri.parse("content://com.obtavan.jyx.db.SubjectTypeProvider");
	}
}
