/*
 * Integer codes naming messages that classes send, as AMGInstallReferrer passes
 * HANDLER_CHECK_CUSTOMURL to MainActivity.SendMessage. The values fall in two bands: seven-digit
 * ones from 1000001 and six-digit ones from 100020. Within those bands they are not declared in
 * numeric order.
 */
package com.calreto.util;

/**
 * Every value here is distinct; a new code must not reuse one from either band, since a switch
 * with duplicate labels will not compile and a shared code would be handled as the other message.
 */
public class AMGMsg {

    /**
     * Static final int constants are inlined into the code that uses them at compile time, so
     * changing a value needs its callers rebuilt.
     */
    public static final int HANDLER_INIT = 1000001;
    public static final int HANDLER_DLG_EXITGAME = 1000002;
    public static final int HANDLER_GAMEWALL = 1000003;
    public static final int HANDLER_SHOW_AD = 1000005;
    public static final int HANDLER_HIDE_AD = 1000006;
    public static final int HANDLER_TRANSLATE_AD = 1000007;
    public static final int HANDLER_INAPP_PURCHASE = 1000009;
    public static final int HANDLER_INIT_AD = 1000014;

    public static final int HANDLER_START_CROSSSHOCK = 1000013;
    public static final int HANDLER_FACEBOOK_WRITE_JOIN = 1000010;
    public static final int HANDLER_FACEBOOK_WRITE_HIGHSCORE = 1000011;
    public static final int HANDLER_NETSTATUS_CHANGE = 1000012;

    public static final int HANDLER_PURCHASE_OK = 100100;
    public static final int HANDLER_PURCHASE_FAIL = 100101;

    public static final int HANDLER_INIT_INAPP = 100102;
    public static final int HANDLER_IAP_PURCHASE_CONFIRM = 100104;
    public static final int HANDLER_CONFIRM_FAIL = 100103;
    public static final int HANDLER_IAP_BUY_ITEM = 100105;
    public static final int HANDLER_RESTART_APP = 100106;
    public static final int HANDLER_EXIT_APP = 100107;
    public static final int HANDLER_RUN_APP = 100108;

    public static final int HANDLER_SHOW_KATOK_LOGIN = 100020;
    public static final int HANDLER_KATOK_CLOSE = 100021;
    public static final int HANDLER_KATOK_LOGOUT = 100022;
    public static final int HANDLER_KATOK_UNREGISTER = 100023;

    public static final int HANDLER_OPEN_MARKET = 100024;
    public static final int HANDLER_LOAD_WEB = 100025;
    public static final int HANDLER_OPEN_URL = 100026;
    public static final int HANDLER_TEXTEDITDIALOG = 100027;
    public static final int HANDLER_OPEN_KAKAOLINK = 100028;
    public static final int HANDLER_OPEN_SHARE = 100029;
    public static final int HANDLER_RESET_INSTALL_LINK = 100030;
    public static final int HANDLER_OPEN_SHOP = 100031;
    public static final int HANDLER_BUY_ITEM = 100032;

    public static final int HANDLER_CLOSE_WEB = 100033;

    public static final int HANDLER_OPEN_KAKAOAD = 100200;
    public static final int HANDLER_SET_KAKAOAD_ACTION = 100201;
    public static final int HANDLER_CHECK_CUSTOMURL = 100202;
}
