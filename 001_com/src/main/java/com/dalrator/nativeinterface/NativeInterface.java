/*
 * Loads a native library once and exposes its native methods for drive enumeration, media checks
 * and storage connections. getInstance lazily builds a singleton whose constructor first calls
 * isLibraryResident; if that throws, it copies the platform-named library resource into the temp
 * directory under a hex-suffixed name, loads it and marks it for deletion at exit. A failure sets
 * a static error flag that hasStorageFailedToLoad reports. clearInstance resets that flag and
 * deletes temp files whose names start with the library's base name.
 */
package com.dalrator.nativeinterface;

import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

public final class NativeInterface
{

   /**
    * Base name only; System.mapLibraryName adds the platform prefix and extension.
    */
   public static final String LIBRARY_NAME = "mahogany2_w32";
   public static final int COPY_BUFFER_SZ    = 8192;
   protected static NativeInterface s_instance = null;
   /**
    * Set by a failed construction and cleared only by clearInstance.
    */
   protected static boolean s_storageLoadError = false;
   /**
    * Once true it is never reset, so later constructions return without probing or extracting.
    */
   protected static boolean s_nativeLibraryExists = false;
   protected static LogWriter s_logger = new LogWriter( NativeInterface.class.getName() );
   public static final int LOAD_ERROR = -10;


   protected NativeInterface() 
      throws Throwable
   {
      try
      {
         if( true == s_nativeLibraryExists )
         {
            return;
         }
         
         // Throws when no matching native code is bound yet, which sends control to the catch
         // block that extracts and loads the copy.
         isLibraryResident();
         s_nativeLibraryExists = true;
      }
      catch( Throwable t )
      {
         try
         {
            // we need to load the library
            
            String user_dir =  System.getProperty( "java.io.tmpdir" );
            // The hex hash of the Class object becomes part of the copied file's name, keeping it
            // distinct from the resource name.
            String classId = Integer.toHexString(  getClass().hashCode() );

            // If the property holds several paths, only the first is used.
            int index = user_dir.indexOf( File.pathSeparatorChar );
            if( index > -1 ) 
               user_dir = user_dir.substring( 0, index ).trim();

            // An empty temp path skips extraction entirely, so the constructor returns normally
            // without loading anything.
            if( user_dir.length() > 0 )
            {
               StringBuilder str_buf = new StringBuilder( user_dir );
               makeRelativePath( str_buf );

               String library_name = System.mapLibraryName( LIBRARY_NAME );
               // Splits at the first dot, e.g. "mahogany2_w32.dll" gives "mahogany2_w32" and
               // ".dll", so with class id "1b6d3586" the copy is "mahogany2_w32_1b6d3586.dll"; a
               // mapped name without a dot makes substring throw.
               String lib_name     = library_name.substring( 0, library_name.indexOf( "." ) );
               String suffix       = library_name.substring( library_name.indexOf( "." ) );

               String new_lib_name = lib_name + "_" + classId + suffix;
               str_buf.append( new_lib_name );

               // The resource is looked up under the unsuffixed mapped name; a null stream makes
               // copyFile fail with a RuntimeException.
               InputStream is = getResourceStream( library_name );
               copyFile( is, str_buf );

               System.load( str_buf.toString() );
               s_nativeLibraryExists   = true;
               
               File LibFile = new File( str_buf.toString() );
               LibFile.deleteOnExit();
            }
         }
         catch( Throwable t1 )
         {
            // Rethrown so getInstance sees the failure and leaves the singleton null.
            s_storageLoadError   = true;
            throw t1;
         }
      }
   }


   /**
    * Tries the thread context loader, then this class's loader, then Class.getResourceAsStream;
    * returns null if none finds the resource.
    */
   protected InputStream getResourceStream( String resource )
   {
      ClassLoader class_loader = Thread.currentThread().getContextClassLoader();
      InputStream input_stream = null;

      if( null != class_loader )
      {
         input_stream = class_loader.getResourceAsStream( resource );
      }

      if( null == input_stream )
      {
         class_loader = NativeInterface.class.getClassLoader();
         if( null != class_loader )
         {
            input_stream = class_loader.getResourceAsStream( resource );
         }

         if( null == input_stream )
         {
            input_stream = NativeInterface.class.getResourceAsStream( resource );
         }
      }

      return input_stream;
   }


   /**
    * Returns false when val is longer than str, because seek_pos is then negative.
    */
   protected boolean endsWith( StringBuilder str, String val )
   {
      int seek_pos    = (str.length() - val.length());
      boolean result  = false;

      if( seek_pos > -1 )
      {
         String data  = str.substring( seek_pos, str.length() );
         result       = data.equals( val );
      }

      return result;
   }


