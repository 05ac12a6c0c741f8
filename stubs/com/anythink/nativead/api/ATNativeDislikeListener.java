/*
 * Stand-in for the TopOn (AnyThink) ad SDK's native close-button listener; the stand-in's
 * placeholder has no close button, so it is kept and never called.
 */
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeDislikeListener {
    void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo);
}
