/*
 * Builds the on-screen keyboard panel from a layout's rows. getLayout walks the layout's
 * KeyboardRow objects in order, lays each row's elements left to right in a centered FlowLayout
 * panel, and stacks those row panels in a single GridBagLayout column. Background color and
 * padding come from the layout's Keyboard.
 */
package com.zenlabex.jp.bmc.p2jrc.keyboard;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

public class NormalLayoutDelegate extends AbstractLayoutDelegate {

	/**
	 * constructor
	 * @param layout keyboard layout to render
	 */
	public NormalLayoutDelegate(AbstractKeyboardLayout layout) {
		super(layout);
	}

	/**
	 * generated the entire keyboard
	 * 
	 * we use GridBagLayout to keep multiple panels 
	 * which in turn keep keyboard rows.
	 * 
	 * @return the whole keyboard
	 */
	public JPanel getLayout() {
		Component comp = null;
		AbstractButton btn = null;
		KeyboardRow keyboard_row = null;
		KeyboardElement key_elem = null;
		JPanel row_panel = null;
		Iterator elem_iter = null;
		
		GridBagLayout grid_bag_layout = new GridBagLayout();
		JPanel panel = new JPanel(grid_bag_layout);
		Keyboard keyboard = m_layout.getKeyboard();
		
		panel.setBackground(keyboard.getBackgroundColor());
    	GridBagConstraints constraints = new GridBagConstraints();
        int horizontal_padding = keyboard.getHorizontalPadding();
        int vertical_padding = keyboard.getVerticalPadding();
        // gridx stays 0 for every row and only gridy advances, so rows form one column: the first
        // row at gridy 0, the second at 1, and so on.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.ipadx = 0;
        constraints.ipady = 0;

        // These insets space the row panels apart; the FlowLayout gaps below space the keys within
        // a row.
        constraints.insets = new Insets(vertical_padding, horizontal_padding, vertical_padding, horizontal_padding);
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;

        Insets btn_insets = new Insets(vertical_padding, horizontal_padding, vertical_padding, horizontal_padding);
        Iterator row_iter = m_layout.iterator();
        while (row_iter.hasNext()) { 
            keyboard_row = (KeyboardRow)row_iter.next();
            constraints.gridx = 0;
            row_panel = new JPanel(new FlowLayout(FlowLayout.CENTER, horizontal_padding, vertical_padding));
            row_panel.setBackground(keyboard.getBackgroundColor());
            elem_iter = keyboard_row.iterator();
            while (elem_iter.hasNext()) {
            	key_elem = (KeyboardElement)elem_iter.next();
            	comp = key_elem.getComponent();
        		// Only KeyboardKey components are cast to AbstractButton and given the padded
        		// margin; other elements, such as a KeyboardSpace label, are added as they are.
        		if (key_elem instanceof KeyboardKey) {
        			btn = (AbstractButton)comp;
            		btn.setMargin(btn_insets);
        		}
        		row_panel.add(comp);
            }
            // GridBagLayout stores a copy of the constraints, so changing gridy afterwards for the
            // next row leaves this row's placement unchanged.
            grid_bag_layout.setConstraints(row_panel, constraints);
            panel.add(row_panel);
            constraints.gridy++;
        }
        
        return panel;
	}

}
