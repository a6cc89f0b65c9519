package com.google.android.gms.common.api;

/** Stand-in for Play services' API client (part of the sign-in service, not rebuilt); only its type is used. */
public abstract class GoogleApiClient {
}
