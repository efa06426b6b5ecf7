/*
 * Parses and formats IPv4 addresses with an optional port, supplying four decimal blocks from 0 to
 * 255 and a dot delimiter to the inherited address handling. getIpParts splits raw text into
 * address and port strings held in an IPv4Parts, and recalculateStringRepresentation rebuilds text
 * from the stored blocks and port.
 */
package at.gv.cio.stdportal.tools.net;

public class IPv4Address extends AbstractIPAddress {

	public IPv4Address(String ipAsString) throws IPFormatException {
		super(ipAsString);
	}

	public IPv4Address(int ipBlocks[]) throws IPFormatException {
		super(ipBlocks);
	}

	public IPv4Address(int ipBlocks[], int portNr) throws IPFormatException {
		super(ipBlocks, portNr);
	}
	
	@Override
	protected IPPartsInterface getIpParts(String ipStringRepresentation) throws IPFormatException {
		int portSplitIndex = ipStringRepresentation.indexOf(":");
		if (portSplitIndex != -1) {
			String portPart = ipStringRepresentation.substring(portSplitIndex+1);
			String ipPart = ipStringRepresentation.substring(0,portSplitIndex);
			
			if ("".equals(portPart)) {
				throw new IPFormatException("Port Seperator for IPv4 given without Port content. Invalid IPv4 Format");
			}
			
			return new IPv4Parts(ipPart, portPart); 
		}
		
		return new IPv4Parts(ipStringRepresentation, null);
	}

	@Override
	public String getIPType() {
		return "IPv4";
	}

	@Override
	protected String getDelimiter() {
		return ".";
	}

	@Override
	protected int getMaxValueBlock() {
		return 255;
	}

	@Override
	protected int getMinValueBlock() {
		return 0;
	}

	@Override
	protected int getBlockCount() {
		return 4;
	}

	@Override
	protected int getRadix() {
		return 10;
	}
	
	@Override
	protected String recalculateStringRepresentation() {
		StringBuffer output = new StringBuffer();
		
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
		
		if (isPortSet()) {
			output.append(":");
			output.append(getPortNr());
		}
		
		return output.toString();
	}
	
	private class IPv4Parts implements IPPartsInterface {
		
		private final String ip;
		private final String port;
		
		public IPv4Parts(String ipPart, String portPart) {
			this.ip = ipPart;
			this.port = portPart;
		}

		@Override
		public String getPortPart() {
			return port;
		}

		@Override
		public String getIpPart() {
			return ip;
		}

		/**
		 * The port is null only when no colon was present, because getIpParts never builds this
		 * object with an empty port.
		 */
		@Override
		public boolean isPortSet() {
			if (port == null) {
				return false;
			}
			
			return true;
		}
	}
}
