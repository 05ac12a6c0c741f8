/*
 * Stand-in for the TopOn (AnyThink) ad SDK's splash dismiss info; the stand-in carries nothing in it.
 */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
