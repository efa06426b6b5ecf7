/*
 * Static helpers that fill, copy, clear and flatten to text the handler tree of a PVP token.
 * Copying walks the token in a fixed order: version, accounting, authenticate, authorize and
 * extension parts, then the chained token by recursion. List parts on the target (roles, their
 * parameters, cost center ids, charge codes) and its principal are cleared before source entries
 * are appended, so the target mirrors the source rather than merging with it. The text form joins
 * fields with '%', puts the chained token after a doubled separator and escapes '%' inside values.
 * Roles can be added from AuzRoles objects or from a role string that AuzRoles parses.
 */
package at.gv.cio.stdportal.tools.pvpToken;

import at.gv.cio.stdportal.tools.gvRights.AuzRole;
import at.gv.cio.stdportal.tools.gvRights.AuzRoleParameter;
import at.gv.cio.stdportal.tools.gvRights.AuzRoles;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Some functions for manipulating the Java objects representing PVP Tokens
 * 
 */
public class PvpTokenTools
{

   /**
    * Appends every role of auzRoles to the token's authorize handler, in array order, through the
    * single-role overload. Roles already on the token are not removed first. The array from
    * getAuzRoles must not be null.
    */
   public final static void append(PvpTokenHandler pth, AuzRoles auzRoles)
   {
      AuzRole[] roles = auzRoles.getAuzRoles(); 
      for (int i = 0; i < roles.length; i++)
      {
         AuzRole role = roles[i];
         append(pth, role);
      }
   }
   
   /**
    * The role is added under its getAuzRight name, and its parameters are added to the handler
    * that appendRole returns, in array order. A null parameter array gives a role with no
    * parameters.
    */
   public static void append(PvpTokenHandler pth, AuzRole role)
   {
         String roleName = role.getAuzRight();
         RoleHandler roleHandler = pth.getAuthorizeHandler().appendRole(roleName);
         AuzRoleParameter[] roleParams = role.getAuzRoleParameters();
         if (null != roleParams)
         {
            for (int j = 0; j < roleParams.length; j++)
            {
               AuzRoleParameter roleParam = roleParams[j];
               roleHandler.appendParam(roleParam.getName(), roleParam.getValue());
            }
         }
   }
   /**
    * Copies the source token into the target token; nothing is copied if the
    * source has no version.
    * @return The modified target handler
    */
   public final static PvpTokenHandler copy(PvpTokenHandler sourceHandler, PvpTokenHandler targetHandler)
   {
      // Copying a token onto itself must be skipped, because the copy steps clear target lists
      // before reading the source ones. With one object on both sides, copyRoleHandlers would
      // remove the roles and then find none left to copy.
      if (sourceHandler == targetHandler)
      {
         return targetHandler;
      }
      // An empty version counts as missing here too, and then the target keeps all its old
      // content, including any chained token.
      if (sourceHandler.getVersion() == null || sourceHandler.getVersion().length() == 0)
      {
         return targetHandler;
      }
      
      targetHandler.setVersion(sourceHandler.getVersion());
      copyAccountingHandler(sourceHandler.getAccountingHandler(), targetHandler.getAccountingHandler());
      copyAuthenticateHandler(sourceHandler.getAuthenticateHandler(), targetHandler.getAuthenticateHandler());
      copyAuthorizeHandler(sourceHandler.getAuthorizeHandler(), targetHandler.getAuthorizeHandler());
      copyExtensionHandler(sourceHandler.getExtensionHandler(), targetHandler.getExtensionHandler());
      // The chain is copied by recursion into a new chained handler created on the target. If the
      // source has no chained token, the target's chained token is removed so both chains end at
      // the same depth. A chained source with no version leaves the new chained handler as it was
      // created.
      if (sourceHandler.getChainedPvpTokenHandler() != null)
      {
         copy(sourceHandler.getChainedPvpTokenHandler(), targetHandler.createNewChainedPvpTokenHandler());
      } else
      {
         targetHandler.removeChainedPvpToken();
      }
      return targetHandler;
   }
   
