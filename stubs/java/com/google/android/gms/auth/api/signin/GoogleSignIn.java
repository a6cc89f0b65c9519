package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google Sign-In (a sign-in service, not rebuilt). The sign-in screen is the host's:
 * getSignInIntent() is started for a result, and the result intent carries the picked account in
 * the extras below; no account id means the sign-in failed. The account signed in last is kept
 * until sign-out.
 */
public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** In the sign-in intent: the web client id a server auth code is asked for, if any. */
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    /** In the result intent: the picked account. */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_PHOTO_URL = "photoUrl";
    public static final String EXTRA_SERVER_AUTH_CODE = "serverAuthCode";
    /** In a failed result intent: why, if the screen says. */
    public static final String EXTRA_STATUS_MESSAGE = "statusMessage";

    static GoogleSignInAccount sLastAccount = null;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sLastAccount;
    }
}
