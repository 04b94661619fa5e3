package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.helper.DimensionPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Frame base class. Unlike BaseDialog, ok starts true and only cancel or window closing sets it
 * false.
 */
public abstract class BaseJframe extends JFrame
{
    /**
     * The state flag.
     */
    protected boolean ok;

    /**
     * When the frame is done.
     */
    protected boolean done;

    /**
     * Constructor
     *
     * @param title The frame title.
     */
    public BaseJframe(String title)
    {
        super(title);
        _BaseJframe();
    }

    /**
     * Function that performs common constructor processing.
     */
    public void _BaseJframe()
    {
        this.ok = true;
        this.done = false;

        // Register to be informed when the window closes.
        addWindowListener(
            new WindowAdapter()
            {
                // Closing the window counts as cancel: ok becomes false and the frame is disposed.
                @Override
                public void windowClosing(WindowEvent e)
                {
                    onCancel();
                }
            }
        );
    }

    /**
     * Function called when the user hits the OK button.
     */
    protected void onOK()
    {
        this.ok = true;
        endJframe();
    }

    /**
     * Function called when the user hits the cancel button.
     */
    protected void onCancel()
    {
        this.ok = false;
        endJframe();
    }

    /**
     * Function that initializes the frame screen
     * position and size.
     */
    protected void initPosition()
    {
        // Get the resource manager
        ResourceMgr res_mgr = ResourceMgr.getInstance();

        // Get the frame width
        int frame_width = res_mgr.getResourceInt("frame.width");

        // The size is fixed: width comes from the resource and height is 240. For example, a width
        // of 640 on a 1280x1024 screen gives a location of (320, 392).
        Dimension screen_dim = getToolkit().getScreenSize();
        Dimension dlg_dim = DimensionPool.getInstance(frame_width, 240);

        int x_loc = (screen_dim.width - dlg_dim.width) >> 1;
        int y_loc = (screen_dim.height - dlg_dim.height) >> 1;

        setLocation(x_loc, y_loc);
        setSize(dlg_dim.width, dlg_dim.height);
        DimensionPool.recycle(dlg_dim);
    }

    /**
     * Called when the frame is to be exited.
     */
    public void endJframe()
    {
        // done is set before dispose.
        this.done = true;
        dispose();
    }
}
