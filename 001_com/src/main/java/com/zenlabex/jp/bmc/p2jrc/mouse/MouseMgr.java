package com.zenlabex.jp.bmc.p2jrc.mouse;

import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mahogany.MessageSender;
import com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * There are four modes of operation for the mouse:
 *  Hide
 *  Absolute
 *  Relative
 *  Hide-Absolute
 */
public final class MouseMgr {
  /**
   * These values match the mouse.mode setting and the ids returned by the delegates.
   */
  public static final byte HIDE_MOUSE   = 0;
  public static final byte ABSOLUTE_MOUSE = 1;
  public static final byte RELATIVE_MOUSE = 2;
  public static final byte HIDE_ABSOLUTE_MOUSE = 3;
  
  /**
   * Created lazily. recycle clears it, so the next getInstance rebuilds everything from the
   * current settings.
   */
  protected static MouseMgr s_mouseMgr = null;
  protected static LogWriter   s_log = new LogWriter(MouseMgr.class.getName());
  
  protected Point m_point;
  protected MouseButtons m_mouseButtons;  
  protected MouseRelativeDelegate m_relativeDelegate;
  protected MouseAbsoluteDelegate m_absoluteDelegate;
  protected MouseHideDelegate   m_hideDelegate;
  protected MouseDelegate m_currentDelegate;
  protected MouseHideAbsoluteDelegate m_hideAbsoluteDelegate;
  protected boolean m_allowMouseSynchOnModeChg;
  
  /**
   * Instantiate the Mouse Manager.
   */
  protected MouseMgr() {
    SettingsResMgr settings = SettingsResMgr.getInstance();
    
    // Starts at INVALID_COORDINATE so the first relative event sends a zero delta.
    m_point = new Point(MouseDelegate.INVALID_COORDINATE, MouseDelegate.INVALID_COORDINATE);
    m_mouseButtons = new MouseButtons();
    // All delegates share one point and one button tracker. The hide delegates wrap these same
    // relative and absolute instances rather than their own copies.
    m_relativeDelegate = new MouseRelativeDelegate(m_point, m_mouseButtons);
    m_absoluteDelegate = new MouseAbsoluteDelegate(m_point, m_mouseButtons);
    m_hideDelegate = new MouseHideDelegate(m_point, m_mouseButtons, m_relativeDelegate);
    m_hideAbsoluteDelegate = new MouseHideAbsoluteDelegate(m_point, m_mouseButtons, m_absoluteDelegate);
    
    // mouse.mode 0 = Hidden
    //          1 = Absolute
    //          2 = Relative
    //          3 = Hidden Absolute
    int mouse_mode = settings.getResourceInt("mouse.mode");
    // Values that are not known fall back to relative mode. Hide mode centers through the delegate
    // it has just selected.
    switch (mouse_mode) {
      case HIDE_MOUSE: {
        useHideMode();
      } break;
      
      case HIDE_ABSOLUTE_MOUSE: {
        useHideAbsoluteMode();
      } break;
      
      case ABSOLUTE_MOUSE: {
        useAbsoluteMode();
      } break;
      
      case RELATIVE_MOUSE:
      default: {
        useRelativeMode();
      }
    }
    
    // Any nonzero setting enables synchronisation on mode change.
    m_allowMouseSynchOnModeChg = (settings.getResourceInt("synch.mouse.mode.chg") != 0);
  }
  
  /**
   * Return the MouseMgr instance.
   * @return MouseMgr
   */
  public static synchronized MouseMgr getInstance() {
    // Synchronized so that concurrent first calls create only one manager.
    if (s_mouseMgr == null)
      s_mouseMgr = new MouseMgr();
    
    return s_mouseMgr;
  }
  
  public static void recycle() {
    synchronized(MouseMgr.class) {
      s_mouseMgr = null;
    }
  }
  
