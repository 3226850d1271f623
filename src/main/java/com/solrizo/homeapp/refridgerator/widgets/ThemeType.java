/*
 * Integer theme codes stored under PreferencesKey.THEME_TYPE; Blue is the default.
 */
package com.solrizo.homeapp.refridgerator.widgets;

class ThemeType 
{
	public static final int Blue_Type = 0;
	public static final int Green_Type = 1;
	public static final int Pink_Type = 3;

}
