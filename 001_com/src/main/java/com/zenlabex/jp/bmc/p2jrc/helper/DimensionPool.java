/*
 * Reuses up to POOL_SIZE Dimensions from an array stack counted by s_poolCount; all getInstance
 * overloads end in the (width, height) one, which returns a pooled or new object.
 */
package com.zenlabex.jp.bmc.p2jrc.helper;

import java.awt.Dimension;

public class DimensionPool {
	public static final int POOL_SIZE = 10;
	
	// pool of previously used Dimensions
	protected static Dimension[] s_pool = new Dimension[POOL_SIZE];
	protected static int s_poolCount = 0;
	
	public static Dimension getInstance() {
		return getInstance(0, 0);
	}
	
	public static Dimension getInstance(Dimension dim) {
		return getInstance(dim.width, dim.height);
	}
	
	public static Dimension getInstance(int width, int height) {
		Dimension dim = null;
		synchronized (DimensionPool.class) {
			if (s_poolCount == 0) {
				dim = new Dimension();
			} else {
				dim = s_pool[--s_poolCount];
				s_pool[s_poolCount] = null;
			}
			// Both fields are set, so a reused object loses its old size; getInstance() gives 0 by
			// 0.
			dim.width = width;
			dim.height = height;
		}
		
		return dim;
	}
	
	public static void recycle(Dimension dim) {
		synchronized (DimensionPool.class) {
			if (dim != null && s_poolCount < POOL_SIZE) {
				s_pool[s_poolCount] = dim;
				++s_poolCount;
			}
		}
	}
}
