package com.google.firebase.auth;

/** Stand-in for a Firebase Auth sign-in result (a sign-in service, not rebuilt); only its type is used. */
public interface AuthResult {
}
