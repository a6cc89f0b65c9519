/*
 * Checks that the analytics wrapper reports game events to both Flurry and Firebase, reading each
 * library's output back from the log under its own tag after a fresh launch.
 */
package com.calreto.blockjigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calreto.util.AMGAnal;
import com.calreto.util.AMGFlurryAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private ActivityController<MainActivity> game;

    @Before
    public void launch() {
        game = GameHost.launch();
    }

    @After
    public void close() {
        // mLogEnabled is static and one test turns it off, so it is reset here for the tests that
        // follow.
        AMGFlurryAgent.mLogEnabled = true;
        GameHost.close(game);
    }

    @Test
    public void gameEventsReachFlurryAndFirebase() {
        AMGAnal.FirstTimeExperience("tutorial_done");
        AMGAnal.Retention1("day1");
        AMGAnal.Retention2("signin", "google");
        AMGAnal.LogPayment("order1", "gem100", "100 gems", 1200, 1);

        // Flurry gets each event under the game's own name, untimed and with empty params; the
        // payment line shows the 1200 price as 1200.0 in KRW with quantity 1.
        List<String> flurry = GameHost.logged("Flurry");
        assertTrue(flurry.contains("onStartSession YOUR_FLURRY_APP_KEY"));
        assertTrue(flurry.contains("logEvent tutorial_done {} timed false"));
        assertTrue(flurry.contains("logEvent day1 {} timed false"));
        assertTrue(flurry.contains("logPayment gem100 100 gems x1 1200.0 KRW order1 {}"));
        List<String> firebase = GameHost.logged("FirebaseAnalytics");
        // Firebase gets the same names with a null bundle, while Retention2's second argument
        // arrives as a logintype parameter.
        assertTrue(firebase.contains("logEvent tutorial_done null"));
        assertTrue(firebase.contains("logEvent day1 null"));
        assertTrue(firebase.contains("logEvent signin Bundle[{logintype=google}]"));
    }

    @Test
    public void appstartAndLoginHaveTheirFirebaseNames() {
        AMGAnal.FirstTimeExperience("appstart");
        AMGAnal.FirstTimeExperience("login");
        // Firebase renames appstart to app_open and keeps login, in call order, while Flurry keeps
        // the game's name.
        assertEquals("logEvent app_open null", GameHost.logged("FirebaseAnalytics").get(0));
        assertEquals("logEvent login null", GameHost.logged("FirebaseAnalytics").get(1));
        assertTrue(GameHost.logged("Flurry").contains("logEvent appstart {} timed false"));
    }

    @Test
    public void parametersGoWithTheNextEventOnly() {
        AMGFlurryAgent.logEventParam("stage", "3");
        AMGFlurryAgent.logEvent("clear", true);
        AMGFlurryAgent.endlogEvent("clear");
        AMGFlurryAgent.logEvent("again", false);

        // With logging off the stage=4 parameter is dropped, so the next event carries no
        // parameters.
        AMGFlurryAgent.mLogEnabled = false;
        AMGFlurryAgent.logEventParam("stage", "4");
        AMGFlurryAgent.mLogEnabled = true;
        AMGFlurryAgent.logEvent("later", false);

        List<String> flurry = GameHost.logged("Flurry");
        // stage=3 goes only with the next event, clear, and is gone by the time again is logged.
        assertTrue(flurry.contains("logEvent clear {stage=3} timed true"));
        assertTrue(flurry.contains("endTimedEvent clear"));
        assertTrue(flurry.contains("logEvent again {} timed false"));
        assertTrue(flurry.contains("logEvent later {} timed false"));
    }
}
