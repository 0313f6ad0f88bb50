// Stand-in for the StartApp SDK (not rebuilt): its full-screen ad. It logs each ask.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    /** Shows a full-screen ad. */
    public static void showAd(Context context) {
        Log.i("StartApp", "show ad");
    }
}
