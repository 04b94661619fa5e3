package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.buffer.LittleEndianBufferMgr;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.AuthenticatedHandshake;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ButtonState;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ButtonStateAtAbsolute;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ButtonStateAtRelative;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ClientAbsoluteMode;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ClientDisconnect;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ClientHandshake;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ClientRelativeMode;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Command;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.DisconnectUser;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.InformHLevelCompression;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Invalidate;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.KeyStateChange;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.MahoganyProtocol;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.MouseMove;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Region;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.StorageClientConnect;
import com.zenlabex.jp.bmc.p2jrc.rdr.OutStream;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

/**
 * This class represents sending message to the CConn class
 * and has only static method.
 */
public class MessageSender {

	/** This is statement sending. */
	public static final String SENDING_STRING =
		ResourceMgr.getInstance().getResourceString("sending.stmt") + " ";

	/** This is logger of this class. */
	protected static LogWriter s_logger = new LogWriter(MessageSender.class.getName());

	/** This is the undelying CConn class of this sender. */
	protected static CConn s_cconn = null;

	/** This is CConn's output stream. */
	protected static OutStream s_os = null;

	/**
	 * This method logs the sending message out to the log file.
	 * @param protocol the protocol to send
	 */
	protected static void writeSendMessage(MahoganyProtocol protocol)
	{
		// The message text is built only when info logging is on, so a disabled logger costs no
		// string work on each send.
		if (s_logger.isInfoLoggingEnabled())
		{
			StringBuffer buffer = StringBufferPool.getInstance(SENDING_STRING);

			buffer.append(protocol.toString());

			s_logger.info(buffer.toString());

			// The pooled buffer goes back to the pool only after toString has copied its contents;
			// it must not be used after this call.
			StringBufferPool.recycle(buffer);
		}
	}

	/**
	 * This method gets one of singleton Protocol class.
	 * @param id ID of the protocol
	 * @return singleton Protocol class corresponding to id
	 */
	protected static MahoganyProtocol getProtocol(int id) {

		// Never returns null, because every id without a case ends in the default branch, which
		// throws. Each id maps to exactly one protocol class, and callers cast the result, so
		// passing an id for a different class fails with ClassCastException.
		MahoganyProtocol protocol = null;

		switch (id)
		{
			case 178:
				protocol = com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ClientRelativeMode.getInstance();
				break;

			case 177:
				protocol = com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ClientAbsoluteMode.getInstance();
				break;

			case 181:
				protocol = com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.MouseMove.getInstance();
				break;

			case 179:
				protocol =
					com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ButtonStateAtAbsolute.getInstance();
				break;

			case 180:
				protocol =
					com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ButtonStateAtRelative.getInstance();
				break;

			case 217:
				protocol =
					com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.KeyboardTurnScreenOn.getInstance();
				break;

			case 218:
				protocol =
					com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.KeyboardTurnScreenOff.getInstance();
				break;

			case 209:
				protocol =
					com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.KeyStateChange.getInstance();
				break;

			case 193:
				protocol =
					com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.RequestKeyIndicators.getInstance();
				break;

			case 221:
				protocol =
					com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ClientHandshake.getInstance();
				break;

			case 223:
				protocol =
					com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.AuthenticatedHandshake.getInstance();
				break;

			case 210:
				protocol =
					com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ClientNOP.getInstance();
				break;

			case 211:
				protocol =
					com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.RequestPrimaryControl.getInstance();
				break;

			case 216:
				protocol =
					com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.ClientDisconnect.getInstance();

				break;

			case 215:
				protocol =
					com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.RelinquishFullControl.getInstance();
				break;

			case 214:
				protocol =
					com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.DisconnectUser.getInstance();
				break;

			case 241:
				protocol =
					com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.RequestVesaMode.getInstance();

				break;

			case 242:
				protocol =
					com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Invalidate.getInstance();

				break;

			case 243:
				protocol =
					com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.InformHLevelCompression.getInstance();

				break;

			case 153:
				protocol =
					com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.StorageClientConnect.getInstance();

				break;

			case 154:
				protocol =
					com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.StorageClientDisconnect.getInstance();

				break;

			default:
			{
				StringBuffer buffer = StringBufferPool.getInstance("Cannot load invalid protocol: ");
				// The cast keeps only the low 8 bits, so the hex part can differ from the decimal
				// id; e.g. 300 is logged as 300 with the hex form of 44.
				StringBuffer hex_buffer = com.zenlabex.jp.bmc.p2jrc.helper.Helper.formatToHex((byte) id);

				buffer.append(id);
				buffer.append(" (");
				buffer.append(hex_buffer);
				buffer.append(")");

				String exc_str = buffer.toString();

				if (s_logger.isErrorLoggingEnabled())
					s_logger.error(exc_str);

				// Both pooled buffers are returned before throwing; exc_str already holds its own
				// copy of the text.
				StringBufferPool.recycle(hex_buffer);
				StringBufferPool.recycle(buffer);
                throw new com.zenlabex.jp.bmc.p2jrc.rdr.BadException(exc_str);
			}
		}

		return protocol;
	}

