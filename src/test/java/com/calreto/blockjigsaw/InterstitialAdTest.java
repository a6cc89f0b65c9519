/*
 * Checks the interstitial manager's provider rotation, its network and no-ad rules, and the back
 * key through MainActivity. Each ad shows as an AlertDialog titled with its provider, and its
 * positive button closes it. The game hears nativeSetInterstitialDisplayed on show, and
 * nativeSetInterstitialHide on close or when nothing can be shown. initAd takes a comma-separated
 * provider list; most tests run the main looper after it so the first loads finish before show.
 */
package com.calreto.blockjigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.calreto.ad.AMGInterstitialAdManager;
import com.chartboost.sdk.Chartboost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    private static final String DISPLAYED = "nativeSetInterstitialDisplayed";
    private static final String HIDE = "nativeSetInterstitialHide";
    private ActivityController<MainActivity> game;

    /** The ad state lives in statics, which outlive a test: start each test from a fresh process's. */
    @Before
    public void launch() {
        // Clearing the manager, the AdMob view, the Chartboost-created flag and Chartboost's
        // cached locations makes initAd and the first loads run again in every test.
        ReflectionHelpers.setStaticField(AMGInterstitialAdManager.class, "mAdMgr", null);
        ReflectionHelpers.setStaticField(AMGInterstitialAdManager.class, "admobInterstitialAdView", null);
        ReflectionHelpers.setStaticField(AMGInterstitialAdManager.class, "bChartboostCreated", false);
        ReflectionHelpers.<Set<String>>getStaticField(Chartboost.class, "sCached").clear();
        // Both modes are static too, so each test starts with round robin on and hide-on-no-ad
        // off.
        AMGInterstitialAdManager.setRoundRobinMode(true);
        AMGInterstitialAdManager.setHideOnNoAd(false);
        game = GameHost.launch();
    }

    @After
    public void close() {
        GameHost.close(game);
    }

    /** Shows an ad and closes it; returns the title of the ad shown. */
    private static String showAndClose() {
        AMGInterstitialAdManager.show(true);
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        String title = shadowOf(ad).getTitle().toString();
        // Clicking the positive button closes the ad; idle lets the close and the next load run
        // before the following show.
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHost.idle();
        return title;
    }

    @Test
    public void initAdShowsAnAdAndItsCloseHides() {
        AMGInterstitialAdManager.initAd("admob,chartboost");
        GameHost.idle();
        AMGInterstitialAdManager.show(true);
        assertTrue(GameHost.told().contains(DISPLAYED));
        assertFalse(GameHost.told().contains(HIDE));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHost.idle();
        assertTrue(GameHost.told().contains(HIDE));
    }

    @Test
    public void providersRotateOnSuccessiveShows() {
        AMGInterstitialAdManager.initAd("admob,chartboost");
        GameHost.idle();
        // With round robin each show moves to the next provider in the initAd list and wraps:
        // AdMob, Chartboost, AdMob.
        assertEquals("AdMob", showAndClose());
        assertEquals("Chartboost", showAndClose());
        assertEquals("AdMob", showAndClose());
    }

    @Test
    public void firstProviderLeadsWithoutRoundRobin() {
        AMGInterstitialAdManager.setRoundRobinMode(false);
        AMGInterstitialAdManager.initAd("admob,chartboost");
        GameHost.idle();
        // Without round robin the first listed provider is shown again.
        assertEquals("AdMob", showAndClose());
        assertEquals("AdMob", showAndClose());
    }

    @Test
    public void showWithoutNetworkHides() {
        AMGInterstitialAdManager.initAd("admob,chartboost");
        GameHost.setNetwork(false);
        // Offline, show hides at once and nothing is displayed.
        AMGInterstitialAdManager.show(true);
        assertTrue(GameHost.told().contains(HIDE));
        assertFalse(GameHost.told().contains(DISPLAYED));
    }

    @Test
    public void showWithNoAdReadyWaitsForTheLoad() {
        AMGInterstitialAdManager.initAd("admob,chartboost");
        AMGInterstitialAdManager.show(true);
        // No idle yet, so no ad has loaded; show waits and displays once the load completes.
        assertFalse(GameHost.told().contains(DISPLAYED));
        GameHost.idle();
        assertTrue(GameHost.told().contains(DISPLAYED));
    }

    @Test
    public void showWithNoAdReadyHidesWhenAsked() {
        AMGInterstitialAdManager.setHideOnNoAd(true);
        AMGInterstitialAdManager.initAd("admob,chartboost");
        AMGInterstitialAdManager.show(true);
        GameHost.idle();
        // With hide-on-no-ad set, the same unloaded show hides instead of waiting.
        assertTrue(GameHost.told().contains(HIDE));
        assertFalse(GameHost.told().contains(DISPLAYED));
    }

    @Test
    public void failuresStopAfterEveryProviderFailedOnce() {
        GameHost.setNetwork(false);
        AMGInterstitialAdManager.initAd("admob,chartboost");
        GameHost.idle();
        // Offline, each provider fails once and loading stops: the summary line is logged once and
        // the Ads tag holds one entry.
        assertEquals(1, Collections.frequency(GameHost.logged(MainActivity.TAG), "loadNextAd(interstitial): all providers have no ad"));
        assertEquals(1, GameHost.logged("Ads").size());
    }

    @Test
    public void unknownProviderHidesAShow() {
        AMGInterstitialAdManager.initAd("nosuchads");
        GameHost.idle();
        AMGInterstitialAdManager.show(true);
        assertTrue(GameHost.told().contains(HIDE));
        // An unknown name enables no provider, so show hides and the load logs that no ad is
        // enabled.
        assertTrue(GameHost.logged(MainActivity.TAG).contains("loadNextAd(interstitial): no enabled ad count"));
    }

    @Test
    public void sameProvidersTwiceLoadOnce() {
        AMGInterstitialAdManager.initAd("admob,chartboost");
        AMGInterstitialAdManager.initAd("admob,chartboost");
        GameHost.idle();
        // A repeat initAd with the same list is logged and skipped, so loading starts only once.
        assertTrue(GameHost.logged(MainActivity.TAG).contains("initAdProviders: same providers"));
        assertEquals(1, GameHost.logged("Ads").size());
    }

    @Test
    public void backKeyClosesAShowingChartboostAdFirst() {
        AMGInterstitialAdManager.initAd("chartboost");
        GameHost.idle();
        AMGInterstitialAdManager.show(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

        // While a Chartboost ad shows, onKeyUp returns true, and the back key closes the ad and
        // sends hide without reaching the game.
        assertTrue(game.get().onKeyUp(KeyEvent.KEYCODE_BACK, back));
        GameHost.idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(GameHost.told().contains(HIDE));
        assertFalse(GameHost.told().contains("nativeOnKeyBackPressed"));

        // With no ad showing, the next back key goes to the game.
        game.get().onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(GameHost.told().contains("nativeOnKeyBackPressed"));
    }
}
