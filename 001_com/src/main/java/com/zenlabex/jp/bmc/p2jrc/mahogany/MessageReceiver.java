package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.buffer.BufferMgr;
import com.zenlabex.jp.bmc.p2jrc.graphics.GraphicsMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBuilderPool;
import com.zenlabex.jp.bmc.p2jrc.keyboard.Keyboard;
import com.zenlabex.jp.bmc.p2jrc.keyboard.KeyboardMgr;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.BitBlt;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Command;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.EnhanceBitBlt;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.InformKeyIndicators;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.InformVesaMode;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.MahoganyProtocol;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.MatroxGraphicsCursor;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.MultiUserState;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Region;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ServerDisconnect;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ServerHandshake;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.SetPalette;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.SetTextCursor;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.SpecialGraphicsBit;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.StandbyPower;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.StorageStatus;
import com.zenlabex.jp.bmc.p2jrc.rdr.BadIOException;
import com.zenlabex.jp.bmc.p2jrc.rdr.JavaInStream;
import com.zenlabex.jp.bmc.p2jrc.resmgr.MsgResourceMgr;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;

import java.io.IOException;

/**
 * Parses incoming commands by data type, reads each one's payload and passes the result to the
 * graphics, keyboard or connection side.
 */
public class MessageReceiver
{
    public final static int POOL_SIZE = 5;

    protected static MessageReceiver[] s_pool = new MessageReceiver[POOL_SIZE];

    protected static int s_poolCount = 0;

    protected static LogWriter s_logger = new LogWriter(MessageReceiver.class.getName());

    protected static CConn s_cconn = null;

    /**
     * Must be called before parseCommand, which dereferences s_cconn on every call.
     */
    public static void setCConn(CConn cconn)
    {
        s_cconn = cconn;
    }

    /**
     * Synchronized so that only one command at a time is parsed from the shared buffer and the
     * pooled protocol objects.
     */
    public static synchronized void parseCommand(int type, BufferMgr buffer_mgr)
    {
        Command cmd = Command.getInstance(type);

        // While the socket is not readable, every command goes through the generic path: its
        // payload is still read, but nothing is applied.
        if (!s_cconn.isSocketReadable())
        {
            onOtherCommand(cmd, buffer_mgr);
            cmd.recycle();
            return;
        }

        switch(cmd.getDataType())
        {
            case 213:
                onInformKeyIndicators(cmd, buffer_mgr);
                break;
            case 200:
                onServerHandshake(cmd, buffer_mgr);
                break;
            case 197:
                onMultiUserState(cmd, buffer_mgr);
                break;
            case 137:
                onStorageServerStatus(cmd, buffer_mgr);
                break;
            case 198:
                onServerDisconnect(cmd, buffer_mgr);
                break;
            case 225:
                onInformVesaMode(cmd, buffer_mgr);
                break;
            case 226:
                onBitBlt(cmd, buffer_mgr);
                break;
            case 227:
                onEnhanceBitBlt(cmd, buffer_mgr);
                break;
            case 230:
                onSetPalette(cmd, buffer_mgr);
                break;
            case 234:
                onSetTextCursor(cmd, buffer_mgr);
                break;
            case 235:
                onSpecialGraphicsBit(cmd, buffer_mgr);
                break;
            case 236:
                onMatroxGraphicsCursor(cmd, buffer_mgr);
                break;
            case 228:
                onStandbyPower(cmd, buffer_mgr);
                break;
            default:
                onOtherCommand(cmd, buffer_mgr);
        }

        // Skipped when a handler throws, for example the BadIOException from onOtherCommand.
        cmd.recycle();
    }

    protected static MahoganyProtocol loadCommand(Command cmd, BufferMgr buffer_mgr)
    {
        return loadCommand(cmd, buffer_mgr, true);
    }

    /**
     * Returns null when no protocol is registered for the data type. Only onOtherCommand checks
     * for that. display_log only suppresses logging; the payload is read either way.
     */
    protected static MahoganyProtocol loadCommand(Command cmd, BufferMgr buffer_mgr, boolean display_log)
    {
        MsgResourceMgr msg_res_mgr = MsgResourceMgr.getInstance();
        MahoganyProtocol protocol = msg_res_mgr.getProtocol(cmd.getDataType());
        if(protocol != null)
        {
            protocol.readBuffer(buffer_mgr);
            if(s_logger.isInfoLoggingEnabled() && display_log)
                s_logger.info(protocol.toString());
        }
        return protocol;
    }

