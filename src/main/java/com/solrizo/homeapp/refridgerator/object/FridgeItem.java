/*
 * Plain in-memory record for one stored food item, plus two parallel icon tables indexed by
 * category slot. Fields are package-private, with getters and setters. The two full constructors
 * differ only in how notified and add are set: the shorter one fixes notified to false and add to
 * 1.
 */
package com.solrizo.homeapp.refridgerator.object;

import com.solrizo.homeapp.refridgerator.R;

import java.util.Date;

public class FridgeItem 
{
	long id = 0;							// row id(primary key) in item table
	int iconId = 0;							// 아이템 아이콘 ID
	int categoryId = 0;				// minor category의 id. 문자열을 아이콘으로.. 대체.
	String name = "";						// User defined name
	Date purchase = new Date();				// purchase date
	Date expiration = new Date();			// expiration date
	boolean alarm = true;					// true: 알람 켬, false: 알람 끔
	String imageName = "";					// image name
	byte roomClass = 0;						// 상칸중칸하칸 구분
	byte squareClass = 0;					// 셀 내부 아래, 왼쪽, 위 구분
	
	boolean notified = false;				// 알림을 받았는지 여부(초기형 false, 알림을 보낸 후 true)
	
	// 2는 기본 아이템, 0은 새로 추가한 아이템, 1은 애드립에 의해 추가한 아이템
	int add = 2;
	
	/**
	 * Index 0 is the add-item icon and 1 to 8 follow one category order; ridIcon_2 keeps the same
	 * order, so one index works in either table.
	 */
	public static final int[] ridIcon = new int[]{
			R.drawable.ic_add_item,
			R.drawable.ic_category_meats,
			R.drawable.ic_category_fish,
			R.drawable.ic_category_seafood,
			R.drawable.ic_category_vegetable,
			R.drawable.ic_category_fruits,
			R.drawable.ic_category_dairyproducts,
			R.drawable.ic_category_beverage,
			R.drawable.ic_category_other 		
		};
	
	public static final int[] ridIcon_2 = new int[]{
		R.drawable.ic_add_item,
		R.drawable.ic_category_meats_2,
		R.drawable.ic_category_fish_2,
		R.drawable.ic_category_seafood_2,
		R.drawable.ic_category_vegetable_2,
		R.drawable.ic_category_fruits_2,
		R.drawable.ic_category_dairyproducts_2,
		R.drawable.ic_category_beverage_2,
		R.drawable.ic_category_other_2	
	};
	
	/**
	 * Leaves every field at its initializer: id 0, alarm on, add 2, and both dates set to the
	 * moment of construction.
	 */
	public FridgeItem(){}
	
	public FridgeItem(long _id, int iconId, int categoryId, String name, Date purchase, Date expiration, boolean notification, String image_name, byte room_class, byte square_class, boolean notified, int add)
	{
		this.id = _id;
		this.iconId = iconId;
		this.categoryId = categoryId;
		this.name = name;
		this.purchase = purchase;
		this.expiration = expiration;
		this.alarm = notification;
		this.imageName = image_name;
		this.roomClass = room_class;
		this.squareClass = square_class;
		this.notified = notified;
		
		this.add = add;
	}
	
	/**
	 * Sets notified to false and add to 1, unlike the no-argument constructor, which leaves add at
	 * 2.
	 */
	public FridgeItem(long _id, int iconId, int categoryId, String name, Date purchase, Date expiration, boolean notification, String image_name, byte room_class, byte square_class)
	{
		this.id = _id;
		this.iconId = iconId;
		this.categoryId = categoryId;
		this.name = name;
		this.purchase = purchase;
		this.expiration = expiration;
		this.alarm = notification;
		this.imageName = image_name;
		this.roomClass = room_class;
		this.squareClass = square_class;
		this.notified = false;
		
		add = 1;
	}
	
	public int getCategoryID()	{ return categoryId; }
	public long getID(){ return id; }
	public int getIconID() { return iconId; }
	public String getName(){ return name; }
	/**
	 * Date getters hand back the stored object itself, so changing a returned Date changes this
	 * item.
	 */
	public Date getPurchaseDate() { return purchase; }
	public Date getExpirationDate(){ return expiration; }
	public boolean isAlarm(){ return alarm; }
	public String getImageName(){ return imageName; }
	/**
	 * Byte fields widen to int on read; the setters take byte, so 200 cast to byte is stored as
	 * -56 and read back as -56.
	 */
	public int getRoomClass(){ return roomClass; }
	public int getSquareClass(){ return squareClass; }
	public boolean getNotified(){ return notified; }
	public int getadd(){ return add; }
	
	public void setID(long id) { this.id = id; }
	public void setIconID(int id) { this.iconId = id; }
	public void setCategoryID(int id) { this.categoryId = id; }
	public void setName(String name) { this.name = name; }
	public void setPurchaseDate(Date date){ this.purchase = date; }
	public void setExpirationDate(Date date){ this.expiration = date; }
	public void setAlarm(boolean alarm){ this.alarm = alarm; }
	public void setImageName(String image_name){ this.imageName = image_name; }
	public void setRoomClass(byte index){ this.roomClass = index; }
	public void setSquareClass(byte index){ this.squareClass = index; }
	public void setNotified(boolean notified){ this.notified = notified; }
	public void setAdd(int add){ this.add = add; }
}
