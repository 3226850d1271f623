package com.inmobi.monetization;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the InMobi banner view that the layouts declare; ad services are not rebuilt here.
 * There is no network, so a load stays unfilled and calls no listener back.
 */
public class IMBanner extends View {
    private IMBannerListener listener;

    public IMBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIMBannerListener(IMBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Empty here; InMobi's loadBanner requests an ad and reports the outcome to the listener.
     */
    public void loadBanner() {
        // No network here: the request stays unfilled.
    }

    public void stopLoading() {
        // No request is ever in flight.
    }
}
