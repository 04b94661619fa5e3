package com.dalrator.nativeinterface;

import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mahogany.MahoganyViewer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.MessageDigest;

/**
 * This class is a Singleton Factory.  To use the Singleton, you would
 * write the following:<br>
 *
 *     LUD driver = LUD.getInstance(str_firmware_version);
 *     driver.load();
 *
 * LUD.java loads the native interface library for accessing the
 * DalraTor Remote Virtual Media interface.  The access classes
 * should call the getInstance() method to obtain a reference to the
 * current instance.  The reference returned should be checked to verify
 * a valid reference.
 *
 * The Singleton Factory also inherently provides a method to unload the
 * native library previously loaded by load().  The unload mechanism is
 * not supported at this time.
 *
 */
public final class LUD {
    // Library Path Vector static strings
    /* Library base name used to locate library on disk */
    public static final String LIBRARY_NAME = "M2";

    /* File extension for 32 bit systems */
    public static final String EXTENSION_32_BIT = "-32";

    /* File extension for 64 bit systems */
    public static final String EXTENSION_64_BIT = "-64";

    /* x64 architecture */
    public static final String X64 = "x64";

    /* amd64 architecture */
    public static final String AMD64 = "amd64";

    public static final String STORAGE_PORT_FILENAME = "StorageServer.Port";

    // File static strings
    /* Library name with architecture extension */
    private static String LIBRARY_NAME_EXT;

    // Checksum static variables
    /* Copy Buffer Size */
    public static final int COPY_BUFFER_SZ = 8 * 1024;

    // Status File static strings
    /* Storage server status file name */
    public static final String STORAGE_STATUS_FILENAME = "StorageServerStatus";

    // Checksum static variables
    /* Upper bit long value */
    public static final long UPPER_BIT_LONG = 0x8000000000000000L;

    public static final int BIT_MASK = 0x01;

    // Load Routine static variables
    /* Load Error */
    public static final int LOAD_ERROR = -10;

    // Singleton static variables
    /* Singleton instance reference */
    public static LUD s_instance = null;

    /* Singleton storage load failed flag */
    protected static boolean s_storageLoadError = false;

    /* Singleton native is loaded flag */
    protected static boolean s_isNativeLoaded = false;

    /* Absolute path to DSO file */
    protected String m_dsoFilePath;

    private static LogWriter s_logger = new LogWriter(LUD.class.getName());
    /**
     * Set by the constructor; the static and instance helpers that build paths rely on it being
     * set first.
     */
    private static String s_tmpFilePath;

    private FileChannel m_fc = null;

    private FileLock m_lock = null;

    /**
     * Assigned only when the constructor sets up the directory; the lock and status methods read
     * it.
     */
    private static File statusFile;

