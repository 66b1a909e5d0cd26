/*
 * Content provider over the subject-type table (Db_table_Name_2) that uses SqlHelper's static
 * database handle instead of asking the helper on each call. onCreate fills that handle through
 * getSqlinstance, so every other method depends on it having run. Any later code that reassigns
 * SqlHelper.database changes which handle these calls use.
 */
package com.obtavan.jyx.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

public class SubjectTypeProvider extends ContentProvider{

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = SqlHelper.database.delete(Db_Constant.Db_table_Name_2, selection, selectionArgs);
		
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = SqlHelper.database.insert(Db_Constant.Db_table_Name_2, "", values);
		if (rowId>0) {
		   
			Log.i("aa", rowId+"\ufffd\u0279\ufffd");
			return uri;
		}else {
			
			throw new SQLException("Failed to insert row into"+uri);
		}
		
	}

	@Override
	public boolean onCreate() {
		SqlHelper.getSqlinstance(getContext());

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		
		String sql="select * from "+Db_Constant.Db_table_Name_2;
		// Ignores projection, selection, selectionArgs and sortOrder and always returns every row;
		// the caller must close the cursor.
		Cursor cursor =SqlHelper.database.rawQuery(sql, null);
		 return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		
		int count =SqlHelper.database.update(Db_Constant.Db_table_Name_2, values, selection, selectionArgs);
		return count;
	}
	


}
