/*
 * Stores and reads fridge items in a writable SQLite database that stays open from construction
 * until closeDB(). The constructor opens one connection that every method shares; if opening fails
 * the field stays null, and the read methods then return an empty list or null. Writes turn a
 * FridgeItem into column values, with dates kept as "yyyy-MM-dd HH:mm" text via DateUtil and
 * booleans as 0 or 1, and reads rebuild FridgeItems by column position. The room and square
 * listings order rows by the add_item flag and by the sort key held in FridgeActivity.sortType.
 */
package com.solrizo.homeapp.refridgerator.utils;

import android.content.ContentValues;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.solrizo.homeapp.refridgerator.DataStaticPath;
import com.solrizo.homeapp.refridgerator.FridgeActivity;
import com.solrizo.homeapp.refridgerator.SortType;
import com.solrizo.homeapp.refridgerator.object.FridgeItem;

import java.util.ArrayList;
import java.util.Comparator;

public class ItemDBHelper 
{
	private final String ITEM_TABLE = "fridge_items";
	/**
	 * The single connection owned by this helper; callers must call closeDB() when finished, and
	 * methods called after that use a closed connection.
	 */
	private SQLiteDatabase db = null;
	
	/**
	 * Values written to room_class, the column getFridgeItemsByRoom filters on.
	 */
	public static final byte ROOM_CLASS_FREEZER = 0x00;
	public static final byte ROOM_CLASS_FRIDGE = 0x01;
	
	public ItemDBHelper(){
		try{
			db = SQLiteDatabase.openDatabase(DataStaticPath.DB_PATH + DataStaticPath.ITEMS_DB_NAME,null,SQLiteDatabase.OPEN_READWRITE);
		}catch(SQLiteException sqle){
			
		}
	}
	public void closeDB(){
		if(db != null)
			db.close();
	}
	
	/**
	 * Writes every column, including image, room, square and notified, which updateRecord leaves
	 * alone. The insert returns -1 when it fails.
	 */
	public long createRecord(FridgeItem item){
		ContentValues itemValues = new ContentValues();   
		itemValues.put("icon_id", item.getIconID());   
		itemValues.put("category", item.getCategoryID());   
		itemValues.put("name", item.getName());   
		itemValues.put("purchase_date", DateUtil.getDBType(item.getPurchaseDate()));
		itemValues.put("expiration_date", DateUtil.getDBType(item.getExpirationDate()));
		itemValues.put("alarm", (item.isAlarm()? 1:0));   
	    itemValues.put("image_name", item.getImageName());
	    itemValues.put("room_class", item.getRoomClass());
	    itemValues.put("square_class", item.getSquareClass());
	    itemValues.put("notified", item.getNotified());
	    itemValues.put("add_item", item.getadd());
	    Log.d("msg", "add == "+item.getadd());
        //returns the primary key (_id)
	    return db.insert(ITEM_TABLE, null, itemValues);
	}
	
	/**
	 * Overwrites only icon, name, category, both dates, alarm and add_item on the row with the
	 * item's id; image, room, square and notified keep their stored values. Returns true when at
	 * least one row changed.
	 */
	public boolean updateRecord(FridgeItem item){
		ContentValues itemValues = new ContentValues();   
		itemValues.put("icon_id", item.getIconID());
		itemValues.put("name", item.getName());
		itemValues.put("category", item.getCategoryID());   
				
		itemValues.put("purchase_date", DateUtil.getDBType(item.getPurchaseDate()));
		itemValues.put("expiration_date", DateUtil.getDBType(item.getExpirationDate()));   
		itemValues.put("alarm", (item.isAlarm()? 1:0));   
		itemValues.put("add_item", item.getadd());
		
		return db.update(ITEM_TABLE, itemValues, "_id = " + item.getID(), null) > 0;
	}
	
	/**
	 * Sets add_item to 1 on every row, so afterwards all rows sort by the chosen key instead of
	 * trailing by _id.
	 */
	public void updateAdd(){
		ContentValues itemValues = new ContentValues();  
		itemValues.put("add_item", 1);
		
		db.execSQL("UPDATE fridge_items SET add_item = 1");
	}
	
	/**
	 * Stores the flag as 1 or 0 on the row with this id; returns false if no row has it.
	 */
	public boolean updateNotified(long id, boolean notified){
		ContentValues itemValues = new ContentValues();   
		itemValues.put("notified", (notified? 1:0));
		
		return db.update(ITEM_TABLE, itemValues, "_id = " + id, null) > 0;
	}
	
	public boolean deleteRecord(long id){
		return db.delete(ITEM_TABLE,"_id = " + id,null) > 0;
	}
	
	/**
	 * Reads all twelve columns by position, including notified and add_item; the table's column
	 * order must match these indexes.
	 */
	public ArrayList<FridgeItem> getFridgeItems(){
		
		ArrayList<FridgeItem> items = new ArrayList<FridgeItem>();
		
		if(db != null){
			SQLiteCursor  cursor = null;
			try{
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT * FROM ");
				sql.append(ITEM_TABLE);
				
				cursor = (SQLiteCursor)db.rawQuery(sql.toString(), null);
				while(cursor.moveToNext()){
					FridgeItem result = new FridgeItem(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3), DateUtil.getDateType(cursor.getString(4)), DateUtil.getDateType(cursor.getString(5)), cursor.getInt(6) != 0, cursor.getString(7), (byte)cursor.getInt(8), (byte)cursor.getInt(9), cursor.getInt(10) != 0, cursor.getInt(11));
					items.add(result);
				}
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}
		
		return items;
	}
	
