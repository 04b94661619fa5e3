package com.zenlabex.jp.bmc.p2jrc.mouse;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * Base for the per-mode strategies. MouseMgr gives every delegate the same Point and MouseButtons,
 * so position and pressed buttons carry over when the mode changes.
 */
public abstract class MouseDelegate {
  /**
   * Used to test for initial state of the delegate.
   */
  public static final int INVALID_COORDINATE = -1;
  
  protected Point m_point;
  protected MouseButtons m_mouseButtons;
  
  public MouseDelegate(Point point, MouseButtons mouse_btns) {
    this.m_point = point;
    this.m_mouseButtons = mouse_btns;
  }
  
  protected void setPreviousPosition(MouseEvent e) {
    // Updates the shared point in place with the raw event coordinates, so every holder of the
    // point sees the new value.
    m_point.setLocation(e.getPoint());
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
   */
  public void mousePressed(MouseEvent e) {
    setPreviousPosition(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
   */
  public void mouseReleased(MouseEvent e) {
    setPreviousPosition(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
   */
  public void mouseDragged(MouseEvent e) {
    setPreviousPosition(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
   */
  public void mouseMoved(MouseEvent e) {
    setPreviousPosition(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseWheelListener#mouseWheelMoved(java.awt.event.MouseWheelEvent)
   */
  public void mouseWheelMoved(MouseWheelEvent e) {
    setPreviousPosition(e);
  }

  /**
   * Returns the MouseMgr mode constant that identifies this delegate.
   */
  public abstract byte getId();

  /**
   * Move the mouse to the center of the Jrc display.
   */
  public void centerMouse() {
  }

}
