/*
 * Tests WebViewDialog, the web page shown over MainActivity. start places the dialog at the given
 * rect and loads the URL given to setUrl. The page's AndroidInterface bridge forwards its calls to
 * the game as SendMsg strings. The close button, the bridge's Close and Back each dismiss the
 * dialog and send nativeWebViewClosed. The setup opens the dialog at (10, 20), sized 300 by 400,
 * and keeps the dialog and its WebView for each test.
 */
package com.calreto.blockjigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.WindowManager;
import android.webkit.WebView;

import com.calreto.util.WebViewDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WebDialogTest {
    private static final String URL = "https://example.com/event";
    private ActivityController<MainActivity> game;
    private Dialog dialog;
    private WebView web;

    @Before
    public void start() {
        game = GameHost.launch();
        WebViewDialog.setUrl(URL);
        WebViewDialog.start(game.get(), 10, 20, 300, 400);
        GameHost.idle();
        // The latest dialog is taken as the one start opened, and the WebView is found by its
        // layout id.
        dialog = ShadowDialog.getLatestDialog();
        web = dialog.findViewById(R.id.webview);
    }

    @After
    public void close() {
        GameHost.close(game);
    }

    /** Calls the page's AndroidInterface as the page's script would. */
    private void page(String name, String... args) throws Exception {
        // Looks up the object registered as AndroidInterface and calls the named method with one
        // String parameter per argument, so a name or argument count the bridge lacks fails with
        // NoSuchMethodException.
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(name, types);
        // setAccessible lets the reflective call work even when the bridge's class is not public.
        method.setAccessible(true);
        method.invoke(bridge, (Object[]) args);
    }

    @Test
    public void pageShowsAtItsRectAndTalksToTheGame() throws Exception {
        assertTrue(dialog.isShowing());
        WindowManager.LayoutParams at = dialog.getWindow().getAttributes();
        // The attributes hold the rect exactly as given: x 10, y 20, width 300, height 400.
        assertEquals(10, at.x);
        assertEquals(20, at.y);
        assertEquals(300, at.width);
        assertEquals(400, at.height);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        page("ClosePopup");
        page("OpenUrl", "https://example.com/notice");
        page("OpenMarket", "com.example.game");
        page("RunApp", "app1");
        page("OpenShop", "gems");
        page("BuyItem", "gem100");
        page("QuitGame");
        // The last seven told() entries must match the seven bridge calls in order, each as
        // SendMsg key|argument; calls with no argument leave nothing after the '|'.
        assertEquals(Arrays.asList("SendMsg close_web|", "SendMsg open_url|https://example.com/notice",
                "SendMsg goto_market|com.example.game", "SendMsg run_app|app1", "SendMsg open_shop|gems",
                "SendMsg buyitem|gem100", "SendMsg exit_app|"),
                GameHost.told().subList(GameHost.told().size() - 7, GameHost.told().size()));

        dialog.findViewById(R.id.btnclose).performClick();
        GameHost.idle();
        assertFalse(dialog.isShowing());
        assertTrue(GameHost.told().contains("nativeWebViewClosed"));
    }

    @Test
    public void pageCloseAndBackDismissIt() throws Exception {
        // JavaScript interface calls arrive off the main thread, so Close is called from a new
        // thread and joined, and the check waits until after GameHost.idle.
        Thread bridge = new Thread(() -> {
            try {
                page("Close");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        bridge.start();
        bridge.join();
        GameHost.idle();
        assertFalse(dialog.isShowing());
        assertTrue(GameHost.told().contains("nativeWebViewClosed"));

        // A second dialog at (0, 0) sized 100 by 100 is closed with Back, which brings
        // nativeWebViewClosed to 2.
        WebViewDialog.start(game.get(), 0, 0, 100, 100);
        GameHost.idle();
        ShadowDialog.getLatestDialog().onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, Collections.frequency(GameHost.told(), "nativeWebViewClosed"));
    }

    @Test
    public void pagePausesAndResumesWithTheActivity() {
        game.pause();
        // The WebView follows the activity: a pause reaches its onPause and a resume its onResume.
        assertTrue(shadowOf(web).wasOnPauseCalled());
        game.resume();
        assertTrue(shadowOf(web).wasOnResumeCalled());
    }
}
