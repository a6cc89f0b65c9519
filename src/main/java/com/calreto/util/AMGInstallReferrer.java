/*
 * Handles the install referrer broadcast and keeps only an exec value taken from it. A referrer
 * must start with one of two prefixes. It is then URL-decoded and appended as a query to a fixed
 * URL, so that Uri can pick out its exec parameter. That value, or a fixed marker for a link
 * install with no exec, is written to private preferences. A running MainActivity is then sent
 * HANDLER_CHECK_CUSTOMURL. getExecParam and resetExecParam read and blank the same entry.
 */
package com.calreto.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.calreto.blockjigsaw.MainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AMGInstallReferrer extends BroadcastReceiver
{
    /**
     * Preferences file; its "referrer" key stores the exec value, not the whole referrer string.
     */
    public static final String InstallReferrerFile = "HanpanPokerInstallReferrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null && referrer.length() > 0) {
            Log.e("hanpanpoker", "AMGInstallReferrer: "+referrer);

            boolean isAMG = referrer.startsWith("calreto");
            boolean isKakaoTalk = referrer.startsWith("kakaotalklink");

            if (!isAMG && !isKakaoTalk) {
                Log.e("hanpanpoker", "AMGInstallReferrer: not mine");
                return;
            }

            String urlDecoded = referrer;
            try {
                // Malformed percent escapes throw IllegalArgumentException, and the catch then
                // keeps the raw referrer.
                urlDecoded = URLDecoder.decode(referrer, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }

            // Example: decoded "calreto&exec=shop" gives the query "referrer=calreto&exec=shop",
            // so exec is "shop"; with no exec pair the result is null.
            Uri jowanUri = Uri.parse("http://referrer.example?referrer=" + urlDecoded);
            if (jowanUri != null) {
                String exec = jowanUri.getQueryParameter("exec");
                if (exec == null) {
                    // 카카오링크 광고처리
                    if (isKakaoTalk) {
                        // A calreto referrer without exec writes nothing, so any earlier stored
                        // value stays.
                        setExecParam(context, "kakaolinkinstall");
                    }
                    Log.e("hanpanpoker", "AMGInstallReferrer: exec null " + isKakaoTalk);
                } else {
                    // 파라메터를 저장
                    setExecParam(context, exec);
                    Log.e("hanpanpoker", "AMGInstallReferrer: param saved " + exec);
                }

                // 메인액티비티가 떠 잇는 상황이면 broadcast 해 줌
                if (MainActivity.get() != null) {
                    Log.e("hanpanpoker", "AMGInstallReferrer: broadcasted after main activity started");
                    MainActivity.get().SendMessage(AMGMsg.HANDLER_CHECK_CUSTOMURL, null);
                }
            } else {
                Log.e("hanpanpoker", "AMGInstallReferrer: fail to parse URI");
            }
        }
    }

    public static String getExecParam(Context context) {
        SharedPreferences pre = context.getSharedPreferences(InstallReferrerFile, Context.MODE_PRIVATE);
        // An entry never set and one blanked by resetExecParam both read as "".
        return pre.getString("referrer", "");
    }

    public static void resetExecParam(Context context) {
        setExecParam(context, "");
    }

    public static void setExecParam(Context context, String referrer) {
        SharedPreferences pre = context.getSharedPreferences(InstallReferrerFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor preEditor = pre.edit();
        preEditor.putString("referrer", referrer);
        preEditor.commit();
    }
}
