package com.zenlabex.jp.bmc.p2jrc.storage;

import java.io.File;
import java.util.HashMap;

import javax.swing.filechooser.FileFilter;

/**
 * A local implementation of a file filter that accepts files based on the matching file extension.
 */
public class ImageAddFileFilter extends FileFilter
{

    /**
     * The character which delimits file name components.
     */
    private static final String STR_COMMA = ".";
    
    /**
     * A map of file extensions to the same. 
     */
    private HashMap     extensionMap   =   new HashMap(5);

    /**
     * The file type associated with this specific implementation.
     */
    private String  fileType    = "";
    
    /**
     * Accept the file if and only if its extension has been set as acceptable.
     * See setExtensionMap.  Directories are also always accepted.
     *
     * @param  file    The file object to test.
     * @return Return true if accepted, false otherwise.
     */
    @Override
    public boolean accept(File file)
    {
    	// Directories are accepted whatever their name; other files only when their lowercased
    	// extension was added through setExtensionMap.
    	String extension   =  getExtension(file);

        // Accepting directories lets the chooser move into folders.
        if (file.isDirectory())
        {
            return true;
        }
    	else if (extension != null && extensionMap.get(extension) != null)
        {
    		return true;
        }

    	return false;
    }

    /**
     * Get the description of the file type associated with this specific implementation.
     *
     * @return A description of the file type associated with this specific implementation.
     * 
     * @see #setDescription(String)
     */
    @Override
    public String getDescription()
    {
    	// Empty until setDescription is called.
    	return fileType;
    }

    /**
     * Set the file type description for this file filter.
     *
     * @param _fileType The new description for the file type.
     * 
     * @see #getDescription()
     */
    public void setDescription(String _fileType)
    {
    	fileType =   _fileType;
    }

    /**
     * Get the extension of a file.
     *
     * @param file  The file object for which to find and return the extension.
     * @return The extension of a file.
     */
    public String getExtension(File file)
    {
        String  extension   =   null;
        
        if (file != null)
    	{
            String fileName =   file.getName();
            // Only the part after the last dot counts, so "a.b.iso" gives "iso".
            int index   =   fileName.lastIndexOf(STR_COMMA);
            
            // A dot at the start or the end gives no extension: ".iso" and "disk." both give null,
            // while "disk.ISO" gives "iso".
            if (index > 0 && index < fileName.length() - 1)
            {
                extension = fileName.substring(++index).toLowerCase();
            }
    	}

        return extension;
    }

    /**
     * Allow the specified extension to appear in the open image directories.
     *
     * @param extension The new extension to add.
     */
    public void setExtensionMap(String extension)
    {
    	// Stored lowercased, matching the lowercased result of getExtension, so matching ignores
    	// case. Adding the same extension twice has no further effect.
    	extensionMap.put(extension.toLowerCase(), extension);
    }
}
