/*
 * Drives the control panel display: it maps numeric power, error, UID LED and media status codes
 * to text, icons and an LCD background colour on labels it looks up by name through getComponent.
 * The constructor adds a ProcServerPanelUpdate command, built with this mediator, to a
 * PollingThread, and it creates a ProcMediaStateUpdate only when the Gungnir2 property is set and
 * Gungnir.isMahoganyLoaded() is true. startPollingThread starts the polling thread, then creates
 * three 500 ms Swing timers that fake blinking on the error, power and UID labels. Each update
 * method stops its own timer before it draws a new state. The blinking states need
 * startPollingThread to have run first, because the timers do not exist before it.
 */
package com.zenlabex.jp.bmc.p2jivc.main;

import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Mediator for Control Panel
 */
public class ControlPanelMediator extends GuiMediator
{
	/**
	 * Stored into the inherited mediatorKey by the constructor.
	 */
	public static final String MEDIATOR_KEY = "Control Panel Mediator";
	/**
	 * Component names passed to getComponent to find the labels and the panel that this mediator
	 * updates.
	 */
	public static final String CP_TOOLBAR_NAME = "cp_toolbar";
	public static final String CP_TBRADIO_NAME = "cp_radio";
	public static final String CP_LCD_UPPER_NAME = "lcd_upper";
	public static final String CP_LCD_LOWER_NAME = "lcd_lower";
	public static final String CP_LCD_PANEL_NAME = "lcd_panel";
	public static final String CP_POWER_STAT_NAME = "lb_power_stat";
	public static final String CP_ERROR_STAT_NAME = "lb_error_stat";
	public static final String CP_IDLED_STAT_NAME = "lb_idled_stat";
    //START: Mahogany
	public static final String CP_MEDIA_STAT_NAME0 = "lb_media_stat0";
	public static final String CP_MEDIA_STAT_NAME1 = "lb_media_stat1";
    //END: Mahogany
	public static final Color LCD_ON_COLOR  = new Color( 153, 244,  51);
	/**
	 * The LCD panel takes this darker colour in both the DC-off and the unknown power states, and
	 * LCD_ON_COLOR in both DC-on states.
	 */
	public static final Color LCD_OFF_COLOR = new Color(  51, 153,   0);
	
	// POWER string/Icon
	public static final int DC_OFF_STAT = 0;
	public static final int DC_ON_STAT = 1;
	/**
	 * updatePowerState has no case of its own for this value, so 0x10 reaches the default branch
	 * and moveUnknownState, like any value other than 0, 1 or 2.
	 */
	public static final int UNKNOWN_STAT = 0x10;
	public static final int DC_ON_BLINK_STAT = 2;
	public static final String DC_OFF_STRING = I18N.getI18NMessage("ControlPanel.Power.DCOFF");
	public static final String DC_ON_STRING = I18N.getI18NMessage("ControlPanel.Power.DCON");
	public static final String UNKNOWN_STRING = I18N.getI18NMessage("ControlPanel.Power.Unknown");
	
	// ERROR string/Icon
	public static final int  ERR_OFF       = 0;
	/**
	 * updateErrorState maps these codes differently on a blade platform and on other platforms. On
	 * a non-blade platform, ERR_RED_ON and ERR_RED_BL have no case and get the default, which is
	 * empty text with the off icon.
	 */
	public static final int  ERR_GREEN_ON  = 1;
	public static final int  ERR_GREEN_BL  = 2;
	public static final int  ERR_AMBER_BL  = 3;
	public static final int  ERR_AMBER_ON   = 4;
	public static final int  ERR_RED_ON     = 5;
	public static final int  ERR_RED_BL     = 6;
	public static final int  ERR_NORMAL_OFF = 7;

	// UID string/Icon
	public static final int IDLED_OFF_STAT = 0;
	public static final int IDLED_ON_STAT = 1;
	public static final int IDLED_ON_BLINK_STAT = 2;

