package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of DisconnectCandidate rows. Columns are id, name and user type, and the headers are read
 * from resources once at class load.
 */
public class DisconnectSessiontTableModel extends AbstractTableModel
{
    static final long serialVersionUID = -232066478666762456L;

    /**
     * The column names.
     */
    protected final static String[] COLUMN_NAMES =
    {
        ResourceMgr.getInstance().getResourceString("disconnect.session.dlg.table.col.0"),
        ResourceMgr.getInstance().getResourceString("disconnect.session.dlg.table.col.1"),
        ResourceMgr.getInstance().getResourceString("disconnect.session.dlg.table.col.2")
    };

    /**
     * The rows.
     */
    protected ArrayList<DisconnectCandidate> m_rows;

    /**
     * Constructor
     */
    public DisconnectSessiontTableModel()
    {
        this.m_rows = new ArrayList<DisconnectCandidate>();
    }

    /**
     * Function to return the collection.
     *
     * @return The list.
     */
    public List<DisconnectCandidate> getCollection()
    {
        // Returns the live list. Changes made through it send no table events.
        return this.m_rows;
    }

    /**
     * Returns the number of columns.
     */
    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    /**
     * Returns the number of rows in the model.
     */
    public int getRowCount()
    {
        return this.m_rows.size();
    }

    /**
     * Returns the value for the cell at columnIndex and rowIndex.
     * 
     * @param row_index The row index (0-based).
     * @param column_index The column index (0-based).
     */
    public Object getValueAt(int row_index, int column_index)
    {
        Object obj = null;
        DisconnectCandidate data = getRow(row_index);

        // Column order must match COLUMN_NAMES. Other indexes yield null.
        switch( column_index )
        {
            case 0:
                // Boxed as Integer so that JTable applies the renderer registered for
                // Integer.class.
                obj = new Integer(data.getId());
                break;

            case 1:
                obj = data.getName();
                break;

            case 2:
                obj = data.getUserType();
                break;

            default:
                break;
        }

        return obj;
    }

    /**
     * Returns the column name.
     *
     * @param col The zero-based column index.
     * 
     * @return The name of the column.
     */
    @Override
    public String getColumnName(int col)
    {
        // col must be 0 to 2.
        return COLUMN_NAMES[col];
    }

    /**
     * Returns the class of the first row's value in the column.
     *
     * @param c The column.
     */
    @Override
    public Class getColumnClass(int c)
    {
        // Reads row 0, so at least one row must exist. Gives Integer for column 0 and String for
        // columns 1 and 2.
        return getValueAt(0, c).getClass();
    }

    /**
     * Add a row to the end of the model.
     *
     * @param data The data
     */
    public void addRow(DisconnectCandidate data)
    {
        addRow(getRowCount(), data);
    }

    /**
     * Add a row at the given location.
     *
     * @param index The index
     * @param data The data
     */
    public void addRow(int index, DisconnectCandidate data)
    {
        // index must be in 0 to size. The event is fired after the insert so listeners see the new
        // row.
        this.m_rows.add(index, data);
        fireTableRowsInserted(index, index);
    }

    /**
     * Get the row at the index.
     *
     * @param index The index.
     *
     * @return The row.
     */
    public DisconnectCandidate getRow(int index)
    {
        return this.m_rows.get(index);
    }

    /**
     * Remove a row.
     *
     * @param index The index of the row.
     */
    public void removeRow(int index)
    {
        this.m_rows.remove(index);
        fireTableRowsDeleted(index, index);
    }

    /**
     * Remove all rows.
     */
    public void clear()
    {
        // The count is read before the list is emptied.
        int num_rows = getRowCount();

        this.m_rows.clear();
        if( num_rows > 0 )
        {
            fireTableRowsDeleted(0, num_rows - 1);
        }
    }
}
