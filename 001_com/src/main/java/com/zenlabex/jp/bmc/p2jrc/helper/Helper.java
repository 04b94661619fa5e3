package com.zenlabex.jp.bmc.p2jrc.helper;

import com.zenlabex.jp.bmc.p2jrc.buffer.Buffers;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mahogany.MahoganyViewer;
import com.zenlabex.jp.bmc.p2jrc.resmgr.AppResMgr;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/*
 * This class contains miscellaneous helper methods.
 */
public class Helper {
	/**
	 * Created lazily and cached by getToolkit.
	 */
	protected static Toolkit s_toolkit = null;

	// sizes and constants
	public static final int CHAR_SIZE = 1;
	public static final int BYTE_SIZE = 1;
	public static final int BOOLEAN_SIZE = 1;
	public static final int SHORT_SIZE = 2;
	public static final int INT_SIZE = 4;
	public static final int FLOAT_SIZE = 4;
	public static final int LONG_SIZE = 8;
	public static final int DOUBLE_SIZE = 8;
	public static final int MAX_IP_PARTS = 4;
	/**
	 * With an IPv4 type, the address is the last four bytes of a 16-byte field, bytes 12 to 15.
	 */
	public static final int IPV4_OFFSET = 12;


	// size of the copy buffer
	public static final int COPY_BUFFER_SZ = 8192;

	// number of hex characters to use to represent the given value
	public static final int CHAR_NIBBLE_SIZE = 2;
	public static final int BYTE_NIBBLE_SIZE = 2;
	public static final int BOOLEAN_NIBBLE_SIZE = 2;
	public static final int SHORT_NIBBLE_SIZE = 4;
	public static final int INT_NIBBLE_SIZE = 8;
	public static final int FLOAT_NIBBLE_SIZE = 8;
	public static final int LONG_NIBBLE_SIZE = 16;
	public static final int DOUBLE_NIBBLE_SIZE = 16;

	// Resource string formatting
	public static final String NEWLINE = "\n";
	public static final String RESOURCE_NEWLINE = "\\n";
	public static final String HTML_BREAK = "<br>";
	
	// Unicode encoding specifications
	public static final String UTF16LE_STRING_ENCODING_TYPE = "UTF-16LE";

	// operating system constants
	public static final int OS_NOT_DETERMINED = 0;
	public static final int OS_WINDOWS = 1;
	public static final int OS_LINUX = 2;
	public static final int OS_UNKNOWN = 3;
	public static final String OS_WIN_NAME = "win";
	/**
	 * Filled in on the first GetOsType call, then reused.
	 */
	protected static int s_OSType = OS_NOT_DETERMINED;
	public static final String OS_LIN_NAME = "linux";

	// this denotes that something needs to be filled in.
	public static final char PARAM_MARKER = '%';
	// this is a lead that denotes a hex value.
	public static final String HEX_LEAD = "0x";
	// the IP address seperator;
	public static final char IP_ADDR_SEPERATOR = '.';
	// the IP v6 address seperator;
	public static final char IPV6_IP_ADDR_SEPERATOR = ':';	
	// constant used with shifting and anding to select a nibble
	public static final int NIBBLE_MASK = 0x0f;
	// constant used with shifting and anding to shift the nibble
	public static final int NIBBLE_SHIFT = 4;
	// maximum path length for a file
	public static final int MAX_PATH_LEN = 512;
	// a long with only the upper bit set
	public static final long UPPER_BIT_LONG = 0x8000000000000000L;
	// the name of the storage server executable on a Windows machine
	public static final String WIN_MSS_NAME = "M2.EXE";
	// the name of the storage server executable on a Linux machine
	public static final String LIN_MSS_NAME = "M2.E";
	// the name of the storage server resource file
	public static final String RESOURCE_FILE = "M2.R";
	// the printable name of the storage server executable
	public static final String PRINTABLE_MSS_NAME = "StorageServer";
	// the printable name of the storage server resource file
	public static final String PRINTABLE_RESOURCE_FILE = "ResourceFile";

	// the name of the executable used for a storage server.
	protected static String s_MSSName = null;
	
	protected static LogWriter s_log = new LogWriter(Helper.class.getName());
	
