/*
 * Keeps all state in static fields, so startWithAppId or onCreate must run before
 * cacheInterstitial or showInterstitial, which use the stored activity. showInterstitial uses up a
 * cached location, and the delegate hears didDisplayInterstitial right after the dialog opens.
 * onStart, onResume, onPause and onStop do nothing in this stub.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost SDK (an ad service, not rebuilt). An interstitial caches
 * asynchronously when the device has a network and fails with INTERNET_UNAVAILABLE when not; shown,
 * it is a placeholder dialog on the current activity, and closing it (or the back key) reports
 * dismiss and close to the delegate.
 */
public class Chartboost {
    private static Activity sActivity;
    private static ChartboostDelegate sDelegate;
    private static final Set<String> sCached = new HashSet<String>();
    private static Dialog sShowing;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i("Chartboost", "startWithAppId " + appId);
        sActivity = activity;
    }

    public static void onCreate(Activity activity) {
        sActivity = activity;
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        if (sShowing != null) {
            sShowing.dismiss();
        }
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        sDelegate = delegate;
    }

    public static boolean hasInterstitial(String location) {
        return sCached.contains(location);
    }

    public static void cacheInterstitial(final String location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager cm = (ConnectivityManager) sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    sCached.add(location);
                    if (sDelegate != null) sDelegate.didCacheInterstitial(location);
                } else if (sDelegate != null) {
                    sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INTERNET_UNAVAILABLE);
                }
            }
        });
    }

    public static void showInterstitial(final String location) {
        if (!sCached.remove(location)) {
            return;
        }
        sShowing = new AlertDialog.Builder(sActivity)
                .setTitle("Chartboost")
                .setMessage("Interstitial ad")
                .setPositiveButton("Close", null)
                .create();
        sShowing.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sShowing = null;
                if (sDelegate != null) {
                    sDelegate.didDismissInterstitial(location);
                    sDelegate.didCloseInterstitial(location);
                }
            }
        });
        sShowing.show();
        if (sDelegate != null) sDelegate.didDisplayInterstitial(location);
    }

    /** Closes a showing ad; returns true when there was one. */
    public static boolean onBackPressed() {
        if (sShowing == null) {
            return false;
        }
        sShowing.dismiss();
        return true;
    }
}
