/*
 * Shows a themed dialog with a title and a list of string-resource labels, and reports the tapped
 * row to a caller-supplied listener before closing. The theme is read from the default preferences
 * in onCreate and chooses both the dialog layout and each row's layout. showAndResult calls show
 * first because onCreate, which creates the list view, runs on the first show; only after that can
 * the click wrapper be attached.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SelectDialog extends Dialog {

	private Context context;
	private ListView dialogListView;
	private int ridTitle;
	private int[] ridNames;
	/**
	 * Read in onCreate, and used again by the adapter when it inflates rows, so the rows match the
	 * dialog's theme.
	 */
	private int themer;
	private AdapterView.OnItemClickListener itemClickListener;

	public SelectDialog(Context context, int ridTitle, int[] ridNames,
			int style) {
		super(context, style);
		this.context = context;
		this.ridTitle = ridTitle;
		this.ridNames = ridNames;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sharedPref;
		sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
	    themer = sharedPref.getInt(PreferencesKey.THEME_TYPE, ThemeType.Blue_Type);

	    if(themer==ThemeType.Blue_Type){
	    	setContentView(R.layout.select_dialog);
        } 
        if(themer==ThemeType.Green_Type){
        	setContentView(R.layout.m_select_dialog);
        }
        else if(themer==ThemeType.Pink_Type){
        	setContentView(R.layout.p_select_dialog);
        }
        
		
		TextView title = (TextView) findViewById(R.id.dialog_title);
		title.setText(ridTitle);
		
		dialogListView = (ListView) findViewById(R.id.dialog_listview);
		SelectAdapter adapter = new SelectAdapter();
		dialogListView.setAdapter(adapter);
	}

	public void showAndResult(AdapterView.OnItemClickListener listener) {
		show();
		// A null listener leaves the rows without a click handler, so taps neither report nor
		// dismiss.
		if (listener != null) {
			this.itemClickListener = listener;
			if (dialogListView != null) {
				dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The caller's listener runs before dismiss, and position is an index into
						// ridNames.
						itemClickListener.onItemClick(parent, view, position, id);
						SelectDialog.this.dismiss();
					}
				});
			}
		}

	}
	@Override
	public void show(){
		
		super.show();
	}
	
	public class SelectAdapter extends BaseAdapter {

		private LayoutInflater mInflater = LayoutInflater.from(context);

		@Override
		public int getCount() {
			// A null array gives an empty list instead of failing.
			return (ridNames == null ? 0 : ridNames.length);
		}

		@Override
		public Object getItem(int position) {
			// Both the item and the id are just the position; callers map it back through their
			// own array.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				if(themer==ThemeType.Blue_Type){
					convertView = mInflater.inflate(R.layout.select_dialog_item, null);
			    } 
			    if(themer==ThemeType.Green_Type){
			    	convertView = mInflater.inflate(R.layout.m_select_dialog_item, null);
			    }
			    else if(themer==ThemeType.Pink_Type){
			    	convertView = mInflater.inflate(R.layout.p_select_dialog_item, null);
			    }
				
				
				holder = new ViewHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.tv_item_name);

				// the last row gets the bottom background
				int item = getCount() - 1;
				// For example, with three labels, position 2 gets the _b selector. This happens
				// only when a row is newly inflated; a recycled row keeps the background it was
				// inflated with.
				if (position == item) { 
					if(themer==ThemeType.Blue_Type){
						holder.textView.setBackgroundResource(R.drawable.btn_dialog_setting_selector_b);
				    }
					if(themer==ThemeType.Green_Type){
						holder.textView.setBackgroundResource(R.drawable.m_btn_dialog_setting_selector_b);
					}
					else if(themer==ThemeType.Pink_Type){
						holder.textView.setBackgroundResource(R.drawable.p_btn_dialog_setting_selector_b);
					}
					
				}

				// The holder is cached in the tag, so recycled rows skip findViewById.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView
					.setText(ridNames[position]);
			return convertView;
		}

		class ViewHolder {

			TextView textView;
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