   public static PvpExtensionHandler copyExtensionHandler(PvpExtensionHandler sourceExt,
                                              PvpExtensionHandler targetExt)
   {
      // Copies the transaction id, then the original request data: host info, scheme and URI.
      targetExt.setTransactionId(sourceExt.getTransactionId());
      copyOrigExtensionHandler(sourceExt.getOrigExtensionHandler(), targetExt.getOrigExtensionHandler());
      return targetExt;
   }
   
   public static PvpOrigExtensionHandler copyOrigExtensionHandler(PvpOrigExtensionHandler sourceOrigExt, 
                                                    PvpOrigExtensionHandler targetOrigExt)
   {
      targetOrigExt.setOrigHostInfo(sourceOrigExt.getOrigHostInfo());
      targetOrigExt.setOrigScheme(sourceOrigExt.getOrigScheme());
      targetOrigExt.setOrigUri(sourceOrigExt.getOrigUri());
      return targetOrigExt;
   }
   
   public static AuthorizeHandler copyAuthorizeHandler(AuthorizeHandler sourceAuthorizeHandler, 
                                                      AuthorizeHandler targetAuthorizeHandler)
   {
      // Copies the three OU attributes and then replaces the whole role list.
      targetAuthorizeHandler.setGvOuId(sourceAuthorizeHandler.getGvOuId());
      targetAuthorizeHandler.setOu(sourceAuthorizeHandler.getOu());
      targetAuthorizeHandler.setGvOuOKZ(sourceAuthorizeHandler.getGvOuOKZ());
      copyRoleHandlers(sourceAuthorizeHandler, targetAuthorizeHandler);
      return targetAuthorizeHandler;
   }
   
   public static AuthorizeHandler copyRoleHandlers(AuthorizeHandler sourceAuthorizeHandler, 
                                                      AuthorizeHandler targetAuthorizeHandler)
   {
      // Target roles are cleared first, so the target ends with exactly the source roles. The
      // check skips removeRoles when the list is null or already empty.
      if (targetAuthorizeHandler.getRoleHandlers() != null 
          && targetAuthorizeHandler.getRoleHandlers().size() != 0)
      {
         targetAuthorizeHandler.removeRoles(targetAuthorizeHandler.getRoleHandlers());
      }
      if (sourceAuthorizeHandler.getRoleHandlers() != null 
            && sourceAuthorizeHandler.getRoleHandlers().size() != 0)
      {
         Iterator<RoleHandler> i = sourceAuthorizeHandler.getRoleHandlers().iterator();
         while (i.hasNext())
         {
            RoleHandler sourceRoleHandler = i.next();
            // Each role is recreated on the target by its value, and the parameters go into the
            // handler that appendRole returns, keeping the source order.
            RoleHandler targetRoleHandler = targetAuthorizeHandler.appendRole(sourceRoleHandler.getValue());
            copyParamHandlers(sourceRoleHandler, targetRoleHandler);
         }
      }
      return targetAuthorizeHandler;
   }
   
