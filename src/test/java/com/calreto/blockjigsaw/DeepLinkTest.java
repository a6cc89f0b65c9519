/*
 * Checks how launch links and install referrers reach the game: the activity reads action, param
 * and userkey from a link's query, either as plain pairs or from a Base64 exec value, and tells
 * the game action|param|userkey|referrer, the last part being the stored referrer exec.
 */
package com.calreto.blockjigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.calreto.util.AMGInstallReferrer;
import com.calreto.util.AMGUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Base64;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    /** Encodes to Base64 with a '+' in it, which a link turns into a space. */
    private static final String EXEC = Base64.getEncoder().encodeToString("action=gift&param=~~~&userkey=k".getBytes());

    private static Intent link(String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("blockjigsaw://link?" + query));
    }

    private static void refer(String referrer) {
        new AMGInstallReferrer().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
    }

    @Test
    public void linksReachTheGameAtLaunchAndWhileRunning() {
        // Makes sure the case is exercised: DeCryptString alone rejects the space a '+' becomes,
        // yet the game must still get gift, ~~~ and k.
        assertTrue(EXEC.contains("+"));
        ActivityController<MainActivity> game = GameHost.launch(link("exec=" + EXEC));
        assertTrue(GameHost.told().contains("nativeNotifyCustomUrl gift|~~~|k|"));

        game.newIntent(link("action=open&param=shop&userkey=u1"));
        assertTrue(GameHost.told().contains("nativeNotifyCustomUrl open|shop|u1|"));
        // Sent as %2B, the '+' survives decoding; either way the game gets the same pairs, twice
        // in all.
        game.newIntent(link("exec=" + EXEC.replace("+", "%2B")));
        assertEquals(2, Collections.frequency(GameHost.told(), "nativeNotifyCustomUrl gift|~~~|k|"));
        GameHost.close(game);
    }

    @Test
    public void invalidExecIsLoggedAndPlainPairsPass() {
        ActivityController<MainActivity> game = GameHost.launch(link("action=open&exec=not*base64"));
        // A bad exec is logged and dropped, while the plain action pair still reaches the game
        // with empty param and userkey.
        assertTrue(GameHost.logged(MainActivity.TAG).contains("fail to decode not*base64"));
        assertTrue(GameHost.told().contains("nativeNotifyCustomUrl open|||"));
        game.newIntent(link("action=sale&param=100%"));
        // 100% is a malformed escape that URLDecode leaves as is, so only the start of the message
        // is checked.
        assertTrue(GameHost.told().stream().anyMatch(msg -> msg.startsWith("nativeNotifyCustomUrl sale|100")));
        GameHost.close(game);
    }

    @Test
    public void decodeRejectsWhatIsNotBase64OfUtf8() {
        // The first string must decode to action=a; the second holds a space, which the basic
        // decoder rejects; the third uses only Base64 characters in one full group, so its null
        // comes from the UTF-8 check.
        assertEquals("action=a", AMGUtil.DeCryptString("YWN0aW9uPWE="));
        assertNull(AMGUtil.DeCryptString("YWN0aW9 uPWE="));
        assertNull(AMGUtil.DeCryptString("//79"));
    }

    @Test
    public void installReferrerReachesTheRunningGame() {
        ActivityController<MainActivity> game = GameHost.launch();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "calreto&exec=" + EXEC));
        GameHost.idle();
        String stored = AMGInstallReferrer.getExecParam(game.get());
        // The referrer's exec is stored as it arrived, with the '+' already turned into a space,
        // and passed to the game as the fourth part, here and on later links.
        assertEquals(EXEC.replace("+", " "), stored);
        assertTrue(GameHost.told().contains("nativeNotifyInstallReferrer gift|~~~|k|" + stored));

        game.newIntent(link("action=open"));
        assertTrue(GameHost.told().contains("nativeNotifyCustomUrl open|||" + stored));
        GameHost.close(game);
    }

    @Test
    public void referrerPrefixAndMarkerRules() {
        ActivityController<MainActivity> game = GameHost.launch();
        refer("other&exec=" + EXEC);
        // An unknown prefix stores nothing, so the result is empty.
        assertEquals("", AMGInstallReferrer.getExecParam(game.get()));
        refer("kakaotalklink");
        // The second accepted prefix alone stores a fixed marker value; a later referrer without
        // exec leaves that value in place.
        assertEquals("kakaolinkinstall", AMGInstallReferrer.getExecParam(game.get()));
        refer("calreto&utm_source=ad");
        assertEquals("kakaolinkinstall", AMGInstallReferrer.getExecParam(game.get()));
        refer("kakaotalklink&exec=abc");
        assertEquals("abc", AMGInstallReferrer.getExecParam(game.get()));
        refer("calreto&exec=def&rate=100%");
        // A trailing malformed pair does not spoil the exec value before it.
        assertEquals("def", AMGInstallReferrer.getExecParam(game.get()));
        GameHost.close(game);
    }
}
