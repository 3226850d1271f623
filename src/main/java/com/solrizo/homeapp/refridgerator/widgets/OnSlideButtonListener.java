/*
 * Callback fired by SlideButton with the cursor view and the new on/off state.
 */
package com.solrizo.homeapp.refridgerator.widgets;

import android.view.View;

public interface OnSlideButtonListener {
    public void onSlide(View cursorBtn, boolean isChecked);
}
