/*
 * Stand-in for the game itself (cocos2d-x C++ in libgame.so), which is not part of this project.
 * It implements every native method of the Java side and reports each call with its arguments
 * through android.util.Log under the tag "game", so a run shows what the game was told.
 */
#include <jni.h>
#include <stdio.h>
#include <stdarg.h>

static void report(JNIEnv *env, const char *fmt, ...)
{
    char msg[4096];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(msg, sizeof msg, fmt, ap);
    va_end(ap);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, msg));
}

/* Reports a call with up to four string arguments, separated by '|'. */
static void report_strings(JNIEnv *env, const char *name, int count, jstring *args)
{
    char msg[4096];
    int n = snprintf(msg, sizeof msg, "%s", name);
    for (int k = 0; k < count; k++) {
        const char *s = args[k] ? (*env)->GetStringUTFChars(env, args[k], NULL) : NULL;
        n += snprintf(msg + n, n < (int) sizeof msg ? sizeof msg - n : 0, "%s%s", k ? "|" : " ", s ? s : "null");
        if (s) (*env)->ReleaseStringUTFChars(env, args[k], s);
    }
    report(env, "%s", msg);
}

/* FN(MAIN, name) names the JNI function of a native method of that class. */
#define PASTE(cls, name) Java_##cls##_##name
#define FN(cls, name) JNIEXPORT void JNICALL PASTE(cls, name)
#define NOARGS(cls, name) FN(cls, name)(JNIEnv *env, jclass c) { report(env, #name); }

#define MAIN com_calreto_blockjigsaw_MainActivity
#define ADS com_calreto_ad_AMGInterstitialAdManager
#define GPG com_calreto_google_AMGGPGWrapper
#define IAP com_calreto_iap_AMGInAppBridge
#define WRAP com_calreto_util_AMGNativeWrapper

NOARGS(MAIN, nativeInitComplete)
NOARGS(MAIN, nativeResumeSound)
NOARGS(MAIN, nativePauseSound)
NOARGS(MAIN, nativeExitGame)
NOARGS(MAIN, nativePermissionCheckComplete)
NOARGS(ADS, nativeSetInterstitialDisplayed)
NOARGS(ADS, nativeSetInterstitialHide)
NOARGS(WRAP, nativeOnKeyBackPressed)
NOARGS(WRAP, nativeWebViewClosed)

FN(MAIN, nativePermissionCheckResult)(JNIEnv *env, jclass c, jstring permission, jint result)
{
    jstring args[] = { permission };
    char name[64];
    snprintf(name, sizeof name, "nativePermissionCheckResult %d", result);
    report_strings(env, name, 1, args);
}

FN(WRAP, nativeSetAndroidType)(JNIEnv *env, jclass c, jint type)
{
    report(env, "nativeSetAndroidType %d", type);
}

FN(WRAP, nativeNotifyInstallReferrer)(JNIEnv *env, jclass c, jstring a, jstring b, jstring d, jstring e)
{
    jstring args[] = { a, b, d, e };
    report_strings(env, "nativeNotifyInstallReferrer", 4, args);
}

FN(WRAP, nativeNotifyCustomUrl)(JNIEnv *env, jclass c, jstring a, jstring b, jstring d, jstring e)
{
    jstring args[] = { a, b, d, e };
    report_strings(env, "nativeNotifyCustomUrl", 4, args);
}

FN(WRAP, SendMsg)(JNIEnv *env, jclass c, jstring a, jstring b)
{
    jstring args[] = { a, b };
    report_strings(env, "SendMsg", 2, args);
}

FN(GPG, nativeGPGSignInResult)(JNIEnv *env, jclass c, jboolean success)
{
    report(env, "nativeGPGSignInResult %s", success ? "true" : "false");
}

FN(GPG, nativeGPGUserinfo)(JNIEnv *env, jclass c, jstring a, jstring b, jstring d)
{
    jstring args[] = { a, b, d };
    report_strings(env, "nativeGPGUserinfo", 3, args);
}

FN(GPG, nativeGameDataLoaded)(JNIEnv *env, jclass c, jboolean success, jint code, jstring data)
{
    jstring args[] = { data };
    char name[64];
    snprintf(name, sizeof name, "nativeGameDataLoaded %s %d", success ? "true" : "false", code);
    report_strings(env, name, 1, args);
}

FN(IAP, InAppSuccess)(JNIEnv *env, jclass c, jstring a, jstring b)
{
    jstring args[] = { a, b };
    report_strings(env, "InAppSuccess", 2, args);
}

FN(IAP, InAppFail)(JNIEnv *env, jclass c, jint tran, jstring sku, jboolean cancel)
{
    jstring args[] = { sku };
    char name[64];
    snprintf(name, sizeof name, "InAppFail %d %s", tran, cancel ? "cancel" : "fail");
    report_strings(env, name, 1, args);
}
