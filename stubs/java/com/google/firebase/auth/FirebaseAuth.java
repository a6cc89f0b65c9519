package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Auth (a sign-in service, not rebuilt): a Play Games credential signs in
 * only when it carries a server auth code; the user stays signed in until signOut.
 */
public class FirebaseAuth {
    private static final FirebaseAuth sInstance = new FirebaseAuth();
    private FirebaseUser mCurrentUser = null;

    public static FirebaseAuth getInstance() {
        return sInstance;
    }

    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.token == null || credential.token.isEmpty()) {
            return new Task<AuthResult>(null, new IllegalArgumentException("no server auth code"));
        }
        mCurrentUser = new FirebaseUser();
        return new Task<AuthResult>(new AuthResult() {
        }, null);
    }

    public void signOut() {
        mCurrentUser = null;
    }
}
