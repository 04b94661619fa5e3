/*
 * Reuses StringBuilder objects through a fixed array that acts as a stack of up to 100 entries,
 * guarded by the class lock. getInstance pops the top builder or creates one, then appends the
 * given text. recycle empties a builder and pushes it back, and drops it when the stack is full.
 */
package com.zenlabex.jp.bmc.p2jrc.helper;

public class StringBuilderPool
{
    public static final int POOL_SIZE = 100;

    protected static StringBuilder[] s_pool = new StringBuilder[POOL_SIZE];

    protected static int s_poolCount = 0;

    public synchronized static StringBuilder getInstance()
    {
        return getInstance("");
    }

    /**
     * Copies the given builder's text into a pooled builder, so the caller gets a separate object.
     */
    public synchronized static StringBuilder getInstance(StringBuilder buffer)
    {
        return getInstance(buffer.toString());
    }

    public static StringBuilder getInstance(String str)
    {
        synchronized(StringBuilderPool.class)
        {
            StringBuilder buffer;
            if(s_poolCount == 0)
                buffer = new StringBuilder();
            else
            {
                --s_poolCount;
                buffer = s_pool[s_poolCount];
                // Clearing the slot leaves the pool no reference to a builder the caller now owns.
                s_pool[s_poolCount] = null;
            }
            buffer.append(str);
            return buffer;
        }
    }

    public static void recycle(StringBuilder buffer)
    {
        synchronized(StringBuilderPool.class)
        {
            if(buffer != null)
            {
                buffer.setLength(0);
                if(s_poolCount < POOL_SIZE)
                {
                    s_pool[s_poolCount] = buffer;
                    ++s_poolCount;
                }
            }
        }
    }
}
