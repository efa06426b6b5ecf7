/*
 * Declares paired getters and setters for six string properties of a principal, the type returned
 * by AuthenticateHandler.getAbstractPrincipalHandler.
 */
package at.gv.cio.stdportal.tools.pvpToken;

public interface AbstractPrincipalHandler {

	String getCn();
	
	String getGvOuId();
	
	String getGvSecClass();
	
	String getOu();
	
	String getGvOuOKZ();
	
	String getUserId();
	
	void setCn(String cn);

	void setGvOuId(String gvOuId);
	
	void setGvSecClass(String gvSecClass);
	
	void setOu(String ou);
	
	void setUserId(String userId);
	
	/**
	 * *) OU-KZ des Organisationalen Wirkbereichs einer Behoerde
	 * 
	 * @param gvOuOkz
	 */
	void setGvOuOKZ(String gvOuOkz);
}
