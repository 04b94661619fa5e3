/*
 * Implements the hide-absolute mouse mode by passing each event unchanged to the absolute delegate
 * given at construction, so scaling, sending and button tracking all happen there.
 */
package com.zenlabex.jp.bmc.p2jrc.mouse;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * Forwards all mouse events to the absolute delegate.
 */
public class MouseHideAbsoluteDelegate extends MouseDelegate {
  /**
   * Must not be null, because every handler calls it without a check.
   */
  protected MouseAbsoluteDelegate m_absoluteDelegate;
  
  public MouseHideAbsoluteDelegate(Point point,
                                   MouseButtons mouse_btns,
                                   MouseAbsoluteDelegate absolute_delegate) {
    // Every handler is overridden, so the base class never calls setPreviousPosition for this
    // delegate; the shared point is updated by the absolute delegate instead.
    super(point, mouse_btns);

    this.m_absoluteDelegate = absolute_delegate;
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
   */
  public void mousePressed(MouseEvent e) {
    // Forwarding the same event object records the press in the MouseButtons that both delegates
    // share.
    m_absoluteDelegate.mousePressed(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
   */
  public void mouseReleased(MouseEvent e) {
    m_absoluteDelegate.mouseReleased(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
   */
  public void mouseDragged(MouseEvent e) {
    m_absoluteDelegate.mouseDragged(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
   */
  public void mouseMoved(MouseEvent e) {
    m_absoluteDelegate.mouseMoved(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseWheelListener#mouseWheelMoved(java.awt.event.MouseWheelEvent)
   */
  public void mouseWheelMoved(MouseWheelEvent e) {
    m_absoluteDelegate.mouseWheelMoved(e);
  }

  public byte getId() {
    // Only the id differs from the absolute delegate's. centerMouse is inherited from the base
    // class and does nothing.
    return MouseMgr.HIDE_ABSOLUTE_MOUSE;
  }
}
