/*
 * Reads the account from the result extras and stores it as GoogleSignIn's last account. A null
 * intent gives null.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.Status;

/** Stand-in for Google Sign-In's result reader (a sign-in service, not rebuilt); see GoogleSignIn. */
public class GoogleSignInApi {
    private static final int SIGN_IN_FAILED = 12501;

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String id = data.getStringExtra(GoogleSignIn.EXTRA_ID);
        if (id == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_FAILED, data.getStringExtra(GoogleSignIn.EXTRA_STATUS_MESSAGE)));
        }
        String photo = data.getStringExtra(GoogleSignIn.EXTRA_PHOTO_URL);
        GoogleSignIn.sLastAccount = new GoogleSignInAccount(id, data.getStringExtra(GoogleSignIn.EXTRA_DISPLAY_NAME),
                photo == null ? null : Uri.parse(photo), data.getStringExtra(GoogleSignIn.EXTRA_SERVER_AUTH_CODE));
        return new GoogleSignInResult(GoogleSignIn.sLastAccount, new Status(0, null));
    }
}
