/*
 * A load that succeeds sets mLoaded and show clears it, so each load allows one show. mListener is
 * called without a null check, so unlike Google Mobile Ads this stub needs a listener set before
 * loadAd.
 */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' interstitial (an ad service, not rebuilt). An ad loads
 * asynchronously when the device has a network and fails with ERROR_CODE_NETWORK_ERROR when not;
 * shown, it is a placeholder dialog whose closing reports onAdClosed.
 */
public class InterstitialAd {
    private final Context mContext;
    private String mAdUnitId;
    private AdListener mListener;
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(final AdRequest request) {
        Log.i("Ads", "loadAd " + mAdUnitId + " childDirected " + request.childDirected);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    mLoaded = true;
                    mListener.onAdLoaded();
                } else {
                    mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        new AlertDialog.Builder(mContext)
                .setTitle("AdMob")
                .setMessage("Interstitial ad " + mAdUnitId)
                .setPositiveButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mListener.onAdClosed();
                    }
                })
                .show();
    }
}
