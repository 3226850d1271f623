package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the AdMob banner view; ad services are not rebuilt here. There is no network, so a
 * load stays unfilled and calls no listener back.
 */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Does nothing in this stub; AdMob's loadAd requests an ad and calls the listener on load or
     * failure.
     */
    public void loadAd(AdRequest request) {
        // No network here: the request stays unfilled.
    }

    public void pause() {
        // Nothing is shown, so nothing to pause.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unfilled banner takes no height.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    public void destroy() {
        adListener = null;
    }
}
