/*
 * Reaches a portal main thread by reflectively calling a no-argument getPortalMainThread method on
 * an object typed only as Object.
 */
package at.gv.cio.stdportal.common;

import java.lang.reflect.Method;

public class PortalSubThreadForeignClassloaderAccessor {

  private Object portalSubThread;
  
  public PortalSubThreadForeignClassloaderAccessor(Object aPortalSubThread){
    portalSubThread = aPortalSubThread;
  }
  
  public Thread getPortalMainThread(){
    try {
      Method m = portalSubThread.getClass().getMethod("getPortalMainThread");
      return (Thread) m.invoke(portalSubThread);
    } catch (Exception e) {
      // Any reflection failure, or a result that is not a Thread, surfaces as an unchecked
      // RuntimeException.
      throw new RuntimeException(e);
    }
  
  
  }
  
}
