/*
 * A themed dialog that lists string resource ids in a ListView and passes one row click on to a
 * caller's listener before closing. The theme stored in the default shared preferences is read
 * once in onCreate. It chooses the dialog layout, and SelectAdapter reads the same field to choose
 * each row layout. Callers use showAndResult, which calls show() first. The first show() runs
 * onCreate, so dialogListView already exists when the click listener is attached.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class AddDialog extends Dialog {
	private Context context;
	private ListView dialogListView;
	/**
	 * String resource ids, one per row. A null array gives an empty list.
	 */
	private int[] ridNames;
	/**
	 * Set in onCreate and also read by SelectAdapter.getView, so rows match the dialog's theme.
	 */
	private int themer;
	
	private AdapterView.OnItemClickListener itemClickListener;

	public AddDialog(Context context,int[] ridList, int theme) {
		super(context, theme);
		this.context = context;
		this.ridNames = ridList;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Falls back to the blue theme when no theme has been stored.
		themer = PreferenceManager.getDefaultSharedPreferences(context).getInt(PreferencesKey.THEME_TYPE, ThemeType.Blue_Type);
		if(themer == ThemeType.Blue_Type) {
			setContentView(R.layout.add_dialog);	
		} else if(themer == ThemeType.Green_Type) {
			setContentView(R.layout.m_add_dialog);
		} else if(themer == ThemeType.Pink_Type) {
			setContentView(R.layout.p_add_dialog);
		}
			
		dialogListView = (ListView)findViewById(R.id.dialog_listview);
		
		SelectAdapter adapter = new SelectAdapter();
		dialogListView.setAdapter(adapter);
	}
	
	public void showAndResult(AdapterView.OnItemClickListener itemClickListener) {
		show();
		// With a null listener the dialog still shows, but a row click neither reports nor
		// dismisses.
		if (itemClickListener != null) {
			this.itemClickListener = itemClickListener;
			if (dialogListView != null) {
				dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// The caller's listener runs before dismiss(), so it sees the click while
						// the dialog is still open.
						AddDialog.this.itemClickListener.onItemClick(arg0, arg1, arg2, arg3);
						dismiss();
					}
				});
			}
		}
		
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private class SelectAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public SelectAdapter() {
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return ridNames == null ? 0 : ridNames.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the resource id at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// Only new rows are inflated and given a holder. Recycled rows reuse the holder stored
			// in their tag.
			if (convertView == null) {
				if(themer == ThemeType.Blue_Type) {
					convertView = mInflater.inflate(R.layout.add_dialog_item, null);
				} else if(themer == ThemeType.Green_Type) {
					convertView = mInflater.inflate(R.layout.m_add_dialog_item, null);
				} else if(themer == ThemeType.Pink_Type) {
					convertView = mInflater.inflate(R.layout.p_add_dialog_item, null);
				}
				holder = new ViewHolder();
				holder.textView = (TextView)convertView.findViewById(R.id.tv_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// setText(int) treats the value as a string resource id and resolves it.
			holder.textView.setText(ridNames[position]);
			return convertView;
		}
	    class ViewHolder {
	    	TextView textView;
	    }
	}
}
