/*
 * Sends analytics events to both Flurry, through AMGFlurryAgent, and the Firebase Analytics
 * instance held on MainActivity, then writes a debug log line; payments go to Flurry only.
 * MainActivity.mFirebaseAnalytics must be set before any of these methods runs.
 */
package com.calreto.util;

import android.os.Bundle;

import com.calreto.blockjigsaw.MainActivity;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class AMGAnal {

	 public static void FirstTimeExperience( String KeyName )
	 {
         AMGFlurryAgent.logEvent(KeyName, false);
		 // "appstart" and "login" map to the Firebase events app_open and login; any other key
		 // passes through unchanged.
		 if(KeyName.equals("appstart")) {
			 MainActivity.mFirebaseAnalytics.logEvent("app_open", null);
		 } else if(KeyName.equals("login")) {
			 MainActivity.mFirebaseAnalytics.logEvent("login", null);
		 } else {
			 MainActivity.mFirebaseAnalytics.logEvent(KeyName, null);
		 }
		 AMGUtil.PrintLog("Adbrix:FTE: " + KeyName);
	 }

	 public static void Retention1( String KeyName )
	 {
		 AMGFlurryAgent.logEvent(KeyName, false);
		 MainActivity.mFirebaseAnalytics.logEvent(KeyName, null);
		 AMGUtil.PrintLog("Adbrix:Retention1: " + KeyName);
	 }

	 public static void Retention2( String KeyName, String Detail )
	 {
		 AMGFlurryAgent.logEventParam(KeyName, Detail);
		 // Detail is always sent under the parameter key logintype, whatever the event name.
		 Bundle bundle = new Bundle(); bundle.putString("logintype", Detail);
		 MainActivity.mFirebaseAnalytics.logEvent(KeyName, bundle);
		 AMGUtil.PrintLog("Adbrix:Retention2: " + KeyName + ", " + Detail);
	 }

	 // 결제 기록 (Flurry)
	 public static void LogPayment( String OrderID,
			 String ProductID,
			 String ProductName,
			 double Price, int Quantity)
	 {
        AMGUtil.PrintLog(String.format("Adbrix:LogPayment: orderId %s, pid %s, price %f", OrderID, ProductID, Price));

        HashMap<String, String> appEvtParam = new HashMap<String, String>();

        // The price is always reported in KRW, with an empty parameter map.
        FlurryAgent.logPayment(ProductID, ProductName, Quantity, Price, "KRW", OrderID, appEvtParam);
	}
}
