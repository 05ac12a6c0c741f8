/*
 * Stand-in for the TopOn (AnyThink) ad SDK's loaded native ad: an express ad whose rendering is
 * the placeholder (100dp high) put into the ATNativeAdView; prepare() reports the impression.
 */
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;

/**
 * Rendering ignores selfRenderView and draws the placeholder; prepare ignores clickView and posts
 * only the impression, never a click as the real SDK does.
 */
public class NativeAd {
    private final String placementId;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(String placementId) {
        this.placementId = placementId;
    }

    public boolean isNativeExpress() {
        return true;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        View ad = ATStandIn.placeholder(view.getContext());
        ad.setMinimumHeight((int) (100 * view.getResources().getDisplayMetrics().density));
        view.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void prepare(ATNativeAdView view, View clickView) {
        ATStandIn.post(() -> {
            if (eventListener != null) eventListener.onAdImpressed(view, new ATAdInfo(placementId));
        });
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
