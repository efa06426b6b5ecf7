package at.gv.cio.stdportal.tools.net;

/**
 * Factory for creating IPAddressObjects from String.
 */
public class IPAddressHelper
{
  /**
   * Counter for the test output only 
   */
  private static int cnt = 0;
  
  /**
   * Factory to create corresponding IPNetMaskComparators.
   * 
   * Definitions without '/' are handled in the old format,
   * otherwise as IPv4 or IPv6 netmask depending on the address format, e.g.
   *   ::/32
   *   2001:db8:abcd:0012::0/64
   */
  public static IPNetMaskComparator createNetMaskComparator(String netmaskDefinition) throws IPFormatException
  {
    if (netmaskDefinition != null)
    {
      if (netmaskDefinition.indexOf('/') == -1)
      {
        return new IPNetMaskOldFormat(netmaskDefinition);
      }
      else if (! isIPv4Format(netmaskDefinition))
      {
        return new IPv6NetMaskFormat(netmaskDefinition);
      }
      else
      {
        return new IPv4NetMaskFormat(netmaskDefinition);
      }
    }
    else
      throw new IPFormatException("No netMask given - NullPointerException");
  }
  



  

  /**
   * Returns true if this IPAddress has a IPv4-format or the IPAddress is null
   * 
   * not test for the correct format
   */
  private static boolean isIPv4Format(String ipAddress)
  {
    
    if (ipAddress == null)
      return true;
    
    // look for ipV6 indication 
    if (ipAddress.indexOf('[') != -1)
      return false;
    
    // search for Dots
    int indexOfDot = ipAddress.indexOf('.');
    if (indexOfDot == -1)
      return false;

    // this may be a IPv4, but to be sure, we check that no Colon is before the first Dot
    String partBeforeDot = ipAddress.substring(0, indexOfDot);
    if (partBeforeDot.indexOf(':') != -1)
      return false;
    
    
    // if the there is a dot for portnr in IPv6: [::1]:80, we already checked the presence of '[' before
    return true;
  }
  
  
  /**
   * Creator for the IPAdress discriminates the different formats of IPv4 and IPv6  
   * @throws IPFormatException 
   */
  public static IPAddress createIPAddress(String ipAddress) throws IPFormatException 
  {
    // is IPv4 or IPv6
    if (isIPv4Format(ipAddress))
      return new IPv4Address(ipAddress);
    else
      return new IPv6Address(ipAddress);
  }
  
  
  /**
   * Test Method 
   * @param args
   */
  public static void main(String args[])
  {
    testCreateIpAddress();
  }
  
  
  /**
   * Test all IPv4 IPv6 creations
   */
  private static void testCreateIpAddress()
  {
    cnt = 0;
    testCreateIpAddresses("::", true);
    
    // ipv4 addresses
    testCreateIpAddresses("127.0.0.1", true);
    testCreateIpAddresses("127.0.0.1:80", true);
    testCreateIpAddresses("127.0.0.1:443", true);
    testCreateIpAddresses("500.0.500.1:443", false);
    testCreateIpAddresses("127.0.0.256:443", false);
    testCreateIpAddresses("127..0.1:443", false);
    testCreateIpAddresses("127.0.1:443", false);
    testCreateIpAddresses("127..:443", false);
    testCreateIpAddresses("127.0.0.256", false);
    testCreateIpAddresses("127.0.0.1:", false);
    testCreateIpAddresses("127..", false);
    
    // ipv6 addresses
    testCreateIpAddresses("::1", true);
    testCreateIpAddresses("::7f:01", true);
    testCreateIpAddresses("7f:01::", true);
    testCreateIpAddresses("7f::01", true);
    testCreateIpAddresses("7f::01:0000", true);
    testCreateIpAddresses("1::1", true);
    testCreateIpAddresses("1::1::", false);
    testCreateIpAddresses("1ffff:0::", false);
    testCreateIpAddresses("1:1:1", false);
    
    // ipV4 embedded ipV6 addresses
    testCreateIpAddresses("a0::127.0.0.1", true);
    testCreateIpAddresses("::127.0.0.1", true);
    testCreateIpAddresses("::a1:127.0.0.1", true);
    testCreateIpAddresses("a0:a1:a2:a3:a4:a5:127.0.0.1", true);
    testCreateIpAddresses("a0:a1:a2:a3:a4:a5:a6:127.0.0.1", false);
    testCreateIpAddresses("a0:a1:a2:a3:a4:a5:500.0.0.1", false);
    
    // with brackets
    testCreateIpAddresses("[::1]", true);
    testCreateIpAddresses("[::7f:01]", true);
    testCreateIpAddresses("[7f:01::]", true);
    testCreateIpAddresses("[7f::01]", true);
    testCreateIpAddresses("[7f::01:0000]", true);
    testCreateIpAddresses("[1::1]", true);
    testCreateIpAddresses("[1::1::]", false);
    testCreateIpAddresses("[1ffff:0::]", false);
    testCreateIpAddresses("[1:1:1]", false);
    
    // missing brackets
    testCreateIpAddresses("[::1", false);
    testCreateIpAddresses("[::7f:01", false);
    testCreateIpAddresses("[7f:01::", false);
    testCreateIpAddresses("::1]", false);
    testCreateIpAddresses("::7f:01]", false);
    testCreateIpAddresses("7f:01::]:90", false);
    
    // with brackets and ports
    testCreateIpAddresses("[::1]:123", true);
    testCreateIpAddresses("[::7f:01]:80", true);
    testCreateIpAddresses("[7f:01::]:1", true);
    testCreateIpAddresses("[7f::01]:80", true);
    testCreateIpAddresses("[7f::01:0000]:80", true);
    testCreateIpAddresses("[1::1]:80", true);
    testCreateIpAddresses("[7f::01]:", false);
    testCreateIpAddresses("[1::1::]:80", false);
    testCreateIpAddresses("[1ffff:0::]:80", false);
    testCreateIpAddresses("[1:1:1]:80", false);
    

    // ipV4 embedded ipV6 addresses
    testCreateIpAddresses("[a0::127.0.0.1]", true);
    testCreateIpAddresses("[::127.0.0.1]", true);
    testCreateIpAddresses("[::a1:127.0.0.1]", true);
    testCreateIpAddresses("[a0:a1:a2:a3:a4:a5:127.0.0.1]", true);
    testCreateIpAddresses("[a0:a1:a2:a3:a4:a5:a6:127.0.0.1]", false);
    testCreateIpAddresses("a0:a1:a2:a3:a4:a5:500.0.0.1]", false);
    // with ports
    testCreateIpAddresses("[a0::127.0.0.1]:80", true);
    testCreateIpAddresses("[::127.0.0.1]:80", true);
    testCreateIpAddresses("[::a1:127.0.0.1]:80", true);
    testCreateIpAddresses("[a0:a1:a2:a3:a4:a5:127.0.0.1]:80", true);
    testCreateIpAddresses("[a0:a1:a2:a3:a4:a5:a6:127.0.0.1]:80", false);
    testCreateIpAddresses("[a0:a1:a2:a3:a4:a5:500.0.0.1]:80", false);
    
    // missing brackets
    testCreateIpAddresses("[a0::127.0.0.1", false);
    testCreateIpAddresses("[a0::127.0.0.1:80", false);
    
    

    // test netMasks
    testNetmask("::/32", "::127.0.0.1", true);
    testNetmask("2001:db8:abcd:0012::0/64", "2001:0db8:abcd:0012:0000:ff00:0042:8329", true);
    testNetmask("2001:db8:abcd:0012::0/64", "2001:0db8:0000:0000:0000:ff00:0042:8329", false);
    testNetmask("::/0", "2001:0db8:0000:0000:0000:ff00:0042:8329", true);


  }


