package at.gv.cio.stdportal.tools.net;

import java.util.regex.Pattern;

/**
 * Common part of the IP-Addresses: parses the blocks and the port of the
 * IP String and checks them against the limits of the concrete IP format.
 */
public abstract class AbstractIPAddress implements IPAddress {

	private int[] ipBlocks;

	private int portNr = PORT_NOT_SET;

	private String stringRepresentation;

	/**
	 * Creates the IP-Address from its String representation (with or without port).
	 * @param ipAsString
	 * @throws IPFormatException if the String is no valid IP-Address of this format
	 */
	public AbstractIPAddress(String ipAsString) throws IPFormatException {
		if (ipAsString == null) {
			throw new IPFormatException("No IP-Address given");
		}
		IPPartsInterface parts = getIpParts(ipAsString);
		int[] blocks = parseBlocks(parts.getIpPart());
		if (parts.isPortSet()) {
			init(blocks, parsePort(parts.getPortPart()));
		} else {
			init(blocks, PORT_NOT_SET);
		}
	}

	/**
	 * Creates the IP-Address from its blocks, without port.
	 * @param ipBlocks
	 * @throws IPFormatException if a block count or value does not fit this format
	 */
	public AbstractIPAddress(int ipBlocks[]) throws IPFormatException {
		init(ipBlocks, PORT_NOT_SET);
	}

	/**
	 * Creates the IP-Address from its blocks and a port.
	 * @param ipBlocks
	 * @param portNr
	 * @throws IPFormatException if a block count or value does not fit this format
	 */
	public AbstractIPAddress(int ipBlocks[], int portNr) throws IPFormatException {
		init(ipBlocks, portNr);
	}

	private void init(int[] blocks, int port) throws IPFormatException {
		if (blocks == null || blocks.length != getBlockCount()) {
			throw new IPFormatException(getIPType() + " needs exactly " + getBlockCount() + " blocks");
		}
		for (int block : blocks) {
			if (block < getMinValueBlock() || block > getMaxValueBlock()) {
				throw new IPFormatException("Block value " + block + " out of range for " + getIPType());
			}
		}
		this.ipBlocks = blocks.clone();
		this.portNr = port;
		this.stringRepresentation = recalculateStringRepresentation();
	}

	private int[] parseBlocks(String ipPart) throws IPFormatException {
		String[] tokens = ipPart.split(Pattern.quote(getDelimiter()), -1);
		if (tokens.length != getBlockCount()) {
			throw new IPFormatException("Wrong count of blocks in " + getIPType() + " Address " + ipPart);
		}
		int[] blocks = new int[tokens.length];
		for (int i = 0; i < tokens.length; i++) {
			blocks[i] = parseNumber(tokens[i], getRadix(), ipPart);
		}
		return blocks;
	}

	private int parsePort(String portPart) throws IPFormatException {
		int port = parseNumber(portPart, 10, portPart);
		if (port < 0 || port > 65535) {
			throw new IPFormatException("Port out of range: " + portPart);
		}
		return port;
	}

	private int parseNumber(String token, int radix, String context) throws IPFormatException {
		try {
			return Integer.parseInt(token, radix);
		} catch (NumberFormatException e) {
			throw new IPFormatException("Not a number '" + token + "' in " + context, e);
		}
	}

	/**
	 * Splits the IP String into its IP part and its port part.
	 */
	protected abstract IPPartsInterface getIpParts(String ipStringRepresentation) throws IPFormatException;

	/** The delimiter between two blocks. */
	protected abstract String getDelimiter();

	/** The highest value of a block. */
	protected abstract int getMaxValueBlock();

	/** The lowest value of a block. */
	protected abstract int getMinValueBlock();

	/** The number of blocks. */
	protected abstract int getBlockCount();

	/** The radix in which the blocks are written. */
	protected abstract int getRadix();

	/** Builds the String representation from the blocks and the port. */
	protected abstract String recalculateStringRepresentation();

	@Override
	public int[] getIpBlocks() {
		return ipBlocks.clone();
	}

	@Override
	public boolean isPortSet() {
		return portNr != PORT_NOT_SET;
	}

	@Override
	public int getPortNr() {
		return portNr;
	}

	@Override
	public String getStringRepresentation() {
		return stringRepresentation;
	}

	@Override
	public String toString() {
		return getStringRepresentation();
	}
}
