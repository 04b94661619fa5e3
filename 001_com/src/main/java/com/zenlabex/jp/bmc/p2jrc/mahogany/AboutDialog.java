package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.VersionResMgr;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modeless About dialog that shows the version text for one host. Pressing OK or Escape, or
 * closing the window, ends it through endDialog, which notifies the CConn before disposing.
 */
class AboutDialog extends BaseDialog implements ActionListener
{
    static final long serialVersionUID = 7270379176563134650L;

    /**
     * The OK button.
     */
    protected JButton okButton;

    /**
     * The CConn instance.
     */
    protected CConn m_cconn;

    /**
     * Constructor.
     *
     * @param owner The owning Dialog
     * @param cconn The CConn
     * @param hostName The host name
     */
    public AboutDialog(Dialog owner,
                       CConn cconn,
                       String hostName)
    {
        // The title is the resource title plus " - " plus the host name. The false argument makes
        // this dialog modeless.
        super(owner,
              ResourceMgr.getInstance().getResourceString("about.dlg.title") + " - " + hostName,
              false);
        _AboutDialog(cconn);
    }

    /**
     * Constructor.
     *
     * @param owner The owning Frame
     * @param cconn The CConn
     * @param hostName The host name
     */
    public AboutDialog(Frame owner,
                       CConn cconn,
                       String hostName)
    {
        super(owner,
              ResourceMgr.getInstance().getResourceString("about.dlg.title") + " - " + hostName,
              false);
        _AboutDialog(cconn);
    }

    /**
     * Common constructor processing.
     *
     * @param cconn The CConn
     */
    public void _AboutDialog(CConn cconn)
    {
        // The cconn must not be null here, since it is dereferenced directly. getAboutPanel is the
        // only path that accepts null.
        m_cconn = cconn;
        ResourceMgr res_mgr = ResourceMgr.getInstance();

        // The alternate title replaces the whole title, so the host name suffix is dropped.
        if( m_cconn.isAlt0Text() )
        {
            setTitle(res_mgr.getResourceString("alt.0.about.dlg.title"));
        }

        JPanel panel = getAboutPanel(m_cconn);

        // The content pane uses BorderLayout, so "Center" and "South" are its region names.
        getContentPane().add("Center", panel);

        panel = new JPanel();

        this.okButton = new JButton(res_mgr.getResourceString("ok.btn"));
        this.okButton.setMnemonic(res_mgr.getResourceChar("ok.btn.mnemonic"));
        // Enter activates OK through the root pane's default button.
        getRootPane().setDefaultButton(this.okButton);
        this.okButton.addActionListener(this);
        panel.add(this.okButton);

        getContentPane().add("South", panel);
        // pack must come before initPosiiton, because centering uses the packed size.
        pack();

        initPosiiton();
    }

    /**
     * Get the JPanel for the about dialog.
     *
     * @param cconn The CConn
     *
     * @return The JPanel
     */
    public static JPanel getAboutPanel(CConn cconn)
    {
        StringBuffer buf4 = null;
        ResourceMgr res_mgr = ResourceMgr.getInstance();
        GridBagLayout grid_bag_layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.insets = new Insets(3, 3, 3, 3);
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.weightx = 0.0;

        JPanel panel = new JPanel(grid_bag_layout);
        constraints.weightx = 1.0;

        // Get version info
        VersionResMgr version_res_mgr = VersionResMgr.getInstance();

        // Get the release version string
        StringBuffer buf0 = StringBufferPool.getInstance(version_res_mgr.getResourceString("release.version"));
        // The order of the adds sets the argument positions the text resource sees: release,
        // major, minor, build number, then build date.
        ArrayList<StringBuffer> array = ArrayListStringBufferPool.getInstance();
        array.add(buf0);

        // Get the major version string
        StringBuffer buf1 = StringBufferPool.getInstance(version_res_mgr.getResourceString("major.version"));
        array.add(buf1);

        // Get the minor version string
        StringBuffer buf2 = StringBufferPool.getInstance(version_res_mgr.getResourceString("minor.version"));
        array.add(buf2);

        // Get the build number string
        StringBuffer buf3 = StringBufferPool.getInstance(version_res_mgr.getResourceString("build.number"));
        array.add(buf3);

        // Get the build date string
        StringBuffer buf5 = StringBufferPool.getInstance(version_res_mgr.getResourceString("build.date"));
        array.add(buf5);

        // Get the version text for the dialog
        String about_str;

        // Use the alternate text?
        if( (cconn != null) && cconn.isAlt0Text() )
        {
            about_str = res_mgr.getResourceString("alt.0.about.dlg.text", array);
        }
        else
        {
            about_str = res_mgr.getResourceString("about.dlg.text", array);
        }
        
        // The formatted text is copied into a pooled buffer so it can be passed to
        // Helper.formatToHTML.
        StringBuffer buf6 = StringBufferPool.getInstance(about_str);
        
        // Add the firmware version info if possible
        if( cconn != null  )
        {
            ArrayList array1 = ArrayListStringBufferPool.getInstance();
            String firmware_version = cconn.getFirmwareVersion();

            // Only a firmware version that differs from the "unknown" resource text is formatted.
            // getFirmwareVersion must not return null.
            if( !firmware_version.equals(res_mgr.getResourceString("about.firmware.unknown")) )
            {
                buf4 = StringBufferPool.getInstance(firmware_version);
                array1.add(buf4);
                buf6.append(res_mgr.getResourceString("about.firmware.version", array1));
            }
            ArrayListStringBufferPool.recycle(array1);
        }

        // A JLabel renders text that starts with <html> as HTML, which lets the paragraph be
        // centered and span several lines.
        StringBuffer buf = StringBufferPool.getInstance("<html><p align=\"center\">");
        buf.append(Helper.formatToHTML(buf6));
        buf.append("</p></html>");

        JLabel label = new JLabel(buf.toString());
        grid_bag_layout.setConstraints(label, constraints);
        panel.add(label);
        // toString has already copied the contents into the label's String, so the buffer can go
        // back to the pool.
        StringBufferPool.recycle(buf);

        // Release the buffers
        StringBufferPool.recycle(buf6);
        StringBufferPool.recycle(buf5);

        if( buf4 != null )
        {
            StringBufferPool.recycle(buf4);
        }

        StringBufferPool.recycle(buf3);
        StringBufferPool.recycle(buf2);
        StringBufferPool.recycle(buf1);
        StringBufferPool.recycle(buf0);
        ArrayListStringBufferPool.recycle(array);

        return panel;
    }

    /**
     * When the dialog is done all objects are cleaned up.
     */
    @Override
    public void endDialog()
    {
        // The CConn is told first, while the dialog still exists, then super disposes it.
        this.m_cconn.onAboutComplete();
        super.endDialog();
    }

    /**
     * Handle the event that occurs when the OK button is pressed.
     *
     * @param e The event
     */
    public void actionPerformed(ActionEvent e)
    {
        onOK();
    }
}
