package com.zenlabex.jp.bmc.p2jivc.fru.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Single shared model of the FRU list: one row per FruRecord (type, owner).
 */
public class FruTableModel extends AbstractTableModel
{
	private final String[] columnNames = { I18N.getI18NMessage4Fru("Common_Type"),
			I18N.getI18NMessage4Fru("Common_Owner") };

	private final List fruList = Collections.synchronizedList(new ArrayList());

	private static FruTableModel fruTableModel = new FruTableModel();

	private FruTableModel()
	{
	}

	public static FruTableModel getInstance()
	{
		return fruTableModel;
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public int getRowCount()
	{
		return fruList.size();
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public Object getValueAt(int row, int col)
	{
		FruRecord rec = (FruRecord) fruList.get(row);
		return col == 0 ? rec.getFruType() : rec.getFruOwner();
	}

	public void addRecord(final FruRecord rec)
	{
		// Rows change on the GUI event thread, where the table reads them.
		GuiMediator.invokeGuiEvent(new Runnable() {
			public void run() {
				fruList.add(rec);
				fireTableDataChanged();
			}
		});
	}

	public void clearRecords()
	{
		GuiMediator.invokeGuiEvent(new Runnable() {
			public void run() {
				fruList.clear();
				fireTableDataChanged();
			}
		});
	}
}
