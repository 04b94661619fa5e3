package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.keyboard.KeyboardMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.AppResMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Dialog to provide functionality to get network settings of remote server and
 * credentials of the user to login on remote server.
 */
public class ServerDialog extends BaseDialog
	implements ActionListener
{
	static final long serialVersionUID= -6411792110308345759L;

	/** Default length (in chars) of the server and login name edit fields. */
	public static final int COLUMN_SIZE= 15;

	/** Combo-box model for server names. */
	protected DefaultComboBoxModel m_serverComboModel;
	/** Combo-box model for user names. */
	protected DefaultComboBoxModel m_userComboModel;
	/** Text-field to be used for server name entry. */
	JTextField m_serverText;
	/** Combo-box for displaying list of servers the user previously used. */
	protected JComboBox m_serverCombo;
	/** Text-field to be used for user name entry. */
	protected JTextField m_userName;
	/** Combo-box for displaying list of names the user previously used. */
	protected JComboBox m_userCombo;
	/** Text-field to be used for password entry. */
	protected JPasswordField m_passwdEntry;
	/** Ok button. */
	protected JButton m_okBtn;
	/** Cancel button. */
	protected JButton m_cancelBtn;
	/** About button. */
	protected JButton m_aboutBtn;
	/** Preference button to show preference dialog. */
	protected JButton m_preferencesBtn;
	/** Server connection handler. */
	CConn m_cconn;

	/**
	 * Constructor.
	 * @param  cconn        reference to server connection instance
	 * @param  defaultServerName
	 *                      default server name to be put in the editor
	 */
	public ServerDialog(CConn cconn, String defaultServerName)
	{
		super(ResourceMgr.getInstance().getResourceString("server.dlg.title"));

		ResourceMgr res_mgr= ResourceMgr.getInstance();
		AppResMgr app_res_mgr= AppResMgr.getInstance();
		SettingsResMgr settings= SettingsResMgr.getInstance();

		m_cconn= cconn;

		GridBagLayout grid_bag_layout= new GridBagLayout();
		GridBagConstraints constraints= new GridBagConstraints();
		constraints.gridx= 0;
		constraints.gridy= 0;
		constraints.gridwidth= 1;
		constraints.gridheight= 1;
		constraints.fill= GridBagConstraints.BOTH;
		constraints.ipadx= 0;
		constraints.ipady= 0;
		constraints.insets= new Insets(0,0,0,0);
		constraints.anchor= GridBagConstraints.CENTER;
		constraints.weightx= 0;
		constraints.weighty= 0;

		JPanel panel= new JPanel(grid_bag_layout);

		JLabel label= new JLabel(res_mgr.getResourceString
			("server.dlg.vnc.server"));
		label.setDisplayedMnemonic(res_mgr.getResourceChar
			("server.dlg.vnc.server.mnemonic"));
		grid_bag_layout.setConstraints(label, constraints);
		panel.add(label);

		// Constructing a server name list.
		int num_combo_entries= app_res_mgr.getResourceInt
			("num.server.connections");
		String sel= null;
		m_serverComboModel= new DefaultComboBoxModel();

		int iter= 0;

		for (; iter < num_combo_entries; ++iter)
		{
			sel= settings.getResourceString("server.connection." + iter);
			if (sel.length() > 0) m_serverComboModel.addElement(sel);
		}

		// ... add hostname fed through command line argument and set it as
		// it would be the most recent value entered.
		if (defaultServerName != null
			&& m_serverComboModel.getIndexOf(defaultServerName) < 0)

			m_serverComboModel.insertElementAt(defaultServerName, 0);

		// Inictializing server name edit.
		m_serverText= new JTextField(COLUMN_SIZE);
		label.setLabelFor(m_serverText);

		if (m_serverComboModel.getSize() > 0)
		{
			sel= (String) m_serverComboModel.getElementAt(0);
			m_serverText.setText(sel);
			m_serverText.selectAll();
		}

		++constraints.gridx;
		grid_bag_layout.setConstraints(m_serverText, constraints);
		panel.add(m_serverText);

		m_serverText.requestFocus(); // we start from this point

		// Preparing combo-box control
		m_serverCombo= new JComboBox(m_serverComboModel);
		m_serverCombo.addActionListener(this);

		if (m_serverComboModel.getSize() > 0)
		{
			m_serverCombo.setSelectedIndex(0);
			++constraints.gridx;
			grid_bag_layout.setConstraints(m_serverCombo, constraints);
			panel.add(m_serverCombo);
		}

		// username

		label= new JLabel(res_mgr.getResourceString("passwd.dlg.username"));
		label.setDisplayedMnemonic(res_mgr.getResourceChar
			("passwd.dlg.username.mnemonic"));
		++constraints.gridy;
		constraints.gridx= 0;
		grid_bag_layout.setConstraints(label, constraints);
		panel.add(label);

		num_combo_entries= app_res_mgr.getResourceInt("num.previous.users");
		m_userComboModel= new DefaultComboBoxModel();

		for(iter= 0; iter < num_combo_entries; ++iter)
		{
			sel= settings.getResourceString("prev.user." + iter);
			if (sel.length() > 0) m_userComboModel.addElement(sel);
		}

		m_userName= new JTextField(COLUMN_SIZE);
		label.setLabelFor(m_userName);
		++constraints.gridx;
		grid_bag_layout.setConstraints(m_userName, constraints);
		panel.add(m_userName);

		m_userCombo= new JComboBox(m_userComboModel);
		m_userCombo.addActionListener(this);

		if (m_userComboModel.getSize() > 0)
		{
			m_userCombo.setSelectedIndex(0);
			sel= (String) m_userComboModel.getElementAt(0);
			m_userName.setText(sel);
			++constraints.gridx;
			grid_bag_layout.setConstraints(m_userCombo, constraints);
			panel.add(m_userCombo);
		}

		// password

		label= new JLabel(res_mgr.getResourceString("passwd.dlg.password"));
		label.setDisplayedMnemonic(res_mgr.getResourceChar
			("passwd.dlg.password.mnemonic"));
		++constraints.gridy;
		constraints.gridx= 0;
		grid_bag_layout.setConstraints(label, constraints);
		panel.add(label);

		m_passwdEntry= new JPasswordField(COLUMN_SIZE);
		label.setLabelFor(m_passwdEntry);
		m_passwdEntry.setEchoChar(res_mgr.getResourceChar
			("passwd.dlg.password.char"));
		++constraints.gridx;
		grid_bag_layout.setConstraints(m_passwdEntry, constraints);
		panel.add(m_passwdEntry);

		// end of layout data setup

		getContentPane().add("Center", panel);

		// Preparing buttons panel at the bottom of the dialog
		panel= new JPanel(new FlowLayout(FlowLayout.RIGHT));

		m_okBtn= new JButton(res_mgr.getResourceString("ok.btn"));
		m_okBtn.setMnemonic(res_mgr.getResourceChar("ok.btn.mnemonic"));
		getRootPane().setDefaultButton(m_okBtn);
		m_okBtn.addActionListener(this);
		panel.add(m_okBtn);

		m_cancelBtn = new JButton(res_mgr.getResourceString("cancel.btn"));
		m_cancelBtn.setMnemonic(res_mgr.getResourceChar("cancel.btn.mnemonic"));
		m_cancelBtn.addActionListener(this);
		panel.add(m_cancelBtn);

		m_aboutBtn= new JButton(res_mgr.getResourceString("about.btn"));
		m_aboutBtn.setMnemonic(res_mgr.getResourceChar("about.btn.mnemonic"));
		m_aboutBtn.addActionListener(this);
		panel.add(m_aboutBtn);

		m_preferencesBtn= new JButton(res_mgr.getResourceString
			("menu.preferencs.preferences"));
		m_preferencesBtn.setMnemonic(res_mgr.getResourceChar
			("menu.preferencs.preferences.mnemonic"));
		m_preferencesBtn.addActionListener(this);

		panel.add(m_preferencesBtn);

		getContentPane().add("South", panel);

		pack();

		initPosiiton();
	}

	/** Handles ok button hit. */
	@Override
	protected void onOK()
	{
		AppResMgr app_res_mgr= AppResMgr.getInstance();
		SettingsResMgr settings= SettingsResMgr.getInstance();
		ResourceMgr res_mgr= ResourceMgr.getInstance();

		String dialog_entry= m_serverText.getText().trim();
		if (dialog_entry.length() == 0)
		{
			MsgBox.showErrorMsgBox(this
				, res_mgr.getResourceString("server.dlg.invalid.server"));
			m_serverText.requestFocus();
			m_serverText.selectAll();
			return;
		}

		// checking if the host by the name can be resolved
		try
		{
			InetAddress.getByName(dialog_entry);
		}
		catch (UnknownHostException uhe)
		{
			MsgBox.showErrorMsgBox(this
				, res_mgr.getResourceString("err.unknownhost"));
			m_serverText.requestFocus();
			m_serverText.selectAll();
			return;
		}

		int entries_limit= app_res_mgr.getResourceInt("num.server.connections");
		// 'set_index' is a position in settings' array provided for server
		// names to be put into
		int set_index= 0;
		HashSet<String> combo_set= new HashSet<String>();

		StringBuffer buf0= StringBufferPool.getInstance("server.connection.");
		buf0.append(set_index);

		StringBuffer buf1= StringBufferPool.getInstance(dialog_entry);

		settings.setResourceValue(buf0.toString(), buf1);
		combo_set.add(dialog_entry);
		++set_index;

		int iter= 0;
		for (; set_index < entries_limit && iter < m_serverComboModel.getSize()
			; ++iter)
		{
			dialog_entry= (String) m_serverComboModel.getElementAt(iter);

			if (!combo_set.contains(dialog_entry))
			{
				buf0.setLength(0);
				buf1.setLength(0);
				buf0.append("server.connection.");
				buf0.append(set_index);
				buf1.append(dialog_entry);

				settings.setResourceValue(buf0.toString(), buf1);
				combo_set.add(dialog_entry);
				++set_index;
			}
		}

		// user list

		dialog_entry= m_userName.getText().trim();

		entries_limit= app_res_mgr.getResourceInt("num.previous.users");

		set_index= 0;

		combo_set.clear();
		buf0.setLength(0);
		buf1.setLength(0);
		buf0.append("prev.user.");
		buf0.append(set_index);
		buf1.append(dialog_entry);

		settings.setResourceValue(buf0.toString(), buf1);
		combo_set.add(dialog_entry);
		++set_index;

		for (iter= 0; set_index < entries_limit && iter < m_userComboModel.
			getSize(); ++iter)
		{
			dialog_entry= (String) m_userComboModel.getElementAt(iter);

			if (!combo_set.contains(dialog_entry))
			{
				buf0.setLength(0);
				buf1.setLength(0);
				buf0.append("prev.user.");
				buf0.append(set_index);
				buf1.append(dialog_entry);

				settings.setResourceValue(buf0.toString(), buf1);
				combo_set.add(dialog_entry);

				++set_index;
			}
		}

		StringBufferPool.recycle(buf1);
		StringBufferPool.recycle(buf0);
		settings.writeResource();

		super.onOK();
	}

	/**
	 * Handles change of selection event.
	 * @param  combo_box    combo-box which calls this event
	 * @param  text_field   text field which responds for the data entry
	 * @param  combo_model  combo model consists data
	 */
	protected void comboChange(JComboBox combo_box, JTextField text_field
		, DefaultComboBoxModel combo_model)
	{
		int sel_index= combo_box.getSelectedIndex();
		if (sel_index > -1)
		{
			text_field.setText((String) combo_model.getElementAt(sel_index));
		}
		text_field.requestFocus();
		text_field.selectAll();
	}

	/** Handles server name change event. */
	public void onServerComboChange()
	{
		comboChange(m_serverCombo, m_serverText, m_serverComboModel);
	}

	/** Handles user name change event. */
	public void onUserComboChange()
	{
		comboChange(m_userCombo, m_userName, m_userComboModel);
	}

	/** Handles 'About' button hit. */
	public void onAbout() { m_cconn.showAbout(this); }

	/** Handles 'Preferences' button hit. */
	public void onPreferences()
	{
		SettingsResMgr settings_res= SettingsResMgr.getInstance();
		KeyboardMgr keyboard_mgr= KeyboardMgr.getInstance();
		int language_id= settings_res.getResourceInt("default.language." + MahoganyViewer.getParamLangString());
		// Fetches the keyboard for the default language before the dialog opens.
		keyboard_mgr.getKeyboard(language_id, m_cconn);

		m_cconn.showPreferencesDialog(this);

	}

	/**
	 * Handles action events from buttons and combo-boxes in the dialog.
	 * @param  e            action event to be handled
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object obj= e.getSource();
		if (obj.equals(m_okBtn)) onOK();
		else if (obj.equals(m_cancelBtn)) onCancel();
		else if (obj.equals(m_aboutBtn)) onAbout();
		else if (obj.equals(m_preferencesBtn)) onPreferences();
		else if (obj.equals(m_serverCombo)) onServerComboChange();
		else if (obj.equals(m_userCombo)) onUserComboChange();
	}

}
