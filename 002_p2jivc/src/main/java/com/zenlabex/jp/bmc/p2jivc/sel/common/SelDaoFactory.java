package com.zenlabex.jp.bmc.p2jivc.sel.common;

/**
 * This Class declares methods that return appropriate Data
 * Access Object. 
 */
public final class SelDaoFactory {
	
	/**
	 * Returns Concrete DAO instance (Network or File)
	 * @param desc  Descriptor
	 * @return SelDAO instance
	 */
	public static SelDAO getSelDAO( SelDescriptor desc ){
		SelDAO dao = null;
		if(desc == null){
			return dao;
		}

		// Dispatch goes by the descriptor's name string, not its class. A null descriptor or an
		// unmatched name returns null.
		String descName = desc.toString();

		if(SelNetworkDescriptor.DESC_NAME.compareTo(descName) == 0 ){
			dao = new SelNetworkDAO( desc.getProtocol(),
										 desc.getPath(),
										 desc.getAuthKey() );
		}
		else if(SelFileDescriptor.DESC_NAME.compareTo(descName) == 0 ){
			dao = new SelFileDAO( desc.getPath() );
		}
		return dao;
	}
}
