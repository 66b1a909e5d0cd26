/*
 * Callback that receives a ContentValues record and an int mark.
 */
package com.obtavan.jyx.uitl;

import android.content.ContentValues;

public interface OnlickItemFileImage {
	void onlickitemfileimage(ContentValues value, int mark);
}
