/*
 * Hosts the game as a Cocos2d-x activity and connects the Android lifecycle to the native engine,
 * audio, ads, sign-in, purchases and analytics helpers. onCreate does light setup, checks
 * permissions, then posts HANDLER_INIT to mCommonHandler, which runs initOnCreate later on the UI
 * thread. resuming() does the resume work, and on a locked screen it waits for an UnlockReceiver
 * broadcast. Launch URLs and install referrers are decrypted and passed to native code as action,
 * param and userkey strings. The static mActivity, the handler and the flags mbInitComplete and
 * mbHavePermission are shared between these paths.
 */
package com.calreto.blockjigsaw;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calreto.ad.AMGAdmob;
import com.calreto.ad.AMGChartBoost;
import com.calreto.ad.AMGInterstitialAdManager;
import com.calreto.ad.AMGVideoAdManager;
import com.calreto.google.AMGGPGWrapper;
import com.calreto.iap.AMGInAppBridge;
import com.calreto.util.AMGFlurryAgent;
import com.calreto.util.AMGInstallReferrer;
import com.calreto.util.AMGMsg;
import com.calreto.util.AMGNativeWrapper;
import com.calreto.util.AMGUtil;
import com.calreto.util.NetworkStatusListener;
import com.calreto.util.WebViewDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.fmod.FMOD;

