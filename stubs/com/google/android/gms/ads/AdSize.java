// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: only the size the app asks for.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Carries no width or height here, unlike the SDK's full-width, automatic-height size.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
