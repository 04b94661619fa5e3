package com.zenlabex.jp.bmc.p2jrc.resmgr;

import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.*;

/**
 * A normal resource manager for communication subsystem ports and messages.
 */
public final class MsgResourceMgr
{
    
    /**
     * The storage subsystem base.
     */
    public  static  final   int     STORAGE_BASE                =   0x80;
    
    
    /**
     * The storage subsystem server base.
     */
    public  static  final   int     STORAGE_SERVER_BASE         =   0x80;
    

    
    /**
     * The storage subsystem client base.
     */
    public  static  final   int     STORAGE_CLIENT_BASE         =   0x90;
    
    
    /**
     * The keyboard subsystem base.
     */
    public  static  final   int     KEYBOARD_BASE               =   0xC0;
    
    
    /**
     * The keyboard subsystem server base.
     */
    public  static  final   int     KEYBOARD_SERVER_BASE        =   0xC0;
    

    
    /**
     * The keyboard subsystem client base.
     */
    public  static  final   int     KEYBOARD_CLIENT_BASE        =   0xD0;
    

    
    /**
     * The graphics subsystem base.
     */
    public  static  final   int     GRAPHICS_BASE               =   0xE0;
    
    
    /**
     * The graphics subsystem server base.
     */
    public  static  final   int     GRAPHICS_SERVER_BASE        =   GRAPHICS_BASE;
    

    
    /**
     * The graphics subsystem client base.
     */
    public  static  final   int     GRAPHICS_CLIENT_BASE        =   0xF0;
    

    
    /**
     * The mouse subsystem base.
     */
    public  static  final   int     MOUSE_BASE                  =   0xA0;
    
    
    /**
     * The mouse subsystem server base.
     */
    public  static  final   int     MOUSE_SERVER_BASE           =   0xA0;
    
    
    /**
     * The mouse subsystem client base.
     */
    public  static  final   int     MOUSE_CLIENT_BASE           =   0xB0;
    
    
    /**
     * The base storage client connect port value.
     */
    public  static  final   int     STORAGE_CLIENT_CONNECT      =   STORAGE_BASE + 0x19;
    
    
    /**
     * The base storage client disconnect port value.
     */
    public  static  final   int     STORAGE_CLIENT_DISCONNECT   =   STORAGE_BASE + 0x1A;

    /**
     * The base storage server status port value.
     */
    public  static  final   int     STORAGE_SERVER_STATUS         =   STORAGE_BASE + 0x09;
    
    /**
     * The base mouse absolute mode port value.
     */
    public  static  final   int     CLIENT_ABSOLUTE_MODE        =   MOUSE_BASE + 0x11;
    
    
    /**
     * The base mouse relative mode port value.
     */
    public  static  final   int     CLIENT_RELATIVE_MODE        =   MOUSE_BASE + 0x12;
    
    
    /**
     * The base button state change for absolute mouse port value.
     */
    public  static  final   int     BUTTON_STATE_AT_ABSOLUTE     =   MOUSE_BASE + 0x13;
    
    
    /**
     * The base button state change for relative mouse port value.
     */
    public  static  final   int     BUTTON_STATE_AT_RELATIVE     =   MOUSE_BASE + 0x14;
    
    
    /**
     * The base mouse move port value.
     */
    public  static  final   int     MOUSE_MOVE                   =   MOUSE_BASE + 0x15;        

    /**
     * The base mesh request vesa mode port value.
     */
    public  static  final   int     REQUEST_VESA_MODE           =   GRAPHICS_BASE + 0x11;
    
    
    /**
     * The base mesh invalidate port value.
     */
    public  static  final   int     INVALIDATE                  =   GRAPHICS_BASE + 0x12;
    
    
    /**
     * The base mesh informs the server if high compression level is enabled or not.
     */
    public  static  final   int     INFORM_HLEVEL_COMPRESSION   =   GRAPHICS_BASE + 0x13;

    
    /**
     * The base mesh inform vesa mode port message value.
     */
    public  static  final   int     INFORM_VESA_MODE                =   GRAPHICS_BASE + 0x01;

    /**
     * The base mesh bitblt port value.
     */
    public  static  final   int     BIT_BLT                         =   GRAPHICS_BASE + 0x02;
    
    
    /**
     * The base mesh enhanced bitblt port value.
     */
    public  static  final   int     ENHANCE_BIT_BLT                 =   GRAPHICS_BASE + 0x03;
    
    
    /**
     * The base mesh stand by power absolutue port marker message value.
     */
    public  static  final   int     STANDBY_POWER                   =   GRAPHICS_BASE + 0x04;

    /**
     * The base mesh set palette port marker message value.
     */
    public  static  final   int     SET_PALETTE                     =   GRAPHICS_BASE + 0x06;

    
    /**
     * The base mesh set text cursor shape port value.
     */
    public  static  final   int     SET_TEXT_CURSOR                 =   GRAPHICS_BASE + 0x0A;
                                    
    
    /**
     * The base mesh, if supported, special graphics bit port marker message value.
     */
    public  static  final   int     SPECIAL_GRAPHICS_BIT            =   GRAPHICS_BASE + 0x0B;
    
