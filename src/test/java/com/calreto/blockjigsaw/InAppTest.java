/*
 * Drives a full in-app purchase through the activity: ItemPurchaseJNI starts the store screen for
 * a result, the test answers with purchase data it signs itself, and the bridge checks the
 * signature with the key given to InitBillingService before telling the game InAppSuccess or
 * InAppFail. A verified item is kept in the iab_owned preferences until ConfirmInAppOkJNI consumes
 * it, and starting billing again replays what is still kept there.
 */
package com.calreto.blockjigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calreto.iap.AMGInAppBridge;
import com.calreto.iap.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Collections;

/** The store's paid results here are made by the test, signed with key pairs it makes. */
@RunWith(RobolectricTestRunner.class)
public class InAppTest {
    /**
     * developerPayload 42 matches the tran number buy passes, and productId gem100 is the key the
     * item is stored under.
     */
    private static final String JSON = "{\"orderId\":\"o1\",\"productId\":\"gem100\",\"developerPayload\":\"42\"}";
    private static final KeyPair STORE = newKeys();
    private static final KeyPair OTHER = newKeys();
    /**
     * The store key's X.509 encoding in Base64, the form passed to InitBillingService.
     */
    private static final String PUBLIC_KEY = Base64.getEncoder().encodeToString(STORE.getPublic().getEncoded());
    private ActivityController<MainActivity> game;

    private static KeyPair newKeys() {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            // Each run makes fresh 1024-bit pairs, so the test holds no fixed key.
            gen.initialize(1024);
            return gen.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
    }

    private static String sign(KeyPair keys) throws GeneralSecurityException {
        // SHA1withRSA over the exact JSON bytes; paid sends the same JSON with the signature, so
        // the bridge checks matching data.
        Signature sig = Signature.getInstance("SHA1withRSA");
        sig.initSign(keys.getPrivate());
        sig.update(JSON.getBytes());
        return Base64.getEncoder().encodeToString(sig.sign());
    }

    private static Intent paid(String signature) {
        return new Intent().putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, JSON).putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, signature);
    }

    private static SharedPreferences owned() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("iab_owned", 0);
    }

    @Before
    public void launch() {
        game = GameHost.launch();
    }

    @After
    public void close() {
        GameHost.close(game);
    }

    /** Buys gem100 as tran 42 and answers the store's screen with the given result. */
    private void buy(int resultCode, Intent result) {
        assertTrue(AMGInAppBridge.ItemPurchaseJNI(42, "gem100"));
        // The store screen must have been started with the purchase request code and the tran
        // number as payload; receiveResult then hands the answer to the activity as the store
        // would.
        ShadowActivity.IntentForResult store = shadowOf(game.get()).getNextStartedActivityForResult();
        assertEquals(AMGInAppBridge.ACTIVITY_PURCHASE, store.requestCode);
        assertEquals("42", store.intent.getStringExtra(IabHelper.EXTRA_DEVELOPER_PAYLOAD));
        shadowOf(game.get()).receiveResult(store.intent, resultCode, result);
    }

    @Test
    public void purchaseAndConfirm() throws Exception {
        AMGInAppBridge.InitBillingService(PUBLIC_KEY);
        String signature = sign(STORE);
        buy(Activity.RESULT_OK, paid(signature));
        assertTrue(GameHost.told().contains("InAppSuccess " + JSON + "|" + signature));
        assertTrue(owned().contains("gem100"));

        AMGInAppBridge.ConfirmInAppOkJNI(signature);
        // Consuming finishes off the test thread; waitFor polls up to 100 times, 50 ms apart,
        // about 5 s, until mbNowProcessing clears.
        GameHost.waitFor(() -> !AMGInAppBridge.mbNowProcessing);
        assertFalse(owned().contains("gem100"));
    }

    @Test
    public void cancelledPurchaseFails() {
        AMGInAppBridge.InitBillingService(PUBLIC_KEY);
        buy(Activity.RESULT_CANCELED, null);
        assertTrue(GameHost.told().contains("InAppFail 42 cancel gem100"));
        // A cancel clears the in-progress flag, so another purchase can start.
        assertFalse(AMGInAppBridge.mbNowProcessing);
    }

    @Test
    public void badSignatureFails() throws Exception {
        AMGInAppBridge.InitBillingService(PUBLIC_KEY);
        buy(Activity.RESULT_OK, paid(sign(OTHER)));
        assertTrue(GameHost.told().contains("InAppFail 42 fail gem100"));
        // Signed with the other key, the purchase fails and nothing is stored.
        assertTrue(owned().getAll().isEmpty());
    }

    @Test
    public void purchaseWaitsForBillingAndForTheOneInProgress() {
        // Before InitBillingService no purchase starts and no screen opens; after it, a second
        // purchase is refused while the first is still in progress.
        assertFalse(AMGInAppBridge.ItemPurchaseJNI(42, "gem100"));
        assertNull(shadowOf(game.get()).getNextStartedActivityForResult());

        AMGInAppBridge.InitBillingService(PUBLIC_KEY);
        assertTrue(AMGInAppBridge.ItemPurchaseJNI(42, "gem100"));
        assertFalse(AMGInAppBridge.ItemPurchaseJNI(43, "gem200"));
    }

    @Test
    public void confirmWithAnotherSignatureKeepsTheItem() throws Exception {
        AMGInAppBridge.InitBillingService(PUBLIC_KEY);
        buy(Activity.RESULT_OK, paid(sign(STORE)));
        // A confirm whose signature does not match the kept purchase ends processing without
        // consuming the item.
        AMGInAppBridge.ConfirmInAppOkJNI("other");
        assertFalse(AMGInAppBridge.mbNowProcessing);
        assertTrue(owned().contains("gem100"));
    }

    @Test
    public void ownedItemIsReplayedAfterARestart() throws Exception {
        AMGInAppBridge.InitBillingService(PUBLIC_KEY);
        String signature = sign(STORE);
        buy(Activity.RESULT_OK, paid(signature));

        // Stopping and restarting billing must tell the game about the kept purchase again, off
        // the test thread, so success appears twice.
        MainActivity.mIAPHandler.StopIAPService();
        AMGInAppBridge.InitBillingService(PUBLIC_KEY);
        String success = "InAppSuccess " + JSON + "|" + signature;
        GameHost.waitFor(() -> Collections.frequency(GameHost.told(), success) == 2);
        assertEquals(2, Collections.frequency(GameHost.told(), success));
    }
}
