package com.calreto.ad;

import android.app.Activity;

import com.calreto.util.AMGUtil;

/**
 * AdMob setup shared by the ad managers. tagForChildDirectedTreatment goes into every request.
 */
public class AMGAdmob {
	public static boolean tagForChildDirectedTreatment = false;
	private static boolean mInited = false;

	public static void onCreate(Activity act) {
	}

	public static void initAdmob() {
		if (!mInited) {
			mInited = true;
			AMGUtil.PrintLog("AMGAdmob.initAdmob: child directed " + tagForChildDirectedTreatment);
		}
	}
}
