package com.zenlabex.jp.bmc.p2jrc.helper;

import java.util.HashMap;

import javax.swing.ImageIcon;

/*
 * This class is used to provide a small cache of frequently used images.
 */
public final class ImageCache {
	// singleton instance of the image cache
	protected static ImageCache s_imageCache = null;
	
	// hashmap used to store images in
	protected HashMap<String, ImageIcon> m_cache = new HashMap<String, ImageIcon>();
	
	/*
	 * protected constructor
	 */
	protected ImageCache() {
		
	}
	
	/*
	 * This gets the singleton instance of the image cache.
	 */
	public static ImageCache getInstance() {
		synchronized (ImageCache.class) {
			if (s_imageCache == null) {
				s_imageCache = new ImageCache();
			}
			
			return s_imageCache;
		}
	}
	
	/*
	 * This clears out the image cache.  
	 */
	public void clear() {
		m_cache.clear();
	}

	/*
	 * This obtains an image.  If the image exists in the cache, it is returned.
	 * If not, null is returned.
	 */
	public ImageIcon getImage(String image_name) {
		// Null means either no entry or a stored null icon.
		return m_cache.get(image_name);
	}
	
	/*
	 * This adds an image to the cache.  If the image is already in the cache, 
	 * it replaces the old.
	 */ 
	public void addImage(String image_name, ImageIcon icon) {
		m_cache.put(image_name, icon);
	}
}
