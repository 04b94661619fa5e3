package com.zenlabex.jp.bmc.p2jrc.storage;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Glass pane that, while shown, swallows the mouse and keyboard input of its window, so that the
 * window waits for the modeless dialog it opened.
 */
public class WindowBlocker extends JComponent {

  static final long serialVersionUID = 1L;

  public WindowBlocker() {
    addMouseListener(new MouseAdapter() {});
    addMouseMotionListener(new MouseAdapter() {});
    addMouseWheelListener(new MouseAdapter() {});
    addKeyListener(new KeyAdapter() {});
    setFocusTraversalKeysEnabled(false);
  }

  public void block() {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    setVisible(true);
    requestFocusInWindow();
  }

  public void unBlock() {
    setCursor(Cursor.getDefaultCursor());
    setVisible(false);
  }
}
