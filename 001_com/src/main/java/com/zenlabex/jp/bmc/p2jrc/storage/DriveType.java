package com.zenlabex.jp.bmc.p2jrc.storage;

import com.zenlabex.jp.bmc.p2jrc.helper.Helper;
import com.zenlabex.jp.bmc.p2jrc.helper.StringBufferPool;
import com.zenlabex.jp.bmc.p2jrc.resmgr.AppResMgr;
import com.zenlabex.jp.bmc.p2jrc.resmgr.ResourceMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Icon;

/**
 * A local container class for holding and formatting all known device types.
 */
public final    class   DriveType   implements  Iterable<String>
{
    /**
     * A debugging device type indicating the device type was unknown.
     */
    public static  final   byte    DT_UNKNOWN_DEVICE       =   -1;
   
    /**
     * The singleton instance of this class.
     */
    protected   static DriveType      s_driveType        =   null;
    
    /**
     * Map integer values retrieved from a combo box to device descriptions.
     */
    protected   ArrayList   m_mappings  =   new ArrayList();
    
    /**
     * Map integer values retrieved from device type description to device descriptions.
     */
    protected   HashMap     m_mappingsHash  =   new HashMap();
    
    
    /**
     * Map integer values retrieved from device type description to icon images.
     */
    protected   HashMap     m_imageHash     =   new HashMap();
    
    /**
     * Create a local container class for holding and formatting all known device types.
     */
    protected DriveType()
    {
        // For each id from 0 to num.device.types - 1, the description comes from "media.type.<id>"
        // and the icon path from "image.mapping.<id>". With 3 types, that is media.type.0 to
        // media.type.2.
        final   AppResMgr   app_res_mgr                 =   AppResMgr.getInstance();
        final   int         num_of_device_types =   app_res_mgr.getResourceInt("num.device.types");
        // Three pooled buffers are reused on every pass and handed back after the loop.
        final   StringBuffer        res_key                 =   StringBufferPool.getInstance();
        final   StringBuffer        image_mapping           =   StringBufferPool.getInstance();
        final   StringBuffer        str_map                  =   StringBufferPool.getInstance();
        final   ResourceMgr res_mgr     =   ResourceMgr.getInstance();
        
        for(int iter = 0; iter < num_of_device_types; ++iter)
        {
            // The same Integer key is used for both maps, so getDevieStr and getImage take the
            // same id as the combo entry value.
            final   Integer     int_val         =   new Integer(iter);
            
            res_key.setLength(0);
            res_key.append("media.type.");
            res_key.append(iter);
          
            final   String                  device          =   res_mgr.getResourceString(res_key.toString());
            // The combo value equals the loop index, so a selected entry's value can be passed
            // straight to getDevieStr or getImage.
            final   DeviceComboEntry    device_combo_entry  =   new DeviceComboEntry(iter, device);
            
            m_mappings.add(device_combo_entry);
            m_mappingsHash.put(int_val, device);
            
            image_mapping.setLength(0);
            image_mapping.append("image.mapping.");
            image_mapping.append(iter);
            
            str_map.setLength(0);
            str_map.append(app_res_mgr.getResourceString(image_mapping.toString()));
            
            final Icon         image           =   Helper.getIcon(str_map);
            
            m_imageHash.put(int_val, image);
            
        }
        
        StringBufferPool.recycle(str_map);
        StringBufferPool.recycle(res_key);
        StringBufferPool.recycle(image_mapping);
    }
    
    /**
     * Get the singleton instance of this class.
     * 
     * @return  the the singleton instance of this class.
     */
    static public synchronized DriveType getInstance()
    {
        // Resources are read only on the first call; later resource changes are not seen.
        if(s_driveType == null)
        {
            s_driveType = new DriveType();
        }
        
        return s_driveType;
    }
    
    /**
     * Return an iterator over the device type mappings.
     * 
     * @return  an iterator over the device type mappings.
     */
    public  Iterator<String> iterator()
    {
        // Entries come back in id order, starting at 0.
        final   ArrayList<String>   devices =   new ArrayList<String>(m_mappings.size());
        for(int iter = 0; iter < m_mappings.size(); ++iter)
        {
            devices.add((String)m_mappingsHash.get(new Integer(iter)));
        }
        return devices.iterator();
    }
    
    /**
     * Get the device type description for the specified device identifier.
     * 
     * @param device_id The known identifier of a particular device type.
     * 
     * @return The device type description for the specified device identifier.
     */
    public  String  getDevieStr(int device_id)
    {
        // Returns null for an id outside 0 to num.device.types - 1, including DT_UNKNOWN_DEVICE.
        return (String)m_mappingsHash.get(new Integer(device_id));
    }
    
    /**
     * Get an icon corresponding to the specified device identifier.
     * 
     * @param image_id The requested device identifier.
     * 
     * @return The icon corresponding to the specified device identifier.
     */
    public  Icon   getImage(int image_id)
    {
        // Returns null for an id that has no icon entry.
        return (Icon)m_imageHash.get(new Integer(image_id));
    }
    
}