  /**
   * Send the current mouse state to the server.
   */
  public void sendMouseState() {
    SettingsResMgr settings = SettingsResMgr.getInstance();
    
    // The mode comes from the setting, not from the current delegate. A mode chosen through
    // useXMode without updating the setting is not what gets reported.
    int mouse_mode = settings.getResourceInt("mouse.mode");
    // Hide counts as relative and sets the hide flag. Hide-absolute counts as absolute with no
    // hide flag.
    boolean relative_mode = (mouse_mode == RELATIVE_MOUSE) || (mouse_mode == HIDE_MOUSE);
    boolean mouse_hide = mouse_mode == HIDE_MOUSE;
    boolean absolute_mode = (mouse_mode == ABSOLUTE_MOUSE) || (mouse_mode == HIDE_ABSOLUTE_MOUSE);
    
    // Send to the server what the current mouse mode state is
    MessageSender.clientAbsoluteMode(absolute_mode);
    MessageSender.clientRelativeMode(relative_mode, mouse_hide);
  }
  
  /**
   * Use the mouse in Hide Mode.
   */
  public void useHideMode() {
    m_currentDelegate = m_hideDelegate;
    // The delegate must be assigned before centering, because centerMouse acts on
    // m_currentDelegate.
    centerMouse();
  }

  /**
   * Use the mouse in Hide-Absolute Mode.
   */
  public void useHideAbsoluteMode() {
    m_currentDelegate = m_hideAbsoluteDelegate;
  }

  /**
   * Use the mouse in Relative Mode.
   */
  public void useRelativeMode() {
    m_currentDelegate = m_relativeDelegate;
  }
  
  /**
   * Use the mouse in Absolute Mode.
   */
  public void useAbsoluteMode() {
    m_currentDelegate = m_absoluteDelegate;
  }
  
  /**
   * Upon press, delegate the work to the current mode's delegate.
   * @param e MouseEvent
   */
  public void mousePressed(MouseEvent e) {
    // The constructor always selects a delegate, so m_currentDelegate is set before any event
    // arrives.
    m_currentDelegate.mousePressed(e);
  }

  /**
   * Upon release, delegate the work to the current mode's delegate.
   * @param e MouseEvent
   */
  public void mouseReleased(MouseEvent e) {
    m_currentDelegate.mouseReleased(e);
  }
  
  /**
   * Upon drag, delegate the work to the current mode's delegate.
   * @param e MouseEvent
   */
  public void mouseDragged(MouseEvent e) {
    m_currentDelegate.mouseDragged(e);
  }
  
  /**
   * Upon mouse move, delegate the work to the current mode's delegate.
   * @param e MouseEvent
   */
  public void mouseMoved(MouseEvent e) {
    m_currentDelegate.mouseMoved(e);
  }
  
  /**
   * Upon wheel move, delegate the work to the current mode's delegate.
   * @param e MouseWheelEvent
   */
  public void mouseWheelMoved(MouseWheelEvent e) {
    m_currentDelegate.mouseWheelMoved(e);
  }
  
  /**
   * Retrieve the current MouseDelegate id.
   * @return the id for the current MouseDelegate
   */
  public byte getId() {
    return m_currentDelegate.getId();
  }

  /**
   * Return the relative location of the mouse.
   * @return Point
   */
  public Point getLocation() {
    // Returns the shared point itself. Changing it changes the previous position every delegate
    // uses.
    return m_point;
  }

  /**
   * Move the mouse to the center of the window/applet.
   */
  public void centerMouse() {
    m_currentDelegate.centerMouse();
  }
  
  /**
   * Return the Mouse Buttons instance.
   * @return MouseButtons
   */
  public MouseButtons getMouseButtons() {
    return m_mouseButtons;
  }
  
  /**
   * Set the Mouse Location to the given x & y.
   * @param x value of the x coordinate
   * @param y value of the y coordinate
   */
  public void setLocation(int x, int y) {
    try {
      // Moves the shared point that relative deltas are measured from.
      m_point.setLocation(x, y);
    } catch (Exception e) {
      if (s_log.isErrorLoggingEnabled())
        s_log.error(e);
    }
  }

  /**
   * @return the allowMouseSynchOnModeChg
   */
  public boolean isAllowMouseSynchOnModeChg() {
    return m_allowMouseSynchOnModeChg;
  }

  /**
   * @param allow_mouse_synch_on_mode_chg the allowMouseSynchOnModeChg to set
   */
  public void setAllowMouseSynchOnModeChg(boolean allow_mouse_synch_on_mode_chg) {
    this.m_allowMouseSynchOnModeChg = allow_mouse_synch_on_mode_chg;
  }
}
