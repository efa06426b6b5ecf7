package at.gv.cio.stdportal.tools.net;

/**
 * Common part of the NetMasks: an IP-Address is part of the network if its
 * blocks, masked with the bit mask, equal the blocks of the network.
 */
public abstract class AbstractIPNetMask implements IPNetMaskComparator {

	/**
	 * Creates an IP-Address of the format of this NetMask from its blocks.
	 */
	protected abstract IPAddress createIPAddress(int ipBlocks[]) throws IPFormatException;

	/**
	 * Creates an IP-Address of the format of this NetMask from its String representation.
	 */
	protected abstract IPAddress createIPAddress(String ipAddress) throws IPFormatException;

	/**
	 * Masks the blocks of the network base with the bit mask of this NetMask.
	 * @param networkBase the IP-Address the network was defined with
	 * @param networkBaseBlocks the blocks of the network base
	 * @return the network
	 * @throws IPFormatException if the bit mask does not fit the network base
	 */
	protected IPAddress extractNetworkFromBase(IPAddress networkBase, int[] networkBaseBlocks) throws IPFormatException {
		return createIPAddress(mask(networkBaseBlocks, "network base " + networkBase));
	}

	private int[] mask(int[] blocks, String what) throws IPFormatException {
		int[] bitMask = getBitMask();
		if (blocks.length != bitMask.length) {
			throw new IPFormatException("The " + what + " has another IP format than the bit mask");
		}
		int[] masked = new int[blocks.length];
		for (int i = 0; i < blocks.length; i++) {
			masked[i] = blocks[i] & bitMask[i];
		}
		return masked;
	}

	@Override
	public boolean isPartOfNetwork(String ip) throws IPFormatException {
		return isPartOfNetwork(createIPAddress(ip));
	}

	@Override
	public boolean isPartOfNetwork(IPAddress ip) throws IPFormatException {
		int[] masked = mask(ip.getIpBlocks(), "IP-Address " + ip);
		int[] network = getNetwork();
		for (int i = 0; i < network.length; i++) {
			if (masked[i] != network[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The network with the number of bits set in its bit mask, e.g. 217.185.46.0/24
	 */
	@Override
	public String toString() {
		int bits = 0;
		for (int block : getBitMask()) {
			bits += Integer.bitCount(block);
		}
		return getNetworkAsString() + "/" + bits;
	}
}
