/*
 * Extends AbstractPrincipalHandler with paired getters and setters for eight user attributes, all
 * strings except one string array; the interface fixes only how they are read and written, not
 * storage or validation.
 */
package at.gv.cio.stdportal.tools.pvpToken;

public interface UserPrincipalHandler extends AbstractPrincipalHandler
{

   public abstract String getGvFunction();

   public abstract String getGvGid();

   public abstract String getMail();

   public abstract String getTel();

   public abstract void setGvFunction(String gvFunction);

   public abstract void setGvGid(String gvGid);

   public abstract void setMail(String mail);

   public abstract void setTel(String tel);

   /**
    * This is the only array-valued attribute in the interface.
    */
   public abstract String[] getBpk();

   public abstract String getDateOfBirth();

   public abstract String getFamilyName();

   public abstract String getGivenName();

   public abstract void setBpk(String[] bpk);

   public abstract void setDateOfBirth(String dateOfBirth);

   public abstract void setFamilyName(String familyName);

   public abstract void setGivenName(String givenName);

}
