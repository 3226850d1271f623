package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's banner sizes; only the size the app asks for.
 */
public final class AdSize {
    /**
     * Holds no width or height here, unlike AdMob's AdSize.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
