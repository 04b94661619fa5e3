package com.zenlabex.jp.bmc.p2jivc.main;

import com.zenlabex.jp.bmc.p2jivc.cookies.CookieException;
import com.zenlabex.jp.bmc.p2jivc.cookies.CookieMgr;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Get Media State for V media
 * <PreCondition>
 * 1.mediator!=null;
 * </PreCondition>
 */
final public class ProcMediaStateUpdate extends Thread{
    
    //Mediator
    private final ControlPanelMediator m;    //Observer
    
    /**
     * Passed as the cookie lifetime in days.
     */
    private static final int EXPIRE_DATE = 3650;

    private static final int DEFAULT_RM_STATE_PORT_MIN = 5800;
    
    /**
     * Ports portMin through portMin+100 inclusive are tried, for example 5800 to 5900.
     */
    private static final int SEARCH_SCOPE = 100;
    
    private static final int MESSAGE_SIZE = 16;
    
    private static final int MESSAGE_NO = 3;
    
    private static final String GUNGNIR_PORT = "gungnir.port";

    private static final String GUNGNIR_PORT_MIN = "gungnir.port.min";
    
    /** Socket */
    private Socket socket;
    
    /** Server socket */
    private volatile ServerSocket mServerSocket;
    
    /** Own InputStream */
    InputStream ownIn;
    
    private volatile boolean mIsRunning;

    public ProcMediaStateUpdate(ControlPanelMediator mediator){
        super();
        m = mediator;
        mIsRunning = true;
    }

    /**
     * @see java.lang.Thread#run()
     */
    @Override
    public void run(){
        execute();
    }

    /**
     * execute command
     */
    public void execute(){
        byte message[] = new byte[MESSAGE_SIZE]; 
        //get the port no from cookie. The default port no is 5800.
        int portMin = getPortMin();
        int portMax = portMin + SEARCH_SCOPE;
        // write to cookie
        setPortCookie(GUNGNIR_PORT_MIN, portMin, EXPIRE_DATE);
        while (mIsRunning) {
            // Returns portMax + 1 when no port in the range could be bound.
            int port = retrievalPort(portMin, portMax);
            if (port > portMax){
                Debug.println("Failed to open server socket port " );
                return;
            }
            if (!mIsRunning) {
                closeSockets();
                return;
            }
            setPortCookie(GUNGNIR_PORT, port, EXPIRE_DATE);
            socket = null;
            Debug.println("Opened server socket port : " + mServerSocket.getLocalPort());
            try {
                // Blocks until a client connects. setRunning closes the server socket, which makes
                // this throw so the loop can see the cleared flag.
                socket = mServerSocket.accept();
                Debug.println("accepted connection from : " + socket.getInetAddress() + ":" + socket.getPort());
                ownIn = socket.getInputStream();
                // Reads until the reused 16-byte buffer is full or the stream ends.
                int total = 0;
                int count;
                while (total < MESSAGE_SIZE
                        && (count = ownIn.read(message, total, MESSAGE_SIZE - total)) > 0) {
                    total += count;
                }
                // close the socket and server socket.
                close();
                if (total < MESSAGE_SIZE) {
                    Debug.println("Incomplete media status message : " + total);
                    continue;
                }
            } catch (IOException ioe) {
                closeSockets();
                // The next search starts at the port that just failed. portMax stays fixed, so the
                // range shrinks with each failure.
                portMin = port;
                continue;
            }
            // Only byte 3 is logged, but the whole buffer is passed on.
            Debug.println("Media status = " + message[MESSAGE_NO]);
            m.updateMediaState(message);
        }
    }
    
    /**
     * This called with application exit
     * @param isRunning
     */
    public void setRunning(boolean isRunning) {
        // The flag is cleared before the sockets are closed so that the exception thrown from
        // accept ends the loop instead of retrying.
        mIsRunning = isRunning;
        if (mServerSocket != null) {
            try {
                mServerSocket.close();
            } catch (IOException e) {
                Debug.println("Failed to close server socket port");
            }
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Debug.println("Failed to close client socket port");
            }
        }
        interrupt();
    }

    /**
     * Close the client and server sockets 
     * 
     */
    public void close(){
        try {
            ownIn.close();
            socket.close();
            Debug.println("Close server socket port : " + mServerSocket.getLocalPort());
            // Nulled so that setRunning does not close it again.
            mServerSocket.close();
            mServerSocket = null;
        } catch (IOException e) {
            Debug.println("Failed to close client");
        }
    }

    /**
     * Close the client socket and server socket if they are open
     */
    private void closeSockets() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Debug.println("Failed to close client socket port");
        }
        try {
            if (mServerSocket != null) {
                mServerSocket.close();
                mServerSocket = null;
            }
        } catch (IOException e) {
            Debug.println("Failed to close server socket port");
        }
    }

    /**
     * Write Port No in the cookie
     * @param cookieName Cookie Name
     * @param portNo Port No 
     * @param days lifetime cookie
     */
    public void setPortCookie(String cookieName, int portNo,int days) {
        try {
            CookieMgr cookieMgr = CookieMgr.getInstance(Gungnir.gungnir);
            cookieMgr.writeCookies(cookieName, String.valueOf(portNo), days);
        } catch (CookieException ce) {
            Debug.println("Failed to write port number");
        }
    }

    /**
     * Get Port No from the cookie 
     * @param cookieName Cookie Name
     * @return port No from the cookie 
     */
    public String getPortCookie(String cookieName) {
        // Returns "" when reading fails, which getPortMin treats as the default port.
        String portNo = "";
        try {
            CookieMgr cookieMgr = CookieMgr.getInstance(Gungnir.gungnir);
            portNo = cookieMgr.readCookies(cookieName);
        } catch (CookieException ce) {
            Debug.println("Failed to read port number");
        }
        return portNo;
    }

    /**
     * Get minimum port No from the cookie
     * @return minimum port No
     */
    public int getPortMin(){
        String value = getPortCookie(GUNGNIR_PORT_MIN);
        int portMin;
        if ("".equals(value)) {
            portMin = DEFAULT_RM_STATE_PORT_MIN;
        } else {
            // A non-numeric cookie throws NumberFormatException, which is not caught here.
            portMin = Integer.parseInt(value);
        }
        return portMin;
    }
    
    /**
     * Finds out the available port
     *
     * @param portMin minimum port
     * @param portMax maximum port
     * @return the available port
     */
    public int retrievalPort(int portMin, int portMax) {
        int port = portMin;
        for(; port<=portMax; port++){
            try{
                // Each attempt creates a new socket bound to localhost, so only local clients can
                // connect.
                mServerSocket = new ServerSocket();
                mServerSocket.bind(new InetSocketAddress("localhost", port));
            }catch (IOException e){
                try {
                    mServerSocket.close();
                } catch (IOException ce) {
                    Debug.println("Failed to close server socket port");
                }
                //try next port
                continue;
            }
            break;
        }
        return port;
    }
}
