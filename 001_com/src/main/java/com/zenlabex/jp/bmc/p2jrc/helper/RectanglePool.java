package com.zenlabex.jp.bmc.p2jrc.helper;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * This class is a helper class for providing some static helper methods.
 */
public class RectanglePool {
    // The maximum size of the free Rectangle pool.
    public static final int POOL_SIZE = 5;

    // Pool containing old objects waiting to be used again.
    protected static Rectangle[] s_pool = new Rectangle[POOL_SIZE];

    // Number of Rectangle objects in the pool.
    protected static int s_poolCount = 0;

    /**
     * Factory method that returns a new instance.
     *
     * @return an instance of this class.
     */
    public static Rectangle getInstance() {
        return getInstance(0, 0, 0, 0);
    }

    /**
     * Factory method that returns a new instance.
     *
     * @param dim the dimension.
     * @return an instance of this class.
     */
    public static Rectangle getInstance(Dimension dim) {
        return getInstance(0, 0, dim.width, dim.height);
    }

    /**
     * Factory method that returns a new instance.
     *
     * @param x the x coordinate.
     * @param y the y coordinate.
     * @return an instance of this class.
     */
    public static Rectangle getInstance(int x, int y) {
        return getInstance(x, y, 0, 0);
    }

    /**
     * Factory method that returns a new instance.
     *
     * @param pnt the point.
     * @return an instance of this class.
     */
    public static Rectangle getInstance(Point pnt) {
        return getInstance(pnt.x, pnt.y, 0, 0);
    }

    /**
     * Factory method that returns a new instance.
     *
     * @param pnt the point.
     * @param dim the dimension.
     * @return an instance of this class.
     */
    public static Rectangle getInstance(Point pnt, Dimension dim) {
        return getInstance(pnt.x, pnt.y, dim.width, dim.height);
    }

    /**
     * Factory method that returns a new instance.
     *
     * @param rect the rectangle.
     * @return an instance of this class.
     */
    public static Rectangle getInstance(Rectangle rect) {
        return getInstance(rect.x, rect.y, rect.width, rect.height);
    }

    /**
     * Factory method that returns a new instance.
     *
     * @param x the x coordinate.
     * @param y the y coordinate.
     * @param w the width.
     * @param h the height.
     * @return an instance of this class.
     */
    public static Rectangle getInstance(int x, int y, int w, int h) {
        // All four fields are overwritten below, so a reused rectangle never carries values from
        // its previous user.
        synchronized(RectanglePool.class) {
            Rectangle rect = null;

            // Find an available object in the pool or create one.
            if (s_poolCount == 0) {
                rect = new Rectangle();
            }
            else {
                // Remove the new object from the pool.
                s_poolCount--;
                // Taken from the top of the stack; the slot is cleared so the pool holds no
                // reference to a rectangle that is now in use.
                rect = s_pool[s_poolCount];
                s_pool[s_poolCount] = null;
            }

            // Set the input parameters to the object.
            rect.x = x;
            rect.y = y;
            rect.width = w;
            rect.height = h;

            return rect;    // Return the object.
        }
    }

    /**
     * Add the specified instance of this class to the pool.
     *
     * @param rect The object to store in the pool.
     */
    public static void recycle(Rectangle rect) {
        // A caller must not touch a rectangle after recycling it, nor recycle it twice, because it
        // may be handed out again. Nulls are ignored, and rectangles beyond POOL_SIZE (5) are
        // dropped.
        synchronized(RectanglePool.class) {
            // Add the specified object to the pool if it's not full.
            if ((rect != null) && (s_poolCount < POOL_SIZE)) {
                s_pool[s_poolCount] = rect;
                s_poolCount++;
            }
        }
    }
}
