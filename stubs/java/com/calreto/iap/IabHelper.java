/*
 * Imitates the billing helper with no billing service. Owned purchases live in a private
 * SharedPreferences file, each under its sku as the signature, a space and the JSON.
 * queryInventoryAsync splits those back apart and consume removes them.
 */
package com.calreto.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Stand-in for Google Play's in-app billing helper (a billing service, not rebuilt). It answers
 * unpaid: the store's purchase screen is the host's, started for a result. A result that carries
 * purchase data and a signature that verifies against the public key is a purchase, owned until
 * consumed; a signature that fails the check is a failure; anything else is a cancel.
 */
public class IabHelper {
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    /** In the purchase intent: what is bought, and the developer payload to put in the purchase data. */
    public static final String EXTRA_SKU = "sku";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";
    /** In the result intent: the purchase data (JSON) and its signature (Base64, SHA1withRSA). */
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_VERIFICATION_FAILED = -1003;
    static final int IABHELPER_USER_CANCELLED = -1005;
    private static final String OWNED_FILE = "iab_owned";

    public Object mService = null;
    private final SharedPreferences mOwned;
    private final String mSignatureBase64;
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        mOwned = ctx.getSharedPreferences(OWNED_FILE, Context.MODE_PRIVATE);
        mSignatureBase64 = base64PublicKey;
    }

    /**
     * Ignores the flag; the library helper switches its debug logging on or off.
     */
    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Reports success at once on the calling thread, while the library helper binds to the billing
     * service and answers only once it connects.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        mService = this;
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    /** Lists the owned purchases, kept as "signature json" under their sku. */
    public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
        // Answers on the calling thread from the saved purchases, while the library helper queries
        // the service on a background thread.
        Inventory inv = new Inventory();
        try {
            for (Object owned : mOwned.getAll().values()) {
                String[] parts = owned.toString().split(" ", 2);
                inv.mPurchases.add(new Purchase(parts[1], parts[0]));
            }
        } catch (JSONException e) {
            listener.onQueryInventoryFinished(new IabResult(IABHELPER_BAD_RESPONSE, e.toString()), null);
            return;
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        Intent intent = new Intent(ACTION_PURCHASE);
        intent.putExtra(EXTRA_SKU, sku);
        intent.putExtra(EXTRA_DEVELOPER_PAYLOAD, extraData);
        // Starts an ordinary activity for a result, while the library helper asks the billing
        // service for a buy intent and starts that intent sender.
        act.startActivityForResult(intent, requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        String json = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String signature = data == null ? null : data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
        if (resultCode != Activity.RESULT_OK || json == null || signature == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        Purchase purchase = null;
        try {
            if (verify(json, signature)) {
                purchase = new Purchase(json, signature);
            }
        } catch (JSONException e) {
            purchase = null;
        }
        if (purchase == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
            return true;
        }
        mOwned.edit().putString(purchase.getSku(), signature + " " + json).commit();
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success."), purchase);
        return true;
    }

    private boolean verify(String json, String signature) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(json.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    public void consume(Purchase itemInfo) throws IabException {
        if (!mOwned.contains(itemInfo.getSku())) {
            throw new IabException(new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + itemInfo.getSku()));
        }
        mOwned.edit().remove(itemInfo.getSku()).commit();
    }

    public void dispose() {
        mService = null;
        mPurchaseListener = null;
    }
}