	private static final String RESOURCE_PROPERTIES = "resource.properties";
	private static final String PLATFORM_BASELINE="ConfigBaseline.properties";
	private static final String PLATFORM_BLADE="ConfigBlade.properties";
	private static final String PLATFORM_TYPE="Platform.type";
	private static ResourceBundle platformProperty; 
	
 	private static final int LANGUAGE_TYPE_EN = 0;
	private static final int LANGUAGE_TYPE_JP = 1;
	
	/**
	 * Starts as English and switches to Japanese only through getResourceStream. Nothing here
	 * switches it back.
	 */
	protected static int language_Type = LANGUAGE_TYPE_EN;

	/*
	 * This formats a string into hex by padding all the front of the string
	 * until it is of the given size.
	 */
	public static StringBuffer formatToHex(String value, int size) {
		// size counts hex digits only; the "0x" is added after padding. A longer value is not cut,
		// so "1f" with size 4 gives "0x001f" and "12345" with size 4 gives "0x12345".
		StringBuffer buf = StringBufferPool.getInstance(value);

		// pad the front of the string until it is of the given length
		while (buf.length() < size) {
			buf.insert(0, '0');
		}

		buf.insert(0, HEX_LEAD);

		return buf;
	}

	/*
	 * This gets the Toolkit object for AWT use.
	 */
	public static Toolkit getToolkit() {
		synchronized (Helper.class) {
			if (s_toolkit == null) {
				s_toolkit = Toolkit.getDefaultToolkit();
			}

			return s_toolkit;
		}
	}

	/*
	 * This gets the type of operating system the app is currently running on. This always returns
	 * a constant value.
	 */
	public static int GetOsType() {
		// The result is cached, so os.name is read only once. A name containing "win" counts as
		// Windows, and so does a name containing both "win" and "linux", because Windows is
		// checked first.
		if (s_OSType == OS_NOT_DETERMINED) {
			// get the OS type.

			String os_name = System.getProperty("os.name", "").toLowerCase();

			if (os_name.indexOf(OS_WIN_NAME) > -1) {
				s_OSType = OS_WINDOWS;
			} else if (os_name.indexOf(OS_LIN_NAME) > -1) {
				s_OSType = OS_LINUX;
			} else {
				s_OSType = OS_UNKNOWN;
			}
		}

		//get the OS type
		return s_OSType;
	}

	/*
	 * This determines if the operating system the app is currently running on
	 * is windows.
	 */
	public static boolean isWindows() {
		return GetOsType() == OS_WINDOWS;
	}

	/*
	 * This determines if the operating system the app is currently running on
	 * is Linux.
	 */
	public static boolean isLinux() {
		return GetOsType() == OS_LINUX;
	}

	/*
	 * This obtains the name of StorageServer executable.
	 */
	public static String getStorageServerName() {
		// Anything that is not Windows, including OS_UNKNOWN, gets the Linux executable name.
		if (s_MSSName == null) {
			if (isWindows()) {
				s_MSSName = WIN_MSS_NAME;
			} else {
				s_MSSName = LIN_MSS_NAME;
			}
		}

		return s_MSSName;
	}

	/*
	 * This obtains the user's home directory.
	 */
	public static StringBuffer getUserHomeDir() {
		//get the user's home directory
		String user_dir = System.getProperty("user.home", "").trim();

		// take the first match;
		int index = user_dir.indexOf(File.pathSeparatorChar);
		// If user.home holds several entries joined by the path separator, only the first is kept.
		// For example, "/home/a:/x" becomes "/home/a/".
		if (index > -1) {
			user_dir = user_dir.substring(0, index).trim();
		}

		// The caller owns this pooled buffer. An empty user.home yields just the separator.
		StringBuffer user_dir_buf = StringBufferPool.getInstance(user_dir);

		// ensure that the path is a relative path
		makeRelativePath(user_dir_buf);

		return user_dir_buf;
	}

	/*
	 * This converts a Java string to UTF-16LE.
	 */
	public static byte[] formatUnicodeString(String str) {
		// If the encoding is rejected, the error is logged and an empty array is returned. Each
		// char becomes two bytes, low byte first, so "AB" gives 41 00 42 00.
		byte[] unicode_buffer = new byte[0];
		try {
			unicode_buffer = str.getBytes(UTF16LE_STRING_ENCODING_TYPE);
		} catch (UnsupportedEncodingException uee) {
			if (s_log.isErrorLoggingEnabled()) {
				s_log.error(uee);
			}
		}
		
		return unicode_buffer;
	}

