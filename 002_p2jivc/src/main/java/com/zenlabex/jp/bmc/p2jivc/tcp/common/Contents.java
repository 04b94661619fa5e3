package com.zenlabex.jp.bmc.p2jivc.tcp.common;

/**
 * A file sent as the "file" part of a multipart POST body.
 */
public interface Contents {
    String getFilename();

    byte[] getData();
}