    //START: Mahogany
	public static final byte MEDIA_CONNECTED         = 0x00;
	public static final byte MEDIA_DISCONNECTED      = 0x01;
	/**
	 * Only updateMediaState compares against these two private codes, and each one leads to an
	 * error display.
	 */
	private static final byte MEDIA_CONNECT_ERROR    = 0x02;
	private static final byte MEDIA_DISCONNECT_ERROR = 0x03;
	/**
	 * 0xFF matches no case in updateMediaState, so it is drawn the same way as a disconnected
	 * device.
	 */
	public static final byte MEDIA_UNKNOWN             = (byte)0xFF;
    //END: Mahogany
	
	//START: Baseboard Name
	public static final int BLADE_DEVICEID = 0x31;
	public static final int BASELINE_DEVICEID = 0x00;
	public static final int DEVICEID_PROPERTY = 0x31;
	/**
	 * Compared with I18N.getPlatformProperty() to choose which mapping of error codes
	 * updateErrorState uses.
	 */
	public static final String STR_BLADE = "Blade";
	//END: Baseboard Name
		
    private int currentErrStat = ERR_OFF;
	
	private static final String ERR_NORMAL_STRING     = I18N.getI18NMessage("ControlPanel.LED.NoError");
	private static final String ERR_ATTENTION_STRING  = I18N.getI18NMessage("ControlPanel.LED.Attention");
	private static final String ERR_WARNING_STRING    = I18N.getI18NMessage("ControlPanel.LED.Warning");
	private static final String ERR_ERROR_STRING      = I18N.getI18NMessage("ControlPanel.LED.Error");
	private static final String ERR_POST_STRING       = I18N.getI18NMessage("ControlPanel.LED.Post");
	private static final String ERR_INITIALIZE_STRING = I18N.getI18NMessage("ControlPanel.LED.Initialize");
	private static final String ERR_NORMAL_OFF_STRING = I18N.getI18NMessage("ControlPanel.LED.NormalOFF");
	private static final String UID_ON_STRING         = I18N.getI18NMessage("ControlPanel.UID.ON");
	private static final String UID_OFF_STRING        = I18N.getI18NMessage("ControlPanel.UID.OFF");
	private static final String UID_BLINK_STRING      = I18N.getI18NMessage("ControlPanel.UID.BLINK");
	private static final String MEIDA_ON_STRING       = I18N.getI18NMessage("ControlPanel.MEDIA.ON");
	private static final String MEDIA_OFF_STRING      = I18N.getI18NMessage("ControlPanel.MEDIA.OFF");
	private static final String MEDIA_CONN_ERR_STRING = I18N.getI18NMessage("ControlPanel.MEDIA.CONN.ERR");
	private static final String MEDIA_DISCONN_ERR_STRING = I18N.getI18NMessage("ControlPanel.MEDIA.DISCONN.ERR");
	
	private JLabel lcdUpper    = null;
	private JLabel lcdLower    = null;
	private JPanel lcdPanel    = null;
	private JLabel powerStat   = null;
	private JLabel errorStat   = null;
	private JLabel idLedStat   = null;
	
	private JLabel mediaStat0  = null;
	private JLabel mediaStat1  = null;
	
	/**
	 * One-shot flag for initPowerBtComponent. After it is true, the lookups of the LCD panel,
	 * power, UID and media labels are never repeated.
	 */
	private boolean isInitPowerBtComp = false;	

