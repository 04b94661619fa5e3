package com.zenlabex.jp.eem.tomcat.valves;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.catalina.LifecycleException;
import org.apache.catalina.LifecycleState;
import org.apache.catalina.valves.AccessLogValve;
import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;
import org.apache.tomcat.util.buf.B2CConverter;

/**
 * A valve that writes the access requests using rolling access files.
 *
 * <p>This class extends {@link AccessLogValve} and provides enhanced
 * capability.</p>
 *
 * <h3>DTD for container-based access logger:</h3>
 *
 * <pre>
 * +----------------------------------------------------------------
 * | &lt;!ELEMENT Valve        (Logger?)&gt;
 * |
 * | &lt;!ATTLIST Valve        className  #REQUIRED
 * |                          pattern    #REQUIRED
 * |                          directory  #REQUIRED
 * |                          prefix     #REQUIRED    <b>*</b>
 * |                          suffix     #IMPLIED
 * |                          rotatable  #IMPLIED     <b>*</b>
 * |                          checkExists #IMPLIED
 * |                          maxFileSize    #IMPLIED     <b>*</b>
 * |                          maxBackupIndex #IMPLIED     <b>*</b>
 * |                          buffered   #IMPLIED
 * |                          conditionIf   #IMPLIED
 * |                          conditionUnless #IMPLIED
 * |                          fileDateFormat #IMPLIED
 * |                          encoding   #IMPLIED     <b>*</b>
 * |                          bufferSize #IMPLIED     <b>*</b>&gt;
 * |   <b>*: Should use with className=RollingAccessLogValve class.</b>
 * +----------------------------------------------------------------
 * </pre>
 *
 * <p>The following attributes are available.</p>
 *
 * <blockquote>
 * <dl>
 * <dt><b>directory</b></dt>
 *  <dd>Directory to log file to.</dd>
 * <dt><b>prefix</b></dt>
 *  <dd>Log file name. (e.g. &quot;access.log&quot;)</dd>
 * <dt><b>rotatable</b></dt>
 *  <dd>If true, the current log file is rotated automatically and multiple
 *      log files are kept. Otherwise only single log file are used.</dd>
 * <dt><b>maxFileSize</b></dt>
 *  <dd>The maximum size of the log file [bytes]. if the file size exceeds
 *      this threshold, the log file is rotated.</dd>
 * <dt><b>maxBackupIndex</b></dt>
 *  <dd>The maximum number of the rotated log file which is to be kept.</dd>
 * <dt><b>bufferSize</b></dt>
 *  <dd>Buffer size of the log file in bytes. If 0 or less,
 *      no buffer is used.</dd>
 * <dt><b>encoding</b></dt>
 *  <dd>Character encoding of the log file. If not set, the default encoding is used.</dd>
 * </dl>
 * </blockquote>
 *
 * @see AccessLogValve
 */
public class RollingAccessLogValve extends AccessLogValve {

    /** Informational string for this instance. */
    private static final String INFO =
            RollingAccessLogValve.class.getName() + "/1.0";

    /** The length of a line separator string. */
    private static final int separatorLength;

    /** Log. */
    private static final Log log = LogFactory.getLog(RollingAccessLogValve.class);

    static {
        String sep = System.getProperty("line.separator");
        // Falls back to one character when the property is missing; the value is added to the size
        // count of every line written.
        separatorLength = (sep == null) ? 1 : sep.length();
    }

    /** The maximum file size [bytes] of the log file. */
    private int maxFileSize = 10 * (1 << 20); // 10M
    /** The maximum number of backup files. */
    private int maxBackupIndex = 1;
    /** The buffer size [bytes]. */
    private int bufferSize = 8192;

    /** Current size of the log file. */
    private long currentSize;

    /** The directory to log file to. */
    private File logDirectory;

    /**
     * Constructor.
     */
    public RollingAccessLogValve() {
        super();
        // The prefix is used as the whole file name; backups get ".1", ".2" and so on appended.
        prefix = "access.log";
        // Resolve the default directory until setDirectory() is called.
        setLogDirectory(getDirectory());
    }

    /**
     * Returns the information string of this instance.
     */
    @Override
    public String getInfo() {
        return INFO;
    }

