/* Stand-in for the agent's OS shutdown library (OsShutdownThread): the cancel dialog and the OS
 * shutdown or reboot are recorded in the state file os_shutdown instead of being done. */
#include "agentstub.h"

SHUTDOWN_NATIVES(OsShutdownThread, "os_shutdown")
