/*
 * Plain stand-in for the native-ad template view (an ad service, not rebuilt): a grey box that
 * says "Ad"; no ad ever loads into it.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends AdView {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
    }

    /**
     * Ignores the ad; the real view displays it.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
