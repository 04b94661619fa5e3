/*
 * Performs one HTTP GET or POST for a RequestPacket and turns the reply into a ResponsePacket.
 * send copies the packet's fields into this object, starts doSend on a new thread, and blocks in
 * waitForHttp until setFinished marks completion or the packet's timeout in seconds runs out.
 * doSend builds the URL and body through HttpTransformer, writes the body, reads the whole reply
 * into byteOut, and records the status code and message. An exception from doSend is stored by
 * setException and rethrown by waitForHttp as a NetworkException.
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
import java.util.TimerTask;

final class HttpClient implements AbmcTcpErrorCode {

	private HttpURLConnection httpConn;
	private BufferedInputStream httpIn;
	private BufferedOutputStream httpOut;
	/**
	 * Collects the response body across reads and is reset before reading, so only this request's
	 * bytes are returned.
	 */
	private ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
	private static final int FIXED_BUF_SIZE = 1024;

	/**
	 * Guarded by this object's monitor: setFinished sets it and waitForHttp polls it.
	 */
	private boolean ready = false;
	private ResponsePacket responsePacket;
	private Exception ex;
	private String protocol;
	private String address;
	private String cgiPath;
	private String method;
	private String query;
	private Contents contents;
	private int timeout;

	public HttpClient() {
	}

	public ResponsePacket send(final RequestPacket reqPacket)
		throws NetworkException {

		// The fields must be filled before the thread starts, because doSend reads them rather
		// than the packet.
		getRequestParameter(reqPacket);
		ready = false;

		// doSend runs on its own thread so the caller can give up after the packet's timeout. On
		// timeout that thread runs on until its own connect or read timeout, and its result is
		// dropped.
		Runnable r =
			new Runnable() {
				public void run() {
					System.gc();
					try {
						responsePacket = doSend(reqPacket);
					} catch (Exception e) {
						HttpClient.this.setException(e);
					} finally {
						HttpClient.this.setFinished();
					}
				}
			};
		new Thread(r).start();

		try {
			waitForHttp(timeout);
		} catch (TimeoutException e) {
			Debug.println("HTTP Timeout");
			throw new NetworkException(I18N.getI18NMessage("TCP.err.timeout"));
		}

		return responsePacket;
	}

	public ResponsePacket doSend(final RequestPacket reqPacket)
		throws InvalidPacketParameterException, HttpPacketSendException {
		System.gc();
		int resCode = 0;
		String resMessage = "";
		byte[] buffer = null;

		// Only exact, case-sensitive GET or POST passes; anything else fails with NErr=02:
		// followed by the method.
		if (!validateMethod(method)) {
			throw new InvalidPacketParameterException(
				ERR_UNKNOWN_HTTP_METHOD + method);
		}

		HttpTransformer trans =
			new HttpTransformer(address, cgiPath, method, query, contents);
		String httpPath = trans.getPath();
		String contentType = trans.getContentType();
		byte[] bodyData = trans.getBody();

		NetworkCounter.getInstance().incrementCounter();

		try {
			String url = protocol + "://" + httpPath;
			URL urlObj = new URL(url);
			httpConn = (HttpURLConnection)urlObj.openConnection();
			httpConn.setRequestMethod(method);
			// The packet timeout is in seconds, so 10 gives 10000 ms for both connect and read.
			httpConn.setConnectTimeout(timeout * 1000);
			httpConn.setReadTimeout(timeout * 1000);

			if (contentType != null) {
				httpConn.setRequestProperty("content-type", contentType);
			}

			if (reqPacket.hasResponseData()) {
				httpConn.setDoInput(true);
			}

			if (bodyData != null) {
				httpConn.setDoOutput(true);
				httpOut =
					new BufferedOutputStream(httpConn.getOutputStream());
				httpOut.write(bodyData, 0, bodyData.length);
				httpOut.close();
			}

			// For an error status, HttpURLConnection throws IOException when the input stream is
			// opened, and the IOException catch below turns that into a code and message.
			if (reqPacket.hasResponseData()) {
				byteOut.reset();
				httpIn =
					new BufferedInputStream(httpConn.getInputStream());
				int len;
				int total = 0;
				buffer = new byte[FIXED_BUF_SIZE];
				while ((len = httpIn.read(buffer, 0, FIXED_BUF_SIZE)) > 0) {
					byteOut.write(buffer, 0, len);
					total += len;
				}
                httpIn.close();
			}

			resCode = httpConn.getResponseCode();
			resMessage = httpConn.getResponseMessage();

		} catch (MalformedURLException e) {
			throw new HttpPacketSendException(ERR_URL_ERROR, e);
		} catch (ProtocolException e) {
			throw new HttpPacketSendException(ERR_PROTOCOL_ERROR, e);
		} catch (IOException e) {
			// Header field 0 is the status line, so a failing status such as 404 still yields a
			// response packet instead of an exception; a parsed 0 means there is no usable status
			// line.
			String header = httpConn.getHeaderField(0);
			resCode = parseResponseCode(header);
			if (resCode == 0) {
				throw new HttpPacketSendException(e.getMessage());
			} else {
				resMessage = parseResponseMsg(header);
			}
		} finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
		}

		// Without response data the buffer is not reset; HttpWorker uses a new HttpClient for each
		// request, so it is then empty.
		buffer = byteOut.toByteArray();
		ResponsePacket resPacket = new ResponsePacketReal(resCode,
			resMessage, buffer);

		return resPacket;
	}

	private void getRequestParameter(final RequestPacket req) {
		protocol = req.getProtocol();
		this.address = req.getAddress();
		this.cgiPath = req.getPath();
		this.method = req.getMethod();
		this.query = req.getQueryString();
		this.contents = req.getContents();
		this.timeout = req.getTimeout();
	}

	private boolean validateMethod(String method) {
		return (method.compareTo("POST") == 0)
			|| (method.compareTo("GET") == 0);
	}

	private int parseResponseCode(String header) {
		String headerPrefix = "HTTP/1.1 ";
		int headerPrefixLen = headerPrefix.length();

		if (header == null) {
			return 0;
		}

		int errorCode = 0;

		if (header.startsWith(headerPrefix)) {
			// Takes the three characters after the prefix: "HTTP/1.1 401 Unauthorized" gives 401,
			// while an HTTP/1.0 line or a non-numeric code gives 0.
			String code = header.substring(headerPrefixLen,
				headerPrefixLen + 3);
			try {
				errorCode = Integer.parseInt(code);
			} catch (NumberFormatException e) {

			}
		}

		return errorCode;
	}

	private String parseResponseMsg(String header) {
		String headerPrefix = "HTTP/1.1 ";
		int headerPrefixLen = headerPrefix.length();
		int headerLength =  header.length();
		String message = "";

		try{
			if (header.startsWith(headerPrefix)) {
				// Skips the code and the space after it: "HTTP/1.1 401 Unauthorized" gives
				// "Unauthorized"; a line shorter than 13 characters throws inside the try and
				// yields an empty message.
				message = header.substring(headerPrefixLen + 4, headerLength);
			}
		}catch (Exception e) {
		//If you receive a response information that has no header information.
		}

		return message;
	}

	private synchronized void waitForHttp(int timoutSec)
		throws TimeoutException, NetworkException {
		final long timeout = timoutSec * 1000;
		long start = System.currentTimeMillis();

		// The loop covers early or spurious wakeups, and rest shrinks with the elapsed time: a 10
		// s timeout woken after 4000 ms waits 6000 ms more. setException alone does not end the
		// loop, because ready is set only in the run method's finally block.
		while (!ready) {
			long now = System.currentTimeMillis();
			long rest = timeout - (now - start);
			if (rest <= 0) {
				throw new TimeoutException();
			}
			try {
				this.wait(rest);
			} catch (InterruptedException e) {
				throw new TimeoutException();
			}
		}

		// Only the message of doSend's exception is carried over into the NetworkException.
		if (ex != null) {
			throw new NetworkException(ex.getMessage());
		}
	}

	private synchronized void setFinished() {
		ready = true;
		notifyAll();
	}

	private synchronized void setException(Exception e) {
		this.ex = e;
		notifyAll();
	}

	/**
	 * When run, closes the streams and disconnects once, unless finished was called first;
	 * isTimeout reports whether that close happened.
	 */
	class TimeoutTimerTask extends TimerTask {
		private boolean isFinished = false;
		private boolean isTimeout = false;

		public TimeoutTimerTask() {
		}

		public void run() {
			if (isFinished) {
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
			}
		}

		public void finished() {
			isFinished = true;
		}

		public boolean isTimeout() {
			return isTimeout;
		}

	}

}
