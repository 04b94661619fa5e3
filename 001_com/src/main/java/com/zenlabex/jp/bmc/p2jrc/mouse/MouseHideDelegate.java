package com.zenlabex.jp.bmc.p2jrc.mouse;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * Forwards all mouse events to the relative delegate.
 */
public class MouseHideDelegate extends MouseDelegate {
  protected boolean m_canCenterMouse;
  /**
   * Every event goes to the relative delegate. centerMouse is overridden, so centering here
   * runs the relative method rather than the base one.
   */
  protected MouseRelativeDelegate m_relativeDelegate;
  
  public MouseHideDelegate(Point point,
                           MouseButtons mouse_btns,
                           MouseRelativeDelegate relative_delegate) {
    super(point, mouse_btns);
    
    this.m_relativeDelegate = relative_delegate;
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
   */
  public void mousePressed(MouseEvent e) {
    m_relativeDelegate.mousePressed(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
   */
  public void mouseReleased(MouseEvent e) {
    m_relativeDelegate.mouseReleased(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
   */
  public void mouseDragged(MouseEvent e) {
    m_relativeDelegate.mouseDragged(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
   */
  public void mouseMoved(MouseEvent e) {
    m_relativeDelegate.mouseMoved(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseWheelListener#mouseWheelMoved(java.awt.event.MouseWheelEvent)
   */
  public void mouseWheelMoved(MouseWheelEvent e) {
    m_relativeDelegate.mouseWheelMoved(e);
  }

  public void centerMouse() {
    m_relativeDelegate.centerMouse();
  }

  public byte getId() {
    // Hide mode is reported to the server as relative mode with the hide flag set.
    return MouseMgr.HIDE_MOUSE;
  }
}
