package com.calreto.blockjigsaw;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int backgroundStretch = 2130771978;
        public static final int banner = 2130771977;
        public static final int buttonSize = 2130771974;
        public static final int circleCrop = 2130771973;
        public static final int colorScheme = 2130771975;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int locationType = 2130771979;
        public static final int scopeUris = 2130771976;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131099656;
        public static final int common_google_signin_btn_text_dark_default = 2131099648;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099649;
        public static final int common_google_signin_btn_text_dark_focused = 2131099650;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099651;
        public static final int common_google_signin_btn_text_light = 2131099657;
        public static final int common_google_signin_btn_text_light_default = 2131099652;
        public static final int common_google_signin_btn_text_light_disabled = 2131099653;
        public static final int common_google_signin_btn_text_light_focused = 2131099654;
        public static final int common_google_signin_btn_text_light_pressed = 2131099655;
        public static final int common_google_signin_btn_tint = 2131099658;
    }

    public static final class drawable {
        public static final int closebtn = 2130837504;
        public static final int common_full_open_on_phone = 2130837505;
        public static final int common_google_signin_btn_icon_dark = 2130837506;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837507;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837508;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837509;
        public static final int common_google_signin_btn_icon_disabled = 2130837510;
        public static final int common_google_signin_btn_icon_light = 2130837511;
        public static final int common_google_signin_btn_icon_light_focused = 2130837512;
        public static final int common_google_signin_btn_icon_light_normal = 2130837513;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837514;
        public static final int common_google_signin_btn_text_dark = 2130837515;
        public static final int common_google_signin_btn_text_dark_focused = 2130837516;
        public static final int common_google_signin_btn_text_dark_normal = 2130837517;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837518;
        public static final int common_google_signin_btn_text_disabled = 2130837519;
        public static final int common_google_signin_btn_text_light = 2130837520;
        public static final int common_google_signin_btn_text_light_focused = 2130837521;
        public static final int common_google_signin_btn_text_light_normal = 2130837522;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837523;
        public static final int googleg_disabled_color_18 = 2130837524;
        public static final int googleg_standard_color_18 = 2130837525;
        public static final int ic_plusone_medium_off_client = 2130837526;
        public static final int ic_plusone_small_off_client = 2130837527;
        public static final int ic_plusone_standard_off_client = 2130837528;
        public static final int ic_plusone_tall_off_client = 2130837529;
        public static final int icon = 2130837530;
        public static final int rectangle = 2130837531;
        public static final int webclosenormal = 2130837532;
        public static final int webclosepress = 2130837533;
        public static final int webview_check = 2130837534;
    }

    public static final class id {
        public static final int adjust_height = 2131296256;
        public static final int adjust_width = 2131296257;
        public static final int appIcon = 2131296274;
        public static final int auto = 2131296262;
        public static final int btnclose = 2131296282;
        public static final int dark = 2131296263;
        public static final int description = 2131296280;
        public static final int icon_only = 2131296259;
        public static final int light = 2131296264;
        public static final int menulayout_root = 2131296265;
        public static final int none = 2131296258;
        public static final int notificationLayout = 2131296273;
        public static final int plus_one_button = 2131296266;
        public static final int progress_bar = 2131296279;
        public static final int progress_bar_frame = 2131296278;
        public static final int progress_text = 2131296275;
        public static final int progressbar = 2131296283;
        public static final int push_icon = 2131296267;
        public static final int push_message = 2131296270;
        public static final int push_time = 2131296269;
        public static final int push_title = 2131296268;
        public static final int pushimg_icon = 2131296271;
        public static final int pushimg_image = 2131296272;
        public static final int standard = 2131296260;
        public static final int time_remaining = 2131296277;
        public static final int title = 2131296276;
        public static final int webview = 2131296281;
        public static final int wide = 2131296261;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131165184;
    }

    public static final class layout {
        public static final int googleplusone = 2130903040;
        public static final int localpushtext = 2130903041;
        public static final int pushimage = 2130903042;
        public static final int pushtext = 2130903043;
        public static final int status_bar_ongoing_event_progress_bar = 2130903044;
        public static final int webdialogview = 2130903045;
        public static final int webview = 2130903046;
    }

    public static final class raw {
        public static final int notification = 2130968576;
    }

    public static final class string {
        public static final int app_id = 2131034163;
        public static final int app_name = 2131034137;
        public static final int cancel = 2131034138;
        public static final int com_kakao_alert_appKey = 2131034139;
        public static final int com_kakao_alert_install_kakaotalk = 2131034140;
        public static final int common_google_play_services_enable_button = 2131034112;
        public static final int common_google_play_services_enable_text = 2131034113;
        public static final int common_google_play_services_enable_title = 2131034114;
        public static final int common_google_play_services_install_button = 2131034115;
        public static final int common_google_play_services_install_text = 2131034116;
        public static final int common_google_play_services_install_title = 2131034117;
        public static final int common_google_play_services_notification_channel_name = 2131034118;
        public static final int common_google_play_services_notification_ticker = 2131034119;
        public static final int common_google_play_services_unknown_issue = 2131034120;
        public static final int common_google_play_services_unsupported_text = 2131034121;
        public static final int common_google_play_services_update_button = 2131034122;
        public static final int common_google_play_services_update_text = 2131034123;
        public static final int common_google_play_services_update_title = 2131034124;
        public static final int common_google_play_services_updating_text = 2131034125;
        public static final int common_google_play_services_wear_update_text = 2131034126;
        public static final int common_open_on_phone = 2131034127;
        public static final int common_signin_button_text = 2131034128;
        public static final int common_signin_button_text_long = 2131034129;
        public static final int confirm = 2131034164;
        public static final int default_web_client_id = 2131034165;
        public static final int error_authentication_reopen = 2131034166;
        public static final int error_authentication_retry = 2131034167;
        public static final int error_bad_request = 2131034168;
        public static final int error_dialog_button_text = 2131034169;
        public static final int error_dialog_default_text = 2131034170;
        public static final int error_dialog_title = 2131034171;
        public static final int error_fetching_friend_bitmap = 2131034172;
        public static final int error_fetching_profile = 2131034173;
        public static final int error_no_scores = 2131034174;
        public static final int error_permission = 2131034175;
        public static final int error_server = 2131034176;
        public static final int error_switching_screens = 2131034177;
        public static final int error_unknown = 2131034178;
        public static final int exit = 2131034141;
        public static final int exit_confirm = 2131034179;
        public static final int firebase_database_url = 2131034180;
        public static final int gamehelper_app_misconfigured = 2131034142;
        public static final int gamehelper_license_failed = 2131034143;
        public static final int gamehelper_sign_in_failed = 2131034144;
        public static final int gamehelper_unknown_error = 2131034145;
        public static final int gcm_defaultSenderId = 2131034181;
        public static final int google_api_key = 2131034182;
        public static final int google_app_id = 2131034183;
        public static final int google_crash_reporting_api_key = 2131034184;
        public static final int google_storage_bucket = 2131034185;
        public static final int gpg_loadsnapshot_caption = 2131034146;
        public static final int gpg_loadsnapshot_text = 2131034147;
        public static final int gpp_signing = 2131034148;
        public static final int kilobytes_per_second = 2131034186;
        public static final int no = 2131034149;
        public static final int notification_download_complete = 2131034187;
        public static final int notification_download_failed = 2131034188;
        public static final int ok = 2131034150;
        public static final int perm_msg = 2131034151;
        public static final int perm_reject_msg = 2131034152;
        public static final int perm_title = 2131034153;
        public static final int project_id = 2131034189;
        public static final int push_confirm = 2131034190;
        public static final int quit_confirm = 2131034154;
        public static final int s1 = 2131034130;
        public static final int s2 = 2131034131;
        public static final int s3 = 2131034132;
        public static final int s4 = 2131034133;
        public static final int s5 = 2131034134;
        public static final int s6 = 2131034135;
        public static final int s7 = 2131034136;
        public static final int sendmail = 2131034155;
        public static final int state_completed = 2131034191;
        public static final int state_connecting = 2131034192;
        public static final int state_downloading = 2131034193;
        public static final int state_failed = 2131034194;
        public static final int state_failed_cancelled = 2131034195;
        public static final int state_failed_fetching_url = 2131034196;
        public static final int state_failed_sdcard_full = 2131034197;
        public static final int state_failed_unlicensed = 2131034198;
        public static final int state_fetching_url = 2131034199;
        public static final int state_idle = 2131034200;
        public static final int state_paused_by_request = 2131034201;
        public static final int state_paused_network_setup_failure = 2131034202;
        public static final int state_paused_network_unavailable = 2131034203;
        public static final int state_paused_roaming = 2131034204;
        public static final int state_paused_sdcard_unavailable = 2131034205;
        public static final int state_paused_wifi_disabled = 2131034206;
        public static final int state_paused_wifi_unavailable = 2131034207;
        public static final int state_unknown = 2131034208;
        public static final int time_remaining = 2131034209;
        public static final int time_remaining_notification = 2131034210;
        public static final int timeam = 2131034156;
        public static final int timeday = 2131034157;
        public static final int timehour = 2131034158;
        public static final int timeminute = 2131034159;
        public static final int timemonth = 2131034160;
        public static final int timepm = 2131034161;
        public static final int yes = 2131034162;
    }

    public static final class style {
        public static final int ButtonBackground = 2131230720;
        public static final int NotificationText = 2131230721;
        public static final int NotificationTextShadow = 2131230722;
        public static final int NotificationTitle = 2131230723;
        public static final int Theme_IAPTheme = 2131230724;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = new int[]{2130771968, 2130771969, 2130771970};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = new int[]{2130771971, 2130771972, 2130771973};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = new int[]{2130771974, 2130771975, 2130771976};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] com_mapps_android_view_AdView = new int[]{2130771977, 2130771978, 2130771979};
        public static final int com_mapps_android_view_AdView_backgroundStretch = 1;
        public static final int com_mapps_android_view_AdView_banner = 0;
        public static final int com_mapps_android_view_AdView_locationType = 2;
    }
}
