/*
 * Runs one HTTP(S) request per send call on a new thread and makes the caller wait up to the
 * request's timeout for it. send copies the request's fields into instance fields, starts a thread
 * that runs doSend, then blocks in waitForHttp until setFinished sets ready or the deadline
 * passes; an error stored by setException is rethrown as a NetworkException. doSend builds the URL
 * through HttpTransformer, writes any body, reads the response body into byteOut when data is
 * expected, and wraps status code, message and bytes in a ResponsePacketReal. The static block
 * builds one SSLContext that all instances share, and operateSSL applies it to each connection.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.common;

import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.TimerTask;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * This class wraps the functionalities of HttpURLConnection.
 * 
 */
final class HttpsClient implements AbmcTcpErrorCode {

    /**
     * Written by doSend on the worker thread; TimeoutTimerTask also reads it to disconnect.
     */
    private HttpURLConnection httpConn;

    private BufferedOutputStream httpOut;

    private BufferedInputStream httpIn;

    /**
     * Holds the response body; reset only when response data is expected, and copied out with
     * toByteArray at the end of doSend.
     */
    private ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

    private static final int FIXED_BUF_SIZE = 1024;

    /**
     * ready and ex carry the result from the worker thread to the caller of send; they are read
     * and written under this object's monitor in waitForHttp, setFinished and setException.
     */
    private boolean ready = false;

    /**
     * Written by the worker before setFinished runs, and read by send only after waitForHttp
     * returns normally, so a timed-out call never returns it.
     */
    private ResponsePacket responsePacket;

    private Exception ex;

    private String protocol;

    private String address;

    private String cgiPath;

    private String method;

    private String query;

    private Contents contents;

    /**
     * In seconds. doSend multiplies it by 1000 for the connect and read timeouts, and waitForHttp
     * does the same for the overall wait, so a value of 5 gives 5000 ms.
     */
    private int timeout;

    /**
     * Built once in the static block and shared by every instance.
     */
    private static SSLContext sslContext = null;
    /**
     * Reassigned from sslContext on each operateSSL call.
     */
    private static SSLSocketFactory sslsf = null;
    private static HostnameVerifier hv;

