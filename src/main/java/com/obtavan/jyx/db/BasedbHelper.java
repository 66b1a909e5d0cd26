/*
 * SQLiteOpenHelper that only opens the named database at the given version. Create and upgrade do
 * nothing, so a version change leaves existing tables untouched.
 */
package com.obtavan.jyx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** SqlHelper creates the tables itself. */
public class BasedbHelper extends SQLiteOpenHelper {
	public BasedbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
