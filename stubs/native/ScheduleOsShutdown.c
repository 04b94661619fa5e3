/* Stand-in for the agent's scheduled OS shutdown library (ScheduleOsShutdownThread): the cancel
 * dialog and the shutdown are recorded in the state file schedule_shutdown instead of being done. */
#include "agentstub.h"

SHUTDOWN_NATIVES(ScheduleOsShutdownThread, "schedule_shutdown")
