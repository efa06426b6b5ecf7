/*
 * Parses and formats IPv6 addresses with an optional port, supplying eight hexadecimal blocks from
 * 0 to 65535 and a colon delimiter to the inherited address handling. Before the address text is
 * handed back, getIpParts normalizes it: brackets and port are split off, a trailing embedded IPv4
 * part becomes two hex blocks, a "::" shortener is expanded to explicit zero blocks, and the
 * result is rebuilt as "[ip]:port" and split again. recalculateStringRepresentation writes the
 * stored blocks back in bracketed form without shortening.
 */
package at.gv.cio.stdportal.tools.net;

public class IPv6Address extends AbstractIPAddress {

	private static final String IPV6_SHORTENER = "::";

	public IPv6Address(int[] blocks, int portNr) throws IPFormatException {
		super(blocks);
	}

	public IPv6Address(int[] blocks) throws IPFormatException {
		super(blocks);
	}

	public IPv6Address(String ipAsString) throws IPFormatException {
		super(ipAsString);
	}

	
	@Override
	protected IPPartsInterface getIpParts(String ipStringRepresentation)
			throws IPFormatException {
		return normalizedIPv6Parts(ipStringRepresentation);
	}

	/**
	 * Example: "[::1]:80" splits into "::1" and "80", expands to "0:0:0:0:0:0:0:1", and is
	 * reassembled as "[0:0:0:0:0:0:0:1]:80" before the second split, so the returned parts hold
	 * the filled-up address.
	 */
	private IPPartsInterface normalizedIPv6Parts(String ipString) throws IPFormatException {
		NormalizedIPv6Information ipv6Info = createIPv6PartsInformation(ipString);
		
		StringBuffer normalizedIp = new StringBuffer();
		
		//start bracket always
		normalizedIp.append("["); 
		
		String ipPart = ipv6Info.getIpPart();
		ipPart = replaceIPv4CompatibilityFormatWithIPv6Format(ipPart);
		String filledUpIpPart = fillUpIPv6String(ipPart);
		normalizedIp.append(filledUpIpPart);
		
		//end bracket always
		normalizedIp.append("]");
		
		if ((ipv6Info.getPortPart() != null) && ( ! "".equals(ipv6Info.getPortPart()))) {
			normalizedIp.append(":");
			normalizedIp.append(ipv6Info.getPortPart());
		}
		
		return createIPv6PartsInformation(normalizedIp.toString());
	}

	private String replaceIPv4CompatibilityFormatWithIPv6Format(String ipPart)
			throws IPFormatException {
		//we don't have a V4 part...
		if (ipPart.indexOf('.') == -1) {
			return ipPart;
		}
		
		//V4 Handling...
		//get last IPv6 Delimiter
		int lastIPv6Delim = ipPart.lastIndexOf(':');
		if (lastIPv6Delim == -1) {
			throw new IPFormatException("not a valid IPv6 Format String (not colons available :) - probably IPv4 - wrong handling");
		}
		
		String ipv6Part = ipPart.substring(0, lastIPv6Delim);
		String ipv4Part = ipPart.substring(lastIPv6Delim+1);
		
		try {
			IPv4Address ipv4 = new IPv4Address(ipv4Part);
			int[] v4Blocks = ipv4.getIpBlocks();
			
			int v6BlockOne = createV6BlockFromV4Blocks(v4Blocks[0], v4Blocks[1]);
			int v6BlockTwo = createV6BlockFromV4Blocks(v4Blocks[2], v4Blocks[3]);
			
			return ipv6Part + ":" + Integer.toHexString(v6BlockOne) + ":" +
					Integer.toHexString(v6BlockTwo);
		} catch (IPFormatException e) {
			throw new IPFormatException("Problem with parsing the embedded IPv4 Part in the IPv6 IP Address (Compatibility Mode)", e);
		}
	}

	/**
	 * The first IPv4 block becomes the high byte and the second the low byte: (192 << 8) | 168 =
	 * 49320.
	 */
	private int createV6BlockFromV4Blocks(int one, int two) {
		int ret = one << 8;
		ret |= two;
		
		return ret;
	}

