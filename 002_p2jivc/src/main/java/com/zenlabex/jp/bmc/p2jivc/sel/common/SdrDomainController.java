package com.zenlabex.jp.bmc.p2jivc.sel.common;

import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * The mediator Class for getting SDR Data.<br>
 * This Class has only the method to get Data.<br>
 * SDRデータを取得するためのメイン API が提供されている.
 */
public final class SdrDomainController {

	/**
	 * Created eagerly at class load. getInstance always returns this single instance.
	 */
	private static SdrDomainController controller = new SdrDomainController();

	/** シングルトンクラスのためにコンストラクタは隠蔽 */
	private SdrDomainController(){
		Debug.println("created:  SdrDomainController");
	}

	/** インスタンスの取得 */
	public static SdrDomainController getInstance(){
		return controller;
	}

	/**
	 * Get all SDR Data.<br>
	 * この API によってSDRデータを取得する.<br>
	 * <br>
	 * This API is for Mediator Class which handles User event.
	 * @param dest Destination of All SDR Data Collection.
	 *        Developer have to create the Concrete Class of
	 *        SdrDescriptor before invoke this method.
	 * @return byte[] binary SDR Data.<br>
	 *         Developers have individual Class to handle this data.
	 * @exception SdrDataAccessException
	 */
	public byte[] getPureSdrData( SdrDescriptor dest ) throws SdrDataAccessException {
		byte[] pureSdrData = null;
		// A DAO is chosen anew on each call, so one controller serves every descriptor kind.
		SdrDAO dao = SdrDaoFactory.getSdrDAO(dest);
		try{
			pureSdrData = dao.getPureSdrData();
		}
		catch(SdrDaoException e){
			Debug.println("Can't get SDR Data: " + e.getMessage());
			// Only the message crosses this facade. The SdrDaoException itself is not attached as
			// the cause.
			throw new SdrDataAccessException(e.getMessage());
		}
		return pureSdrData;
	}
}
