// Stand-in for the Facebook Audience Network SDK (not rebuilt): hears how a banner load ends.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
