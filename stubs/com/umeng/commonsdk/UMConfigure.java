/*
 * Stand-in for the UMeng common SDK (analytics init and device OAID), which is not served.
 * Analytics calls send nothing; the OAID request is answered with null, since this device has no
 * OAID provider.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        // Answered later on the main thread, as an asynchronous lookup would be.
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetOaid(null));
    }
}
