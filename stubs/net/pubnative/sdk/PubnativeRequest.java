package net.pubnative.sdk;

import android.content.Context;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the ad network's request for recommended-app offers; ad services are not rebuilt
 * here. There is no network, so every request fails with an IOException naming its app token.
 */
public class PubnativeRequest {

    public interface Listener {
        void onPubnativeRequestSuccess(PubnativeRequest request, List<String> offers);

        void onPubnativeRequestFailed(PubnativeRequest request, Exception exception);
    }

    public void start(Context context, String appToken, Listener listener) {
        listener.onPubnativeRequestFailed(this,
                new IOException("No network to ask for the offers of app token " + appToken));
    }
}