	/**
	 * Each icon is resolved from the classpath root when the mediator is constructed. If the
	 * resource is missing, getResource returns null and the ImageIcon(URL) constructor throws, so
	 * construction fails.
	 */
	private ImageIcon DC_ON_IMG    = new ImageIcon(getClass().getResource("/resources/dc-stat-on.jpg"));
	private ImageIcon DC_OFF_IMG   = new ImageIcon(getClass().getResource("/resources/dc-stat-off.jpg"));	
	private ImageIcon ERR_ON_IMG   = new ImageIcon(getClass().getResource("/resources/err-stat-on.gif"));	
	private ImageIcon ERR_OFF_IMG  = new ImageIcon(getClass().getResource("/resources/err-stat-off.gif"));
	private ImageIcon LED_ON_IMG   = new ImageIcon(getClass().getResource("/resources/red-stat-on.gif"));	
	private ImageIcon LED_OFF_IMG  = new ImageIcon(getClass().getResource("/resources/red-stat-off.gif"));	
	/**
	 * The pair of icons for the error timer, set by startBlink and read on each tick of
	 * blinkTimer.
	 */
	private ImageIcon blinkOnImg;
	private ImageIcon blinkOffImg;
	private PollingThread polling;
	private javax.swing.Timer blinkTimer;

	/**
	 * The power timer's pair of icons, set by startPowerBlink before powerBlinkTimer starts.
	 */
	private ImageIcon powerBlinkOnImg;
	private ImageIcon powerBlinkOffImg;
	private javax.swing.Timer powerBlinkTimer;
	
    /**
     * Stays null unless the Gungnir2 and Mahogany condition in the constructor holds, and
     * startMediaThread and stopMediaThread depend on it.
     */
    private ProcMediaStateUpdate m_mediaThread;

	private ImageIcon IDLED_ON_IMG   = new ImageIcon(getClass().getResource("/resources/blue-stat-on.gif"));	
	private ImageIcon IDLED_OFF_IMG  = new ImageIcon(getClass().getResource("/resources/blue-stat-off.gif"));

	//START: Mahogany
    private ImageIcon MEDIA_CDROM_IMG  = new ImageIcon(getClass().getResource("/resources/cdrom_16.gif"));
    private ImageIcon MEDIA_FLOPPY_IMG = new ImageIcon(getClass().getResource("/resources/floppy_drive_16.gif"));
    private ImageIcon MEDIA_STORAGE_IMG = new ImageIcon(getClass().getResource("/resources/storage_16.gif"));
    private ImageIcon MEDIA_ISO_IMG    = new ImageIcon(getClass().getResource("/resources/iso_file_16.gif"));
    private ImageIcon MEDIA_UNKNOWN_IMG = new ImageIcon(getClass().getResource("/resources/warn.gif"));
    private ImageIcon MEDIA_DISCONNECTED_IMG = new ImageIcon(getClass().getResource("/resources/null-cursor.gif"));
    private ImageIcon MEDIA_ERROR_IMG     = new ImageIcon(getClass().getResource("/resources/err.gif"));
	
    //END : Mahogany
	private ImageIcon idledBlinkOnImg;
	/**
	 * The UID timer's pair of icons, written by startIdledBlink.
	 */
	private ImageIcon idledBlinkOffImg;
	private javax.swing.Timer idledBlinkTimer;

	
	public ControlPanelMediator()
	{
		this.mediatorKey = MEDIATOR_KEY;
		this.polling     = new PollingThread();	
		// The command is registered before the thread can be started, so it is in place on the
		// first polling pass.
		polling.addCommand(new ProcServerPanelUpdate(this));
//START: Mahogany 
		if( I18N.getGungnirProperty().equals("Gungnir2") && Gungnir.isMahoganyLoaded())
		{
            // The same condition as in initPowerBtComponent, so the media thread exists exactly
            // when the media labels are looked up.
            m_mediaThread = new ProcMediaStateUpdate(this);
		}            	        
//END: Mahogany		
	}
	