	/*
	 * This converts a UTF-16LE byte array to a Java string.
	 */
	public static String formatUnicodeString(byte[] unicode_buffer) {
		// If decoding fails, the error is logged and "" is returned.
		String str = "";
		try {
			str = new String(unicode_buffer, UTF16LE_STRING_ENCODING_TYPE);
		} catch (UnsupportedEncodingException uee) {
			if (s_log.isErrorLoggingEnabled()) {
				s_log.error(uee);
			}
		}
		
		return str;
	}

	/*
	 * This provides padding to a byte array to ensure that the size provided is
	 * filled if necessary.
	 */
	public static byte[] addPadding(byte[] buf, int new_len) {
		// find out the length
		if (new_len < buf.length) {
			// keep the max.
			new_len = buf.length;
		}

		// The array is never shortened. A 3-byte buf with new_len 8 gives the 3 bytes followed by
		// 5 zero bytes, and new_len 2 gives a plain 3-byte copy.
		byte[] padded_buf = new byte[new_len];

		System.arraycopy(buf, 0, padded_buf, 0, buf.length);

		// now fill in the rest with zeroes
		Arrays.fill(padded_buf, buf.length, padded_buf.length, (byte) 0);

		return padded_buf;
	}

	/*
	 * This formats an character to a hex string.
	 */
	public static StringBuffer formatToHex(char ch) {
		return formatToHex(Integer.toHexString(ch & 0xff), CHAR_NIBBLE_SIZE);
	}

	/*
	 * This formats an byte to a hex string.
	 */
	public static StringBuffer formatToHex(byte ch) {
		return formatToHex(Integer.toHexString(ch & 0xff), BYTE_NIBBLE_SIZE);
	}

	/*
	 * This formats an byte array to a hex string.
	 */
	public static StringBuffer formatToHex(byte[] buffer) {
		byte val = 0;
		StringBuffer buf = StringBufferPool.getInstance();
		// Every group of four bytes starts with a space, including the first. Bytes 0a 1b 2c 3d 4e
		// give " 0a1b2c3d 4e".
		for (int iter = 0; iter < buffer.length; iter++) {
			if ((iter & 0x03) == 0) {
				// put a space before every group of 4 bytes
				buf.append(' ');
			}

			val = buffer[iter];
			// Pads values below 0x10 to two digits.
			if ((val & 0xf0) == 0) {
				buf.append('0');
			}

			buf.append(Integer.toHexString(val & 0xff));
		}

		return buf;
	}

	/*
	 * This formats an short to a hex string.
	 */
	public static StringBuffer formatToHex(short val) {
		return formatToHex(Integer.toHexString(val & 0xffff), SHORT_NIBBLE_SIZE);
	}

	/*
	 * This formats an int to a hex string.
	 */
	public static StringBuffer formatToHex(int val) {
		// A negative value shows its two's-complement digits, so -1 gives "0xffffffff".
		return formatToHex(Integer.toHexString(val), INT_NIBBLE_SIZE);
	}

	/*
	 * This formats a long to a hex string.
	 */
	public static StringBuffer formatToHex(long val) {
		return formatToHex(Long.toHexString(val), LONG_NIBBLE_SIZE);
	}

	/*
	 * This formats a byte as an unsigned decimal string.
	 */
	public static StringBuffer valueOf(byte val) {
		StringBuffer buf = StringBufferPool.getInstance();

		// Masking makes the byte unsigned, so (byte) -1 gives "255".
		buf.append(val & 0xff);

		return buf;
	}

	/*
	 * This formats a character to a string.
	 */
	public static StringBuffer valueOf(char val) {
		StringBuffer buf = StringBufferPool.getInstance();

		buf.append(val);

		return buf;
	}

	/*
	 * This formats a boolean to a string.
	 */
	public static StringBuffer valueOf(boolean val) {
		StringBuffer buf = StringBufferPool.getInstance();

		buf.append(val);

		return buf;
	}

	/*
	 * This formats a short to a decimal string.
	 */
	public static StringBuffer valueOf(short val) {
		StringBuffer buf = StringBufferPool.getInstance();

		buf.append(val);

		return buf;
	}