	/**
	 * Only bracketed text can carry a port, taken from after the first colon at or after the
	 * closing bracket, so "[::1]:80" yields port "80"; unbracketed text is taken whole as the
	 * address with a null port.
	 */
	private NormalizedIPv6Information createIPv6PartsInformation(String ipString)
			throws IPFormatException {
		NormalizedIPv6Information ipv6Info = null;
		
		if (ipString.startsWith("[")) {
			int endBracket = ipString.indexOf(']');
			if (endBracket == -1) {
				throw new IPFormatException("Start Bracket '[' for IP Part given, but no end bracket given. Invalid IPv6 Format");
			}
			
			String portPart = null;
			
			
			
			//check port
			int portStart = ipString.indexOf(':',endBracket);
			if (portStart != -1) {
				portPart = ipString.substring(portStart+1);
			}
			
			// portPart is still null when no colon followed the bracket, so only "[...]:" with
			// nothing after it ends up here.
			if ("".equals(portPart)) {
				throw new IPFormatException("IPv6 Format with Port Seperator but without Port Content given. Invalid IPv6 Format.");
			}
			
			String ipPart = ipString.substring(1,endBracket);
			
			ipv6Info = new NormalizedIPv6Information(ipPart, portPart);
		}else {
			if (ipString.indexOf(']') != -1) {
				throw new IPFormatException("End Bracket ']' without a Start Bracket '[' is not allowed. Invalid IPv6 Format");
			}
			ipv6Info = new NormalizedIPv6Information(ipString,null);
		}
		
		return ipv6Info;
	}

	/**
	 * expands an IPv6 String (8 Blocks of 16 bit each) to its full form
	 * 	in IPv6 a single shortener '::' is allowed (no port information)
	 *  
	 * @param ipAsString
	 * @throws IPFormatException
	 */
	private String fillUpIPv6String(String ipAsString) throws IPFormatException {
		
		// String.split drops trailing empty tokens, so "1::" splits into just ["1"] while "::1"
		// gives ["", "", "1"]; diffTokens is how many blocks that token count falls short of
		// eight.
		if (foundMultipleShorteners(ipAsString)) {
			throw new IPFormatException("Problem with IPv6 Address - contains more than once the shortener '::', not valid according to RFC 4291");
		}
		
		String[] st = ipAsString.split(getDelimiter());
		
		int diffTokens = getBlockCount() - st.length;
		
		//simple shortening found...
		//IPv6 Shortener is allowed...
		if (ipIsShortenerOnly(ipAsString)) {
			return "0:0:0:0:0:0:0:0";
		}
		
		if (ipStartsWithShortener(ipAsString)) {
			return fillUpAtTheBeginning(ipAsString, diffTokens);
			
		}else if (st.length > getBlockCount()) {
				throw new IPFormatException("To much IP Blocks in the IPv6 Address");					
		}else if (diffTokens == 0) {
			return ipAsString;
		}else if (ipEndsWithShortener(ipAsString)) {
			return fillUpAtTheEnd(ipAsString, diffTokens);
		}else {
			return fillUpInTheMiddle(ipAsString, st, diffTokens);
		}
	}
	
	private boolean ipIsShortenerOnly(String ipAsString) {
		if (ipAsString.equals(IPV6_SHORTENER)) {
			return true;
		}
		
		return false;
	}

	/**
	 * A middle shortener leaves one empty token, replaced by diffTokens+1 zeros: "1::2" gives
	 * three tokens, diffTokens 5, so six zeros make "1:0:0:0:0:0:0:2". Without a shortener, e.g.
	 * "1:2:3", too few blocks result and the check below throws.
	 */
	private String fillUpInTheMiddle(String ipAsString, String[] st,
			int diffTokens) throws IPFormatException {
		
		
		int cntToken = 0;
		StringBuffer newBlockString = new StringBuffer();
		for (String curToken : st) {		
		    curToken = curToken.trim();
			if ("".equals(curToken)) {
				for (int j=0; j <= diffTokens; j++) {
					appendTokenToBuffer(newBlockString, cntToken, "0");					
					cntToken ++;
				}
			}else {
				appendTokenToBuffer(newBlockString, cntToken, curToken);				
				cntToken ++;
			}
		}
		
		if (cntToken < getBlockCount()) {
			throw new IPFormatException("Wrong Format for IPv6 " +
					":: Expected either " + getBlockCount() + " blocks" +
					" of 32 bit information or exactly one IPv6 Shortener in the format: " + ipAsString);
		}
		
		return newBlockString.toString();
	}

