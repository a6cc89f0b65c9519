package com.calreto.blockjigsaw;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part under Robolectric. It launches MainActivity as Android would
 * (create, start, resume), lets the main looper run the deferred init (HANDLER_INIT), prints
 * the app's log as it goes (what the stand-in game was told included, under the tag "game"), and
 * closes the activity. Run it with: mvn test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        game.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
