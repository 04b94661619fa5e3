/*
 * Keeps up to POOL_SIZE cleared ArrayLists for reuse; getInstance pops the last one stored or
 * creates a new list, and recycle pushes one back.
 */
package com.zenlabex.jp.bmc.p2jrc.helper;

import java.util.ArrayList;

public class ArrayListStringBufferPool {
	public static final int POOL_SIZE = 20;
	
	// pool of previously used ArrayList
	protected static ArrayList s_pool = new ArrayList();
	
	public static ArrayList getInstance() {
		ArrayList list;
		synchronized (ArrayListStringBufferPool.class) {
			if (s_pool.size() == 0) {
				list = new ArrayList();
			} else {
				list = (ArrayList) s_pool.remove(s_pool.size() - 1);
			}
		}
		
		return list;
	}
	
	public static void recycle(ArrayList list) {
		synchronized (ArrayListStringBufferPool.class) {
			if (list != null) {
				// clear the list
				list.clear();
				// Once 20 lists are held, further recycled ones are dropped.
				if (s_pool.size() < POOL_SIZE) {
					s_pool.add(list);
				}
			}
		}
	}
}
