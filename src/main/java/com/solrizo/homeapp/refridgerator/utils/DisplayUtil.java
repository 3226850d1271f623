/*
 * Converts between density-independent units and pixels using the default display's metrics.
 */
package com.solrizo.homeapp.refridgerator.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {

	private static final float DEFAULT_HDIP_DENSITY_SCALE = 1.5f;
	
	public static int PixelFromDP(Context context, int DP){
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		float scale = outMetrics.density;
		
		// The cast truncates: at density 1.5, 7 dp is 10.5 and becomes 10 px.
		return (int)(DP * scale);
	}
	
	public static int DPFromPixel(Context context, int pixel){
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		float scale = outMetrics.densityDpi;
		// densityDpi over the 160 dpi baseline is the density.
		scale /= 160f;
		
		// At 240 dpi the scale is 1.5, so 100 px gives 66 dp after truncation.
		return (int)(pixel / scale);
	}
}
