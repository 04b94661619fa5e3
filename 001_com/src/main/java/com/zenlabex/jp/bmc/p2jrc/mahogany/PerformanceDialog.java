package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.helper.ArrayListStringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This dlalog is to provide VNC's performance information.
 *
 */
public class PerformanceDialog extends BaseDialog 
	implements ActionListener
{
	static final long serialVersionUID= 1597778718051201303L;

	/** Number of performance cycles registered. */
	public static final int NUM_CYCLES= 10;
	/** Index to be used to keep performance for this moment. */
	public static final int WORKING_INDEX= 0;
	/** Default numerical value for the performance. */
	public static final int DEFAULT_VALUE= 0;
	/** Default string value for the performance. */
	public static final String DEFAULT_STRING= "0";
	/** String to initialize the DecimalFormat to get string from stored values. */
	public static final String FOMAT_STRING= "#,###.#";

	/** Reference to remote server connection instance. */
	protected CConn m_cconn;
	/** Performance value for this moment. */
	protected int m_currentCt;
	/** Label controls display the value for this moment. */
	protected JLabel m_currentLabel;
	/** Array of performance de facto values. */
	protected int[] m_ct;
	/** Array of labels to display de facto performance values. */
	protected JLabel[] m_labels;
	/** Label displays current average value of performance cycles. */
	protected JLabel m_totalLabel;
	/** Format instance to display string values converted from numerical ones. */
	protected DecimalFormat m_format;
	/** Ok button. */
	protected JButton m_okButton;

	/**
	 * Constructor.
	 * @param  parent       parent window reference
	 * @param  cconn        reference to server connection instance
	 */
	public PerformanceDialog(Frame parent, CConn cconn)
	{
		super(parent
			, ResourceMgr.getInstance().getResourceString
				("performance.dlg.title")
			, false);

		m_cconn= cconn;
		m_currentCt= 0;

		m_format= new DecimalFormat(FOMAT_STRING);

		ResourceMgr res_mgr= ResourceMgr.getInstance();

		m_ct= new int[NUM_CYCLES];
		m_labels= new JLabel[m_ct.length];

		JPanel panel= new JPanel();
		GridBagLayout grid_bag_layout= new GridBagLayout();
		panel.setLayout(grid_bag_layout);
		GridBagConstraints constraints= new GridBagConstraints();
		constraints.gridx= 0;
		constraints.gridy= 0;
		constraints.gridwidth= 1;
		constraints.gridheight= 1;
		constraints.fill= GridBagConstraints.BOTH;
		constraints.ipadx= 0;
		constraints.ipady= 0;
		constraints.insets= new Insets(3, 3, 3, 3);
		constraints.anchor= GridBagConstraints.WEST;
		constraints.weightx= 0;
		constraints.weighty= 0;

		// Helpers to create string buffers.
		ArrayList<StringBuffer> array= ArrayListStringBufferPool.getInstance();
		StringBuffer buf= StringBufferPool.getInstance();

		JLabel label= new JLabel(res_mgr.getResourceString
			("performance.dlg.current"));
		grid_bag_layout.setConstraints(label, constraints);
		panel.add(label);
		++constraints.gridx;

		m_currentLabel= new JLabel(DEFAULT_STRING);
		grid_bag_layout.setConstraints(m_currentLabel, constraints);
		panel.add(m_currentLabel);

		// Next row.
		constraints.gridx= 0;
		++constraints.gridy;

		for (int iter= 0; iter < m_ct.length; ++iter)
		{
			array.clear();
			buf.setLength(0);

			buf.append(iter);
			array.add(buf);

			label= new JLabel(res_mgr.getResourceString
				("performance.dlg.label", array));
			grid_bag_layout.setConstraints(label, constraints);
			panel.add(label);

			++constraints.gridx;

			m_ct[iter]= 0;
			label= new JLabel(DEFAULT_STRING);
			m_labels[iter]= label;

			grid_bag_layout.setConstraints(label, constraints);
			panel.add(label);

			// Next row.
			constraints.gridx= 0;
			++constraints.gridy;
		}

		StringBufferPool.recycle(buf);
		ArrayListStringBufferPool.recycle(array);

		// Next row.
		constraints.gridx= 0;

		label= new JLabel(res_mgr.getResourceString("performance.dlg.total"));
		grid_bag_layout.setConstraints(label, constraints);
		panel.add(label);

		++constraints.gridx;

		m_totalLabel= new JLabel(DEFAULT_STRING);
		grid_bag_layout.setConstraints(m_totalLabel, constraints);
		panel.add(m_totalLabel);

		// Next row.
		constraints.gridx= 0;
		++constraints.gridy;
		constraints.gridwidth= 2;

		JPanel ctl_panel= new JPanel(new FlowLayout
			(FlowLayout.CENTER, 20, 5));
		m_okButton= new JButton(res_mgr.getResourceString("ok.btn"));
		m_okButton.setMnemonic(res_mgr.getResourceChar
			("ok.btn.mnemonic"));
		getRootPane().setDefaultButton(m_okButton);
		m_okButton.addActionListener(this);
		ctl_panel.add(m_okButton);
		grid_bag_layout.setConstraints(ctl_panel, constraints);
		panel.add(ctl_panel);

		getContentPane().add("Center", panel);

		setResizable(true);
		pack();
		setSize(100, 400);

		initPosiiton();

	}

	/** Notifies the server connection that the performance dialog is done. */
	@Override
	public void endDialog()
	{
		m_cconn.onPerformanceComplete();

		super.endDialog();
	}

	/**
	 * Clears all performance values.
	 */
	public void clearValues()
	{
		m_totalLabel.setText(DEFAULT_STRING);

		m_currentCt= WORKING_INDEX;
		m_currentLabel.setText(DEFAULT_STRING);

		for (int iter= 0; iter < m_ct.length; ++iter)
		{
			m_ct[iter]= DEFAULT_VALUE;
			m_labels[iter].setText(DEFAULT_STRING);
		}
	}

	/**
	 * Change value of current performance cycle counter.
	 * @param  val          numeric performance value
	 */
	public void changeCutrentCycle(int val)
	{
		m_currentCt= val;
		m_currentLabel.setText("" + m_currentCt);
	}

	/**
	 * Makes change of values indicated on the dilaog (for each cycle) in order
	 * to set the new value of current cycle.
	 */
	public void changeCycles()
	{
		int total= 0;
		for (int iter= m_ct.length - 1; iter > WORKING_INDEX; --iter)
		{
			m_ct[iter]= m_ct[iter - 1];
			total+= m_ct[iter];
			m_labels[iter].setText("" + m_ct[iter]);
		}

		m_ct[WORKING_INDEX]= m_currentCt;
		total+= m_ct[WORKING_INDEX];
		m_labels[WORKING_INDEX].setText("" + m_ct[WORKING_INDEX]);

		String avg= m_format.format
			((double) total / (double) m_ct.length);

		m_totalLabel.setText(avg);

		m_currentCt= DEFAULT_VALUE;
		m_currentLabel.setText(DEFAULT_STRING);
	}

	/**
	 * Hadnles action event.
	 * @param  e            action event to handle
	 */
	public void actionPerformed(ActionEvent e) { onOK(); }

}