  /**
   * Test given netmask 
   */
  private static void testNetmask(String netmask, String ipAddress, boolean isInNetMask)
  {
    String sCnt = formatCount();
    cnt++;
    try
    {
      IPNetMaskComparator comparator = createNetMaskComparator(netmask);
      boolean isInNetwork = comparator.isPartOfNetwork(ipAddress);
      if (isInNetwork == isInNetMask)
      {
        System.err.println(sCnt+":SUCCESS " + (isInNetwork ? "IN_NETMASK" : "NOT IN_NETMASK") + " for testing IP-Address " + ipAddress + " with Netmask " + netmask);
      }
      else
      {
        System.err.println(sCnt+":FAILURE " + (isInNetwork ? "IN_NETMASK" : "NOT IN_NETMASK") + " for testing IP-Address " + ipAddress + " with Netmask " + netmask);
      }
    }
    catch (Exception ex)
    {
      System.err.println(sCnt+":FAILURE " + "EXCEPTION" + " for testing IP-Address " + ipAddress + " with Netmask " + netmask);
    }

  }

  /**
   * Testrun for creation of IPAddresses
   */
  private static void testCreateIpAddresses(String ipString,
      boolean shouldBeValid)
  {
    boolean isValid = false;
    IPAddress created = null;
    try
    {
      created = createIPAddress(ipString);
      isValid = true;
    }
    catch (IPFormatException e)
    {
      isValid = false;
    }
    boolean result = isValid == shouldBeValid;

    String addInfo = "";
    if (isValid)
      addInfo += created.toString(); 
    else 
      addInfo += "<<NULL>>";

    String shouldBe = " SHOULD: " + (shouldBeValid ? "- VALID -" : "-INVALID-");
    String isVld = " IS: "  + (isValid ? "- VALID -" : "-INVALID-");

    String sCnt = formatCount();
    System.err.println(sCnt + ": " + (result ? "SUCCESS" : "FAILURE") + " for testing: " + ipString + shouldBe + "\t\t " + isVld + "(" + addInfo + ")");
    cnt++;
  }


  /**
   * helper to have all outputs well aligned
   */
  private static String formatCount()
  {
    if (cnt < 10)
      return "00"+cnt;
    if (cnt < 100)
      return "0"+cnt;
    return ""+cnt;
  }

  /**
   * Creates an IP-Address with the given Port. The decision to create an 
   * IPv4 or IPv6 is made by scanning the string onlyIp.
   * Returns null if onlyIp is null.
   * @param  onlyIp The IP-String without port
   * @param  onlyPort The port number
   */
  public static IPAddress createIPAddress(String onlyIp, int onlyPort) throws IPFormatException
  {
    if (onlyIp == null)
      return null;
    if (isIPv4Format(onlyIp))
      return createIPAddress(onlyIp +":"+onlyPort);
    else
      return createIPAddress("["+onlyIp+"]:"+onlyPort);
  }
}
