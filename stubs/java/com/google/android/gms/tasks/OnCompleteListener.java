package com.google.android.gms.tasks;

/** Stand-in for Play services' completion listener (part of the sign-in service, not rebuilt). */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
