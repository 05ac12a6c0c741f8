/*
 * Stand-in for the TopOn (AnyThink) ad SDK's shown-ad info: the placement id, and a revenue and
 * eCPM of 0, since the stand-in earns nothing.
 */
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public double getPublisherRevenue() {
        return 0.0;
    }

    public double getEcpm() {
        return 0.0;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", revenue=0.0, ecpm=0.0}";
    }
}