	/**
	 * Orders items by expiration date, earliest first.
	 */
	private static final Comparator<FridgeItem> myComparator = new Comparator<FridgeItem>() {   
        public int compare(FridgeItem object1, FridgeItem object2) {   
                return object1.getExpirationDate().compareTo(object2.getExpirationDate());   
        }
	};
			
	public ArrayList<FridgeItem> getFridgeItemsByRoom(int room_class){
		ArrayList<FridgeItem> items = new ArrayList<FridgeItem>();
		if(db != null){
			SQLiteCursor  cursor = null;
			try{
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT * FROM ");
				sql.append(ITEM_TABLE);
				sql.append(" WHERE room_class = '").append(room_class + "'");  
 				// SQLite sorts NULL first in ascending order. The first key is _id only for
 				// add_item 2 rows and NULL for the rest, so every other row comes before them, and
 				// the second key then orders the add_item 1 rows. With rows (_id 3, add_item 2),
 				// (_id 5, add_item 1, name "b") and (_id 7, add_item 1, name "a") under name
 				// sorting, the result is 7, 5, 3.
 				sql.append("ORDER BY");
 				sql.append("(CASE WHEN add_item = '2' THEN _id END) ASC,");
 				// FridgeActivity.sortType picks the sort key for add_item 1 rows: 0 by _id, 1 by name,
 				// 2 by category, 3 by expiration date.
 				if(FridgeActivity.sortType == SortType.number) {
 					sql.append("(CASE WHEN add_item = '1' THEN _id END) ASC");
 				}
 				else if(FridgeActivity.sortType == SortType.name) {
 					sql.append("(CASE WHEN add_item = '1' THEN name END) ASC");
 				}
 				else if(FridgeActivity.sortType == SortType.category) {
 					sql.append("(CASE WHEN add_item = '1' THEN category END) ASC");
 				}
 				else if(FridgeActivity.sortType == SortType.expiration) {
 					sql.append("(CASE WHEN add_item = '1' THEN expiration_date END) ASC");
 				}
				cursor = (SQLiteCursor)db.rawQuery(sql.toString(), null);
				while(cursor.moveToNext()){
					// Columns 10 and 11 (notified, add_item) are not passed here.
					FridgeItem result = new FridgeItem(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3), DateUtil.getDateType(cursor.getString(4)), DateUtil.getDateType(cursor.getString(5)), cursor.getInt(6) != 0, cursor.getString(7), (byte)cursor.getInt(8), (byte)cursor.getInt(9));
					items.add(result);
				}
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}
		
		return items;
	}
	
	/**
	 * Same ordering as getFridgeItemsByRoom, narrowed to one square within the room.
	 */
	public ArrayList<FridgeItem> getFridgeItemsBySquare(int room_class, int square_class, int fetchMode){
		ArrayList<FridgeItem> items = new ArrayList<FridgeItem>();
		if(db != null){
			SQLiteCursor  cursor = null;
			try{
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT * FROM ");
				sql.append(ITEM_TABLE);
				sql.append(" WHERE room_class = '").append(room_class + "'");  
				sql.append("AND square_class = '").append(square_class + "'"); 	
 				sql.append("ORDER BY");
 				sql.append("(CASE WHEN add_item = '2' THEN _id END) ASC,");
 				if(FridgeActivity.sortType == SortType.number) {
 					sql.append("(CASE WHEN add_item = '1' THEN _id END) ASC");
 				}
 				else if(FridgeActivity.sortType == SortType.name) {
 					sql.append("(CASE WHEN add_item = '1' THEN name END) ASC");
 				}
 				else if(FridgeActivity.sortType == SortType.category) {
 					sql.append("(CASE WHEN add_item = '1' THEN category END) ASC");
 				}
 				else if(FridgeActivity.sortType == SortType.expiration) {
 					sql.append("(CASE WHEN add_item = '1' THEN expiration_date END) ASC");
 				}
				
				cursor = (SQLiteCursor)db.rawQuery(sql.toString(), null);
				Log.d("msg", "sql == "+sql.toString());
				while(cursor.moveToNext()){
					FridgeItem result = new FridgeItem(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3), DateUtil.getDateType(cursor.getString(4)), DateUtil.getDateType(cursor.getString(5)), cursor.getInt(6) != 0, cursor.getString(7), (byte)cursor.getInt(8), (byte)cursor.getInt(9));
					items.add(result);
				}
				// A default FridgeItem is always appended after the rows, so an open database
				// yields rows plus one element, never an empty list.
				FridgeItem addItem = new FridgeItem();
				items.add(addItem);
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}
		
		return items;
	}
	
	/**
	 * Returns the item with this _id, or null when no row matches or the database isn't open.
	 */
	public FridgeItem getFridgeItem(long _id){
		
		FridgeItem item = null;
		if(db != null){
			SQLiteCursor  cursor = null;
			try{
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT * FROM ");
				sql.append(ITEM_TABLE);
				sql.append(" WHERE _id = '").append(_id + "'");
				
				cursor = (SQLiteCursor)db.rawQuery(sql.toString(), null);
				if(cursor.getCount() > 0){
					cursor.moveToFirst();
					item = new FridgeItem(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3), DateUtil.getDateType(cursor.getString(4)), DateUtil.getDateType(cursor.getString(5)), cursor.getInt(6) != 0, cursor.getString(7), (byte)cursor.getInt(8), (byte)cursor.getInt(9));
				}
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}
		return item;
	}
}
