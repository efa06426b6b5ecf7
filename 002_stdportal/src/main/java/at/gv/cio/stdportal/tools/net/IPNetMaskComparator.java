package at.gv.cio.stdportal.tools.net;

/**
 * NetMask Interface
 * 
 */
public interface IPNetMaskComparator {
	/**
	 * returns true if the given IP is part of the Netmask definition critiera
	 * @param ip
	 * @return
	 * @throws IPFormatException 
	 */
	boolean isPartOfNetwork(String ip) throws IPFormatException;
	
	/**
	 * returns true if the given IP is part of the Netmask definition critiera
	 * @param ip
	 * @return
	 * @throws IPFormatException 
	 */
	boolean isPartOfNetwork(IPAddress ip) throws IPFormatException;
	
	/**
	 * Returns the Netmask defined in the given definition
	 * @return
	 */
	int[] getBitMask();
	
	/**
	 * Returns the Network as Integer Array
	 * @return
	 */
	int[] getNetwork();
	
	/**
	 * Returns the Network as String Object
	 * @return
	 */
	String getNetworkAsString();
}
