/*
 * Reads the saved theme to pick one of three front layouts and wires both door buttons to one
 * click handler, which passes the room to FridgeActivity as a byte extra. The back key goes to
 * BackPressHandler. The splash starts only on a fresh start, not when the activity is recreated
 * from saved state.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.solrizo.homeapp.refridgerator.utils.ItemDBHelper;

/**
 * The launcher: shows the splash, then the front of the fridge, whose freezer and fridge doors
 * open FridgeActivity on that room. The back key closes it only on a second press within 2 s.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private BackPressHandler backPressHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Blue is the fallback when no theme was saved; only green and pink have their own layouts
		// below.
		int themer = PreferenceManager.getDefaultSharedPreferences(this).getInt(PreferencesKey.THEME_TYPE, ThemeType.Blue_Type);
		setContentView(R.layout.main);
		if (themer == ThemeType.Green_Type) {
			setContentView(R.layout.m_main);
		} else if (themer == ThemeType.Pink_Type) {
			setContentView(R.layout.p_main);
		}

		findViewById(R.id.btn_freezer_door).setOnClickListener(this);
		findViewById(R.id.btn_fridge_door).setOnClickListener(this);
		backPressHandler = new BackPressHandler(this);

		if (savedInstanceState == null) {
			startActivity(new Intent(this, SplashActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		// Any view other than the freezer door counts as the fridge door, which holds because only
		// these two buttons get this listener.
		byte room = v.getId() == R.id.btn_freezer_door ? ItemDBHelper.ROOM_CLASS_FREEZER : ItemDBHelper.ROOM_CLASS_FRIDGE;
		Intent intent = new Intent(this, FridgeActivity.class);
		intent.putExtra(FridgeActivity.EXTRA_ROOM_CLASS, room);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		backPressHandler.onBackPressed();
	}
}
