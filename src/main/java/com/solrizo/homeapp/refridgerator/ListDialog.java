package com.solrizo.homeapp.refridgerator;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Dialog showing the rows of a caller's adapter. A tap passes the position to the caller's
 * listener and then closes the dialog.
 */
public class ListDialog extends Dialog {
	private Context context;
	private ListView dialogListView;
	private ListAdapter adapter;
	private int themer;

	public ListDialog(Context context, ListAdapter adapter, int theme) {
		super(context, theme);
		this.context = context;
		this.adapter = adapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		themer = PreferenceManager.getDefaultSharedPreferences(context).getInt("Theme Type", 0);
		if(themer == 0) {
			setContentView(R.layout.add_dialog);
		} else if(themer == 1) {
			setContentView(R.layout.m_add_dialog);
		} else if(themer == 3) {
			setContentView(R.layout.p_add_dialog);
		}

		dialogListView = (ListView)findViewById(R.id.dialog_listview);
		dialogListView.setAdapter(adapter);
	}

	/**
	 * show() comes first, since onCreate, which sets dialogListView, runs during the first show.
	 */
	public void showAndResult(final AdapterView.OnItemClickListener itemClickListener) {
		show();
		if (itemClickListener != null && dialogListView != null) {
			dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					itemClickListener.onItemClick(parent, view, position, id);
					dismiss();
				}
			});
		}
	}
}
