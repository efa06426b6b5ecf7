package at.gv.cio.stdportal.tools.pvpToken.bean;

import at.gv.cio.stdportal.tools.pvpToken.ChargeCodeHandler;

/**
 * A charge code holds a value and a default flag, as a cost center id does.
 */
public class DefaultChargeCodeHandler extends DefaultCostCenterIdHandler implements ChargeCodeHandler {

	public DefaultChargeCodeHandler() {
		super();
	}

}
