package com.zenlabex.jp.bmc.p2jrc.mahogany;

/**
 * Resends a handshake every SLEEP_TIME milliseconds until setRunning(false) is called. An empty
 * m_authCode selects the client handshake; any other value selects the authenticated one.
 */
public class CompleteHandshakeThread extends Thread
{
    /**
     * The sleep time.
     */
    public final static int SLEEP_TIME = 1000;

    /**
     * The user name.
     */
    protected String m_userName;

    /**
     * The password.
     */
    protected String m_password;

    /**
     * The full password.
     */
    protected String m_passwordFull;

    /**
     * The configuration value.
     */
    protected int m_config;

    /**
     * The key.
     */
    protected String m_key;

    /**
     * When it is running.
     */
    protected volatile boolean m_isRunning;

    /**
     * When authenticated.
     */
    protected boolean m_isAuthenticated;

    /**
     * The authorization code.
     * It is "" if the authorization code is not present.
     */
    protected String m_authCode;

    /**
     * Storage for the CConn instance for the class.
     */
    protected static CConn s_cconn = null;

    /**
     * Constructor.  This constructor is called if the authorization code is not present.
     *
     * @param user_name The user name.
     * @param password The password.
     * @param passwordFull The full password.
     * @param config The configuration value.
     * @param key The key.
     */
    public CompleteHandshakeThread(String user_name, String password, String passwordFull, int config, String key)
    {
        this.m_userName = user_name;
        this.m_password = password;
        this.m_passwordFull = passwordFull;
        this.m_config = config;
        this.m_key = key;
        this.m_isRunning = false;
        // The empty auth code makes run use the client handshake with the stored credentials.
        this.m_authCode = "";
    }

    /**
     * Constructor.  This constructor is called if the authorization code is present.
     *
     * @param authCode The authorization code.
     */
    public CompleteHandshakeThread(String authCode)
    {
        // authCode must not be null. Only the auth code is set, and the credential fields stay
        // null, so a non-empty value is expected.
        this.m_authCode = authCode;
    }

    /**
     * Send handshake information until the running flag is cleared.
     */
    @Override
    public void run()
    {
        // Set at the start of run, so a setRunning(false) made before the thread starts is
        // overwritten.
        this.m_isRunning = true;

        // The flag is checked once per cycle, so a stop takes effect after at most one more send
        // and sleep.
        while( m_isRunning )
        {
            // No authorization code present?
            if( m_authCode.equals("") )
            {
                // setConn must be called before this thread runs, because s_cconn is dereferenced
                // here.
                MessageSender.sendClientHandshake(
                                                    s_cconn.isEmbeddedApplet(),
                                                    m_userName,
                                                    m_password,
                                                    m_passwordFull,
                                                    m_config,
                                                    m_key
                                                 );
            }
            else
            {
                MessageSender.sendAuthenticatedHandshake(m_authCode);
            }

            // Sleep
            try
            {
                // An interrupt only cuts the sleep short. The loop continues, and only clearing
                // the running flag ends it.
                sleep(SLEEP_TIME);
            }
            catch( InterruptedException ie )
            {
                // Do nothing
            }
        }
    }

    /**
     * Function to find out if the thread is running.
     *
     * @return true if the thread is running and false if not.
     */
    public boolean isRunning()
    {
        return this.m_isRunning;
    }

    /**
     * Function set if the thread is running.
     *
     * @param is_running If true then the thread is running.
     */
    public void setRunning(boolean is_running)
    {
        this.m_isRunning = is_running;
    }

    /**
     * Set the CConn for all of the class.
     *
     * @param cconn The CConn
     */
    public static void setConn(CConn cconn)
    {
        // Static field, shared by every instance of this thread.
        s_cconn  = cconn;
    }
}
