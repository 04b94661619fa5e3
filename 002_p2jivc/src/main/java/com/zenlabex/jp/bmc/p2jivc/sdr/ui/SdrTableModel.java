package com.zenlabex.jp.bmc.p2jivc.sdr.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Single shared model. Every client and reload writes rows into the same list.
 */
public class SdrTableModel extends AbstractTableModel
{

	private final String[] columnNames = { I18N.getI18NMessage4Sdr("Common_RecordID"),
			I18N.getI18NMessage4Sdr("Common_SensorType"), I18N.getI18NMessage4Sdr("Common_Owner") };

	/**
	 * Static, but it is assigned only by the private constructor, which runs once for the
	 * singleton.
	 */
	private static List sdrList;

	private static SdrTableModel sdrTableModel = new SdrTableModel();

	private SdrTableModel()
	{
		// Synchronized; addRecord and clearRecords change the rows on the GUI event thread.
		sdrList = Collections
				.synchronizedList(new ArrayList());
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public int getRowCount()
	{
		return sdrList.size();
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public Object getValueAt(int row, int col)
	{
		// Null list entries show as empty cells.
		SdrRecord rec = (SdrRecord) sdrList.get(row);

		if (rec == null)
			return null;
		if (col == 0)
			return rec.getSdrRecordID();
		if (col == 1)
			return rec.getSdrSensorType();
		if (col == 2)
			return rec.getSdrOwner();
		return null;
	}

	/**
	 * Reads row 0, so at least one non-null row must exist.
	 */
	public Class getColumnClass(int c)
	{
		return getValueAt(0, c).getClass();
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	/**
	 * A no-op, consistent with isCellEditable returning false.
	 */
	public void setValueAt(Object value, int row, int col)
	{
	}

	public static SdrTableModel getInstance()
	{
		return sdrTableModel;
	}

	public void addRecord(final SdrRecord rec)
	{
		// Rows change on the GUI event thread, where the table reads them.
		GuiMediator.invokeGuiEvent(new Runnable() {
			public void run() {
				sdrList.add(rec);
				// Each add fires a full table refresh.
				fireTableDataChanged();
			}
		});
	}

	public void clearRecords()
	{
		GuiMediator.invokeGuiEvent(new Runnable() {
			public void run() {
				sdrList.clear();
				fireTableDataChanged();
			}
		});
	}

}
