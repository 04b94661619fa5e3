package com.zenlabex.jp.bmc.p2jrc.storage;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * The application specific table cell renderer.
 */
public class DriveIntTableRenderer extends JLabel implements TableCellRenderer
{
  /**
   * Fixed serial version so serialized forms stay compatible.
   */
  static final long serialVersionUID = 9001848409769066889L;

  /**
   * Get the table cell renderer component.
   * @param table       The table whose cell values are about to be rendered
   * @param value       the value of the cell
   *                    to be rendered.  It is up to the specific
   *                    renderer to interpret and draw the value.
   * @param isSelected  true if the cell is to be rendered with the
   *                    selection highlighted; otherwise false
   * @param hasFocus    if true, render cell appropriately.  For
   *                    example, put a special border on the cell, if
   *                    the cell can be edited, render in the color used
   *                    to indicate editing
   * @param row         the row index of the cell being drawn.  When
   *                    drawing the header, the value of
   *                    <code>row</code> is -1.
   * @param column      the column index of the cell being drawn.
   * @return The corresponding table cell renderer component.
   */
  @Override
public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected, boolean hasFocus,int row, int column)
{
  Color bg_color        =   null;
  Color fg_color        =   null;

  // Any non-null value is shown through toString; a null value throws NullPointerException.
  this.setText(value.toString());
  this.setToolTipText(value.toString());
  this.setHorizontalAlignment(SwingConstants.CENTER);

  // Follows the table's selection colours so selected rows look the same as in other columns.
  if(isSelected)
  {
    bg_color = table.getSelectionBackground();
    fg_color = table.getSelectionForeground();
  }
  else
  {
    bg_color = table.getBackground();
    fg_color = table.getForeground();
  }

  this.setBackground(bg_color);
  this.setForeground(fg_color);
  this.setEnabled(table.isEnabled());
  this.setFont(table.getFont());
  // Without this the JLabel would not paint the background set above.
  this.setOpaque(true);

  // One label is reused for every cell, with its state reset on each call.
  return this;
}
}
