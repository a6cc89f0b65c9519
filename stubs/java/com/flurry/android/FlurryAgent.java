/*
 * Every method only writes its arguments to the Android log under the tag Flurry, unlike the
 * Flurry SDK, which sends them to its server. No session is kept, and the Builder's settings show
 * up only in the build message.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for the Flurry SDK (its server can't be had): each call is logged with its data. */
public class FlurryAgent {
    private static void log(String msg) {
        Log.i("Flurry", msg);
    }

    public static class Builder {
        private boolean logEnabled;
        private boolean captureExceptions;
        private long continueSessionMillis;
        private int logLevel;

        public Builder withLogEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            captureExceptions = capture;
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            continueSessionMillis = millis;
            return this;
        }

        public Builder withLogLevel(int level) {
            logLevel = level;
            return this;
        }

        public void build(Context context, String apiKey) {
            log("build " + apiKey + " log " + logEnabled + " level " + logLevel + " captureExceptions "
                    + captureExceptions + " continueSessionMillis " + continueSessionMillis);
        }
    }

    public static void setVersionName(String version) {
        log("setVersionName " + version);
    }

    public static void setLogEvents(boolean logEvents) {
        log("setLogEvents " + logEvents);
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
        log("setCaptureUncaughtExceptions " + capture);
    }

    public static void onStartSession(Context context, String apiKey) {
        log("onStartSession " + apiKey);
    }

    public static void onEndSession(Context context) {
        log("onEndSession");
    }

    public static void setUserId(String userId) {
        log("setUserId " + userId);
    }

    public static void logEvent(String eventName, Map<String, String> params, boolean timed) {
        log("logEvent " + eventName + " " + params + " timed " + timed);
    }

    public static void endTimedEvent(String eventName) {
        log("endTimedEvent " + eventName);
    }

    public static void onPageView() {
        log("onPageView");
    }

    public static void logPayment(String productId, String productName, int quantity, double price,
                                  String currency, String transactionId, Map<String, String> params) {
        log("logPayment " + productId + " " + productName + " x" + quantity + " " + price + " " + currency
                + " " + transactionId + " " + params);
    }
}
