/*
 * Drives MainActivity through pause, resume, keyguard unlock, the exit message and connectivity
 * changes with Robolectric's ActivityController. It checks the effects through the wake lock,
 * AMGNativeWrapper's network flag, GameHost.logged and counts of strings in GameHost.told(). Exact
 * counts matter because the launch already adds some messages: launch, pause and resume give two
 * nativeResumeSound entries, not one.
 */
package com.calreto.blockjigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;

import com.calreto.util.AMGMsg;
import com.calreto.util.AMGNativeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    /**
     * Counts exact matches only, so a message carrying extra argument text is not counted.
     */
    private static int count(String msg) {
        return Collections.frequency(GameHost.told(), msg);
    }

    @Test
    public void pauseAndResumeFollowTheActivity() {
        ActivityController<MainActivity> game = GameHost.launch();
        // Takes the wake lock the shadow power manager created last, which must be held right
        // after launch.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        game.pause();
        assertFalse(lock.isHeld());
        assertEquals(1, count("nativePauseSound"));
        // The network goes off while the activity is paused, yet the wrapper still reports it on;
        // the change shows only after the resume below, unlike the resumed case in
        // connectivityChangesReachTheWrapper.
        GameHost.setNetwork(false);
        assertTrue(AMGNativeWrapper.CheckNetworkIsOn());

        game.resume();
        GameHost.idle();
        assertTrue(lock.isHeld());
        // The 2 is the resume that launch performs plus this one.
        assertEquals(2, count("nativeResumeSound"));
        assertFalse(AMGNativeWrapper.CheckNetworkIsOn());
        GameHost.close(game);
    }

    @Test
    public void lockedResumeWaitsForTheUnlock() {
        ActivityController<MainActivity> game = GameHost.launch();
        game.pause();
        KeyguardManager km = (KeyguardManager) game.get().getSystemService(Context.KEYGUARD_SERVICE);
        // Restricted input mode makes the next resume count as happening behind a locked screen.
        shadowOf(km).setinRestrictedInputMode(true);

        game.resume();
        // Still 1, the launch's own, because a resume behind the lock sends no resume sound.
        assertEquals(1, count("nativeResumeSound"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        GameHost.idle();
        // The first ACTION_USER_PRESENT after a locked resume sends the deferred resume; a second
        // unlock without a new locked resume adds nothing, so the count stays 2.
        assertEquals(2, count("nativeResumeSound"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        GameHost.idle();
        assertEquals(2, count("nativeResumeSound"));

        // Two pause and resume pairs while still restricted leave one pending resume, not two: a
        // single unlock takes the count from 2 to 3.
        game.pause().resume().pause().resume();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        GameHost.idle();
        assertEquals(3, count("nativeResumeSound"));
        GameHost.close(game);
    }

    @Test
    public void exitMessageStopsBillingAndTellsTheGame() {
        ActivityController<MainActivity> game = GameHost.launch();
        game.get().SendMessage(AMGMsg.HANDLER_EXIT_APP, null);
        GameHost.idle();
        // The exit message clears the static billing handler and sends nativeExitGame once but
        // leaves FMOD open; closing the activity later logs the FMOD close and sends
        // nativeExitGame a second time.
        assertNull(MainActivity.mIAPHandler);
        assertEquals(1, count("nativeExitGame"));
        assertFalse(GameHost.logged("FMOD").contains("close"));

        GameHost.close(game);
        assertTrue(GameHost.logged("FMOD").contains("close"));
        assertEquals(2, count("nativeExitGame"));
    }

    @Test
    public void connectivityChangesReachTheWrapper() {
        ActivityController<MainActivity> game = GameHost.launch();
        // While the activity is resumed, each setNetwork change shows in the wrapper at once.
        assertTrue(AMGNativeWrapper.CheckNetworkIsOn());
        GameHost.setNetwork(false);
        assertFalse(AMGNativeWrapper.CheckNetworkIsOn());
        GameHost.setNetwork(true);
        assertTrue(AMGNativeWrapper.CheckNetworkIsOn());
        GameHost.close(game);
    }

    @Test
    public void storePagesAndViews() {
        ActivityController<MainActivity> game = GameHost.launch();
        MainActivity activity = game.get();
        activity.openAllGames();
        // getNextStartedActivity takes the started intent off the shadow's queue, so the next
        // check sees only the second start.
        assertEquals(Uri.parse("market://search?q=examplestudio"), shadowOf(activity).getNextStartedActivity().getData());
        activity.openCalretoMarketPage();
        assertEquals(Uri.parse("market://dev?id=DEVELOPER_ID"), shadowOf(activity).getNextStartedActivity().getData());

        // The GL surface's parent is the frame that addView must append to as its last child.
        ViewGroup frame = (ViewGroup) activity.mglSurfaceView.getParent();
        View added = new View(activity);
        activity.addView(added);
        assertEquals(added, frame.getChildAt(frame.getChildCount() - 1));
        activity.prepareTransparentGLView();
        // After prepareTransparentGLView the frame's first child has a black ColorDrawable
        // background, and the frame holds exactly 3 children, counting the view added above.
        assertEquals(Color.BLACK, ((ColorDrawable) frame.getChildAt(0).getBackground()).getColor());
        assertEquals(3, frame.getChildCount());
        GameHost.close(game);
    }
}
