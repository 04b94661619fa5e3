package com.zenlabex.jp.bmc.p2jivc.fru.common;

/**
 * SDR file data access Data Access Object.
 *
 */
public final class SdrFileDAO implements SdrDAO {

    private final String path;

    /**
     * SDR file data access constructor.
     * @param path
     *
     */
    public SdrFileDAO(final String path) {
        this.path = path;
    }

    /**
     * Get pure SDR Data.
     * @return SDR Data in Bytes (always null)
     * @throws SdrDaoException
     */
    public byte[] getPureSdrData() throws SdrDaoException {
        // Always returns null whatever the path, so callers of the file kind must handle a null
        // result.
        return null;
    }
}
