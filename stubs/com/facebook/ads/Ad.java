// Stand-in for the Facebook Audience Network SDK (not rebuilt): an ad that a listener hears of.
package com.facebook.ads;

public interface Ad {
}