	/**
	 * Must be called after the mediator is attached to its window, because getBoss() is used for
	 * the window listener. The timers are created here, which is why the stop*Blink methods check
	 * for null.
	 */
	public void startPollingThread()
	{
		polling.start();
				
		// The listener runs on the Swing event thread. status starts false, so the first tick, 500
		// ms after start, shows the off image and the next tick shows the on image. This gives one
		// full on/off cycle per second.
		blinkTimer = new javax.swing.Timer(500, new ActionListener()
				{
					private boolean status = false;
					
					public void actionPerformed(ActionEvent evt)
					{
						if (status == true)
						{
							errorStat.setIcon(blinkOnImg);
						}
						else
						{
							errorStat.setIcon(blinkOffImg);
						}
						status = !status;	// toggle status
					}
				});
		
		// Same alternation as blinkTimer, but it sets the icon on powerStat from powerBlinkOnImg
		// and powerBlinkOffImg.
		powerBlinkTimer = new javax.swing.Timer(500, new ActionListener()
				{
					private boolean status = false;
					
					public void actionPerformed(ActionEvent evt)
					{
						if (status == true)
						{
							powerStat.setIcon(powerBlinkOnImg);
						}
						else
						{
							powerStat.setIcon(powerBlinkOffImg);
						}
						status = !status;	// toggle status
					}
				});

		// Same alternation for the UID label, using the icons chosen by startIdledBlink.
		idledBlinkTimer = new javax.swing.Timer(500, new ActionListener()
				{
					private boolean status = false;
					
					public void actionPerformed(ActionEvent evt)
					{
						if (status == true)
						{
							idLedStat.setIcon(idledBlinkOnImg);
						}
						else
						{
							idLedStat.setIcon(idledBlinkOffImg);
						}
						status = !status;	// toggle status
					}
				});
						
		// windowClosing and windowClosed both stop the polling thread, so a normal close can call
		// stopThread twice.
		getBoss().addWindowListener(new WindowAdapter()
				{
					public void windowClosing(WindowEvent evt)
					{
						stopPollingThread();
					}
					public void windowClosed(WindowEvent evt)
					{
						stopPollingThread();
					}
				});
	}
	
	/**
	 * Only the polling thread is stopped here. The blink timers and the media thread are left as
	 * they are.
	 */
	public void stopPollingThread()
	{
		polling.stopThread();
	}
   
	/**
	 * Update LCD message
	 * 
	 * @param int row (upper =0, lower =1)
	 * @param message
	 */
	public void updateLcdMessage(int row, String message)
	{
		// A row above 1 returns at once. A negative row matches neither branch below, so it also
		// changes nothing.
		if (row > 1)
		{
			return;
		}

		// Get Label instance of that row at 1st time
		if (row == 0)
		{
			if (lcdUpper == null)
			{
				// Looked up on the first call only, then reused. If getComponent returns null, the
				// setText call throws.
				lcdUpper = (JLabel) getComponent(CP_LCD_UPPER_NAME);
			}
			lcdUpper.setText(message);
		}
		else if (row == 1)
		{
			if (lcdLower == null)
			{
				lcdLower = (JLabel) getComponent(CP_LCD_LOWER_NAME);				
			}
			lcdLower.setText(message);
		}
		
	}

	/**
	 * Update DC_ON status
	 */
	public void updatePowerState(int abmcStat)
	{
		// The timer is stopped before the new state is drawn, otherwise a pending tick could swap
		// the icon after it has been set.
		stopPowerBlink();
		
		switch (abmcStat)
		{
		case DC_OFF_STAT:
			moveDcOffState();
			break;
		case DC_ON_STAT:
			moveDcOnState();
			break;
		case DC_ON_BLINK_STAT:
			moveDcOnBlinkState();
			break;
		// Catches UNKNOWN_STAT and every other unlisted code, showing the unknown text with the
		// DC-off icon.
		default :
			moveUnknownState();
			break;
		}
		
	}
	
	private void moveDcOnState()
	{
		// Every power and UID state change goes through this first, because powerStat, lcdPanel
		// and idLedStat stay null until it runs.
		initPowerBtComponent();
		lcdPanel.setBackground(LCD_ON_COLOR);
		powerStat.setText(DC_ON_STRING);
		powerStat.setIcon(DC_ON_IMG);
	}
	
	private void moveDcOffState()
	{
		initPowerBtComponent();
		lcdPanel.setBackground(LCD_OFF_COLOR);
		powerStat.setText(DC_OFF_STRING);
		powerStat.setIcon(DC_OFF_IMG);
	}
	
