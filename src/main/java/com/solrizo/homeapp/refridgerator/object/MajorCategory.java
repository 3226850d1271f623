/*
 * Immutable pair of a category's id and name, set once in the constructor and only read
 * afterwards.
 */
package com.solrizo.homeapp.refridgerator.object;

/**
 * One major category row: its id, which also indexes FridgeItem.ridIcon, and its localised name.
 */
public class MajorCategory
{
	private int id;
	private String name;

	public MajorCategory(int _id, String name)
	{
		this.id = _id;
		this.name = name;
	}

	public int getID(){ return id; }
	public String getName(){ return name; }
}
