package com.zenlabex.jp.bmc.p2jrc.storage;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Sizes table columns to their widest header or cell.
 */
public class ColumnResizer {

  /**
   * Gives each column the width of its widest header or cell; when the columns then take less than
   * total_width, the last column takes the rest.
   */
  public static void adjustColumnPreferredWidths(JTable table, int total_width) {
    TableColumnModel columns = table.getColumnModel();
    int sum = 0;
    for (int col = 0; col < columns.getColumnCount(); col++) {
      TableCellRenderer header = columns.getColumn(col).getHeaderRenderer();
      if (header == null) header = table.getTableHeader().getDefaultRenderer();
      Component c = header.getTableCellRendererComponent(table, columns.getColumn(col).getHeaderValue(), false, false, -1, col);
      int width = c.getPreferredSize().width;
      for (int row = 0; row < table.getRowCount(); row++) {
        c = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
        width = Math.max(width, c.getPreferredSize().width);
      }
      width += columns.getColumnMargin();
      columns.getColumn(col).setPreferredWidth(width);
      sum += width;
    }
    int last = columns.getColumnCount() - 1;
    if (last >= 0 && sum < total_width) {
      columns.getColumn(last).setPreferredWidth(columns.getColumn(last).getPreferredWidth() + total_width - sum);
    }
  }
}
