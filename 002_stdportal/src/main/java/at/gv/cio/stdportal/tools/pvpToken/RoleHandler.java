/*
 * Declares a contract for a string value paired with an ordered list of parameter entries that can
 * be appended, listed, removed or rendered as one string.
 */
package at.gv.cio.stdportal.tools.pvpToken;

import java.util.List;

public interface RoleHandler
{

   /**
    * Each appendParam overload returns a ParamHandler, the type that removeParam accepts back.
    */
   public abstract ParamHandler appendParam(String key, String value);

   public abstract ParamHandler appendParam(String key);

   public abstract List<ParamHandler> getParamHandlers();

   public abstract String getParamsAsString();

   public abstract String getValue();

   public abstract void removeParam(ParamHandler xParam);

   public abstract void setValue(String string);
   
   public abstract void removeParams(List<ParamHandler> paramHandlers);

}
