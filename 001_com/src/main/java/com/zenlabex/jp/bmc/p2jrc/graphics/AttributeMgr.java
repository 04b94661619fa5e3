package com.zenlabex.jp.bmc.p2jrc.graphics;

import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.kvm.LogWriter;
import com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol.Attribute;

/**
 *
 * Class to store the attribute/color registers state
 */
public class AttributeMgr {
    /** Initialize LogWriter for class name */
    protected static LogWriter s_log = new LogWriter(AttributeMgr.class.getName());

    /** The current attributes */
    protected byte[] m_attributes;

    /** The current number of attributes */
    protected int m_attributeSize = 64;

    /**
     * Initialize the array that stores the attribute values.
     */
    public AttributeMgr() {
        // The array length is fixed here at 64; later size changes never grow it, so larger counts
        // are clamped in setAttributes.
        m_attributes = new byte[m_attributeSize];

        // Initialize each value to its index
        for(int iter = 0; iter < m_attributeSize; iter++)
            m_attributes[iter] = (byte) iter;
    }

    /**
     * Sets the size of the attribute data sent from the local JRC.
     * @param attribute_size	Number of attribute values sent from the local JRC.
     */
    public void setAttributeSize(int attribute_size) {
        // Only the count changes; the array keeps its length and its values.
        m_attributeSize = attribute_size;
    }

    /**
     * @return byte[] the attribute values
     */
    public byte[] getAttributes() {
        // Returns the live array, so writes by callers such as GraphicMode change the stored
        // attributes directly.
        return m_attributes;
    }

    /**
     * Update the attrubutes array with new attrubutes from the server.
     * 
     * @param attributes
     *            byte[] array to read from
     * @return boolean whether or not the list of attributes has changed since the last set
     */
    public boolean setAttributes(Attribute[] attributes, short attribute_size) {

    	int offset = 0;
        boolean has_changed = false;
        
        if(null != attributes){
        	// A change in count alone reports a change, even if every value matches.
        	has_changed = (m_attributeSize != attribute_size);
        	m_attributeSize = attribute_size;
        }
        
      // Don't allow the attributes array to go past array bounds.
        m_attributeSize = Math.min(m_attributeSize, m_attributes.length);

        if (s_log.isInfoLoggingEnabled()) {
            StringBuffer buffer = StringBufferPool.getInstance("Attribute size=");
            buffer.append(m_attributeSize);
            
            s_log.info(buffer.toString());
            StringBufferPool.recycle(buffer);
        } // if

        for (int iter = 0; null != attributes && iter < m_attributeSize; iter++) {            
            // Each entry names its own slot, so entries may arrive in any order and a repeated
            // index keeps the last value. The index must stay below the array length of 64.
            offset = attributes[iter].getIndex() & 0xFF;
            
            // After the first difference the comparison is skipped, but every value is still
            // written.
            if (!has_changed)
                has_changed = m_attributes[offset] != attributes[iter].getValue();

            m_attributes[offset] = attributes[iter].getValue();
        } // for

        return has_changed;
    } // setAttributes

} // class AttributeMgr
