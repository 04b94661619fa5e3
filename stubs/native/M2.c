/*
 * Stand-in for the native storage server library M2 that 001_com's
 * com.dalrator.nativeinterface.LUD copies from the class path (LIBM2-64.SO / LIBM2-32.SO) into
 * <tmp>/<storage directory>/ and loads with System.load. Loading starts the server: it reads the
 * port from StorageServer.Port beside the loaded library and listens on the loopback address;
 * when the client sets another storage port (MahoganyViewer.getPortNumber, which LUD wrote to
 * that file), it moves to that port.
 *
 * A connection that starts with CConn's StorageMsgRequest (binary: port, reserved bytes, the
 * 0xFE connection type) gets the list of this machine's drives, one "path|hex type" line each
 * (CD/DVD drives 03, floppies 01, removable disks 07), and is closed.
 * The console server (the BMC side) reads the medium the user chose with text lines:
 *   SIZE <path>                 -> "<bytes>\n", or "-1\n" when it cannot be opened
 *   READ <offset> <length> <path> -> "<n>\n" then n bytes of the drive or ISO file
 * Only a medium the user chose is served: a drive or ISO file that the remote media window
 * (MountJframe's table) holds marked as mounted; any other path is answered as one that cannot be
 * opened (-1, 0).
 */
#define _GNU_SOURCE
#include <jni.h>
#include <arpa/inet.h>
#include <dirent.h>
#include <dlfcn.h>
#include <fcntl.h>
#include <libgen.h>
#include <limits.h>
#include <netinet/in.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/time.h>
#include <unistd.h>

static int listen_fd = -1;
static JavaVM *jvm;
static jclass viewer_class;
static jmethodID port_method;
static jclass media_window, drive_class;
static jfieldID model_field;
static jmethodID get_collection, to_array, is_mounted, to_string;

static void write_all(int fd, const char *buf, size_t len) {
    while (len > 0) {
        ssize_t n = write(fd, buf, len);
        if (n <= 0) return;
        buf += n;
        len -= (size_t) n;
    }
}

static int sys_read(const char *path, char *buf, size_t size) {
    FILE *f = fopen(path, "r");
    if (f == NULL) return 0;
    int ok = fgets(buf, (int) size, f) != NULL;
    fclose(f);
    return ok;
}

/* the drives of this machine as "path|type" lines */
static void list_devices(int fd) {
    DIR *d = opendir("/sys/block");
    struct dirent *e;
    char path[PATH_MAX], val[32], line[PATH_MAX + 8];
    while (d != NULL && (e = readdir(d)) != NULL) {
        int type = 0;
        if (strncmp(e->d_name, "sr", 2) == 0) type = 0x03;
        else if (strncmp(e->d_name, "fd", 2) == 0) type = 0x01;
        else {
            snprintf(path, sizeof path, "/sys/block/%s/removable", e->d_name);
            if (sys_read(path, val, sizeof val) && val[0] == '1') type = 0x07;
        }
        if (type == 0) continue;
        int n = snprintf(line, sizeof line, "/dev/%s|%02X\n", e->d_name, type);
        write_all(fd, line, (size_t) n);
    }
    if (d != NULL) closedir(d);
}

/* whether the path is a medium the user chose: a drive the remote media window marks mounted */
static int chosen(JNIEnv *env, const char *path) {
    int ok = 0;
    if (env == NULL || drive_class == NULL || (*env)->PushLocalFrame(env, 16) != 0) return 0;
    jobject model = (*env)->GetStaticObjectField(env, media_window, model_field);
    jobject rows = model == NULL ? NULL : (*env)->CallObjectMethod(env, model, get_collection);
    jobjectArray drives = rows == NULL ? NULL : (jobjectArray) (*env)->CallObjectMethod(env, rows, to_array);
    for (jsize i = 0; drives != NULL && !ok && !(*env)->ExceptionCheck(env) && i < (*env)->GetArrayLength(env, drives); i++) {
        jobject drive = (*env)->GetObjectArrayElement(env, drives, i);
        if (!(*env)->IsInstanceOf(env, drive, drive_class) || !(*env)->CallBooleanMethod(env, drive, is_mounted)) continue;
        jstring s = (jstring) (*env)->CallObjectMethod(env, drive, to_string);
        const char *c = s == NULL ? NULL : (*env)->GetStringUTFChars(env, s, NULL);
        ok = c != NULL && strcmp(c, path) == 0;
        if (c != NULL) (*env)->ReleaseStringUTFChars(env, s, c);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        ok = 0;
    }
    (*env)->PopLocalFrame(env, NULL);
    return ok;
}

static void serve_media(int fd, FILE *in, JNIEnv *env) {
    char line[PATH_MAX + 64], path[PATH_MAX], reply[64];
    long long offset, length;
    while (fgets(line, sizeof line, in) != NULL) {
        line[strcspn(line, "\r\n")] = 0;
        if (strncmp(line, "SIZE ", 5) == 0) {
            int f = chosen(env, line + 5) ? open(line + 5, O_RDONLY) : -1;
            long long size = f < 0 ? -1 : (long long) lseek(f, 0, SEEK_END);
            if (f >= 0) close(f);
            write_all(fd, reply, (size_t) snprintf(reply, sizeof reply, "%lld\n", size));
        } else if (sscanf(line, "READ %lld %lld %4095[^\n]", &offset, &length, path) == 3 && length >= 0 && length <= (1 << 20)) {
            char *buf = malloc((size_t) length + 1);
            int f = chosen(env, path) ? open(path, O_RDONLY) : -1;
            ssize_t n = (f < 0 || buf == NULL) ? 0 : pread(f, buf, (size_t) length, (off_t) offset);
            if (f >= 0) close(f);
            if (n < 0) n = 0;
            write_all(fd, reply, (size_t) snprintf(reply, sizeof reply, "%zd\n", n));
            write_all(fd, buf, (size_t) n);
            free(buf);
        } else {
            return;
        }
    }
}

