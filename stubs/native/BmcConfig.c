/* Stand-in for the agent's BMC configuration library (ConfigurationManager): the BMC memory (file
 * nvram), the power-on and power-off timers, the restore policy, the SEL clock and the
 * authentication code are kept in state files; the GUID is the file guid, else /etc/machine-id. */
#include "agentstub.h"

#define CM(name) Java_com_zenlabex_jp_extension_ConfigurationManager_##name

static int nvram_io(JNIEnv *env, jbyteArray buf, jint offset, jint length, int write) {
    char p[512];
    int fd = open(stub_path("nvram", p, sizeof p), write ? O_WRONLY | O_CREAT : O_RDONLY, 0644);
    jbyte *data = calloc(length > 0 ? length : 1, 1);
    int rc = -1;
    if (write) {
        (*env)->GetByteArrayRegion(env, buf, 0, length, data);
        rc = (fd >= 0 && pwrite(fd, data, length, offset) == length) ? 0 : -1;
    } else {
        /* memory never written reads as zeros */
        if (fd >= 0 && pread(fd, data, length, offset) >= 0) rc = 0;
        (*env)->SetByteArrayRegion(env, buf, 0, length, data);
    }
    if (fd >= 0) close(fd);
    free(data);
    return rc;
}

JNIEXPORT jint JNICALL CM(getNativeNvRamData)(JNIEnv *env, jclass c, jbyteArray buf, jint offset, jint length) {
    return nvram_io(env, buf, offset, length, 0);
}

JNIEXPORT jint JNICALL CM(setNativeNvRamData)(JNIEnv *env, jclass c, jbyteArray buf, jint offset, jint length) {
    return nvram_io(env, buf, offset, length, 1);
}

JNIEXPORT jint JNICALL CM(setNativePowerOnTimer)(JNIEnv *env, jclass c, jlong minutes) {
    return stub_write("power_on_timer", "w", "%lld\n", (long long) minutes);
}

JNIEXPORT jint JNICALL CM(setNativePowerOffTimer)(JNIEnv *env, jclass c, jlong minutes) {
    return stub_write("power_off_timer", "w", "%lld\n", (long long) minutes);
}

/* IPMI policies: 0 always off, 1 previous state, 2 always on */
JNIEXPORT jint JNICALL CM(setNativePowerRestorePolicy)(JNIEnv *env, jclass c, jint policy) {
    if (policy < 0 || policy > 2) return -1;
    return stub_write("restore_policy", "w", "%d\n", policy);
}

JNIEXPORT jint JNICALL CM(getNativePowerRestorePolicy)(JNIEnv *env, jclass c) {
    return (jint) stub_read_long("restore_policy", 0);
}

JNIEXPORT jint JNICALL CM(getNativeGuid)(JNIEnv *env, jclass c, jbyteArray buf) {
    char text[80];
    jbyte guid[16];
    int n = 0;
    if (stub_read("guid", "/etc/machine-id", text, sizeof text) < 0) return -1;
    for (char *s = text; *s && n < 32; s++) {
        if (*s == '-') continue;
        char h[2] = {*s, 0};
        char *end;
        long v = strtol(h, &end, 16);
        if (*end) return -1;
        guid[n / 2] = (jbyte) (n % 2 ? (guid[n / 2] << 4) | v : v);
        n++;
    }
    if (n < 32) return -1;
    (*env)->SetByteArrayRegion(env, buf, 0, 16, guid);
    return 0;
}

JNIEXPORT jint JNICALL CM(getNativeRestartCause)(JNIEnv *env, jclass c) {
    return (jint) stub_read_long("restart_cause", 0);
}

/* The SEL clock (seconds, 4 bytes little-endian) runs on from the value last set; never set, it
 * starts at 0. File sel_time: "<value set> <time it was set>". */
JNIEXPORT jint JNICALL CM(getNativeSelTimer)(JNIEnv *env, jclass c, jbyteArray buf) {
    char text[64];
    long long value = 0, at = 0;
    if (stub_read("sel_time", NULL, text, sizeof text) > 0) {
        sscanf(text, "%lld %lld", &value, &at);
        value += time(NULL) - at;
    }
    jbyte b[4] = {value, value >> 8, value >> 16, value >> 24};
    (*env)->SetByteArrayRegion(env, buf, 0, 4, b);
    return 0;
}

JNIEXPORT jint JNICALL CM(setNativeSelTimer)(JNIEnv *env, jclass c, jlong value) {
    return stub_write("sel_time", "w", "%lld %lld\n", (long long) value, (long long) time(NULL));
}

/* The BMC makes the authentication code once (16 random hex digits, at its initialisation) and
 * keeps it in the file auth. */
static int auth_code(char *code, int cap) {
    if (stub_read("auth", NULL, code, cap) > 0) return 0;
    unsigned char r[8];
    FILE *f = fopen("/dev/urandom", "r");
    int ok = f != NULL && fread(r, 1, 8, f) == 8;
    if (f != NULL) fclose(f);
    if (!ok) return -1;
    for (int i = 0; i < 8; i++) sprintf(code + 2 * i, "%02x", r[i]);
    return stub_write("auth", "w", "%s\n", code);
}

JNIEXPORT jstring JNICALL CM(getNativeAuthentication)(JNIEnv *env, jclass c) {
    char code[64];
    return auth_code(code, sizeof code) == 0 ? (*env)->NewStringUTF(env, code) : NULL;
}

JNIEXPORT jint JNICALL CM(nativeInitBmcConfig)(JNIEnv *env, jclass c) {
    char code[64];
    return stub_write("nvram", "a", "") == 0 && auth_code(code, sizeof code) == 0 ? 0 : -1;
}
