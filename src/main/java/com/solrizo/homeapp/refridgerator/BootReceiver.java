/*
 * Starts CheckExpirationService for every broadcast it receives. It does not look at the intent's
 * action.
 */
package com.solrizo.homeapp.refridgerator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent bootService = new Intent(context, CheckExpirationService.class);
		context.startService(bootService);
	}
}
