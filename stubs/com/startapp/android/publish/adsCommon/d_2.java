// Stand-in for the StartApp SDK (not rebuilt): its full-screen ad. It logs each ask.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class d_2 {

    /** Shows a full-screen ad. */
    public static void b(Context context) {
        Log.i("StartApp", "show ad");
    }
}
