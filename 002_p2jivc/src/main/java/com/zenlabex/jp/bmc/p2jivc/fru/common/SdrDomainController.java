package com.zenlabex.jp.bmc.p2jivc.fru.common;

import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * Controller of SDR Data Access Object.
 *
 */
public final class SdrDomainController {

    /**
     * Created once when the class loads. getInstance always returns this one object.
     */
    private static SdrDomainController controller = new SdrDomainController();

    private SdrDomainController() { 
        Debug.println("created:  SdrDomainController"); 
    }

    /**
     * Get the instance of Controller
     * @return instance of Controller
     */
    public static SdrDomainController getInstance() {
        return controller;
    }
    
    /**
     * Get the pure SDR Data. 
     *
     * Get the pure SDR data from FRU. (Only SDR data is extracted.) 
     *
     * @param  dest - the descriptor for callback.
     * @return SDR data
     * @throws SdrDataAccessException
     */
    public byte[] getPureSdrData(SdrDescriptor dest) throws SdrDataAccessException {    

        byte[] pureSdrData = null;
        // Only a non-null descriptor named as a network or file descriptor yields a DAO. The file
        // DAO returns null data.
        SdrDAO dao = SdrDaoFactory.getSdrDAO(dest);
        try {
            pureSdrData = dao.getPureSdrData();
        } catch (SdrDaoException e) {
            Debug.println("Can't get SDR Data: " + e.getMessage());
            // Only the message is carried over. The cause is not attached.
            throw new SdrDataAccessException(e.getMessage());
        }
        return pureSdrData;
    }
}