    /**
     * The base matrox graphics cursor port marker message value.
     */
    public  static  final   int     MATROX_GRAPHICS_CURSOR          =   GRAPHICS_BASE + 0x0C;
    
    /**
     * The base matrox register value port maker message value.
     */
    public  static  final   int     MATROX_GRAPHICS_REGISTER_VALUE  =   GRAPHICS_BASE + 0x0E;

    /**
     * The base mesh keyboard state change port marker message value.
     */
    public  static  final   int     KEY_STATE_CHANGE                =   KEYBOARD_BASE + 0x11;
    
    /**
     * The base mesh client keep alive port maker message value.
     */
    public  static  final   int     CLIENT_NOP                     =   KEYBOARD_BASE + 0x12;
    
    
    /**
     * The base mesh client requests primary control port maker message value.
     */
    public  static  final   int     REQUEST_PRIMARY_CONTROL         =   KEYBOARD_BASE + 0x13;
    
    
    /**
     * The base client informs server of il keyboard leds changed.
     */
    public  static  final   int     INFORM_KEY_INDICATORS           =   KEYBOARD_BASE + 0x15;
    
    
    /**
     * The client disconnects a user from the server port message value.
     */
    public  static  final   int     DISCONNECT_USER                 =   KEYBOARD_BASE + 0x16;
    
    
    /**
     * The client relinquishes full control port message value.
     */
    public  static  final   int     RELINQUISH_FULL_CONTROL         =   KEYBOARD_BASE + 0x17;

    /**
     * The base client disconnects from the server port message value.
     */
    public  static  final   int     CLIENT_DISCONNECT               =   KEYBOARD_BASE + 0x18;
    
    /**
     * The base client turning on screen port message value.
     */
    public  static  final   int     KEYBOARD_TURNSCREENON           =   KEYBOARD_BASE + 0x19;

    /**
     * The base client turning off screen port marker message value.
     */
    public  static  final   int     KEYBOARD_TURNSCREENOFF          =   KEYBOARD_BASE + 0x1A;

    /**
     * The client init port.
     */
    public  static  final   int     CLIENT_HANDSHAKE                =   KEYBOARD_BASE + 0x1D;
 
    /**
     * The authentication port.
     */
    public  static  final   int     AUTHENTICATED_HANDSHAKE         =   KEYBOARD_BASE + 0x1F;
   
    /**
     * the base server keyboard indicators port marker message value.
     */
    public  static  final   int     REQUEST_KEY_INDICATORS          =   KEYBOARD_BASE + 0x01;
    
    
    /**
     * The base server multi server drop port value.
     */
    public  static  final   int     MULTI_USER_STATE                =   KEYBOARD_BASE + 0x05;
    
    
    /**
     * The base server disconnect port message value.
     */
    public  static  final   int     SERVER_DISCONNECT               =   KEYBOARD_BASE + 0x06;
    
    
    /**
     * The server handshake port.
     */
    public  static  final   int     SERVER_HANDSHAKE                =   KEYBOARD_BASE + 0x08;
   
    /**
     * The firmware version port message value.
     */
    public  static  final   int     FIRMWARE_VERSION                  =   KEYBOARD_BASE + 0x09;

    /**
     * The single instance.
     */
    protected   static  MsgResourceMgr  s_msgResourceMgr    =   null;

    public static synchronized MsgResourceMgr getInstance()
    {
        if (s_msgResourceMgr == null)
        {
            s_msgResourceMgr = new MsgResourceMgr();
        }
        return s_msgResourceMgr;
    }

    /**
     * Gives the protocol object that reads a server-to-client message.
     * @param id the message id
     * @return the protocol object, or null for an id the server does not send
     */
    public MahoganyProtocol getProtocol(int id)
    {
        switch (id)
        {
            case STORAGE_SERVER_STATUS:             return StorageStatus.getInstance();
            case INFORM_KEY_INDICATORS:             return InformKeyIndicators.getInstance();
            case MULTI_USER_STATE:                  return MultiUserState.getInstance();
            case SERVER_DISCONNECT:                 return ServerDisconnect.getInstance();
            case SERVER_HANDSHAKE:                  return ServerHandshake.getInstance();
            case FIRMWARE_VERSION:                  return FirmwareVersion.getInstance();
            case INFORM_VESA_MODE:                  return InformVesaMode.getInstance();
            case BIT_BLT:                           return BitBlt.getInstance();
            case ENHANCE_BIT_BLT:                   return EnhanceBitBlt.getInstance();
            case STANDBY_POWER:                     return StandbyPower.getInstance();
            case SET_PALETTE:                       return SetPalette.getInstance();
            case SET_TEXT_CURSOR:                   return SetTextCursor.getInstance();
            case SPECIAL_GRAPHICS_BIT:              return SpecialGraphicsBit.getInstance();
            case MATROX_GRAPHICS_CURSOR:            return MatroxGraphicsCursor.getInstance();
            case MATROX_GRAPHICS_REGISTER_VALUE:    return GraphicsRegisterValue.getInstance();
            default:                                return null;
        }
    }
}
