package com.google.firebase.auth;

/** Stand-in for a Firebase user (a sign-in service, not rebuilt); only its type is used. */
public class FirebaseUser {
    FirebaseUser() {
    }
}
