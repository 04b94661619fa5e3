package com.zenlabex.jp.sdeparts.util.csv;

final class QuoteUtil {
	private static final String RCSID = "$Id: QuoteUtil.java,v 1.2 2007/05/24 11:00:20 devuser Exp $";

	private static final String LINE_SEPARATOR = System.getProperty ("line.separator");

	private QuoteUtil () { }

	/**
	 * Quotes only strings that contain the delimiter, a quote, a line feed, a carriage return or the platform line separator.
	 * Embedded quotes are doubled, so a"b becomes "a""b".
	 */
	public static String quote (final String str, final char delim, final char quote) {
		String result = str;

		if (result != null) {
			if ((result.indexOf (delim) >= 0) || (result.indexOf (quote) >= 0) || (result.indexOf (LINE_SEPARATOR) >= 0)
					|| (result.indexOf ('\n') >= 0) || (result.indexOf ('\r') >= 0)) {
				StringBuffer sb = new StringBuffer (result.toCharArray ().length * 2);
				sb.append (quote);
				int len = str.toCharArray ().length;
				for (int i = 0;i <len;i ++) {
					char c = str.charAt (i);
					if (c == quote) sb.append (quote);
					sb.append (c);
				}
				sb.append (quote);
				result = sb.toString ();
			}
		}
		return result;
	}
}
