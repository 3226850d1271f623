package com.inmobi.commons;

import android.content.Context;

/**
 * Stand-in for the InMobi SDK entry point; ad services are not rebuilt here. It only remembers the
 * app id it was started with.
 */
public final class InMobi {
    private static String appId;

    /**
     * Only stores the id here; InMobi's initialize sets up its SDK.
     */
    public static void initialize(Context context, String id) {
        appId = id;
    }
}
