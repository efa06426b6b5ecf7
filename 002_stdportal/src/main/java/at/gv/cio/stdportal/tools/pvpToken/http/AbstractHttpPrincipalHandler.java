/*
 * Exposes the principal attributes of a PVP token (user id, cn, gvOuId, Ou, gvSecClass and
 * gvOuOKZ) as getters and setters over the root handler's store. Each property maps to the key
 * "AUTHENTICATE-" plus its name, appended to this handler's prefix and routed through the
 * inherited getParameterValue and setParameterValue.
 */
package at.gv.cio.stdportal.tools.pvpToken.http;

import at.gv.cio.stdportal.tools.pvpToken.AbstractPrincipalHandler;

public class AbstractHttpPrincipalHandler extends AbstractHttpPvpTokenSubHandler implements AbstractPrincipalHandler
{

  public AbstractHttpPrincipalHandler(AbstractHttpPvpTokenHandler aRootHandler, String aHeaderNamePrefix)
  {
    super(aRootHandler, aHeaderNamePrefix);
  }

  public String getUserId()
  {
    return getParameterValue("AUTHENTICATE-UserID");
  }

  public void setUserId(String aNewUserId)
  {
    setParameterValue("AUTHENTICATE-UserID", aNewUserId);
  }

  public String getCn()
  {
    return getParameterValue("AUTHENTICATE-cn");
  }

  public void setCn(String aNewCn)
  {
    setParameterValue("AUTHENTICATE-cn", aNewCn);
  }

  public String getGvOuId()
  {
    return getParameterValue("AUTHENTICATE-gvOuId");
  }

  public void setGvOuId(String aNewGvOuId)
  {
    setParameterValue("AUTHENTICATE-gvOuId", aNewGvOuId);    
  }

  public String getOu()
  {
    return getParameterValue("AUTHENTICATE-Ou");
  }

  public void setOu(String aNewOu)
  {
    setParameterValue("AUTHENTICATE-Ou", aNewOu);        
  }

  public String getGvSecClass()
  {
    return getParameterValue("AUTHENTICATE-gvSecClass");
  }

  public void setGvSecClass(String aNewGvSecClass)
  {
    setParameterValue("AUTHENTICATE-gvSecClass", aNewGvSecClass);    
  }


  /**
   * Writes null for each of the six AUTHENTICATE keys this class handles; other keys such as
   * AUTHENTICATE-participantId are untouched, and the writes are skipped while the root's
   * doUpdateMap flag is off.
   */
  public void removeAllParameters()
  {
    setCn(null);
    setGvOuId(null);
    setGvSecClass(null);
    setOu(null);
    setUserId(null);
    setGvOuOKZ(null);
  }


  public void setGvOuOKZ(String contentForGvOuOKZ)
  {
    setParameterValue("AUTHENTICATE-gvOuOKZ", contentForGvOuOKZ);    
  }

  public String getGvOuOKZ()
  {
    return getParameterValue("AUTHENTICATE-gvOuOKZ");
  }
}
