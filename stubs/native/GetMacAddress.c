/* Stand-in for the agent's MAC address library (SystemWatchThread.getMacAddress): reads the
 * hardware address of the named interface from this machine. */
#include "agentstub.h"
#include <net/if.h>
#include <sys/ioctl.h>
#include <sys/socket.h>

JNIEXPORT jint JNICALL Java_com_zenlabex_jp_extension_SystemWatchThread_getMacAddress(JNIEnv *env, jclass c, jbyteArray name, jbyteArray ip, jbyteArray mac) {
    struct ifreq req = {0};
    jsize len = (*env)->GetArrayLength(env, name);
    (*env)->GetByteArrayRegion(env, name, 0, len < IFNAMSIZ ? len : IFNAMSIZ - 1, (jbyte *) req.ifr_name);
    int s = socket(AF_INET, SOCK_DGRAM, 0);
    int rc = (s >= 0 && ioctl(s, SIOCGIFHWADDR, &req) == 0) ? 0 : -1;
    if (s >= 0) close(s);
    if (rc == 0) (*env)->SetByteArrayRegion(env, mac, 0, 6, (const jbyte *) req.ifr_hwaddr.sa_data);
    return rc;
}