	/*
	 * This formats an int to a decimal string.
	 */
	public static StringBuffer valueOf(int val) {
		StringBuffer buf = StringBufferPool.getInstance();

		buf.append(val);

		return buf;
	}

	/*
	 * This formats a long to a decimal string.
	 */
	public static StringBuffer valueOf(long val) {
		StringBuffer buf = StringBufferPool.getInstance();

		buf.append(val);

		return buf;
	}

	/*
	 * This translates a byte array of IP addres to a human-readable
	 * string.
	 */
	public static StringBuffer formatIPAddress(byte[] ip_addr, byte ip_type) {
		// convert the entire address to a text string.
		StringBuffer buf = StringBufferPool.getInstance();
		
		try {
			byte[] the_ip_address;
			
			// Type 1 selects the embedded IPv4 bytes. Any other type passes the whole array, so
			// getByAddress decides by its length: 4 bytes is IPv4, 16 is IPv6.
			if (ip_type == 1) {
				the_ip_address = new byte[MAX_IP_PARTS];
				System.arraycopy(ip_addr, IPV4_OFFSET, the_ip_address, 0, the_ip_address.length);
			} else {
				the_ip_address = ip_addr;
			}
			
			// convert the host address to a string
			InetAddress server_host = InetAddress.getByAddress(the_ip_address);
			
			buf.append(server_host.getHostAddress());
			
		} catch (Exception e) {
			// do nothing
		}

		// If the address cannot be read, the buffer is returned empty.
		return buf;
	}

	/*
	 * This replaces the parameter markers in the resource string buffer and
	 * gives the passed in string for the values.
	 */
	public static StringBuffer replaceWithParams(StringBuffer res_buf,
			ArrayList<StringBuffer> params) {
		int index = 0, val_len = 0, res_key_len = 0;
		String res_key_str = null, val_str = null;
		StringBuffer val = null;

		StringBuffer res_key = StringBufferPool.getInstance();

		// Markers are "%0%", "%1%" and so on, by list position. "Disk %0% of %1%" with ["2", "4"]
		// becomes "Disk 2 of 4".
		for (int iter = 0; iter < params.size(); iter++) {
			// format the replacement key
			res_key.setLength(0);
			res_key.append(PARAM_MARKER);
			res_key.append(iter);
			res_key.append(PARAM_MARKER);

			val = params.get(iter);

			// A null entry leaves its marker in the text.
			if (val == null) {
				// nothing to replace
				continue;
			}

			val_str = val.toString();

			// the replace function only works for strings, so the values must
			// be gone over for each possible parameter and done in this manner,
			// otherwise,
			// insertions will act as replacements

			// gets the length of the value string
			val_len = val.length();

			// place the value in at each point where the parameter marker is
			// found
			res_key_str = res_key.toString();
			index = res_buf.indexOf(res_key_str);
			res_key_len = res_key.length();
			while (index > -1) {
				// place the value in
				res_buf.replace(index, index + res_key_len, val_str);

				// The search resumes after the inserted value, so a value containing its own
				// marker is not replaced again. A later marker inside an earlier value will still
				// be replaced.
				index = res_buf.indexOf(res_key_str, index + val_len);
			}
		}

		// res_buf is changed in place and returned. Only the scratch key buffer goes back to the
		// pool.
		StringBufferPool.recycle(res_key);

		return res_buf;
	}

	/*
	 * This replaces all instances of the first string in the buffer with the
	 * new string.
	 */
	public static StringBuffer replaceString(StringBuffer buf, String old_val,
			String new_val) {
		int index = buf.indexOf(old_val);

		while (index > -1) {
			// place the value at the found point
			buf.replace(index, index + old_val.length(), new_val);

			// The search resumes after the inserted text, so a new_val that contains old_val does
			// not loop forever.
			index = buf.indexOf(old_val, index + new_val.length());
		}

		return buf;
	}

	/*
	 * This formats a string that contains newline into a string that can be
	 * displayed as HTML text.
	 */
	public static StringBuffer formatToHTML(StringBuffer str) {
		return replaceString(str, NEWLINE, HTML_BREAK);
	}

