/*
 * Drives full-screen interstitial ads for a native host across the AdMob and Chartboost SDKs,
 * keeping an ordered list of enabled providers built from a comma-separated string. The static
 * initAd, show and prepare entry points post work to the UI thread of the Activity given to
 * onCreate, which must run first. Loading walks the list, moving to the next provider each time
 * one reports a load failure, and showing rotates through the slots starting after the last one
 * shown. Provider callbacks feed back into the same state: a pending-show flag makes a finished
 * load display at once, and a close triggers a hide plus the next preload.
 */
package com.calreto.ad;

import android.app.Activity;

import com.calreto.util.AMGNativeWrapper;
import com.calreto.util.AMGUtil;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AMGInterstitialAdManager
{
	/**
	 * Single shared manager; get() creates it lazily, and onCreate replaces it with the instance
	 * it runs on.
	 */
	static public AMGInterstitialAdManager mAdMgr = null;
	static public AMGInterstitialAdManager get()
	{
		if (mAdMgr == null)
		{
			mAdMgr = new AMGInterstitialAdManager();
		}
		
		return mAdMgr;
	}
	
	/**
	 * Static, so shared by every instance: the Activity used for UI-thread posting and SDK
	 * creation, the one AdMob interstitial, and the hide-on-no-ad setting.
	 */
	static private Activity mAct = null;
	static private InterstitialAd admobInterstitialAdView = null;
	static private boolean bHideOnNoAd = false;
	
	/**
	 * Implemented in native code; called after an ad is displayed and when the interstitial is
	 * hidden or cannot be shown.
	 */
	public static native void nativeSetInterstitialDisplayed();
	public static native void nativeSetInterstitialHide();

	public void onCreate(Activity act)
	{
		mAct = act;
		mAdMgr = this;
	}
	
	/* settings */

	final private int AD_ADMOB = 0;
	final private int AD_AMAZON = 1;
	final private int AD_CHARTBOOST = 7;
	final private int AD_MAX = 8;	// 1 more than the last ad type index

	/**
	 * Holds enabled provider IDs in listed order without duplicates; only the first enabledAdCount
	 * entries are read, so stale values past it are ignored. Capacity is AD_MAX-1, that is 7.
	 */
	private int []enabledAds = new int[AD_MAX-1]; 
	/**
	 * Index into enabledAds of the provider last shown; -1 means none shown since the list was
	 * rebuilt.
	 */
	private int currentAdProvSlot = -1;
	private int enabledAdCount = 0;
	private boolean bIsShowingAd = false;
	/**
	 * Set when a show is asked with nothing cached, so the next load-success callback shows the
	 * ad; cleared by hideInterstitial.
	 */
	private boolean bShowAdOnLoaded = false;

	/**
	 * A linear scan keeps the list duplicate-free; a provider beyond the capacity is not added.
	 */
	private void insertEnabledAd(int adprov)
	{
		// insert adprov to enablAds, if not in enabled ads list
		boolean bfound = false;
		for (int i = 0; i < enabledAdCount; i++)
		{
			if (enabledAds[i] == adprov)
			{
				// found
				bfound = true;
				break;
			}
		}
		if (!bfound)
		{
			if (enabledAdCount < AD_MAX-1)
			{
				// not found, insert
				enabledAds[enabledAdCount++] = adprov;
			}
			else
			{
				// reached the max count, cannot add
			}
		}
	}
	private String lastProviders = new String();
	public void initAdProviders(String adproviders)
	{
		AMGUtil.PrintLog("initAdProviders: " + adproviders);
		// Skips rebuilding when the same string arrives again, so repeated init calls do not reset
		// the rotation or re-request ads.
		if (!lastProviders.equals(adproviders))
		{
			lastProviders = adproviders;
			for (int i = 0; i < AD_MAX-1; i++)
			{
				enabledAds[i] = 0;
			}
			enabledAdCount = 0;
			currentAdProvSlot = -1;
			
			// Tokens must match exactly, so order in the string becomes order in enabledAds; e.g.
			// "chartboost,admob" gives [7, 0]. Unknown names are skipped. The create methods
			// insert into the list and reuse SDK objects built earlier.
			String[] adprovs = adproviders.split(",");
			for (String ad : adprovs)
			{
				if (ad.equals("admob"))
				{
					createAdMob();
				}
				else if (ad.equals("chartboost"))
				{
					createChartboost();
				}
				else
				{
					// no such ad provider
				}
			}
			
			loadNextAd(-1, false);
		}
		else
		{
			AMGUtil.PrintLog("initAdProviders: same providers");
		}
	}
	/**
	 * Counts consecutive chained load failures since the last fresh request; loadNextAd stops once
	 * it reaches enabledAdCount.
	 */
	private int loadNextAdCount = 0;
	
	private boolean moveToNextAdProvider()
	{
		// moves currentAdProvSlot to the next enabled ads slot
		// return whether the move is done
		boolean bresult = false;
		
		if(enabledAdCount > 0)
		{
			// Wraps around; e.g. with two providers the slot goes -1 to 0, 0 to 1, 1 to 0.
			currentAdProvSlot = (currentAdProvSlot + 1) % enabledAdCount;
			bresult = true;
		}
		return bresult;
	}
	private static boolean bIsRoundRobin = true;
	/**
	 * curadprov is the provider whose load just failed, or -1 for a fresh request, and the
	 * provider after it is requested. Example with [admob, chartboost]: a fresh call with slot -1
	 * loads admob; admob fails, the count becomes 1, chartboost is next; chartboost fails, the
	 * count becomes 2, equal to the provider count, so the chain stops and any pending show is
	 * hidden.
	 */
	private void loadNextAd(int curadprov, boolean isChainedReq)
	{
		if (enabledAdCount == 0)
		{
			AMGUtil.PrintLogError("loadNextAd(interstitial): no enabled ad count");
			// A show waiting for a load must be ended, since no ad will arrive to display.
			if (bShowAdOnLoaded)
			{
				hideInterstitial(false);
			}
			return;
		}
		
		if (isChainedReq)
		{
			loadNextAdCount++;
		}
		else
		{
			loadNextAdCount = 0;
		}
		
		if (curadprov == -1)
		{
			// first call
			
			AMGUtil.PrintLog("loadNextAd(interstitial): prepare first ad, current slot = "+currentAdProvSlot);
			if (!bIsRoundRobin)
			{
				// in non round robin mode, choose the first ad provider: the slot goes back to -1,
				// so the preload and the next show start at enabledAds[0]
				currentAdProvSlot = -1;
			}
			// The slot stays -1 until the first show, so the first preload always targets
			// enabledAds[0]. In round robin mode later preloads start from the provider last
			// shown, which means the first one tried is the next in rotation.
			if (currentAdProvSlot == -1)
			{
				// prepare first ad and exit 
				loadInterstitial(enabledAds[0]);
				return;
			}
			else
			{
				// prepare ads starting from the currentAdProvSlot
				curadprov = enabledAds[currentAdProvSlot];
			}
		}
		
		if (loadNextAdCount >= enabledAdCount)
		{
			AMGUtil.PrintLogError("loadNextAd(interstitial): all providers have no ad");
			loadNextAdCount = 0;
			if (bShowAdOnLoaded)
			{
				hideInterstitial(false);
			}
			return;
		}
		
		// If curadprov is no longer in the list, nothing is loaded.
		for (int i = 0; i < enabledAdCount; i++)
		{
			if (enabledAds[i] == curadprov)
			{
				int nextadprov = (i + 1) % enabledAdCount;
				loadInterstitial(enabledAds[nextadprov]);
				break;
			}
		}
	}
	private void loadInterstitial(int adprov)
	{
		switch(adprov)
		{
			case AD_ADMOB:
				loadAdmob();
				break;
			case AD_CHARTBOOST:
				loadChartboost();
				break;
			default:
				// A provider with no load case counts as a failed load, so the chain moves on
				// instead of stalling.
				loadNextAd(adprov, true);
		}
	}
	/**
	 * True if any enabled provider has an ad cached, checked in list order.
	 */
	private boolean checkAdReady()
	{
		for (int i = 0; i < enabledAdCount; i++)
		{
			switch (enabledAds[i])
			{
				case AD_ADMOB:
					if (isAdmobReady())
					{
						return true;
					}
					break;
				case AD_CHARTBOOST:
					if (isChartboostReady())
					{
						return true;
					}
					break;
				default:
					break;
			}
		}
		return false;
	}
	private void showInterstitial(boolean bFirstCall)
	{
		if (!AMGNativeWrapper.CheckNetworkIsOn())
		{
			// if network is down, do not request ad
			AMGUtil.PrintLogError("showInterstitial: network is down");
			hideInterstitial(false);
			return;
		}
		AMGUtil.PrintLogError("showInterstitial: ad provier count " + enabledAdCount + ", start index " + currentAdProvSlot);
		if (checkAdReady())
		{
			bIsShowingAd = true;
			
			boolean result = false;
			// Tries each provider at most once, starting after the last shown slot, so a ready ad
			// at any slot is found; on success currentAdProvSlot is left on the provider shown.
			for (int i = 0; i < enabledAdCount; i++)
			{
				if (result)
				{
					break;
				}
				// move to next ad provider and show
				if (!moveToNextAdProvider())
				{
					AMGUtil.PrintLogError("showInterstitial: moveToNextAdProvider failed");
					hideInterstitial(false);
					return;
				}
				switch (enabledAds[currentAdProvSlot])
				{
					case AD_ADMOB:
						result = showAdmob();
						break;
					case AD_CHARTBOOST:
						result = showChartboost();
						break;
					default:
						result = false;
						break;
				}
			}
			// On success the next ad is preloaded at once so a later show has something cached.
			if (result)
			{
				// preload next ad
				loadNextAd(-1, false);
				nativeSetInterstitialDisplayed();
			}
			else
			{
				hideInterstitial(false);
			}
		}
		else
		{
			AMGUtil.PrintLogError("showInterstitial: no ad ready, initiate request");
			if (bHideOnNoAd)
			{
				hideInterstitial(false);
				return;
			}
			else
			{
				// Instead of failing, the show is left pending: the load callbacks see this flag
				// and display the ad once it is cached.
				bShowAdOnLoaded = true;
			}
			loadNextAd(-1, false);
		}
	}
	/**
	 * Clears both show flags so a late load callback does not display an ad; bLoadNextAd is true
	 * only from the close callbacks, which preload a replacement.
	 */
	private void hideInterstitial(boolean bLoadNextAd)
	{
		bIsShowingAd = false;
		bShowAdOnLoaded = false;
		if (bLoadNextAd)
		{
			loadNextAd(-1, false);
		}
		nativeSetInterstitialHide();
		AMGUtil.PrintLog("hideInterstitial: loadnextad "+bLoadNextAd);
	}

	/* admob */
	private void createAdMob()
	{	
		// The AdMob object and its listener are built once and kept across provider changes; later
		// inits only re-enable it.
		if (admobInterstitialAdView != null)
		{
			// already created
			insertEnabledAd(AD_ADMOB);
		}
		else
		{
			AMGAdmob.initAdmob();

			String adunitid = AMGUtil.getMetaData("ADMOB_INTERSTITIAL_UNITID");
			if (adunitid.equals(""))
			{
				adunitid = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
			}
			admobInterstitialAdView = new InterstitialAd(mAct);
			admobInterstitialAdView.setAdUnitId(adunitid);
			admobInterstitialAdView.setAdListener(new AdListener() {
			    @Override
			    public void onAdLoaded() {
			        // The flag is cleared before showing so a second load event cannot show again.
			        if(bShowAdOnLoaded)
			        {
			        	bShowAdOnLoaded = false;
			        	showAdmob();
			        }
			    }
			    @Override
			    public void onAdFailedToLoad(int errorCode) {
			    	AMGUtil.PrintLog("AMGInterstitialAdManager.onAdFailedToLoad");
			        // Hands off to the provider after AdMob, counting one more chained failure.
			        loadNextAd(AD_ADMOB, true);
			    }
			    @Override
			    public void onAdClosed() {
			        AMGUtil.PrintLog("AMGInterstitialAdManager.onAdClosed");
			        hideInterstitial(true);
			    }
			});
			
			insertEnabledAd(AD_ADMOB);
			
			AMGUtil.PrintLog("AMGInterstitialAdManager.Interstitial: admob created "+adunitid);
		}
	}
	private void loadAdmob()
	{
		// The request is posted to the UI thread and skipped while an ad is already loaded.
		mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {

				if (admobInterstitialAdView != null &&
					isAdmobReady() == false)
				{
					AdRequest adRequest = new AdRequest.Builder()
					.tagForChildDirectedTreatment(AMGAdmob.tagForChildDirectedTreatment)
					.build();
					admobInterstitialAdView.loadAd(adRequest);
				}
            }
		});
	}
	private boolean isAdmobReady()
	{
		return (admobInterstitialAdView != null && admobInterstitialAdView.isLoaded());
	}
	private boolean showAdmob()
	{
		boolean bshow = false;
		if (isAdmobReady())
		{
			admobInterstitialAdView.show();
			nativeSetInterstitialDisplayed();
			AMGUtil.PrintLog("AMGInterstitialAdManager.showAdmob: show");
			bshow = true;
		}
		else
		{
			AMGUtil.PrintLog("AMGInterstitialAdManager.showAdmob: no ad");
		}
		return bshow;
	}
	private static boolean bChartboostCreated = false;
	/* chartboost */
	public void createChartboost()
	{
		// The static flag means Chartboost setup happens once; later inits only re-enable it.
		if (bChartboostCreated)
		{
			insertEnabledAd(AD_CHARTBOOST);
		}
		else
		{
			bChartboostCreated = true;
			
			AMGChartBoost.create(mAct);
			AMGChartBoost.setInterstitialDelegate(new ChartboostDelegate()
			{
				@Override
				public void didCacheInterstitial(String location)
				{
					if (bShowAdOnLoaded)
					{
						// ad is already cached
						bShowAdOnLoaded = false;
						showChartboost();
					}
				}
			    @Override
			    public void	didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
			    {
			    	loadNextAd(AD_CHARTBOOST, true);
			    }
				@Override
				public void	didDismissInterstitial(String location)
				{
				}

				@Override
				public void	didCloseInterstitial(String location)
				{
			        // Closing hides and preloads the next ad, as the AdMob close does.
			        hideInterstitial(true);
				}

				@Override
				public void	didClickInterstitial(String location)
				{
				}

				@Override
				public void	didDisplayInterstitial(String location)
				{
				}
			});
			insertEnabledAd(AD_CHARTBOOST);
		}
	}
	private boolean isChartboostReady()
	{
		return (bChartboostCreated == true && AMGChartBoost.hasInterstitial());
	}
	private boolean showChartboost()
	{
		// Native code is notified only when the SDK reports the ad shown.
		boolean result = AMGChartBoost.showInterstitial();
		if (result)
		{
			nativeSetInterstitialDisplayed();
		}
		return result;
	}
	private void loadChartboost()
	{
		AMGChartBoost.prepareInterstitial();
	}

	public static void initAd(final String adproviders)
	{
		// Does nothing before a manager exists; mAct must have been set by onCreate, since the
		// work is posted to its UI thread.
		if (mAdMgr != null)
		{
			mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	AMGInterstitialAdManager.mAdMgr.initAdProviders(adproviders);
                }
            });
		}
	}
    public static void show(final boolean isVisible)
    {
    	if (mAdMgr != null)
		{
			mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                	// A false value hides without preloading.
                	if (isVisible)
                	{
                		AMGInterstitialAdManager.mAdMgr.showInterstitial(true);
            		}
                	else
                	{
                		AMGInterstitialAdManager.mAdMgr.hideInterstitial(false);
            		}
                }
            });
		}
	}
    public static void prepare()
    {
    	if (mAdMgr != null)
		{
			mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	// Requests a load only when no provider has an ad cached, so a ready ad is
                	// kept.
                	if(!AMGInterstitialAdManager.mAdMgr.checkAdReady())
                	{
                		AMGUtil.PrintLog("prepare: no ad ready, request it now");
                		AMGInterstitialAdManager.mAdMgr.loadNextAd(-1, false);
                	}
                	else
                	{
                		AMGUtil.PrintLog("prepare: ad ready");
                	}
                }
            });
		}
    }
    /**
     * Read at the next fresh load; with round robin off, each preload restarts at the first
     * provider.
     */
    public static void setRoundRobinMode(boolean isRoundRobin)
    {
    	bIsRoundRobin = isRoundRobin;
    }
    /**
     * When set, a show with nothing cached hides at once instead of waiting for a load.
     */
    public static void setHideOnNoAd(boolean hideOnNoAd)
    {
    	bHideOnNoAd = hideOnNoAd;
    }
}
