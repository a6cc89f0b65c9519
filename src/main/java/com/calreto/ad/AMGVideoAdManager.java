package com.calreto.ad;

import android.app.Activity;

/**
 * Rewarded video ads follow the activity's lifecycle; get() creates the manager on first use,
 * since onStart runs before initAd. No video network is set up, so the hooks have nothing to do.
 */
public class AMGVideoAdManager {
	private static AMGVideoAdManager mMgr = null;

	public static AMGVideoAdManager get() {
		if (mMgr == null) {
			mMgr = new AMGVideoAdManager();
		}
		return mMgr;
	}

	public void onCreate(Activity act) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void shutdown() {
	}
}
