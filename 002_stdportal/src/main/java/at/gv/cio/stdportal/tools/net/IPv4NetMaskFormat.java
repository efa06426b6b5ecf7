/*
 * Describes an IPv4 network written as address/bit count, supplying the IPv4 specifics (32 bits,
 * IPv4Address creation, dotted output) to the inherited bit-count netmask logic.
 */
package at.gv.cio.stdportal.tools.net;

/**
 * <xmp>supported V4 NetMask Format <IPv4>/<BitCount>
 * 127.0.0.1/24      - will allow 127.0.0.0 - 127.0.0.255
 * 217.185.46.2/25   - will allow only 217.185.46.0 – 217.185.46.127
 * </xmp>
 * 
 */
public class IPv4NetMaskFormat extends AbstractIPBitCountNetMask {

	
	/**
	 * the bit count Netmask Format <ip>/<bitcount> 
	 * @param netmaskDefinition
	 */
	public IPv4NetMaskFormat(String netmaskDefinition) throws IPFormatException {
		super(netmaskDefinition);
	}

	@Override
	protected IPAddress createIPAddress(int[] ipBlocks) throws IPFormatException {
		return new IPv4Address(ipBlocks);
	}

	@Override
	protected IPAddress createIPAddress(String ipAddress) throws IPFormatException {
		return new IPv4Address(ipAddress);
	}

	@Override
	protected int getMaxBitCount() {
		return 32;
	}
	
	/**
	 * Passes 32 total bits, 8 bits per block and 255 as a full block to the inherited helper, then
	 * wraps the resulting blocks as an IPv4Address.
	 */
	@Override
	protected IPAddress createBitMask(int bitCount) throws IPFormatException {
		return createIPAddress(createBitMask(bitCount, getMaxBitCount(), 8, 255));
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
