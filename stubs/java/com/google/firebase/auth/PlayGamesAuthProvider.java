package com.google.firebase.auth;

/** Stand-in for Firebase Auth's Play Games provider (a sign-in service, not rebuilt). */
public class PlayGamesAuthProvider {
    public static AuthCredential getCredential(String serverAuthCode) {
        return new AuthCredential(serverAuthCode);
    }
}