   /**
    * Mutates the builder in place so a file name can be appended directly.
    */
   protected StringBuilder makeRelativePath( StringBuilder path )
   {
      if( false == (endsWith( path, "/" ) ||
                    endsWith( path, "\\" )) )
      {
         path.append( File.separatorChar );
      }

      return path;
   }


   /**
    * Copies until read returns zero or less; both streams are closed in every case, including the
    * caller's input stream, and errors surface as an unchecked RuntimeException.
    */
   protected void copyFile( InputStream is, StringBuilder path )
   {
      FileOutputStream fos = null;

      try
      {
         byte[] buffer = new byte[COPY_BUFFER_SZ];
         fos = new FileOutputStream( path.toString() );

         int amt_rd = is.read( buffer );

         while( amt_rd > 0 )
         {
            fos.write( buffer, 0, amt_rd );
            amt_rd = is.read( buffer );
         }
      }
      catch( Exception error )
      {
         throw new RuntimeException( error );
      }
      finally
      {
         if( null != fos )
         {
            try
            {
               fos.close();
            }
            catch( Exception ignore ) 
            {
            };
         }

         if( null != is )
         {
            try
            {
               is.close();
            }
            catch( Exception ignore )
            {
            };
         }
      }
   }


   /**
    * Synchronized so concurrent callers cannot load the library twice; after a failure s_instance
    * stays null and every later call retries construction.
    */
   public static synchronized NativeInterface getInstance()
   {
      if( null == s_instance )
      {
         try
         {
            s_instance = new NativeInterface();
         }
         catch( Throwable t )
         {
            s_instance = null;
            s_storageLoadError  = true;
         }
      }

      return s_instance;
   }

   
   public static void clearInstance()
   {
      // Set the storage load error to false
      s_storageLoadError = false;
      
      // Grab the temporary directory
      final String tmpPath = System.getProperty( "java.io.tmpdir" );
      
      // Attempt to list all of its contents
      File tmpDir = new File( tmpPath );
      final String library_name = System.mapLibraryName( LIBRARY_NAME );
      final String lib_name = library_name.substring( 0, library_name.indexOf( "." ) );
      String[] tmpFiles = 
         tmpDir.list(
            new FilenameFilter()
            {
               public boolean accept( File dir, String name )
               {
                  // Matches every file whose name starts with the platform library name of
                  // LIBRARY_NAME, including the hashed copies.
                  if( name.length() < lib_name.length() )
                  {
                     return false;
                  }
                  
                  String sub_str = name.substring( 0, lib_name.length() );
                  
                  if( sub_str.equals( lib_name ) )
                  {
                     return true;
                  }
                  
                  return false;
               }
            }
         );
      
      // Delete each library copy that was added to the temporary 
      // directory
      File tmpFile = null;
      try
      {
         // The try wraps the whole loop, so one exception stops the remaining deletions.
         for( int i = 0; i < tmpFiles.length; i++ )
         {
            tmpFile = new File( tmpDir.toString() + File.separator + tmpFiles[i] );
            
            tmpFile.delete();
         }
      }
      catch( Exception e )
      {
         if( s_logger.isDebugLoggingEnabled() )
         {
            s_logger.debug( "Could not delete file: '" + tmpFile.toString() + "'" );
         }
      }
   }
   

   public static boolean hasStorageFailedToLoad()
   {
      return s_storageLoadError;
   }


   /**
    * Calling this triggers a load attempt if none has succeeded yet.
    */
   public static boolean isLoaded()
   {
      return (null != getInstance());
   }
   
   
   /**
    * Binds on the wildcard address and reports true only if the bind succeeds; the socket is
    * closed before returning either way.
    */
   public static boolean isPortAvailable( int port )
   {
      ServerSocket ss = null;
      try
      {
         ss = new ServerSocket();
         ss.bind( new InetSocketAddress( port ) );
         ss.close();
         return true;
      }
      catch( IOException e )
      {
         if( null != ss )
         {
            try
            {
               ss.close();
            }
            catch( IOException ignore )
            {
            }
         }
         return false;
      }
   }

   
   // JNI calls
   public native void isLibraryResident();
   /**
    * Native methods bind to the library loaded by the constructor; calling them before a
    * successful load throws UnsatisfiedLinkError.
    */
   public native int findFirstDrive( byte[] driveBuffer, int bufferSize );
   public native int findNextDrive( byte[] driveBuffer, int bufferSize );
   public native void findClose();
   public native boolean isDeviceMediaReady( String driveName );
   public native boolean startStorageConnection( int port, String driveName, byte[] key, int keyLength );
   public native boolean stopStorageConnection();
}
