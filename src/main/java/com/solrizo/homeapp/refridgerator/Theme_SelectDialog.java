/*
 * Lets the user pick one of three colour themes from a horizontal gallery with a row of dot
 * indicators. onCreate reads the stored theme from default shared preferences, picks the matching
 * layout, and maps the theme value to a gallery position (Blue 0 to 0, Green 1 to 1, Pink 3 to 2).
 * Each gallery selection updates selectedPosition and repaints the dots. OK compares that position
 * with the stored theme and, on a change, opens PreferencesActivity with the chosen position;
 * Cancel dismisses.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Theme_SelectDialog extends Dialog implements android.view.View.OnClickListener
{
	/**
	 * theme is the dialog style handed to Dialog; ridTitle is a string resource id that onCreate
	 * shows in the title view.
	 */
	public Theme_SelectDialog(Context context, int ridTitle, int[] ridNames, int theme)
	{
		super(context, theme);
		this.context = context;
		this.ridTitle = ridTitle;
		this.ridNames = ridNames;
	}
	
	private Context context;
	private int ridTitle;
	private int[] ridNames;

	private int selectedPosition;
	public static int selectItem = 0; 
	
	private LinearLayout layout;
	private ImageView[] imageView;
	private int themer;
	
	public static List<Integer> galleryIda = new ArrayList<Integer>();
    private Gallery gal;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Theme Type 불러오기
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
					
		// Blue is the fallback when no theme has been stored yet.
		themer = pref.getInt(PreferencesKey.THEME_TYPE, ThemeType.Blue_Type);
		if(themer == ThemeType.Blue_Type)
			setContentView(R.layout.theme_dialog);
		else if(themer == ThemeType.Green_Type)
			setContentView(R.layout.m_theme_dialog);
		else if(themer == ThemeType.Pink_Type)
			setContentView(R.layout.p_theme_dialog);
		
		// Pink 테마는 갤러리의 세 번째 항목
		if(themer == ThemeType.Pink_Type)
			selectedPosition = 2;
		else 
			selectedPosition = themer;

		
		layout = (LinearLayout) findViewById(R.id.dotPanel);
		// Three dots, one per gallery page; this must run before any selection callback, since
		// selectDot indexes the imageView array it fills.
		createDotPanel(context, layout, 3);
		
		gal = (Gallery)findViewById(R.id.gallery);
		
		gal.setAdapter(new GalleryAdapter(context));
		// The gallery opens on the stored theme, so OK without browsing keeps it.
		gal.setSelection(selectedPosition);
		gal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				selectedPosition = arg2;
				selectDot(selectedPosition);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// Clearing and rebuilding leaves all three dots gray, with imageView now pointing
				// at the new views.
				LinearLayout layout = (LinearLayout) findViewById(R.id.dotPanel);
				layout.removeAllViews();
				createDotPanel(context, layout, 3);

			}
			
			// Lights the dot at position with the current theme's selected icon and resets the
			// others; with a themer matching none of the three types, nothing changes.
			private void selectDot(int position) {
				Log.d("msg", ""+imageView.length);
				
				if(themer == ThemeType.Blue_Type)
				{
					for (int i = 0; i < imageView.length; i++)
						if (i == position)
							imageView[i].setImageResource(R.drawable.b_ic_setting_tm_s);
						else
							imageView[i].setImageResource(R.drawable.ic_setting_tm);
				}
				else if(themer == ThemeType.Green_Type)
				{
					for (int i = 0; i < imageView.length; i++)
						if (i == position)
							imageView[i].setImageResource(R.drawable.m_ic_setting_tm_s);
						else
							imageView[i].setImageResource(R.drawable.ic_setting_tm);
				}
				else if(themer == ThemeType.Pink_Type)
				{
					for (int i = 0; i < imageView.length; i++)
						if (i == position)
							imageView[i].setImageResource(R.drawable.p_ic_setting_tm_s);
						else
							imageView[i].setImageResource(R.drawable.ic_setting_tm);
				}
			
		
			}
		});
		
		TextView title = (TextView) findViewById(R.id.dialog_title);
		title.setText(ridTitle);
		
		Button OK = (Button) findViewById(R.id.ButtonOK);
		Button Cancel = (Button) findViewById(R.id.ButtonCancel);
		
		OK.setOnClickListener(this);
		Cancel.setOnClickListener(this);
	}

    public void showAndResult(DialogInterface.OnClickListener listener)
    {
    	show();
    }

	@Override
	public void show() {
		super.show();		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Replaces the imageView array on each call, so selectDot repaints only the most recently
	 * created dots; every dot starts as gray_circle with a 15-pixel left margin.
	 */
	private void createDotPanel(Context context, LinearLayout layout, int size) {
		imageView = new ImageView[size];
		for (int i = 0; i < size; i++) {
			imageView[i] = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
			params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			params.leftMargin = 15;
			params.gravity = Gravity.CENTER;
			imageView[i].setLayoutParams(params);
			imageView[i].setImageResource(R.drawable.gray_circle);
			layout.addView(imageView[i]);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ButtonOK:
			// Compares the stored theme value with the gallery position, Pink (3) being position
			// 2. On a match, the dialog only closes.
			if(themer == selectedPosition || (themer == ThemeType.Pink_Type && selectedPosition == 2))
			{
				this.dismiss();
			}
			else{
				// The index extra is the gallery position, not the ThemeType value, so choosing
				// Pink sends 2, not 3. Example: stored Green (1) and picked position 0 differ, so
				// PreferencesActivity starts with index 0 and OK true.
				Intent themeIntent = new Intent(context, PreferencesActivity.class);
				themeIntent.putExtra("index", selectedPosition);
				themeIntent.putExtra("OK", true);
				context.startActivity(themeIntent);
			}
			break;
		case R.id.ButtonCancel:
			this.dismiss();
			break;
		default:
			break;
		}
	}

}
