/* Stand-in for the native game: the JNI functions of the *Jni bridges, each printing its call. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Prints "[game] <call>" and its arguments on stderr, and appends the line to the file named by
 * $GAME_STUB_LOG when that is set. */
static void trace(const char *format, ...)
{
    const char *path = getenv("GAME_STUB_LOG");
    FILE *log = (path != NULL && *path != '\0') ? fopen(path, "a") : NULL;
    va_list args;

    va_start(args, format);
    fputs("[game] ", stderr);
    vfprintf(stderr, format, args);
    fputc('\n', stderr);
    fflush(stderr);
    va_end(args);
    if (log != NULL) {
        va_start(args, format);
        fputs("[game] ", log);
        vfprintf(log, format, args);
        fputc('\n', log);
        va_end(args);
        fclose(log);
    }
}

#define TRACE(...) trace(__VA_ARGS__)

/* A Java string as UTF-8 in buf ("null" for a null string). */
static const char *str(JNIEnv *env, jstring s, char *buf, size_t size)
{
    const char *chars;
    if (s == NULL) {
        snprintf(buf, size, "null");
        return buf;
    }
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars == NULL) {
        snprintf(buf, size, "?");
        return buf;
    }
    snprintf(buf, size, "\"%s\"", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return buf;
}

#define S(name) char name##_buf[512]; const char *name##_s = str(env, name, name##_buf, sizeof name##_buf)

/* ---- org.cocos2dx.lib.Cocos2dxActivity ---- */

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeSetState(JNIEnv *env, jclass cls, jint state)
{
    TRACE("Cocos2dxActivity.nativeSetState(%d)", (int)state);
}

/* ---- The game's variables (ActionUtilsWrapperJni) and scores (GameDataManagerWrapperJni) live in
 * small tables of named values ---- */

#define MAX_ENTRIES 256
struct table { char *names[MAX_ENTRIES]; double values[MAX_ENTRIES]; int count; };
static struct table vars, scores;

/* The index of the named entry (-1 for none); with create, a new entry of 0 is added. */
static int table_index(JNIEnv *env, struct table *t, jstring name, int create)
{
    const char *chars;
    int i;
    if (name == NULL || (chars = (*env)->GetStringUTFChars(env, name, NULL)) == NULL)
        return -1;
    for (i = 0; i < t->count; i++)
        if (strcmp(t->names[i], chars) == 0)
            break;
    if (i == t->count) {
        if (create && i < MAX_ENTRIES && (t->names[i] = strdup(chars)) != NULL)
            t->values[t->count++] = 0;
        else
            i = -1;
    }
    (*env)->ReleaseStringUTFChars(env, name, chars);
    return i;
}

