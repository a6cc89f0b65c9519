package com.google.firebase.auth;

/** Stand-in for a Firebase Auth credential (a sign-in service, not rebuilt). */
public class AuthCredential {
    final String token;

    AuthCredential(String token) {
        this.token = token;
    }
}
