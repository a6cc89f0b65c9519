/*
 * Checks, under Robolectric, what a launch through GameHost.launch leaves behind. It looks at the
 * init flag and the native messages, the billing and ad managers, and the immersive full-screen
 * flags. It also checks that a home-screen shortcut broadcast is sent once across two launches.
 * Each test hands what it launched to GameHost.close.
 */
package com.calreto.blockjigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calreto.ad.AMGInterstitialAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchRunsTheDeferredInit() {
        ActivityController<MainActivity> game = GameHost.launch();
        MainActivity activity = game.get();

        assertTrue(activity.mbInitComplete);
        assertTrue(GameHost.told().contains("nativeSetAndroidType 100"));
        assertTrue(GameHost.told().contains("nativeInitComplete"));
        assertEquals("init", GameHost.logged("FMOD").get(0));
        assertNotNull(MainActivity.mIAPHandler);
        assertNotNull(AMGInterstitialAdManager.mAdMgr);
        // The visibility is masked so that other flags on the decor view don't matter; the
        // sticky-immersive and full-screen bits must both be set.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN,
                flags & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN));
        GameHost.close(game);
    }

    @Test
    public void shortcutIsInstalledOnce() {
        // Two full launch and close cycles run in one test, yet only one INSTALL_SHORTCUT
        // broadcast may be found, so the second launch must not send it again.
        GameHost.close(GameHost.launch());
        GameHost.close(GameHost.launch());
        List<Intent> shortcuts = new ArrayList<Intent>();
        // The broadcasts are read from the Robolectric shadow of the application, which records
        // every intent sent during this test.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                shortcuts.add(sent);
            }
        }
        assertEquals(1, shortcuts.size());
        assertEquals("Block Puzzle", shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }
}