	private void moveUnknownState()
	{
		initPowerBtComponent();
		lcdPanel.setBackground(LCD_OFF_COLOR);
		powerStat.setText(UNKNOWN_STRING);
		powerStat.setIcon(DC_OFF_IMG);
	}
	
	/**
	 * The steady on icon is set at once, and startPowerBlink then alternates it with the off icon,
	 * beginning with the off image 500 ms later.
	 */
	private void moveDcOnBlinkState()
	{
		initPowerBtComponent();
		lcdPanel.setBackground(LCD_ON_COLOR);
		powerStat.setText(DC_ON_STRING);
		powerStat.setIcon(DC_ON_IMG);		
		startPowerBlink(DC_ON_IMG,DC_OFF_IMG);
	}
	
	/**
	 * Fetches the shared labels once. When the Gungnir2 and Mahogany condition is false,
	 * mediaStat0 and mediaStat1 stay null, and the media methods need them.
	 */
	private void initPowerBtComponent()
	{		
		if (isInitPowerBtComp != true)
		{
			lcdPanel  = (JPanel) getComponent(CP_LCD_PANEL_NAME);
			powerStat = (JLabel) getComponent(CP_POWER_STAT_NAME);
			idLedStat = (JLabel) getComponent(CP_IDLED_STAT_NAME);
			
			//START: Mahogany
			if( I18N.getGungnirProperty().equals("Gungnir2") && Gungnir.isMahoganyLoaded())
			{
    			mediaStat0 =(JLabel) getComponent(CP_MEDIA_STAT_NAME0);
    			mediaStat1 =(JLabel) getComponent(CP_MEDIA_STAT_NAME1);
		    }
			//END: Mahogany
			
			isInitPowerBtComp = true;
		}
		
	}
	
	/**
	 * Update Error status (simulate blink)
	 * 
	 * @param int errStat
	 */
	public void updateErrorState(int errStat)
	{
		// Repeated polls with the same code return here, so a blinking state is not restarted on
		// every poll. The null check makes sure the first call still draws, even for ERR_OFF,
		// which is also the initial value of currentErrStat.
		if(currentErrStat == errStat && errorStat != null)
		{
			return;
		}
		// Get Label instance of the error status at 1st time
		if (errorStat == null)
		{
			errorStat = (JLabel) getComponent(CP_ERROR_STAT_NAME);
		}
		
	    // The blink is stopped before the switch. Steady states then keep the icon they set, and
	    // blinking states restart the timer with their own pair of icons.
	    stopBlink();

	    // On a blade platform, ERR_GREEN_BL shows the POST text, ERR_AMBER_ON shows "--" with the
	    // off icon, and the two red codes are handled. Other platforms show the attention text and
	    // an error text with the on icon.
	    if(STR_BLADE.equals(I18N.getPlatformProperty()))
	    {
			switch (errStat)
			{			
			case ERR_OFF:
	            errorStat.setText(ERR_NORMAL_STRING);
	            errorStat.setIcon(ERR_OFF_IMG);
				break;
			case ERR_GREEN_ON:
	            errorStat.setText(ERR_NORMAL_STRING);
			    errorStat.setIcon(DC_ON_IMG);
				break;
			case ERR_GREEN_BL:
			    // Here the icon is not set directly, so the previous icon stays visible until the
			    // first timer tick 500 ms later.
			    startBlink(DC_ON_IMG,DC_OFF_IMG);
			    errorStat.setText(this.ERR_POST_STRING);
				break;
			case ERR_AMBER_BL:
			  	startBlink(ERR_ON_IMG,ERR_OFF_IMG);
	            errorStat.setText(ERR_WARNING_STRING);
				break;
			case ERR_AMBER_ON:
	            errorStat.setText("--");	      
	            errorStat.setIcon(ERR_OFF_IMG);
				break;
			case ERR_RED_ON:
	            errorStat.setText(this.ERR_INITIALIZE_STRING);
	            errorStat.setIcon(LED_ON_IMG);
				break;
			case ERR_RED_BL:
			    startBlink(LED_ON_IMG,LED_OFF_IMG);  // simulate blink
			    errorStat.setText(this.ERR_ERROR_STRING);
				break;
			case ERR_NORMAL_OFF:
	            errorStat.setText(ERR_NORMAL_OFF_STRING);
			    errorStat.setIcon(ERR_OFF_IMG);
				break;
			default:
			    errorStat.setText("");	      
			    errorStat.setIcon(ERR_OFF_IMG);
				break;
			}
			
	    }
	    else 
	    {
	    	switch (errStat)
			{			
			case ERR_OFF:
	            errorStat.setText(ERR_NORMAL_STRING);
	            errorStat.setIcon(ERR_OFF_IMG);
				break;
			case ERR_GREEN_ON:
	            errorStat.setText(ERR_NORMAL_STRING);
			    errorStat.setIcon(DC_ON_IMG);
				break;
			case ERR_GREEN_BL:
			    startBlink(DC_ON_IMG,DC_OFF_IMG);
			    errorStat.setText(this.ERR_ATTENTION_STRING);
				break;
			case ERR_AMBER_BL:
			  	startBlink(ERR_ON_IMG,ERR_OFF_IMG);
	            errorStat.setText(ERR_WARNING_STRING);
				break;
			case ERR_AMBER_ON:
	            errorStat.setText(ERR_ERROR_STRING);	      
	            errorStat.setIcon(ERR_ON_IMG);
				break;			
			case ERR_NORMAL_OFF:
	            errorStat.setText(ERR_NORMAL_OFF_STRING);
			    errorStat.setIcon(ERR_OFF_IMG);
				break;
			default:
			    errorStat.setText("");	      
			    errorStat.setIcon(ERR_OFF_IMG);
				break;
			}
	    }
	    
	    // Recorded only after drawing, so the early return above compares against the state that
	    // is actually on screen.
	    currentErrStat = errStat;
	}
	
