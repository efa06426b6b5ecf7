/*
 * Root of a PVP token stored as HTTP-style name/value pairs: subclasses supply primGetValue and
 * primSetValue over the actual store, and every sub-handler reads and writes through the root
 * handler. Sub-handlers for accounting, authenticate, authorize and extension data are created
 * lazily and share this handler's prefix, so a root with prefix "X-" writes keys like "X-TXID". A
 * chained token gets its own handler with the chaining number one higher and a prefix built from
 * that number. The doUpdateMap flag gates every write made through setValue.
 */
package at.gv.cio.stdportal.tools.pvpToken.http;

import at.gv.cio.stdportal.common.Constants;
import at.gv.cio.stdportal.tools.EqualTool;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenHandler;

public abstract class AbstractHttpPvpTokenHandler extends AbstractHttpPvpTokenSubHandler implements PvpTokenHandler
{
  /**
   * 0 for a handler built with the no-argument constructor; a chained handler gets its parent's
   * number plus one.
   */
  protected int chainingNumber;    
  protected HttpChainedPvpTokenHandler chainedPvpTokenHandler;

  protected HttpAuthorizeHandler authorizeHandler;
  protected HttpAuthenticateHandler authenticateHandler;
  protected HttpAccountingHandler accountingHandler;
  protected HttpPvpExtensionHandler pvpExtensionHandler;


  /**
   * When false, setValue drops writes silently while reads still reach the store.
   */
  protected boolean doUpdateMap=true;

  public AbstractHttpPvpTokenHandler()
  {
    super(null,"X-");
    chainingNumber=0;
  }

  public AbstractHttpPvpTokenHandler(AbstractHttpPvpTokenHandler aRootHandler, int aChainingNumber)
  {
    super(aRootHandler,"X-"+Constants.CHAIN_NUMBERFORMAT.format(aChainingNumber));
    chainingNumber=aChainingNumber;
  }

  /**
   * The handler built by the no-argument constructor has a null root and so returns itself; one
   * built with a root handler returns that root.
   */
  @Override
  public AbstractHttpPvpTokenHandler getRootPvpTokenHandler()
  {
    AbstractHttpPvpTokenHandler superRes = super.getRootPvpTokenHandler();
    if (superRes==null) return this;
    return superRes;
  }


  public abstract String primGetValue(String aParameterName);

  public void setValue(String aParameterName, String value)
  {
    if (isDoUpdateMap())
    {
      primSetValue(aParameterName, value);
    }
  }

  public abstract void primSetValue(String aParameterName, String value);

  /**
   * Any existing chained handler is cleared first through its removeAllParameters, so at most one
   * chain link hangs off this handler.
   */
  public PvpTokenHandler createNewChainedPvpTokenHandler()
  {
    removeChainedPvpToken();
    this.chainedPvpTokenHandler=new HttpChainedPvpTokenHandler(this,chainingNumber+1);
    return chainedPvpTokenHandler;
  }

  public void removeChainedPvpToken()
  {
    if (this.chainedPvpTokenHandler!=null)
    {
      this.chainedPvpTokenHandler.removeAllParameters();
      this.chainedPvpTokenHandler=null;
    }
  }
  
  public HttpAccountingHandler getAccountingHandler()
  {
    if (this.accountingHandler==null)
    {
      this.accountingHandler=new HttpAccountingHandler(this,getHeaderNamePrefix());
    }
    return this.accountingHandler;
  }

  public HttpAuthenticateHandler getAuthenticateHandler()
  {
    if (this.authenticateHandler==null)
    {
      this.authenticateHandler=new HttpAuthenticateHandler(this, getHeaderNamePrefix());
    }
    return this.authenticateHandler;
  }

  public HttpAuthorizeHandler getAuthorizeHandler()
  {
    if (this.authorizeHandler==null)
    {
      this.authorizeHandler=new HttpAuthorizeHandler(this, getHeaderNamePrefix());
    }
    return this.authorizeHandler;
  }

  public HttpPvpExtensionHandler getExtensionHandler()
  {
    if (this.pvpExtensionHandler==null)
    {
      this.pvpExtensionHandler=new HttpPvpExtensionHandler(this, getHeaderNamePrefix());
    }
    return this.pvpExtensionHandler;
  }

  public HttpChainedPvpTokenHandler getChainedPvpTokenHandler()
  {
    return this.chainedPvpTokenHandler;
  }

  public String getVersion()
  {
    return getParameterValue("Version");
  }


  /**
   * The version may be set only once: an equal value, for example "1" over "1", is a no-op, a null
   * or blank current value is overwritten, and "2" over "1" throws IllegalStateException.
   */
  public void setVersion(String aVersion)
  {
    String tmpCurrentVersion=getVersion();
    if (EqualTool.isEqual(aVersion, tmpCurrentVersion))
    {
      return; //no change
    }
    if (tmpCurrentVersion==null || tmpCurrentVersion.trim().length()==0)
    {
      setParameterValue("Version", aVersion);
    }
    else
    {
      throw new java.lang.IllegalStateException("Version may not be changed");
    }
  }
  
  public void setTransactionId(String aTransactionId)
  {
    setParameterValue("TXID", aTransactionId);    
  }

  public String getTransactionId()
  {
    return getParameterValue("TXID");
  }

  public boolean isDoUpdateMap()
  {
    return doUpdateMap;
  }

  public void setDoUpdateMap(boolean aDoUpdateMap)
  {
    doUpdateMap=aDoUpdateMap;
  }
}
