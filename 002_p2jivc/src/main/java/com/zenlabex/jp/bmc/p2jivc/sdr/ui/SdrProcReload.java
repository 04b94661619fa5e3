/*
 * Command that SdrReload queues on GenericQueue to refetch SDR data for the current host. It
 * builds a network descriptor from the global properties and fetches the bytes through
 * SdrDomainController. Valid data is handed to TableSdr for display.
 */
package com.zenlabex.jp.bmc.p2jivc.sdr.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ctrl.Command;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.sdr.common.SdrDataAccessException;
import com.zenlabex.jp.bmc.p2jivc.sdr.common.SdrDescriptor;
import com.zenlabex.jp.bmc.p2jivc.sdr.common.SdrDomainController;
import com.zenlabex.jp.bmc.p2jivc.sdr.common.SdrNetworkDescriptor;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

public final class SdrProcReload extends Command
{

    private final SdrMediator m;

	public SdrProcReload(SdrMediator m)
	{
		this.m = m;
	}

	/**
	 * Every exit path hides the waiting dialog that SdrReload showed. The error paths hide it
	 * before showing the error, and success hides it after the table is shown. Unlike SdrClient,
	 * this method does not clear SdrTableModel itself.
	 */
	public void execute()
	{
		byte[] pureSdrData = null;

		String protocol = m.getBoss().getGlobalProp().getProtocol();
		String hostname = m.getBoss().getGlobalProp().getHostname();
		String hash = m.getBoss().getGlobalProp().getHash();

		SdrDescriptor desc = new SdrNetworkDescriptor(protocol, hostname, hash);

		PermitDetailSdrData.disableDetailSdrData();

		SdrDomainController controller = SdrDomainController.getInstance();
		try{
			pureSdrData = controller.getPureSdrData(desc);
		} catch( SdrDataAccessException e ){
			m.getBoss().hideWaitingDialog();
			m.getBoss().showErrorDialog( I18N.getI18NMessage4Sdr("Common_GetSDRCmdErr") );
			Debug.println("Reload SDR Cmd");
			return;
		}

		// Same 0x10000-byte size rule as in SdrClient.
		if ( pureSdrData == null || pureSdrData.length != (0x10000) ){

			m.getBoss().hideWaitingDialog();
			m.getBoss().showErrorDialog( I18N.getI18NMessage4Sdr("Common_GetSDRCmdErr") );
			Debug.println("Reload SDR Cmd");
			return;
		}

		PermitDetailSdrData.enableDetailSdrData();

		TableSdr.formatSdrData( pureSdrData );
		TableSdr.showSdrDataTable();
		m.getBoss().hideWaitingDialog();
	}

}
