package com.zenlabex.jp.bmc.p2jivc.mc.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Single shared model of the MC list: one row per McRecord (its type).
 */
public class McTableModel extends AbstractTableModel
{
	private final String columnName = I18N.getI18NMessage4Mc("Common_Type");

	private final List mcList = Collections.synchronizedList(new ArrayList());

	private static McTableModel mcTableModel = new McTableModel();

	private McTableModel()
	{
	}

	public static McTableModel getInstance()
	{
		return mcTableModel;
	}

	public int getColumnCount()
	{
		return 1;
	}

	public int getRowCount()
	{
		return mcList.size();
	}

	public String getColumnName(int col)
	{
		return columnName;
	}

	public Object getValueAt(int row, int col)
	{
		return ((McRecord) mcList.get(row)).getMcType();
	}

	public void addRecord(final McRecord rec)
	{
		// Rows change on the GUI event thread, where the table reads them.
		GuiMediator.invokeGuiEvent(new Runnable() {
			public void run() {
				mcList.add(rec);
				fireTableDataChanged();
			}
		});
	}

	public void clearRecords()
	{
		GuiMediator.invokeGuiEvent(new Runnable() {
			public void run() {
				mcList.clear();
				fireTableDataChanged();
			}
		});
	}
}
