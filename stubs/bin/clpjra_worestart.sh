#!/bin/bash
# Stand-in for the tool clpjra_worestart.sh (-N=name -I=user -W=password -P=port -C=CHECK): checks
# that the JVM behind the JMX port -P answers on it. It opens the port on this machine and sends
# the RMI protocol header; the answer (ProtocolAck, "N") gives exit 0. A refused port gives exit 1.
# A JVM that accepts but does not answer (stalled) leaves the check waiting, 30 s at most, longer than
# the monitor's 20 s; the wait is bash's own read, so ending the script leaves nothing behind.
for a in "$@"; do case "$a" in -P=*) port=${a#-P=} ;; -C=*) cmd=${a#-C=} ;; esac; done
[ "$cmd" = CHECK ] || { echo "usage: $0 -N=name -I=user -W=password -P=port -C=CHECK" >&2; exit 2; }
exec 3<>"/dev/tcp/127.0.0.1/$port" || exit 1
printf 'JRMI\000\002K' >&3
read -r -t 30 -N 1 ack <&3
[ "$ack" = N ] && { echo "alive"; exit 0; }
echo "no answer from port $port" >&2
exit 1
