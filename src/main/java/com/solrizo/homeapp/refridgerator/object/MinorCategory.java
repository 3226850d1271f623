/*
 * Holds one minor food category with its parent id and two storage periods, and can travel in a
 * Parcel through the CREATOR field.
 */
package com.solrizo.homeapp.refridgerator.object;

import android.os.Parcel;
import android.os.Parcelable;

public class MinorCategory implements Parcelable
{
	private int id;
	private int majorId;
	private String name;
	private int coldPeriod;
	private int freezePeriod;

	/**
	 * Used by CREATOR; fills every field from the parcel in the order writeToParcel wrote them.
	 */
	public MinorCategory(Parcel in)
	{
		readFromParcel(in);
	}
	public MinorCategory(int _id, int majorID, String name, int coldPeriod, int freezePeriod)
	{
		this.id = _id;
		this.majorId = majorID;
		this.name = name;
		this.coldPeriod = coldPeriod;
		this.freezePeriod = freezePeriod;
	}
	
	public void setID(int id){ this.id = id; }
	public void setMajorID(int id){ this.majorId = id; }
	public void setName(String name){ this.name = name; }
	public void setColdPeriod(int period){ this.coldPeriod = period; }
	public void setFreezePeriod(int period){ this.freezePeriod = period; }
	
	public int getID(){ return id; }
	public int getMajorID(){ return majorId; }
	public String getName(){ return name; }
	public int getColdPeriod(){ return coldPeriod; }
	public int getFreezePeriod(){ return freezePeriod; }

	@Override
	public int describeContents() {
		// 0 means the written data carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order must match readFromParcel exactly (int, int, string, int, int); reordering
		// either side shifts every value read.
		dest.writeInt(id);
		dest.writeInt(majorId);
		dest.writeString(name);
		dest.writeInt(coldPeriod);
		dest.writeInt(freezePeriod);
	}
	
	/**
	 * Public, so it can also overwrite an existing instance from a parcel positioned at its data.
	 */
	public void readFromParcel(Parcel in) {
		id = in.readInt();
		majorId = in.readInt();
		name = in.readString();
		coldPeriod = in.readInt();
		freezePeriod = in.readInt();
	}
	
	public static final Parcelable.Creator<MinorCategory> CREATOR
    	= new Parcelable.Creator<MinorCategory>() {
		@Override
		public MinorCategory createFromParcel(Parcel in) {
			return new MinorCategory(in);
		}

		@Override
		public MinorCategory[] newArray(int size) {
			return new MinorCategory[size];
		}
	};	
}
