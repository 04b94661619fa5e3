package com.zenlabex.jp.bmc.p2jrc.mahogany;

import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

/**
 * One row of the disconnect table: user slot id, display name, user type text and self flag.
 */
public class DisconnectCandidate
{
    /**
     * The id.
     */
    protected byte m_id;

    /**
     * The user name.
     */
    protected String m_name;

    /**
     * The user type string.
     */
    protected String m_userType;

    /**
     * When the item is this user.
     */
    protected boolean m_isSelf;

    /**
     * Constructor
     *
     * @param id The id
     * @param name The user name
     * @param user_type The string describing the type of user.
     * @param is_self If true this user represents this user.
     */
    public DisconnectCandidate(byte id,
                               String name,
                               String user_type,
                               boolean is_self)
    {
        this.m_id = id;
        this.m_userType = user_type;
        this.m_isSelf = is_self;

        // When the row is this user, the display name gets a space plus the "self.string" resource
        // appended, for example name becomes "name " + self text.
        StringBuffer buf = StringBufferPool.getInstance(name);

        if( isSelf() )
        {
            ResourceMgr res_mgr = ResourceMgr.getInstance();
            buf.append(' ');
            buf.append(res_mgr.getResourceString("self.string"));
        }

        this.m_name = buf.toString();
        // The String was already produced by toString, so the buffer can go back to the pool.
        StringBufferPool.recycle(buf);
    }

    /**
     * Function to return the id.
     *
     * @return The id
     */
    public byte getId()
    {
        return this.m_id;
    }

    /**
     * Function to return the user name.
     *
     * @return The name.
     */
    public String getName()
    {
        return this.m_name;
    }

    /**
     * Function to return the user type.
     *
     * @return The user type.
     */
    public String getUserType()
    {
        return this.m_userType;
    }

    /**
     * Function to find out if the item is this user.
     *
     * @return true if the item is this user and false
     *              if it is not.
     */
    public boolean isSelf()
    {
        return this.m_isSelf;
    }
}
