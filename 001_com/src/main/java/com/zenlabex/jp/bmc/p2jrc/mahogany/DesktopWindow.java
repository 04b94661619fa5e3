package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.buffer.Buffers;
import com.zenlabex.jp.bmc.p2jrc.graphics.DecodedMouseCursor;
import com.zenlabex.jp.bmc.p2jrc.graphics.GraphicsMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.RectanglePool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Attribute;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.BiltType;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ButtonState;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Palette;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Region;
import com.zenlabex.jp.bmc.p2jrc.mouse.MouseMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.SettingsResMgr;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;

import javax.swing.JLabel;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * <p>DesktopWindow <code>Class</code>.</p> 
 * <p>Client will display KVM server screen and forward mouse&keyboard input to server, 
 * also provide other commands to server.</p>
 * <p>This subclass of JLabel is the desktop on which the session will be drawn. It has 
 * methods for updating the session image.</p>
 */
public class DesktopWindow extends JLabel implements Scrollable, KeyListener, MouseListener, 
											                 MouseMotionListener, MouseWheelListener {
	// Serialization id.
	static final long serialVersionUID = 2716108028592125235L;	
	static LogWriter vlog = new LogWriter(DesktopWindow.class.getName());
	
	/** Mouse x coordinate below which the mouse position is synchronized. */
	public static final int SYNCH_X_VAL = 4;
	/** Mouse y coordinate below which the mouse position is synchronized. */
	public static final int SYNCH_Y_VAL = 4;	
	/** Folder where the hidden cursor image resides. */
	public static final String KEYBOARD_DIR = "keyboard/";
	/** The name of the id of the hidden cursor. */
	public static final String HIDDEN_CURSOR = "hiddenCursor";
	/** The name of the hidden cursor image file. */
	public static final String HIDDEN_IMAGE = "blank_10x10.gif";
	
	protected MouseMgr m_mouseMgr;
	protected ViewportFrame m_viewport;
	protected MasterThread m_masterThread;
	protected CConn cc;
	protected PixelBufferImage im;
	protected boolean invalidRect;
	protected int invalidLeft, invalidRight, invalidTop, invalidBottom;
	protected boolean m_isBlinking, m_isCursorBlinking;
	/**
	 * Counts the blink sources now active: text attributes and the text cursor, so it ranges 0 to
	 * 2. The blinking thread is stopped only when the count drops below 1.
	 */
	protected int m_blinkCount;
	private boolean m_isKeyboardMouseMoved;
	private boolean m_isOutOfRangeMode;	

	
	/**
	 * Creates the desktop for the given connection.
	 */
	public DesktopWindow(CConn cc_) {
		cc = cc_;

		if(vlog.isDebugLoggingEnabled()) {
			vlog.debug("DesktopWindow - constructor.");
		}
		// Turns off focus traversal keys so that Tab reaches keyPressed and is sent to the server
		// instead of moving focus.
		setFocusTraversalKeysEnabled(false);
	    setAutoscrolls(true);
	    m_masterThread = null;
		m_viewport = null;
		invalidRect = false;
		m_isBlinking = false;
		m_isCursorBlinking = false;
		m_blinkCount = 0;

		im = new PixelBufferImage(cc.width, cc.height, this);
		m_mouseMgr = MouseMgr.getInstance();
		
	    GraphicsMgr graphicsMgr = GraphicsMgr.getInstance();
		graphicsMgr.setDesktop(this, im, cc);

	    addKeyListener(this);
	    addMouseListener(this);
	    addMouseMotionListener(this);
	    addMouseWheelListener(this);
	    
	    m_isKeyboardMouseMoved = false;
	    m_isOutOfRangeMode = false;

	    toggleMouse();
	}


	/**
	 * Requests the current keyboard indicator state from the kvm.
	 */
	public void initDesktop() {
		MessageSender.requestKeyIndicators();		
	}	

	
	/**
	 * Returns the CConn object that this object belongs to.
	 */
	public CConn getCConn() { 
		return cc;
	}	

	/**
	 * Sets the current viewport for this object.
	 */
	public void setViewport(ViewportFrame viewport) {
		// A null viewport is ignored, so the current one is kept.
		if (viewport != null) {
			m_viewport = viewport;
		}
	}	

	/**
	 * Removes this object from listening to key and mouse events (prior to cleaning up).
	 */
	public void recycle() {
		// Removes the listeners added in the constructor.
		removeKeyListener( this );
		removeMouseListener( this );
		removeMouseMotionListener( this );
		removeMouseWheelListener( this );
	}

	
	/**
	 * Increments the frame counter of the current connection.
	 */
	public void incrementFrameCounter(int frames, int lines) {
		cc.incrementFrameCounter(frames, lines);
	}	
		
	/**
	 * Sends a mouse button state message to kvm. Intended to be used by mouse manager.
	 */
	public void sendMouseState() {
		if (!cc.viewer.viewOnly.getValue()) {  
			// Don't send mouse messages if the desktop is set to view only.
			MouseMgr mouseMgr = MouseMgr.getInstance();
			mouseMgr.sendMouseState();
		}
	}	
	
	/**
	 * Updates the window cursor for the current mouse mode.
	 */
	public void toggleMouse() {
		// The cursor is changed later on the event dispatch thread; the constructor relies on this
		// too.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {		
				setWinCursor();
			}
		});
	}	
	
	/**
	 * Used to determine if the desktop socket connection is only for storage requests.
	 */
	protected boolean isStorageOnly() {
		// Storage only session if all message type capabilities are disabled except storage.
		return (!cc.isKeyboardEnabled() && !cc.isVideoEnabled() && !cc.isMouseEnabled() && cc.isStorageEnabled());		 
	}

	
	/**
	 * Sets the window size.
	 */
	protected void setWinSize() {
		// All drawing and state changes lock DesktopWindow.class, a single lock shared by every
		// instance.
		synchronized(DesktopWindow.class) {
			if (vlog.isDebugLoggingEnabled()) {
				vlog.debug("DesktopWindow.setWinSize() called");
			}
			int w,h;
			w=cc.width;
			h=cc.height;
			
			setSize(w, h);
			setPreferredSize(new Dimension(w,h));
			revalidate();

			im.resize(w,h,  this);
			
			if (cc.viewport != null) {
				// Packs the frame again so it fits the new desktop size.
				cc.viewport.pack();
			}
			
			// getGraphics returns null while the label is not displayable; in that case the image
			// is left for the next paint.
			Graphics g = getGraphics();

			if (g != null) {
				g.drawImage(im.image, 0, 0, null);
			}
		}	
	}		
	
	/**
	 * Sets the window size for a new VESA mode and requests a full screen update.
	 */
	protected void setVesaWinSize() {
		setWinSize();

		Region[] regions = new Region[1];
		// Asks the server to resend the whole screen after the mode change. The sizes are cast to
		// short, so values above 32767 wrap.
		regions[0] = Region.getInstance((short)0, (short)0, (short)im.getScreenFormat().getScreenWidth(), (short)im.getScreenFormat().getScreenHeight());
		MessageSender.invalidate(regions);
		// The region goes back to its pool right after the invalidate message.
		regions[0].recycle();
		blinkingText(m_isBlinking);
	}
	
	/**
	 * Hides the window's cursor in mouse modes 0 and 3, otherwise uses the default cursor.
	 */
	protected void setWinCursor() {
		SettingsResMgr settings = SettingsResMgr.getInstance();
		int mouseMode = settings.getResourceInt("mouse.mode");
		
		// Modes 0 and 3 hide the local pointer by using a blank image as the cursor.
		if (mouseMode == 0 || mouseMode == 3) {  
			StringBuffer imgPath = StringBufferPool.getInstance(KEYBOARD_DIR);
			Helper.makeRelativePath(imgPath);
			imgPath.append(HIDDEN_IMAGE);			
			Toolkit toolkit = Helper.getToolkit();	
			Image imgCursor = Helper.getIcon(imgPath).getImage();
			Cursor c = toolkit.createCustomCursor(imgCursor, new Point(0, 0), HIDDEN_CURSOR);
			setCursor(c);
			// The path buffer goes back to its pool once the cursor has been made.
			StringBufferPool.recycle(imgPath);
		}
		else {
			setCursor(Cursor.getDefaultCursor());
		}		
	}


	/**
	 * Resizes the window.
	 */
	public void resize() {
		// The lock only covers queueing the task; setWinSize takes the lock again when it runs on
		// the event thread.
		synchronized(DesktopWindow.class) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {					
					setWinSize();					
				}
			});
		}
	}

	
	/**
	 * Resize the vesa window.
	 */
	public void vesaResize() {
		synchronized(DesktopWindow.class) {
			// Socket reading is turned off before the resize is queued; this method does not turn
			// it back on.
			cc.setSocketReadable(false);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {				
					setVesaWinSize();
				}
			});
		}
	}

	
	/**
	 * Repaints the pending invalid region, if any.
	 */
	final void drawInvalidRect() {
		if (!invalidRect) 
			return;
		int x = invalidLeft, w = invalidRight-x,
			    y = invalidTop, h = invalidBottom-y;
		// The flag is cleared before repainting, so the next invalidate call starts a fresh region
		// instead of growing this one.
		invalidRect = false;
		synchronized(DesktopWindow.class) {
			repaint(x, y, w, h);
		}
	}

	
	/**
	 * Adds the given area to the pending invalid region.
	 */
	public final void invalidate(int x, int y, int w, int h) {
		// Grows the pending region to the union of itself and this area; invalidRight and
		// invalidBottom are exclusive edges (x+w, y+h).
		if (invalidRect) {
			if (x < invalidLeft) invalidLeft = x;
			if (x+w > invalidRight) invalidRight = x+w;
			if (y < invalidTop) invalidTop = y;
			if (y+h > invalidBottom) invalidBottom = y+h;
		} else {
			// Start a new invalid region.
			invalidLeft = x;
			invalidRight = x + w;
			invalidTop = y;
			invalidBottom = y + h;
			invalidRect = true;
		}

		// Repaint at once when the pending area grows large.
		if ((invalidRight-invalidLeft) * (invalidBottom-invalidTop) > 100000) {
			drawInvalidRect();
		}
	}

	
    /**
     * Repaints the pending invalid region.
     */
    public void endRect() {
        drawInvalidRect();
    }

    
    /**
     * Sets text mode.
     */
    public void setTextMode(short mode) {
		synchronized(DesktopWindow.class) {	
			im.setTextMode(mode);
		}
    }

	
	/**
	 * Gets the preferred scrollabe viewport size of current desktop image.
	 */
	public Dimension getPreferredSize() {
		// At any scale other than 1 the scaled image size is reported, so the scroll pane sizes
		// its scrollbars to it.
		synchronized(DesktopWindow.class) {
			if (im.getScale() == 1.0f) {
				return new Dimension(im.width(), im.height());
			}
			else {
				return new Dimension(im.new_width(), im.new_height());
			}
		}
	}

	
	/**
	 * Gets the minimum scrollabe viewport size of current desktop image.
	 */
	public Dimension getMinimumSize() {
		synchronized(DesktopWindow.class) {
			if (im.getScale() == 1.0f) {
				return new Dimension(im.width(), im.height());
			}
			else {
				return new Dimension(im.new_width(), im.new_height());
			}
		}
	}

	
	/**
	 * Overrides the update method of swing component.
	 */  
	public void update(Graphics g) {}

	
	/**
	 * Paints graphics to desktop.
	 */
	public void paint(Graphics g) {
		synchronized(DesktopWindow.class) {
			// A screen mode of -1 means there is no image to show, so the label paints itself with
			// a black background.
			if (im != null && im.getScreenMode() != -1) {
				Rectangle redrawRect = RectanglePool.getInstance();
				g.getClipBounds(redrawRect);
				try {
					// At scale 1 only the clip rectangle is copied. Below 1 the image is drawn
					// from the unscaled size, above 1 from the scaled size.
					if (im.getScale() == 1.0f) {
						im.put(redrawRect.x, redrawRect.y, redrawRect.width, redrawRect.height, g);
					}
					else if (im.getScale() < 1.0f) {
						im.put(0, 0, im.width(), im.height(), g);
					}
					else {
						im.put(0, 0, im.new_width(), im.new_height(), g);
					}		
					RectanglePool.recycle(redrawRect);
				}
				catch(Exception e) {
					RectanglePool.recycle(redrawRect);
				}
			}
			else {
				setBackground(Color.BLACK);
				setForeground(Color.WHITE);
				super.paint(g);
			}
		}
	}

	
	/**
	 * Moves scrollbar when mouse is draged.
	 */
	public void mouseDragged(MouseEvent e) {
		synchronized(DesktopWindow.class) {
			if (cc.state() != 1 || !cc.isMouseEnabled()) {
				return;
			}
			
			// Scrolling a 1x1 rectangle at the pointer makes the view autoscroll while dragging.
			Rectangle r = new Rectangle(e.getX(), e.getY(), 1, 1);
			scrollRectToVisible(r);
			
			// Notify mouseMoved to move mouse.
			mouseMoved(e);
			m_isKeyboardMouseMoved = true;
		}	
	}

	
	/**
	 * Uses mouse movement to move mouse.
	 */
	public void mouseMoved(MouseEvent e) {
		synchronized(DesktopWindow.class) {
			// Input events are ignored unless cc.state() is 1.
			if (cc.state() != 1) {
				return;
			}

			// The timeout is refreshed before the mouse-enabled check, so activity counts even
			// when mouse input is off.
			cc.updateTimeoutThread();
			if(!cc.isMouseEnabled()) {
				return;
			}
			
			if(!cc.viewer.viewOnly.getValue()) {  
				// Don't send mouse messages if the desktop is set to view only.
				if ((e.getX() < SYNCH_X_VAL) && (e.getY() < SYNCH_Y_VAL)) {
					synchMouse(e.getX(), e.getY());
				}
		
				if(e.getID() == MouseEvent.MOUSE_MOVED) {
					m_mouseMgr.mouseMoved(e);
				}
				else {
					m_mouseMgr.mouseDragged(e);
				}				
			}	
			m_isKeyboardMouseMoved = true;
		}
	}	
	
	/**
	 * Wheel mouse movement.
	 */
	public void mouseWheelMoved(MouseWheelEvent event) {
		synchronized (DesktopWindow.class) {
			if (cc.state() != 1) {
				return;
			} 
			cc.updateTimeoutThread();
			if (!cc.isMouseEnabled()) {
				return;
			}
			if (!cc.viewer.viewOnly.getValue()) { // Don't send mouse messages if the desktop is set to view only.
				m_mouseMgr.mouseWheelMoved(event);
			}
			m_isKeyboardMouseMoved = true;
		}	
	}

	
	/**
	 * Mouse is clicked; only records input activity.
	 */
	public void mouseClicked(MouseEvent e) {
		// Only records activity; the flag is read by isKeyboardMouseMoved and reset by
		// clearKeyboardMouseMoved.
		m_isKeyboardMouseMoved = true;
	}

	
	/**
	 * Bring mouse into sync with most recent updated values when the
	 * mouse is entered in window.
	 */
	public void mouseEntered(MouseEvent e) {
		if ( m_viewport != null ) {
			m_viewport.onMouseSync();
		}
		m_isKeyboardMouseMoved = true;
	}

	
	/**
	 * Mouse is exited from window; only records input activity.
	 */
	public void mouseExited(MouseEvent e) {
		m_isKeyboardMouseMoved = true;
	}

	
	/**
	 * Sends a mouse button state message to kvm.
	 */
	public void mousePressed(MouseEvent e) {
		synchronized(DesktopWindow.class) {
			if (cc.state() != 1) {
				return;
			}

			cc.updateTimeoutThread();
			if(!cc.isMouseEnabled()) {
				return;
			}
		
			if(!cc.viewer.viewOnly.getValue()) {  
				// Don't send mouse messages if the desktop is set to view only.
				m_mouseMgr.mousePressed(e);
			}			
			m_isKeyboardMouseMoved = true;
		}	
	}

	
	/**
	 * Sends a mouse button state message to kvm.
	 */
	public void mouseReleased(MouseEvent e) {
		synchronized(DesktopWindow.class) {
			if (cc.state() != 1) {
				return;
			}

			cc.updateTimeoutThread();
			if(!cc.isMouseEnabled()) {
				return;
			}
		
			if(!cc.viewer.viewOnly.getValue()) { // Don't send mouse messages if the desktop is set to view only.
				m_mouseMgr.mouseReleased(e);
			}
			m_isKeyboardMouseMoved = true;
		}	
	}
	
	
	/**
	 * Key is pressed.
	 */
	public void keyPressed(KeyEvent event) {
		if (vlog.isDebugLoggingEnabled()) {
			vlog.debug("keyPressed - Key pressed.");
		}
		synchronized(DesktopWindow.class) {
			if (cc.state() != 1){
				return;
			}
			
			cc.updateTimeoutThread();
			if(!cc.isKeyboardEnabled()) {
				return;
			}
			
			if(!cc.viewer.viewOnly.getValue()) {
				// Don't send keyboard messages if the desktop
				// is set to view only.
                cc.onKeyPressed( event );
			}
			m_isKeyboardMouseMoved = true;
		}
	}
		
	
	/**
	 * Key is released.
	 */
	public void keyReleased(KeyEvent event) {
		if (vlog.isDebugLoggingEnabled()) {
			vlog.debug("keyReleased - Key released.");
		}
		synchronized(DesktopWindow.class) {
			if (cc.state() != 1) {
				return;
			}       					
			cc.updateTimeoutThread();
																		
			// Ctrl+Alt+0 releases the mouse trap.
			if (event.getKeyCode() == KeyEvent.VK_0 && event.isControlDown() && event.isAltDown()) {
				if( unsetMouseTrap() ) {
					return;
				}
			}
			
			if(!cc.isKeyboardEnabled()) {
				return;
			}
			
			if(!cc.viewer.viewOnly.getValue()) {
				// Don't send keyboard messages if the desktop
				// is set to view only.
                cc.onKeyReleased(event);
			}
			m_isKeyboardMouseMoved = true;
		}	
	}
	
	
	/**
	 * Key is typed.
	 */
	public void keyTyped(KeyEvent event) {
		if (vlog.isDebugLoggingEnabled()) {
			vlog.debug("keyTyped - Key typed.");
		}
		synchronized(DesktopWindow.class) {
			if (cc.state() != 1) {
				return;
			} 
			cc.updateTimeoutThread();
			if(!cc.isKeyboardEnabled()) {
				return;
			}	
			if(!cc.viewer.viewOnly.getValue()) {
				// Don't send keyboard messages if the desktop
				// is set to view only.
                cc.onKeyTyped(event);
			}			
			m_isKeyboardMouseMoved = true;
		}
	}


	/**
	 * Switches from mouse mode 0 to relative mode and saves the setting.
	 */
	public boolean unsetMouseTrap() {
		boolean unSetStatus = false;		
		MouseMgr mouseMgr = MouseMgr.getInstance();
		
		// Acts only when the mouse manager id is 0. The new mode is written to the settings so it
		// is kept, and true is returned only when the switch happened.
		if (mouseMgr.getId() == 0) {
			if (vlog.isDebugLoggingEnabled()) {
				vlog.debug("Undoing mouse trap");
			}
			mouseMgr.useRelativeMode();	
			SettingsResMgr settings = SettingsResMgr.getInstance();
			settings.setResourceValue("mouse.mode", (short) mouseMgr.getId());
			settings.writeResource();
			cc.toggleMouseEscape(); 
			cc.synchMouse();
			unSetStatus = true;
		}		 
			
		return unSetStatus;
	}
		
		
	/**
	 * Sync mouse.
	 */
	public void synchMouse(int x, int y) {
		if(!cc.isMouseEnabled()) {
			return;
		}
		
		if (cc.viewer.viewOnly.getValue()) {  // don't send mouse messages if the desktop is set to view only
			return;
		}

		// Sends the absolute position with three default button states.
		ButtonState[] btns = new ButtonState[3];
		for (int iter = 0; iter < btns.length; iter++) {
			btns[iter] = ButtonState.getInstance();
		}
		MessageSender.buttonStateAtAbsolute((short)x, (short)y, btns);					
	}


	/**
	 * Sets the vesa mode.
	 */
	public void setVesaMode(short mode_number, short bpp, short width, short height) {
		synchronized(DesktopWindow.class) {
			// A mode number of 0xffff marks the mode as invalid; any other value marks it as
			// valid.
			if (mode_number != GraphicsMgr.INVALID_VESA_MODE) {
				cc.setValidVesaMode(true);
			}
			else {
				cc.setValidVesaMode(false);
			}
			
			// Mode 325 enters out-of-range mode. The GUI is toggled only when the mode enters or
			// leaves it, not on every mode change.
			if (!m_isOutOfRangeMode) {
				if (mode_number == BiltType.OUT_OF_RAMGE_MODE) {
					m_isOutOfRangeMode = true;
					cc.viewport.toggleGUI(true);
				}
			}
			else {
				if (mode_number != BiltType.OUT_OF_RAMGE_MODE) {
					m_isOutOfRangeMode = false;
					cc.viewport.toggleGUI(true);
				}
			}
			
			Runnable r = new Runnable() {
				public void run() {
					cc.viewport.sp.getHorizontalScrollBar().setValue(0);
					cc.viewport.sp.getVerticalScrollBar().setValue(0);
				}
			};
			dispatchGuiEvent(r);

			// cc.width and cc.height must be set before vesaResize, because setWinSize reads them
			// when it runs on the event thread.
			cc.width = width;
			cc.height = height;
			cc.setStandbyPower(false);
									
			im.setVesaMode(mode_number, bpp, width, height);
			vesaResize();
			
			if (mode_number != (short)0XFFFF) {
				MouseMgr mouseMgr = MouseMgr.getInstance();
				if (mouseMgr.isAllowMouseSynchOnModeChg()) {
					try {
						cc.viewport.onMouseSync();
					}
					catch(Exception e)	{
						if(vlog.isDebugLoggingEnabled()) {
							vlog.debug("DesktopWindow.setVesaMode() = "+e.getMessage());
						}
					}			
				}
			}
		}		
	}	
		
		
	/**
	 * Sets the text attribute color palette.
	 */
	public void setPalette(Palette[] palette, Attribute[] attributes, short palette_size, short attr_size) {	
		synchronized(DesktopWindow.class) {
			if (im.setPalette(palette, attributes, palette_size, attr_size)) {	
				// Only a changed palette in a mode below 15 bpp leads to a full-screen repaint.
				if (im.getScreenFormat().getBpp() < 15) {
					if (im.getScale() == 1.0f) {
						invalidate(0, 0, im.getScreenFormat().getScreenWidthPixel(), im.getScreenFormat().getScreenHeightPixel());
					}
					else {
						// Scaled screen size: 640 pixels at scale 0.75 gives 480.
						int new_w = (int)Math.round(im.getScreenFormat().getScreenWidthPixel()*im.getScale());
						int new_h = (int)Math.round(im.getScreenFormat().getScreenHeightPixel()*im.getScale());
						invalidate(0, 0, new_w, new_h);
					}
					endRect();
				}
			}
		}
	}

	
	/**
	 * Loads the master thread.
	 */
	public void loadMasterThread() {
		// The master thread is looked up once and then reused.
		if (m_masterThread == null) {
			m_masterThread = cc.getMasterThread();
		}
	}
	

	/**
	 * Sets the text cursor.
	 */
	public void setTextCursor(int cursor_x, int cursor_y, int start_line, int stop_line) {
		synchronized(DesktopWindow.class) {
			// Ignores cursor positions outside the text screen and stop lines at or beyond the
			// font height, unless start and stop are equal.
			if (cursor_x < im.getScreenFormat().getScreenWidth() && cursor_y < im.getScreenFormat().getScreenHeight() && 
				(start_line == stop_line || stop_line < im.getScreenFormat().getFontHeight())) {
				int font_width, font_height, x, y, new_font_width, new_font_height;
				
				// The count changes only when cursor blinking turns on or off, so repeated calls
				// with the same lines keep it balanced with the one in blinkingText.
				if (m_isCursorBlinking == false && start_line != stop_line) {
					m_blinkCount++;
				}
				else if (m_isCursorBlinking == true && start_line == stop_line) {
					m_blinkCount--;
				}
				// The cursor blinks only when its start and stop lines differ.
				m_isCursorBlinking = (start_line != stop_line) ? true : false;
			
				// The old cursor cell is cleared before the new position is set, so it gets
				// redrawn without the cursor.
				im.clearPrevTextCursor(this);
			
				im.setTextCursor(cursor_x, cursor_y, start_line, stop_line);
			
				font_width = im.getScreenFormat().getFontWidth();
				font_height = im.getScreenFormat().getFontHeight();
			
				// Converts the character cell to pixels: column 10 with an 8-pixel font gives x =
				// 80.
				x = cursor_x*font_width;
				y = cursor_y*font_height;
				if (im.getScale() == 1.0f) {
					invalidate(x, y, font_width, font_height);		
				}
				else {
					// The cell position and size are both scaled: an 8-pixel font at scale 1.5 gives 12.
					x = (int)Math.round(x*im.getScale());
					y = (int)Math.round(y*im.getScale());
					new_font_width = (int)Math.round(font_width*im.getScale());
					new_font_height = (int)Math.round(font_height*im.getScale());		
					invalidate(x, y, new_font_width, new_font_height);
				}
				endRect();
			
				loadMasterThread();
				if (im.isInTextMode()) {
					if (m_isCursorBlinking) {
						if (!m_masterThread.isRunningBlinkingText()) {
							m_masterThread.setRunningBlinkingText(true);
						}
					}
					else {
						if (m_blinkCount < 1 && m_masterThread.isRunningBlinkingText()) {
							m_masterThread.setRunningBlinkingText(false);
						}						
					}
				}
				else {
					if (m_masterThread.isRunningBlinkingText()) {
						m_masterThread.setRunningBlinkingText(false);						
					}
				}
			}
		}	
	}

	
	/**
	 * Sets blinking text in attribute.
	 */
	public void blinkingText(boolean is_blinking) {
		synchronized(DesktopWindow.class) {
			// Like setTextCursor, the count moves only on a change of state, so calling this twice
			// with the same value changes it once.
			if (is_blinking && !m_isBlinking) {
				m_blinkCount++;
			}
			else if (!is_blinking && m_isBlinking) {			
				m_blinkCount--;
			}
			m_isBlinking = is_blinking;
		
			im.setBlinking(m_isBlinking);
		
			loadMasterThread();
			if (im.isInTextMode()) {
				if (m_isBlinking) {
					if (!m_masterThread.isRunningBlinkingText()) {
						m_masterThread.setRunningBlinkingText(true);
					}
				}
				else {
					if (m_blinkCount < 1 && m_masterThread.isRunningBlinkingText()) {
						m_masterThread.setRunningBlinkingText(false);
					}	
				}
			}
			else {
				if (m_masterThread.isRunningBlinkingText()) {
					m_masterThread.setRunningBlinkingText(false);
				}
			}
		}
	}
	
	
	/**
	 * Used to synchronize graphics state with java image state. 
	 * Syncs front and back buffers. 
	 */
	public void dbeSwap(boolean is_enabled, int primary_offset, int secondary_offset) {
		synchronized(DesktopWindow.class) {
			im.dbeSwap(is_enabled, primary_offset, secondary_offset);		
		}
	}


	/**
	 * 4 bit bpp color index changed.
	 */
	public void onSetBPP4ColorIndex( int col_index ) {
		synchronized( DesktopWindow.class ) {
    		// An unchanged index is skipped, which avoids a full-screen repaint.
    		if ( col_index != im.getColorIndex() ) {
    			im.onSetBPP4ColorIndex(col_index);
    			if (im.getScale() == 1.0f) {
					invalidate( 0, 0, im.getScreenFormat().getScreenWidthPixel(), im.getScreenFormat().getScreenHeightPixel() );
    			}
				else {
					int new_w = (int)Math.round(im.getScreenFormat().getScreenWidthPixel()*im.getScale());
					int new_h = (int)Math.round(im.getScreenFormat().getScreenHeightPixel()*im.getScale());
					invalidate(0, 0, new_w, new_h);
				}
          		endRect();
    		}
    	}
	}

		
	/**
	 * Sets a custom matrox cursor settings.
	 */
	public void matroxGraphicsCursor(byte[] control, byte[][] data, byte mode) {
		SettingsResMgr settings = SettingsResMgr.getInstance();
		int mouseMode = settings.getResourceInt("mouse.mode");
		
		// In mouse mode 0 the cursor image from the server is ignored and the hidden cursor is
		// restored.
		if (mouseMode == 0) {  // In mouse mode 0 the cursor is set through setWinCursor.	
			toggleMouse();
			return;
		}

		// Modes 1 to 4 carry a custom cursor image.
		if (mode >= 1 && mode <= 4) {
			DecodedMouseCursor mouseCursor = DecodedMouseCursor.getInstance(control, data, mode);						
			
			// Creation of color model for custom cursor.
			IndexColorModel clrModel = new IndexColorModel(8, 17, mouseCursor.getReds(), mouseCursor.getGreens(), mouseCursor.getBlues(), 16);			
			// A 64x64 cursor image with 64 pixels per scan line.
			MemoryImageSource memryImage = new MemoryImageSource(64, 64, clrModel, mouseCursor.GetColorPositionInfoArray(), 0, 64);	
			mouseCursor.recycle();
			Image img = createImage(memryImage);		
			
			Toolkit toolkit = Helper.getToolkit();
			Point hotspot = new Point(10, 10);
			
			Cursor c = toolkit.createCustomCursor(img, hotspot, "custom0");
			setCursor(c);					
		}
		else {
			setCursor(Cursor.getDefaultCursor());
		}			
	}

	
	/**
	 * Toggles the blink state of blinking text and repaints the screen.
	 */
	public void toggleBlinkingText() {
		synchronized(DesktopWindow.class) {		
			if (!m_masterThread.isRunning()) {
				return;
			}	
			// Flips the blink phase, then rebuilds the pixels for the whole screen from the
			// attributes before repainting it.
			im.toggleBlinkingText(Buffers.m_attributeScreen);
			im.convertAttributesToPalette(0, 0, im.getScreenFormat().getScreenWidthPixel(), im.getScreenFormat().getScreenHeightPixel());
			
			if (im.getScale() == 1.0f) {
				invalidate(0, 0, im.getScreenFormat().getScreenWidthPixel(), im.getScreenFormat().getScreenHeightPixel());
			}
			else {
				int new_w = (int)Math.round(im.getScreenFormat().getScreenWidthPixel()*im.getScale());
				int new_h = (int)Math.round(im.getScreenFormat().getScreenHeightPixel()*im.getScale());
				invalidate(0, 0, new_w, new_h);
			}
			endRect();
		}
	}
	
	/**
     * Gets the preferred size of the viewport for a view component.
     */
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }
    
    /**
     * Gets the scroll increment in pixels that completely exposes one new
     * row or column (depending on the orientation).
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 10;
    }
    
    /**
     * Get the value of the tracksViewportHeight property.
     */
    public boolean getScrollableTracksViewportHeight() {
        // Not tracking the viewport size lets scrollbars appear when the viewport is smaller than
        // the desktop.
        return false;
    }
    
    /**
     * Get the value of the tracksViewportWidth property.
     */
    public boolean getScrollableTracksViewportWidth() {
        return false;
    }
    
    /**
     * Get the scroll increment in pixels that completely exposes one new
     * row or column (depending on the orientation).
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 1;
    }


	/**
	 * Requests the current VESA mode from the kvm server.
	 */
	public void refresh() {
		MessageSender.requestVesaMode();
	}
	
	
	/**
	 * Closes the screen format of the image buffer.
	 */
	public void close() {
		im.getScreenFormat().close();
	}


	/**
	 * Gets the current PixcelBufferImage buffer.
	 */
	public PixelBufferImage getPixcelBufferImage() {
		return im;
	}


	/**
	 * Returns true if keyboard or mouse input occurred since the flag was last cleared.
	 */
	public boolean isKeyboardMouseMoved() {
		return m_isKeyboardMouseMoved;	
	}


	/**
	 * Clears the flag indicating recent keyboard or mouse input.
	 */
	public void clearKeyboardMouseMoved() {
		m_isKeyboardMouseMoved = false;
	}
	
	
	/**
	 * Returns the status of if out of range mode.
	 */
	public boolean isOutOfRangeMode() {
		return m_isOutOfRangeMode;
	}

	
	/**
	 * Runs the given task on the event dispatch thread.
	 */
	private void dispatchGuiEvent(Runnable r) {
		if (r == null) {
			return;
		}
		
		// Runs at once when already on the event dispatch thread, otherwise queues the task; null
		// is ignored.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		}
		else {
			SwingUtilities.invokeLater(r);
		}
	}	
}
