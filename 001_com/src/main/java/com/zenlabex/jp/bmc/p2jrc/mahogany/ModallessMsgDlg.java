package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * This class represents modeless message dialog.
 */
public abstract class ModallessMsgDlg extends BaseDialog {

	/** This is a label for the message. */
	protected JLabel m_label;

	/** This is a check box to hide the message. */
	protected JCheckBox m_checkButton;

	/**
	 * These are the values stored in the settings for the two checkbox states, under the connect
	 * or disconnect key chosen below.
	 */
	protected int UNCHECKED = 0;
    protected int CHECKED = 1;

	/** This is a label for the icon. */
	protected JLabel m_iconLabel;

	/**
	 * Constructor.
	 * @param owner Dialog parent dialog window
	 * @param msg String message to be displayed
	 */
	public ModallessMsgDlg(Dialog owner, String msg)
	{
		// The false argument makes the dialog modeless; all three constructors use the same title
		// resource.
		super(owner, ResourceMgr.getInstance().getResourceString("app.name.media"), false);
		_ModallessMsgDlg(msg);
	}

	/**
	 * Constructor.
	 * @param owner Frame parent frame window
	 * @param msg String message to be displayed
	 */
	public ModallessMsgDlg(Frame owner, String msg)
	{
		super(owner, ResourceMgr.getInstance().getResourceString("app.name.media"), false);
		_ModallessMsgDlg(msg);
	}

	/**
	 * Constructor for checkbox message
	 * @param owner Frame parent frame window
	 * @param msg String message to be displayed
	 * @param label heading message shown next to the warning icon
	 */
	public ModallessMsgDlg(Frame owner, String msg, String label)
	{
		super(owner, ResourceMgr.getInstance().getResourceString("app.name.media"), false);
		_ModallessMsgDlg(msg, label);
	}

	/**
	 * This method sets up the controls on the dialog.
	 * @param msg message to be displayed on the dialog
	 */
	protected void _ModallessMsgDlg(String msg)
	{
		JPanel panel = new JPanel();

		GridBagLayout gridBagLayout = new GridBagLayout();
		panel.setLayout(gridBagLayout);

		GridBagConstraints constraint = new GridBagConstraints();

		constraint.gridx = 0;
		constraint.gridy = 0;
		constraint.gridwidth = 1;	// 1 grid per control
		constraint.gridheight = 1;	// 1 grid per control
		constraint.fill = GridBagConstraints.BOTH;	// fill in all direction
		constraint.ipadx = 0;	// minimize pad
		constraint.ipady = 0;	// minimize pad
		constraint.insets = new Insets(3, 3, 3, 3);
		constraint.anchor = GridBagConstraints.WEST;	// put component in the left end
		// With zero weights the label keeps its preferred size, and the grid stays centred when
		// the panel grows.
		constraint.weightx = 0.0;
		constraint.weighty = 0.0;

		// make label
		m_label = new JLabel();
		setMessage(msg);

		// set constraints
		gridBagLayout.setConstraints(m_label, constraint);
		panel.add(m_label);

		// set panel
		getContentPane().add(BorderLayout.CENTER, panel);

		// set buttons
		panel = getButtons();
		// getButtons runs inside this constructor, before a subclass's own field initializers have
		// run, so it must not rely on those fields.
		getContentPane().add(BorderLayout.SOUTH, panel);

		packDialog();
	}

