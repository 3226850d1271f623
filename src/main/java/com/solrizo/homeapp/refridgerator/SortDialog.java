/*
 * Shows a themed, untitled list dialog of sort options, each row with a label and an icon, and
 * passes the tapped row to a caller's listener before closing. The theme read from the default
 * preferences picks the dialog and row layouts. As in SelectDialog, showAndResult shows the dialog
 * first so that onCreate has built the list before the click wrapper is attached.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class SortDialog extends Dialog {

	private Context context;
	private ListView dialogListView;
	private int[] ridNames;
	private int themer;
	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * There is no title parameter. The order of the labels array must follow SortType, because
	 * each row's icon is picked by its position.
	 */
	public SortDialog(Context context, int[] ridNames, int style) {
		super(context, style);
		this.context = context;

		this.ridNames = ridNames;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sharedPref;
		sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
	    themer = sharedPref.getInt(PreferencesKey.THEME_TYPE, ThemeType.Blue_Type);

	    if(themer==ThemeType.Blue_Type){
	    	// Uses the add_dialog layouts, each of which must hold a dialog_listview.
	    	setContentView(R.layout.add_dialog);
        } 
        if(themer==ThemeType.Green_Type){
        	setContentView(R.layout.m_add_dialog);
        }
        else if(themer==ThemeType.Pink_Type){
        	setContentView(R.layout.p_add_dialog);
        }

		dialogListView = (ListView) findViewById(R.id.dialog_listview);
		SelectAdapter adapter = new SelectAdapter();
		dialogListView.setAdapter(adapter);
	}

	public void showAndResult(AdapterView.OnItemClickListener listener) {
		show();
		// A null listener installs nothing; otherwise the caller's listener runs first and then
		// the dialog dismisses.
		if (listener != null) {
			this.itemClickListener = listener;
			if (dialogListView != null) {
				dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						itemClickListener.onItemClick(parent, view, position,
								id);
						SortDialog.this.dismiss();
					}
				});
			}
		}

	}
	

	@Override
	public void show() {
		super.show();
	}

	private class SelectAdapter extends BaseAdapter {

		private LayoutInflater mInflater = LayoutInflater.from(context);

		@Override
		public int getCount() {
			// A null array means no rows.
			return(ridNames == null ? 0 : ridNames.length);
	    }

		@Override
		public Object getItem(int position) {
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
					convertView = mInflater.inflate(R.layout.sort_dialog_item, null);
			   } 
			   if(themer==ThemeType.Green_Type){
				   convertView = mInflater.inflate(R.layout.m_sort_dialog_item, null);
			   }
			   else if(themer==ThemeType.Pink_Type){
				   convertView = mInflater.inflate(R.layout.p_sort_dialog_item, null);
			   }
				
				
				holder = new ViewHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.tv_item_name);
				holder.image = (ImageView) convertView
						.findViewById(R.id.tv_item_image);
				
                
				
				// Position is matched against SortType: number (0) gets ic_date, name (1) ic_abc,
				// category (2) ic_kind and expiration (3) ic_alram; any other position gets no
				// icon.
				switch (position)
                {
                    case SortType.number:
                        holder.image.setBackgroundResource(R.drawable.ic_date);
                        break;
                    case SortType.name:
                        holder.image.setBackgroundResource(R.drawable.ic_abc);
                        break;
                    case SortType.category:
                        holder.image.setBackgroundResource(R.drawable.ic_kind);
                        break;
                    case SortType.expiration:
                        
                        holder.image.setBackgroundResource(R.drawable.ic_alram);
                        break;
                }
				

				
				

				// The icon is set only at inflation, while the text below is set on every call,
				// including for recycled rows.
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
			ImageView image;
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