	/*
	 * This formats a string that contains \n into a string that is filled with
	 * "\n" resolved to the newline character.
	 */
	public static StringBuffer formatNewline(StringBuffer str) {
		return replaceString(str, RESOURCE_NEWLINE, NEWLINE);
	}

	/*
	 * This obtains an URL for the given resource.
	 */
	public static URL getResourceURL(String resource) {
		// attempt the thread's class loader
		ClassLoader class_loader = Thread.currentThread()
				.getContextClassLoader();

		URL resource_url = null;
		// Lookup order: the thread's context loader, then this class's loader, then
		// Class.getResource. The last step resolves names without a leading '/' against this
		// class's package. Returns null if all three fail.
		if (class_loader != null) {
			resource_url = class_loader.getResource(resource);
		}

		if (resource_url == null) {
			// fall back to the class loader of this class
			class_loader = Helper.class.getClassLoader();
			if (class_loader != null) {
				resource_url = class_loader.getResource(resource);
			}
			
			if (resource_url == null) {
				// use the Class object that this class was loaded into.
				resource_url = Helper.class.getResource(resource);
			}
		}

		return resource_url;
	}

	/*
	 * This obtains an input stream for the given resource. For the Japanese
	 * language the resource properties are read from the ".jp" variant.
	 */
	public static InputStream getResourceStream(String resource) {

		ClassLoader class_loader = Thread.currentThread()
				.getContextClassLoader();
		InputStream input_stream = null;

		// Side effect: a "jp" language parameter switches the whole application's language type to
		// Japanese.
		if ("jp".equals(MahoganyViewer.getParamLangString())) {
			setLanguageType(LANGUAGE_TYPE_JP);
		}

		// Only resource.properties is redirected to its ".jp" file. Other resources keep their
		// name.
		if (("jp".equals(MahoganyViewer.getParamLangString()))
				&& (resource.equals(RESOURCE_PROPERTIES))) {
			resource = resource + ".jp";
		}

		if (class_loader != null) {
			input_stream = class_loader.getResourceAsStream(resource);
		}

		// If nothing is found by any of the three lookups, null is returned.
		if (input_stream == null) {
			// fall back to the class loader of this class
			class_loader = Helper.class.getClassLoader();
			if (class_loader != null) {
				input_stream = class_loader.getResourceAsStream(resource);
			}
			
			if (input_stream == null) {
				// use the Class object that this class was loaded into.
				input_stream = Helper.class.getResourceAsStream(resource);
			}
		}

		return input_stream;
	}

	/*
	 * This gets the boolean value for the given string. The value may be true,
	 * 1, or on. All else will result in false being returned.
	 */
	public static boolean getBoolean(String bool) {
		boolean ret_val = false;

		if (bool != null) {
			// The match ignores case, so "TRUE" and "On" count as true. Null and values such as
			// "yes" give false.
			String lower_bool = bool.toLowerCase();

			ret_val = lower_bool.equals("true") || lower_bool.equals("1") || lower_bool.equals("on");
		}

		return ret_val;
	}

	/**
	 * This searches the class path entries for the directory that contains
	 * the given resource file.
	 * @param resource
	 * @return the directory ending with a separator, or an empty buffer if not found
	 */
	public static StringBuffer getResourceDirectory(StringBuffer resource) {
		boolean found = false;

		StringBuffer directory = StringBufferPool.getInstance();
		StringBuffer buffer = StringBufferPool.getInstance();
		StringBuffer token = StringBufferPool.getInstance();

		// get the value of the property that contains the class path
		StringParser str_tok = StringParser.getInstance(System
				.getProperty("java.class.path"), File.pathSeparator);

		// The class path is searched in order and the first entry whose directory holds the
		// resource as a regular file wins. Every entry gets a separator appended, so a jar entry
		// only matches a real directory of that name.
		while (!found && str_tok.hasMoreTokens()) {
			// format the directory name
			directory.setLength(0);

			// ensure the class path entry ends with a separator
			token.setLength(0);
			token.append(str_tok.nextToken());
			directory.append(makeRelativePath(token));

			// form the filename
			buffer.setLength(0);
			buffer.append(directory);
			buffer.append(resource);

			File file = new File(buffer.toString());
			if (file.isFile()) {
				// found it
				found = true;
			}
		}

		// The directory buffer is not recycled here; it is returned and the caller owns it.
		StringBufferPool.recycle(token);
		str_tok.recycle();
		StringBufferPool.recycle(buffer);

		if (!found) {
			directory.setLength(0);
		}

		return directory;
	}