	/**
	 * This method sends ClientHandshake object to the CConn
	 * and then recycles it.
	 * @param isEmbeddedApplet whether invoked by servlet or not
	 * @param user user name user id
	 * @param password user password
	 * @param password_full administrator password
	 * @param config two passwords on the whole config parameter
	 * @param key keystring for authentication at the server
	 */
	public static void sendClientHandshake(boolean isEmbeddedApplet, String user, String password, String password_full, int config, String key)
	{
		// There is no handshake or capability check here, since this message is what starts the
		// handshake.
		ClientHandshake	clienthandshake =
			(ClientHandshake) MessageSender.getProtocol(221);

		clienthandshake.setUserName(user);
		clienthandshake.setPassword(password);
		clienthandshake.setPasswordFull(password_full);
		clienthandshake.getConfig().setConfig(config);
		clienthandshake.setKey(key);

		if (!isEmbeddedApplet)
			clienthandshake.setSignature(303174162);

		sendMessage(clienthandshake);
		// recycle follows every send so the singleton returned by getProtocol is ready to be
		// filled again on the next call.
		clienthandshake.recycle();
	}

	/**
	  * This method sends AuthenticatedHandshake object to the CConn
	  * and then recycles it.
	  * @param authcode authentication code string
	  */
	public static void sendAuthenticatedHandshake(String authcode) {
		AuthenticatedHandshake authhandshk =
						(AuthenticatedHandshake) getProtocol(223);
		authhandshk.setAuthCode(authcode);
		sendMessage(authhandshk);
		authhandshk.recycle();
	}

	/**
	 * This method checks that the handshake is complete.
	 * @return true if handshake is complete otherwise false
	 */
	protected static boolean isHandshakeComplete()
	{
		// Throws NullPointerException if neither setConnection nor setConn has run yet; every
		// guarded sender reaches this call first.
		return s_cconn.isHandshakeComplete();
	}

	/**
	 * This message notifies KVM client to connect to the storage server.
	 * @param ip_address Storage server ip address
	 * @param port Storage TCP Port
	 * @param share_index0 Storage share value list 0 index
	 * @param share_index1 Storage share value list 1 index
	 * @param share_type0 Share Type 1
	 * @param share_type1 Share Type 2
	 * @param iptype IP Type for the entire supplied ip address
	 * @param sharepath0 Share path 0
	 * @param sharepath1 Share path 1
	 */
	public static void storageClientComnnect(
		byte ip_address[],
		short port,
		byte share_index0,
		byte share_index1,
		byte share_type0,
		byte share_type1,
		byte iptype,
		String sharepath0,
		String sharepath1)
	{
		// Nothing is sent unless the handshake is done and storage is enabled on the connection,
		// and the caller gets no sign that the message was dropped.
		if (isHandshakeComplete() && s_cconn.isStorageEnabled())
		{

			StorageClientConnect message =
				(StorageClientConnect) getProtocol(153);
			message.setIPAddress(ip_address);
			message.setPort(port);
			message.setShareIndex0(share_index0);
			message.setShareIndex1(share_index1);
			message.setShareType0(share_type0);
			message.setShareType1(share_type1);
			message.seIPType(iptype);
			message.setSharePath0(sharepath0);
			message.setSharePath1(sharepath1);

			sendMessage(message);

			message.recycle();
		}
	}

	/**
	 * This message notifies KVM client to Disconnect from the storage server.
	 */
	public static void storageClientDisconnect()
	{
		if (isHandshakeComplete() && s_cconn.isStorageEnabled())
		{
			MahoganyProtocol message =
				getProtocol(154);

			sendMessage(message);

			message.recycle();
		}
	}

