/*
 * Callback for horizontal list scrolls, given the scrolled view and its old and new X offsets.
 */
package com.solrizo.homeapp.refridgerator.widgets;

import android.view.View;

public interface OnHListScrollListener {
    public void onListScrolled(View view, int oldX, int newX);
}
