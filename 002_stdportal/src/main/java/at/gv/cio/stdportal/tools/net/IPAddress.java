package at.gv.cio.stdportal.tools.net;

/**
 * Represents an IP-Address interface.
 * contains the following notations
 *    IPv4:   1.1.1.1
 *    IPv4:   1.1.1.1:80
 *    IPv6:   1111:1111:1111:1111
 *    IPv6:   1:0:0::
 *    IPv6:   1::1
 *    IPv6:   [1::1]
 *    IPv6:   [1::1]:80
 *
 */
public interface IPAddress
{
  public static final int PORT_NOT_SET = -1;

  /**
   * Get the blocks of this IP-Address.
   */
  public int[] getIpBlocks();


  /**
   * Get the Type of this IP-Address:
   *    IPv4
   *    IPv6 short
   */
  public String getIPType();

  /**
   * is the Portnumber present  
   */
  public boolean isPortSet();

  /**
   * Get the Portnumber  
   * @see #PORT_NOT_SET
   */
  public int getPortNr();

  /**
   * Get the string representation of this IP-Address.
   */
  public String getStringRepresentation();


}
