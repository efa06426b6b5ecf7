/*
 * Binds one portal attribute definition to a PVP version and a chained-token number. The
 * constructor resolves the SAML attribute name, HTTP header name and friendly name once, through
 * the version definition, and caches them. The SAML name format is not cached; it is read from the
 * attribute definition on every call. Ordering uses a sequence number built from the token number
 * and the definition's own number, which setSequenceNumber can later overwrite.
 */
package at.gv.cio.stdportal.tools.pvp;

public class PortalAttributeDefinitionInstance implements PortalAttributeDescription {

	private PvpVersionDefinition  pvpVersionDefinition;
	private PortalAttributeDefinition portalAttributeDefinition;
	private int chainedTokenNumber;
	private String samlAttributeName;
	private String httpHeaderName;
	private String friendlyName;
	private int sequenceNumber;
	
	public PortalAttributeDefinitionInstance(PvpVersionDefinition pvpVersionDefinition, PortalAttributeDefinition portalAttributeDefinition, int chainedTokenNumber){
		this.pvpVersionDefinition = pvpVersionDefinition;
		this.portalAttributeDefinition = portalAttributeDefinition;
		this.chainedTokenNumber = chainedTokenNumber;
		this.samlAttributeName = pvpVersionDefinition.getSamlAttributeName(portalAttributeDefinition, chainedTokenNumber);
		this.httpHeaderName = pvpVersionDefinition.getHttpHeaderName(portalAttributeDefinition, chainedTokenNumber);
		this.friendlyName = pvpVersionDefinition.getFriendlyName(portalAttributeDefinition, chainedTokenNumber);
		// Groups instances by token: token 2 with definition number 7 gives 207. All token-0
		// attributes therefore sort before token-1 ones, as long as definition numbers stay below
		// 100.
		this.sequenceNumber = 100*chainedTokenNumber + portalAttributeDefinition.getSequenceNumber();
	}

	public PvpVersionDefinition getPvpVersionDefinition() {
		return pvpVersionDefinition;
	}

	
	public PortalAttributeDefinition getPortalAttributeDefinition() {
		return portalAttributeDefinition;
	}

	public int getChainedTokenNumber() {
		return chainedTokenNumber;
	}
	
	@Override
	public String getSamlAttributeName() {
		return samlAttributeName;
	}

	@Override
	public String getSamlNameFormat() {
		return getPortalAttributeDefinition().getSamlNameFormat();
	}
	
	@Override
	public String getHttpHeaderName() {
		return httpHeaderName;
	}
	
	@Override
	public String getFriendlyName() {
		return friendlyName;
	}

	public void setSequenceNumber(int sequenceNumber){
		this.sequenceNumber = sequenceNumber;
	}
	
	public int getSequenceNumber() {
		return this.sequenceNumber;
	}
}
