package com.zenlabex.jp.bmc.p2jrc.rfb;

import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBuilderPool;

/**
 * Provides an abstraction for configuration parameters where the parameter
 * is an <tt>int</tt>-valued element.
 */
public class IntParameter extends VoidParameter
{
    /** The parameter's current integer value. */
    protected int m_value;

    /**
     * The default value of the parameter specified as an int from the constructor's call.
     */
    protected int m_defValue;
    
    /**
     * All valid parameters must declare their name and description and value.
     * This constructor deals with integer-valued ones.
     * @param name_ name of the parameter.
     * @param desc_ description used to describe this parameter.
     * @param v the parameter's integer value.
     */
    public IntParameter(String name_, String desc_, int v)
    {
        super(name_, desc_);
        m_value = v;
        // The default is kept separately, so getDefaultStr still reports the constructor value
        // after setParam changes m_value.
        m_defValue = v;
    }

    /**
     * Sets the integer-valued parameter from the given string.
     * @param v the string destined to become an int field.
     * @return indicates success or failure of the set operation.
     */
    @Override
    public boolean setParam(final String v)
    {
        try
        {
            // Integer.parseInt rejects null, whitespace and out-of-range values with
            // NumberFormatException. In those cases m_value is left unchanged and false is
            // returned.
            m_value = Integer.parseInt(v);
        }
        catch (NumberFormatException e)
        {
            return false;
        }

        return true;
    }

    /**
     * Returns the default value stored as a string.
     * @return the default value stored as a string.
     */
    @Override
    public String getDefaultStr()
    {
        StringBuilder buffer = Helper.valueOf(m_defValue);
        // Converted before recycling, because the pooled builder may be handed out again.
        String ret = buffer.toString();
        StringBuilderPool.recycle(buffer);
        return ret;
    }

    /**
     * Returns the current value stored as a string.
     * @return the current value stored as a string.
     */
    @Override
    public String getValueStr()
    {
        StringBuilder buffer = Helper.valueOf(m_value);
        String ret = buffer.toString();
        StringBuilderPool.recycle(buffer);
        return ret;
    }

    /**
     * Returns the current value of this integer parameter.
     * @return the current value of this integer parameter.
     */
    public int getValue() { return m_value; }
}
