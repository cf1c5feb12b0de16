/* Plain stand-in for the device's libBraneNor_STBProxy.so (JNI for com.branenor.ukingmodule.ukingjnic).
 * Sign-in is not rebuilt: answers are made from the input; the portal address comes from env PORTAL_ADDR. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define UID_PREFIX "uid_"
#define FN(name) Java_com_branenor_ukingmodule_ukingjnic_native_1##name

static int proxy_port[3] = {0, 9998, 9997}; /* by flag: 1 VOD, 2 live; set by native_newmodule */

static jstring reply(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s); }

/* copies a Java string (null gives "") into buf */
static const char *cstr(JNIEnv *env, jstring js, char *buf, size_t n) {
    buf[0] = 0;
    if (js) {
        const char *s = (*env)->GetStringUTFChars(env, js, NULL);
        snprintf(buf, n, "%s", s);
        (*env)->ReleaseStringUTFChars(env, js, s);
    }
    return buf;
}

static const char *now(char *buf, size_t n) {
    time_t t = time(NULL);
    struct tm tm;
    strftime(buf, n, "%Y%m%d%H%M%S", localtime_r(&t, &tm));
    return buf;
}

JNIEXPORT jstring JNICALL FN(activateauth)(JNIEnv *env, jobject self, jstring server, jstring apksn, jstring code) {
    char sn[256], tm[32], out[512];
    snprintf(out, sizeof out, "CODE=0&INFO=activated&USERID=" UID_PREFIX "%s&ACTIVATETM=%s",
             cstr(env, apksn, sn, sizeof sn), now(tm, sizeof tm));
    return reply(env, out);
}

JNIEXPORT jstring JNICALL FN(registerauth)(JNIEnv *env, jobject self, jstring server, jstring uid, jstring apksn, jstring appdir) {
    char sn[256], id[300], want[300], tm[32], tok[601], out[1400];
    const char *portal = getenv("PORTAL_ADDR");
    size_t i;
    cstr(env, uid, id, sizeof id);
    snprintf(want, sizeof want, UID_PREFIX "%s", cstr(env, apksn, sn, sizeof sn));
    if (strcmp(id, want) != 0)
        return reply(env, "CODE=20100&INFO=user not activated");
    for (i = 0; id[i] && i < 300; i++) sprintf(tok + 2 * i, "%02x", (unsigned char) id[i]);
    tok[2 * i] = 0;
    snprintf(out, sizeof out, "CODE=0&INFO=ok&USERID=%s&AUTHTM=%s&TOKEN=%s&EPGSVR=%s",
             id, now(tm, sizeof tm), tok, portal && *portal ? portal : "127.0.0.1:80");
    return reply(env, out);
}

JNIEXPORT jstring JNICALL FN(newmodule)(JNIEnv *env, jobject self, jobject ref, jint flag, jint port) {
    char out[64];
    if (flag == 1 || flag == 2) proxy_port[flag] = port;
    snprintf(out, sizeof out, "CODE=0&INFO=%d&PORT=%d", flag, port);
    return reply(env, out);
}

JNIEXPORT jstring JNICALL FN(codeauthentication)(JNIEnv *env, jobject self, jint flag, jstring code) {
    return reply(env, "CODE=0&INFO=ok");
}

JNIEXPORT jstring JNICALL FN(startdownload)(JNIEnv *env, jobject self, jint flag, jstring code, jstring appdir) {
    char c[512], out[600];
    snprintf(out, sizeof out, "CODE=0&INFO=%s", cstr(env, code, c, sizeof c));
    return reply(env, out);
}

JNIEXPORT jstring JNICALL FN(closecontent)(JNIEnv *env, jobject self, jint flag) {
    return reply(env, "CODE=0&INFO=closed");
}

/* INFO is the local proxy address for the media code, as the player builds it itself */
JNIEXPORT jstring JNICALL FN(getplayurl)(JNIEnv *env, jobject self, jint flag, jstring code, jstring appdir) {
    char c[512], out[600];
    snprintf(out, sizeof out, "CODE=0&INFO=http://127.0.0.1:%d/%s",
             proxy_port[flag == 2 ? 2 : 1], cstr(env, code, c, sizeof c));
    return reply(env, out);
}

JNIEXPORT jstring JNICALL FN(releasemodule)(JNIEnv *env, jobject self, jint flag) {
    return reply(env, "CODE=0&INFO=released");
}
