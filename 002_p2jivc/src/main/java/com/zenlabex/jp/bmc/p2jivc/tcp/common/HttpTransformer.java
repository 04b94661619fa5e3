/*
 * Maps request fields onto the URL path, content type and body that HttpURLConnection needs. GET
 * puts the query after "?". POST without contents sends the raw query bytes with no content type.
 * POST with contents builds a multipart/form-data body in createBody. For any other method all
 * three fields stay null.
 */
package com.zenlabex.jp.bmc.p2jivc.tcp.common;

import java.io.ByteArrayOutputStream;

final class HttpTransformer {

	private String path;
	private String contentType;
	private byte[] data;

	private static final String CONTENT_TYPE_PREFIX =
		"multipart/form-data; boundary=";
	private static final String CONTENT_TYPE_BOUNDARY =
		"---------------------------0fd68b5da3d02304a7cc52f1bddb7a6c";

	public HttpTransformer(final String address, final String cgiPath,
		final String method, final String query, final Contents contents) {

		if (method.compareTo("GET") == 0) {
			path = address + cgiPath + "?" + query;
			contentType = null;
			data = null;
		} else if (method.compareTo("POST") == 0) {
			if (contents == null) { // send query as data
				path = address + cgiPath;
				contentType = null;
				data = query.getBytes();
			} else { // send contents with query
				path = address + cgiPath;
				contentType = CONTENT_TYPE_PREFIX + CONTENT_TYPE_BOUNDARY;
				data = createBody(query, contents);
			}
		}
	}

	private byte[] createBody(String query, Contents contents) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();

		if (query != null) {
			// Each name=value pair becomes its own form part, so "id=5&x=1" gives parts named id
			// and x. A pair without "=", or with more than one, gets an empty value.
			String[] pairs = query.split("&");
			for (int i = 0; i < pairs.length; i++) {
				final String NAME_VALUE_SEPARATOR = "=";
				String[] nameValue = pairs[i].split(NAME_VALUE_SEPARATOR);
				if (nameValue != null) {
					String name = nameValue.length > 0 ? nameValue[0] : "";
					String value = nameValue.length == 2 ? nameValue[1] : "";
					String formFormat =
						"--" + CONTENT_TYPE_BOUNDARY
							+ "\r\n" + "Content-Disposition: form-data;"
							+ " name=\"" + name + "\"" + "\r\n"
							+ "\r\n" + value + "\r\n";

					// getBytes uses the platform default charset for headers, names and values.
					byte[] formBytes = formFormat.getBytes();
					body.write(formBytes, 0, formBytes.length);
				}
			}
		}

		if (contents != null) {
			String filename = contents.getFilename();
			String fileFormat =
				"--" + CONTENT_TYPE_BOUNDARY
					+ "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; "
					+ "filename=\"" + filename
					+ "\"" + "\r\n"
					+ "Content-Type: application/octet-stream" + "\r\n"
					+ "\r\n";
			byte[] fileBytes = fileFormat.getBytes();
			body.write(fileBytes, 0, fileBytes.length);
			// The file bytes follow the part headers unchanged; the terminator below adds the CRLF
			// that closes this part before the final boundary.
			byte[] filedata = contents.getData();
			body.write(filedata, 0, filedata.length);
		}
		String terminator =
			"\r\n" + "--" + CONTENT_TYPE_BOUNDARY
				+ "--";
		byte[] termByte = terminator.getBytes();
		body.write(termByte, 0, termByte.length);

		return body.toByteArray();
	}

	public String getPath() {
		return path;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getBody() {
		return data;
	}

}
