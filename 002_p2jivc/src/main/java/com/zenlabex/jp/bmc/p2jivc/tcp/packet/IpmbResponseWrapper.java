/*
 * Turns the text body of an IPMI CGI reply into a list of per-line IpmbResponse objects and
 * summarises their completion codes. The constructor does all the parsing: it reads the body once,
 * splits it on CRLF, and adds one entry per line in order, using null for any line that contains
 * "Error". hasCompletionError and getCompletionCode then walk that list and treat a null entry as
 * a failure.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.packet;

import com.zenlabex.jp.bmc.p2jivc.tcp.common.NetworkException;
import com.zenlabex.jp.bmc.p2jivc.tcp.common.ResponsePacket;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * IPMBレスポンスラッパ
 */
public class IpmbResponseWrapper {

    private ResponsePacket resPacket;
    private List ipmbResponses;
    
    /**
     * IPMBレスポンス解析
     * @param resPacket ResponsePacket
     */
    public IpmbResponseWrapper(ResponsePacket resPacket) {
        this.resPacket = resPacket;
        this.ipmbResponses = new ArrayList();

        // A null packet leaves the list empty, so hasCompletionError returns false and
        // getCompletionCode returns -1.
        if (resPacket == null) return;

        String allResponse = null;
        try {
            byte[] asciiResponse = resPacket.getResponseData();
            // The bytes are decoded with the platform default charset before hex parsing.
            allResponse = new String(asciiResponse);
        } catch (NetworkException e) {
            // On NetworkException a null entry is stored, so the completion checks report a failure.
            ipmbResponses.add(null);
            return;
        }
        // String.split drops trailing empty strings, but an empty body still yields one empty
        // line, which convString turns into a single zero byte whose completion code reads as -1.
        String[] oneResponses = allResponse.split("\r\n");
        if (oneResponses != null) {
            for (int i = 0; i < oneResponses.length; i++) {
                // A line containing "Error" anywhere becomes a null entry, so list positions stay
                // aligned with the reply lines.
                if (oneResponses[i].contains("Error")) {
                        ipmbResponses.add(null);
                        Debug.println("Message Contains_"+oneResponses[i]);
            }else{
                    byte[] byteResponse = convString(oneResponses[i]);
    
                    IpmbResponse ipmbRes = new IpmbResponse(byteResponse);
                    ipmbResponses.add(ipmbRes);
            }
            }
        }
    }
    
    /**
     * IPMIレスポンスリストを取得する
     * @return IPMIレスポンスリスト
     */
    public List getIpmbResponses() {
        return ipmbResponses;
    }

    /**
     * IPMIコンプリーションコードにエラーがあるかチェック
     * @return true:エラーあり, false:なし
     */
    public boolean hasCompletionError() {
        if (ipmbResponses == null) return false;
        boolean result = false;
        IpmbResponse ipmbRes;
        for (Iterator i = ipmbResponses.iterator(); i.hasNext();) {
            ipmbRes = (IpmbResponse) i.next();
            if(ipmbRes == null){
                return true;
            }
            // The -1 returned for lines shorter than three bytes also counts as an error here.
            if(ipmbRes.getCompletionCode() != 0){
                result = true;
                break;
            }
        }
        return result;
    }
    
    /**
     * IPMIコンプリーションコードを取得
     * @return 返却されたエラーをエラーコードから取り出す
     *         OKだった場合は0を返す
     *         通信障害等で返却されていない場合は-2を返す
     */
    public byte getCompletionCode() {
        // Trace: codes 0xC1 then 0x00 leave 0, because each entry overwrites result; 0xC1 alone
        // returns (byte) 0xC1 = -63; an empty list returns -1.
        byte result = -1;
        IpmbResponse ipmbRes;
        for (Iterator i = ipmbResponses.iterator(); i.hasNext();) {
            ipmbRes = (IpmbResponse) i.next();
            if(ipmbRes == null){
                Debug.println("Error from cgi");
                // Returns -2 as soon as a null entry is reached, whatever earlier entries held.
                return -2;
            }
            if(ipmbRes.getCompletionCode() != 0){
                result = (byte) ipmbRes.getCompletionCode();
            }else{
                result = 0;
            }
        }
        return result;
    }
    
    /**
     * IPMIレスポンス個数を取得
     * @return IPMIレスポンス個数
     */
    public int getNumberOfResponse() {
        return (ipmbResponses == null) ? 0 : ipmbResponses.size();
    }


    /**
     * 16進数の文字列をbyte配列に変換する
     * @param value 16進数の文字列
     * @return byte配列
     */
    private byte[] convString(String value) {
        // Each pair of characters maps to one byte: "C841" gives {0xC8, 0x41}, a non-hex pair such
        // as "G1" gives 0xFF, and an odd trailing character is dropped when substring throws.
        if (value == null || value.length() < 2) return new byte[]{0x00};
        byte[] result = new byte[value.length() / 2];
        String hexStr = "00";
        for (int i = 0; i < value.length(); i+=2) {
            try {
                hexStr = value.substring(i, i+2);
                int hexValue = 0xff;
                try {
                    hexValue = Integer.parseInt(hexStr, 16);
                } catch (NumberFormatException e) {
                }
                result[i / 2] = (byte) hexValue;
            } catch (IndexOutOfBoundsException e) {
                break;
            }
        }
        return result;
    }
}