    protected LUD(String firmware_version_number) 
        throws Throwable {
        PrintStream ps = null;
        m_fc = null;
        m_lock=null;

        try {
            // set to false by default
            s_isNativeLoaded = false;
            m_dsoFilePath = "";


            //------------------------------------------------------------
            // Create absolute file path to Dynamic Shared Object (DSO)
            //------------------------------------------------------------

            // Check the tmp directory for a valid path
            String user_dir = System.getProperty("java.io.tmpdir", "").trim();

            // Get the class specific id
            String classId = Integer.toHexString(getClass().hashCode());

            // check Architecture to find appropriate libraries
            String os_arch = System.getProperty("os.arch", "").trim().toLowerCase();

            // trap invalid & any further portion of the path
            int index = user_dir.indexOf(File.pathSeparatorChar);
            // java.io.tmpdir may hold a path list; only the first entry is kept, and an empty
            // result skips setup and flags a load error.
            if (index > -1) {
                user_dir = user_dir.substring(0, index).trim();
            }

            // must have a valid tmp dir
            if (0 < user_dir.length()) {
                StringBuffer str_buf 
                 = new StringBuffer(user_dir);

                StringBuffer lib_name
                 = new StringBuffer(LIBRARY_NAME);

                // support 64 bit architectures (x64/amd64/x86_64)
                if (os_arch.indexOf(X64) < 0 &&
                    os_arch.indexOf(AMD64) < 0 &&
                    os_arch.indexOf("x86_64") < 0) {
                   lib_name.append(EXTENSION_32_BIT);
                }
                else {
                   lib_name.append(EXTENSION_64_BIT);
                } 

                makeRelativePath(str_buf);

                // need to create a sub dir named after the firmware version
                str_buf.append(firmware_version_number);

                File file = new File(str_buf.toString());

                // Canonical paths are compared so a firmware version such as "../x" or a symbolic
                // link cannot place the DSO directory outside the temp dir; an escape aborts setup
                // through the catch below.
                if (!isWithinDirectory(new File(user_dir), file)) {
                    throw new IOException("Invalid firmware version directory: " + firmware_version_number);
                }

                s_tmpFilePath = str_buf.toString();
                LIBRARY_NAME_EXT = lib_name.toString();

                // If a regular file already has the firmware directory's name, nothing is set up
                // and s_isNativeLoaded stays false.
                if(file.isDirectory() || !(file.exists()))
                { 
                    if(!(file.exists())) {
                        file.mkdir();
                    }

                    makeRelativePath(str_buf);

                    //Create port number file to be used by all per-User
                    //common component. 
                    StringBuffer str_buf_port_file = new StringBuffer(str_buf.toString());

                    makeRelativePath(str_buf_port_file);

                    str_buf_port_file.append(STORAGE_PORT_FILENAME);

                    ps = new PrintStream(new FileOutputStream(str_buf_port_file.toString()));

                    // The port text must parse as an int; a NumberFormatException reaches the
                    // catch below, which flags the load error and rethrows.
                    ps.print(Integer.parseInt(MahoganyViewer.getPortNumber()));

                    // Restart from the directory path without the separator added above, so each
                    // derived path gets exactly one separator.
                    str_buf = new StringBuffer(s_tmpFilePath);

                    StringBuffer str_buf_status_file = new StringBuffer(str_buf.toString());

                    makeRelativePath(str_buf_status_file);

                    str_buf_status_file.append(STORAGE_STATUS_FILENAME);

                    statusFile = new File(str_buf_status_file.toString());

                    // Append the File Path with file name
                    makeRelativePath(str_buf);

                    // obtain the local operating system library naming conventions
                    String library_name = System.mapLibraryName(lib_name.toString()).toUpperCase();

                    // must have a string to process
                    final String lib = library_name.substring(0, library_name.indexOf("."));
                    final String suffix0 = library_name.substring(library_name.indexOf("."));
                    String new_library_name = lib + "_" + classId + suffix0;

                    str_buf.append(new_library_name);

                    // save the absolute file path for future reference
                    m_dsoFilePath = str_buf.toString();

                    // duplicate the path to use to determine if a file
                    // already exists.  If so the checksums of the DSO
                    // will validate the DSO data, if not will need to
                    // copy over the distributed resource
                    InputStream is = getResourceStream(library_name);

                    // initial value
                    byte[] source_digest = calculateDigest(is);
                    byte[] destination_digest = null;

                    file = new File(m_dsoFilePath);

                    if (file.exists()) {
                        if (!(file.isFile())) {
                            // path exists but is not a file; flag the load failure
                            s_storageLoadError = true;
                        }
                        else {
                            FileInputStream fis = null;
           
                            try {
                                fis = new FileInputStream(file);
        
                                destination_digest = calculateDigest(fis);
                            } catch (Exception e) { 
                                // no value forces a copy
                                destination_digest = null;
                            } 
                        }
                    } else {
                        // file missing; no value forces a copy
                        destination_digest = null;
                    } 
      
                    //Just copy the library if it is not the same version.
                    if (source_digest == null
                            || !MessageDigest.isEqual(source_digest, destination_digest)) {
                        // ready to write InputStream data to disk
                        is = getResourceStream(library_name);
      
                        copyFile(is, str_buf);
                    } 
		    
                    File LibFile = new File(str_buf.toString());
                    // The DSO file is removed when the JVM exits normally.
                    LibFile.deleteOnExit();

                    // Set after the copy step; the library enters the process only when load()
                    // runs.
                    s_isNativeLoaded = true;
                }
            } else {
                // no tmp dir; flag the load failure
                s_storageLoadError = true;
            }
        } catch (Throwable t) {
            // Any failure, including the directory check above, marks storage as failed before the
            // caller sees the exception.
            s_storageLoadError = true;
            throw t;
        } finally {
            if(ps != null) {
                ps.close();
            }
        }
    } 

    /**
     * getInstance() loads all vectors necessary to access the
     * DalraTor VM API.  Local library resident classes should
     * check the following to verify valid load of library.<br><br>
     *
     *     LUD driver = LUD.getInstance(str_firmware_version);<br>
     *     if (driver != null) {<br>
     *         driver.load();<br>
     *     } else {<br>
     *         // should handle appropriate error return<br>
     *     }<br>
     */
    public static synchronized LUD getInstance(String firmware_version_number) {
        // A failed construction leaves s_instance null, so a later call tries again; once an
        // instance exists the firmware version argument is ignored.
        if (s_instance == null) {
            try {
                s_instance = new LUD(firmware_version_number);
            } catch (Throwable t) {
                s_instance = null;
                s_storageLoadError = true;
            }
        } 

        return s_instance;
    } 

