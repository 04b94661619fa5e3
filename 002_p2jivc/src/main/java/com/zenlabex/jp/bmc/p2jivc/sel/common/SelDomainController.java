package com.zenlabex.jp.bmc.p2jivc.sel.common;

import com.zenlabex.jp.bmc.p2jivc.util.Debug;

/**
 * The mediator Class for getting SEL Data.<br>
 * This Class has only the method to get Data.<br>
 * SELデータを取得するためのメイン API が提供されている.
 */
public final class SelDomainController {

	/**
	 * Created eagerly at class load. getInstance always returns this single instance.
	 */
	private static SelDomainController controller = new SelDomainController();

	/** シングルトンクラスのためにコンストラクタは隠蔽 */
	private SelDomainController(){
		Debug.println("created: SelDomainController");
	}

	/** インスタンスの取得 */
	public static SelDomainController getInstance(){
		return controller;
	}

	/**
	 * SELデータを取得するためのメイン API.<br>
	 * <br>
	 * This API is for Mediator Class which handles User event.<br>
	 * <br>
	 * @param dest Destination of All SEL Data Collection.
	 *        Developer have to create the Concrete Class of
	 *        SelDescriptor before invoke this method.
	 * @return byte[] binary SEL Data.<br>
	 *         Developers have individual Class to handle this data.
	 * @exception SelDataAccessException
	 */
	public byte[] getPureSelData( SelDescriptor dest ) throws SelDataAccessException {
		byte[] pureSelData = null;
		// A DAO is chosen anew on each call, so one controller serves every descriptor kind.
		SelDAO dao = SelDaoFactory.getSelDAO(dest);
		try{
			pureSelData = dao.getPureSelData();
		}
		catch(SelDaoException e){
			Debug.println("Can't get All SEL Data: " + e.getMessage());
			// Only the message crosses this facade. The SelDaoException itself is not attached as
			// the cause.
			throw new SelDataAccessException(e.getMessage());
		}
		return pureSelData;
	}
}