   public static RoleHandler copyParamHandlers(RoleHandler sourceRoleHandler, 
         RoleHandler targetRoleHandler)
   {
   // Uses the same clear-then-append pattern as roles: old target parameters go first, then each
   // source key/value pair is appended in order.
   if (targetRoleHandler.getParamHandlers() != null 
         && targetRoleHandler.getParamHandlers().size() != 0)
   {
      targetRoleHandler.removeParams(targetRoleHandler.getParamHandlers());
   }
   if (sourceRoleHandler.getParamHandlers() != null 
         && sourceRoleHandler.getParamHandlers().size() != 0)
   {
      Iterator<ParamHandler> i = sourceRoleHandler.getParamHandlers().iterator();
      while (i.hasNext())
      {
         ParamHandler sourceParamHandler = i.next();
         targetRoleHandler.appendParam(sourceParamHandler.getKey(), sourceParamHandler.getValue());
      }
   }
   return targetRoleHandler;
   }


   
   public static AuthenticateHandler copyAuthenticateHandler(AuthenticateHandler sourceAuthenticateHandler,
                                            AuthenticateHandler targetAuthenticateHandler)
   {
      targetAuthenticateHandler.setGvOuDomain(sourceAuthenticateHandler.getGvOuDomain());
      targetAuthenticateHandler.setParticipantId(sourceAuthenticateHandler.getParticipantId());
      // The target principal is removed before copying. If the source has neither a system nor a
      // user principal, the target ends with none. Each present principal is copied into the
      // handler that the target's getter returns.
      targetAuthenticateHandler.removePrincipalHandler();
      if (sourceAuthenticateHandler.hasSystemPrincipal())
      {
         copySystemPrincipalHandler(sourceAuthenticateHandler.getSystemPrincipalHandler(), 
                targetAuthenticateHandler.getSystemPrincipalHandler());
      }
      if (sourceAuthenticateHandler.hasUserPrincipal())
      {
         copyUserPrincipalHandler(sourceAuthenticateHandler.getUserPrincipalHandler(), 
             targetAuthenticateHandler.getUserPrincipalHandler());
      }
      return targetAuthenticateHandler;
   }
   
   /**
    * Copies the six fields that system and user principals share. Both principal copy methods
    * build on it.
    */
   public static AbstractPrincipalHandler copyAbstractPrincipalHandler(AbstractPrincipalHandler sourceAbstractPrincipalHandler,
                                                  AbstractPrincipalHandler targetAbstractPrincipalHandler)
   {
      targetAbstractPrincipalHandler.setUserId(sourceAbstractPrincipalHandler.getUserId());
      targetAbstractPrincipalHandler.setCn(sourceAbstractPrincipalHandler.getCn());
      targetAbstractPrincipalHandler.setGvOuId(sourceAbstractPrincipalHandler.getGvOuId());
      targetAbstractPrincipalHandler.setGvOuOKZ(sourceAbstractPrincipalHandler.getGvOuOKZ());
      targetAbstractPrincipalHandler.setGvSecClass(sourceAbstractPrincipalHandler.getGvSecClass());
      targetAbstractPrincipalHandler.setOu(sourceAbstractPrincipalHandler.getOu());
      return targetAbstractPrincipalHandler;
   }
   
   public static UserPrincipalHandler copyUserPrincipalHandler(UserPrincipalHandler sourceUserPrincipalHandler,
                                              UserPrincipalHandler targetUserPrincipalHandler)
   {
      // The shared principal fields are copied first, then the eight user-only fields.
      copyAbstractPrincipalHandler(sourceUserPrincipalHandler, 
                   targetUserPrincipalHandler);
      targetUserPrincipalHandler.setGvFunction(sourceUserPrincipalHandler.getGvFunction());
      targetUserPrincipalHandler.setGvGid(sourceUserPrincipalHandler.getGvGid());
      targetUserPrincipalHandler.setMail(sourceUserPrincipalHandler.getMail());
      targetUserPrincipalHandler.setTel(sourceUserPrincipalHandler.getTel());
      targetUserPrincipalHandler.setBpk(sourceUserPrincipalHandler.getBpk());
      targetUserPrincipalHandler.setDateOfBirth(sourceUserPrincipalHandler.getDateOfBirth());
      targetUserPrincipalHandler.setFamilyName(sourceUserPrincipalHandler.getFamilyName());
      targetUserPrincipalHandler.setGivenName(sourceUserPrincipalHandler.getGivenName());
      return targetUserPrincipalHandler;
   }
   
   public static SystemPrincipalHandler copySystemPrincipalHandler(SystemPrincipalHandler sourceSystemPrincipalHandler,
         SystemPrincipalHandler targetSystemPrincipalHandler)
   {
      // The cast holds because copyAbstractPrincipalHandler returns its second argument, which is
      // the SystemPrincipalHandler passed in.
      return (SystemPrincipalHandler) copyAbstractPrincipalHandler(sourceSystemPrincipalHandler, 
                   targetSystemPrincipalHandler);
   }
   
