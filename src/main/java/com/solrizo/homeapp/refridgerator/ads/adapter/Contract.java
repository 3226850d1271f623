/*
 * Interface fields are implicitly public static final, so APP_TOKEN is a compile-time constant.
 */
package com.solrizo.homeapp.refridgerator.ads.adapter;

public interface Contract {

	String APP_TOKEN = "YOUR_APP_TOKEN";

}
