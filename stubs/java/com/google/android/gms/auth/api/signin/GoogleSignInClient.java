package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/** Stand-in for Google Sign-In's client (a sign-in service, not rebuilt); see GoogleSignIn. */
public class GoogleSignInClient {
    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(GoogleSignInOptions options) {
        mOptions = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        if (mOptions.serverClientId != null) {
            intent.putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, mOptions.serverClientId);
        }
        return intent;
    }

    /** Gives the account signed in before, or fails when there is none. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.sLastAccount;
        return new Task<GoogleSignInAccount>(account, account == null ? new IllegalStateException("sign in required") : null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.sLastAccount = null;
        return new Task<Void>(null, null);
    }
}
