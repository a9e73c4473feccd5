// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: no ad ever loads, so nothing calls it.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }
}
