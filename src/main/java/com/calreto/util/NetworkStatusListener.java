package com.calreto.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

/**
 * Sends message `what` to the handler with arg1 = 1 when the device is connected and 0 when not,
 * once on start and again on each connectivity change until stop.
 */
public class NetworkStatusListener {
	private static Context mContext = null;
	private static BroadcastReceiver mReceiver = null;

	public static void start(Context context, final Handler handler, final int what) {
		stop();
		mContext = context;
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				handler.obtainMessage(what, (info != null && info.isConnected()) ? 1 : 0, 0).sendToTarget();
			}
		};
		context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		mReceiver.onReceive(context, null);
	}

	public static void stop() {
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
}
