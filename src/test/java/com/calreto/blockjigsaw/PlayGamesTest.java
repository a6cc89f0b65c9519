/*
 * Exercises the Google Play Games sign-in that AMGGPGWrapper drives. The sign-in screen is started
 * for request code 9001, and Robolectric feeds the answer back. The tests check the native
 * messages for success, failure and user info, the silent sign-in on resume, and the achievements
 * and leaderboard calls. Each test starts from a fresh launch, and close signs out before closing,
 * so sign-in state is not carried into the next test.
 */
package com.calreto.blockjigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calreto.google.AMGGPGWrapper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    private static final String SIGNED_IN = "nativeGPGSignInResult true";
    /**
     * USER joins the id, display name and photo URL that account puts in the result, separated by
     * '|'.
     */
    private static final String USER = "nativeGPGUserinfo g1|Player|http://photo/g1";
    private ActivityController<MainActivity> game;

    @Before
    public void launch() {
        game = GameHost.launch();
    }

    @After
    public void close() {
        AMGGPGWrapper.GPGSignOut();
        GameHost.close(game);
    }

    /** Opens the sign-in screen and answers it with the given result. */
    private void answerSignIn(Intent result) {
        AMGGPGWrapper.GPGSignIn();
        // Takes the screen the wrapper started and checks it is the sign-in action with code 9001.
        // The result is then delivered straight back to the activity against that same intent.
        ShadowActivity.IntentForResult screen = shadowOf(game.get()).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, screen.intent.getAction());
        assertEquals(9001, screen.requestCode);
        shadowOf(game.get()).receiveResult(screen.intent, Activity.RESULT_OK, result);
        GameHost.idle();
    }

    /**
     * Builds a sign-in result for account g1; passing a null serverAuthCode gives an account that
     * the Firebase step refuses.
     */
    private static Intent account(String serverAuthCode) {
        return new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g1").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Player")
                .putExtra(GoogleSignIn.EXTRA_PHOTO_URL, "http://photo/g1").putExtra(GoogleSignIn.EXTRA_SERVER_AUTH_CODE, serverAuthCode);
    }

    @Test
    public void signInReachesTheGame() {
        assertFalse(AMGGPGWrapper.GPGIsSigned());
        answerSignIn(account("code1"));
        assertTrue(GameHost.told().contains(SIGNED_IN));
        assertTrue(GameHost.told().contains(USER));
        assertTrue(AMGGPGWrapper.GPGIsSigned());
    }

    @Test
    public void failedResultShowsTheError() {
        // A result with no account extras shows the gamehelper_sign_in_failed text.
        answerSignIn(new Intent());
        assertEquals(game.get().getString(R.string.gamehelper_sign_in_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A result with EXTRA_STATUS_MESSAGE shows that message instead. Both answers count as
        // failures, so nativeGPGSignInResult false is sent twice.
        answerSignIn(new Intent().putExtra(GoogleSignIn.EXTRA_STATUS_MESSAGE, "Network error"));
        assertEquals("Network error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(AMGGPGWrapper.GPGIsSigned());
        assertFalse(GameHost.told().contains(SIGNED_IN));
        assertEquals(2, Collections.frequency(GameHost.told(), "nativeGPGSignInResult false"));
    }

    @Test
    public void emptyResultTellsNothing() {
        int dialogs = ShadowDialog.getShownDialogs().size();
        // A null result intent shows no dialog and leaves the player signed out, unlike the empty
        // intent above, which counts as a failure.
        answerSignIn(null);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(AMGGPGWrapper.GPGIsSigned());
    }

    @Test
    public void firebaseRefusesAnAccountWithoutServerAuthCode() {
        // An account with no server auth code still fails overall and sends nativeGPGSignInResult
        // false.
        answerSignIn(account(null));
        assertTrue(GameHost.told().contains("nativeGPGSignInResult false"));
        assertFalse(GameHost.told().contains(SIGNED_IN));
    }

    @Test
    public void resumeSignsInSilentlyOnceSignedIn() {
        // A resume before any sign-in sends no sign-in result.
        game.pause().resume();
        assertFalse(GameHost.told().contains(SIGNED_IN));

        answerSignIn(account("code1"));
        game.pause().resume();
        // After one sign-in, a pause and resume repeat the user info, giving 2 USER messages: one
        // from the screen and one from the silent sign-in.
        assertEquals(2, Collections.frequency(GameHost.told(), USER));
    }

    @Test
    public void firebaseUserSkipsTheScreenUntilSignOut() {
        answerSignIn(account("code1"));
        // Once signed in, GPGSignIn starts no screen and reports success again, so SIGNED_IN
        // appears twice.
        AMGGPGWrapper.GPGSignIn();
        assertNull(shadowOf(game.get()).getNextStartedActivityForResult());
        assertEquals(2, Collections.frequency(GameHost.told(), SIGNED_IN));

        AMGGPGWrapper.GPGSignOut();
        assertFalse(AMGGPGWrapper.GPGIsSigned());
        AMGGPGWrapper.GPGSignIn();
        // After sign-out, the 9001 screen is started again.
        assertEquals(9001, shadowOf(game.get()).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void achievementsAreKeptAndShown() {
        answerSignIn(account("code1"));
        AMGGPGWrapper.GPGUnlockAchievement("first_clear");
        // Step increments add up: 2 and then 3 give 5 steps for lines, as the achievements intent
        // shows.
        AMGGPGWrapper.GPGAddAchievementScore("lines", 2);
        AMGGPGWrapper.GPGAddAchievementScore("lines", 3);
        AMGGPGWrapper.GPGSubmitLeaderBoardScore("best", 1200);

        AMGGPGWrapper.GPGOpenAchievements();
        // Opening achievements starts a screen for code 9003 that carries the unlocked ids and a
        // map of steps by id.
        ShadowActivity.IntentForResult screen = shadowOf(game.get()).getNextStartedActivityForResult();
        assertEquals(9003, screen.requestCode);
        assertEquals(Collections.singletonList("first_clear"), screen.intent.getStringArrayListExtra(AchievementsClient.EXTRA_UNLOCKED));
        assertEquals(Collections.singletonMap("lines", 5), new HashMap<Object, Object>((HashMap<?, ?>) screen.intent.getSerializableExtra(AchievementsClient.EXTRA_STEPS)));
        // Unlocks and scores are also logged as Firebase Analytics events; the score event is
        // matched only by its prefix.
        assertTrue(GameHost.logged("FirebaseAnalytics").contains("logEvent unlock_achievement Bundle[{achievement_id=first_clear}]"));
        assertTrue(GameHost.logged("FirebaseAnalytics").stream().anyMatch(msg -> msg.startsWith("logEvent post_score")));
    }
}
