package com.calreto.ad;

import android.app.Activity;

import com.calreto.util.AMGUtil;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

/**
 * Chartboost for the interstitial rotation and the back key. Chartboost is started once; each
 * create hands it the current activity.
 */
public class AMGChartBoost {
	private static final String LOCATION = "Default";
	private static Activity mAct = null;
	private static boolean mStarted = false;

	public static void create(Activity act) {
		mAct = act;
		if (!mStarted) {
			mStarted = true;
			String appId = AMGUtil.getMetaData("CHARTBOOST_APP_ID");
			String appSignature = AMGUtil.getMetaData("CHARTBOOST_APP_SIGNATURE");
			Chartboost.startWithAppId(act, appId, appSignature);
		}
		Chartboost.onCreate(act);
	}

	public static void onStart() {
		if (mAct != null) Chartboost.onStart(mAct);
	}

	public static void onResume() {
		if (mAct != null) Chartboost.onResume(mAct);
	}

	public static void onPause() {
		if (mAct != null) Chartboost.onPause(mAct);
	}

	public static void onStop() {
		if (mAct != null) Chartboost.onStop(mAct);
	}

	public static void onDestroy() {
		if (mAct != null) Chartboost.onDestroy(mAct);
	}

	/** Returns true when a showing Chartboost ad took the back key. */
	public static boolean onBackPressed() {
		return Chartboost.onBackPressed();
	}

	public static void setInterstitialDelegate(ChartboostDelegate delegate) {
		Chartboost.setDelegate(delegate);
	}

	public static boolean hasInterstitial() {
		return Chartboost.hasInterstitial(LOCATION);
	}

	/** Shows the cached interstitial; returns true when one was shown. */
	public static boolean showInterstitial() {
		if (!hasInterstitial()) {
			return false;
		}
		Chartboost.showInterstitial(LOCATION);
		return true;
	}

	public static void prepareInterstitial() {
		Chartboost.cacheInterstitial(LOCATION);
	}
}
