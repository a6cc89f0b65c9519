package com.chartboost.sdk.Model;

/** Stand-in for Chartboost's error codes (an ad service, not rebuilt). */
public class CBError {
    public enum CBImpressionError {
        INTERNET_UNAVAILABLE,
        NO_AD_FOUND
    }
}