	/**
	 * This message notifies KVM client to provide client display information
	 * about current video mode connection settings
	 */
	public static void requestVesaMode()
	{
		if (isHandshakeComplete() && s_cconn.isVideoEnabled())
		{
			MahoganyProtocol message = getProtocol(241);

			sendMessage(message);
			message.recycle();
		}
	}

	/**
	 * This message communicates to the KVM client that the contents of the
	 * rectangle(s) contained in this message are invalidate and should be
	 * refresh at the KVM client.
	 * @param regions an array of rectangles to be updated
	 */
	public static void invalidate(Region[] regions)
	{
		if (isHandshakeComplete() && s_cconn.isVideoEnabled())
		{
			Invalidate message = (Invalidate) getProtocol(242);

			// A null region list is sent as an empty array, so setRegions never receives null.
			if (regions == null)
				regions = new Region[0];

			message.setRegions(regions);

			sendMessage(message);

			message.recycle();
		}
	}

	/**
	 * This message Informs KVM client that Human sensitive or lossy compression
	 * can be used for all video data.
	 * @param rle_on new RLE status
	 */
	public static void informHLevelCompressionOn(boolean rle_on)
	{
		// Also skipped while the viewer is in view-only mode.
		if (isHandshakeComplete() && s_cconn.isVideoEnabled() && ! s_cconn.viewer.viewOnly.getValue())
		{
			InformHLevelCompression message =
				(InformHLevelCompression) getProtocol(243);

			message.setEncrypted(rle_on);

			sendMessage(message);

			message.recycle();
		}
	}

	/**
	 * This method initializes connection with the CConn class.
	 * @param cconn the CConn class
	 */
	public static void setConnection(CConn cconn)
	{
        // Order matters: s_cconn must be set before its stream is read, and writes are enabled
        // only once s_os is in place.
        s_cconn = cconn;
		s_os = s_cconn.getOutStream();
        s_cconn.setSocketWritable(true);
	}

	/**
	 * This method sets CConn class without initializing any connection.
	 * @param cconn the CConn class
	 */
	public static void setConn(CConn cconn)
	{
		// Leaves s_os as it was, so if setConnection never ran, sends reach sendMessage with a
		// null stream and are discarded.
		s_cconn = cconn;
	}

	/**
	 * This method sends ClientAbsoluteMode object to the CConn
	 * and then recycles it.
	 * @param bool true for in mouse mode, false for out of mouse mode
	 */
	public static void clientAbsoluteMode(boolean bool)
	{
		if (isHandshakeComplete() && s_cconn.isMouseEnabled())
		{
			ClientAbsoluteMode message =
				(ClientAbsoluteMode) getProtocol(177);

			message.setBoolean(bool);

			sendMessage(message);
			message.recycle();
		}
	}

	/**
	 * This method sends ClientRelativeMode object to the CConn
	 * then recycles it.
	 * @param bool true for in mouse mode, false for out of mouse mode
	 * @param mouse_hide true for hiding mouse cursor after packet, false for don't hiding
	 */
	public static void clientRelativeMode(boolean bool, boolean mouse_hide)
	{
		if (isHandshakeComplete() && s_cconn.isMouseEnabled())
		{
			ClientRelativeMode message =
				(ClientRelativeMode) getProtocol(178);

			message.setRelativeMode(bool);
			message.setMouseHide(mouse_hide);

			sendMessage(message);
			message.recycle();
		}
	}

	/**
	 * This method sends ButtonStateAtAbsolute object to the CConn
	 * and then recycles it.
	 * @param x x coordinate of the mouse pointer
	 * @param y y coordinate of the mouse pointer
	 * @param btns an array of ButtonState to be sent
	 */
	public static synchronized void buttonStateAtAbsolute(short x, short y, ButtonState[] btns)
	{
		if (isHandshakeComplete() && s_cconn.isMouseEnabled())
		{
			ButtonStateAtAbsolute message =
				(ButtonStateAtAbsolute) getProtocol(179);

			// without a valid vesa mode only the origin ( 0, 0 ) is sent
			if (s_cconn.isValidVesaMode() || (x == 0 && y == 0))
			{
				message.setXCoordinate(x);
				message.setYCoordinate(y);
				message.setButtonStates(btns);

				sendMessage(message);
			}

			// The message and every ButtonState are recycled even when nothing was sent, so
			// callers must not reuse btns after this call; btns must be non-null.
			message.recycle();

			for (int iter = 0; iter < btns.length; ++iter)
				btns[iter].recycle();
		}
	}