	/**
	 * This method sets up the controls on the dialog.
	 * @param msg message to be displayed on the dialog
	 * @param label heading message shown next to the warning icon
	 */
	protected void _ModallessMsgDlg(String msg, String label)
	{
		JPanel panel = new JPanel();

		GridBagLayout gridBagLayout = new GridBagLayout();
		panel.setLayout(gridBagLayout);

		GridBagConstraints constraint = new GridBagConstraints();

		// warning icon setup
		// The look and feel's own warning icon.
		Icon warnIcon = javax.swing.UIManager.getIcon("OptionPane.warningIcon");
		Icon[] icon = {warnIcon};
		JList jList = new JList(icon);
 		// The renderer keeps the one-item list from showing a selection, and a null background
 		// lets the list take the panel's background.
 		ListCellRenderer cellRenderer = new DisableListCellSelectionRenderer(jList.getCellRenderer());
 		jList.setCellRenderer(cellRenderer);
 		jList.setBackground(null);

	   	constraint.gridx = 0;
		constraint.gridy = 0;
		constraint.gridwidth = 1;	// 1 grid per control
		constraint.gridheight = 1;	// 1 grid per control
		constraint.weightx = 0.6;
		constraint.weighty = 1.0;
		constraint.insets = new Insets(8, 8, 8, 4);
		constraint.anchor = GridBagConstraints.WEST;	// put component in the left end

		gridBagLayout.setConstraints(jList, constraint);
		panel.add(jList);

		// message 1 line
		// make label
		m_label = new JLabel();
		// The heading goes in this first label. m_label is then replaced, so after construction
		// setMessage changes only the body text.
		setMessage(label);

		// set constraints
		constraint.gridx = 1;
		constraint.gridy = 0;
		constraint.gridwidth = 3;
		constraint.gridheight = 1;
		// Extra width is split 0.6 to 3.4 between the icon and heading columns, which is 15% and
		// 85%.
		constraint.weightx = 3.4;
		constraint.weighty = 1.0;
		constraint.insets = new Insets(4, 8, 4, 10);
		constraint.anchor = GridBagConstraints.WEST;	// put component in the left end

		// set constraints
		gridBagLayout.setConstraints(m_label, constraint);
		panel.add(m_label);

		// message 2 line
		// make label
		m_label = new JLabel();
		setMessage(msg);

		// set constraints
		constraint.gridx = 0;
		// Row 1 is left empty; the body spans all four columns below the heading.
		constraint.gridy = 2;
		constraint.gridwidth = 4;
		constraint.gridheight = 2;
		constraint.weightx = 4.0;
		constraint.weighty = 2.0;
		constraint.insets = new Insets(4, 15, 4, 10);
		constraint.anchor = GridBagConstraints.WEST;	// put component in the left end


		// set constraints
		gridBagLayout.setConstraints(m_label, constraint);
		panel.add(m_label);

		// set panel
		getContentPane().add(BorderLayout.NORTH, panel);

		JPanel panel1 = new JPanel();

		ResourceMgr resMgr = ResourceMgr.getInstance();

		// do not show this message again
		m_checkButton = new JCheckBox(resMgr.getResourceString("warn.hide.message"));
		m_checkButton.setMnemonic(KeyEvent.VK_I);
		// label must be non-null. The warn.check.warn heading stores the box under
		// check.enable.ondisconnect, and any other heading stores it under check.enable.onconnect.
		if (label.equals(resMgr.getResourceString("warn.check.warn")))
		{
			m_checkButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					SettingsResMgr settingsMgr = SettingsResMgr.getInstance();

					boolean status = m_checkButton.isSelected();
					if (status == false)
					{
						settingsMgr.setResourceValue("check.enable.ondisconnect", UNCHECKED);
					}
					else
					{
						settingsMgr.setResourceValue("check.enable.ondisconnect", CHECKED);
					}

					// The setting is written out on every toggle, not when the dialog closes.
					settingsMgr.writeResource();

				}
			});
		}
		else
		{
			m_checkButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					SettingsResMgr settingsMgr = SettingsResMgr.getInstance();

					boolean status = m_checkButton.isSelected();
					if (status == false)
					{
						settingsMgr.setResourceValue("check.enable.onconnect", UNCHECKED);
					}
					else
					{
						settingsMgr.setResourceValue("check.enable.onconnect", CHECKED);
					}

					settingsMgr.writeResource();

				}
			});
		}
		panel1.add(m_checkButton);

		// set panel
		getContentPane().add(BorderLayout.CENTER, panel1);

		// set buttons
		panel = getExecuteButtons();
		// Like getButtons, this runs inside the constructor, before subclass fields are
		// initialized.
		getContentPane().add(BorderLayout.SOUTH, panel);

		packDialog();
	}

	/**
	 * This method sets message string to display.
	 * @param msg message string to display
	 */
	public void setMessage(String msg)
	{
		// The html wrapper makes the label render the text as HTML; m_label must already exist
		// when this is called.
		StringBuffer buffer = StringBufferPool.getInstance("<html><p>");

		buffer.append(msg);
		buffer.append("</p></html>");

		Helper.formatToHTML(buffer);

		m_label.setText(buffer.toString());

		// toString has already copied the text, so the pooled buffer can be returned.
		StringBufferPool.recycle(buffer);
	}

	/**
	 * This method returns panel which contains buttons.
	 * It should be implemented by extender class.
	 * @return JPanel panel with buttons
	 */
	protected abstract JPanel getButtons();

	/**
	 * This method returns panel which contains buttons.
	 * It should be implemented by extender class.
	 * @return JPanel panel with buttons
	 */
	protected abstract JPanel getExecuteButtons();
}
