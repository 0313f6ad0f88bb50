// Stand-in for Google Mobile Ads (not rebuilt): the banner view in the layouts. It logs each
// request it is given; no ad network is reachable here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("GoogleAds", "loadAd for test devices " + request.testDevices);
    }
}
