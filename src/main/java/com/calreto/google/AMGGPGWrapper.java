/*
 * Wraps Google sign-in with the Games scope and, when mUseFirebase is set, trades the account's
 * server auth code for a Firebase Play Games credential. Results go to a listener and to native
 * callbacks. The constructor stores the instance in a static field, and the static GPG* entry
 * points act through that instance and the shared activity. onCreate must run first, because
 * nearly every method reads mMainActivity. Each onResume tries a silent sign-in. An explicit
 * sign-in launches the Google intent, and its result comes back through onActivityResult. A
 * successful account then goes through firebaseAuthWithPlayGames before onSignInSucceeded is
 * called.
 */
package com.calreto.google;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.calreto.blockjigsaw.MainActivity;
import com.calreto.blockjigsaw.R;
import com.calreto.util.AMGUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PlayGamesAuthProvider;

public class AMGGPGWrapper {
    /**
     * Request codes for startActivityForResult. onActivityResult handles only RC_SIGN_IN;
     * RC_ACHIEVEMENT_UI is only passed when the achievements screen is opened.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;
    private static final int RC_SIGN_IN = 9001;
    protected static boolean mSupportSaveGame = false;
    protected static String TAG = "AMGGPG";
    /**
     * Shared by every instance and static method; it stays null until onCreate assigns it.
     */
    private static Activity mMainActivity = null;
    /**
     * The most recently constructed instance. GPGSignIn and GPGSignOut do nothing through it while
     * it is null, and GPGIsSigned returns false then.
     */
    private static AMGGPGWrapper mGPG = null;
    /**
     * Nothing shown assigns this, so the Firebase path is the one taken. Only that path reaches
     * onSignInSucceeded after a Google sign-in.
     */
    private static boolean mUseFirebase = true;
    private static boolean mGPGExists = false;
    private static boolean mGPGWasLogined = false;

    private static String mDeviceId = "";
    protected boolean mDebugLog = true;
    GPGSignResultListener mSignResultListener = null;

    /**
     * Built lazily by getSignInClient and then reused for every later sign-in and sign-out.
     */
    private GoogleSignInClient mGoogleSignInClient = null;
    private GoogleApiClient mGoogleApiClient = null;

    private Handler mainhandler = null;


    /**
     * Implemented in native code. Each onSignInFailed call reports false; each onSignInSucceeded
     * call reports true, followed by nativeGPGUserinfo when an account is present.
     */
    public static native void nativeGPGSignInResult(boolean success);

    public static native void nativeGPGUserinfo(String id, String nickname, String photoPath);

    public static native void nativeGameDataLoaded(boolean success, int code, String data);

    /**
     * Registers this object as the target of the static entry points; a later construction
     * replaces the earlier one.
     */
    public AMGGPGWrapper() {
        mGPG = this;
    }

    protected AMGGPGWrapper(int requestedClients) {
        mGPG = this;
    }

