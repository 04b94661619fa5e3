package com.zenlabex.jp.bmc.p2jrc.helper;

/**
 * Pool of reusable StringBuffer objects.
 */
public class StringBufferPool {

    /** The maximum size of the free StringBuffer pool. */
    public static final int POOL_SIZE = 100;

    /** Pool containing old objects waiting to be used again. */
    protected static StringBuffer[] s_pool = new StringBuffer[POOL_SIZE];

    /** Number of StringBuffer objects in the pool. */
    protected static int s_poolCount = 0;

    /**
     * Factory method that returns a new instance.
     *
     * @return an instance of this class.
     */
    public synchronized static StringBuffer getInstance() {
        return getInstance("");
    }

    /**
     * Factory method that returns a new instance.
     *
     * @param toAppend the string buffer to append to the new instance.
     * @return an instance of this class.
     */
    public synchronized static StringBuffer getInstance(StringBuffer toAppend) {
        // The nested lock on StringBufferPool.class is reentrant, so calling the locked
        // getInstance(String) from this synchronized method cannot deadlock.
        return getInstance(toAppend.toString());
    }

    /**
     * Factory method that returns a new instance.
     *
     * @param toAppend the string to append to the new instance.
     * @return an instance of this class.
     */
    public static StringBuffer getInstance(String toAppend) {
        // A pooled buffer is always empty because recycle clears it, so the result holds exactly
        // toAppend.
        synchronized(StringBufferPool.class) {
            StringBuffer sBuf = null;

            // Find an available object in the pool or create one.
            if (s_poolCount == 0) {
                sBuf = new StringBuffer();
            }
            else {
                // Remove the new object from the pool.
                s_poolCount--;
                sBuf = s_pool[s_poolCount];
                s_pool[s_poolCount] = null;
            }

            // Append the specified value to the object.
            sBuf.append(toAppend);
            return sBuf;    // Return the object.
        }
    }

    /**
     * Add the specified instance of this class to the pool.
     *
     * @param sBuf The object to store in the pool.
     */
    public static void recycle(StringBuffer sBuf) {
        // The buffer is cleared even when the pool is full, so the caller must finish reading it
        // before recycling. Nulls are ignored.
        synchronized(StringBufferPool.class) {
            if (sBuf != null) {
                // Clear the value of the specified StringBuffer.
                sBuf.setLength(0);

                // Add the specified object to the pool if it's not full.
                if (s_poolCount < POOL_SIZE) {
                    s_pool[s_poolCount] = sBuf;
                    s_poolCount++;
                }
            }
        }
    }
}
