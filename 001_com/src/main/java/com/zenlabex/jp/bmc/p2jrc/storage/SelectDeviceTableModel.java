/*
 * Holds a list of DriveData rows for a three-column JTable: an icon, the device type text, and the
 * drive name taken from toString. Each add and remove changes m_rows and then fires the matching
 * table event so an attached JTable repaints. Rows are found by equals in getIndex and remove, or
 * by comparing toString with a path in deviceExists.
 */
package com.zenlabex.jp.bmc.p2jrc.storage;

import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/**
 *  選択ディスク／イメージのリストのテーブルモデルです。
 */
public class SelectDeviceTableModel extends AbstractTableModel {

	/** シリアルバージョンUID */
	static final long serialVersionUID = -232066478666762456L;

	/**
	 * The headers are looked up once, when the class is loaded, and stay fixed for the life of the
	 * class.
	 */
	protected static final String[] COLUMN_NAMES =
		new String[] { 
		    /** アイコン */
			ResourceMgr.getInstance().getResourceString("mount.share.table.col.0"),
			/** デバイスタイプ */
			ResourceMgr.getInstance().getResourceString("mount.share.table.col.1"), 
			/** ドライブ名 */
			ResourceMgr.getInstance().getResourceString("mount.share.table.col.2") };

	protected ArrayList<DriveData> m_rows = new ArrayList<DriveData>();

	/**
	 * このテーブルモデルのコレクションが返されます。
	 * 
	 * @return 
	 *          コレクション
	 */
	public List<DriveData> getCollection() {

		// The live list is returned, so edits made through it fire no table events and the table
		// is not notified.
		return m_rows;
	}

	public int getColumnCount() {

		return COLUMN_NAMES.length;
	}

	public int getRowCount() {

		return m_rows.size();
	}

	/**
	 * テーブルのセル毎の情報を取得
	 * 
	 * @param row_index
	 *            行数
	 * @param column_index
	 *            カラム数
	 */
	public Object getValueAt(final int row_index, final int column_index) {

		Object obj = null;
		// A row at or past the end yields null rather than an exception; a negative index goes on
		// to ArrayList.get and throws.
		if (row_index >= getRowCount()) {

			return obj;
		}

		DriveData data = getRow(row_index);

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
		}

		// Any column other than 0, 1 or 2 falls through the switch and returns null.
		return obj;
	}

	public String getColumnName(int col) {

		return COLUMN_NAMES[col];
	}

	public Class<?> getColumnClass(int c) {

		Class columnClass = null;
		switch (c) {

		case 0:
			columnClass = ImageIcon.class;
			break;

		case 1:
			columnClass = String.class;
			break;

		case 2:
			columnClass = String.class;
			break;
		}

		return columnClass;
	}

	/**
	 * 行の追加を行います。
	 * 
	 * @param data
	 *            追加する行のオブジェクト
	 */
	public void addRow(DriveData data) {

		addRow(getRowCount(), data);
	}

	/**
	 * 指定行の追加を行います。
	 * 
	 * @param index
	 *            追加する行
	 * @param data
	 *            追加する行のオブジェクト
	 */
	public void addRow(int index, DriveData data) {

		// index may range from 0 to the current row count; the insert event fires only after the
		// list has changed.
		m_rows.add(index, data);
		fireTableRowsInserted(index, index);
	}

	/**
	 * 指定の DriveData の行インデックスを取得します。
	 * 
	 * @param drive
	 *            DriveData
	 * @return 指定の行インデックス（見つからない場合は -1）
	 */
	public int getIndex(DriveData drive) {

		boolean found = false;
		int index = 0;
		DriveData cur_device = null;

		while (!(found) && (index < getRowCount())) {

			cur_device = getRow(index);
			if (drive.equals(cur_device)) {

				found = true;

			} else {

				++index;
			}
		}

		if (!(found)) {

			index = -1;
		}

		return index;
	}

	/**
	 * 指定インデックスの行の取得を行います。
	 * 
	 * @param index
	 *            取得する行
	 * @return 取得した行のオブジェクト
	 */
	public DriveData getRow(int index) {

		return m_rows.get(index);
	}

	/**
	 * 指定インデックスの行の削除を行います。
	 * 
	 * @param index
	 *            削除する行インデックス
	 */
	public void removeRow(int index) {

		m_rows.remove(index);
		fireTableRowsDeleted(index, index);
	}

	/**
	 * 指定の DriveData を削除します。
	 * 
	 * @param drive
	 *            DriveData オブジェクト
	 */
	public void remove(DriveData drive) {

		// drive must be in the list: otherwise indexOf gives -1, and ArrayList.remove(-1) throws
		// before any event fires.
		int index = m_rows.indexOf(drive);
		removeRow(index);
	}

	/**
	 * 全行の削除を行います。
	 */
	public void clear() {
		/* 返すべき行数を待避（これが削除前の行数になる）*/
		int num_rows = getRowCount();
		this.m_rows.clear();
		if (num_rows > 0) {
			// With 3 rows this fires rows 0 to 2 as deleted; an empty model fires nothing, because
			// the range would be 0 to -1.
			fireTableRowsDeleted(0, num_rows - 1);
		}
	}

	/**
	 * ドライブ名がリストに存在するかを取得します。
	 * 
	 * @param device_path
	 *            ドライブ名
	 * @return true=存在する，false=存在しない
	 */
	public boolean deviceExists(String device_path) {

		boolean device_found = false;
		DriveData drive = null;
		Iterator iter = m_rows.iterator();
		while ((!(device_found)) && (iter.hasNext())) {

			drive = (DriveData) iter.next();
			// Stops at the first row whose toString equals device_path, which is the same text
			// shown in column 2; an empty list gives false.
			device_found = drive.toString().equals(device_path);
		}

		return device_found;
	}

}
