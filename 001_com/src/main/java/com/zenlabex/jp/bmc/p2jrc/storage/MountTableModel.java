package com.zenlabex.jp.bmc.p2jrc.storage;

import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/** 
 * TableModel for DriveListTable.
 */

public class MountTableModel
	extends AbstractTableModel {

	static final long serialVersionUID = -232066478666762456L;
	
	//イメージの順番のフラグ
	private boolean firstFlg = true;
	
	/** column names */
	protected static final String[] COLUMN_NAMES = {
		ResourceMgr.getInstance().getResourceString("mount.share.table.col.0"),
		ResourceMgr.getInstance().getResourceString("mount.share.table.col.1"),
		ResourceMgr.getInstance().getResourceString("mount.share.table.col.2")
	};
	
	/** table rows (drive data, or "N/A" placeholders) */
	protected ArrayList m_rows;
	
	/**
	 * Constructor
	 */
	public MountTableModel() {
		
		this.m_rows = new ArrayList<>();
	}

	/**
	 * Return list of displayed drives.
	 * @return list of displayed drives
	 */
	public List<DriveData> getCollection() {
		
		return m_rows;
	}
	
	/**
	 * Get column count.
	 * @return column count
	 */
	public int getColumnCount() {
		
		return COLUMN_NAMES.length;
	}
	
	/**
	 * Get row count.
	 * @return row count
	 */
	public int getRowCount() {
		return m_rows.size();
	}

	/**
	 * Get value at the specified location.
	 * @param row_index row index
	 * @param column_index column index
	 * @return value at the specified cell
	 */
	public Object getValueAt(int row_index, int column_index) {
		
		DriveData data;
		Object obj = null;
		
		// A row past the end gives null for every column rather than an exception.
		if (row_index >= getRowCount()) {
			return obj;
		}
		
		// Placeholder rows hold the string "N/A" instead of a DriveData. They show "N/A" in the
		// first column and blanks in the others.
		if("N/A".equals(m_rows.get(row_index))){
		
			switch (column_index) {
		
				case 0:
					obj = "N/A";
					break;
				case 1:
					obj = "";
					break;
				case 2:
					obj = "";
					break;
				default:
					break;
			}
			
		}else{
		
			data = getRow(row_index);
			switch (column_index) {
		
				case 0:
					obj = data.getImage();
					break;
				case 1:
					obj = data.getDeviceTypeStr();
					break;
				case 2:
					obj = data.toString();
					break;
				default:
					break;
			}
		}
		return obj;
	}

	/**
	 * Get column name.
	 * @return column name.
	 */
	@Override
	public String getColumnName(int col) {
		
		return COLUMN_NAMES[col];
	}
	
	/**
	 * Get class of specified column.
	 * @param c the column being queried
	 * @return class of column
	 */
	@Override
	public Class<?> getColumnClass(int c) {

		Class a_class = null;

		switch (c) {

			case 0:
				a_class = ImageIcon.class;
				// Column 0's class is read from row 0 on every call. firstFlg still flips each time
				// but does not change the result. An empty table keeps ImageIcon. A placeholder
				// "N/A" row turns the column to String.
				if(firstFlg){
					if(!m_rows.isEmpty() && "N/A".equals(m_rows.get(0))){
						a_class = String.class;
					}
					firstFlg = false;
				}else{
					if(!m_rows.isEmpty() && "N/A".equals(m_rows.get(0))){
						a_class = String.class;
					}
					firstFlg = true;
				}
				break;
			case 1:
				a_class = String.class;
				break;
			case 2:
				a_class = String.class;
				break;
			default:
				break;
		}
		return a_class;
	}

	/**
	 * マウント可能なディスク一覧を設定する.
	 * @param data DriveData to be added
	 */
	public void addRow(DriveData data) {
		
		// Appends at the end, since the current row count is the next free index.
		addRow(getRowCount(), data);
	}
	
	/**
	 * Insert a row at the specified location.
	 * @param row_index row index
	 * @param data DriveData to be inserted
	 */
	public void addRow(int row_index, DriveData data) {
		m_rows.add(row_index, data);
		// Listeners are told of the new row so the table view redraws it.
		fireTableRowsInserted(row_index, row_index);
	}
	
	/**
	 * Get row index of specified drive data.
	 * @param drive DriveData whose row index is returned
	 * @return row index
	 */
	public int getIndex(DriveData drive) {
		
		int index = 0;
		boolean found = false;
		DriveData cur_device = null;
		
		// The scan uses equals and stops at the first match. It gives -1 when no row matches.
		while (!found && index < getRowCount()) {
			
			cur_device = getRow(index);
			if (drive.equals(cur_device)) {
				
				found = true;
			} else {
				
				index++;
			}
		}
		
		if (!found) {
			index = -1;
		}
		
		return index;
	}

	/**
	 * Get row data at the specified row index.
	 * @param index row index whose data is returned
	 * @return row data
	 */
	public DriveData getRow(int index) {
		
		return (DriveData)m_rows.get(index);
	}

	/**
	 * Remove row at the specified row index.
	 * @param index row index whose data is removed
	 */
	public void removeRow(int index) {
		
		m_rows.remove(index);
		fireTableRowsDeleted(index, index);
	}

	/**
	 * Remove specified drives.
	 * @param drive DriveData to be removed
	 */
	public void remove(DriveData drive) {
		
		int index = m_rows.indexOf(drive);
		removeRow(index);
	}
	
	/**
	 * Remove all drive data.
	 */
	public void clear() {
		
		// The count is read before clearing so the deletion event can cover the rows that were
		// there.
		int num_rows = getRowCount();
		m_rows.clear();
		if (num_rows > 0) {
			fireTableRowsDeleted(0, num_rows - 1);
		}
	}
	
	/**
	 * すでにディスク一覧にあるか.
	 * 同名のパス(及び名前)のデバイスがすでに追加されていないかチェックする
	 * @param device_path device path
	 * @return true if the same device already exists in this table
	 */
	public boolean deviceExists(String device_path) {
		// 引数のdevice_pathのデバイスがすでに表に追加されているか?
		boolean device_found = false;
		DriveData drive = null;
		Iterator iter = m_rows.iterator();
		
		while (!device_found && iter.hasNext()) {
			
			drive = (DriveData)iter.next();
			// A device matches when its toString equals the given path. The loop stops at the
			// first match.
			device_found = drive.toString().equals(device_path);
		}
		return device_found;
	}

	/**
	 * Identify if table is managing focus.
	 */
	public boolean isManagingFocus(){
		return true; // manager focus
	}

}
