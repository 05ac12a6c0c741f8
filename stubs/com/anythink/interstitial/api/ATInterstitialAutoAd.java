/*
 * Stand-in for the TopOn (AnyThink) ad SDK's auto-loading interstitial (an ad service, not
 * rebuilt): init loads each non-empty placement, which then stays ready (auto ads reload); a show
 * covers the activity with the placeholder and reports shown; after ATStandIn.SHOW_MILLIS it takes the
 * placeholder away and reports closed.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ATInterstitialAutoAd {
    private static final Set<String> loaded = new HashSet<>();

    public static void init(Context context, String[] placementIds, ATInterstitialAutoLoadListener listener) {
        for (String placementId : placementIds) {
            ATStandIn.post(() -> {
                AdError error = ATStandIn.loadError(placementId);
                if (error == null) {
                    loaded.add(placementId);
                    listener.onInterstitialAutoLoaded(placementId);
                } else {
                    listener.onInterstitialAutoLoadFail(placementId, error);
                }
            });
        }
    }

    public static void setLocalExtra(String placementId, Map<String, Object> localExtra) {
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public static boolean isAdReady(String placementId) {
        return loaded.contains(placementId);
    }

    public static ATAdStatusInfo checkAdStatus(String placementId) {
        return new ATAdStatusInfo(false, isAdReady(placementId));
    }

    public static void show(Activity activity, String placementId, ATShowConfig config,
                            ATInterstitialAutoEventListener listener) {
        ATAdInfo info = new ATAdInfo(placementId);
        Runnable uncover = ATStandIn.cover(activity);
        ATStandIn.post(() -> listener.onInterstitialAdShow(info));
        ATStandIn.postDelayed(() -> {
            uncover.run();
            listener.onInterstitialAdClose(info);
        }, ATStandIn.SHOW_MILLIS);
    }
}
