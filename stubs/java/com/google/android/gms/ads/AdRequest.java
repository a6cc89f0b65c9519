/*
 * Keeps only the child-directed tag, which InterstitialAd.loadAd logs.
 */
package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' request (an ad service, not rebuilt). */
public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    final boolean childDirected;

    AdRequest(boolean childDirected) {
        this.childDirected = childDirected;
    }

    public static class Builder {
        private boolean childDirected;

        public Builder tagForChildDirectedTreatment(boolean tag) {
            childDirected = tag;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(childDirected);
        }
    }
}
