package com.zenlabex.jp.bmc.p2jrc.resmgr;

import com.zenlabex.jp.bmc.p2jrc.helper.StringParser;
import com.zenlabex.jp.bmc.p2jrc.keyboard.Keymapping;
import com.zenlabex.jp.bmc.p2jrc.keyboard.KeymappingKey;

import java.util.Enumeration;
import java.util.HashMap;

/**
 * An application specific resource manager for
 * mapping Java virtual key codes to HID values.
 */
public class KeyMappingResMgr extends AbstractResourceMgr
{
    
    /**
     * The coma delimeter.
     */
    public static  final     String      COMA_DELIMETER = ",";
    
    /**
     * Two-level lookup table. The outer key is the key location, and the inner map goes from
     * (virtual key, ascii, location) to the mapping. It is filled only in the constructor.
     */
    protected HashMap<Integer,HashMap<KeymappingKey, Keymapping>> m_keyHash;

    /**
     * Returned by getHidMapping when either the location or the key is not in the table.
     */
    public static  final    int     NOT_FOUND               =   -1;
    
    /**
     * After the first token is skipped, a value must hold one or more groups of this many tokens:
     * location, virtual key code, ascii.
     */
    public static  final   int     KEY_MAPPINGS_TOKENS     =   3;
    
    /**
     * Create a system wide resource manager for the key mapping resources.
     * @param props_file   the properties file holding all item resources
     *                     required by the project-to-jre-client application.
     *
     */
    public KeyMappingResMgr(String props_file)
    {
        // Each resource key is a decimal HID value, and its value is a comma list. For example,
        // key "4" with value "x,0,65,97,1,65,97" gives two mappings to HID 4, for locations 0 and
        // 1.
        super(props_file, null);
        // A non-numeric key or token stops the whole load here. Mappings read before it are kept,
        // and the error is only logged.
        try
        {
            String key = null, elem = null, vk_str = null, ascii_str = null, location = null;
            int hid_val = 0, virtual_key = 0, ascii = 0,location_val = 0,num_tokens=0;
            Integer location_int = 0;
            StringParser tokenizer = null;
            Keymapping keymapping=null;
            KeymappingKey keymapping_key;
            HashMap<KeymappingKey, Keymapping> location_hash = null;
            
            m_keyHash = new HashMap<Integer,HashMap<KeymappingKey, Keymapping>>();
            final Enumeration iter =  m_resources.keys();
            while(iter.hasMoreElements())
            {
                key = (String)iter.nextElement();
                elem = getResourceString(key);
                tokenizer = StringParser.getInstance(elem, COMA_DELIMETER);
                if(tokenizer.hasMoreTokens())
                {
                    tokenizer.nextToken();// Ignore the HID value
                }
                num_tokens = tokenizer.countTokens();
                // Values with no groups, or with leftover tokens, are skipped whole. This keeps
                // the three nextToken calls below from reading past the end, and means the key is
                // never parsed for such values.
                if(num_tokens >0 &&  num_tokens % KEY_MAPPINGS_TOKENS == 0)
                {
                    hid_val = Integer.parseInt(key);
                    while(tokenizer.hasMoreTokens())
                    {
                        location = tokenizer.nextToken().trim();
                        location_val = Integer.parseInt(location);
                        
                        vk_str = tokenizer.nextToken().trim();
                        virtual_key = Integer.parseInt(vk_str);
                        
                        ascii_str = tokenizer.nextToken().trim();
                        ascii = Integer.parseInt(ascii_str);
                        
                        keymapping = new Keymapping(hid_val, virtual_key, ascii,location_val);
                        
                        keymapping_key = new KeymappingKey(virtual_key, ascii,location_val);
                        location_int = new Integer(location_val);
                        location_hash = m_keyHash.get(location_int);

                        // The inner map for a location is created the first time that location is
                        // seen.
                        if(location_hash == null)
                        {
                            location_hash = new HashMap<KeymappingKey, Keymapping>();
                            m_keyHash.put(location_int, location_hash);
                        }
                        
                        // If another entry has the same virtual key, ascii and location, the one
                        // read later replaces it.
                        location_hash.put(keymapping_key, keymapping);
                    }
                }
                
                tokenizer.recycle();
            }
        }
        catch(Exception e)
        {
            if(s_log.isErrorLoggingEnabled())
            {
                s_log.error(e);
            }
        }
    }
    
    /**
     * Get the HID mapping for the specified Java Virtual Key code.
     * 
     * @param virtual_key The requested Java Virtual Key code
     * @param ascii       The requested ASCII mapping
     * @param location    The location of the request key event (right or left)
     * 
     * @return Return the corresponding HID mapping.
     */
    public  int     getHidMapping(int virtual_key, int ascii, int location)
    {
        KeymappingKey key =     null;
        int hid_val =   NOT_FOUND;
        Keymapping keymapping = null;
        // A location with no entries at all gives NOT_FOUND without building a key.
        HashMap<KeymappingKey, Keymapping> location_hash = m_keyHash.get(new Integer(location));   
        if(location_hash != null)
        {
            // Built from the same three values the constructor stores, so a lookup only hits on
            // the same triple.
            key =   new KeymappingKey(virtual_key, ascii, location);
            keymapping = location_hash.get(key);
            if(keymapping != null)
            {
                hid_val =   keymapping.getHidValue();
            }

        }
        
        return hid_val;
    }

    /**
     * This is the HID mapping for the F10 key which is 67.
     */
    public  static  final   int HIDKEY_F10              =   0x43;
    
    /**
     * This is the HID mapping for the DELETE key which is 76.
     */
    public  static  final   int HIDKEY_DELETE           =   0x4C;
    
    /**
     * This is the HID mapping for the left control key which is 224.
     */
    public  static  final   int HIDKEY_MOD_L_CTRL         =   0xE0;
    
    /**
     * The eight modifier codes run from 0xE0 to 0xE7: left Ctrl, Shift, Alt, GUI, then the
     * right-hand ones, each 4 above its left counterpart.
     */
    public  static  final   int HIDKEY_MOD_L_SHIFT          =   0xE1;

    public static  final    int HIDKEY_MOD_L_ALT            =   0xE2;
    
    public  static  final   int HIDKEY_MOD_L_GUI            =   0xE3;

    public  static  final   int HIDKEY_MOD_R_CTRL           =   0xE4;

    public static  final    int HIDKEY_MOD_R_SHIFT          =   0xE5;
    
    public  static  final   int HIDKEY_MOD_R_ALT            =   0xE6;

    public static  final    int HIDKEY_MOD_R_GUI            =   0xE7;
    
    /**
     * This is the HID mapping for the context menu key which is 101.
     */
    public  static  final   int HIDKEY_CONTEXT_MENU             =   0x65;

}
