/*
 * Manages the app's single SQLite database. getinitstanc builds one SqlHelper per process, whose
 * constructor opens BasedbHelper at version 6 and creates the subject, subject-type and Messages
 * tables if they are missing. The insert, update and delete methods go through openHelper, while
 * the PriseCusorr readers turn a cursor into a list of ContentValues and close it. The static
 * database field is a shared handle that getSqlinstance, baseUpdate, batchDelete and clearTable
 * all overwrite. SubjectTypeProvider reads and writes through that field, so whichever of those
 * ran last decides the handle it uses.
 */
package com.obtavan.jyx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SqlHelper{
	
	/**
	 * Public so the content providers can request database handles from it directly.
	 */
	public BasedbHelper openHelper;
	/**
	 * Set by getinitstanc and cleared by getSqlinstance and deletedb; clearing it makes the next
	 * getinitstanc build a new helper and run table creation again.
	 */
	private static  SqlHelper  databasehelper = null;
	public static SQLiteDatabase database;

	
	private SqlHelper(Context context) {
		
		if (null== openHelper) {
			openHelper = new BasedbHelper(context, Db_Constant.APP_SQLPATH, null, 6);
		}
		// Runs on every construction; IF NOT EXISTS means repeat runs leave existing tables and
		// their rows untouched.
		CreatTable(openHelper.getWritableDatabase());		

	}
	
	private  void CreatTable(SQLiteDatabase SQL){
		String sql="create table IF NOT EXISTS "+Db_Constant.Db_table_Name_1+ " ("
		 +"["+Db_Constant.Db_table_key_1+"]   integer PRIMARY KEY autoincrement,"
		 +"["+Db_Constant.Db_table_key_2+"]  text,"
		 +"["+Db_Constant.Db_table_key_3+"]  text,"
		 +"["+Db_Constant.Db_table_key_4+"]  text,"
		 +"["+Db_Constant.Db_table_key_5+"]  text,"
		 +"["+Db_Constant.Db_table_key_6+"]  text,"
		 +"["+Db_Constant.Db_table_key_7+"]  text,"
		 +"["+Db_Constant.Db_table_key_8+"]  text,"
		 +"["+Db_Constant.Db_table_key_9+"]  text,"
		 +"["+Db_Constant.Db_table_key_10+"]  text,"
		 +"["+Db_Constant.Db_table_key_12+"]  text,"
	     +"["+Db_Constant.Db_table_key_13+"]  text,"
		 +"["+Db_Constant.Db_table_key_11+"]  text )";
		SQL.execSQL(sql);
		
		sql="create table IF NOT EXISTS "+Db_Constant.Db_table_Name_2+ " ("
		 +"["+Db_Constant.Db_table_2_key_1+"]   integer PRIMARY KEY autoincrement,"
		 +"["+Db_Constant.Db_table_2_key_2+"]  text,"
		 +"["+Db_Constant.Db_table_2_key_3+"]  text,"
		 +"["+Db_Constant.Db_table_2_key_4+"]  text,"
		 +"["+Db_Constant.Db_table_2_key_5+"]  text,"
		 +"["+Db_Constant.Db_table_2_key_6+"]  text,"
		 +"["+ Db_Constant.Db_table_2_key_7+"]  text )";
		SQL.execSQL(sql);

		sql="create table IF NOT EXISTS "+"Messages"+ " ("
		 +"["+"_id"+"]   integer PRIMARY KEY autoincrement,"
		 +"["+"id"+"]  text,"
		 +"["+"type"+"]  text,"
		 +"["+"title"+"]  text,"
		 +"["+"message"+"]  text,"
		 +"["+"time"+"]  text,"
		 +"["+"url"+"]  text,"
		 +"["+"imagepath"+"]  text )";
		SQL.execSQL(sql);
		// Closing the handle here means the next getWritableDatabase or getReadableDatabase call
		// on openHelper opens a new one.
		SQL.close();
	
		
		
		
	}

	public static SqlHelper getinitstanc( Context context){
		
		if (null == databasehelper) {
		    // Only the application context reaches the constructor, whichever context the caller
		    // passed.
		    databasehelper = new SqlHelper(context.getApplicationContext());
		}
		    
		return databasehelper;
		
	}
	
	public  static  SQLiteDatabase getSqlinstance(Context context){
		 
		// An open, read-only handle is closed and the singleton dropped, so a new helper, with its
		// table creation, is built before a fresh readable handle is taken. In every other case
		// the existing helper supplies the handle.
		if (null!=database&&database.isOpen()&&database.isReadOnly()) {
			  database.close();
			   databasehelper = null;
			   database =getinitstanc(context).openHelper.getReadableDatabase();
		}else {
			
			database =getinitstanc(context).openHelper.getReadableDatabase();
		}
		
		
		return database;
	}

	
	/**
	 * 插入数据库
	 * 插入表
	 */
	public synchronized long baseInsertdb(ContentValues values,String tablename){
		SQLiteDatabase database = openHelper.getWritableDatabase();				
		  long id = database.insert(tablename, null, values);				 	
		  return id;
	}
	
	/**
	 * Behaves exactly like baseInsertdb: both return the new row id, or -1 when the insert fails.
	 */
	public synchronized long JbaseInsertdb(ContentValues values,String tablename){
		SQLiteDatabase database = openHelper.getWritableDatabase();				
		  long id = database.insert(tablename, null, values);				 	
		  return id;
	}

	/**
	 * 更新表数据
	 */
	public synchronized int baseUpdate(ContentValues values,String tablename,String tablekey,String CN_NUMBER){
		// Assigns the shared static handle, which SubjectTypeProvider then uses for its own calls.
		database = openHelper.getWritableDatabase();
		String[] args={CN_NUMBER};
		// Matches rows on one column: baseUpdate(v, Db_table_Name_1, "id", "5") rewrites every row
		// whose id is "5" and returns how many rows changed.
		return database.update(tablename,values,tablekey+"=?", args);
	}
	/**
	 * 查询数据库表数据并封装到list
	 */
	public synchronized List<ContentValues> PriseCusorr1(Cursor cursor){
		List<ContentValues> ValuesList = new ArrayList<ContentValues>();	
		// Column indexes are resolved once before the loop instead of once per row.
		int Db_table_key_1=cursor.getColumnIndex("_id");
		int Db_table_key_2= cursor.getColumnIndex(Db_Constant.Db_table_key_2);
		int Db_table_key_3= cursor.getColumnIndex(Db_Constant.Db_table_key_3);
		int Db_table_key_4= cursor.getColumnIndex(Db_Constant.Db_table_key_4);
		int Db_table_key_5= cursor.getColumnIndex(Db_Constant.Db_table_key_5);
		int Db_table_key_6= cursor.getColumnIndex(Db_Constant.Db_table_key_6);
		int Db_table_key_7= cursor.getColumnIndex(Db_Constant.Db_table_key_7);
		int Db_table_key_8= cursor.getColumnIndex(Db_Constant.Db_table_key_8);
		int Db_table_key_9 = cursor.getColumnIndex(Db_Constant.Db_table_key_9);
		int Db_table_key_10 = cursor.getColumnIndex(Db_Constant.Db_table_key_10);
		int Db_table_key_11 = cursor.getColumnIndex(Db_Constant.Db_table_key_11);
		ContentValues map;
		// version and typesubjectid are not copied, so the maps this reader builds lack those
		// keys.
		while (cursor.moveToNext()) {
			map = new ContentValues();
			map.put(Db_Constant.Db_table_key_1,cursor.getInt(Db_table_key_1));
			map.put(Db_Constant.Db_table_key_2,cursor.getString(Db_table_key_2));	
			map.put(Db_Constant.Db_table_key_3,cursor.getString(Db_table_key_3));
			map.put(Db_Constant.Db_table_key_4,cursor.getString(Db_table_key_4));
			// image is a url, or the picture's own bytes (testdbActivity)
			if (cursor.getType(Db_table_key_5) == Cursor.FIELD_TYPE_BLOB) {
				map.put(Db_Constant.Db_table_key_5, cursor.getBlob(Db_table_key_5));
			} else {
				map.put(Db_Constant.Db_table_key_5, cursor.getString(Db_table_key_5));
			}
			map.put(Db_Constant.Db_table_key_6, cursor.getString(Db_table_key_6));
			map.put(Db_Constant.Db_table_key_7, cursor.getString(Db_table_key_7));
			map.put(Db_Constant.Db_table_key_8, cursor.getString(Db_table_key_8));
			map.put(Db_Constant.Db_table_key_9, cursor.getString(Db_table_key_9));
			map.put(Db_Constant.Db_table_key_10, cursor.getString(Db_table_key_10));
			map.put(Db_Constant.Db_table_key_11, cursor.getString(Db_table_key_11));
			ValuesList.add(map);		
		}
		// The cursor is always closed here, so callers must not read from it afterwards.
		cursor.close();
		closedb();
		return ValuesList;
	
	}
	/**
	 * 查询数据库表数据并封装到list
	 */
	public synchronized List<ContentValues> PriseCusorr2(Cursor cursor){
		List<ContentValues> ValuesList = new ArrayList<ContentValues>();		
		int Db_table_key_1=cursor.getColumnIndex("_id");
		int Db_table_key_2= cursor.getColumnIndex(Db_Constant.Db_table_2_key_2);
		int Db_table_key_3= cursor.getColumnIndex(Db_Constant.Db_table_2_key_3);
		int Db_table_key_4= cursor.getColumnIndex(Db_Constant.Db_table_2_key_4);
		int Db_table_key_5= cursor.getColumnIndex(Db_Constant.Db_table_2_key_5);
		int Db_table_key_6= cursor.getColumnIndex(Db_Constant.Db_table_2_key_6);
		int Db_table_key_7= cursor.getColumnIndex(Db_Constant.Db_table_2_key_7);	
		ContentValues map;
		while (cursor.moveToNext()) {
			map = new ContentValues();
			map.put(Db_Constant.Db_table_2_key_1,cursor.getInt(Db_table_key_1));
			// id, type, stard_id and end_id are read as ints although the columns are declared
			// text; SQLite converts numeric text, so "12" becomes 12.
			map.put(Db_Constant.Db_table_2_key_2,cursor.getInt(Db_table_key_2));	
			map.put(Db_Constant.Db_table_2_key_3,cursor.getInt(Db_table_key_3));
			map.put(Db_Constant.Db_table_2_key_4,cursor.getString(Db_table_key_4));
			map.put(Db_Constant.Db_table_2_key_5, cursor.getString(Db_table_key_5));
			map.put(Db_Constant.Db_table_2_key_6, cursor.getInt(Db_table_key_6));
			map.put(Db_Constant.Db_table_2_key_7, cursor.getInt(Db_table_key_7));
			ValuesList.add(map);		
		}
		cursor.close();
		closedb();
		return ValuesList;
	
	}
	/**
	 * 查询数据库表数据并封装到list
	 */
	public synchronized List<ContentValues> PriseCusorr3(Cursor cursor){
		List<ContentValues> ValuesList = new ArrayList<ContentValues>();			
		// _id is not read, so these maps hold only the Messages columns from id to imagepath.
		int Db_table_key_1= cursor.getColumnIndex("id");
		int Db_table_key_2= cursor.getColumnIndex("type");
		int Db_table_key_3= cursor.getColumnIndex("title");
		int Db_table_key_4= cursor.getColumnIndex("message");
		int Db_table_key_5= cursor.getColumnIndex("time");
		int Db_table_key_6= cursor.getColumnIndex("url");
		int Db_table_key_7= cursor.getColumnIndex("imagepath");
		ContentValues map;
		while (cursor.moveToNext()) {
			map = new ContentValues();
			map.put("id",cursor.getInt(Db_table_key_1));
			// type is stored as text but handed back as an int.
			map.put("type",cursor.getInt(Db_table_key_2));	
			map.put("title",cursor.getString(Db_table_key_3));
			map.put("message",cursor.getString(Db_table_key_4));
			map.put("time", cursor.getString(Db_table_key_5));
			map.put("url", cursor.getString(Db_table_key_6));
			map.put("imagepath", cursor.getString(Db_table_key_7));
			ValuesList.add(map);		
		}
		cursor.close();
		closedb();
		return ValuesList;
	
	}
	

	/**
	 * 用于删除表的多条数据
	 */
	public synchronized void batchDelete(String tableName, String key,String value){
		database = openHelper.getWritableDatabase();
		 String[] args ={value};
	    // Deletes every row whose key column equals value; for example, key "type" with value "2"
	    // removes all rows of type "2". The count is printed.
	    int t= database.delete(tableName, key + "=?", args);
	    System.out.println(t);
	    closedb();
	}
	
	/**
	 * Has an empty body, so the closedb calls in the other methods do nothing.
	 */
	public void closedb(){
		
	}

	public void clearTable(String tablename){
		// A DELETE with no WHERE clause empties the table but keeps its schema.
		String sql = "DELETE FROM "+tablename+";";
		database = openHelper.getWritableDatabase();
		database.execSQL(sql);
		closedb();
	}
	public void deletedb(String dbname){
		// The helper is closed before the file is removed, and dropping the singleton makes the
		// next getinitstanc rebuild the helper and recreate the tables.
		openHelper.close();
		SQLiteDatabase.deleteDatabase(new File(dbname));
		databasehelper = null;
		closedb();
	}

	
	
}