	/**
	 * For "::1" the split gives three tokens, so diffTokens is 5 and seven zeros are written
	 * before ":1", giving eight blocks.
	 */
	private String fillUpAtTheBeginning(String ipAsString, int diffTokens) {
		StringBuffer newBlockString = new StringBuffer();
		int cntRestToken = diffTokens+2; //the leading shortener produces two empty tokens in the split
		
		String restIp = ipAsString.substring(2);
		
		//add all blocks in front
		for(int i=0; i < cntRestToken;i++) {
			appendTokenToBuffer(newBlockString, i, "0");
		}
			
		newBlockString.append(getDelimiter());
		newBlockString.append(restIp);
		
		return newBlockString.toString();
	}

	/**
	 * For "1::" the split gives one token, so diffTokens is 7; the "::" is cut off and seven zeros
	 * follow "1:".
	 */
	private String fillUpAtTheEnd(String ipAsString, int diffTokens) {
		StringBuffer newBlockString = new StringBuffer();
		int cntRestToken = diffTokens;
		
		String startPart = ipAsString.substring(0, ipAsString.length()-2);
		
		newBlockString.append(startPart);
		newBlockString.append(getDelimiter());

		for(int i=0; i < cntRestToken;i++) {
			appendTokenToBuffer(newBlockString, i, "0");
		}
			
		return newBlockString.toString();
	}

	private boolean ipStartsWithShortener(String ipAsString) {
		return ipAsString.startsWith(IPV6_SHORTENER);
	}
	
	private boolean ipEndsWithShortener(String ipAsString) {
		return ipAsString.endsWith(IPV6_SHORTENER);
	}
	
	/**
	 * The second search starts one character after the first match, so ":::" also counts as two
	 * overlapping shorteners and is rejected.
	 */
	private boolean foundMultipleShorteners(String ipAsString) {
		int firstShortenerIdx = ipAsString.indexOf(IPV6_SHORTENER);
		if (firstShortenerIdx == -1) {
		    return false;
		}
		
		int followUp = ipAsString.indexOf(IPV6_SHORTENER, firstShortenerIdx+1);
		if (followUp == -1) {
			return false;
		}
		
		return true;
	}

	/**
	 * Writes the delimiter before every token except the one at index 0, so callers pass a running
	 * position.
	 */
	private void appendTokenToBuffer(StringBuffer newBlockString, int i,
			String curToken) {
		//start with delimiter
		if (i != 0) {
			newBlockString.append(getDelimiter());
		}
		
		newBlockString.append(curToken);
	}
	
	@Override
	public String getIPType() {
		return "IPv6";
	}

	@Override
	protected String getDelimiter() {
		return ":";
	}

	@Override
	protected int getMaxValueBlock() {
		return 65535;
	}

	@Override
	protected int getMinValueBlock() {
		return 0;
	}

	@Override
	protected int getBlockCount() {
		return 8;
	}
	
	@Override
	protected int getRadix() {
		return 16;
	}


	/**
	 * Blocks are written in lowercase hex without shortening, e.g. loopback gives
	 * "[0:0:0:0:0:0:0:1]", followed by ":" and the port when set.
	 */
	@Override
	protected String recalculateStringRepresentation() {
		StringBuffer output = new StringBuffer();
		
		output.append("[");
		
		boolean first = true;
		int blocks[] = getIpBlocks();
		for (int block : blocks) {
			if (first) {
				first = false;
			} else {
				output.append(getDelimiter());
			}
			
			output.append(Integer.toString(block, getRadix()));
		}
		
		output.append("]");
		
		if (isPortSet()) {
			output.append(":");
			output.append(getPortNr());
		}
		
		return output.toString();
	}
	
	
	/**
	 * Holds the address and port text split from an IPv6 string, with brackets removed from the
	 * address and a null port when none was given.
	 */
	private class NormalizedIPv6Information implements IPPartsInterface{
		
		private String ip;
		
		private String port;

		public NormalizedIPv6Information(String ip, String port) {
			this.ip = ip;
			this.port = port;
		}

		@Override
		public String getPortPart() {
			return port;
		}

		@Override
		public String getIpPart() {
			return ip;
		}

		@Override
		public boolean isPortSet() {
			if (port == null) {
				return false;
			}
			
			return true;
		}
	}

}
