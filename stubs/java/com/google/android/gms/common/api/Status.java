package com.google.android.gms.common.api;

/** Stand-in for Play services' status (part of the sign-in service, not rebuilt). */
public class Status {
    private final int mStatusCode;
    private final String mStatusMessage;

    public Status(int statusCode, String statusMessage) {
        mStatusCode = statusCode;
        mStatusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    @Override
    public String toString() {
        return "Status " + mStatusCode + " " + mStatusMessage;
    }
}
