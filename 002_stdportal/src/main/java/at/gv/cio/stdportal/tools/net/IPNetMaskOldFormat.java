package at.gv.cio.stdportal.tools.net;

import java.util.StringTokenizer;

/**
 * <xmp>
 * supported OLD NetMask Format <IPv4>:<NETMASK_IP_FORM>
 * 217.185.46.0:255.255.255.0      - will allow only 217.185.46.0 - 217.185.46.255
 * </xmp>
 * 
 */
public class IPNetMaskOldFormat extends AbstractIPNetMask {

	
	private IPAddress bitMask;
	private IPAddress network;
	
	/**
	 * only the OLD Netmask Format <ip>:<bitmask> 
	 * @param netmaskDefinition
	 * @throws IPFormatException 
	 */
	public IPNetMaskOldFormat(String netmaskDefinition) throws IPFormatException {
		parse(netmaskDefinition);
	}
	
	/**
	 * only the OLD Netmask Format 217.185.46.0:255.255.255.0
	 * 
	 * @param netmaskDefinition
	 * @throws IPFormatException 
	 */
	private void parse(String netmaskDefinition) throws IPFormatException {
		StringTokenizer st = new StringTokenizer(netmaskDefinition, ":", false);
		if (st.countTokens() != 2) {
			throw new IPFormatException("Netmask Format wrong for OLD Syntax " + netmaskDefinition + " (Format should be: <IPv4>:<NETMASK_IP_FORM>)");
		}

		IPAddress networkBaseIp = createIPAddress(st.nextToken());
		bitMask = createIPAddress(st.nextToken());
		
		network = extractNetworkFromBase(networkBaseIp, networkBaseIp.getIpBlocks());		
	}
	
	/**
	 * The Bitmask defined in the NetMask Format
	 * @return
	 */
	@Override
	public int[] getBitMask() {
		return bitMask.getIpBlocks();
	}
	
	/**
	 * The Network which is allowed in the Network Format
	 * @return
	 */
	@Override
	public int[] getNetwork() {
		return network.getIpBlocks();
	}
	
	@Override
	protected IPAddress createIPAddress(int ipBlocks[]) throws IPFormatException {
			return new IPv4Address(ipBlocks);
	}
	
	@Override
	protected IPAddress createIPAddress(String ipAddress) throws IPFormatException {
		return new IPv4Address(ipAddress);
}


	@Override
	public String getNetworkAsString() {
		String st = "";
		
		int nw[] = getNetwork();
		boolean first = true;
		for(int curToken : nw) {
			if (first) {
				first = false;
			}else {
				st += ".";
			}
			
			st += curToken;
		}
		
		return st;
	}
	
}
