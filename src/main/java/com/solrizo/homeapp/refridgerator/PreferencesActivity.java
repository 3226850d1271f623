/*
 * Shows and edits the app's settings screen (alarm type, reminder timing, colour theme, alarm time
 * and auto-delete). Each setting is read from the default SharedPreferences in onCreate and
 * written back with a commit as soon as the user changes it. The stored theme picks one of three
 * layouts, and every init method looks its views up after setContentView. An AdMob banner is built
 * in code and loaded first; if it fails, the InMobi banner from the layout is loaded, and if that
 * fails AdMob is requested again. Reminder and theme values are stored as type constants but shown
 * by list index, so type 3 is mapped to and from index 2 on each read and write.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.solrizo.homeapp.refridgerator.ads.RequestActivity;
import com.solrizo.homeapp.refridgerator.utils.DateUtil;
import com.solrizo.homeapp.refridgerator.widgets.OnSlideButtonListener;
import com.solrizo.homeapp.refridgerator.widgets.SlideButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import java.util.Date;
import java.util.Map;

public class PreferencesActivity extends Activity implements View.OnClickListener {

	private Button alarmBeepBtn, alarmVibrateBtn, alarmSilentBtn;
	private Button remindersBtn, themeBtn, alarmTimeBtn;
	private Date alarmTime;
	/**
	 * Static, so its value is shared by every instance; it is refreshed from preferences in
	 * onCreate, onResume and onStop, and showThemeDialog reads it as the fallback theme.
	 */
	private static int storedTheme ;
	/**
	 * Every change on this screen goes through this editor, and commit() writes synchronously, so
	 * the value is stored before the click or slide handler returns.
	 */
	private SharedPreferences.Editor prefEditor;
	private final int EXIT_SPLASH = 0;
	/**
	 * Both constants are 0 but belong to separate spaces: EXIT_SPLASH is a Message.what for
	 * splashHandler, while DIALOG_ALARM_TIME is a managed-dialog id for showDialog and
	 * onCreateDialog.
	 */
	private final int DIALOG_ALARM_TIME = 0;
	private SharedPreferences sharedPref;
	/*광고들*/
	private IMBanner banner;
	private AdView adView;
	/**
	 * Public static flag that is set true in onCreate and onResume and cleared in onDestroy.
	 */
	public static boolean inpref= false;
	private static final String AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
	private SlideButton slideAutoDelete;
	
	/*Theme*/
	public static  int themer;
	/**
	 * List positions 0, 1 and 2. Positions 0 and 1 equal ReminderType.THE_DAY and BEFOR_DAY, while
	 * position 2 stands for THREE_AGO, which is 3.
	 */
	private int[] ridReminderString = { R.string.the_day, R.string.one_day_before,
			R.string.three_days_before };
	/**
	 * Labels by theme index. Index 2 is shown for ThemeType.Pink_Type, and other theme types are
	 * used directly as indexes.
	 */
	private int[] ridthemeString = { R.string.bluetheme,R.string.greentheme,R.string.pinktheme};
	

	@Override
	public void onStop(){
		super.onStop();
		// Re-reads the theme when the screen leaves view, so storedTheme reflects any theme
		// committed while it was open.
		storedTheme = sharedPref.getInt(PreferencesKey.THEME_TYPE, ThemeType.Blue_Type);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    inpref = true;
	    sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
	    // themer, also static and public, holds the theme this screen was laid out with;
	    // initAutoDelete uses it to choose the slider's drawable.
	    storedTheme = sharedPref.getInt(PreferencesKey.THEME_TYPE, ThemeType.Blue_Type);
	    themer=storedTheme;
	    
	    
	    /*테마 설장*/
	    if(themer==ThemeType.Blue_Type){
	    	// Whichever layout is set must contain every view id looked up below: banner,
	    	// AddMobLayout, the setting buttons and the slider.
	    	setContentView(R.layout.preferences);
        } 
        if(themer==ThemeType.Green_Type){
        	setContentView(R.layout.m_preferences);
        }
        else if(themer==ThemeType.Pink_Type)
        {
        	 setContentView(R.layout.p_preferences);
        }
	    
	    /* 광고 */
	    adView = new AdView(getBaseContext());
	    // The InMobi banner comes from the layout, while the AdMob view is created here and added
	    // to the AddMobLayout container at full width and wrap-content height.
	    banner = (IMBanner) findViewById(R.id.banner);
	    adView.setAdSize(AdSize.SMART_BANNER);
	    adView.setAdUnitId(AD_UNIT_ID);
	    RelativeLayout Admoblayout;
	    Admoblayout = (RelativeLayout)findViewById(R.id.AddMobLayout);
	    Admoblayout.addView(adView, new RelativeLayout.LayoutParams(
	    		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
	    AdRequest adRequest = new AdRequest.Builder()
	    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    .addTestDevice("") 
	     .build();
	    adView.loadAd(adRequest);
	    // AdMob is tried first. The InMobi banner stays idle until onAdFailedToLoad starts it.
	    banner.stopLoading();
	    adView.setAdListener(new AdListener() {
	            @Override
	            public void onAdOpened() {
	            	Log.d("msg","admob 열림");
	                super.onAdOpened();
	            }
	            @Override
	            public void onAdLeftApplication() {
	            	Log.d("msg","admob 나감");
	                super.onAdLeftApplication();
	            }
	            @Override
	            public void onAdClosed() {
	            	Log.d("msg","admob 닫힘");
	                super.onAdClosed();
	            }
	            @Override
	            public void onAdLoaded() {
	                // When AdMob loads, it takes over: the InMobi banner is stopped and hidden so
	                // that only one ad shows.
	                adView.setVisibility(View.VISIBLE);
	                banner.stopLoading();
	                banner.setVisibility(View.GONE);
	                adView.bringToFront();
	                Log.d("msg","admob 성공");
	            }
	            @Override
	            public void onAdFailedToLoad(int errorCode) {
	            	Log.d("msg","admob 실패");
	            	// Fallback path: InMobi is initialized only when AdMob fails, and then its
	            	// banner is shown and loaded in place of the AdMob view.
	            	InMobi.initialize(getBaseContext(), "YOUR_INMOBI_APP_ID");
	                    //inmobi로 호출
	            	  
	            	adView.setVisibility(View.GONE);
	            	banner.setVisibility(View.VISIBLE);
	            	banner.loadBanner();
	                   
	            }
	  
	    });
	    
	    
	    banner.setIMBannerListener(new IMBannerListener() {

	    	public void onShowBannerScreen(IMBanner imBanner) {
	        	Log.d("msg","확장");
	        }

	        public void onLeaveApplication(IMBanner imBanner) {
	        	Log.d("msg","클릭");
	        }

	        public void onDismissBannerScreen(IMBanner imBanner) {
	        	Log.d("msg","복원");
	        }

	        public void onBannerRequestSucceeded(IMBanner imBanner) {
	        	Log.d("msg","성공");
	        	// InMobi loaded, so the AdMob view is paused and hidden.
	        	banner.setVisibility(View.VISIBLE);
	        	banner.bringToFront();
	        	adView.pause();
	        	adView.setVisibility(View.GONE);
	        }

	        public void onBannerInteraction(IMBanner imBanner, Map<String, String> arg1) {
	        	Log.d("msg","상호작용");
	        }

	        public void onBannerRequestFailed(IMBanner imBanner, IMErrorCode errorCode) {
	        	Log.d("msg","inmob 실패");
	                    // When InMobi also fails, the AdMob view is shown again and a fresh
	                    // request is sent, which can lead back to onAdFailedToLoad.
	                    banner.setVisibility(View.GONE);
	                    adView.setVisibility(View.VISIBLE);
	                    //adview로 호출
	                    AdRequest adRequest = new AdRequest.Builder()
	                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	                    .addTestDevice("") 
	                     .build();
	                    adView.loadAd(adRequest);
	                    }

	    });
		splashHandler.sendMessageDelayed(
				Message.obtain(splashHandler, EXIT_SPLASH), 0);

		Button Recommand;
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Assigned before the init methods below, because the listeners they install write through
		// prefEditor.
		prefEditor = sharedPrefs.edit();

		Recommand = (Button) findViewById(R.id.btn_recommand);
		Recommand.setOnClickListener(this);
		
		int type = sharedPrefs.getInt(PreferencesKey.ALARM_TYPE, AlarmType.BEEP);
		int reminder = sharedPrefs.getInt(PreferencesKey.REMINDER_TYPE,ReminderType.THE_DAY);
		int theme = sharedPrefs.getInt(PreferencesKey.THEME_TYPE, ThemeType.Blue_Type);
		// 0 means no time has been saved; initAlarmTime replaces it with 12:00 on the current day.
		long time = sharedPrefs.getLong(PreferencesKey.ALARM_TIME, 0);
		boolean auto = sharedPrefs.getBoolean(PreferencesKey.AUTO_DELETE, false);

		initAlarmType(type);
		initReminder(reminder);
		initTheme(theme);
		initAlarmTime(time);
		initAutoDelete(auto);
		
		// When the screen is launched with the OK extra, the theme from the intent is applied at
		// once instead of waiting for a click.
		boolean OK=getIntent().getBooleanExtra("OK", false);
		if(OK){
			showThemeDialog(OK);
		}
		
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_alarmtype_sound:
			// The three alarm buttons act as a radio group: each case selects its own button,
			// clears the other two and stores the matching AlarmType.
			alarmBeepBtn.setSelected(true);
			alarmVibrateBtn.setSelected(false);
			alarmSilentBtn.setSelected(false);
			prefEditor.putInt(PreferencesKey.ALARM_TYPE, AlarmType.BEEP);
			prefEditor.commit();
			break;

		case R.id.btn_alarmtype_vibrate:
			alarmBeepBtn.setSelected(false);
			alarmVibrateBtn.setSelected(true);
			alarmSilentBtn.setSelected(false);
			prefEditor.putInt(PreferencesKey.ALARM_TYPE, AlarmType.VIBRATE);
			prefEditor.commit();
			break;

		case R.id.btn_alarmtype_silent:
			alarmBeepBtn.setSelected(false);
			alarmVibrateBtn.setSelected(false);
			alarmSilentBtn.setSelected(true);
			prefEditor.putInt(PreferencesKey.ALARM_TYPE, AlarmType.SILENT);
			prefEditor.commit();
			break;

		case R.id.btn_reminders:
			showReminderDialog();
			break;

		case R.id.btn_alarmtime:
			// This is a managed dialog: onCreateDialog builds it on first use, and the framework
			// reuses it afterwards.
			showDialog(DIALOG_ALARM_TIME);
			break;
		case R.id.btn_theme:
			showThemeDialog(false);
			break;
		case R.id.btn_recommand:
			Intent recommendIntent = new Intent(this, RequestActivity.class);
			startActivity(recommendIntent);
			break;
		default:
			break;
		}
	}

	private void showReminderDialog() {
		SelectDialog select = new SelectDialog(this,
				R.string.reminders, ridReminderString,
				R.style.BackDimDialog);
		select.showAndResult(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps list position to the stored type. Positions 0 and 1 are stored as they are,
				// and position 2 is stored as THREE_AGO; for example, choosing the third entry
				// stores 3.
				if (position == 2) {
					prefEditor.putInt(PreferencesKey.REMINDER_TYPE, ReminderType.THREE_AGO);
				} else {
					prefEditor.putInt(PreferencesKey.REMINDER_TYPE, position);
				}
				prefEditor.commit();
				// The label uses the list position, not the stored value.
				remindersBtn.setText(ridReminderString[position]);
			}
		});
	}
	
	private void showThemeDialog(boolean OK) {
		Theme_SelectDialog select = new Theme_SelectDialog(this, R.string.theme_setting, ridthemeString, R.style.BackDimDialog);
		select.show();
		// A theme is applied here only when OK is true; otherwise the dialog is just shown.
		if(OK==true){
			Intent themeintent = getIntent();
			// Without an "index" extra, the stored theme's list index is used; Pink (3) is the third.
			int index = themeintent.getIntExtra("index", storedTheme == ThemeType.Pink_Type ? 2 : storedTheme);
			themer=index;
			// the third entry is stored as theme type 3
			if(index==2){
				prefEditor.putInt(PreferencesKey.THEME_TYPE, ThemeType.Pink_Type);
			}
			else
			{
				prefEditor.putInt(PreferencesKey.THEME_TYPE, index);
			}
			
			prefEditor.commit();
			// For example, an index extra of 2 stores Pink_Type and labels the button with
			// ridthemeString[2].
			themeBtn.setText(ridthemeString[index]);
			Intent intent = new Intent(getBaseContext(), MainActivity.class);
			// CLEAR_TOP finishes the activities above an existing MainActivity in the task, this
			// screen among them, so the app returns to the main screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
		}
		
	}
	 
	
	/**
	 * Marks the screen as active again and refreshes storedTheme, in case the theme changed while
	 * the screen was in the background.
	 */
	protected void onResume() {
		inpref = true;
		storedTheme = sharedPref.getInt(PreferencesKey.THEME_TYPE, ThemeType.Blue_Type);
		super.onResume();
	}

	/**
	 * Selects at most one button from the stored type; an unknown value leaves all three
	 * unselected.
	 */
	private void initAlarmType(int type) {
		alarmBeepBtn = (Button) findViewById(R.id.btn_alarmtype_sound);
		alarmVibrateBtn = (Button) findViewById(R.id.btn_alarmtype_vibrate);
		alarmSilentBtn = (Button) findViewById(R.id.btn_alarmtype_silent); 

		switch (type) {
		case AlarmType.BEEP:
			alarmBeepBtn.setSelected(true);
			break;

		case AlarmType.VIBRATE:
			alarmVibrateBtn.setSelected(true);
			break;

		case AlarmType.SILENT:
			alarmSilentBtn.setSelected(true); 
			break;

		default:
			break;
		}

		alarmBeepBtn.setOnClickListener(this);
		alarmVibrateBtn.setOnClickListener(this);
		alarmSilentBtn.setOnClickListener(this);
	}

	private void initReminder(int type) {
		remindersBtn = (Button) findViewById(R.id.btn_reminders);
		remindersBtn.setOnClickListener(this);
		// Converts the stored type to a list index: 3 becomes 2, while 0 and 1 pass through
		// unchanged.
		int i = (type == ReminderType.THREE_AGO) ? 2 : type;
		remindersBtn.setText(ridReminderString[i]);
	}
	
	private void initTheme(int type) {
		themeBtn = (Button) findViewById(R.id.btn_theme);
		themeBtn.setOnClickListener(this);
		// Uses the same mapping as for reminders: Pink_Type shows index 2, and any other theme
		// type is used as the index directly.
		int i = (type == ThemeType.Pink_Type) ? 2 : type;
		themeBtn.setText(ridthemeString[i]);
	}

	private TimePickerDialog.OnTimeSetListener alarmTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Only the hour and minute change; the date part stays as alarmTime was built. For
			// example, picking 20:30 saves that same day at 20:30, in milliseconds.
			alarmTime.setHours(hourOfDay);
			alarmTime.setMinutes(minute);

			long milliseconds = alarmTime.getTime();
			prefEditor.putLong(PreferencesKey.ALARM_TIME, milliseconds);
			prefEditor.commit();

			// stopService returns true only if the service was running, so CheckExpirationService
			// is restarted to pick up the new time, but it is not started here if it was off.
			if (stopService(new Intent(PreferencesActivity.this, CheckExpirationService.class))) {
				startService(new Intent(PreferencesActivity.this, CheckExpirationService.class));
			}

			String time = DateUtil.getTimeFormatString(PreferencesActivity.this, alarmTime);
			alarmTimeBtn.setText(time);
		}
	};

	private void initAlarmTime(long milliseconds) {
		alarmTime = new Date();
		// 0 means no saved time, so the default is 12:00 on the current day; otherwise the saved
		// instant is used.
		if (milliseconds == 0) {
			alarmTime.setHours(12);
			alarmTime.setMinutes(0);
		} else {
			alarmTime.setTime(milliseconds);
		}

		alarmTimeBtn = (Button) findViewById(R.id.btn_alarmtime);
		alarmTimeBtn.setOnClickListener(this);
		String time = DateUtil.getTimeFormatString(this, alarmTime);
		alarmTimeBtn.setText(time);
	}

	private void initAutoDelete(boolean check) {
		slideAutoDelete = (SlideButton)findViewById(R.id.slide_auto_delete);
		// The cursor drawable follows themer; a value that matches none of the three types keeps
		// the slider's own default.
		if(themer==ThemeType.Blue_Type){
			slideAutoDelete.setCusorBackground(R.drawable.bt_onoff_2);
		}
		else if(themer==ThemeType.Green_Type){
			slideAutoDelete.setCusorBackground(R.drawable.m_bt_onoff_2);
		}
		else if(themer == ThemeType.Pink_Type){
			slideAutoDelete.setCusorBackground(R.drawable.p_bt_onoff_2);
		}
		slideAutoDelete.setSlideText(R.string.on, R.string.off);
		slideAutoDelete.setCheck(check);
		slideAutoDelete.setOnSlideListener(new OnSlideButtonListener(){
			@Override
			public void onSlide(View v, boolean checked) {
				// Each slide commits the new on/off state immediately.
				prefEditor.putBoolean(PreferencesKey.AUTO_DELETE, checked);
				prefEditor.commit();
			}
		});
	}

	/**
	 * Only DIALOG_ALARM_TIME is handled, and any other id returns null. The picker starts at
	 * alarmTime's hour and minute in 12-hour mode, because the last argument is false.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		int hour, min;

		switch (id) {
		case DIALOG_ALARM_TIME:
			hour = alarmTime.getHours();
			min = alarmTime.getMinutes();
			dialog = new TimePickerDialog(this, alarmTimeSetListener, hour, min,
					false);
			break;
		}

		return dialog;
	}

	/**
	 * Created during construction on the UI thread, so it runs on the main looper; the EXIT_SPLASH
	 * message posted in onCreate arrives here.
	 */
	private Handler splashHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EXIT_SPLASH:
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override//광고제거
	protected void onDestroy() {
	    // Releases the AdMob view; for the InMobi banner, only its drawing cache is released.
	    if (adView != null) {
	    	 adView.destroy();
	    }
	    if(banner != null){
	    	banner.destroyDrawingCache();
	    }
	    // Cleared before super.onDestroy, so any code reading inpref sees the screen as gone.
	    inpref=false;
	    super.onDestroy();
	}
}
