package com.zenlabex.jp.bmc.p2jrc.rfb;

/**
 * Provides an abstraction for configuration parameters where the parameter
 * is an <tt>String</tt>-valued element.
 */
public class StringParameter extends VoidParameter
{
    /** The parameter's current string value. */
    protected String m_value;
    
    /**
     * The default value of the parameter specified as a string from the constructor's call.
     */
    protected String m_defValue;

    /**
     * All valid parameters must declare their name and description and value.
     * This constructor deals with string-valued ones.
     * @param name_ name of the parameter.
     * @param desc_ description used to describe this parameter.
     * @param v the parameter's string value.
     */
    public StringParameter(String name_, String desc_, String v)
    {
        super(name_, desc_);
        m_value     = v;
        // The default is kept so that listParams can report it after the value changes.
        m_defValue = v;
    }

    /**
     * Sets the string-valued parameter.
     * @param v the string to set the parameter's value to.
     * @return indicates success or failure of the set operation.
     */
    @Override
    public boolean setParam(final String v)
    {
        // null is stored even though false is returned, so the value becomes null.
        m_value = v;
        return (m_value != null);
    }

    /**
     * Returns the default value stored as a string.
     * @return the default value stored as a string.
     */
    @Override
    public String getDefaultStr()
    {
        // This may be null, in which case listParams appends the text "null".
        return m_defValue;
    }

    /**
     * Returns the current value stored as a string.
     * @return the current value stored as a string.
     */
    @Override
    public String getValueStr()
    {
        return m_value;
    }

    /** Returns the string-valued parameter's value. */
    public String getValue()
    {
        return m_value;   
    }
}
