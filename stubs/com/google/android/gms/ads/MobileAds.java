/*
 * Plain stand-in for Google Mobile Ads (an ad service, not rebuilt): no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context) {
    }

    /**
     * Never calls listener, unlike real SDK.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