	/**
	 * This method sends ButtonStateAtRelative object to the CConn
	 * and then recycles it.
	 * @param x x coordinate of the mouse pointer
	 * @param y y coordinate of the mouse pointer
	 * @param btns an array of ButtonState to be sent
	 */
	public static synchronized void buttonStateAtRelative(short x, short y, ButtonState[] btns)
	{
		if (isHandshakeComplete() && s_cconn.isMouseEnabled())
		{
			// Pointer input is dropped unless a valid VESA mode is set or the host is on standby
			// power.
			if (!(s_cconn.isValidVesaMode() || s_cconn.isStandbyPower()))
				return;

			ButtonStateAtRelative message =
				(ButtonStateAtRelative) getProtocol(180);

			message.setXCoordinate(x);
			message.setYCoordinate(y);
			message.setButtonStates(btns);

			sendMessage(message);
			message.recycle();

			for (int iter = 0; iter < btns.length; ++iter)
				btns[iter].recycle();
		}
	}

	/**
	  * This method sends MouseMove object to the CConn
	  * @param x x coordinate of the mouse pointer
	  * @param y y coordinate of the mouse pointer
	  */
	public static void mouseMove(short x, short y)
	{
		if (isHandshakeComplete() && s_cconn.isMouseEnabled())
		{
			if (!(s_cconn.isValidVesaMode() || s_cconn.isStandbyPower()))
				return;

			MouseMove message =
				(MouseMove) getProtocol(181);

			message.setXCoordinate(x);
			message.setYCoordinate(y);

			sendMessage(message);
			message.recycle();
		}
	}

	/**
	 * This method sends KeyStateChange object to the CConn
	 * and then recycles it.
	 * @param key_code scan code
	 * @param key_state true for pressed, false for released
	 * @param pre_translated true for pre translated, false for translated
	 */
	public static void keyStateChange(short key_code, boolean key_state, boolean pre_translated)
	{
		if (isHandshakeComplete() && s_cconn.isKeyboardEnabled())
		{
			// Same gate as the mouse senders: keys are dropped without a valid VESA mode or
			// standby power.
			if (!(s_cconn.isValidVesaMode() || s_cconn.isStandbyPower()))
				return;

			KeyStateChange message =
				(KeyStateChange) getProtocol(209);

			message.setKeyScanCode(key_code);
			message.setKeyState(key_state);
			message.setPreTranslated(pre_translated);

			sendMessage(message);
			message.recycle();
		}
	}

	/**
	 * This method sends RequestPrimaryControl object to the CConn
	 * and then recycles it.
	 */
	public static void requestPrimaryControl()
	{
		if (isHandshakeComplete())
		{
			 MahoganyProtocol message =
				getProtocol(211);

			sendMessage(message);
			message.recycle();
		}
	}

	/**
	 * This method sends ClientDisconnect object to the CConn
	 * and then recycles it.
	 * @param reason disconnect reason code
	 */
	public static void clientDisconnect(int reason)
	{
		// Sent with no handshake check, so a disconnect can go out at any stage. The text comes
		// from the key "disconnect.reason." plus the code; e.g. reason 3 reads
		// "disconnect.reason.3".
		ResourceMgr res = ResourceMgr.getInstance();

		ClientDisconnect message =
			(ClientDisconnect) getProtocol(216);

		message.setReason(reason);
		message.setMessage(res.getResourceString("disconnect.reason." + reason));

		sendMessage(message);
		message.recycle();
	}

	/**
	 * This method sends RelinquishFullControl object to the CConn
	 * and then recycles it.
	 */
	public static void relinquishFullControl()
	{
		if (isHandshakeComplete())
		{
			MahoganyProtocol message =
				getProtocol(215);

			sendMessage(message);
			message.recycle();
		}
	}

	/**
	  * This method sends DisconnectUser object to the CConn
	  * and then recycles it.
	  */
	public static void disconnectUser(byte session_id)
	{
		if (isHandshakeComplete())
		{
			DisconnectUser message =
				(DisconnectUser) getProtocol(214);
			message.setUserId(session_id);
			sendMessage(message);
			message.recycle();
		}
	}

