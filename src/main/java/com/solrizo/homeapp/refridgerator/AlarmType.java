/*
 * Integer codes for the three alarm modes: silent, beep and vibrate.
 */
package com.solrizo.homeapp.refridgerator;

class AlarmType {
	public static final int SILENT 	= 0;
	public static final int BEEP 	= 1;
	public static final int VIBRATE = 2;
}