	/**
	 * Update UID_LED status
	 * 
	 * @param int idledStat (Off =0, ON =1, Blink =2)
	 */
	public void updateUidLedState(int idledStat)
	{
		// Stops any running UID blink so that a steady state set below is not overwritten by a
		// later tick.
		stopIdledBlink();

		switch (idledStat)
		{
		case IDLED_OFF_STAT:
			moveUidLedOffState();
			break;
		case IDLED_ON_STAT:
			moveUidLedOnState();
			break;
		case IDLED_ON_BLINK_STAT:
			moveUidLedBlinkState();
			break;
		default :
			moveUidUnknownState();
			break;
		}
	}
	
    //START: Mahogany
	
	/*
	 * Updates Media status
	 */
	public void updateMediaState(byte[] message)
	{
		// The message must hold at least 4 bytes: the device count, the type of device 0, the type
		// of device 1 and the status. A shorter array throws ArrayIndexOutOfBoundsException.
		byte devices = message[0];
		byte deviceType0 = message[1];
		byte deviceType1 = message[2];
		byte status = message[3];
		
		switch (status)
		{
			case MEDIA_CONNECTED:
				moveMediaOnState(devices, deviceType0, deviceType1);
				break;
			case MEDIA_DISCONNECTED:
				moveMediaOffState();				
				break;
			case MEDIA_CONNECT_ERROR:
				moveMediaConnectErrorState(devices, deviceType0, deviceType1);
				break;
			case MEDIA_DISCONNECT_ERROR:
				moveMediaDisconnectErrorState(devices, deviceType0, deviceType1);
				break;
			// Any status other than the four known codes, including MEDIA_UNKNOWN, is drawn as
			// disconnected.
			default :
				moveMediaOffState();
				break;
		}
		
	}
	
	private void moveUidLedOnState()
	{
		initPowerBtComponent();
		idLedStat.setText(UID_ON_STRING);
		idLedStat.setIcon(IDLED_ON_IMG);
	}
	