   public static AccountingHandler copyAccountingHandler(AccountingHandler sourceAccountingHandler,
                                             AccountingHandler targetAccountingHandler)
   {
      // Replaces charge codes, then cost center ids, then copies the invoice recipient id.
      copyChargeCodeHandlers(sourceAccountingHandler, targetAccountingHandler);
      copyCostCenterIdHandlers(sourceAccountingHandler, targetAccountingHandler);
      targetAccountingHandler.setInvoiceRecptId(sourceAccountingHandler.getInvoiceRecptId());
      return targetAccountingHandler;
   }
   
   public static AccountingHandler copyCostCenterIdHandlers(AccountingHandler sourceAccountingHandler,
         AccountingHandler targetAccountingHandler)
   {
      // The target list is cleared unconditionally, so a null source list leaves the target with
      // no cost center ids. The default flag of each entry is carried over.
      removeAllCostCenterIdHandlers(targetAccountingHandler);
      if (sourceAccountingHandler.getCostCenterIdHandlers() != null)
      {
         for (CostCenterIdHandler sourceGvCostCenterIdHandler : sourceAccountingHandler.getCostCenterIdHandlers())
         {
            targetAccountingHandler.appendCostCenterId(sourceGvCostCenterIdHandler.getValue(),
                                                       sourceGvCostCenterIdHandler.isDefault());
         }
      }
      return targetAccountingHandler;
   }
   
   public static AccountingHandler copyChargeCodeHandlers(AccountingHandler sourceAccountingHandler,
         AccountingHandler targetAccountingHandler)
   {
      // Uses the same pattern as cost center ids: clear the target, then append each source charge
      // code with its default flag.
      removeAllChargeCodeHandlers(targetAccountingHandler);
      if (sourceAccountingHandler.getChargeCodeHandlers() != null)
      {
         for (ChargeCodeHandler sourceGvChargeCodeHandler : sourceAccountingHandler.getChargeCodeHandlers())
         {
            targetAccountingHandler.appendChargeCode(sourceGvChargeCodeHandler.getValue(),
                                                       sourceGvChargeCodeHandler.isDefault());
         }
      }
      return targetAccountingHandler;
   }

   
   
   
   /**
    * Returns a new list, empty when the handler has no role list or nothing matches. Matching is
    * case-insensitive, and only the stored value is trimmed. A stored " Admin " matches "admin",
    * but a stored "admin" does not match " admin".
    */
   public static List<RoleHandler> getRoleHandlersForRole(AuthorizeHandler authorizeHandler, String roleName)
   {
      List<RoleHandler> rV = new ArrayList<RoleHandler>();
      if (authorizeHandler.getRoleHandlers() == null)
      {
         return rV;
      }
      Iterator<RoleHandler> i = authorizeHandler.getRoleHandlers().iterator();
      while (i.hasNext())
      {
         RoleHandler rh = i.next();
         if (rh.getValue().trim().equalsIgnoreCase(roleName))
         {
            rV.add(rh);
         }
      }
      return rV;
   }
   
   public static void removeAllCostCenterIdHandlers(AccountingHandler targetAccountingHandler)
   {
      List<CostCenterIdHandler> ccHandlers = targetAccountingHandler.getCostCenterIdHandlers();
      if (ccHandlers != null && ccHandlers.size() != 0)
      {
         // Removal runs from the last index down. If removing shrinks the same list the getter
         // returned, the indices still to be visited stay valid.
         for (int i = ccHandlers.size() - 1; i >= 0; i--)
         {
            targetAccountingHandler.removeCostCenterIdHandler(ccHandlers.get(i));
         }
      }
   }
   
   public static void removeAllChargeCodeHandlers(AccountingHandler targetAccountingHandler)
   {
      List<ChargeCodeHandler> ccHandlers = targetAccountingHandler.getChargeCodeHandlers();
      if (ccHandlers != null && ccHandlers.size() != 0)
      {
         for (int i = ccHandlers.size() - 1; i >= 0; i--)
         {
            targetAccountingHandler.removeChargeCodeHandler(ccHandlers.get(i));
         }
      }
   }
   
   
   
   
   /**
    * Returns the StringBuffer holding the flattened token rather than a String.
    */
   public final static StringBuffer toString(PvpTokenHandler pth)
   {
      StringBuffer sb = new StringBuffer();
      return appendPvpTokenHandler(pth, sb);
   }

