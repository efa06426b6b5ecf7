package at.gv.cio.stdportal.tools.net;

/**
 * <xmp>
 * supported V6 NetMask Format <IPv6>/<BitCount>
 * 
 * a217:1850::/32      - will allow only a217:1850:0:0:0:0:0:0 - a217:1850:ffff:ffff:ffff:ffff:ffff:ffff
 *   (see RFC 4291 to get more details of IPv6)
 * 
 * </xmp>
 * 
 */
public class IPv6NetMaskFormat extends AbstractIPBitCountNetMask {

	
	/**
	 * the bit count Netmask Format <ip>/<bitcount> 
	 * @param netmaskDefinition
	 * @throws IPFormatException 
	 */
	public IPv6NetMaskFormat(String netmaskDefinition) throws IPFormatException {
		super(netmaskDefinition);
	}

	@Override
	protected IPAddress createIPAddress(int[] ipBlocks) throws IPFormatException {
		return new IPv6Address(ipBlocks);
	}

	@Override
	protected IPAddress createIPAddress(String ipAddress) throws IPFormatException {
		return new IPv6Address(ipAddress);
	}

	@Override
	protected int getMaxBitCount() {
		return 128;
	}

	@Override
	protected IPAddress createBitMask(int bitCount) throws IPFormatException {
		// IPv6 blocks are 16 bits wide, so a fully set block is 65535 (0xffff).
		return createIPAddress(createBitMask(bitCount, getMaxBitCount(), 16, 65535));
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
				st += ":";
			}
			
			// Blocks are written in hex without zero padding or "::" compression. For example,
			// a217, 1850 and six zeros give "a217:1850:0:0:0:0:0:0".
			st += Integer.toHexString(curToken);
		}
		
		return st;
	}

}
