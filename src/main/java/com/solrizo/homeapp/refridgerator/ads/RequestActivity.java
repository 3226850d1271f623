/*
 * Builds its whole screen from one TextView and starts a single offer request in onCreate, with
 * itself as the listener. Whichever callback arrives writes into that view: the offers one per
 * line, or the failure text followed by the exception's message.
 */
package com.solrizo.homeapp.refridgerator.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.solrizo.homeapp.refridgerator.R;
import com.solrizo.homeapp.refridgerator.ads.adapter.Contract;

import net.pubnative.sdk.PubnativeRequest;

import java.util.List;

/**
 * Recommended apps: asks the ad network for its offers with the app token and shows the answer.
 */
public class RequestActivity extends Activity implements PubnativeRequest.Listener {
	private TextView result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.recommended_apps);
		result = new TextView(this);
		setContentView(result);

		// A new request is made on every onCreate, so a recreated activity, as after a rotation,
		// asks again.
		new PubnativeRequest().start(this, Contract.APP_TOKEN, this);
	}

	@Override
	public void onPubnativeRequestSuccess(PubnativeRequest request, List<String> offers) {
		result.setText(TextUtils.join("\n", offers));
	}

	@Override
	public void onPubnativeRequestFailed(PubnativeRequest request, Exception exception) {
		result.setText(getString(R.string.msg_request_failed) + "\n" + exception.getMessage());
	}
}
