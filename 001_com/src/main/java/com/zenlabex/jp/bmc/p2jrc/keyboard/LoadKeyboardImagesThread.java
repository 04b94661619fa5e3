package com.zenlabex.jp.bmc.p2jrc.keyboard;

import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The thread that preloads the keyboard images.
 * 
 */
public class LoadKeyboardImagesThread extends Thread {
	/**
	 * Sleep time in miliseconds to allow GUI to perform tasks
	 */
	public static final long SLEEP_TIME = 1;

	/**
	 * Image properties file name. 
	 */
	public static final String IMAGE_PROPERTIES = "keyboard-images.properties";

	/**
	 * logger instance
	 */
	protected static LogWriter s_logger = new LogWriter(LoadKeyboardImagesThread.class.getName());

	/**
	 * Image directory
	 */
	protected StringBuffer m_imageDirectory;

	/**
	 * Flag for determining if thread is running
	 */
	protected boolean m_isRunning;

	/**
	 * List of images to load
	 */
	protected ArrayList<String> m_imagesArray;

	/**
	 * Creates instance of this thread for the images located in the directory specified
	 * @param dir images directory
	 */
	public LoadKeyboardImagesThread(StringBuffer dir) {
		super();
		InputStream is = null;
		BufferedReader reader = null; 
		String image_name = null;
		try {
			m_imageDirectory = dir;
			m_isRunning = false;

			// create images array and read image names
			m_imagesArray = new ArrayList<String>();

			is = Helper.getResourceStream(IMAGE_PROPERTIES);

			// read the list of file names
			reader = new BufferedReader(new InputStreamReader(is));
			// One file name per line; lines are trimmed and blank lines skipped.
			image_name = reader.readLine(); 
			while (image_name != null) {
				image_name = image_name.trim();
				if (image_name.length() > 0) {
					m_imagesArray.add(image_name);
				}
				image_name = reader.readLine();
			}
		} catch (Exception e) {
			// On a read error the names read so far are kept; with none, run loads nothing.
			if (s_logger.isErrorLoggingEnabled()) {
				s_logger.error("Error opening keyboard image properties file...");
				s_logger.error(e);
			}
		} finally {
			// Closing the reader also closes the wrapped resource stream.
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ioe) {
					if (s_logger.isErrorLoggingEnabled()) {
						s_logger.error("Error closing keyboard image properties file...");
						s_logger.error(ioe);
					}
				}
			}
		}
	}

	/**
	 * turn off and on loading keyboard images 
	 * @param is_running specifies whether or not to run this thread
	 */
	public void setRunning(boolean is_running) {
		// Setting false stops the loop before the next image. Calling it before start has no
		// effect, since run sets the flag to true.
		m_isRunning = is_running;
	}

	/**
	 * main executable. Loads each listed image through Helper.getIcon
	 */
	public void run() {
		m_isRunning = true;
		Iterator image_iter;
		// One buffer is reused for every path; it is returned to the pool after the loop.
		StringBuffer image_path = StringBufferPool.getInstance(m_imageDirectory);
		int image_dir_len = image_path.length();

		image_iter = m_imagesArray.iterator();
		while ((m_isRunning) && (image_iter.hasNext())) {
			try {
				// A 1 ms pause before each image lets the GUI run between loads.
				sleep(SLEEP_TIME);
			} catch (InterruptedException ie) {
				// assume continue operation if exception is raised (see JavaDoc for sleep)
			}
			// Trims back to the directory prefix. Example: directory "img/" (length 4) plus
			// "a.png" gives "img/a.png", then resets to length 4.
			image_path.setLength(image_dir_len);
			image_path.append((String)image_iter.next());
			// Called only to load the image; the icon returned is discarded.
			Helper.getIcon(image_path);
		}
		StringBufferPool.recycle(image_path);
	}
}