	/**
	 * This obtains the full path of the given resource file on the class path.
	 * @param resource
	 * @return the path, or an empty buffer if not found
	 */
	public static StringBuffer getResourcePath(StringBuffer resource) {
		StringBuffer path = getResourceDirectory(resource);

		// A missing resource stays an empty buffer, rather than becoming the bare resource name.
		if (path.length() > 0) {
			path.append(resource);
		}

		return path;
	}

	/**
	 * This determines if the buffer ends with the given string.
	 * @param str
	 * @param val
	 * @return true if str ends with val
	 */
	public static boolean endsWith(StringBuffer str, String val) {
		// An empty val always matches, because seek_pos then equals the buffer length.
		int seek_pos = str.length() - val.length();

		boolean result = false; // assumed false
		if (seek_pos > -1) {
			// dest string is long enough to possibly end with the given string

			String data = str.substring(seek_pos, str.length());
			result = data.equals(val);
		}

		return result;
	}

	/**
	 * This ensures that the path is a relative path for the given system.
	 */
	public static StringBuffer makeRelativePath(StringBuffer path) {
		// a path ending in either kind of separator is accepted as is
		if (!endsWith(path, "/") && !endsWith(path, "\\")) {
			path.append(File.separatorChar);
		}

		return path;
	}

	/**
	 * This ensures that the path is a relative path over HTTP.
	 */
	public static StringBuffer makeHTTPRelativePath(StringBuffer path) {
		if (!endsWith(path, "/")) {
			path.append('/');
		}

		return path;
	}

	/*
	 * This obtains an icon image.
	 */
	public static ImageIcon getIcon(StringBuffer name) {
		// The Helper class lock covers both the cache lookup and the add. ImageCache has no
		// locking of its own.
		synchronized (Helper.class) {
			// form the image path
			// to find an image in the current directory, use the ClassLoader
			AppResMgr app_res_mgr = AppResMgr.getInstance();
			StringBuffer image_path = StringBufferPool.getInstance(app_res_mgr
					.getResourceString("image.dir"));
			makeRelativePath(image_path);
			image_path.append(name);

			ImageCache image_cache = ImageCache.getInstance();

			// The cache key is the full image path, including image.dir.
			ImageIcon icon = image_cache.getImage(image_path.toString());

			if (icon == null) {
				URL image_url = getResourceURL(image_path.toString());
				// An image that is not found is not cached, so every later call searches for it
				// again and gets null.
				if (image_url != null) {
					icon = new ImageIcon(image_url);
					image_cache.addImage(image_path.toString(), icon);
				}
			}

			StringBufferPool.recycle(image_path);
			return icon;
		}
	}

	/**
	 * This obtains the state of the given locking key on the keyboard.
	 */
	public static boolean getLockingKeyState(int key_code) {
		// Returns false when the toolkit cannot report this key. The error is logged.
		boolean is_on = false;

		try {
			// get only if available
			Toolkit toolkit = getToolkit();
			is_on = toolkit.getLockingKeyState(key_code);
		} catch (UnsupportedOperationException uoe) {
			if (s_log.isErrorLoggingEnabled()) {
				s_log.error(uoe);
			}
		}

		return is_on;
	}

	/**
	 * This sets the state of the given locking key on the keyboard.
	 */
	public static void setLockingKeyState(int key_code, boolean on) {
		try {
			// attempt to set the state only if the state is supported.
			Toolkit toolkit = getToolkit();
			// If the toolkit cannot set this key, the request is logged and nothing changes.
			toolkit.setLockingKeyState(key_code, on);
		} catch (UnsupportedOperationException uoe) {
			if (s_log.isErrorLoggingEnabled()) {
				s_log.error(uoe);
			}
		}
	}

