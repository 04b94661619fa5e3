package com.zenlabex.jp.bmc.p2jivc.tcp.common;

public interface TcpQueue {
    /**
     * Puts NetworkProcess to the Queue.
     * 
     * @param networkProcess
     *  NetworkProcess object to be put to the Queue.
     */
    void putNetworkProcess(NetworkProcess networkProcess);

    /**
     * Takes out one NetworkProcess from the Queue.
     * 
     * @return
     *  Network Process.
     */
    NetworkProcess takeNetworkProcess();
}
