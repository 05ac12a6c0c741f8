/*
 * Part of the stand-in for the TopOn (AnyThink) ad SDK, which is an ad service and not rebuilt:
 * what the stand-in's ad formats share. Every callback reaches the app on the main thread; a load
 * succeeds for a non-empty placement once the SDK is started; a shown ad stays SHOW_MILLIS before
 * it closes; a splash or native ad on screen is a placeholder, one solid shape with the word 广告;
 * an interstitial or reward video covers the whole activity with it while it shows.
 */
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ATStandIn {
    public static final long SHOW_MILLIS = 1000L;

    private ATStandIn() {
    }

    public static void post(Runnable action) {
        postDelayed(action, 0L);
    }

    public static void postDelayed(Runnable action, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(action, delayMillis);
    }

    /** Null when a load of this placement succeeds, else the error it fails with. */
    public static AdError loadError(String placementId) {
        if (!ATSDK.started) return new AdError("SDK not started");
        if (placementId == null || placementId.isEmpty()) return new AdError("empty placement id");
        return null;
    }

    public static View placeholder(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#3949AB"));
        shape.setCornerRadius(8 * density);
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24f);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setGravity(Gravity.CENTER);
        view.setBackground(shape);
        return view;
    }

    /** Puts the placeholder over the whole activity, taking every touch, until the returned action removes it. */
    public static Runnable cover(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View ad = placeholder(activity);
        ad.setClickable(true);
        decor.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return () -> decor.removeView(ad);
    }
}
