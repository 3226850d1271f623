/*
 * Reads localized category names from a read-only SQLite category database. The constructor picks
 * the name column once from the device language, and every query method splices that column into
 * its SELECT. Each method opens the database, runs one query and closes both cursor and database
 * in finally, so no connection outlives a call. An SQLiteException yields an empty list or null
 * rather than an error.
 */
package com.solrizo.homeapp.refridgerator.utils;

import android.content.Context;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.solrizo.homeapp.refridgerator.DataStaticPath;
import com.solrizo.homeapp.refridgerator.object.MajorCategory;
import com.solrizo.homeapp.refridgerator.object.MinorCategory;

import java.util.ArrayList;
import java.util.Locale;

public class CategoryDBHelper 
{
	private final String MAJOR_TABLE = "major_category";
	private final String MINOR_TABLE = "minor_category";
	/**
	 * Column holding names in the current language; both tables are queried by this column name,
	 * so it must exist in each.
	 */
	private String localName = "name_en";
	
	public CategoryDBHelper(Context context){
		super();
	    Locale locale = context.getResources().getConfiguration().locale; 
	    String strLocal = locale.getLanguage();
	    // Only the language code is compared: "ru" and "ko" get their own columns, and any other
	    // language, such as "fr", falls back to name_en.
	    if(strLocal.compareTo("ru") == 0){
	    	localName = "name_ru";
	    }else if(strLocal.compareTo("ko") == 0){
	    	localName = "name_ko";
	    }else{
	    	localName = "name_en";
	    }
	}
	public ArrayList<MajorCategory> getMajorCategorys(){
		ArrayList<MajorCategory> categorys = new ArrayList<MajorCategory>();
		
		SQLiteDatabase db = null;
		SQLiteCursor cursor = null;
		try{
			db = SQLiteDatabase.openDatabase(DataStaticPath.DB_PATH + DataStaticPath.CATEGORY_DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
			// An early return here still runs the finally block.
			if(db == null) return categorys;
			
			StringBuilder sql = new StringBuilder();
			// For a Korean device this builds "SELECT _id,name_ko FROM major_category".
			sql.append("SELECT _id,").append(localName).append(" FROM ");
			sql.append(MAJOR_TABLE);
			
			cursor = (SQLiteCursor)db.rawQuery(sql.toString(), null);
			
			while(cursor.moveToNext()){
				MajorCategory result = new MajorCategory(cursor.getInt(0), cursor.getString(1));
				categorys.add(result);
			}
		}catch(SQLiteException sqle){
			// do nothing
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		
		return categorys;
	}
	
	/**
	 * Returns the minor categories whose major column equals major_index, each with its cold and
	 * freeze periods; no match or a database error gives an empty list.
	 */
	public ArrayList<MinorCategory> getMinorCategorys(int major_index){
		ArrayList<MinorCategory> categorys = new ArrayList<MinorCategory>();
		
		SQLiteDatabase db = null;
		SQLiteCursor cursor = null;
		try{
			db = SQLiteDatabase.openDatabase(DataStaticPath.DB_PATH + DataStaticPath.CATEGORY_DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
			if(db == null) return categorys;
			
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT _id, major, ").append(localName).append(",cold_period, freeze_period").append(" FROM ");
			sql.append(MINOR_TABLE);
			sql.append(" WHERE major = '").append(major_index + "'");
			
			cursor = (SQLiteCursor)db.rawQuery(sql.toString(), null);
			
			while(cursor.moveToNext()){
				MinorCategory result = new MinorCategory(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4));
				categorys.add(result);
			}
		}catch(SQLiteException sqle){
			// do nothing
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		
		return categorys;
	}
	
	/**
	 * Looks up a row of the minor table by _id and returns its name in the current language, or
	 * null when no row matches or the query fails.
	 */
	public String getCategory(int _id){
		String category = null;
		
		SQLiteDatabase db = null;
		SQLiteCursor cursor = null;
		try{
			db = SQLiteDatabase.openDatabase(DataStaticPath.DB_PATH + DataStaticPath.CATEGORY_DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
			if(db == null) return category;
			
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT ").append(localName).append(" FROM ");
			sql.append(MINOR_TABLE);
			sql.append(" WHERE _id = '").append(_id + "'");
			
			cursor = (SQLiteCursor)db.rawQuery(sql.toString(), null);
			
			// If several rows share the id, only the first is read.
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				category = cursor.getString(0);
			}
		}catch(SQLiteException sqle){
			
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		
		return category;
	}
}
