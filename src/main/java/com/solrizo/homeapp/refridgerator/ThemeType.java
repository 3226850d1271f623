/*
 * Integer theme codes kept in preferences; Pink is 3 but is shown at gallery position 2.
 */
package com.solrizo.homeapp.refridgerator;

class ThemeType{
	public final static int Blue_Type = 0;
	public final static int Green_Type = 1;
	public final static int Pink_Type = 3;
}
