/*
 * Stand-in for the TopOn (AnyThink) ad SDK's splash ad (an ad service, not rebuilt): a load of a
 * non-empty placement succeeds; show() puts the placeholder into the given container, reports the
 * show, and after ATStandIn.SHOW_MILLIS takes the placeholder away and reports the dismiss.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {
    private final String placementId;
    private ATSplashAdListener listener;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setAdListener(ATSplashAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        ATStandIn.post(() -> {
            AdError error = ATStandIn.loadError(placementId);
            if (error == null) {
                ready = true;
                listener.onAdLoaded(false);
            } else {
                listener.onNoAdError(error);
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) return;
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        View ad = ATStandIn.placeholder(activity);
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ATStandIn.post(() -> listener.onAdShow(info));
        ATStandIn.postDelayed(() -> {
            container.removeView(ad);
            listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        }, ATStandIn.SHOW_MILLIS);
    }
}
