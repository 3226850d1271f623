/*
 * Puts the caller's adapter into the list view of AddDialog's layout once the dialog builds its
 * content.
 */
package com.solrizo.homeapp.refridgerator;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * AddDialog with the rows of a caller's adapter. A tap passes the position to the caller's
 * listener and then closes the dialog.
 */
public class ListDialog extends AddDialog {
	private ListAdapter adapter;

	public ListDialog(Context context, ListAdapter adapter, int theme) {
		super(context, null, theme);
		this.adapter = adapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first: it sets up the content that holds dialog_listview, which
		// is looked up right after.
		super.onCreate(savedInstanceState);
		((ListView) findViewById(R.id.dialog_listview)).setAdapter(adapter);
	}
}