	/**
	 * This method sends RequestKeyIndicators object to the CConn
	 * and then recycles it.
	 */
	public static void requestKeyIndicators()
	{
		if (isHandshakeComplete() && s_cconn.isKeyboardEnabled())
		{
			MahoganyProtocol message =
				getProtocol(193);

			sendMessage(message);
			message.recycle();
		}
	}

	/**
	 * This method sends KeyboardTurnScreenOff object to the CConn
	 * Turn LMS off
	 */
	public static void sendTurnLMSoff()
	{
		if (isHandshakeComplete() && s_cconn.isKeyboardEnabled())
		{
			MahoganyProtocol message =
				getProtocol(218);

			sendMessage(message);
			message.recycle();
		}
	}

	/**
	 * This method sends KeyboardTurnScreenOn object to the CConn
	 * Turn LMS on
	 */
	public static void sendTurnLMSon()
	{
		if (isHandshakeComplete() && s_cconn.isKeyboardEnabled())
		{
			MahoganyProtocol message =
				getProtocol(217);

			sendMessage(message);
			message.recycle();
		}
	}

	/**
	 * This method sends ClientNOP object to the CConn
	 * and then recycles it.
	 */
	public static void sendClientNOP()
	{
		// Like clientDisconnect, this is sent with no handshake or capability check.
		MahoganyProtocol message =
			getProtocol(210);

		sendMessage(message);
		message.recycle();
	}

	/*----------- methods for sending message to CConn class -----------*/

	/**
	 * This method sends a Mahogany object to the CConn,
	 * logging it first.
	 * @param protocol sending protocol
	 */
	protected static synchronized void sendMessage(MahoganyProtocol protocol)
	{
		// Synchronized on the class together with the other sendMessage overloads, so one whole
		// message is logged, encoded and written before the next one starts.
		writeSendMessage(protocol);

		Command cmd = Command.getInstance(protocol.getId());

		LittleEndianBufferMgr lbuffer = LittleEndianBufferMgr.getInstance();

		// The command header is written first and the protocol body after it in the same buffer;
		// getOffset then gives the total length to write.
		cmd.writeBuffer(lbuffer);
		protocol.writeBuffer(lbuffer);

		sendMessage(lbuffer.getBuffer(), lbuffer.getOffset());

		// Only the command is recycled here; recycling the protocol is left to the caller.
		cmd.recycle();
	}

	/**
	 * This method sends a RDC object to the CConn.
	 * @param buffer the buffer contents to send
	 * @param length buffer length to send
	 */
	protected static synchronized void sendMessage(byte [] buffer, int length)
	{
		sendMessage(s_os, buffer, length);
	}

	/**
	 * This method sends a RDC object to the CConn.
	 * @param os the CConn's output stream
	 * @param buffer the buffer contents to send
	 * @param length buffer length to send
	 */
	protected static synchronized void sendMessage(OutStream os, byte [] buffer, int length)
	{
		try
		{
			// With no stream, or with the socket marked unwritable, the bytes are discarded
			// without error.
			if (os != null)
			{
				if (s_cconn.isSocketWritable())
				{
					// write to OutStream
					os.writeBytes(buffer, 0, length);
					os.flush();
				}
			}
		}
		catch (Exception e)
		{
			// Any write failure, not only IOException, lands here. The error is printed and the
			// dialog shown only when preparetoFinish(false) returns true; a false result leaves
			// the failure unreported.
			if (s_cconn.getViewer().preparetoFinish(false))
			{
				System.err.println("Error occured writing output to socket:");
				e.printStackTrace(System.err);
				s_logger.debug("Showing NetworkErrorDialog_onSendMessage.");

				// failed to send socket message
				new ShowErrorDialogThread(s_cconn);
			}
		}
	}

	/**
	 * Shows the network error dialog behind the same preparetoFinish gate used for write failures;
	 * s_cconn must already be set.
	 */
	public static void prepareToShutdown()
	{
		if (s_cconn.getViewer().preparetoFinish(false))
		{
			s_logger.debug("Showing NetworkErrorDialog_onPrepareToShutdown.");
			new ShowErrorDialogThread(s_cconn);
		}
	}
}
