/*
 * Sends each AWT mouse event to the server as an absolute position, dividing the component
 * coordinates by PixelBufferImage.s_scale. Press, release and wheel events also carry the button
 * array built by the shared MouseButtons, while drags and moves send only a position. After
 * sending, each handler calls the base class, which records the event point in the Point shared
 * with the other delegates.
 */
package com.zenlabex.jp.bmc.p2jrc.mouse;

import com.zenlabex.jp.bmc.p2jrc.mahogany.MessageSender;
import com.zenlabex.jp.bmc.p2jrc.mahogany.PixelBufferImage;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * This delegate's responsibility is to transfer mouse events as an
 * absolute positioning device such as the pointer in windows os.
 */
public class MouseAbsoluteDelegate extends MouseDelegate {
  /**
   * Holds a copy of PixelBufferImage.s_scale that each handler refreshes before it uses the value.
   */
  private double m_scale;
  
  public MouseAbsoluteDelegate(Point point, MouseButtons mouse_btns) {
    // MouseMgr passes the same point and button tracker to every delegate, so state carries across
    // mode switches.
    super(point, mouse_btns);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
   */
  public void mousePressed(MouseEvent e) {
    m_scale = PixelBufferImage.s_scale;
    // The scale is read again on every event, so a change takes effect at the next event; at 1.0
    // the division is skipped. For example, at scale 0.5 a press at x=300 is sent as 300/0.5 =
    // 600, truncated to a short.
    if (m_scale == 1.0)
      MessageSender.buttonStateAtAbsolute((short)e.getX(), (short) e.getY(), m_mouseButtons.mousePressed(e));
    else
      MessageSender.buttonStateAtAbsolute((short)(e.getX()/m_scale), 
                                          (short) (e.getY()/m_scale), 
                                          m_mouseButtons.mousePressed(e));
    
    // Do this after the message is sent.
    super.mousePressed(e);
  }
  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
   */
  public void mouseReleased(MouseEvent e) {
    // mouseReleased clears the released button's bit before the array is built, so the message
    // reports the state after the release.
    m_scale = PixelBufferImage.s_scale;
    if (m_scale == 1.0)
      MessageSender.buttonStateAtAbsolute((short)e.getX(), (short) e.getY(), m_mouseButtons.mouseReleased(e));
    else
      MessageSender.buttonStateAtAbsolute((short)(e.getX()/m_scale), 
                                          (short) (e.getY()/m_scale), 
                                          m_mouseButtons.mouseReleased(e));
    
    // Do this after the message is sent.
    super.mouseReleased(e);
  }
  /* (non-Javadoc)
   * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
   */
  public void mouseDragged(MouseEvent e) {
    m_scale = PixelBufferImage.s_scale;
    if (m_scale == 1.0)
      MessageSender.mouseMove((short)e.getX(), (short) e.getY());
    else
      MessageSender.mouseMove((short)(e.getX()/m_scale), (short) (e.getY()/m_scale));
    
    // The stored position is updated only after the move is sent, the same order as for press and
    // release.
    super.mouseDragged(e);
  }
  /* (non-Javadoc)
   * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
   */
  public void mouseMoved(MouseEvent e) {
    m_scale = PixelBufferImage.s_scale;
    if (m_scale == 1.0)
      MessageSender.mouseMove((short)e.getX(), (short) e.getY());
    else
      MessageSender.mouseMove((short)(e.getX()/m_scale), (short) (e.getY()/m_scale));
    
    super.mouseMoved(e);
  }
  /* (non-Javadoc)
   * @see java.awt.event.MouseWheelListener#mouseWheelMoved(java.awt.event.MouseWheelEvent)
   */
  public void mouseWheelMoved(MouseWheelEvent e) {
    m_scale = PixelBufferImage.s_scale;
    // trackWheelMoved puts the wheel rotation into the third button entry as 64 plus the rotation,
    // so a rotation of -1 is sent as 63.
    if (m_scale == 1.0)
      MessageSender.buttonStateAtAbsolute((short)e.getX(), (short) e.getY(), m_mouseButtons.trackWheelMoved(e));
    else
      MessageSender.buttonStateAtAbsolute((short)(e.getX()/m_scale), 
                                          (short) (e.getY()/m_scale), 
                                          m_mouseButtons.trackWheelMoved(e));
    
    super.mouseWheelMoved(e);
  }

  public byte getId() {
    // MouseMgr.getId reports this value while absolute mode is current.
    return MouseMgr.ABSOLUTE_MOUSE;
  }
}