   /**
    * A null token appends nothing. The output order is: version and '%', the authenticate fields,
    * the authorize fields, the accounting fields, and for a chained token "%%" followed by the
    * chained token's own text, repeated down the chain.
    */
   public static StringBuffer appendPvpTokenHandler(PvpTokenHandler pth, StringBuffer sb)
   {
      if (pth == null)
      {
         return sb;
      }
      sb.append(encodeString(pth.getVersion()));
      appendSeperator(sb);
      appendAuthenticateHandler(pth.getAuthenticateHandler(), sb);
      appendAuthorizeHandler(pth.getAuthorizeHandler(), sb);
      appendAccountingHandler(pth.getAccountingHandler(), sb);
      if (pth.getChainedPvpTokenHandler() != null)
      {
         appendSeperator(sb);
         appendSeperator(sb);
         appendPvpTokenHandler(pth.getChainedPvpTokenHandler(), sb);
      }
      return sb;
      
   }

   public static StringBuffer appendSeperator(StringBuffer sb)
   {
      sb.append('%');
      return sb;
   }

   public static StringBuffer appendAccountingHandler(AccountingHandler accountingHandler, StringBuffer sb)
   {
      // Writes the invoice recipient id and '%', then the cost center ids comma-joined. The charge
      // codes are written directly after them, also comma-joined.
      sb.append(encodeString(accountingHandler.getInvoiceRecptId()));
      appendSeperator(sb);
      appendCostCenterIdHandlers(accountingHandler, sb);
      appendChargeCodeHandlers(accountingHandler, sb);
      return sb;
   }

   public static StringBuffer appendCostCenterIdHandlers(AccountingHandler accountingHandler, StringBuffer sb)
   {
      if (accountingHandler.getCostCenterIdHandlers() != null)
      {
         // The first flag puts a comma between entries only, so ids A and B give "A,B".
         boolean first = true;
         for (CostCenterIdHandler ccidh : accountingHandler.getCostCenterIdHandlers())
         {
            if (!first)
            {
               sb.append(",");
            }
            else
            {
               first = false;
            }
            appendCostCenterIdHandler(ccidh, sb);
         }
      }
      return sb;
   }

   public static StringBuffer appendCostCenterIdHandler(CostCenterIdHandler ccidh, StringBuffer sb)
   {
      // A default entry is prefixed with "<default>", the same marker ValueIsDefaultElement strips
      // when parsing. A default entry with value A1 gives "<default>A1".
      sb.append(ccidh.isDefault() ? "<default>": "");
      sb.append(encodeString(ccidh.getValue()));
      return sb;
   }

   public static StringBuffer appendChargeCodeHandlers(AccountingHandler accountingHandler, StringBuffer sb)
   {
      if (accountingHandler.getChargeCodeHandlers() != null)
      {
         boolean first = true;
         for (ChargeCodeHandler cch : accountingHandler.getChargeCodeHandlers())
         {
            if (first)
            {
               first = false;
            } else
            {
               sb.append(',');
            }
            appendChargeCodeHandler(cch, sb);
         }
      }
      return sb;
   }

   public static StringBuffer appendChargeCodeHandler(ChargeCodeHandler cch, StringBuffer sb)
   {
      sb.append(cch.isDefault() ? "<default>": "");
      sb.append(encodeString(cch.getValue()));
      return sb;
   }

   /**
    * Each of the three OU fields is followed by '%', then the roles follow, separated by ';'.
    */
   public static StringBuffer appendAuthorizeHandler(AuthorizeHandler authorizeHandler, StringBuffer sb)
   {
      sb.append(encodeString(authorizeHandler.getGvOuId()));
      appendSeperator(sb);
      sb.append(encodeString(authorizeHandler.getOu()));
      appendSeperator(sb);
      sb.append(encodeString(authorizeHandler.getGvOuOKZ()));
      appendSeperator(sb);
      appendRoleHandlers(authorizeHandler, sb);
      return sb;
   }