    protected static void onInformKeyIndicators(Command cmd, BufferMgr buffer_mgr)
    {
        // The payload is read even when the keyboard is disabled; only logging and the indicator
        // update depend on the flag.
        InformKeyIndicators protocol = (InformKeyIndicators) loadCommand(cmd, buffer_mgr, s_cconn.isKeyboardEnabled());
        if(s_cconn.isKeyboardEnabled())
        {
            KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
            Keyboard keyboard = keyboard_mgr.getKeyboard();
            keyboard.informKeyIndicators(protocol.getCapsLockState(), protocol.getNumLockState(), protocol.getScrollLockState());
        }

        // Set on every key-indicator message, whether or not the keyboard is enabled.
        JavaInStream.is_Connected = true;

        protocol.recycle();
    }

    protected static void onMultiUserState(Command cmd, BufferMgr buffer_mgr)
    {
        MultiUserState protocol = (MultiUserState) loadCommand(cmd, buffer_mgr);
        KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
        keyboard_mgr.getCConn().onMultiUserState(protocol);
        // The protocol object is recycled as soon as the callback returns, so the callee should
        // not keep it.
        protocol.recycle();
    }

    protected static void onServerDisconnect(Command cmd, BufferMgr buffer_mgr)
    {
        ServerDisconnect protocol = (ServerDisconnect) loadCommand(cmd, buffer_mgr);
        KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
        keyboard_mgr.getCConn().onServerDisconnect(protocol.getReason(), protocol.getMessage());
        protocol.recycle();
    }

    protected static void onServerHandshake(Command cmd, BufferMgr buffer_mgr)
    {
        ServerHandshake protocol = (ServerHandshake) loadCommand(cmd, buffer_mgr);
        KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
        keyboard_mgr.getCConn().onServerHandshake(protocol);
        protocol.recycle();
    }

    protected static void onInformVesaMode(Command cmd, BufferMgr buffer_mgr)
    {
        InformVesaMode protocol = (InformVesaMode) loadCommand(cmd, buffer_mgr, s_cconn.isVideoEnabled());
        if(s_cconn.isVideoEnabled())
        {
            GraphicsMgr graphics_mgr = GraphicsMgr.getInstance();
            graphics_mgr.setVesaMode(protocol.getModeNumber(),
                    protocol.getBpp(),
                    protocol.getWidth(),
                    protocol.getHeight());
        }
        protocol.recycle();
    }

    protected static void onBitBlt(Command cmd, BufferMgr buffer_mgr)
    {
        // Like the other video handlers, this reads the payload even when video is disabled, so
        // only logging and drawing are skipped.
        BitBlt protocol = (BitBlt) loadCommand(cmd, buffer_mgr, s_cconn.isVideoEnabled());
        if(s_cconn.isVideoEnabled())
        {
            GraphicsMgr graphics_mgr = GraphicsMgr.getInstance();
            Region region = protocol.getDestinationRectangle();
            // Font height and width are narrowed to short, keeping only the low 16 bits.
            graphics_mgr.bitBlt(protocol.getBiltType(),
                    (short)protocol.getFontHeight(),
                    (short)protocol.getFontWidth(),
                    region.getX(),
                    region.getY(),
                    region.getWidth(),
                    region.getHeight(),
                    protocol.getDataType(),
                    protocol.getSize());
        }
        protocol.recycle();
    }

    protected static void onEnhanceBitBlt(Command cmd, BufferMgr buffer_mgr)
    {
        EnhanceBitBlt protocol = (EnhanceBitBlt) loadCommand(cmd, buffer_mgr, s_cconn.isVideoEnabled());
        if(s_cconn.isVideoEnabled())
        {
            GraphicsMgr graphics_mgr = GraphicsMgr.getInstance();
            graphics_mgr.enhanceBitBlt(protocol.getBiltType(),
                    protocol.getTileWidth(),
                    protocol.getTileHeight(),
                    protocol.getTripletCode(),
                    protocol.getRepeatCode(),
                    protocol.getRawSize(),
                    protocol.getScrunchSize(),
                    protocol.getSnoopLowMap(),
                    protocol.getSnoopHighMap(),
                    protocol.getDataType());
        }
        protocol.recycle();
    }

    protected static void onSetPalette(Command cmd, BufferMgr buffer_mgr)
    {
        SetPalette protocol = (SetPalette) loadCommand(cmd, buffer_mgr, s_cconn.isVideoEnabled());
        if(s_cconn.isVideoEnabled())
        {
            GraphicsMgr graphics_mgr = GraphicsMgr.getInstance();
            graphics_mgr.setPalette(protocol.getPaletteSet(),
                    protocol.getAttributeSet(),
                    protocol.getPaletteSize(),
                    protocol.getAttributeSize());
        }
        protocol.recycle();
    }

