/*
 * Holds the authenticate part of a PVP token: participant id and gvOuDomain as plain keys, plus at
 * most one principal handler object, user or system, chosen by whether the store holds an
 * AUTHENTICATE-gvGid value. The constructor creates the matching handler, the two lazy getters
 * refuse to create one kind once the other exists, and removePrincipalHandler clears and drops the
 * current one so either kind may be created next.
 */
package at.gv.cio.stdportal.tools.pvpToken.http;

import at.gv.cio.stdportal.tools.pvpToken.AbstractPrincipalHandler;
import at.gv.cio.stdportal.tools.pvpToken.AuthenticateHandler;
import at.gv.cio.stdportal.tools.pvpToken.SystemPrincipalHandler;
import at.gv.cio.stdportal.tools.pvpToken.UserPrincipalHandler;

public class HttpAuthenticateHandler extends AbstractHttpPvpTokenSubHandler implements AuthenticateHandler
{
  protected SystemPrincipalHandler systemPrincipalHandler=null;
  protected UserPrincipalHandler userPrincipalHandler=null;

  /**
   * With gvGid present and no handlers yet, hasUserPrincipal is true and a user handler is built;
   * otherwise a system handler is built, so one of the two exists after construction.
   */
  public HttpAuthenticateHandler(AbstractHttpPvpTokenHandler aRootHandler, String aHeaderNamePrefix)
  {
    super(aRootHandler,aHeaderNamePrefix);
    if (hasUserPrincipal())
    {
      //create at least a UserPrincipalHandler
      getUserPrincipalHandler();
    }
    else
    {
      //create at least a SystemPrincipalHandler
      getSystemPrincipalHandler();
    }
  }

  public String getParticipantId()
  {
    return getParameterValue("AUTHENTICATE-participantId");
  }

  public void setParticipantId(String aParticipantId)
  {
    setParameterValue("AUTHENTICATE-participantId", aParticipantId);
  }

  public String getGvOuDomain()
  {
    return getParameterValue("AUTHENTICATE-gvOuDomain");
  }

  public void setGvOuDomain(String aGvOuDomain)
  {
    setParameterValue("AUTHENTICATE-gvOuDomain", aGvOuDomain);
  }

  public AbstractPrincipalHandler getAbstractPrincipalHandler()
  {
    if (userPrincipalHandler!=null) return userPrincipalHandler;
    return systemPrincipalHandler;
  }

  public SystemPrincipalHandler getSystemPrincipalHandler()
  {
    if (systemPrincipalHandler==null)
    {
      if (userPrincipalHandler!=null) throw new java.lang.RuntimeException("Lazy Init for SystemPrincipalHandler forbidden! UserPrincipalHandler already created!");
      // Principal handlers get the root handler and this handler's prefix, so their AUTHENTICATE
      // keys sit alongside this handler's own.
      systemPrincipalHandler=new HttpSystemPrincipalHandler(getRootPvpTokenHandler(),getHeaderNamePrefix());
    }
    return systemPrincipalHandler;
  }

  public UserPrincipalHandler getUserPrincipalHandler()
  {
    if (userPrincipalHandler==null)
    {
      if (systemPrincipalHandler!=null) throw new java.lang.RuntimeException("getUserPrincipalHandler() forbidden! SystemPrincipalHandler already created!");
      userPrincipalHandler=new HttpUserPrincipalHandler(getRootPvpTokenHandler(),getHeaderNamePrefix());
    }
    return userPrincipalHandler;
  }

  /**
   * hasSystemPrincipal can be true with no handler object, for example after a previous removal
   * with gvGid absent, in which case the getter builds a fresh handler only to clear it.
   */
  public void removePrincipalHandler()
  {
    if (hasSystemPrincipal())
    {
      ((HttpSystemPrincipalHandler)getSystemPrincipalHandler()).removeAllParameters();
      systemPrincipalHandler=null;
    }
    if (hasUserPrincipal())
    {
      ((HttpUserPrincipalHandler)getUserPrincipalHandler()).removeAllParameters();
      userPrincipalHandler=null;
    }
  }

  public boolean hasSystemPrincipal()
  {
    // True whenever no user principal is detected, so a token without gvGid counts as a system
    // principal.
    return systemPrincipalHandler!=null || !(hasUserPrincipal());
  }

  public boolean hasUserPrincipal()
  {
    return (userPrincipalHandler!=null || (systemPrincipalHandler==null && getParameterValue("AUTHENTICATE-gvGid")!=null));
  }


  public void removeAllParameters()
  {
    setGvOuDomain(null);
    setParticipantId(null);
    if (hasSystemPrincipal())
    {
      ((HttpSystemPrincipalHandler)getSystemPrincipalHandler()).removeAllParameters();

    }
    if (hasUserPrincipal())
    {
      ((HttpUserPrincipalHandler)getUserPrincipalHandler()).removeAllParameters();
    }
  }

}
