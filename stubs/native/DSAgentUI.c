/* Stand-in for the agent's local UI pipe library (UserInterfaceThread): requests are read from the
 * FIFO ui_in and replies written to the FIFO ui_out, both in the state directory. */
#include "agentstub.h"

#define UI(name) Java_com_zenlabex_jp_extension_UserInterfaceThread_##name

static const char *fifo(const char *name, char *p) {
    stub_path(name, p, 512);
    mkfifo(p, 0600);
    return p;
}

/* Blocks until a UI client writes one request and closes the pipe. Both pipes exist from here on. */
JNIEXPORT jint JNICALL UI(userInterfaceRead)(JNIEnv *env, jclass c, jbyteArray data) {
    char p[512], buf[4096];
    jsize cap = (*env)->GetArrayLength(env, data);
    fifo("ui_out", p);
    int fd = open(fifo("ui_in", p), O_RDONLY);
    if (fd < 0) return -1;
    int n = (int) read(fd, buf, cap < (jsize) sizeof buf ? cap : (jsize) sizeof buf);
    close(fd);
    if (n > 0) (*env)->SetByteArrayRegion(env, data, 0, n, (jbyte *) buf);
    return n;
}

/* Blocks until the UI client opens the reply pipe. */
JNIEXPORT jint JNICALL UI(userInterfaceWrite)(JNIEnv *env, jclass c, jbyteArray data) {
    char p[512];
    jsize n = (*env)->GetArrayLength(env, data);
    jbyte *buf = (*env)->GetByteArrayElements(env, data, NULL);
    int fd = open(fifo("ui_out", p), O_WRONLY);
    int rc = fd >= 0 && write(fd, buf, n) == n ? 0 : -1;
    if (fd >= 0) close(fd);
    (*env)->ReleaseByteArrayElements(env, data, buf, JNI_ABORT);
    return rc;
}

/* Wakes a waiting read with THREAD_END. */
JNIEXPORT jint JNICALL UI(userInterfaceTerminate)(JNIEnv *env, jclass c) {
    char p[512];
    int fd = open(fifo("ui_in", p), O_WRONLY | O_NONBLOCK);
    if (fd < 0) return -1;
    int rc = write(fd, "THREAD_END", 10) == 10 ? 0 : -1;
    close(fd);
    return rc;
}
