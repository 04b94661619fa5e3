package com.zenlabex.jp.bmc.p2jivc.fru.common;

/**
 * The static factory creation pattern for FruDao class in the fru.common package.
 *
 */
public final class FruDaoFactory {

	/** 
	 * Get the Data Access Object for FRU data.
	 * 
	 * @param desc - The FRU descriptor.
	 * @return FruDAO - The Fru Data Access Object
	 */
	public static FruDAO getFruDAO(FruDescriptor desc) {
		
		FruDAO dao = null;
		
		if(desc == null) {
			return dao;
		}
		String descName = desc.toString();
		
		// The DAO is chosen by descriptor name, not by class. Any other name leaves dao null.
		if(FruNetworkDescriptor.DESC_NAME.compareTo(descName) == 0) {
			// The FRU ID is the shared static value, as last set through setFruId.
			dao = new FruNetworkDAO(desc.getProtocol(),
							 	  	desc.getPath(),
							 	  	desc.getAuthKey(),
							 	  	desc.getFruId());
		} 
		else if(FruFileDescriptor.DESC_NAME.compareTo(descName) == 0) {
			dao = new FruFileDAO(desc.getPath());
		} 
		return dao;
	}
}
