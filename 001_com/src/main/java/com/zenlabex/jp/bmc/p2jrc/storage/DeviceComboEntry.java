package com.zenlabex.jp.bmc.p2jrc.storage;

/**
 * A local container class for combo box mapping device names to constants.
 */
public class DeviceComboEntry
{
    /**
     * The value to store in a combo box.
     */
    protected   int     m_value;
    
    /**
     * The name to display in a combo box.
     */
    protected   String  m_name;
    
    /**
     * Construct an Combo Box Entry object from a value and a string.
     * 
     * @param value The value to store
     * @param name  The description to display.
     */
    public DeviceComboEntry(int value, String name)
    {
        m_value = value;
        m_name = name;
    }
    
    /**
     * Get the value of this combo entry.
     * 
     * @return The value of this combo entry.
     * @see #toString()
     */
    public int     getValue()
    {
        return m_value;
    }
    
    /**
     * Get the description of the combo entry for display purposes.
     * 
     * @return  The description of the combo entry for display purposes.
     * @see #getValue()
     */
    @Override
    public  String     toString()
    {
        // Combo boxes display entries through toString, so the user sees the name while getValue
        // gives the stored constant.
        return m_name;
    }
}
