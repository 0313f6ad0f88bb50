// Stand-in for the Facebook Audience Network SDK (not rebuilt): why an ad failed to load.
package com.facebook.ads;

public class AdError {

    final String message;

    AdError(String message) {
        this.message = message;
    }
}
