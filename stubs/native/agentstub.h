/* Shared by the server agent's (005_extension) native stand-ins: each keeps its state in files of
 * its own under $AGENT_STUB_DIR (default: stub-state in the working directory). */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <fcntl.h>
#include <time.h>
#include <unistd.h>
#include <sys/stat.h>

static inline const char *stub_path(const char *name, char *buf, size_t cap) {
    const char *dir = getenv("AGENT_STUB_DIR");
    if (dir == NULL || *dir == 0) dir = "stub-state";
    mkdir(dir, 0755);
    snprintf(buf, cap, "%s/%s", dir, name);
    return buf;
}

static inline int stub_exists(const char *name) {
    char p[512];
    return access(stub_path(name, p, sizeof p), F_OK) == 0;
}

/* Reads the state file (or, when it is missing, the file fallback) with trailing blanks cut off;
 * returns the length or -1. A null name reads the fallback alone. */
static inline int stub_read(const char *name, const char *fallback, char *buf, int cap) {
    char p[512];
    FILE *f = name != NULL ? fopen(stub_path(name, p, sizeof p), "r") : NULL;
    if (f == NULL && fallback != NULL) f = fopen(fallback, "r");
    if (f == NULL) return -1;
    int n = (int) fread(buf, 1, cap - 1, f);
    fclose(f);
    while (n > 0 && (buf[n - 1] == '\n' || buf[n - 1] == '\r' || buf[n - 1] == ' ')) n--;
    buf[n] = 0;
    return n;
}

static inline long stub_read_long(const char *name, long dflt) {
    char b[64];
    return stub_read(name, NULL, b, sizeof b) > 0 ? atol(b) : dflt;
}

static inline int stub_write(const char *name, const char *mode, const char *fmt, ...) {
    char p[512];
    FILE *f = fopen(stub_path(name, p, sizeof p), mode);
    if (f == NULL) return -1;
    va_list ap;
    va_start(ap, fmt);
    vfprintf(f, fmt, ap);
    va_end(ap);
    fclose(f);
    return 0;
}

/* The OS shutdown cancel dialog: what is asked is recorded in the file rec; the file cancel_dialog,
 * while it exists, cancels it. */
static inline int dialog_init(const char *rec, jlong delay) {
    stub_write(rec, "a", "dialog %lld\n", (long long) delay);
    return 3;
}

static inline int dialog_wait(const char *rec, jlong delay) {
    for (jlong waited = 0;; waited += 100) {
        if (stub_exists("cancel_dialog")) {
            stub_write(rec, "a", "cancelled\n");
            return 1;
        }
        if (waited >= delay) return 0;
        usleep(100000);
    }
}

static inline int os_execute(const char *rec, jint mode) {
    stub_write(rec, "a", mode == 1 ? "reboot\n" : "shutdown\n");
    return 3;
}

/* The natives of a shutdown thread class, recording in the file rec. */
#define SHUTDOWN_NATIVES(cls, rec) \
    JNIEXPORT jint JNICALL Java_com_zenlabex_jp_extension_##cls##_initCancelDialog(JNIEnv *env, jobject o, jlong delay) { \
        return dialog_init(rec, delay); \
    } \
    JNIEXPORT jint JNICALL Java_com_zenlabex_jp_extension_##cls##_waitForTermination(JNIEnv *env, jobject o, jlong delay) { \
        return dialog_wait(rec, delay); \
    } \
    JNIEXPORT jint JNICALL Java_com_zenlabex_jp_extension_##cls##_executeOsShutdown(JNIEnv *env, jobject o, jint mode) { \
        return os_execute(rec, mode); \
    }
