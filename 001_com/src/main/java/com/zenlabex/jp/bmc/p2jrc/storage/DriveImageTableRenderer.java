package com.zenlabex.jp.bmc.p2jrc.storage;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * The application specific table cell renderer for both a string description
 * and an optional image icon.
 */
public class DriveImageTableRenderer extends JLabel implements TableCellRenderer
{
    /**
     * Fixed serial version so serialized forms stay compatible.
     */
    static final long serialVersionUID = 8251658613890561431L;

    /**
     * Get the table cell renderer component.
     * @param table       the table whose cell values are about to be rendered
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
	 public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column)
    {
        Color   bg_color        =   null;
        Color   fg_color        =   null;
        // One label draws every cell, so a tooltip left from an earlier cell is cleared.
        this.setToolTipText(null);

        
        // Only values whose class is exactly ImageIcon take this branch; every other value is cast
        // to String below.
        if(value.getClass().equals(ImageIcon.class))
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

            // One label draws every cell, so text left from an earlier string cell is cleared.
            this.setText("");
            this.setBackground(bg_color);
            this.setForeground(fg_color);
            this.setEnabled(table.isEnabled());
            this.setFont(table.getFont());
            this.setHorizontalAlignment(SwingConstants.CENTER);
            // JLabel is not opaque by default and would not paint the selection or table
            // background otherwise.
            this.setOpaque(true);

        }
        else
        {
            // Clears an icon left from an earlier image cell.
            this.setIcon(null);
            String str = (String)value;

            this.setText(str);
            // Columns other than 0 also show the full text as a tooltip.
            if(column != 0)
            {
                this.setToolTipText(str);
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
            this.setOpaque(true);

        }
        
        // The same label is returned for every cell, so each call must set all of its drawing
        // state.
        return this;
        
   }
   
}
