package com.zenlabex.jp.bmc.p2jivc.fru.common;

import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * Controller of FRU Data Access Object.
 *
 */
public final class FruDomainController {

	/**
	 * Created once when the class loads. getInstance always returns this one object.
	 */
	private static FruDomainController controller = new FruDomainController();

	private FruDomainController() { 
		Debug.println("created:  FruDomainController"); 
		}

	/**
	 * Get the instance of Controller
	 * @return The instance of Controller
	 */
	public static FruDomainController getInstance() {
		return controller;
	}
	
	/**
	 * This function can get pure FRU Data. 
	 *
	 * Get the pure FRU data from FRU or SDR. (Only FRU data is extracted, otherwise important data is missed.) 
	 *
	 * @param  dest - The descriptor for callback.
	 * @return FRU data
	 * @throws FruDataAccessException
	 */
	public byte[] getPureFruData(FruDescriptor dest) throws FruDataAccessException {	

		byte[] pureFruData = null;
		// Only a non-null descriptor named as a network or file descriptor yields a DAO. The file
		// DAO returns null data.
		FruDAO dao = FruDaoFactory.getFruDAO(dest);
		try {
			pureFruData = dao.getPureFruData();
		} catch (FruDaoException e) {
			Debug.println("Can't get FRU Data: " + e.getMessage());
			// Only the message is carried over; the original exception is not attached as cause.
			throw new FruDataAccessException(e.getMessage());
		}
		return pureFruData;
	}
}
