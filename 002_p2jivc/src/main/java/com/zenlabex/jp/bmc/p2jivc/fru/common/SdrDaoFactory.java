package com.zenlabex.jp.bmc.p2jivc.fru.common;

/**
 * The static factory creation pattern for SdrDao class in the fru.common package.
 *
 */
public final class SdrDaoFactory {

    /** 
     * Get the Data Access Object for SDR data.
     * 
     * @param desc - The SDR descriptor.
     * @return The Sdr Data Access Object
     */
    public static SdrDAO getSdrDAO(SdrDescriptor desc) {

        SdrDAO dao = null;

        // A null descriptor yields a null DAO.
        if(desc == null) {
            return dao;
        }
        String descName = desc.toString();

        // The DAO is chosen by name string, not type, and an unknown name returns null. Unlike
        // FRU, no ID is passed.
        if(SdrNetworkDescriptor.DESC_NAME.compareTo(descName) == 0) {
            dao = new SdrNetworkDAO(desc.getProtocol(),
                                      desc.getPath(),
                                      desc.getAuthKey());
        }
        else if(SdrFileDescriptor.DESC_NAME.compareTo(descName) == 0) {
            dao = new SdrFileDAO(desc.getPath());
        }
        return dao;
    }
}
