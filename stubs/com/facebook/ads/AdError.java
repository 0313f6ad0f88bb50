// Stand-in for the Facebook Audience Network SDK (not rebuilt): why an ad failed to load.
package com.facebook.ads;

public class AdError {
}
