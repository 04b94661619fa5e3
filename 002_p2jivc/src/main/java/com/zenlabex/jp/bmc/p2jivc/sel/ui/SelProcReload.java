package com.zenlabex.jp.bmc.p2jivc.sel.ui;

import com.zenlabex.jp.bmc.p2jivc.sel.common.SelDataAccessException;
import com.zenlabex.jp.bmc.p2jivc.sel.common.SelDescriptor;
import com.zenlabex.jp.bmc.p2jivc.sel.common.SelDomainController;
import com.zenlabex.jp.bmc.p2jivc.sel.common.SelNetworkDescriptor;

/**
 * demand  : Display of BMC-SEL register data of P2J
 *
 * system  : SEL/UI
 * subsystem  : Ui
 *
 *
 */
public final class SelProcReload extends com.zenlabex.jp.bmc.p2jivc.generic.ctrl.Command {

	/** SelMediator */
	private final SelMediator m;

 	/**
 	 * This constructor generates SelProcReload process.
 	 *
 	 * @param M SelMediator
 	 */
	public SelProcReload(SelMediator M) {
		m = M;
	}

	/**
	 * Reads the SEL from the host named in the global properties and refills the table. On any
	 * failure it hides the waiting dialog, shows an error and returns, leaving detail display off.
	 */
	public void execute() {

		byte[] pureSelData = null;
		//Read protocol from property file
		String protocol = m.getBoss().getGlobalProp().getProtocol();
		//Read host-name from property file
		String hostname = m.getBoss().getGlobalProp().getHostname();
		//Read hash from property file
		String hash = m.getBoss().getGlobalProp().getHash();
		//Descriptor of the SEL source
		SelDescriptor desc = new SelNetworkDescriptor(protocol,hostname,hash);
		// Turned off before the read so the SelUI handlers skip the detail view while the table is
		// refilled. Both error returns leave it off.
		PermitDetailSelData.disableDetailSelData();

		//SELData
		SelDomainController controller = SelDomainController.getInstance();
		try{
			pureSelData = controller.getPureSelData(desc);
		}catch(SelDataAccessException e5){
			m.getBoss().hideWaitingDialog();
			//Error Log
			m.getBoss().showErrorDialog(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_GetSELCmdErr"));
			com.zenlabex.jp.bmc.p2jivc.util.Debug.println("Reload SEL Cmd");
			return;
		}
			 // Only a buffer of exactly 65536 bytes is accepted. A null buffer or any other length
			 // is handled like a read error.
			 if(pureSelData == null || pureSelData.length != 65536){
	            m.getBoss().hideWaitingDialog();
				//Error Log
				m.getBoss().showErrorDialog(com.zenlabex.jp.bmc.p2jivc.i18n.I18N.getI18NMessage4Sel("String0_GetSELCmdErr"));
				com.zenlabex.jp.bmc.p2jivc.util.Debug.println("Reload SEL Cmd");
				return;
			}
			// Detail view is turned on only here, after a full-size read, and before the table is
			// formatted and shown.
			PermitDetailSelData.enableDetailSelData();
			TableSel.formatSelData(pureSelData);
			TableSel.showSelDataTable();

		m.getBoss().hideWaitingDialog();
	}
}
