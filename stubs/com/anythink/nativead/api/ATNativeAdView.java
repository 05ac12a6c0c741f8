/*
 * Stand-in for the TopOn (AnyThink) ad SDK's native ad container: a plain FrameLayout that the
 * rendered ad is put into.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
