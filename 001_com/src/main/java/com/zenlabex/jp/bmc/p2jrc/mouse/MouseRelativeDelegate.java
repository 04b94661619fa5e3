package com.zenlabex.jp.bmc.p2jrc.mouse;

import com.zenlabex.jp.bmc.p2jrc.mahogany.MessageSender;
import com.zenlabex.jp.bmc.p2jrc.mahogany.PixelBufferImage;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * Transfers mouse events as movements relative to the previous position.
 */
public class MouseRelativeDelegate extends MouseDelegate {
  /**
   * When false, the next event is not sent and only turns sending back on. Its position is still
   * recorded.
   */
  protected boolean m_canSendMouseMessages = true;
  private double m_scale;
  
  public MouseRelativeDelegate(Point point, MouseButtons mouse_btns) {
    super(point, mouse_btns);
  }
  
  /**
   * The delta is current minus previous position. Each coordinate is scaled and truncated before
   * subtracting, so deltas sum to the true scaled distance. With scale 1.5, moving from 10 to 13
   * gives 8 - 6 = 2. The result wraps if it exceeds the short range.
   */
  protected short getRelativeX(MouseEvent e) {
    short pos = 0;
    m_scale = PixelBufferImage.s_scale;
    // Returns 0 until a real previous position exists.
    if (m_point.x > MouseDelegate.INVALID_COORDINATE) {
      if (m_scale == 1.0)
        pos = (short) (e.getX() - m_point.x);
      else
        pos = (short) ((int) (e.getX()/m_scale) - (int) (m_point.x/m_scale));
    }
    
    return pos;
  }

  protected short getRelativeY(MouseEvent e) {
    short pos = 0;
    m_scale = PixelBufferImage.s_scale;
    if (m_point.y > MouseDelegate.INVALID_COORDINATE) {
      if (m_scale == 1.0)
        pos = (short) (e.getY() - m_point.y);
      else
        pos = (short) ((int) (e.getY()/m_scale) - (int) (m_point.y/m_scale));
    }
    
    return pos;
  }

  /**
   * Allow mouse messages to be sent again.
   */
  protected void cleanupMouseMessage() {
    m_canSendMouseMessages = true;
  }
  
  /**
   * Support for this mode does not support centering the mouse. 
   */
  public void centerMouse() {
    // Centering is not done in this mode. It only allows mouse messages again.
    cleanupMouseMessage();
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
   */
  public void mousePressed(MouseEvent e) {
    // Deltas must be taken against the old point, which the super call replaces.
    if (m_canSendMouseMessages)
      MessageSender.buttonStateAtRelative(getRelativeX(e), getRelativeY(e), m_mouseButtons.mousePressed(e));
    else
      cleanupMouseMessage();
    
    // Do this after the message is sent.
    super.mousePressed(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
   */
  public void mouseReleased(MouseEvent e) {
    if (m_canSendMouseMessages)
      MessageSender.buttonStateAtRelative(getRelativeX(e), getRelativeY(e), m_mouseButtons.mouseReleased(e));
    else
      cleanupMouseMessage();
    
    // Do this after the message is sent.
    super.mouseReleased(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
   */
  public void mouseDragged(MouseEvent e) {
    if (m_canSendMouseMessages)
      MessageSender.mouseMove(getRelativeX(e), getRelativeY(e));
    else
      cleanupMouseMessage();
    
    // Do this after the message is sent.
    super.mouseDragged(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
   */
  public void mouseMoved(MouseEvent e) {
    if (m_canSendMouseMessages)
      MessageSender.mouseMove(getRelativeX(e), getRelativeY(e));
    else
      cleanupMouseMessage();

    // Do this after the message is sent.
    super.mouseMoved(e);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseWheelListener#mouseWheelMoved(java.awt.event.MouseWheelEvent)
   */
  public void mouseWheelMoved(MouseWheelEvent e) {
    // The wheel is sent with the current motion delta, with the wheel position in the
    // middle-button slot.
    if (m_canSendMouseMessages)
      MessageSender.buttonStateAtRelative(getRelativeX(e), getRelativeY(e), m_mouseButtons.trackWheelMoved(e));
    else
      cleanupMouseMessage();

    // Do this after the message is sent.
    super.mouseWheelMoved(e);
  }

  public byte getId() {
    return MouseMgr.RELATIVE_MOUSE;
  }
}
