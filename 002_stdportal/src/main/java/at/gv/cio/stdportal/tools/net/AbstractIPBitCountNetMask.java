package at.gv.cio.stdportal.tools.net;

/**
 * NetMask in the bit count format &lt;ip&gt;/&lt;bitcount&gt;: the first
 * bitcount bits of an IP-Address must equal those of the given ip.
 */
public abstract class AbstractIPBitCountNetMask extends AbstractIPNetMask {

	private IPAddress bitMask;
	private IPAddress network;

	/**
	 * the bit count Netmask Format &lt;ip&gt;/&lt;bitcount&gt;
	 * @param netmaskDefinition
	 * @throws IPFormatException
	 */
	public AbstractIPBitCountNetMask(String netmaskDefinition) throws IPFormatException {
		int slash = netmaskDefinition.lastIndexOf('/');
		if (slash == -1) {
			throw new IPFormatException("Netmask Format wrong " + netmaskDefinition + " (Format should be: <IP>/<BitCount>)");
		}
		int bitCount;
		try {
			bitCount = Integer.parseInt(netmaskDefinition.substring(slash + 1).trim());
		} catch (NumberFormatException e) {
			throw new IPFormatException("Bit count is not a number in " + netmaskDefinition, e);
		}
		if (bitCount < 0 || bitCount > getMaxBitCount()) {
			throw new IPFormatException("Bit count out of range 0-" + getMaxBitCount() + " in " + netmaskDefinition);
		}
		IPAddress networkBaseIp = createIPAddress(netmaskDefinition.substring(0, slash).trim());
		bitMask = createBitMask(bitCount);
		network = extractNetworkFromBase(networkBaseIp, networkBaseIp.getIpBlocks());
	}

	/**
	 * The number of bits of an IP-Address of this format.
	 */
	protected abstract int getMaxBitCount();

	/**
	 * Creates the bit mask with the first bitCount bits set.
	 */
	protected abstract IPAddress createBitMask(int bitCount) throws IPFormatException;

	/**
	 * Creates the blocks of a bit mask with the first bitCount bits set.
	 * @param bitCount the number of leading bits set
	 * @param maxBitCount the number of bits of the IP-Address
	 * @param bitsPerBlock the number of bits of one block
	 * @param blockMaxValue the value of a block with all bits set
	 */
	protected int[] createBitMask(int bitCount, int maxBitCount, int bitsPerBlock, int blockMaxValue) {
		int[] blocks = new int[maxBitCount / bitsPerBlock];
		for (int i = 0; i < blocks.length; i++) {
			int bits = Math.min(bitsPerBlock, Math.max(0, bitCount - i * bitsPerBlock));
			blocks[i] = (blockMaxValue << (bitsPerBlock - bits)) & blockMaxValue;
		}
		return blocks;
	}

	@Override
	public int[] getBitMask() {
		return bitMask.getIpBlocks();
	}

	@Override
	public int[] getNetwork() {
		return network.getIpBlocks();
	}
}
