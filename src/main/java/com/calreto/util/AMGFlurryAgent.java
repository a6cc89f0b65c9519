/*
 * Wraps the Flurry analytics SDK in static methods that share one app key, one activity and one
 * parameter map. onCreate settles the key, stores the activity and builds the agent. The session
 * methods later reuse that stored activity, so onCreate has to run first. Event parameters are
 * collected by logEventParam, then handed over and cleared by the next logEvent or endlogEvent.
 * The mAnalEnabled flag gates every SDK call, and mLogEnabled also gates the event calls.
 */
package com.calreto.util;

import android.app.Activity;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class AMGFlurryAgent {
    public static String mFlurryAppKey = "YOUR_FLURRY_APP_KEY";
    public static boolean mAnalEnabled = true;
    public static boolean mLogEnabled = true;
    public static Activity mAct = null;

    /**
     * Pending parameters shared by all events; a key set twice keeps its last value, and the
     * HashMap is not synchronized.
     */
    static Map<String, String> mParams = new HashMap<String, String>();

    // A FLURRY_APP_ID meta-data entry overrides the default key
    public static void onCreate(Activity act) {
        String appKey = AMGUtil.getMetaData("FLURRY_APP_ID");
        if (appKey != null && !appKey.equals("")) {
            mFlurryAppKey = appKey;
            Log.d("Flurry", "AMGFlurryAgen: using key in META " + appKey);
        }
        // Kept for onStartSession and onEndSession; until onCreate runs it is null and they hand
        // null to the SDK.
        mAct = act;
        if (mAnalEnabled) {
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withCaptureUncaughtExceptions(true)
                    .withContinueSessionMillis(10)
                    .withLogLevel(Log.VERBOSE)
                    .build(act, mFlurryAppKey);
        }
    }

    public static void setAppKey(String appKey) {
        mFlurryAppKey = appKey;
    }

    public static void setVersionName(String ver) {
        if (mAnalEnabled) FlurryAgent.setVersionName(ver);
    }

    public static void onStartSession() {
        if (mAnalEnabled) {
            FlurryAgent.setLogEvents(mLogEnabled);
            FlurryAgent.setCaptureUncaughtExceptions(true);
            FlurryAgent.onStartSession(mAct, mFlurryAppKey);
        }
    }

    public static void onEndSession() {
        if (mAnalEnabled) FlurryAgent.onEndSession(mAct);
    }

    public static void setUserId(String userNick) {
        if (mAnalEnabled) {
            // Null or empty nicks are not sent.
            if (userNick != null && !userNick.equals(""))
                FlurryAgent.setUserId(userNick);
        }
    }

    public static void logEvent(String eventName, boolean timedEvent) {
        if (mAnalEnabled && mLogEnabled) {
            FlurryAgent.logEvent(eventName, mParams, timedEvent);
            // Clearing after each send keeps one event's parameters out of the next; when logging
            // is off the map is left as it was.
            mParams.clear();
        }
    }

    public static void endlogEvent(String eventName) {
        if (mAnalEnabled && mLogEnabled) {
            FlurryAgent.endTimedEvent(eventName);
            mParams.clear();
        }
    }


    public static void logEventParam(String key, String val) {
        if (mAnalEnabled && mLogEnabled) {
            // Parameters given while logging is off are dropped, not queued for later.
            mParams.put(key, val);
        }
    }

    public static void clearLogEventParam() {
        mParams.clear();
    }

    public static void onPageView() {
        if (mAnalEnabled) FlurryAgent.onPageView();
    }
}
