// Stand-in for the Facebook Audience Network SDK (not rebuilt): a full-screen ad. No ad network
// is reachable here, so every load ends in the listener's onError, as a load with no network does.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("FacebookAds", "interstitial loadAd " + placementId);
        listener.onError(this, new AdError());
    }

    public void show() {
        Log.i("FacebookAds", "interstitial show " + placementId);
    }
}
