/* Stand-in for the agent's IPMI interface check library (CoreAgent.checkIpmiIf): returns the number
 * in the state file ipmi_status, 0 (driver ready) when there is none. */
#include "agentstub.h"

JNIEXPORT jint JNICALL Java_com_zenlabex_jp_extension_CoreAgent_checkIpmiIf(JNIEnv *env, jclass c) {
    return (jint) stub_read_long("ipmi_status", 0);
}