	private void moveUidLedOffState()
	{
		initPowerBtComponent();
		idLedStat.setText(UID_OFF_STRING);
		idLedStat.setIcon(IDLED_OFF_IMG);		
	}
	
	private void moveUidLedBlinkState()
	{
		initPowerBtComponent();
		idLedStat.setText(UID_BLINK_STRING);
		idLedStat.setIcon(IDLED_ON_IMG);	
		startIdledBlink(IDLED_ON_IMG,IDLED_OFF_IMG);
	}

	private void moveUidUnknownState()
	{
		initPowerBtComponent();
		idLedStat.setText(UNKNOWN_STRING);
		idLedStat.setIcon(IDLED_OFF_IMG);
	}
	
	private void moveMediaOnState(byte devices, byte type0, byte type1)
	{
		initPowerBtComponent();
		
		// Only counts of 1 and 2 are handled. For example, devices = 0 or 3 leaves both media
		// labels unchanged.
		if (devices == 2)
		{
		    mediaStat0.setText(MEIDA_ON_STRING);	
		    mediaStat0.setIcon(getMediaIcon(type0));
		    mediaStat0.setToolTipText(getMediaName(type0));
		    mediaStat1.setText(MEIDA_ON_STRING);	
		    mediaStat1.setIcon(getMediaIcon(type1));
		    mediaStat1.setToolTipText(getMediaName(type1));
		}		    
		else if(devices == 1)
		{
		    mediaStat0.setText(MEIDA_ON_STRING);	
		    mediaStat0.setIcon(getMediaIcon(type0));
		    mediaStat0.setToolTipText(getMediaName(type0));
		    mediaStat1.setText("");
		    mediaStat1.setIcon(null);
		    mediaStat1.setToolTipText("");
		}
	}
	
	/**
	 * Only the first slot shows the error, with the name of type0. The devices and type1 arguments
	 * are not read, and slot 1 is cleared.
	 */
	private void moveMediaConnectErrorState(byte devices, byte type0, byte type1)
	{
		initPowerBtComponent();
		
	    mediaStat0.setText(MEDIA_CONN_ERR_STRING);	
	    mediaStat0.setIcon(MEDIA_ERROR_IMG);
	    mediaStat0.setToolTipText(getMediaName(type0));
	    mediaStat1.setText("");
	    mediaStat1.setIcon(null);
	    mediaStat1.setToolTipText("");
	}
	
	private void moveMediaDisconnectErrorState(byte devices, byte type0, byte type1)
	{
		initPowerBtComponent();
		
	    // Same layout as the connect error state, but with the disconnect error text.
	    mediaStat0.setText(MEDIA_DISCONN_ERR_STRING);	
	    mediaStat0.setIcon(MEDIA_ERROR_IMG);
	    mediaStat0.setToolTipText(getMediaName(type0));
	    mediaStat1.setText("");
	    mediaStat1.setIcon(null);
	    mediaStat1.setToolTipText("");
	}
	
	
	/**
	 * Shows the disconnected text and icon in slot 0 and blanks slot 1. This is used for
	 * disconnected and for unrecognised status bytes.
	 */
	private void moveMediaOffState()
	{
		initPowerBtComponent();
        mediaStat0.setText(MEDIA_OFF_STRING);	        
        mediaStat0.setIcon(MEDIA_DISCONNECTED_IMG);
        mediaStat0.setToolTipText("");
        mediaStat1.setText("");
        mediaStat1.setIcon(null);
        mediaStat1.setToolTipText("");	    
	}

