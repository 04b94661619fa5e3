package com.zenlabex.jp.ha.jvmsaver.settings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a size written as a number with an optional K, M or G unit.
 */
public class FileSizeFilter {
	private static final Pattern SIZE = Pattern.compile("\\s*(-?[0-9]+)\\s*([KkMmGg]?).*");

	/**
	 * The result is in KB when kb is true (a bare number is KB), else in bytes. Only the first
	 * unit letter after the number counts, so "2Mm" is 2 MB.
	 */
	public static long strToNum(String value, boolean kb) {
		Matcher m = SIZE.matcher(value);
		if (!m.matches()) {
			throw new NumberFormatException(value);
		}
		long n = Long.parseLong(m.group(1));
		int shift = m.group(2).isEmpty() ? 0 : "KMG".indexOf(m.group(2).toUpperCase()) + 1;
		if (kb && shift > 0) {
			shift--;
		}
		return n << (10 * shift);
	}
}
