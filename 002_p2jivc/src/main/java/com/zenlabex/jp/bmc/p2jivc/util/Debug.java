/*
 * Gates console output and a file-save dialog behind one static level set by setDebugMode. The
 * level starts at not-debug, so nothing prints until setDebugMode(true) is called. The level-free
 * print and println methods, the exception and stack printers, and dumpFile each check only
 * whether the level is nonzero.
 */
package com.zenlabex.jp.bmc.p2jivc.util;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * デバッガーユーティリティクラスです<br>
 * 
 */
public class Debug 
{
	public static final int DEBUG_LEVEL_NOT_DEBUG      = 0;
	public static final int DEBUG_LEVEL_FATAL_ONLY     = 1;
	public static final int DEBUG_LEVEL_ERROR          = 2;
	public static final int DEBUG_LEVEL_WARNING        = 3;
	public static final int DEBUG_LEVEL_INFO           = 4;
	public static final int DEBUG_LEVEL_DETAIL         = 5;
	public static final int DEBUG_LEVEL_SUPER_DETAIL   = 6;
	
	/**
	 * Shared by every method, and the checks below compare it only against zero, never against a
	 * specific level.
	 */
	private static int DEBUG = DEBUG_LEVEL_NOT_DEBUG;

	public static final int DEBUG_LEVEL = DEBUG_LEVEL_NOT_DEBUG;
	
	private Debug()
	{
	}
	
	public static void println( String message )
	{
		if(DEBUG != DEBUG_LEVEL_NOT_DEBUG)
		{
			System.out.println(message);
		}
	}
	
	public static void println( String message, int debugLevel )
	{
	}

	public static void print( String message )
	{
		if(DEBUG != DEBUG_LEVEL_NOT_DEBUG)
		{
			System.out.print(message);
		}
	}

	public static void print( String message, int debugLevel )
	{
	}

	public static void print( Exception e )
	{
		if(DEBUG != DEBUG_LEVEL_NOT_DEBUG)
		{
			e.printStackTrace();
		}
	}

	public static void print( Thread thread )
	{
		if(DEBUG != DEBUG_LEVEL_NOT_DEBUG)
		{
			Thread.dumpStack();
		}
	}

	public static void dumpFile(String title, byte[] data)
	{
		if(DEBUG == DEBUG_LEVEL_NOT_DEBUG )
		{
			return;
		}

		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogTitle(title);
		
		// Cancelling, or any result other than approve, skips the write.
		int result = chooser.showOpenDialog(null);

		if(result ==  JFileChooser.APPROVE_OPTION)
		{
			File file = chooser.getSelectedFile();
			if(null != file)
			{
				try
				{
					FileOutputStream fs = new FileOutputStream(file);
					try
					{
						fs.write(data);
					}
					finally
					{
						// Closing in finally releases the file even if write throws; any failure,
						// including opening, ends in the message dialog.
						fs.close();
					}
				}
				catch(Exception e)
				{
					JOptionPane.showMessageDialog(null, "ファイルダンプ失敗" + e.getMessage() );
				}
			}
		}
	}

	public static void setDebugMode(boolean bool)
	{
		if(bool)
		{
			// Any nonzero level enables all output, so FATAL_ONLY acts like higher levels here.
			DEBUG = DEBUG_LEVEL_FATAL_ONLY;
		}
		else
		{
			DEBUG = DEBUG_LEVEL_NOT_DEBUG;
		}
	}
}
