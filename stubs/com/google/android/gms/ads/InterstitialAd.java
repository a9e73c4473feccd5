// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: a full-screen ad that never loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * The listener is dropped here, while the SDK calls it when an ad loads.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void show() {
    }
}