static void *client(void *arg) {
    int fd = (int) (long) arg;
    char first[5];
    /* the StorageMsgRequest starts with the port, whose low byte may be a letter */
    if (recv(fd, first, sizeof first, MSG_PEEK | MSG_WAITALL) == sizeof first) {
        if (memcmp(first, "SIZE ", 5) == 0 || memcmp(first, "READ ", 5) == 0) {
            FILE *in = fdopen(dup(fd), "r");
            JNIEnv *env = NULL;
            if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL) != JNI_OK) env = NULL;
            if (in != NULL) {
                serve_media(fd, in, env);
                fclose(in);
            }
            if (env != NULL) (*jvm)->DetachCurrentThread(jvm);
        } else {
            /* the StorageMsgRequest: take what the client wrote, then answer with the list */
            unsigned char req[1024];
            struct timeval tv = {0, 200000};
            setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
            ssize_t n;
            while ((n = recv(fd, req, sizeof req, 0)) > 0) {
                if (memchr(req, 0xFE, (size_t) n) != NULL) break;
            }
            list_devices(fd);
        }
    }
    close(fd);
    return NULL;
}

static int listen_on(int port) {
    struct sockaddr_in addr;
    memset(&addr, 0, sizeof addr);
    addr.sin_family = AF_INET;
    addr.sin_port = htons((unsigned short) port);
    addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    int one = 1, fd = socket(AF_INET, SOCK_STREAM, 0);
    setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &one, sizeof one);
    if (bind(fd, (struct sockaddr *) &addr, sizeof addr) != 0 || listen(fd, 8) != 0) {
        close(fd);
        return -1;
    }
    return fd;
}

/* the storage port the client sets now, or the given one when it can't be asked */
static int client_port(JNIEnv *env, int port) {
    if (env == NULL || port_method == NULL) return port;
    jstring s = (jstring) (*env)->CallStaticObjectMethod(env, viewer_class, port_method);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    else if (s != NULL) {
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        int p = c == NULL ? 0 : atoi(c);
        if (c != NULL) (*env)->ReleaseStringUTFChars(env, s, c);
        if (p > 0 && p < 65536) port = p;
    }
    if (s != NULL) (*env)->DeleteLocalRef(env, s);
    return port;
}

static void *server(void *arg) {
    int port = (int) (long) arg;
    JNIEnv *env = NULL;
    if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL) != JNI_OK) env = NULL;
    for (;;) {
        int want = client_port(env, port), fd;
        if (want != port && (fd = listen_on(want)) >= 0) {
            close(listen_fd);
            listen_fd = fd;
            port = want;
        }
        struct pollfd p = {listen_fd, POLLIN, 0};
        if (poll(&p, 1, 200) <= 0 || (fd = accept(listen_fd, NULL, NULL)) < 0) continue;
        pthread_t t;
        if (pthread_create(&t, NULL, client, (void *) (long) fd) == 0) pthread_detach(t);
        else close(fd);
    }
    return NULL;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) reserved;
    JNIEnv *env;
    Dl_info info;
    char dir[PATH_MAX], port_file[PATH_MAX + 32], val[32];
    /* a static function of this library: JNI_OnLoad itself may resolve to another library's */
    if (dladdr((void *) write_all, &info) == 0 || info.dli_fname == NULL) return JNI_VERSION_1_6;
    strncpy(dir, info.dli_fname, sizeof dir - 1);
    dir[sizeof dir - 1] = 0;
    snprintf(port_file, sizeof port_file, "%s/StorageServer.Port", dirname(dir));
    if (!sys_read(port_file, val, sizeof val) || (listen_fd = listen_on(atoi(val))) < 0) return JNI_VERSION_1_6;
    jvm = vm;
    /* the viewer's class, through the loader of the class that loads this library */
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) == JNI_OK) {
        jclass c = (*env)->FindClass(env, "com/zenlabex/jp/bmc/p2jrc/mahogany/MahoganyViewer");
        if (c != NULL) port_method = (*env)->GetStaticMethodID(env, c, "getPortNumber", "()Ljava/lang/String;");
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        if (port_method != NULL) viewer_class = (jclass) (*env)->NewGlobalRef(env, c);
        jclass w = (*env)->FindClass(env, "com/zenlabex/jp/bmc/p2jrc/storage/MountJframe");
        jclass d = w == NULL ? NULL : (*env)->FindClass(env, "com/zenlabex/jp/bmc/p2jrc/storage/DriveData");
        if (d != NULL) {
            model_field = (*env)->GetStaticFieldID(env, w, "m_storageModel", "Lcom/zenlabex/jp/bmc/p2jrc/storage/MountTableModel;");
            get_collection = (*env)->GetMethodID(env, (*env)->FindClass(env, "com/zenlabex/jp/bmc/p2jrc/storage/MountTableModel"), "getCollection", "()Ljava/util/List;");
            to_array = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/util/Collection"), "toArray", "()[Ljava/lang/Object;");
            is_mounted = (*env)->GetMethodID(env, d, "isMounted", "()Z");
            to_string = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Object"), "toString", "()Ljava/lang/String;");
        }
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
            d = NULL;
        }
        if (d != NULL) {
            media_window = (jclass) (*env)->NewGlobalRef(env, w);
            drive_class = (jclass) (*env)->NewGlobalRef(env, d);
        }
    }
    pthread_t t;
    if (pthread_create(&t, NULL, server, (void *) (long) atoi(val)) == 0) pthread_detach(t);
    return JNI_VERSION_1_6;
}