   public static StringBuffer appendRoleHandlers(AuthorizeHandler authorizeHandler, StringBuffer sb)
   {
      if (authorizeHandler.getRoleHandlers() != null)
      {
         Iterator<?> i = authorizeHandler.getRoleHandlers().iterator();
         boolean first = true;
         while (i.hasNext())
         {
            if (first)
            {
               first = false;
            } else
            {
               sb.append(";");
            }
            RoleHandler rH = (RoleHandler) i.next();
            appendRoleHandler(rH, sb);
         }
      }
      return sb;
   }

   /**
    * A role is written as value(key=value,...). A role "read" with params a=1 and b=2 gives
    * "read(a=1,b=2)". The role value and parameters do not pass through encodeString.
    */
   public static StringBuffer appendRoleHandler(RoleHandler rH, StringBuffer sb)
   {
      sb.append(rH.getValue());
      sb.append('(');
      appendParams(rH, sb);
      sb.append(')');
      return sb;
   }

   public static StringBuffer appendParams(RoleHandler rh, StringBuffer sb)
   {
      // The first parameter is written before the loop, so commas fall only between parameters.
      // The size check keeps i.next() from running on an empty list.
      if (rh.getParamHandlers() != null && rh.getParamHandlers().size() > 0)
      {
         Iterator<ParamHandler> i = rh.getParamHandlers().iterator();
         appendParam(i.next(), sb);
         while (i.hasNext())
         {
            ParamHandler ph = i.next();
            sb.append(',');
            appendParam(ph, sb);
         }
      }
      return sb;
   }

   public static StringBuffer appendParam(ParamHandler ph, StringBuffer sb)
   {
      sb.append(ph.getKey());
      sb.append("=");
      sb.append(ph.getValue());
      return sb;
   }

   public static StringBuffer appendAuthenticateHandler(AuthenticateHandler authenticateHandler, StringBuffer sb)
   {
      sb.append(encodeString(authenticateHandler.getParticipantId()));
      appendSeperator(sb);
      sb.append(encodeString(authenticateHandler.getGvOuDomain()));
      appendSeperator(sb);
      // If both principals are present, the system fields come before the user fields. With
      // neither present, nothing follows the two leading fields.
      if (authenticateHandler.hasSystemPrincipal())
      {
         appendSystemPrincipalHandler(authenticateHandler.getSystemPrincipalHandler(), sb);
      }
      if (authenticateHandler.hasUserPrincipal())
      {
         appendUserPrincipalHandler(authenticateHandler.getUserPrincipalHandler(), sb);
      }
      return sb;
   }

   /**
    * Writes the six shared principal fields, then eight user fields, each followed by '%'. The bpk
    * array is joined by '%' inside its own slot.
    */
   public static StringBuffer appendUserPrincipalHandler(UserPrincipalHandler userPrincipalHandler, StringBuffer sb)
   {
      appendAbstractPrincipalHandler(userPrincipalHandler, sb);
      sb.append(encodeString(userPrincipalHandler.getGvGid()));
      appendSeperator(sb);
      sb.append(encodeString(userPrincipalHandler.getMail()));
      appendSeperator(sb);
      sb.append(encodeString(userPrincipalHandler.getTel()));
      appendSeperator(sb);
      sb.append(encodeString(userPrincipalHandler.getGvFunction()));
      appendSeperator(sb);
      sb.append(encodeStrings(userPrincipalHandler.getBpk()));
      appendSeperator(sb);
      sb.append(encodeString(userPrincipalHandler.getDateOfBirth()));
      appendSeperator(sb);
      sb.append(encodeString(userPrincipalHandler.getFamilyName()));
      appendSeperator(sb);
      sb.append(encodeString(userPrincipalHandler.getGivenName()));
      appendSeperator(sb);
      return sb;
   }

