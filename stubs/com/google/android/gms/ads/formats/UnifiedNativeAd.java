/*
 * Plain stand-in for Google Mobile Ads (an ad service, not rebuilt): no ad ever loads.
 */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