	/**
	 * This copies the input stream to an output path.
	 */
	public static void copyFile(InputStream is, StringBuffer path) {
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(path.toString());

			// The shared Buffers.m_buffer is used as the copy buffer. Copying ends at the first
			// read that returns no bytes.
			int amt_rd = is.read(Buffers.m_buffer);
			
			while (amt_rd > 0) {
				fos.write(Buffers.m_buffer, 0, amt_rd);
				
				amt_rd = is.read(Buffers.m_buffer);
			}			
		} catch (Exception e) {
			if (s_log.isErrorLoggingEnabled()) {
				s_log.error("Error copying file:");
				s_log.error(e);
			}
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
				if (s_log.isErrorLoggingEnabled()) {
					s_log.error("Error closing file:");
					s_log.error(e);
				}
			}

			try {
				// The caller's stream is always closed here, whether or not the copy succeeds.
				is.close();
			} catch (Exception e) {
				if (s_log.isErrorLoggingEnabled()) {
					s_log.error("Error closing file:");
					s_log.error(e);
				}
			}
		}
	}

	/**
	 * This calculates the checksum for the given input stream: the running
	 * sum is rotated left by one bit and XORed with each byte read.
	 */
	public static long calculateChecksum(InputStream is) {
		long checksum = 0;

		try {
			// An empty stream gives 0. A read error returns the sum so far. For example, bytes 01
			// then 02 give 1, then (1<<1)^2 = 0. A sum of 0x8000000000000000 rotates to 1 before
			// the XOR.
			int ch = is.read();

			// now, determine the check sum.
			while (ch > -1) {
				// check to see if the upper most bit is set
				boolean is_upper_bit_set = (checksum & UPPER_BIT_LONG) != 0;
				// shift one bit to the left
				checksum <<= 1;

				// Moving the lost top bit into bit 0 makes this a 64-bit rotate left rather than a
				// shift.
				if (is_upper_bit_set) {
					// set the LSB in the checksum
					checksum |= 0x01;
				}

				// bitwise XOR the next 8 bits with the checksum
				checksum ^= ch;

				// get the next character
				ch = is.read();
			}
		} catch (Exception e) {
			if (s_log.isErrorLoggingEnabled()) {
				s_log.error("Error checking the sum of the file:");
				s_log.error(e);
			}
		} finally {
			try {
				// The stream is closed here even though the caller opened it.
				is.close();
			} catch (Exception e) {
				if (s_log.isErrorLoggingEnabled()) {
					s_log.error("Error closing file:");
					s_log.error(e);
				}
			}
		}

		return checksum;
	}

	/**
	 * set the language type i.e.English or Japanese
	 * @param val
	 */
	private static void setLanguageType(int val) {
		language_Type = val;
	}

	/**
	 * get the language type according to the client
	 * @return the language type
	 */
	public static int getLanguageType() {
		return language_Type;
	}

	/**
	 * this method reads the Configbaseline/ConfigBlade properties file for 
	 * Platform type 
	 */
	public static String getPlatformProperty() {

		ClassLoader class_loader = Thread.currentThread().getContextClassLoader();
		InputStream input_stream = null;

		try {			
			// The Blade file is preferred. The Baseline file is only read when the Blade file is
			// absent.
			input_stream = class_loader.getResourceAsStream(PLATFORM_BLADE);
			if(input_stream==null){			
			input_stream = class_loader.getResourceAsStream(PLATFORM_BASELINE);
			}
			if(input_stream==null){
				return "NULL";
			}
			
			// The bundle read here is stored in the static field, replacing any earlier one.
			platformProperty = new PropertyResourceBundle(input_stream);
		} catch (IOException e) {
			return "NULL";
		} finally {
			if (input_stream != null) {
				try {
					input_stream.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
		// Callers get the literal string "NULL", not a null reference, when the key is absent or
		// cannot be read.
		try {
			return platformProperty.getString(PLATFORM_TYPE);
		} catch (NullPointerException e) {
			return "NULL";
		} catch (MissingResourceException e) {
			return "NULL";
		} catch (ClassCastException e) {
			return "NULL";
		}
	}

	/**
	 * this method determines whether the architecture is x86 or not
	 */
	public static boolean isX86() {
		
		String os_arch = System.getProperty("os.arch", "").trim().toLowerCase();
		// Only "x64", "amd64" or "x86_64" in os.arch means not x86. Every other value, including
		// an empty one, returns true.
		if ((os_arch.indexOf("x64") < 0) && (os_arch.indexOf("amd64") < 0)
				&& (os_arch.indexOf("x86_64") < 0)) {
			return true;
		}

		return false;
	}
}