    /**
     * Returns the maximum file size.
     *
     * @return the maximum file size
     *
     * @see #setMaxFileSize
     */
    public int getMaxFileSize() {
        return maxFileSize;
    }

    /**
     * Sets the maximum file size.
     *
     * @param size the new maximum file size. The value should be positive.
     *
     * @see #getMaxFileSize
     */
    public void setMaxFileSize(int size) {
        // Zero or negative values are rejected and the previous limit is kept.
        if (size > 0) {
            maxFileSize = size;
        }
        else {
            log.warn("File size must be positive: " + size);
        }
        return;
    }

    /**
     * Returns the maximum number of backup index.
     *
     * @return the maximum number of backup index
     *
     * @see #setMaxBackupIndex
     */
    public int getMaxBackupIndex() {
        return maxBackupIndex;
    }

    /**
     * Sets the maximum number of backup index.
     *
     * @param index the new number of backup index
     *
     * @see #getMaxBackupIndex
     */
    public void setMaxBackupIndex(int index) {
        // Not validated here; zero or less makes rotation delete the file instead of keeping
        // backups.
        maxBackupIndex = index;
    }

    /**
     * Returns the buffer size of the log file in bytes.
     *
     * @return the buffer size
     *
     * @see #setBufferSize
     */
    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * Sets the buffer size of the log file in bytes.
     * If 0 or less is set, no buffer is used.
     *
     * @param size the new buffer size
     *
     * @see #getBufferSize
     */
    public void setBufferSize(int size) {
        // Takes effect at the next open(); zero or less means no BufferedWriter is used.
        bufferSize = size;
    }

    /**
     * Sets the directory in which log files are created.
     * The directory is absolute or relative path from CATALINA_BASE.
     *
     * @param directory the new directory
     *
     * @see #getDirectory
     */
    @Override
    public void setDirectory(String directory) {
        super.setDirectory(directory);
        // Keeps logDirectory in step with the superclass value; a relative path is resolved
        // against catalina.base.
        setLogDirectory(directory);
    }

    /**
     * Rotation by a caller is not supported; this always fails.
     *
     * {@inheritDoc}
     */
    @Override
    public boolean rotate(String newFileName) {
        // Rotation happens only by size inside log(), so callers always get false.
        log.error("rotate() is not supported: " + newFileName);
        return false;
    }

    /**
     * Write a message synchronously.
     *
     * @param message the message to be logged
     */
    @Override
    public synchronized void log(String message) {
        // The writer is null when the valve is not started or open() failed; the message is then
        // dropped.
        PrintWriter pw = writer;
        if (pw == null) {
            return;
        }

        // file rotation if necessary
        if (rotatable) {
            // Checked before writing and with a strict "greater than", so the file can exceed
            // maxFileSize by up to one message before it rotates.
            if (currentSize > maxFileSize) {
                rotateFiles();
                // Reopens the same name, which creates a fresh file now that the old one has been
                // renamed or deleted.
                open();
                if ((pw = writer) == null) {
                    return;
                }
            }
        }

        // check existence of current log file
        File curFile = currentLogFile;
        // A non-null writer implies open() succeeded, and open() sets currentLogFile at the same
        // time.
        assert curFile != null;
        // If the file was removed externally, it is closed and reopened so that it gets recreated.
        if (isCheckExists() && !curFile.exists()) {
            // log file is not exists
            // close current file and create new one
            closeFile();
            open();
            if ((pw = writer) == null) {
                return;
            }
        }

        // write to log file
        pw.println(message);
        // Counts characters, not encoded bytes; for example, a 100-character message with a "\r\n"
        // separator adds 102.
        int len = message.length() + separatorLength;
        currentSize += len;
    }

