/*
 * Picks the SdrDAO implementation for a descriptor by comparing the descriptor's toString value
 * with each descriptor class's DESC_NAME. The new DAO gets the descriptor's fields as constructor
 * arguments.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.common;

public final class SdrDaoFactory {

	public static SdrDAO getSdrDAO( SdrDescriptor desc ){

		// A null descriptor yields null.
		if( desc == null ){
			return null;
		}

		SdrDAO dao = null;
		String descName = desc.toString();

		// A network descriptor passes protocol, path and authKey; a file descriptor passes only
		// the path. Any other name leaves dao null.
		if( SdrNetworkDescriptor.DESC_NAME.compareTo( descName ) == 0 ){

			dao = new SdrNetworkDAO( desc.getProtocol(), desc.getPath(),
					desc.getAuthKey() );

		} else if( SdrFileDescriptor.DESC_NAME.compareTo( descName ) == 0 ){

			dao = new SdrFileDAO( desc.getPath() );

		}

		return dao;
	}

}