	/**
	 * Uses the same type-code groups as getMediaName, so the icon and the tooltip always agree.
	 * For example, type 4 gives the CD-ROM icon and the tooltip "CD/DVD".
	 */
	ImageIcon getMediaIcon(byte mediaType) 
	{ 
	    ImageIcon icon = null; 
		
	    switch (mediaType) 
	    { 
		    /* Floppy Drive Or Floppy Image File*/
	        case 1:	         
	        case 2:  
	        	icon = MEDIA_FLOPPY_IMG;
	            break;
	        
		    /* CDROM Or CDROM Image File*/
	        case 3:	      	            
	        case 4:	            
	        	icon = MEDIA_CDROM_IMG;
	            break;
	            
		    /* USB Or USB Image File*/
	        case 7:	           
	        case 8:	           
	        	icon = MEDIA_STORAGE_IMG;
	            break;
	            
		    /* ISO Device Or ISO Image File*/
	        case 11:	            
	        case 12:	            
	        	icon = MEDIA_ISO_IMG;
	            break;
	        default:
	        	icon = MEDIA_UNKNOWN_IMG;
	        	break;                   	            
	            
	    } 	    
	    
	    return icon; 	      
	 } 
	
	  /**
	   * Gives the tooltip text for a media type. Codes outside the listed pairs give "Unknown", so
	   * the method never returns null.
	   */
	  String getMediaName(byte mediaType)
	   {
	       String name = null;
	       
	       switch (mediaType) 
	       { 
	       	       /* Floppy Drive Or Floppy Image File*/
	       	   case 1:	         
	           case 2:
	           	name = "Floppy";   
	               break;
	           
	     	   /* CDROM Or CDROM Image File*/
	           case 3:	      	            
	           case 4:	            
	           	name= "CD/DVD";   
	               break;
	               
	   		   /* USB Or USB Image File*/
	           case 7:	           
	           case 8:	           
	           	name = "USB Stick";   
	               break;
	               
	   		   /* ISO Device Or ISO Image File*/
	           case 11:	            
	           case 12:	            
	           	name = "ISO Image";   
	               break;
	           default:
	           	name = "Unknown";
	           	break;                   	            
	               
	       } 	    
	       
	       return name;
		   	    
	   }
	   
	
	protected void startMediaThread()  
	{  
		// Requires m_mediaThread to have been created in the constructor, otherwise this call
		// throws NullPointerException.
		m_mediaThread.start();
	}
	
	protected void stopMediaThread()  
	{  
		// Only clears the running flag. The thread stops on its own at the point where it checks
		// that flag.
		m_mediaThread.setRunning(false);
	}
	
	//END: Mahogany
	
	private void startBlink(ImageIcon onImg, ImageIcon offImg)
	{
		// The icons are stored before the timer starts, so its first tick already reads the new
		// pair.
		blinkOnImg  = onImg;
		blinkOffImg = offImg;
		// Needs startPollingThread to have created blinkTimer. Calling start on a timer that is
		// already running has no extra effect.
		blinkTimer.start();
	}
	
	private void stopBlink()
	{
		// Null until startPollingThread runs, so error updates that arrive earlier skip the stop.
		if(blinkTimer != null)
		{
			blinkTimer.stop();
		}
	}
	
	private void startPowerBlink(ImageIcon onImg, ImageIcon offImg)
	{
		powerBlinkOnImg  = onImg;
		powerBlinkOffImg = offImg;
		// Needs powerBlinkTimer to exist, so the DC_ON_BLINK_STAT state depends on
		// startPollingThread having been called.
		powerBlinkTimer.start();
	}
	
	private void stopPowerBlink()
	{
		// Same null guard as stopBlink, for power updates that arrive before the timers exist.
		if(powerBlinkTimer != null)
		{
			powerBlinkTimer.stop();
		}
	}
	
	private void startIdledBlink(ImageIcon onImg, ImageIcon offImg)
	{
		idledBlinkOnImg  = onImg;
		idledBlinkOffImg = offImg;
		// Depends on startPollingThread in the same way, because idledBlinkTimer is created there.
		idledBlinkTimer.start();
	}
	
	private void stopIdledBlink()
	{
		// Guards the UID updates that arrive before startPollingThread creates the timer.
		if(idledBlinkTimer != null)
		{
			idledBlinkTimer.stop();
		}
	}
}
