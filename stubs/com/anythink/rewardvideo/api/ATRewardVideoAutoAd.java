/*
 * Stand-in for the TopOn (AnyThink) ad SDK's auto-loading reward video (an ad service, not
 * rebuilt): each added non-empty placement loads at once, on the adding thread, and then stays ready
 * (the load callback still reaches the main thread); a show covers the activity
 * with the placeholder and reports play start, and after ATStandIn.SHOW_MILLIS takes the placeholder
 * away and reports the reward first, then play end and close.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ATRewardVideoAutoAd {
    private static final Set<String> loaded = ConcurrentHashMap.newKeySet();
    private static ATRewardVideoAutoLoadListener loadListener;

    public static void init(Context context, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        loadListener = listener;
        if (placementIds != null) addPlacementId(placementIds);
    }

    public static void addPlacementId(String... placementIds) {
        for (String placementId : placementIds) {
            AdError error = ATStandIn.loadError(placementId);
            if (error == null) loaded.add(placementId);
            ATStandIn.post(() -> {
                if (error == null) {
                    if (loadListener != null) loadListener.onRewardVideoAutoLoaded(placementId);
                } else if (loadListener != null) {
                    loadListener.onRewardVideoAutoLoadFail(placementId, error);
                }
            });
        }
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public static boolean isAdReady(String placementId) {
        return loaded.contains(placementId);
    }

    public static void show(Activity activity, String placementId, String scenarioId,
                            ATRewardVideoAutoEventListener listener) {
        ATAdInfo info = new ATAdInfo(placementId);
        Runnable uncover = ATStandIn.cover(activity);
        ATStandIn.post(() -> listener.onRewardedVideoAdPlayStart(info));
        ATStandIn.postDelayed(() -> {
            uncover.run();
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onRewardedVideoAdClosed(info);
        }, ATStandIn.SHOW_MILLIS);
    }
}
