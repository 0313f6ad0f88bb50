// Stand-in for the StartApp SDK (not rebuilt): its initialisation. It logs what it is given.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

    /** Initialises the SDK with the app id. */
    public static void init(Context context, String appId, boolean returnAds) {
        Log.i("StartApp", "init " + appId + " returnAds=" + returnAds);
    }
}