    protected static void onSetTextCursor(Command cmd, BufferMgr buffer_mgr)
    {
        SetTextCursor protocol = (SetTextCursor) loadCommand(cmd, buffer_mgr, s_cconn.isVideoEnabled());
        if(s_cconn.isVideoEnabled())
        {
            GraphicsMgr graphics_mgr = GraphicsMgr.getInstance();
            graphics_mgr.setTextCursor(protocol.getCursorX(),
                    protocol.getCursorY(),
                    protocol.getStartLine(),
                    protocol.getStopLine());
        }
        protocol.recycle();
    }

    protected static void onSpecialGraphicsBit(Command cmd, BufferMgr buffer_mgr)
    {
        SpecialGraphicsBit protocol = (SpecialGraphicsBit) loadCommand(cmd, buffer_mgr, s_cconn.isVideoEnabled());
        if(s_cconn.isVideoEnabled())
        {
            GraphicsMgr graphics_mgr = GraphicsMgr.getInstance();
            graphics_mgr.blinkingText(protocol.isBlinkingText());
            graphics_mgr.dbeSwap(protocol.isSwapping(),
                    protocol.getPrimarySelectOffset(),
                    protocol.getSecondarySelectOffset());
            graphics_mgr.onSetBPP4ColorIndex(protocol.getBPP4ColorIndex());
        }
        protocol.recycle();
    }

    protected static void onMatroxGraphicsCursor(Command cmd, BufferMgr buffer_mgr)
    {
        MatroxGraphicsCursor protocol = (MatroxGraphicsCursor) loadCommand(cmd, buffer_mgr, s_cconn.isVideoEnabled());
        if(s_cconn.isVideoEnabled())
        {
            GraphicsMgr graphics_mgr = GraphicsMgr.getInstance();
            graphics_mgr.matroxGraphicsCursor(protocol.getControl(),
                    protocol.getData(),
                    protocol.getCursorMode());
        }
        protocol.recycle();
    }

    protected static void onStandbyPower(Command cmd, BufferMgr buffer_mgr)
    {
        StandbyPower protocol = (StandbyPower) loadCommand(cmd, buffer_mgr, s_cconn.isVideoEnabled());
        if(s_cconn.isVideoEnabled())
        {
            GraphicsMgr graphics_mgr = GraphicsMgr.getInstance();
            graphics_mgr.standbyPower();
        }
        protocol.recycle();
    }

    protected static void onStorageServerStatus(Command cmd, BufferMgr buffer_mgr)
    {
        // This handler is gated on the storage flag, not the video flag.
        StorageStatus protocol = (StorageStatus) loadCommand(cmd, buffer_mgr, s_cconn.isStorageEnabled());
        if(s_cconn.isStorageEnabled())
        {
            KeyboardMgr keyboard_mgr = KeyboardMgr.getInstance();
            keyboard_mgr.getCConn().onStorageServerStatus(protocol);
        }
        protocol.recycle();
    }

    protected static void onOtherCommand(Command cmd, BufferMgr buffer_mgr)
    {
        try
        {
            MahoganyProtocol protocol = loadCommand(cmd, buffer_mgr);
            // A type with no registered protocol is turned into an exception so it shares the
            // unknown-command error path below.
            if (protocol == null)
                throw new IOException();
            protocol.recycle();
        }
        catch (Exception e)
        {
            // The failure is reported when error logging is enabled, and always rethrown, as the
            // unread payload would leave the stream misaligned.
            if(s_logger.isErrorLoggingEnabled())
            {
                StringBuilder buffer = StringBuilderPool.getInstance("Unknown command encountered: ");
                // The byte cast keeps the low 8 bits, so for type 300 the hex part shows 44 while
                // the decimal part shows 300.
                StringBuffer hex_buffer = Helper.formatToHex((byte) cmd.getDataType());
                buffer.append(cmd.getDataType());
                buffer.append(" (");
                buffer.append(hex_buffer);
                buffer.append(')');
                s_logger.error(buffer.toString());
                // Both builders go back to the pool once the message has been logged.
                StringBuilderPool.recycle(buffer);
                StringBufferPool.recycle(hex_buffer);
                s_logger.error(e);
            }
            throw new BadIOException(new IOException());
        }
    }
}
