/*
 * Declares six banner callbacks, each receiving the banner concerned.
 */
package com.inmobi.monetization;

import java.util.Map;

/**
 * Stand-in for InMobi's banner callbacks.
 */
public interface IMBannerListener {
    void onShowBannerScreen(IMBanner banner);

    void onLeaveApplication(IMBanner banner);

    void onDismissBannerScreen(IMBanner banner);

    void onBannerRequestSucceeded(IMBanner banner);

    void onBannerInteraction(IMBanner banner, Map<String, String> params);

    void onBannerRequestFailed(IMBanner banner, IMErrorCode errorCode);
}
