/*
 * Keeps a stack of at most 20 emptied ArrayList<StringBuilder> objects for reuse. getInstance
 * takes the most recently returned list or makes a new one, and recycle clears a list and pushes
 * it back. Both lock the class object, so threads share one pool.
 */
package com.zenlabex.jp.bmc.p2jrc.helper;

import java.util.ArrayList;

public class ArrayListStringBuilderPool
{
    public static final int POOL_SIZE = 20;

    protected static ArrayList<ArrayList<StringBuilder>> s_pool = new ArrayList<ArrayList<StringBuilder>>();

    public static ArrayList<StringBuilder> getInstance()
    {
        synchronized(ArrayListStringBuilderPool.class)
        {
            ArrayList<StringBuilder> array;
            if(s_pool.size() == 0)
                array = new ArrayList<StringBuilder>();
            else
                array = s_pool.remove(s_pool.size() - 1);
            return array;
        }
    }

    public static void recycle(ArrayList<StringBuilder> array)
    {
        synchronized(ArrayListStringBuilderPool.class)
        {
            if(array != null)
            {
                array.clear();
                // Once 20 lists are held, a further list is still cleared but then dropped.
                if(s_pool.size() < POOL_SIZE)
                    s_pool.add(array);
            }
        }
    }
}
