package at.gv.cio.stdportal.tools.net;

/**
 * defines the main parts of an IP String
 */
public interface IPPartsInterface {
	/**
	 * return the String Representation of the Port
	 * @return
	 */
	String getPortPart();
	
	/**
	 * return the String Representation of the IP without Port Info
	 * @return
	 */
	String getIpPart();
	
	
	/**
	 * true if an Port is defined, otherwise false
	 * @return
	 */
	boolean isPortSet();
}
