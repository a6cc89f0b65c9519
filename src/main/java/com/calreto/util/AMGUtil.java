/*
 * Holds the helpers the app shares, all tied to the activity passed to Init: logging under a
 * settable tag, sticky full-screen applied through a handler, ints in private preferences,
 * manifest meta-data, URL and Base64 link decoding, a one-time home-screen shortcut and
 * non-cancelable dialogs. Init must come before any helper that uses the activity, and
 * initImmersiveMode must come before setImmersiveMode can do anything.
 */
package com.calreto.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.calreto.blockjigsaw.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Shared helpers for the activity set by Init: logging, immersive mode, stored ints, meta-data,
 * link decoding, the home-screen shortcut and simple dialogs.
 */
public class AMGUtil {
	/**
	 * Set only by Init; getPrefs, getMetaData, the int-resource dialog overloads and the posted
	 * immersive task all read it, so each of them needs Init first.
	 */
	private static Activity mAct = null;
	private static String mLogTag = "AMGUtil";
	private static String mPrefsName = "";
	private static boolean mImmersiveMode = false;
	private static Handler mHandler = null;

	public interface DialogCallback {
		void onClickOK();
	}

	public static void Init(Activity act, String logTag, String prefsName) {
		mAct = act;
		mLogTag = logTag;
		mPrefsName = prefsName;
	}

	public static void PrintLog(String msg) {
		Log.d(mLogTag, msg);
	}

	public static void PrintLogError(String msg) {
		Log.e(mLogTag, msg);
	}

	public static void initImmersiveMode(boolean enable, Handler handler) {
		mImmersiveMode = enable;
		mHandler = handler;
	}

	/** Applies the immersive flags to the activity's window on the handler's thread. */
	public static void setImmersiveMode(final boolean enable) {
		// Posts only when initImmersiveMode enabled the mode, the caller asks to enable it and a
		// handler was given; in every other case nothing is posted.
		if (mImmersiveMode && enable && mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					setImmersiveModeFlags(mAct.getWindow());
				}
			});
		}
	}

	public static void setImmersiveModeFlags(Window window) {
		// Hides both the status and navigation bars and lays content out behind them, with
		// LAYOUT_STABLE keeping the layout from jumping; IMMERSIVE_STICKY lets a swipe show the
		// bars briefly before they hide again.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	// An empty file name means the preferences file given to Init.
	private static SharedPreferences getPrefs(String file) {
		// Example: getPrefs("") opens the file named by Init's prefsName, while getPrefs("iab")
		// opens iab; both are private to the app.
		return mAct.getSharedPreferences(file.isEmpty() ? mPrefsName : file, Context.MODE_PRIVATE);
	}

	public static int LoadDataInt(String file, String key) {
		// A key never saved reads as 0, which InstallShortcut takes to mean the shortcut is not
		// yet added.
		return getPrefs(file).getInt(key, 0);
	}

	public static void SaveDataInt(String file, String key, int value) {
		// commit writes synchronously, so a LoadDataInt right after sees the value; its boolean
		// result is ignored.
		getPrefs(file).edit().putInt(key, value).commit();
	}

	/** Returns the application's meta-data value for key, or "" when there is none. */
	public static String getMetaData(String key) {
		try {
			ApplicationInfo info = mAct.getPackageManager().getApplicationInfo(mAct.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null && meta.get(key) != null) {
				return meta.get(key).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			PrintLogError("getMetaData: " + e.toString());
		}
		return "";
	}

	public static boolean IsAmazonDevice() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static String URLDecode(String str) {
		try {
			// Turns '+' into a space and %XX escapes into UTF-8 text; a malformed escape, such as
			// the trailing % in "100%", throws IllegalArgumentException and the input comes back
			// unchanged.
			return URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return str;
		}
	}

	/**
	 * Decodes the exec value of a link or install referrer: Base64 text of UTF-8 pairs such as
	 * "action=a&param=b". Returns null when the value is not valid Base64 or UTF-8.
	 */
	public static String DeCryptString(String str) {
		try {
			// The basic decoder rejects any character outside the Base64 alphabet, spaces
			// included, with IllegalArgumentException.
			byte[] bytes = Base64.getDecoder().decode(str);
			// A fresh decoder reports malformed bytes as CharacterCodingException instead of
			// replacing them, as new String(bytes, UTF_8) would, so bad input yields null.
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
		} catch (IllegalArgumentException | CharacterCodingException e) {
			return null;
		}
	}

	/** Adds a home-screen shortcut to the game, once. */
	public static void InstallShortcut(Activity act) {
		// The flag lives in the default preferences file, so once it is saved later calls return
		// at once.
		if (LoadDataInt("", "shortcut_installed") != 0) {
			return;
		}
		Intent launch = new Intent(act, act.getClass());
		launch.setAction(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);

		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, act.getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(act, R.drawable.icon));
		// Asks the launcher not to add a second icon when one already exists.
		shortcut.putExtra("duplicate", false);
		act.sendBroadcast(shortcut);
		SaveDataInt("", "shortcut_installed", 1);
	}

	public static void openNotifyDialog(int title, int msg, int button, DialogCallback callback) {
		openNotifyDialog(mAct, mAct.getString(title), mAct.getString(msg), mAct.getString(button), callback);
	}

	public static void openNotifyDialog(Activity act, String title, String msg, String button, DialogCallback callback) {
		notifyDialog(act, title, msg, button, callback).show();
	}

	public static void openConfirmDialog(int title, int msg, int ok, int cancel, DialogCallback callback) {
		// The cancel button has no listener, so it only dismisses and the callback is not called.
		notifyDialog(mAct, mAct.getString(title), mAct.getString(msg), mAct.getString(ok), callback)
				.setNegativeButton(cancel, null)
				.show();
	}

	// A dialog whose one button calls the callback, if there is one.
	private static AlertDialog.Builder notifyDialog(Activity act, String title, String msg, String button, final DialogCallback callback) {
		// setCancelable(false) keeps the back key and outside touches from dismissing the dialog,
		// so its buttons are the only way out.
		return new AlertDialog.Builder(act)
				.setTitle(title)
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null) {
							callback.onClickOK();
						}
					}
				});
	}
}
