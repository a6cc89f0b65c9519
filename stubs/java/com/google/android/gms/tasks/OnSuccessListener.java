package com.google.android.gms.tasks;

/** Stand-in for Play services' success listener (part of the sign-in service, not rebuilt). */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
