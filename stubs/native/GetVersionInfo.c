/* Stand-in for the agent's version library (ConfigurationManager): the OS, BIOS and LAN driver
 * versions come from the state files os_version, bios_version and lan_driver.<interface>, else
 * from this machine (/etc/os-release, DMI, the driver's ethtool information). */
#include "agentstub.h"
#include <net/if.h>
#include <sys/ioctl.h>
#include <sys/socket.h>
#include <linux/ethtool.h>
#include <linux/sockios.h>

#define CM(name) Java_com_zenlabex_jp_extension_ConfigurationManager_##name

static jint put_version(JNIEnv *env, jbyteArray out, const char *text, int n) {
    jsize cap = (*env)->GetArrayLength(env, out);
    if (n < 0) return -1;
    if (n > cap) n = cap;
    (*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) text);
    return 0;
}

JNIEXPORT jint JNICALL CM(getNativeOsVersion)(JNIEnv *env, jclass c, jbyteArray out) {
    char text[4096];
    int n = stub_read("os_version", NULL, text, sizeof text);
    if (n < 0 && stub_read(NULL, "/etc/os-release", text, sizeof text) >= 0) {
        char *s = strstr(text, "PRETTY_NAME=");
        if (s == NULL) return -1;
        s += 12 + (s[12] == '"');
        n = (int) strcspn(s, "\"\n");
        memmove(text, s, n);
    }
    return put_version(env, out, text, n);
}

JNIEXPORT jint JNICALL CM(getNativeBiosVersion)(JNIEnv *env, jclass c, jbyteArray out) {
    char text[256];
    return put_version(env, out, text, stub_read("bios_version", "/sys/class/dmi/id/bios_version", text, sizeof text));
}

JNIEXPORT jint JNICALL CM(getNativeLanDriverVersion)(JNIEnv *env, jclass c, jbyteArray name, jbyteArray ip, jbyteArray out) {
    char ifname[IFNAMSIZ] = {0}, file[64], text[256];
    jsize len = (*env)->GetArrayLength(env, name);
    (*env)->GetByteArrayRegion(env, name, 0, len < IFNAMSIZ ? len : IFNAMSIZ - 1, (jbyte *) ifname);
    snprintf(file, sizeof file, "lan_driver.%s", ifname);
    int n = stub_read(file, NULL, text, sizeof text);
    if (n < 0) {
        struct ethtool_drvinfo info = {.cmd = ETHTOOL_GDRVINFO};
        struct ifreq req = {0};
        int s = socket(AF_INET, SOCK_DGRAM, 0);
        strcpy(req.ifr_name, ifname);
        req.ifr_data = (void *) &info;
        if (s >= 0 && ioctl(s, SIOCETHTOOL, &req) == 0)
            n = snprintf(text, sizeof text, "%s %s", info.driver, info.version);
        if (s >= 0) close(s);
    }
    return put_version(env, out, text, n);
}
