/*
 * Eagerly created singleton that turns an SdrDescriptor into SDR bytes. It asks SdrDaoFactory for
 * the matching DAO, calls it, and converts DAO failures into SdrDataAccessException for the UI
 * layer.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.common;

import com.zenlabex.jp.bmc.p2jivc.util.Debug;

public final class SdrDomainController {

	/**
	 * Built when the class loads, so the debug line in the constructor is printed only once.
	 */
	private static SdrDomainController controller = new SdrDomainController();

	private SdrDomainController() {
		Debug.println("created:  SdrDomainController");
	}
	
	public static SdrDomainController getInstance()
	{
		return controller;
	}

	public byte[] getPureSdrData(SdrDescriptor dest) throws SdrDataAccessException {

		byte[] pureSdrData = null;

		SdrDAO dao = SdrDaoFactory.getSdrDAO(dest);

		// Only the message is carried over into the new exception, not the original cause.
		try{
			pureSdrData = dao.getPureSdrData();
		} catch(SdrDaoException e){
			Debug.println("Can't get SDR Data: " + e.getMessage() );
			throw new SdrDataAccessException( e.getMessage() );
		}

		return pureSdrData;
	}

}
