/*
 * Reads fields by fixed position from one decoded reply line: byte 0 is NetFn+LUN, byte 1 the
 * command code, byte 2 the completion code, and the rest is data.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.packet;

/**
 * IPMIレスポンスの各レスポンスラッパ
 */
public class IpmiResponse {
    private byte[] ipmiResponse;

    /**
     * IPMIレスポンスラッパを構築する
     * @param ipmiResponse 1レスポンス分
     */
    public IpmiResponse(byte[] ipmiResponse) {
        this.ipmiResponse = ipmiResponse;
    }

    /**
     * NetFn + LUNを取得
     * @return NetFn + LUN
     */
    public int getNetFnLun() {
        if (ipmiResponse == null || ipmiResponse.length == 0) {
            return -1;
        }
        return ipmiResponse[0] & 0xff;
    }

    /**
     * コマンドコードを取得
     * @return コマンドコード
     */
    public int getCommandCode() {
        if (ipmiResponse == null || ipmiResponse.length < 2) {
            return -1;
        }
        return ipmiResponse[1] & 0xff;
    }

    /**
     * Completion Codeを取得
     * @return Completion Code
     */
    public int getCompletionCode() {
        if (ipmiResponse == null || ipmiResponse.length < 3) {
            return -1;
        }
        // IpmiResponseWrapper treats the -1 returned for short responses, like any non-zero code,
        // as an error.
        return ipmiResponse[2] & 0xff;
    }

    /**
     * データを取得
     * @return データ
     */
    public byte[] getData() {
        if (ipmiResponse == null) {
            return null;
        }
        int len = ipmiResponse.length;
        int dataLen = len -3;
        if (dataLen < 1) {
            return null;
        }
        byte[] result = new byte[dataLen];
        // Returns a fresh copy taken from offset 3, so changing it leaves the wrapped array
        // untouched; a 4-byte response gives a 1-byte array.
        System.arraycopy(ipmiResponse, 3, result, 0, dataLen);
        return result;
    }

}
