package com.calreto.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * The game's callbacks and the messages MainActivity leaves to it. The connected state comes from
 * NetworkStatusListener through HANDLER_NETSTATUS_CHANGE (arg1 is 1 when connected).
 */
public class AMGNativeWrapper {
	private static boolean mNetworkOn = false;

	public static native void nativeNotifyInstallReferrer(String action, String param, String userkey, String referrer);
	public static native void nativeNotifyCustomUrl(String action, String param, String userkey, String referrer);
	public static native void nativeSetAndroidType(int type);
	public static native void nativeOnKeyBackPressed();
	public static native void nativeWebViewClosed();
	// Hands the web page's requests ("close_web", "open_url", ...) to the game.
	public static native void SendMsg(String msg, String param);

	public static void Init(Activity act, Handler handler) {
	}

	public static void onPause() {
	}

	public static void onStop() {
	}

	public static void onResume() {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static void handleMessage(Message msg) {
		if (msg.what == AMGMsg.HANDLER_NETSTATUS_CHANGE) {
			mNetworkOn = (msg.arg1 == 1);
			AMGUtil.PrintLog("handleMessage: network on " + mNetworkOn);
		}
	}

	public static boolean CheckNetworkIsOn() {
		return mNetworkOn;
	}
}
