package com.zenlabex.jp.bmc.p2jivc.tcp.common;

public interface RequestPacket {
    String getProtocol();

    String getAddress();

    String getPath();

    String getMethod();

    String getQueryString();

    Contents getContents();

    /**
     * Returns true, if we wait for response data.
     * 
     * @return
     *         true: if response data come later.
     *         false: Otherwise (in case of HTTP, HTTP Response Body is empty.)
     */
    boolean hasResponseData();

    /**
     * Timeout in second.
     * 
     * @return Timeout in second.
     */
    int getTimeout();
}