public class MainActivity
        extends Cocos2dxActivity {
	public final static String TAG = "BlockPuzzle";
	
	public static boolean mbNowExit = false;
	
	public static int mSocialType = 1; //1: Facebook, 2: Band, 3: Kakao
	/**
	 * Held only while the activity is resumed: resuming() acquires it and onPause releases it.
	 */
	static protected PowerManager.WakeLock sWakeLock = null;
	/**
	 * Non-null only while a locked resume is waiting for the unlock broadcast.
	 */
	private UnlockReceiver mUnlockReceiver;
	
	private static native void nativeInitComplete();
    private static native void nativeResumeSound();
    private static native void nativePauseSound();
    private static native void nativeExitGame();

	/**
	 * Takes a permission name and the PackageManager grant code for it, from either a real request
	 * result or an immediate grant.
	 */
	private static native void nativePermissionCheckResult(String permission, int grantResult);
	private static native void nativePermissionCheckComplete();

	/**
	 * Set first in onCreate so that static helpers such as HavePermission and
	 * requestPermissionGrant can reach the live activity.
	 */
	public static MainActivity mActivity = null;
	public static MainActivity get() { return mActivity; }
	public static boolean mAmazonDevice = false;

	/**
	 * Null until initDevice runs, and null again after exitGame; onActivityResult checks for null
	 * before it routes purchases here.
	 */
	public static AMGInAppBridge mIAPHandler  = null;

	private final boolean mLockScreen = true;
    private final boolean mSupportAd = true;
    private final boolean mSupprotAdPopcorn = true;
    private final boolean mSupportMTATracker = true;
	private final boolean mSupportGPG = true;

	private static final int SOCIAL_NONE = 0;
	private static final int SOCIAL_FACEBOOK = 1;
	private static final int SOCIAL_BAND = 2;
	private static final int SOCIAL_KAKAO = 3;

	/**
	 * Set at the end of initOnCreate; until then resuming() leaves the network listener to
	 * initOnCreate.
	 */
	public boolean mbInitComplete = false;

	public static final int SCREEN_ORIENTATION_PORTRAIT     = 0;

	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 0x00000006;


	public static final int ANDROID_BUILD_GINGERBREAD = 9;
	
	static protected boolean mbUseImmersiveMode = true;
	
	protected static String packageName;

	public Context mContext;
	public Cocos2dxGLSurfaceView mglSurfaceView;
	private AMGGPGWrapper mGPGWrapper = null;
	public static FirebaseAnalytics mFirebaseAnalytics;


	// Load the FMOD library. Do this using a static block so it happens right away at app launch.
	static
	{
		// Runs when the class loads, before onCreate, so every native method declared above can be
		// bound when it is first called.
		System.loadLibrary("fmod");
		System.loadLibrary("game");
	}
	
	public static boolean bFirebaseEnabled = true;
	private static final boolean logging = false;
	
	// debugging
	private void LogD (String message) {
		// logging is a false constant, so LogD never writes anything.
		if (logging) {
			Log.d("CocosCheckErr", "MainActivity: " + message);
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceBundle)
    {
		super.onCreate( savedInstanceBundle );
        mActivity = this;
		mContext = this;
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// Only created here; onPause releases it and resuming() acquires it.
		sWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "blockpuzzle_wakelock");
		packageName = getApplication().getPackageName();
		AMGUtil.Init(this, TAG, "blockpuzzle.default");

		if (mbUseImmersiveMode) {
			AMGUtil.initImmersiveMode(true, mCommonHandler);
		}

		AMGNativeWrapper.Init(this, mCommonHandler);

		AMGFlurryAgent.onCreate(this);
		checkPermission();

		try {
			// firebase init
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

			// if instance creation failed, firebase is not initialized correctly
			if (mFirebaseAnalytics != null) {
				AMGUtil.PrintLog("onCreate: firebase instance created");
            	bFirebaseEnabled = true;
			}
			else {
				AMGUtil.PrintLogError("onCreate: firebase instance create failed");
			}
		}
		catch (Exception e) {
			// A thrown exception is the only path here that turns Firebase off.
			bFirebaseEnabled = false;
			AMGUtil.PrintLogError("onCreate: firebase exception " + e.toString());
		}

		mGPGWrapper = new AMGGPGWrapper();
		mGPGWrapper.onCreate(this, null);

		// HANDLER_INIT routes to initOnCreate through mCommonHandler, so the heavier setup runs
		// after onCreate returns instead of inside it.
		SendMessage(AMGMsg.HANDLER_INIT, null);

		AMGUtil.PrintLog("onCreate: done");
    }
	
	/**
	 * Posts to the handler's looper, so the work runs after the current call returns and not
	 * inside it.
	 */
	public void SendMessage (int msgtype, Object object) {
		if (mCommonHandler != null) {
			Message msg = new Message();
			msg.what = msgtype;
			msg.obj = object;
			mCommonHandler.sendMessage(msg);
		}
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		this.mglSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for 8-bit red, green, blue and alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		this.mglSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
		return this.mglSurfaceView;
	}
	
	/**
	 * Covers the screen with a black full-size view and moves it to the back of the frame layout.
	 */
	public void prepareTransparentGLView() {
		View transparentView = new View(this);
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);

        FrameLayout.LayoutParams parms =
         new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

         parms.leftMargin = 0;
         parms.topMargin = 0;
         parms.width = dm.widthPixels;
         parms.height = dm.heightPixels;
         parms.gravity = Gravity.LEFT | Gravity.TOP;

         transparentView.setLayoutParams(parms);

         mFrameLayout.addView(transparentView);
        transparentView.setBackgroundColor(Color.BLACK);
        ViewGroup transparentViewGroup = (ViewGroup) transparentView.getParent();
        int v = transparentViewGroup.indexOfChild(transparentView);
        // Each pass sends the current first child to the end, once for every child that sat before
        // the new view. For example, [A, B, T] with v=2 becomes [B, T, A] and then [T, A, B], so T
        // is drawn first, behind the rest.
        for (int k = 0; k < v; k++) {
            transparentViewGroup.bringChildToFront(transparentViewGroup.getChildAt(0));
        }

        AMGUtil.PrintLogError("prepareTransparentGLView: done");
	}

	@Override
	public void onStart() {
		super.onStart();
        // Started here, as onStop ends the session.
        AMGFlurryAgent.onStartSession();

        AMGVideoAdManager.get().onStart();
		AMGChartBoost.onStart();
		Log.d(TAG, "onStart");
	}
		 
	@Override
	protected void onPause() {
		super.onPause();
		
		// Wake lock.
		if(sWakeLock != null && sWakeLock.isHeld() == true) {
			sWakeLock.release();
		}

        AMGNativeWrapper.onPause();
        nativePauseSound();

		// Network status listener.
		NetworkStatusListener.stop();

		WebViewDialog.onPause();

		AMGVideoAdManager.get().onPause();

		AMGChartBoost.onPause();

		// A locked resume registers the unlock receiver again, so the one waiting now is dropped.
		if (mUnlockReceiver != null) {
			unregisterReceiver(mUnlockReceiver);
			mUnlockReceiver = null;
		}

        Log.d(TAG, "onPause");
    }

    @Override
	protected void onStop() {
		super.onStop();

		if (mGPGWrapper != null) {
			mGPGWrapper.onStop();
		}

		AMGVideoAdManager.get().onStop();
		AMGChartBoost.onStop();

        AMGFlurryAgent.onEndSession();

		AMGNativeWrapper.onStop();

		Log.d(TAG, "onStop");
	}

	@Override
	protected void onResume() {
		super.onResume();

        KeyguardManager km = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
        // While the keyguard is showing, the resume work waits for ACTION_USER_PRESENT.
        if (!km.inKeyguardRestrictedInputMode()) {
            resuming();
        } else {
            // defer resuming until the screen is unlocked
            IntentFilter unlockReceiverfilter = new IntentFilter();
            unlockReceiverfilter.addAction(Intent.ACTION_USER_PRESENT);

            mUnlockReceiver = new UnlockReceiver();
            // A new receiver is registered on each locked resume; it unregisters itself on unlock,
            // or onPause removes it.
            registerReceiver(mUnlockReceiver, unlockReceiverfilter);
        }
		
		if (mbUseImmersiveMode) {
			AMGUtil.setImmersiveMode(true);
		}
	}

	/**
	 * Shared by onResume and UnlockReceiver, so the steps run either right away or after the
	 * screen unlocks.
	 */
	protected void resuming() {
		if (sWakeLock != null) {
			sWakeLock.acquire();
		}
		// Before init has finished, initOnCreate starts the listener itself.
		if (mbInitComplete) {
			NetworkStatusListener.start(this, mCommonHandler, AMGMsg.HANDLER_NETSTATUS_CHANGE);
		}

		WebViewDialog.onResume();

		AMGVideoAdManager.get().onResume();

		AMGChartBoost.onResume();

		if (mGPGWrapper != null) {
			mGPGWrapper.onResume();
		}
        AMGNativeWrapper.onResume();
        nativeResumeSound();

        Log.d(TAG, "resuming: done");
	}

    /**
     * Calls resuming() once on unlock, then unregisters itself. A RuntimeException from either
     * step is logged so the broadcast does not crash the app.
     */
    private class UnlockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                    resuming();
                    if (mUnlockReceiver != null) {
                        MainActivity.get().unregisterReceiver(mUnlockReceiver);
                        mUnlockReceiver = null;
                    }
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "UnlockReceiver: exception ");
                e.printStackTrace();
            }
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Pass on the activity result to the helper for handling
        AMGUtil.PrintLog("onActivityResult: " + requestCode);
        
        // A purchase result goes only to the billing bridge; every other request code goes to the
        // native wrapper and to sign-in.
        if (mIAPHandler != null && requestCode == AMGInAppBridge.ACTIVITY_PURCHASE) {
        	mIAPHandler.doActivityResult(requestCode, resultCode, data);
        }
        else {
        	AMGNativeWrapper.onActivityResult(requestCode, resultCode, data);
        	
        	if (mGPGWrapper != null) {
            	mGPGWrapper.onActivityResult(requestCode, resultCode, data);
        	}
        }

        AMGUtil.PrintLog("onActivityResult: done");
	}
	
	@Override
	protected void onDestroy ()
	{
		super.onDestroy();

		// Kill the FMOD system when the application quits.
		FMOD.close();

		// Shuts down the IAP bridge, ads and native game after FMOD has closed.
		exitGame();
	}

	public void exitGame() {

		// The handler is nulled so a later exitGame call, through HANDLER_EXIT_APP or onDestroy,
		// does not stop the service twice.
		if (mIAPHandler != null) {
			mIAPHandler.StopIAPService();
			mIAPHandler = null;
		}

		AMGVideoAdManager.get().shutdown();
		AMGChartBoost.onDestroy();
		// Tells the native side last, after the Java-side services are shut down.
		nativeExitGame();

        AMGUtil.PrintLogError("exitGame: done");
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AMGUtil.PrintLog("onWindowFocusChanged: " + hasFocus);

        // Immersive mode is applied again when focus returns, because dialogs and the system UI
        // can clear it.
        if (hasFocus && mbUseImmersiveMode) {
            AMGUtil.setImmersiveMode(hasFocus);
        }
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that checkCustomUrl reads the new launch URL and not the
		// original one.
		setIntent(intent);

		// A launch URL takes priority; the install referrer is checked only when the intent has no
		// data.
		if (!checkCustomUrl()) {
			checkInstallReferrer();
		}
	}

    protected void checkInstallReferrer() {

		// The referrer payload is encrypted; only a non-empty string is decoded.
		String referrerstr = AMGInstallReferrer.getExecParam(this);
		AMGUtil.PrintLogError("checkInstallReferrer: referrerstr " + referrerstr);

		if (referrerstr.length() > 0) {
			String decstring = AMGUtil.DeCryptString(referrerstr);

			if (decstring == null) {
                // retry with spaces restored to '+'
                String decstr = referrerstr.replaceAll(" ", "\\+");
                // If the first decryption fails, it is tried again with each space turned back
                // into '+', so "ab c" becomes "ab+c".
                decstring = AMGUtil.DeCryptString(decstr);
            }

			// The decrypted text is parsed as a query string under a dummy host, so that Uri can
			// pull out the named parameters.
			if (decstring != null) {
				// The decrypted text is treated as a query string, so "action=a&param=b" gives
				// action "a" and param "b".
				Uri uri = Uri.parse("http://host?" + decstring);

				String action = uri.getQueryParameter("action");
				String param = uri.getQueryParameter("param");
				String userkey = uri.getQueryParameter("userkey");

				// Missing or empty values become "", so native code always gets non-null strings.
				if (action == null || action.isEmpty() == true) {
					action = "";
				} else {
					AMGUtil.PrintLogError("[LOG] " + action);
				}

				if (param == null || param.isEmpty() == true) {
					param = "";
				} else {
					AMGUtil.PrintLogError("[LOG] " + param);
				}

				if (userkey == null || userkey.isEmpty() == true) {
					userkey = "";
				} else {
					AMGUtil.PrintLogError("[LOG] " + userkey);
				}

				// The raw encrypted referrer is sent along with the decoded fields.
				AMGNativeWrapper.nativeNotifyInstallReferrer(action, param, userkey, referrerstr);
			}
			else {
				AMGUtil.PrintLogError("fail to decode " + referrerstr);
			}
		}
	}

    protected boolean checkCustomUrl() {
		Intent intent = getIntent();
		// Returns false when the intent carries no data, so callers fall back to the install
		// referrer.
		Uri uri = intent.getData();
		boolean ret = false;

		if (uri != null) {
			AMGUtil.PrintLogError("customuri: " + uri.toString());

			// The whole URL is percent-decoded first, so the exec value is decrypted from its
			// plain form.
			String decstrtemp = AMGUtil.URLDecode(uri.toString());
			uri = Uri.parse(decstrtemp);

			String exec = uri.getQueryParameter("exec");
			if (exec != null && exec.length() > 0) {
				String decstring = AMGUtil.DeCryptString(exec);

				if (decstring == null) {
					// retry with spaces restored to '+'
					String decstr = exec.replaceAll(" ", "\\+");
					decstring = AMGUtil.DeCryptString(decstr);
				}

				if (decstring != null) {
					// The decrypted pairs are added after "&" to the existing query. Uri returns
					// the first match for a name, so a key already in the URL wins over the same
					// key from exec.
					String orgstring = uri.toString() + "&" + decstring;
					uri = Uri.parse(orgstring);
					AMGUtil.PrintLogError("orgstring: " + orgstring);
				}
				else {
					AMGUtil.PrintLogError("fail to decode " + exec);
				}

			}

			String action = uri.getQueryParameter("action");
			String param = uri.getQueryParameter("param");
			String userkey = uri.getQueryParameter("userkey");

			if (action == null || action.isEmpty() == true) {
				action = "";
			}
			else {
				AMGUtil.PrintLogError("[LOG] " + action);
			}

			if (param == null || param.isEmpty() == true) {
				param = "";
			}
			else {
				AMGUtil.PrintLogError("[LOG] " + param);
			}

			if (userkey == null || userkey.isEmpty() == true) {
				userkey = "";
			}
			else {
				AMGUtil.PrintLogError("[LOG] " + userkey);
			}

			// A null referrer becomes "" before it is passed to native code.
			String installReferrer = AMGInstallReferrer.getExecParam(this);

			if (installReferrer == null) {
				installReferrer = "";
			}

			AMGNativeWrapper.nativeNotifyCustomUrl(action, param, userkey, installReferrer);
			// True whenever the intent had data, even if exec failed to decrypt.
			ret = true;
		}

		return ret;
	}
	
	protected void initOnCreate() {

		// Runs on the UI thread, whether it is reached from the handler or from the permission
		// result.
		runOnUiThread(new Runnable(){
			@Override
			public void run(){
				AMGUtil.PrintLog("initOnCreate: start");

				// FMOD is set up before anything that can start sound on the native side.
				FMOD.init(mActivity);

				if (!checkCustomUrl()) {
					checkInstallReferrer();
				}

				// Install shortcut.
				AMGUtil.InstallShortcut(mActivity);

				// The IAP bridge and device type are set before ads, and both before
				// nativeInitComplete tells the engine that Java-side services exist.
				initDevice();
				initAd();

				nativeInitComplete();

				// Network status listener.
                NetworkStatusListener.start(mActivity, mCommonHandler, AMGMsg.HANDLER_NETSTATUS_CHANGE);
				// Set only after the listener starts, so resuming() never starts a second one
				// during init.
				mbInitComplete = true;
				AMGUtil.PrintLog("initOnCreate: done");
			}
		});
	}

	/**
	 * Message codes handled here: HANDLER_INIT_AD, HANDLER_EXIT_APP, HANDLER_INIT (deferred init) and
	 * HANDLER_CHECK_CUSTOMURL (recheck the launch URL); any other code goes to AMGNativeWrapper.
	 */
	public Handler mCommonHandler = new Handler ()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The handler is built with no Looper, so it is bound to the thread that constructs
			// the activity, and every case runs there.
			switch ( msg.what )
	        {
                case AMGMsg.HANDLER_INIT_AD:{
                    initAd();
                    break;
                }
                case AMGMsg.HANDLER_EXIT_APP: {
                    exitGame();
                    break;
                }
				case AMGMsg.HANDLER_INIT: {
					initOnCreate();
					break;
				}
                case AMGMsg.HANDLER_CHECK_CUSTOMURL:{
                    if (!checkCustomUrl()) {
                        checkInstallReferrer();
                    }
                    break;
                }

				// Codes not handled here are passed on to the native wrapper's dispatcher.
				default:
				AMGNativeWrapper.handleMessage(msg);
				break;
	        }
		}
	};
	
	/**
	 * Sets up each ad helper in turn; it is reached from initOnCreate or from the HANDLER_INIT_AD
	 * message.
	 */
	public void initAd () {
        // initialize Admob
        AMGAdmob.onCreate(mActivity);

		// initialize Chartboost.
		AMGChartBoost.create(mActivity);

		AMGVideoAdManager.get().onCreate(mActivity);

		AMGInterstitialAdManager.get().onCreate(mActivity);
	}

	public void initDevice() {
        // Sends a fixed type code to native code, then creates the billing bridge that
        // onActivityResult and exitGame use.
        AMGNativeWrapper.nativeSetAndroidType(100);
        mIAPHandler = new AMGInAppBridge(this, getApplicationContext());
	}

    @Override
    public void onBackPressed() {

		// The activity's default back handling runs only when the ChartBoost helper reports that
		// it did not take the key.
		if (!AMGChartBoost.onBackPressed()) {
			super.onBackPressed();
		}
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key is always reported as consumed; other keys use the superclass result.
		boolean ret = true;

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
			if (!AMGChartBoost.onBackPressed()) {
           		// When no ad takes the back key, the game decides how to respond, for example with
           		// its own exit flow.
           		AMGNativeWrapper.nativeOnKeyBackPressed();
			}
        }
		else {
			ret = super.onKeyUp(keyCode, event);
		}

        return ret;
    }

    public void openAllGames() {
		// Throws ActivityNotFoundException if no app on the device handles market: URIs.
		startActivity(new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("market://search?q=examplestudio")));
	}
	
	public void openCalretoMarketPage(){
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://dev?id=DEVELOPER_ID")));
	}
	
	public void addView(View v)
	{
		// mFrameLayout is the activity's root layout, and the view is added as its last child, on
		// top.
		mFrameLayout.addView(v);
	}

	/**
	 * Starts true; updateAppPermissions only lowers it, and a full grant in
	 * onRequestPermissionsResult raises it again.
	 */
	public boolean mbHavePermission = true;

	@Override
	public void onRequestPermissionsResult(int requestCode,
				String[] permissions, int[] grantResults) {
		int i;

		switch (requestCode) {
			// The app's own PERMISION_COUNT permissions are checked against the current grant
			// state rather than grantResults, which an interrupted request leaves empty.
			case APP_PERMISSIONS_REQUEST: {
				boolean nopermission = false;
				// Stops at the first permission that is still not granted.
				for (i = 0; i < PERMISION_COUNT; i++) {
					if (ActivityCompat.checkSelfPermission(this, this.permissions[i]) != PackageManager.PERMISSION_GRANTED) {
						nopermission = true;
						break;
					}
				}
				AMGUtil.PrintLogError("onRequestPermissionsResult: nopermission " + nopermission);

				if (!nopermission) {
					// permission granted.
					mbHavePermission = true;
					// The run queued from onCreate normally has finished by now; init runs here
					// only if it has not.
					if (!mbInitComplete) {
						initOnCreate();
					}
				} else {
					// permission rejected, open app settings and exit.
					AMGUtil.openNotifyDialog (R.string.perm_title,
							R.string.perm_reject_msg,
							R.string.exit, 
							new AMGUtil.DialogCallback() {
						
						@Override
						public void onClickOK() {
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
							intent.setData(uri);
							startActivity(intent);
							
							// Ends the process right after opening the app's settings screen, so
							// the game never runs without the permission.
							System.exit(0);
						}
					});
				}

				break;
			}

			case NORMAL_PERMISSION_REQUEST:

				// Assumes permissions and grantResults have the same length, and reports each pair
				// to native code.
				for (i = 0; i < permissions.length; i++) {
					nativePermissionCheckResult(permissions[i], grantResults[i]);
				}

				break;

			default:
				break;
		}
	}

	public static boolean HavePermission() {
		// Needs onCreate to have set mActivity first.
		return mActivity.mbHavePermission;
	}

	public void checkPermission() {
		// A stored 0 means the permission dialog has never been shown, so it is shown now; any
		// other value only refreshes the flag.
		int permission = AMGUtil.LoadDataInt("", "blockpuzzle_permission_checked");

		if (permission != 0) {
			updateAppPermissions();
		}
		else {
			checkAppPermissions();
		}
	}

	public void updateAppPermissions() {
		// Runtime permissions exist only above API 22, so on older devices the flag stays true.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			for (int i = 0; i < PERMISION_COUNT; i++) {
				if (ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					mbHavePermission = false;
					return;
				}
			}
		}
	}

	/**
	 * The two request codes tell the app's startup permission request apart from requests made on
	 * behalf of native code.
	 */
	private static final int APP_PERMISSIONS_REQUEST = 1101010;
	private static final int NORMAL_PERMISSION_REQUEST = 1101011;
	/**
	 * Must not exceed the length of permissions, because the loops index that array up to this
	 * count.
	 */
	private static final int PERMISION_COUNT = 1;

	final String[] permissions = { "android.permission.WRITE_EXTERNAL_STORAGE" };

	public void checkAppPermissions() {
		// Refreshes mbHavePermission so that the dialog appears only when a permission is missing.
		updateAppPermissions();

		if (!mbHavePermission) {

			AMGUtil.PrintLogError("checkAppPermission: need dialog");
			AMGUtil.openConfirmDialog (R.string.perm_title,
					R.string.perm_msg,
					R.string.ok,
					R.string.cancel,
						new AMGUtil.DialogCallback() {
							@Override
							public void onClickOK() {
								int i, permissionnum = 0;

								for (i = 0; i < PERMISION_COUNT; i++) {
									if (ActivityCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
										permissionnum++;
									}
								}

								// The array is sized by the first pass and filled by the second,
								// so it holds exactly the permissions not yet granted.
								String reqpermissions[] = new String[permissionnum];
								int j = 0;
								for (i = 0; i < PERMISION_COUNT; i++) {
									if (ActivityCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
										reqpermissions[j++] = permissions[i];
									}
								}

								ActivityCompat.requestPermissions(mActivity, reqpermissions, APP_PERMISSIONS_REQUEST);
								// Native code is told as soon as the request is sent, before the
								// user answers it.
								nativePermissionCheckComplete();
							}
				});
			}

		// Saved whatever the dialog outcome, so the dialog is shown on the first run only.
		AMGUtil.SaveDataInt("", "blockpuzzle_permission_checked", 1);
		AMGUtil.PrintLogError("checkAppPermission: returning " + mbHavePermission);
	}

	public static void requestPermissionGrant(String permission) {
		if (ActivityCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
			String requestPermissions[] = new String[1];
			requestPermissions[0] = permission;
			ActivityCompat.requestPermissions(mActivity, requestPermissions, NORMAL_PERMISSION_REQUEST);
		}
		else {
			// An already-granted permission is reported at once, with no system request; otherwise
			// the answer comes through NORMAL_PERMISSION_REQUEST.
			nativePermissionCheckResult(permission, PackageManager.PERMISSION_GRANTED);
		}
	}
}
