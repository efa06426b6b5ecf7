/*
 * Holds one URL mapping parsed from a pipe-separated string: source URL, destination URL, a check
 * mode, and optionally a root cookie path flag and a PVP protocol. Subclasses call
 * setGvUrlMappingString to fill the fields, which then drive the is* query methods and toString.
 * Subclasses also supply their own extension items. Malformed input surfaces as
 * InvalidGvUrlMappingSyntaxException carrying the input and the current state.
 */
package at.gv.cio.stdportal.tools.urlmapping;

import at.gv.cio.stdportal.tools.TrimmingStringTokenizer;
import at.gv.cio.stdportal.tools.net.AbsoluteURINormalizer;
import at.gv.cio.stdportal.tools.net.URITools;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public abstract class GvUrlMapping
  {

  /**
   * Internal protocol markers: the lowercase tokens pvphttp and pvpsoap map to the first two, and
   * PROTOCOL_UNDEFINED is set when no protocol token follows.
   */
  private static final String PROTOCOL_PVPHTTP = "PVPHTTP";
  private static final String PROTOCOL_PVPSOAP = "PVPSOAP";
  private static final String PROTOCOL_UNDEFINED = "-UNDEFINED-";
  
  /**
   * Returns the extension items of this specific mapping.
   * @return An array of strings, important are pairs of element o_i what shall be a xml tag name that matches element o_i+1 the xml content
   */
  public abstract String[] getGvExtensionItem();
  
  /**
   * Possible values of checkOption, set from the third token of the mapping string.
   */
  public static final int CHECK = 0;
  public static final int OPTIONAL = 1;
  public static final int NOCHECK = 2;
  private String destinationUrl;
  private String sourceUrl;
  private int checkOption;
  private boolean rootCookiePath;
  private String protocol;
  
    /**
     * @return Returns the destinationUrl.
     */
  public String getDestinationUrl()
    {
    return destinationUrl;
    }
    
  
    /**
     * @return Returns the sourceUrl.
     */
  public String getSourceUrl()
    {
    return sourceUrl;
    }
    
    
  public boolean isCheck()
    {
    return checkOption == CHECK;
    }

    
  public boolean isNoCheck()
    {
    return checkOption == NOCHECK;
    }
    
    
  public boolean isOptional()
    {
    return checkOption == OPTIONAL;
    }
    
    
  public boolean isProtocolPvpHttp()
    {
    return PROTOCOL_PVPHTTP.equals(protocol);
    }
  
  
  public boolean isProtocolPvpSoap()
    {
    return PROTOCOL_PVPSOAP.equals(protocol);
    }
    
  
  public boolean isProtocolUndefined()
    {
    return PROTOCOL_UNDEFINED.equals(protocol);
    }
  
  
  public boolean isRootCookiePath()
    {
    return rootCookiePath;
    }
    
  
  protected void setGvUrlMappingString(String urlMappingString) throws InvalidGvUrlMappingSyntaxException
    {
    try
    {
      StringTokenizer tokenizer = new TrimmingStringTokenizer(urlMappingString, "|");
      sourceUrl = tokenizer.nextToken();
      // A server-relative source such as /app is kept as written and only absolute sources are
      // normalized, whereas the destination is always normalized.
      if (!URITools.isServerRelativeURI(sourceUrl))
      {
        sourceUrl = AbsoluteURINormalizer.normalize(sourceUrl);
      }
      destinationUrl = AbsoluteURINormalizer.normalize(tokenizer.nextToken());
      // With fewer than three tokens, nextToken throws NoSuchElementException, which the catch
      // below turns into a syntax exception.
      String checkString = tokenizer.nextToken();
      if (!parseCheckOption(checkString))
      {
        throw new InvalidGvUrlMappingSyntaxException("Invalid check option! " + createInvalidGvUrlMappingSyntaxString(urlMappingString));
      }
      // Reset before the optional tokens so a repeated parse does not keep root or protocol from
      // an earlier string.
      protocol = PROTOCOL_UNDEFINED;
      rootCookiePath = false;
      // The optional tail is root, root then a protocol, or a protocol alone; e.g.
      // ...|check|root|pvpsoap sets rootCookiePath and PVPSOAP, while ...|check|pvphttp leaves
      // rootCookiePath false.
      if (tokenizer.hasMoreTokens())
      {
        String nextToken = tokenizer.nextToken();
        if (parseRoot(nextToken))
        {
          if (tokenizer.hasMoreElements())
          {
            nextToken = tokenizer.nextToken();
            if (!parseProtocol(nextToken))
            {
              throw new InvalidGvUrlMappingSyntaxException(createInvalidGvUrlMappingSyntaxString(urlMappingString));
            }
          }
        }
        else
        {
          if (!parseProtocol(nextToken))
          {
            throw new InvalidGvUrlMappingSyntaxException(createInvalidGvUrlMappingSyntaxString(urlMappingString));
          }
        }
        // Anything after the recognised optional tokens, such as a second protocol, is rejected.
        if (tokenizer.hasMoreTokens())
        {
          throw new InvalidGvUrlMappingSyntaxException(createInvalidGvUrlMappingSyntaxString(urlMappingString));
        }
      }
    }
    catch(NoSuchElementException e)
      {
      throw new InvalidGvUrlMappingSyntaxException(createInvalidGvUrlMappingSyntaxString(urlMappingString));
      }
    catch(Exception e)
      {
      throw new InvalidGvUrlMappingSyntaxException(createInvalidGvUrlMappingSyntaxString(urlMappingString));
      }
    }


  /**
   * Matches case-insensitively, so CHECK or NoCheck are accepted; on no match checkOption stays
   * unchanged and false is returned.
   */
  private boolean parseCheckOption(String checkString) throws InvalidGvUrlMappingSyntaxException
    {
    if ("nocheck".equalsIgnoreCase(checkString))
      {
      checkOption = NOCHECK;
      return true;
      }
    else if ("optional".equalsIgnoreCase(checkString))
      {
      checkOption = OPTIONAL;
      return true;
      }
    else if ("check".equalsIgnoreCase(checkString))
      {
      checkOption = CHECK;
      return true;
      }
    else
      {
      return false;
      }
    }
    

  /**
   * Unlike the check option, the protocol must be lowercase, so PVPHTTP returns false.
   */
  private boolean parseProtocol(String nextToken)
    {
    if ("pvphttp".equals(nextToken))
      {
      protocol = PROTOCOL_PVPHTTP;
      return true;
      }
    else if ("pvpsoap".equals(nextToken))
      {
      protocol = PROTOCOL_PVPSOAP;
      return true;
      }
    else
      {
      return false;
      }
    }


  /**
   * Matches only the exact lowercase token root.
   */
  protected boolean parseRoot(String parsedPart)
    {
    if ("root".equals(parsedPart))
      {
      rootCookiePath = true;
      return true;
      }
    else
      {
      return false;
      }
    }


  /**
   * Embeds toString, so the message shows the fields as parsed up to the failure, which may still
   * be null or left from an earlier parse.
   */
  private String createInvalidGvUrlMappingSyntaxString(String urlMappingString)
    {
    return "Invalid gvURLMapping syntax! \"" +
           urlMappingString +
           "\" does not match the required syntax: SourceURI \"|\" TargetURL \"|\" (\"check\" | \"nocheck\") \"|\" " +
           "(\"root\") \"|\" (\"pvphttp\" | \"pvpsoap\") [" +
           toString() +
           ']';
    }


  @Override
  public String toString()
    {
    return getSourceUrl() + '|' + 
           getDestinationUrl() +
           '|' + (isCheck() ? "check" : (isOptional() ? "optional" : "nocheck")) +
           (isRootCookiePath() ? "|root" : "") +
           (isProtocolUndefined() ? "" : ("|" + (isProtocolPvpHttp() ? "pvphttp" : "pvpsoap"))); 
    }
  }
