/*
 * Content provider whose delete, insert, query and update all act on the subject table
 * (Db_table_Name_1), whatever Uri is given. Each call fetches the SqlHelper singleton and asks it
 * for a database handle, so the first call also builds the helper and creates the tables. onCreate
 * does no setup of its own.
 */
package com.obtavan.jyx.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class MyContentProvider extends ContentProvider{
	
	private SQLiteDatabase sqlDB;
	
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		sqlDB = SqlHelper.getinitstanc(getContext()).openHelper.getWritableDatabase();
		int count = sqlDB.delete(Db_Constant.Db_table_Name_1, selection, selectionArgs);
		return count;
	}


	@Override
	public String getType(Uri uri) {
		return null;
	}


	@Override
	public Uri insert(Uri uri, ContentValues values) {
		sqlDB = SqlHelper.getinitstanc(getContext()).openHelper.getWritableDatabase();
		long rowId = sqlDB.insert(Db_Constant.Db_table_Name_1, "", values);
		// SQLiteDatabase.insert returns -1 on failure, so rowId > 0 holds only when a row was
		// stored.
		if (rowId>0) {
		   
			Log.i("aa", rowId+"\ufffd\u0279\ufffd");
			// The caller's Uri comes back unchanged, with no row id appended.
			return uri;
		}else {
			
			// A failed insert surfaces to the caller as a SQLException rather than a null Uri.
			throw new SQLException("Failed to insert row into"+uri);
		}
		
	}


	@Override
	public boolean onCreate() {
		
	
		return true;
	}


	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		sqlDB = SqlHelper.getinitstanc(getContext()).openHelper.getReadableDatabase();
		Log.i("aa", ""+projection);
		Log.i("aa", ""+selection);
		Log.i("aa", ""+selectionArgs);
		// The caller owns the returned cursor and must close it; SqlHelper.PriseCusorr1 closes it
		// when that reader is used.
		Cursor cursor =sqlDB.query(Db_Constant.Db_table_Name_1, projection,selection, selectionArgs, null, null, sortOrder);
		 return cursor;
	}


	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		sqlDB = SqlHelper.getinitstanc(getContext()).openHelper.getWritableDatabase();
		 int count =sqlDB.update(Db_Constant.Db_table_Name_1, values, selection, selectionArgs);
			return count;
	}

}
