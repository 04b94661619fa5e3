package com.zenlabex.jp.bmc.p2jrc.mahogany;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Wraps a list's renderer so that no cell is ever drawn selected or focused.
 */
public class DisableListCellSelectionRenderer implements ListCellRenderer {

  protected ListCellRenderer m_renderer;

  public DisableListCellSelectionRenderer(ListCellRenderer renderer) {
    m_renderer = renderer;
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean is_selected, boolean has_focus) {
    return m_renderer.getListCellRendererComponent(list, value, index, false, false);
  }
}
