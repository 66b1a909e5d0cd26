/*
 * Holds the table and column names used by SqlHelper's CREATE statements, its cursor readers and
 * both content providers, plus the database name and file path. The subject table and the
 * subject-type table both have _id, id, type and Name columns. "image" (Db_table_key_5) and "Name"
 * (Db_table_key_6) are the keys that MadeEmojeadpter and MuenAdapter read from their ContentValues
 * rows.
 */
package com.obtavan.jyx.db;

public class Db_Constant {


		
		/**
		 * Also used by MyContentProvider, which applies every operation to this table whatever Uri
		 * it is given.
		 */
		public static final String Db_table_Name_1="db_table_name_subject";
		public static final String Db_table_key_1="_id";
		public static final String Db_table_key_2="id";
		public static final String Db_table_key_3="type";
		public static final String Db_table_key_4="image_id";
		public static final String Db_table_key_5="image";
		public static final String Db_table_key_6="Name";
		public static final String Db_table_key_7="option";
		public static final String Db_table_key_8="tags";
		public static final String Db_table_key_9="real_Answer";
		public static final String Db_table_key_10="c_Name";
		public static final String Db_table_key_11="mark";
		public static final String Db_table_key_12="version";
		public static final String Db_table_key_13="typesubjectid";
		
		
		
		public static final String Db_table_Name_2="db_table_name_typesubject";
		public static final String Db_table_2_key_1="_id";
		public static final String Db_table_2_key_2="id";
		public static final String Db_table_2_key_3="type";
		public static final String Db_table_2_key_4="Name";
		public static final String Db_table_2_key_5="image_url";
		public static final String Db_table_2_key_6="stard_id";
		public static final String Db_table_2_key_7="end_id";
		
		
		
		
		public static final String APP_SQLNAME = "obtavan_db";
		/**
		 * A full file path, not just a database name, is what SqlHelper passes to BasedbHelper.
		 */
		public static final String APP_SQLPATH = "/data/data/com.fightingemoje.jyx.www/databases/" + APP_SQLNAME;
	


}
