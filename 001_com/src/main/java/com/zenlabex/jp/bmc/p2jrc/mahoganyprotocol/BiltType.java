package com.zenlabex.jp.bmc.p2jrc.mahoganyprotocol;

/**
 *  * This class is a data structure for bit Blt types.
 *  */
public class BiltType {
    
    /**
     *  * the BIT BLT COPY constant.
     *  */
    public static final short BIT_BLT_COPY = 0x0100;
    
    /**
     *  * the TEXT_ASCII constant.
     *  */
    public static final short TEXT_ASCII = 0x0101;
    
    /**
     *  * the TEXT_ATTRIBUTE constant.
     *  */
    public static final short TEXT_ATTRIBUTE = 0x0102;
    
    /**
     *  * the TEXT_ASCII_ATTRIBUTE constant.
     *  */
    public static final short TEXT_ASCII_ATTRIBUTE = 0x0103;
    
    /**
     *  * the TEXT_FONT constant.
     *  */
    public static final short TEXT_FONT = 0x0104;
    
    /**
     *  * the TEXT_ASCII_FONT constant.
     *  */
    public static final short TEXT_ASCII_FONT = 0x0105;
    
    /**
     *  * the TEXT_ATTRIBUTE_FONT constant.
     *  */
    public static final short TEXT_ATTRIBUTE_FONT = 0x0106;
    
    /**
     *  * the TEXT_ASCII_ATTRIBUTE_FONT constant.
     *  */
    public static final short TEXT_ASCII_ATTRIBUTE_FONT = 0x0107;
    
    /**
     *  * the TEXT_ASCII_ATTRIBUTE_COMBO constant.
     *  */
    public static final short TEXT_ASCII_ATTRIBUTE_COMBO = 0x0108;

    /**
     *  * the OUT_OF_RAMGE_MODE constant.
     *  */
    public static final short OUT_OF_RAMGE_MODE = 0x0145;
    
    /**
     *  * the ENHANCE_BLT_BIT_HLC constant.
     *  */
    public static final short ENHANCE_BLT_BIT_HLC = 0x01F2;
    
    /**
     *  * the ENHANCE_BLT_BIT constant.
     *  */
    public static final short ENHANCE_BLT_BIT = 0x01F0;
    
    /**
     *  * the SPECIAL_BLT_BIT_4BPP constant.
     *  */
    public static final short SPECIAL_BLT_BIT_4BPP = 0x01F3;
    
    /** The ENHANCE_BLT_BIT_NEW_FRAME variable. */
    public static final short ENHANCE_BLT_BIT_NEW_FRAME = (short)0x81F0;

    /** The ENHANCE_BLT_BIT_HLC_NEW_FRAME variable. */
    public static final short ENHANCE_BLT_BIT_HLC_NEW_FRAME = (short)0x81F2;

    /** The SPECIAL_BLT_BIT_4BPP_NEW_FRAME variable. */
    public static final short SPECIAL_BLT_BIT_4BPP_NEW_FRAME = (short)0x81F3;

}
