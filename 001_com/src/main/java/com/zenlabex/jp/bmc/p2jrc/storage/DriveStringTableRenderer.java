package com.zenlabex.jp.bmc.p2jrc.storage;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * The application specific table cell renderer.
 */
public class DriveStringTableRenderer extends JLabel implements TableCellRenderer
{
    /**
     * Fixed serial version so serialized forms stay compatible.
     */
    static final long serialVersionUID = -3764521433486995887L;

    /**
     * Get the table cell renderer component.
     *
     * @param table       the <code>JTable</code> that is asking the
     *                    renderer to draw
     * @param value       the value of the cell to be rendered.  It is
     *                    up to the specific renderer to interpret
     *                    and draw the value.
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
     * 
     * @return The corresponding table cell renderer component.
    */
    @Override
	 public Component getTableCellRendererComponent(JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus,
                                                  int row, int column)
    {
        Color   bg_color        =   null;
        Color   fg_color        =   null;

        // Only values whose class is exactly String show as text; any other value is cast to Icon
        // below.
        if(value.getClass().equals(String.class))
        {
            // One label draws every cell, so an icon left from an earlier cell is cleared.
            this.setIcon(null);
            String str = (String)value;
            this.setText(str);
            this.setToolTipText(column != 0 ? str : null);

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

            // Column 1 is centered; every other text column is left-aligned.
            if(column == 1)
            {
                this.setHorizontalAlignment(SwingConstants.CENTER);
            }
            else
            {
                this.setHorizontalAlignment(SwingConstants.LEFT);
            }

            this.setBackground(bg_color);
            this.setForeground(fg_color);
            this.setEnabled(table.isEnabled());
            this.setFont(table.getFont());
            // Without this the JLabel would not paint the background set above.
            this.setOpaque(true);
        }
        else
        {
            // The icon is only set for column 0.
            if(column == 0)
            {
                Icon icon = (Icon)value;
                this.setIcon(icon);
            }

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

            this.setHorizontalAlignment(SwingConstants.CENTER);
            // Clears text and tooltip left from an earlier string cell.
            this.setText("");
            this.setToolTipText(null);
            this.setBackground(bg_color);
            this.setForeground(fg_color);
            this.setEnabled(table.isEnabled());
            this.setFont(table.getFont());
            this.setOpaque(true);
        }
        
        // The same label is returned for every cell, so each call must set all of its drawing
        // state.
        return this;
        
   }
   
}
