/*
 * Stand-in for the TopOn (AnyThink) ad SDK's entry point (an ad service, not rebuilt): init records
 * the app id and key, start() marks the SDK started; privacy, log and channel settings are taken
 * and change nothing here.
 */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    static String appId = "";
    static boolean started;

    public static void setPersonalizedAdStatus(int status) {
    }

    public static void deniedUploadDeviceInfo(String... deviceInfoKeys) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void setChannel(String channel) {
    }

    public static void integrationChecking(Context context) {
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId == null ? "" : appId;
    }

    public static void start() {
        started = !appId.isEmpty();
    }
}