/* ---- ActionUtilsWrapperJni ---- */

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_ActionUtilsWrapperJni_notifyCameraTookPicture(JNIEnv *env, jobject thiz)
{
    TRACE("ActionUtilsWrapperJni.notifyCameraTookPicture()");
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_ActionUtilsWrapperJni_onAppshelfStartAnimationEnded(JNIEnv *env, jobject thiz)
{
    TRACE("ActionUtilsWrapperJni.onAppshelfStartAnimationEnded()");
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_ActionUtilsWrapperJni_setVar(JNIEnv *env, jobject thiz, jstring key, jfloat value)
{
    int i = table_index(env, &vars, key, 1);
    S(key);
    TRACE("ActionUtilsWrapperJni.setVar(%s, %g)", key_s, (double)value);
    if (i >= 0)
        vars.values[i] = value;
}

JNIEXPORT jfloat JNICALL Java_com_privotec_mobile_acs_services_ActionUtilsWrapperJni_getVar(JNIEnv *env, jobject thiz, jstring key)
{
    int i = table_index(env, &vars, key, 0);
    float value = i >= 0 ? (float)vars.values[i] : 0.0f;
    S(key);
    TRACE("ActionUtilsWrapperJni.getVar(%s) -> %g", key_s, (double)value);
    return value;
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_ActionUtilsWrapperJni_notifyInAppPurchaseSuccessSpecific(JNIEnv *env, jobject thiz, jstring productUserId)
{
    S(productUserId);
    TRACE("ActionUtilsWrapperJni.notifyInAppPurchaseSuccessSpecific(%s)", productUserId_s);
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_ActionUtilsWrapperJni_notifyInAppPurchaseSuccessGeneral(JNIEnv *env, jobject thiz)
{
    TRACE("ActionUtilsWrapperJni.notifyInAppPurchaseSuccessGeneral()");
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_ActionUtilsWrapperJni_inAppPurchaseComplete(JNIEnv *env, jobject thiz, jstring productUserId, jint type)
{
    S(productUserId);
    TRACE("ActionUtilsWrapperJni.inAppPurchaseComplete(%s, %d)", productUserId_s, (int)type);
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_ActionUtilsWrapperJni_inAppPurchaseRefund(JNIEnv *env, jobject thiz)
{
    TRACE("ActionUtilsWrapperJni.inAppPurchaseRefund()");
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_ActionUtilsWrapperJni_newPurchase(JNIEnv *env, jobject thiz, jstring productId)
{
    S(productId);
    TRACE("ActionUtilsWrapperJni.newPurchase(%s)", productId_s);
}

/* ---- GameDataManagerWrapperJni: the stand-in game keeps no currency, so no balance exists ---- */

JNIEXPORT jboolean JNICALL Java_com_privotec_mobile_acs_services_GameDataManagerWrapperJni_scoreExists(JNIEnv *env, jobject thiz, jstring name)
{
    int exists = table_index(env, &scores, name, 0) >= 0;
    S(name);
    TRACE("GameDataManagerWrapperJni.scoreExists(%s) -> %s", name_s, exists ? "true" : "false");
    return exists ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_privotec_mobile_acs_services_GameDataManagerWrapperJni_getScore(JNIEnv *env, jobject thiz, jstring name)
{
    int i = table_index(env, &scores, name, 0);
    int value = i >= 0 ? (int)scores.values[i] : 0;
    S(name);
    TRACE("GameDataManagerWrapperJni.getScore(%s) -> %d", name_s, value);
    return value;
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_GameDataManagerWrapperJni_setScore(JNIEnv *env, jobject thiz, jstring name, jint value)
{
    int i = table_index(env, &scores, name, 1);
    S(name);
    TRACE("GameDataManagerWrapperJni.setScore(%s, %d)", name_s, (int)value);
    if (i >= 0)
        scores.values[i] = value;
}

JNIEXPORT jboolean JNICALL Java_com_privotec_mobile_acs_services_GameDataManagerWrapperJni_balanceExists(JNIEnv *env, jobject thiz, jstring currencyId)
{
    S(currencyId);
    TRACE("GameDataManagerWrapperJni.balanceExists(%s) -> false", currencyId_s);
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_privotec_mobile_acs_services_GameDataManagerWrapperJni_getCurrencyBalance(JNIEnv *env, jobject thiz, jstring currencyId)
{
    S(currencyId);
    TRACE("GameDataManagerWrapperJni.getCurrencyBalance(%s) -> 0", currencyId_s);
    return 0;
}

/* ---- LocationMgrDelegateWrapperJni ---- */

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_LocationMgrDelegateWrapperJni_onConfigurationLoaded(JNIEnv *env, jobject thiz)
{
    TRACE("LocationMgrDelegateWrapperJni.onConfigurationLoaded()");
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_LocationMgrDelegateWrapperJni_onLocationLoaded(JNIEnv *env, jobject thiz, jstring location, jlong attributes)
{
    S(location);
    TRACE("LocationMgrDelegateWrapperJni.onLocationLoaded(%s, %lld)", location_s, (long long)attributes);
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_LocationMgrDelegateWrapperJni_onLocationFailed(JNIEnv *env, jobject thiz, jstring location, jstring error)
{
    S(location);
    S(error);
    TRACE("LocationMgrDelegateWrapperJni.onLocationFailed(%s, %s)", location_s, error_s);
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_LocationMgrDelegateWrapperJni_onLocationShown(JNIEnv *env, jobject thiz, jstring location, jlong attributes)
{
    S(location);
    TRACE("LocationMgrDelegateWrapperJni.onLocationShown(%s, %lld)", location_s, (long long)attributes);
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_LocationMgrDelegateWrapperJni_onLocationClosed(JNIEnv *env, jobject thiz, jstring location, jlong attributes)
{
    S(location);
    TRACE("LocationMgrDelegateWrapperJni.onLocationClosed(%s, %lld)", location_s, (long long)attributes);
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_LocationMgrDelegateWrapperJni_onLocationShowFailed(JNIEnv *env, jobject thiz, jstring location, jlong attributes)
{
    S(location);
    TRACE("LocationMgrDelegateWrapperJni.onLocationShowFailed(%s, %lld)", location_s, (long long)attributes);
}

/* ---- LocalNotificationCallback ---- */

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_LocalNotificationCallback_notificationTapped(JNIEnv *env, jobject thiz, jstring id, jstring message, jstring extraParams, jint appState)
{
    S(id);
    S(message);
    S(extraParams);
    TRACE("LocalNotificationCallback.notificationTapped(%s, %s, %s, %d)", id_s, message_s, extraParams_s, (int)appState);
}

/* ---- PSDKServicesWrapperJni ---- */

JNIEXPORT void JNICALL Java_com_privotec_mobile_services_PSDKServicesWrapperJni_onPSDKReady(JNIEnv *env, jobject thiz)
{
    TRACE("PSDKServicesWrapperJni.onPSDKReady()");
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_services_PSDKServicesWrapperJni_onConfigurationReady(JNIEnv *env, jobject thiz)
{
    TRACE("PSDKServicesWrapperJni.onConfigurationReady()");
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_services_PSDKServicesWrapperJni_onSplashScreenAdded(JNIEnv *env, jobject thiz)
{
    TRACE("PSDKServicesWrapperJni.onSplashScreenAdded()");
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_services_PSDKServicesWrapperJni_onSplashScreenDone(JNIEnv *env, jobject thiz)
{
    TRACE("PSDKServicesWrapperJni.onSplashScreenDone()");
}

/* ---- PSDKBannersServiceDelegateJni ---- */

JNIEXPORT void JNICALL Java_com_privotec_mobile_services_PSDKBannersServiceDelegateJni_onBannerShown(JNIEnv *env, jobject thiz)
{
    TRACE("PSDKBannersServiceDelegateJni.onBannerShown()");
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_services_PSDKBannersServiceDelegateJni_onBannerHidden(JNIEnv *env, jobject thiz)
{
    TRACE("PSDKBannersServiceDelegateJni.onBannerHidden()");
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_services_PSDKBannersServiceDelegateJni_onBannerFailed(JNIEnv *env, jobject thiz)
{
    TRACE("PSDKBannersServiceDelegateJni.onBannerFailed()");
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_services_PSDKBannersServiceDelegateJni_onBannerConfigurationUpdate(JNIEnv *env, jobject thiz)
{
    TRACE("PSDKBannersServiceDelegateJni.onBannerConfigurationUpdate()");
}

/* ---- ImagePickerWrapperJni ---- */

JNIEXPORT void JNICALL Java_com_privotec_mobile_services_imagepicker_ImagePickerWrapperJni_notifySuccessfulPick(JNIEnv *env, jobject thiz, jintArray pixels, jint width, jint height, jfloat scale, jfloat dx, jfloat dy, jfloat angle, jboolean flag)
{
    jsize length = pixels != NULL ? (*env)->GetArrayLength(env, pixels) : -1;
    TRACE("ImagePickerWrapperJni.notifySuccessfulPick(int[%d], %d, %d, %g, %g, %g, %g, %s)", (int)length,
          (int)width, (int)height, (double)scale, (double)dx, (double)dy, (double)angle, flag ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_services_imagepicker_ImagePickerWrapperJni_notifyPickingCancelled(JNIEnv *env, jobject thiz)
{
    TRACE("ImagePickerWrapperJni.notifyPickingCancelled()");
}

/* ---- RewardedAdsDelegateWrapperJni ---- */

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_RewardedAdsDelegateWrapperJni_adIsReady(JNIEnv *env, jobject thiz)
{
    TRACE("RewardedAdsDelegateWrapperJni.adIsReady()");
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_RewardedAdsDelegateWrapperJni_adIsNotReady(JNIEnv *env, jobject thiz)
{
    TRACE("RewardedAdsDelegateWrapperJni.adIsNotReady()");
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_RewardedAdsDelegateWrapperJni_adWillShow(JNIEnv *env, jobject thiz)
{
    TRACE("RewardedAdsDelegateWrapperJni.adWillShow()");
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_RewardedAdsDelegateWrapperJni_adDidClose(JNIEnv *env, jobject thiz)
{
    TRACE("RewardedAdsDelegateWrapperJni.adDidClose()");
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_RewardedAdsDelegateWrapperJni_adShouldReward(JNIEnv *env, jobject thiz)
{
    TRACE("RewardedAdsDelegateWrapperJni.adShouldReward()");
}

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_RewardedAdsDelegateWrapperJni_adShouldNotReward(JNIEnv *env, jobject thiz)
{
    TRACE("RewardedAdsDelegateWrapperJni.adShouldNotReward()");
}

/* ---- InAppServiceWrapperJni ---- */

JNIEXPORT void JNICALL Java_com_privotec_mobile_acs_services_InAppServiceWrapperJni_purchaseWithCurrency(JNIEnv *env, jobject thiz, jstring itemId, jint amount, jstring currencyId)
{
    S(itemId);
    S(currencyId);
    TRACE("InAppServiceWrapperJni.purchaseWithCurrency(%s, %d, %s)", itemId_s, (int)amount, currencyId_s);
}
