// Stand-in for the Facebook Audience Network SDK (not rebuilt): a banner view. No ad network is
// reachable here, so every load ends in the listener's onError, as a load with no network does.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {

    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("FacebookAds", "banner loadAd " + placementId);
        listener.onError(this, new AdError());
    }
}