   public static StringBuffer appendSystemPrincipalHandler(SystemPrincipalHandler systemPrincipalHandler,
         StringBuffer sb)
   {
      appendAbstractPrincipalHandler(systemPrincipalHandler, sb);
      return sb;
   }

   public static StringBuffer appendAbstractPrincipalHandler(AbstractPrincipalHandler handler, StringBuffer sb)
   {
      sb.append(encodeString(handler.getUserId()));
      appendSeperator(sb);
      sb.append(encodeString(handler.getCn()));
      appendSeperator(sb);
      sb.append(encodeString(handler.getGvOuId()));
      appendSeperator(sb);
      sb.append(encodeString(handler.getOu()));
      appendSeperator(sb);
      sb.append(encodeString(handler.getGvSecClass()));
      appendSeperator(sb);
      sb.append(encodeString(handler.getGvOuOKZ()));
      appendSeperator(sb);
      return sb;
   }

   /**
    * Null becomes the literal text "null". Every '%' is replaced by "%percent%", so "50%" becomes
    * "50%percent%". The regex "\\%" matches a literal percent sign, and the replacement contains
    * no '$' or '\', so it is inserted as written.
    */
   private final static String encodeString(String s)
   {
      if (s == null)
      {
         return "null";
      }
      return s.replaceAll("\\%", "%percent%");
   }
   
   /**
    * Joins the encoded elements with '%'. A null array returns null, which StringBuffer.append
    * writes as "null". An empty array gives an empty string.
    */
   private final static String encodeStrings(String[] array)
   {
      StringBuffer retValue = new StringBuffer();
      if (array == null)
      {
         return null;
      }
      for (int i = 0; i < array.length; i++)
      {
         if (i != 0)
         {
            appendSeperator(retValue);
         }
         retValue.append(encodeString(array[i]));
      }
      return retValue.toString();
   }

   /**
    * Delegates to removeAllRoles: on this token, removing rights means removing every role.
    */
   public static PvpTokenHandler removeRights(PvpTokenHandler pth)
   {
      return PvpTokenTools.removeAllRoles(pth);
   }
   
   public static PvpTokenHandler removeAllRoles(PvpTokenHandler pth)
   {
      PvpTokenTools.removeAllRoles(pth.getAuthorizeHandler());
      return pth;
   }
   public static AuthorizeHandler removeAllRoles(AuthorizeHandler authorizeHandler)
   {
      // A copy of the role list is passed, so removeRoles does not work through the same list it
      // removes from.
      authorizeHandler.removeRoles(new ArrayList<RoleHandler>(authorizeHandler.getRoleHandlers()));
      return authorizeHandler;
   }
   
   
   /**
    * Parses the given roleString and appends the corresponding RoleHandlers
    * to the given AuthorizeHandler.
    * @param roleString The roleString for parsing - * values are handled as 
    * strings, no expansion of this is done
    * @param parentAuthorizeHandler The AuthorizeHandler to which the created
    * RoleHandlers shall be appended
    * @return all RoleHandlers of the parent AuthorizeHandler
    */
   public static List<RoleHandler> createRoleHandlersFromString(String roleString, AuthorizeHandler parentAuthorizeHandler)
   {
      // A null or empty string leaves the handler unchanged. The returned list also holds any
      // roles the handler had before this call.
      if (roleString != null && roleString.length() > 0)
      {
         AuzRoles auzRoles = new AuzRoles(roleString);
         AuzRole[] arArr = auzRoles.getAuzRoles();
         for (AuzRole ar : arArr)
         {
            RoleHandler rh = parentAuthorizeHandler.appendRole(ar.getAuzRight());
            // Each parameter is appended to the role handler just created, in the order AuzRoles
            // gives them.
            for (AuzRoleParameter auzRp : ar.getAuzRoleParameters())
            {
               rh.appendParam(auzRp.getName(), auzRp.getValue());
            }
         }
      }
      return parentAuthorizeHandler.getRoleHandlers(); 
   }
   

}