    /**
     * Open the output stream to write access log.
     */
    @Override
    protected synchronized void open() {
        File dir = logDirectory;

        // Create the directory if necessary
        if (!dir.mkdirs() && !dir.isDirectory()) {
            log.error("Unable to create log directory: " + dir);
            return;
        }

        // Open the current log file
        String name = prefix;
        File path = new File(dir.getAbsoluteFile(), name);
        Charset charset = null;
        if (encoding != null) {
            try {
                charset = B2CConverter.getCharset(encoding);
            }
            catch (Exception ex) {
                log.error("Unsupported encoding: " + encoding);
                // Clearing the encoding makes this and later opens use the default charset without
                // repeating the lookup.
                encoding = null;
            }
        }
        try {
            Writer writer;
            if (charset == null) {
                // The append mode keeps existing content across restarts and reopens.
                writer = new FileWriter(path, true);
            }
            else {
                FileOutputStream fos = new FileOutputStream(path, true);
                writer = new OutputStreamWriter(fos, charset);
            }

            // Buffering file output by using BufferedWriter if necessary.
            int bufsize = bufferSize;
            if (bufsize > 0) {
                writer = new BufferedWriter(writer, bufsize);
            }

            // When buffered is false, every println flushes through the BufferedWriter as well.
            this.writer = new PrintWriter(writer, !isBuffered());
            currentLogFile = path;
            // Counting starts from the existing length, so content appended after a restart counts
            // toward maxFileSize.
            currentSize = path.length();
            if (log.isDebugEnabled()) {
                log.debug("opened: size=" + currentSize);
            }
        }
        catch (IOException ex) {
            log.error("Unable to open log file: " + path, ex);
            // Leaves the valve in the not-open state, so log() drops messages.
            this.writer = null;
            currentLogFile = null;
            currentSize = 0;
        }
    }

    /**
     * Starts this instance.
     *
     * {@inheritDoc}
     */
    @Override
    protected synchronized void startInternal() throws LifecycleException {
        log.info("Initializing: dir=" + logDirectory
                + ", file=" + prefix
                + ", rotatable=" + rotatable
                + ", maxsize=" + maxFileSize
                + ", maxindex=" + maxBackupIndex
                + ", buffered=" + isBuffered()
                + ", bufsize=" + bufferSize);
        open();
        setState(LifecycleState.STARTING);
    }

    /**
     * Rotates log file.
     */
    private synchronized void rotateFiles() {
        assert rotatable;

        File curFile = currentLogFile;
        // The file is closed before it is renamed or deleted.
        closeFile();

        // If maxBackupIndex is 0 or less, simply delete the current file
        if (maxBackupIndex <= 0) {
            if (curFile != null && curFile.exists() && !curFile.delete()) {
                log.error("Unable to delete log file: " + curFile);
            }
            return;
        }

        // Rename the backup files.
        File dir = logDirectory;
        String base = prefix;
        // Renames from the highest index down, so no move overwrites a file that has not moved
        // yet. With maxBackupIndex 3: .2 becomes .3, .1 becomes .2, then the current file becomes
        // .1.
        for (int index = maxBackupIndex - 1; index > 0; index--) {
            String sname = base + "." + index;
            File src = new File(dir, sname);
            if (src.exists()) {
                String dname = base + "." + Integer.toString(index + 1);
                File dst = new File(dir, dname);
                try {
                    // REPLACE_EXISTING discards the oldest backup at index maxBackupIndex.
                    Files.move(src.toPath(), dst.toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                }
                catch (IOException ex) {
                    log.error("Unable to rename file: " + src + " => " + dst);
                }
            }
        }

        // Rename the current file.
        File dst = new File(dir, base + ".1");
        if (curFile != null && curFile.exists()) {
            try {
                // If this move fails, the current file stays in place and the following open()
                // appends to it.
                Files.move(curFile.toPath(), dst.toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
            catch (IOException ex) {
                log.error("Unable to rename file: " + curFile + " => " + dst);
            }
        }
    }

    /**
     * Closes the log file.
     */
    private synchronized void closeFile() {
        if (writer != null) {
            writer.close();
            writer = null;
        }
        currentLogFile = null;
    }

    /**
     * Sets the log directory to log data.
     *
     * <p>If a relative path is specified, the directory is relative to
     * the CATALINA_BASE.</p>
     *
     * @param directory the log directory
     */
    private void setLogDirectory(String directory) {
        File dir = new File(directory);
        if (!dir.isAbsolute()) {
            String base = System.getProperty("catalina.base");
            // Tomcat sets this property at startup; a null value would resolve the directory
            // against the working directory.
            assert base != null;
            dir = new File(base, directory);
        }
        logDirectory = dir;
    }
}
