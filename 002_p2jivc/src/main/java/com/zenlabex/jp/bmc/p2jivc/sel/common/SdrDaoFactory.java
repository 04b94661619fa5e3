package com.zenlabex.jp.bmc.p2jivc.sel.common;

/**
 * This Class declares methods that return appropriate Data
 * Access Object. 
 */
public final class SdrDaoFactory {
	
	/**
	 * Returns Concrete DAO instance (Network or File)
	 * @param desc  Descriptor
	 * @return SdrDAO instance
	 */
	public static SdrDAO getSdrDAO( SdrDescriptor desc ){
		SdrDAO dao = null;
		if(desc == null){
			return dao;
		}

		// Dispatch goes by the descriptor's name string, not its class. A null descriptor or an
		// unmatched name returns null.
		String descName = desc.toString();

		if(SdrNetworkDescriptor.DESC_NAME.compareTo(descName) == 0 ){
			dao = new SdrNetworkDAO( desc.getProtocol(),
										 desc.getPath(),
										 desc.getAuthKey() );
		}
		else if(SdrFileDescriptor.DESC_NAME.compareTo(descName) == 0 ){
			dao = new SdrFileDAO( desc.getPath() );
		}
		return dao;
	}
}
