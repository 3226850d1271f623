/*
 * Stored reminder values. THREE_AGO is 3, not 2, so list position 2 is mapped to it.
 */
package com.solrizo.homeapp.refridgerator;

class ReminderType {
	public static final int THE_DAY = 0;
	public static final int BEFOR_DAY = 1;
	public static final int THREE_AGO = 3;
}
