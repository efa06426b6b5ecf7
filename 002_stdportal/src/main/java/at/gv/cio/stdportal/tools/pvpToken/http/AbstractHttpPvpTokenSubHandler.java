/*
 * Base for every part of the PVP token handler tree: it holds the root handler and a header-name
 * prefix, and turns a base parameter name into the full key (prefix "X-" with "TXID" gives
 * "X-TXID") before reading through the root's primGetValue or writing through its setValue.
 */
package at.gv.cio.stdportal.tools.pvpToken.http;

public class AbstractHttpPvpTokenSubHandler
{
  protected AbstractHttpPvpTokenHandler rootPvpTokenHandler;
  protected String headerNamePrefix;

  public AbstractHttpPvpTokenSubHandler(AbstractHttpPvpTokenHandler aRootHandler, String aHeaderNamePrefix)
  {
    rootPvpTokenHandler=aRootHandler;
    headerNamePrefix=aHeaderNamePrefix;
  }

  public AbstractHttpPvpTokenHandler getRootPvpTokenHandler()
  {
    return rootPvpTokenHandler;
  }

  public String getParameterValue(String aParameterBaseName)
  {
    return getRootPvpTokenHandler().primGetValue(getParameterName(aParameterBaseName));
  }

  /**
   * Goes through setValue rather than primSetValue so the root's doUpdateMap flag applies.
   */
  public void setParameterValue(String aParameterBaseName, String aParameterValue)
  {
    String parName=getParameterName(aParameterBaseName);
    getRootPvpTokenHandler().setValue(parName,aParameterValue);
  }

  public String getParameterName(String aParameterBase)
  {
    return headerNamePrefix+aParameterBase;
  }

  public String getHeaderNamePrefix()
  {
    return headerNamePrefix;
  }

}
