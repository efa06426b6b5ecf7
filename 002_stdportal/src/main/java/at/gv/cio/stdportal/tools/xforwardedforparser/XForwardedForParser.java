package at.gv.cio.stdportal.tools.xforwardedforparser;

import java.util.ArrayList;
import java.util.Enumeration;

public class XForwardedForParser
  {
  private String clientIp = null;
  private String[] proxyIp = {};
  private String baseValue;


  /**
   * This is useful if the parts of the header are in seperate header lines;
   * they are joined together by the seperator.
   * @param headerValues
   * @param seperator
   */
  public XForwardedForParser(String[] headerValues, String seperator)
    {
    StringBuffer totalHeader=new StringBuffer();
    if (headerValues.length==0)
      {
      //nothing to join, the header stays empty
      }
    else if (headerValues.length==1)
      {
      //Output the string as it is.
      totalHeader.append(headerValues[0]);
      }
    else
      {
      //Reformat the String to match the schema:
      boolean first=true;
      for (String curHeader : headerValues)
        {
        if (!first)
          {
          totalHeader.append(seperator);
          }
        totalHeader.append(curHeader);
        first=false;
        }
      }
    init(totalHeader.toString(), seperator);
    }
  
  
  /**
   * 
   * @param headerValue
   * @param seperator
   */
  public XForwardedForParser(String headerValue, String seperator)
    {
    init(headerValue, seperator);
    }
  
  
  protected void init(String headerValue, String seperator)
    {
    baseValue=headerValue;
    String[] splitResult = headerValue.split(seperator);
    if (splitResult.length > 0)
      {
      clientIp = splitResult[0].trim();
      if (splitResult.length > 1)
        {
        proxyIp = new String[splitResult.length - 1];
        for (int i = 1; i < splitResult.length; i++)
          {
          proxyIp[i - 1] = splitResult[i].trim();
          } // end for 
        } // end if
      } // end if
    }


  public String getClientIp()
    {
    return clientIp;
    }
  
  
  /**
   * General Order of the IPs ..one after the other
   * @see XForwardedForParser#getProxyIps(int, int) for more details
   * @return All the proxy Ips
   */
  public String[] getProxyIps()
    {
    return proxyIp;
    }


  /**
   * The returned array starts with the nearest proxy and goes outwards.
   * @param minDistance >=1
   * @param maxDistance >=1
   * minimal Distance=1 means.. just the first element from right to left
   * maximal Distance=2 means.. the first + the second element from right to left
   * @return an array according to the request or an empty array, it never returns null
   */
  public String[] getProxyIps(int minDistance, int maxDistance)
    {
    int size = proxyIp.length;
    if (size > 0)
      {
      int startFrom=size-minDistance;
      int endWith = size-maxDistance;
      if (endWith<0)
        {
        endWith=0;
        }
      if (startFrom>=0)
        {
        //The sub List is never longer than maxDistance-minDistance+1
        int newSize = startFrom - endWith + 1;
        String[] retValue = new String[newSize];
        for (int j = startFrom, i = 0; j >= endWith; j--, i++)
          {
          retValue[i] = proxyIp[j];
          }
        return retValue;
        }
      else
        {
        return new String[0];
        }
      }
    else
      {
      return new String[0];
      }
    }

  public static String[] extractArrayFromEnum (Enumeration<?> headers)
    {
    if (headers!=null && headers.hasMoreElements())
      {
      ArrayList<String> headerRet=new ArrayList<String>();
      while (headers.hasMoreElements())
        {
        String curElement = (String) headers.nextElement();
        headerRet.add(curElement);
        } // end while
      
      return headerRet.toArray(new String[headerRet.size()]);
      }
    else
      {
      return new String[0];
      }
    }
  
  public String getXFFString()
    {
    return baseValue;
    }
  } // end class
