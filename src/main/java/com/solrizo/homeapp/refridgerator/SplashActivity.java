/*
 * Shows a splash image and, when its animation ends, runs start-up work and then closes itself. At
 * the animation end, checkAppVersion may copy bundled database assets into DataStaticPath.DB_PATH
 * when the version code has risen. CheckExpirationService is then started, and items well past
 * expiry are removed if the auto-delete preference is on. Finally a handler message finishes the
 * activity with RESULT_OK. The version code in default shared preferences is the only state kept
 * between launches, and it is written only after both copies return normally.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solrizo.homeapp.refridgerator.object.FridgeItem;
import com.solrizo.homeapp.refridgerator.utils.ItemDBHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

public final class SplashActivity extends Activity
{
	public SplashActivity()
	{
		// A Handler made without a Looper binds to the thread that constructs the activity, so
		// EXIT_SPLASH is handled there and finish runs on that thread.
		splashHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
					case EXIT_SPLASH:
						setResult(Activity.RESULT_OK, null);
						finish();
						break;
				}
				super.handleMessage(msg);
			}
		};
	}		
	
	private final int EXIT_SPLASH = 0;
	
	private final long FADEIN_DURATION = 3000L;
	/**
	 * Zero delay: the exit message runs as soon as the handler's queue reaches it.
	 */
	private final long SPLASH_DURATION = 0L;
	private ImageView splash = null;
	private ImageView mIvSplashShadow = null;
	
	private Handler splashHandler = null;
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	private void checkAppVersion() {
	    try {
	        PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
	        int currentVersion = info.versionCode;
	        SharedPreferences prefs = 
	                PreferenceManager.getDefaultSharedPreferences(this);
	        int lastVersion = prefs.getInt(PreferencesKey.VERSION_CODE, 0);
	        // A stored 0 means no version was recorded yet, so the item database is seeded too.
	        // Example: stored 0 and current 5 seeds, copies and stores 5; the next launch sees 5 >
	        // 5 as false and skips all of it.
	        if (currentVersion > lastVersion) {
	            // 기존 버젼보다 높은 버전으로 업데이트했을 때 실행
	        	if (lastVersion == 0) {
	        		initDatabase();
				}
	        	
	            // DB를 복사한다.
	        	copyDatabase();
	        	
	            prefs.edit().putInt(PreferencesKey.VERSION_CODE, currentVersion).commit();
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	private void initDatabase() {
		// DB file을 다루기 위해서 data아래 databases 디렉토리를 생성(db 파일은 이 디렉터리에 위치한다.)
		File folder = new File(DataStaticPath.DB_PATH);
		folder.mkdirs();
		// DB 파일을 객체화
		File outfile = new File(DataStaticPath.DB_PATH + DataStaticPath.ITEMS_DB_NAME);
		// DB 파일이 비어 있으면 복사
		if(outfile.length() <= 0)
		{
			AssetManager assetManager = getResources().getAssets();
			try
			{
				InputStream is = assetManager.open(DataStaticPath.ITEMS_DB_NAME, AssetManager.ACCESS_BUFFER);
				long filesize = is.available();
				byte [] tempdata = new byte[(int)filesize];
				is.read(tempdata);
				is.close();
				outfile.createNewFile();
				FileOutputStream fo = new FileOutputStream(outfile);
				fo.write(tempdata);
				fo.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
				// A partial copy goes, and checkAppVersion keeps the old version so the copy runs
				// again on the next launch.
				outfile.delete();
				throw new IllegalStateException(e);
			}
		}
	}
	
	/**
	 * Runs on every version rise but writes only when the category file is missing or empty, so an
	 * existing category database is kept as it is across upgrades.
	 */
	private void copyDatabase() 
	{
		// DB file을 다루기 위해서 data아래 databases 디렉토리를 생성(db 파일은 이 디렉터리에 위치한다.)
		File folder = new File(DataStaticPath.DB_PATH);
		folder.mkdirs();
		// DB 파일을 객체화
		File outfile = new File(DataStaticPath.DB_PATH + DataStaticPath.CATEGORY_DB_NAME);
		// DB 파일이 비어 있으면 복사
		if(outfile.length() <= 0)
		{
			AssetManager assetManager = getResources().getAssets();
			try
			{
				InputStream is = assetManager.open(DataStaticPath.CATEGORY_DB_NAME, AssetManager.ACCESS_BUFFER);
				long filesize = is.available();
				byte [] tempdata = new byte[(int)filesize];
				is.read(tempdata);
				is.close();
				outfile.createNewFile();
				FileOutputStream fo = new FileOutputStream(outfile);
				fo.write(tempdata);
				fo.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
				// A partial copy goes, and checkAppVersion keeps the old version so the copy runs
				// again on the next launch.
				outfile.delete();
				throw new IllegalStateException(e);
			}
		}
	}
	
	/**
	 * Truncates toward zero: -2.9 days (-250,560,000 ms) gives -2, and -3 days (-259,200,000 ms)
	 * gives -3. The divisor 86,400,000 fits in an int.
	 */
	private int getDay(long millisec) {
		int day = (int)(millisec / (1000 * 60 * 60 * 24));
		return day;
	}
	
	/**
	 * Removes items that expired at least three whole days ago, because of getDay's truncation; an
	 * item that expired 2.9 days ago stays. The list is read once before any delete, so deleting
	 * rows by ID does not disturb the loop.
	 */
	private void deleteOldItem() {
		Date today = new Date();
		
		ItemDBHelper DBHelper = new ItemDBHelper();
		ArrayList<FridgeItem> items = DBHelper.getFridgeItems();
		int size=items.size();
		for (int ii=0;ii<size;ii++) {
			FridgeItem item = items.get(ii);
			Date expirDate = item.getExpirationDate();
			
			long duration = expirDate.getTime() - today.getTime();
			if (getDay(duration) < -2) {
				DBHelper.deleteRecord(item.getID());
			}
		}
		
		DBHelper.closeDB();
	}
	
	@Override
	protected void onCreate(Bundle icicle)
    {
		super.onCreate(icicle);
		
		setContentView(R.layout.splash);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        splash = (ImageView)findViewById(R.id.splash_logo);
        mIvSplashShadow = (ImageView)findViewById(R.id.splash_logo_shadow);
        
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash_animation);
        animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				// Runs first so any asset copy has finished before the service starts and before
				// deleteOldItem fetches items.
				checkAppVersion();
		        
		        Intent service = new Intent(SplashActivity.this, CheckExpirationService.class);
		        startService(service);
		        
		        SharedPreferences pref = PreferenceManager
	                    .getDefaultSharedPreferences(SplashActivity.this);
				if (pref.getBoolean(PreferencesKey.AUTO_DELETE, false)) {
					deleteOldItem();
				}
				
				splashHandler.sendMessageDelayed(Message.obtain(splashHandler, EXIT_SPLASH), SPLASH_DURATION);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) 
			{
			}
			
			@Override
			public void onAnimationStart(Animation animation) 
			{
			}
		});
        
        // The animation sits only on the shadow view, and its end triggers all the start-up work
        // in the listener above.
        mIvSplashShadow.setAnimation(animation);
	}
}
