/*
 * Makes the back key close the activity only on a second press within 2000 ms of the first. A
 * first press records the time and shows a hint toast.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.Toast;

public class BackPressHandler {
	private long backKeyPressedTime = 0;
	private Toast toast;
	private Activity activity;
	
	public BackPressHandler(Activity context) {
		activity = context;
	}
	
	public void onBackPressed() {
		// Example: a press at 10000 ms is stored. A press at 11500 (≤ 12000) finishes the
		// activity, while a press at 12500 starts a new window.
		if (System.currentTimeMillis() > backKeyPressedTime + 2000L) {
			backKeyPressedTime = System.currentTimeMillis();
			showGuide();
		} else if (System.currentTimeMillis() <= backKeyPressedTime + 2000L) {
			activity.finish();
			// The first press always takes the branch above, since the stored time starts at 0, so
			// toast is already set here.
			toast.cancel();
		}
	}

	public void showGuide() {
		Resources r = activity.getResources();
		toast = Toast.makeText(activity, r.getIdentifier("BackCloser", "string", activity.getPackageName()), Toast.LENGTH_SHORT);
		toast.show();
	}
	
}