    /**
     * Load() does load the actual library into the process address
     * scope.
     */
    public void load() 
    {
        // Needs the absolute DSO path built by the constructor; it stays "" if setup was skipped.
        System.load(m_dsoFilePath);
    } 

    /**
     * Unloading the library loaded by the load method is not
     * supported; this does nothing.
     */
    public void unload() {
    } 

    /**
     * Looks in the context class loader, then LUD's own loader, then relative to LUD's package;
     * returns null if none finds it.
     */
    protected InputStream getResourceStream(String resource) {
        // attempt to load locally
        ClassLoader class_loader = Thread.currentThread().getContextClassLoader();
        InputStream input_stream = null;
      
        // if null, use default classloader
        if (null != class_loader) {
            input_stream = class_loader.getResourceAsStream(resource);
        } 

        // same as resource; use LUD as resource root
        if (null == input_stream) {
            class_loader = LUD.class.getClassLoader();

            if (null != class_loader) {
                input_stream = class_loader.getResourceAsStream(resource);
            } 

            if (null == input_stream) {
                // local resource
                input_stream = LUD.class.getResourceAsStream(resource);
            } 
        } 

        return input_stream;
    } 

    /**
     * The base itself counts as inside. A separator is appended to the base before the prefix
     * test, so "/tmp" does not match "/tmp2/x".
     */
    private static boolean isWithinDirectory(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();

        if (targetPath.equals(basePath)) {
            return true;
        }

        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    /**
     * Returns the SHA-256 of the whole stream, or null on any error, including a null stream. The
     * stream is always closed.
     */
    private static byte[] calculateDigest(InputStream is) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[COPY_BUFFER_SZ];
            int amt_rd;

            while ((amt_rd = is.read(buffer)) > -1) {
                md.update(buffer, 0, amt_rd);
            }

            return md.digest();
        } catch (Exception e) {
            return null;
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (Exception e) {
                    // should never cause error
                }
            }
        }
    }

    /**
     * False when val is longer than str.
     */
    protected boolean endsWith(StringBuffer str, String val) {
        // starting string position to be searched
        int seek_pos = str.length() - val.length();
      
        boolean result = false;

        if (seek_pos > -1) {
            // duplicate the last length of the string
            final String data = str.substring(seek_pos, str.length());

            // does the string end with the specified value
            result = data.equals(val);
        } 

        return result;
    } 

    /**
     * Either slash counts as a trailing separator, so no second one is added; the same buffer is
     * changed and returned.
     */
    protected StringBuffer makeRelativePath(StringBuffer path) {
        // this is intended to be relative to the local operating
        // system file system
        // if not ending with a file path separator add one
        if (!(endsWith(path, "/"))) {
            if (!(endsWith(path, "\\"))) {
                path.append(File.separatorChar);
            } 
        } 

        return path;
    } 

    /**
     * Read or write errors reach the caller as a RuntimeException, so a partly written file is
     * never taken as the library; both streams are always closed.
     */
    protected void copyFile(InputStream is, StringBuffer path) {
        FileOutputStream fos = null;

        try {
            byte[] buffer = new byte[COPY_BUFFER_SZ];
            int amt_rd;

            fos = new FileOutputStream(path.toString());
            amt_rd = is.read(buffer);

            while (amt_rd > 0) {
                fos.write(buffer, 0, amt_rd);

                amt_rd = is.read(buffer);
            } 
        } catch (Exception e) { 
            throw new RuntimeException(e);
        } finally { 
            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception e) { 
                    // ignored
                } 
            } 

            if (null != is) {
                try {
                    // this is never a problem, can be called safely because if
                    // the InputStream was not opened, the resource open and
                    // close is not needed
                    is.close();
                } catch (Exception e) { 
                    // should never cause error
                } 
            } 
        } 
    } 

    /**
     * calculateChecksum() is a method for calculating the checksum for
     * an InputStream resource.  Calculates checksum for reloadable
     * resources.
     */
    protected static long calculateChecksum(InputStream is) {
        long checksum = 0L;

        try {
            int ch = is.read();

            while (ch > -1) {
                boolean is_upper_bit_set = (UPPER_BIT_LONG & checksum) != 0L;

                // left shift by one bit
                checksum <<= 1;

                if (is_upper_bit_set) {
                    // rotate the upper bit into the lowest bit
                    checksum |= 1L;
                } 

                checksum ^= (long)ch;

                // move on to the next byte
                ch = is.read();
            } 
        } catch (Exception e) { 
            // do not bother with this
        } finally { 
            if (null != is) {
                try {
                    // this is never a problem, can be called safely because if 
                    // the InputStream was not opened, the resource open and 
                    // close is not needed
                    is.close();
                } catch (Exception e) { 
                    // should never cause error
                } 
            } 
        } 

        return checksum;
    } 


    /**
     * Delete all the saved native code from the disk
     */
    public static void clearInstance() {
      
    	// Only the error flag is reset; files in s_tmpFilePath whose names start with the
    	// platform library name of LIBRARY_NAME_EXT are deleted, and a delete that returns false is ignored.
    	s_storageLoadError = false;
        // fetch contents of this directory
        File tmpDir = new File(s_tmpFilePath);
    	
        // construct a list to delete
        final String libName = System.mapLibraryName(LIBRARY_NAME_EXT).toUpperCase();
        final String libPrefix = libName.substring(0, libName.indexOf("."));
        String[] tmpFiles = tmpDir.list(new FilenameFilter() {

			public boolean accept(File dir, String name) {
		            if(name.length() < libPrefix.length()) {
		                return false;
		            }

		            if (name.substring(0, libPrefix.length()).equals(libPrefix)) {
		              return true;
		            }
		          
		            return false;
			}});
        
        // use the previous list to form absolute names to delete
        File tmpFile = null;

        try {
        	// An exception stops the loop, so later files are not deleted.
        	for( int i = 0; i < tmpFiles.length; i++ ) {
        		tmpFile = new File( tmpDir.toString() 
        				+ File.separator 
        				+ tmpFiles[i] );

        		tmpFile.delete();
        	} 
        } catch (Exception e) { 
        	// Report error 
        	if( s_logger.isDebugLoggingEnabled() ) {
        		s_logger.debug( "Could not delete file: '" + tmpFile.toString() + "'" );
        	} 
        } 
    }
    
    /**
     * Returns true if setting up the native storage library failed.
     */
    public static boolean hasStorageFailedToLoad() {
      return s_storageLoadError;
    }

    public static boolean isLoaded() {
      return s_isNativeLoaded;
    }
    
    /**
     * Check an IP address TCP port number ready for use
     * 
     * @param portNumber
     * 
     * @return true if not in use
     *         false if already in use or exception
     */
    public static boolean isPortAvailable(final int portNumber)
    {
    	boolean result;
    	
    	try
    	{
    		// Binds on the wildcard address and closes at once, so the port may be taken again
    		// right after this returns true.
    		ServerSocket svrSocket = new ServerSocket();
    		try {
	      svrSocket.bind(new InetSocketAddress(portNumber));
    		} finally {
    		svrSocket.close();
    		}
    		
    		result = true;
    	}
    	catch(IOException ioe)
    	{
    		result = false;
    	}
    	
    	return result;
    }
    
    public static boolean isPortAvailable(final InetAddress ip_address, final int portNumber)
    {
    	boolean result;
    	
        // On Linux only the wildcard bind is checked. Elsewhere the wildcard, loopback and given
        // address must all bind, and any failure returns false.
        if ( Helper.isLinux()) {
            return isPortAvailable(portNumber);
        }
    	try
    	{
    		ServerSocket svrSocket = new ServerSocket();
    		try {
    		svrSocket.bind(new InetSocketAddress(portNumber));
    		} finally {
    		svrSocket.close();
    		}
    		ServerSocket svrSocket2 = new ServerSocket();
    		try {
    		svrSocket2.bind(new InetSocketAddress("127.0.0.1",portNumber));
    		} finally {
    		svrSocket2.close();
    		}
    		ServerSocket svrSocket3 = new ServerSocket();
    		try {
    		svrSocket3.bind(new InetSocketAddress(ip_address,portNumber));
    		} finally {
    		svrSocket3.close();
    		}
    		
    		result = true;
    	}
    	catch(IOException ioe)
    	{
    		result = false;
    	}
    	
    	return result;
    }
    
    public int countStorageServer() {
    	
        //Count the number of files in tmp dir
        File tmpDir = new File(s_tmpFilePath);

        // Counts entries in the firmware directory whose names start with the status file name.
        String[] tmpFiles = tmpDir.list( new FilenameFilter() {

			public boolean accept(File dir, String name) {
				if(name.length() < STORAGE_STATUS_FILENAME.length()) {
					return false;
				}
				
				if(name.substring(0, STORAGE_STATUS_FILENAME.length()).equals(STORAGE_STATUS_FILENAME)) {
					return true;
				}
				
				return false;
				}
        	  }
        );
        
        return tmpFiles == null ? 0 : tmpFiles.length;
        
    }
    
    /**
     * The status file is locked with tryLock, then rewritten with this instance's class id. The
     * channel stays open and m_lock is held until unlockStorageServer; a null lock means another
     * process holds it.
     */
    public boolean lockStorageServer() {
    	
    	// Repeated calls on one instance do not try to lock again.
    	if(m_lock != null) {
    		//Already locked
            return true;
    	}
    	
        try {
        	
            PrintStream ps = null;
            
            StringBuffer str_buf = new StringBuffer(s_tmpFilePath);

            StringBuffer str_buf_status_file = new StringBuffer(str_buf.toString());

            makeRelativePath(str_buf_status_file);

            str_buf_status_file.append(STORAGE_STATUS_FILENAME);

            String classId = Integer.toHexString(getClass().hashCode());

            RandomAccessFile raf = new RandomAccessFile(statusFile, "rw");

            m_fc = raf.getChannel();

            m_lock = m_fc.tryLock();

            if (m_lock != null) {
              // write the class id to identify which instance owns the storage server
              m_fc.truncate(0);
              ps = new PrintStream(Channels.newOutputStream(m_fc));
              ps.println(classId);
              ps.flush();
              return true;
            }
            else {
              m_fc.close();
              m_fc = null;
              return false;
            }
            
          }
    	  catch(Exception e) {
            if (m_fc != null) {
              try {
                m_fc.close();
              } catch (IOException ioe) {
              }
              m_fc = null;
              m_lock = null;
            }
            if(s_logger.isDebugLoggingEnabled()) {
              s_logger.debug("Could not lock storage status file: " + e.getMessage());
            }
            return false;
          }
        }
    
        /**
         * Probes by briefly taking and releasing the lock. Any exception, including
         * OverlappingFileLockException when this JVM already holds it, is reported as locked.
         */
        public boolean isM2StorageServerLocked() {

            if (m_lock != null) {
              return true;
            }
            RandomAccessFile raf = null;
            try {
                 raf = new RandomAccessFile(statusFile, "rw");

              FileChannel fc = raf.getChannel();

              FileLock lock = fc.tryLock();

              if (lock == null) {
                //Locked
                return true;
              }

              //Did lock, so release it
              lock.release();

              return false;
            }
            catch(Exception e) {
              return true;
            }
            finally {
              if (raf != null) {
                try {
                  raf.close();
                } catch (IOException ioe) {
                }
              }
            }
          }

          /**
           * Closing the channel and clearing both fields lets lockStorageServer lock again later.
           */
          public void unlockStorageServer() {
           try {
              if ((m_lock != null) && m_lock.isValid()) {
                m_lock.release();
              }
            }
           catch(Exception e) {
             if (s_logger.isDebugLoggingEnabled()) {
               s_logger.debug("Could not unlock storage status file: " + e.getMessage());
             }
           }
            finally {
              try {
                m_fc.close();
                m_fc = null;
                m_lock = null;
              }
              catch(Exception e) {			
              }
            }

          }
    
    /**
     * Compares the first line of the status file with the class id written by lockStorageServer;
     * an empty or unreadable file yields false.
     */
    public boolean hasStorageServerUsedByCurrentM2() {
        
        String contents = null;
        String classId = Integer.toHexString(getClass().hashCode());
        boolean hasUsed = false;

        try {
           FileReader fr = new FileReader(statusFile);
          
           BufferedReader br = new BufferedReader(fr);
           contents = br.readLine();
           br.close();
          
           hasUsed = contents.equals(classId);
           return hasUsed;
          }
          //If can't read file assume it is not used by this instance
          catch(Exception e) {
            return false;
          }

    }
    
    /**
     * Deletes the status file written by lockStorageServer; a failure is only logged.
     */
    public void clearStorageServer() {
    
        try {
            StringBuffer str_buf = new StringBuffer(s_tmpFilePath);
            makeRelativePath(str_buf);
            str_buf.append(STORAGE_STATUS_FILENAME);

          File file = new File(str_buf.toString());

          if(file.exists()) {
            file.delete();
          }
        }
        catch(Exception e) {
          if(s_logger.isDebugLoggingEnabled()) {
            s_logger.debug("Could not delete file: " + STORAGE_STATUS_FILENAME);
          }
        }
      }
}
