/*
 * GoogleSignInApi builds it from the extras of a result intent.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/** Stand-in for a signed-in Google account (a sign-in service, not rebuilt). */
public class GoogleSignInAccount {
    private final String mId;
    private final String mDisplayName;
    private final Uri mPhotoUrl;
    private final String mServerAuthCode;

    GoogleSignInAccount(String id, String displayName, Uri photoUrl, String serverAuthCode) {
        mId = id;
        mDisplayName = displayName;
        mPhotoUrl = photoUrl;
        mServerAuthCode = serverAuthCode;
    }

    public String getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Uri getPhotoUrl() {
        return mPhotoUrl;
    }

    public String getServerAuthCode() {
        return mServerAuthCode;
    }
}
