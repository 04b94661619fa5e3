/*
 * Builds the numpad panel as a GridBagLayout from the layout's rows of keyboard elements. Each
 * element is placed at a running column and spans its own width and height in grid cells. After
 * each row, the grid row moves down by the smallest key height in that row. The keyboard's padding
 * is used both as the cell insets and as every key button's margin.
 */
package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * 数字キーパッドのレイアウトクラス。
 * 
 */
public class NumpadLayoutDelegate extends AbstractLayoutDelegate
{
    /**
     * Constructor
     * 
     * @param layout レイアウトオブジェクト
     */
    public NumpadLayoutDelegate(AbstractKeyboardLayout layout)
    {
        super(layout);
    }

    // 親JavaDocを参照
    public JPanel getLayout()
    {
        Component comp = null;
        AbstractButton btn = null;
        KeyboardRow keyboard_row = null;
        KeyboardElement key_elem = null;
        Iterator<KeyboardElement> elem_iter = null;

        GridBagLayout grid_bag_layout = new GridBagLayout();
        JPanel panel = new JPanel(grid_bag_layout);
        Keyboard keyboard = m_layout.getKeyboard();
        panel.setBackground(keyboard.getBackgroundColor());
        GridBagConstraints constraints = new GridBagConstraints();

        // キー間のパディング数を設定する。
        int horizontal_padding = keyboard.getHorizontalPadding();
        int vertical_padding = keyboard.getVerticalPadding();

        // GridBagLayout.setConstraints stores a copy of the constraints, so this one object can be
        // changed and reused for every element.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.insets = new Insets(vertical_padding,
            horizontal_padding,
            vertical_padding,
            horizontal_padding); // top, left, bottom, right
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;

        // This is a separate Insets object from the cell insets and is given to each key button as
        // its margin.
        Insets btn_insets = new Insets(vertical_padding,
            horizontal_padding,
            vertical_padding,
            horizontal_padding); // top, left, bottom, right

        /*
         * 同一列の縦方向のキーの高さを考慮して、Y座標の伸び量を計算する。
         */
        int row_height = Integer.MAX_VALUE;

        /*
         * 全ての行について繰り返す。
         */
        for (Iterator<KeyboardRow> row_iter = m_layout.iterator(); row_iter.hasNext();)
        {
            keyboard_row = row_iter.next();
            // Every row starts again at column 0.
            constraints.gridx = 0;
            // Integer.MAX_VALUE marks that no key has been seen yet in this row.
            row_height = Integer.MAX_VALUE;

            /*
             * 全ての要素について繰り返す。
             */
            for (elem_iter = keyboard_row.iterator(); elem_iter.hasNext();)
            {
                key_elem = elem_iter.next();
                comp = key_elem.getComponent();

                // Width and height are counts of grid cells, and they become the span of this
                // element.
                constraints.gridwidth = key_elem.getWidth();
                constraints.gridheight = key_elem.getHeight();

                // キーの場合
                if (key_elem instanceof KeyboardKey)
                {
                    // Only keys count toward the row height, and the smallest one wins. For
                    // example, keys of height 1 and 2 move the next row down by 1, so the height-2
                    // key reaches into the following row.
                    if (constraints.gridheight < row_height)
                    {
                        row_height = constraints.gridheight;
                    }
                    // The key's component is used as an AbstractButton here, so it must be one.
                    btn = (AbstractButton) comp;
                    btn.setMargin(btn_insets);
                }

                grid_bag_layout.setConstraints(comp, constraints);
                panel.add(comp);

                // The next element starts just past this one. For example, widths 1, 2 and 1 give
                // columns 0, 1 and 3.
                constraints.gridx += constraints.gridwidth;
            }

            // A row with no keys in it falls back to the height of the space icon.
            if (row_height == Integer.MAX_VALUE)
            {
                row_height = keyboard.getSpaceIcon().getIconHeight();
            }
            constraints.gridy += row_height;
        }

        return panel;
    }
}