    /**
     * A result of 0 means services are available and sets mGPGExists, which nothing shown clears.
     * Any other code returns false, and a dialog is shown first only when the user can resolve the
     * error.
     */
    public boolean checkGPGLibrary() {
        boolean isOkay = true;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(mMainActivity);
        if (result != 0) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(mMainActivity, result, 1111).show();
            }
            isOkay = false;
        } else {
            mGPGExists = true;
        }
        return isOkay;
    }

    /**
     * The listener is stored before the availability check, and TAG is overwritten for every
     * instance.
     */
    public void onCreate(Activity activity, GPGSignResultListener listener) {
        mMainActivity = activity;
        mSignResultListener = listener;
        TAG = "BlockPuzzle";
        checkGPGLibrary();
    }

    public void onStart() {
    }

    /**
     * Runs on every resume, so a returning user may be signed in again without any UI.
     */
    public void onResume() {
        signInSilently();
    }

    public void onStop() {
    }

    /**
     * With Firebase, the server auth code is requested for the web client id so that
     * firebaseAuthWithPlayGames can exchange it. Because the client is cached, changing
     * mUseFirebase after the first call has no effect.
     */
    private GoogleSignInClient getSignInClient() {
        if (mGoogleSignInClient == null) {
            if (mUseFirebase) {
                String firebaseClient = mMainActivity.getString(R.string.default_web_client_id);
                AMGUtil.PrintLogError("getSignInClient: " + firebaseClient);
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestServerAuthCode(firebaseClient)
                        .build();
                mGoogleSignInClient = GoogleSignIn.getClient(mMainActivity, gso);
            } else {
                mGoogleSignInClient = GoogleSignIn.getClient(mMainActivity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
            }
        }
        return mGoogleSignInClient;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            try {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                // A failed result is shown and reported. Any exception here, including from a null
                // intent, is caught below and only logged; the listener and native side hear
                // nothing in that case.
                if (result == null) {
                    AMGUtil.PrintLog("GPGWrapper.onActivityResult: result is null");
                } else if (result.isSuccess()) {
                    AMGUtil.PrintLog("GPGWrapper.onActivityResult: success");
                    GoogleSignInAccount signedInAccount = result.getSignInAccount();
                    // If Firebase is off, a successful explicit sign-in notifies neither the
                    // listener nor the native side.
                    if (mUseFirebase) {
                        firebaseAuthWithPlayGames(signedInAccount);
                    }
                } else {
                    AMGUtil.PrintLog("GPGWrapper.onActivityResult: failed");
                    String message = result.getStatus().getStatusMessage();
                    // The resource string is used when the status carries no message, including an
                    // empty one.
                    if (message == null || message.isEmpty()) {
                        message = mMainActivity.getString(R.string.gamehelper_sign_in_failed);
                    }
					showAlert("Error", message);
					onSignInFailed();
				}
			} catch (Exception e) {
				Log.e(TAG, "onActivityResult: exception " + e.toString());
			}
		}
	}

	/**
	 * getServerAuthCode is only populated when the client was built with requestServerAuthCode,
	 * which happens when mUseFirebase is true. The listener is bound to the activity, so the Tasks
	 * API drops it once the activity stops.
	 */
	private void firebaseAuthWithPlayGames(GoogleSignInAccount acct) {
		Log.d(TAG, "firebaseAuthWithPlayGames: account id = " + acct.getId());
		AuthCredential credential = PlayGamesAuthProvider.getCredential(acct.getServerAuthCode());
		FirebaseAuth.getInstance().signInWithCredential(credential)
				.addOnCompleteListener(mMainActivity, new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(@NonNull Task<AuthResult> task) {
						if (task.isSuccessful()) {
							Log.d(TAG, "signInWithCredential:success");
							// The Google account, not the Firebase user, supplies the id, name and
							// photo that are reported.
							onSignInSucceeded(acct);
						} else {
							Log.w(TAG, "signInWithCredential:failure", task.getException());
							onSignInFailed();
						}
					}
				});
	}

	/**
	 * A failed silent sign-in is only logged. The listener and the native side hear nothing until
	 * an explicit GPGSignIn.
	 */
	private void signInSilently() {
        Log.d(TAG, "signInSilently:");
        GoogleSignInClient signInClient = getSignInClient();
        if (signInClient != null) {
            signInClient.silentSignIn().addOnCompleteListener(mMainActivity, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "signInSilently: ok, now continue firebaseAuth");
                        GoogleSignInAccount signedInAccount = task.getResult();
                        if (mUseFirebase) {
                            firebaseAuthWithPlayGames(signedInAccount);
                        }
                    } else {
                        Log.d(TAG, "signInSilently: need explicit signin");
                    }
                }
            });
        }
    }

    private void signIn() {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // A cached Firebase user skips the sign-in UI entirely. If no Google account is stored,
        // acct is null, and onSignInSucceeded reports success without sending user info.
        if (currentUser != null) {
            GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(mMainActivity);
            onSignInSucceeded(acct);
        } else {
            GoogleSignInClient signInClient = getSignInClient();
            Intent signInIntent = signInClient.getSignInIntent();
            mMainActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    /**
     * Firebase is signed out in the completion callback whether or not the Google sign-out task
     * succeeded.
     */
    private void signOut() {
        GoogleSignInClient signInClient = getSignInClient();
        signInClient.signOut().addOnCompleteListener(mMainActivity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                FirebaseAuth.getInstance().signOut();
            }
        });
    }

    /**
     * Checks only the stored Google account; a Firebase user is not considered.
     */
    public boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(mMainActivity) != null;
    }

    public void showAlert(String s) {
    }

	/**
	 * Posted to the UI thread so the dialog can be requested from any thread.
	 */
	public void showAlert(final String title, final String s) {
		mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AMGUtil.openNotifyDialog(mMainActivity, title, s, mMainActivity.getString(R.string.ok), null);
			}
		});
	}

    public void enableDebugLog(boolean enable) {
        mDebugLog = true;
    }

    @Deprecated
    protected void enableDebugLog(boolean enable, String tag) {
        Log.w(TAG, "BaseGameActivity.enabledDebugLog(bool,String) is deprecated. Use enableDebugLog(boolean)");
        enableDebugLog(enable);
    }

    /**
     * The order is listener, native callback, then the flag reset.
     */
    public void onSignInFailed() {
        if (mSignResultListener != null)
            mSignResultListener.onSignInFailed();
        nativeGPGSignInResult(false);
        mGPGWasLogined = false;
        AMGUtil.PrintLogError("AMGGPGWrapper.onSignInFailed");
    }

	/**
	 * Null fields become "" before reaching native code. For example, an account with no photo URL
	 * and a null display name is sent as (id, "", "").
	 */
	public void onSignInSucceeded(GoogleSignInAccount acct) {
		if (mSignResultListener != null)
			mSignResultListener.onSignInSucceeded();
		nativeGPGSignInResult(true);

		if (acct != null) {
			String id = acct.getId();
			String nickname = acct.getDisplayName();

			String photopath = "";
			Uri imgurl = acct.getPhotoUrl();
			if (imgurl != null)
				photopath = imgurl.toString();

			AMGUtil.PrintLogError("AMGGPGWrapper.onSignInSucceeded: " + nickname + ", " + photopath);

			if (id == null)
				id = "";
			if (nickname == null)
				nickname = "";

			nativeGPGUserinfo(id, nickname, photopath);
		}

		AMGUtil.PrintLogError("AMGGPGWrapper.onSignInSucceeded");
	}

    /**
     * Unconditionally true; checkGPGLibrary's result is not consulted.
     */
    public static boolean GPGIsEnabled() {
        return true;
    }

    /**
     * The log line is written even when there is no instance.
     */
    public static void GPGSignIn() {
        if (mGPG != null)
            mGPG.signIn();

        AMGUtil.PrintLogError("AMGGPGWrapper.GPGSignIn");
    }

    public static void GPGSignOut() {
        if (mGPG != null)
            mGPG.signOut();

        // The flag is cleared right away, before the asynchronous sign-out completes.
        mGPGWasLogined = false;

        Log.d(TAG, "AMGGPGWrapper.GPGSignOut called");
    }

    public static boolean GPGIsSigned() {
        return mGPG != null && mGPG.isSignedIn();
    }

    /**
     * Uses whatever Google account was last stored. The unlock goes to Play Games, and the same id
     * is logged as a Firebase Analytics event.
     */
    public static void GPGUnlockAchievement(final String achievementId) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mMainActivity);
        Games.getAchievementsClient(mMainActivity, account).unlock(achievementId);
        Bundle bundle = new Bundle();
        bundle.putString("achievement_id", achievementId);
        MainActivity.mFirebaseAnalytics.logEvent("unlock_achievement", bundle);
    }

    public static void GPGAddAchievementScore(final String achievementId, int val) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mMainActivity);
        // Adds val steps to an incremental achievement.
        Games.getAchievementsClient(mMainActivity, account).increment(achievementId, val);
    }

	/**
	 * Only records a post_score analytics event; the int score is stored as a long.
	 */
	public static void GPGSubmitLeaderBoardScore(final String leaderboardId, int score) {
		Bundle bundle = new Bundle();
		bundle.putLong("score", score);
		bundle.putString("leaderboard_id", leaderboardId);
		MainActivity.mFirebaseAnalytics.logEvent("post_score", bundle);
	}

    public static void GPGOpenAchievements() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mMainActivity);
        // onActivityResult does not handle the result of the launched screen.
        Games.getAchievementsClient(mMainActivity, account).getAchievementsIntent()
            .addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    mMainActivity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                }
            });
    }

    public static void GPGOpenLeaderBoards() {
    }

    public static boolean GPlusShareText(String message) {
        // The message argument is not read; the result depends only on the device check.
        return !AMGUtil.IsAmazonDevice();
    }

    void loadFromSnapshot() {
    }


    public static void PrintGPGError(String funcname) {
        AMGUtil.PrintLogError(funcname + ": not signed or no GPG object");
    }


    /**
     * Implemented by the caller of onCreate and notified before the native callback.
     */
    public interface GPGSignResultListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    public static void saveGame(String name, String data) {
	}

	public static void loadGame(String name) {
	}

    /**
     * Kept in a static field shared by all instances.
     */
    public static void SetDeviceId(String deviceid) {
        mDeviceId = deviceid;
    }
}