    static {
        hv = new javax.net.ssl.HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession sslSession) {
                Debug.println("SSL Hostname: " + hostname);
                return true;
            }
        };

        KeyManager[] km = null;
        TrustManager[] tm = { new RelaxedX509TrustManager() };
        // Both failures are only logged, so the class still loads.
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(km, tm, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            Debug.println("NoSuchAlgorithm Exception!");
        } catch (KeyManagementException e) {
            Debug.println("KeyManagement Exception!");
        }
    }

    public HttpsClient() {
    }

    public ResponsePacket send(final RequestPacket reqPacket)
            throws NetworkException {
        // Must run before the thread starts, because doSend reads these fields on the worker
        // thread.
        getRequestParameter(reqPacket);
        // Reset before the worker thread starts so an early finish is not lost
        ready = false;

        // The finally marks the call finished whether doSend returns or throws, so the waiting
        // caller always wakes.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    responsePacket = doSend(reqPacket);
                } catch (NetworkException e) {
                    setException(e);
                } finally {
                    setFinished();
                }
            }
        };

        (new Thread(r)).start();

        try {
            // On timeout the worker thread is not stopped and may still finish later; its result
            // is simply not returned.
            waitForHttp(timeout);
        } catch (TimeoutException e) {
            Debug.println("HTTPS Timeout");
            throw new NetworkException(
                    I18N.getI18NMessage("TCP.err.timeout"));
        }
        return responsePacket;
    }

    public ResponsePacket doSend(RequestPacket reqPacket)
            throws InvalidPacketParameterException, HttpPacketSendException {
        int resCode = 0;
        String resMessage = "";
        byte[] buffer = null;
        String httpPath;
        String contentType;
        byte[] bodyData;

        // Only the exact strings "POST" and "GET" pass.
        if (!validateMethod(method)) {
            throw new InvalidPacketParameterException("NErr=02:" + method);
        }

        // Derives the path, content type and body from the copied request fields.
        HttpTransformer trans = new HttpTransformer(address, cgiPath, method,
                query, contents);

        httpPath = trans.getPath();
        contentType = trans.getContentType();
        bodyData = trans.getBody();

        // Counts every request that passes method validation, before any connection is made.
        NetworkCounter.getInstance().incrementCounter();
        try {
            String url = protocol + "://" + httpPath;
            URL urlObj = new URL(url);
            httpConn = (HttpURLConnection) urlObj.openConnection();
            httpConn.setRequestMethod(method);
            httpConn.setConnectTimeout(timeout * 1000);
            httpConn.setReadTimeout(timeout * 1000);
            if (contentType != null) {
                httpConn.setRequestProperty("content-type", contentType);
            }
            if (reqPacket.hasResponseData()) {
                httpConn.setDoInput(true);
            }
            // Must come before getOutputStream or getInputStream, because socket settings can no
            // longer be changed once the connection is made.
            operateSSL(httpConn);

            if (bodyData != null) {
                httpConn.setDoOutput(true);
                // Writing the body sends the request; when there is no body, the later
                // getInputStream or getResponseCode call sends it.
                httpOut = new BufferedOutputStream(httpConn.getOutputStream());
                httpOut.write(bodyData, 0, bodyData.length);
                httpOut.close();
            }

            // When HTTP response body is empty, we do not receive binary data.
            if (reqPacket.hasResponseData()) {
                byteOut.reset();
                httpIn = new BufferedInputStream(httpConn.getInputStream());
                int len;
                int total = 0;
                buffer = new byte[FIXED_BUF_SIZE];
                // Reads in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = httpIn.read(buffer, 0, FIXED_BUF_SIZE)) > 0) {
                    byteOut.write(buffer, 0, len);
                    total += len;
                }

                httpIn.close();
            }

            // Read after the body so the status is already known; when no response data is
            // expected, this call is the one that completes the exchange.
            resCode = httpConn.getResponseCode();
            resMessage = httpConn.getResponseMessage();
        } catch (MalformedURLException e) {
            throw new HttpPacketSendException("NErr=03", e);
        } catch (ProtocolException e) {
            throw new HttpPacketSendException("NErr=04", e);
        } catch (IllegalStateException e) {
            throw new HttpPacketSendException("NErr=05", e);
        } catch (IOException e) {
            // getInputStream throws IOException for error statuses, so the status line is
            // recovered from header field 0. For example, "HTTP/1.1 404 Not Found" gives 404 and
            // "Not Found". The packet then carries whatever bytes byteOut holds.
            String header = httpConn.getHeaderField(0);
            resCode = parseResponseCode(header);
            // A code of 0 means there is no parsable status line, so the I/O error itself is
            // reported.
            if (resCode == 0) {
                throw new HttpPacketSendException(e.getMessage());
            }
            resMessage = parseResponseMsg(header);
        } finally {
            // Runs on every path, including the rethrow paths above.
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }

        buffer = byteOut.toByteArray();

        ResponsePacket resPacket = new ResponsePacketReal(resCode, resMessage,
                buffer);
        return resPacket;
    }

    private void getRequestParameter(RequestPacket req) {
        protocol = req.getProtocol();
        address = req.getAddress();
        cgiPath = req.getPath();
        method = req.getMethod();
        query = req.getQueryString();
        contents = req.getContents();
        timeout = req.getTimeout();
    }

    private boolean validateMethod(String method) {
        // A case-sensitive exact match, so "post" is rejected; a null method throws
        // NullPointerException.
        if (method.compareTo("POST") == 0 || method.compareTo("GET") == 0) {
            return true;
        }
        return false;
    }

    /**
     * Recognises only the "HTTP/1.1 " prefix. For example, "HTTP/1.1 500 Internal Server Error"
     * gives substring(9, 12) = "500" and the value 500; other prefixes, null or non-numeric digits
     * give 0.
     */
    private int parseResponseCode(String header) {
        final String HEADER = "HTTP/1.1 ";
        final int HEADER_LEN = HEADER.length();
        final int RC_LEN = 3;
        int result = 0;

        if (header == null) {
            return 0;
        }

        if (header.startsWith(HEADER)) {
            String code = header.substring(HEADER_LEN, HEADER_LEN + RC_LEN);
            try {
                result = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                // do nothing
            }
        }
        return result;
    }

    /**
     * Skips 9 + 3 + 1 = 13 characters, so "HTTP/1.1 500 Internal Server Error" gives "Internal
     * Server Error"; any other prefix or any exception gives "". It is called only after
     * parseResponseCode returned non-zero, which means header is not null.
     */
    private String parseResponseMsg(String header) {
        final String HEADER = "HTTP/1.1 ";
        final int HEADER_LEN = HEADER.length();
        final int RC_LEN = 3;
        int headerLength = header.length();
        String message = "";

        try {
            if (header.startsWith(HEADER)) {
                message = header.substring(HEADER_LEN + RC_LEN + 1,
                        headerLength);
            }
        } catch (Exception e) {
            // do nothing
        }
        return message;
    }

    private synchronized void waitForHttp(int timeoutSec)
            throws TimeoutException, NetworkException {
        long timeout = timeoutSec * 1000;
        long start = System.currentTimeMillis();
        // Loops because a wake-up from setException or a spurious wake-up leaves ready false. The
        // remaining time is recomputed each pass: with a 3 s timeout and a wake-up after 1200 ms,
        // it waits 1800 ms more. The rest <= 0 check also keeps wait(0), which would wait forever,
        // from being called.
        while (!ready) {
            long now = System.currentTimeMillis();
            long rest = timeout - (now - start);
            if (rest <= 0) {
                throw new TimeoutException();
            }
            try {
                wait(rest);
            } catch (InterruptedException e) {
                // An interrupt is reported the same way as an expired deadline.
                throw new TimeoutException();
            }
        }
        if (ex != null) {
            throw new NetworkException(ex.getMessage());
        }
    }

    private synchronized void setFinished() {
        ready = true;
        notifyAll();
    }

    /**
     * Does not set ready, so the waiter keeps waiting until setFinished, which the worker's
     * finally guarantees.
     */
    private synchronized void setException(Exception e) {
        ex = e;
        notifyAll();
    }

    /**
     * When run before finished() is called, it marks a timeout and closes the streams and
     * connection; once finished() has been called, run does nothing.
     */
    class TimeoutTimerTask extends TimerTask {

        private boolean isFinished = false;

        private boolean isTimeout = false;

        public TimeoutTimerTask() {
        }

        @Override
        public void run() {
            if (isFinished) {
                // do nothing
                return;
            }
            isTimeout = true;
            isFinished = true;
            try {
                if (httpOut != null) {
                    httpOut.close();
                }
                if (httpIn != null) {
                    httpIn.close();
                }
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            } catch (IOException e) {
                // do nothing
            }
        }

        public void finished() {
            isFinished = true;
        }

        public boolean isTimeout() {
            return isTimeout;
        }
    }

    /**
     * Casts to HttpsURLConnection, so the connection must come from an https URL.
     */
    private void operateSSL(HttpURLConnection hConn) {
        sslsf = sslContext.getSocketFactory();
        ((HttpsURLConnection) hConn).setSSLSocketFactory(sslsf);
        ((HttpsURLConnection) hConn).setHostnameVerifier(hv);

    }

    /**
     * Trust manager that accepts every certificate chain.
     */
    static class RelaxedX509TrustManager implements X509TrustManager {
        public boolean isClientTrusted(X509Certificate[] cert) {
            return true;
        }

        public boolean isServerTrusted(X509Certificate[] cert) {
            return true;
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            Debug.println("call getAcceptedIssuers()");
            return null;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
            Debug.println("call checkClientTrusted()");
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

    }

}
