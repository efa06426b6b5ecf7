/*
 * Wraps one role element and manages its param children through DomParamHandler objects. The
 * handler list is built lazily from the direct param children. After that, appendParam,
 * insertParamBefore and removeParam change the list and the tree together to keep them in step.
 * Edits made to the element by other means are not reflected in a list that is already built.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom;

import at.gv.cio.stdportal.tools.DomTools;
import at.gv.cio.stdportal.tools.pvpToken.ParamHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;
import at.gv.cio.stdportal.tools.pvpToken.RoleHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DomRoleHandler extends AbstractDomPvpTokenHandler implements RoleHandler {
  private final Element roleElement;
  public final static List<String> ORDERED_CHILD_NAME_LIST = Arrays.asList("param");

  /**
   * Null until the first getParamHandlers call; its order matches the document order of the param
   * elements.
   */
  private List<DomParamHandler> paramHandlers;
  
  public DomRoleHandler(Element roleElement) {
    this.roleElement = roleElement;
  }
  
  public ParamHandler appendParam(String key, String value) {
    DomParamHandler rV = createParamHandler(key, value);
    getParamHandlers().add(rV);
    getRoleElement().appendChild(rV.getParamElement());
    return rV;
  }
  
  /**
   * Splits at the first '=': "a=b=c" gives key "a" and value "b=c". Without '=', indexOf yields -1
   * and substring throws StringIndexOutOfBoundsException.
   */
  public ParamHandler appendParam(String param) {
    int eIdx = param.indexOf('=');
    String key = param.substring(0, eIdx);
    String value = param.substring(1+eIdx, param.length());
    return appendParam(key, value);
  }

  /**
   * Creates a detached param element in the role's document; the caller decides where to attach
   * it.
   */
  DomParamHandler createParamHandler(String key, String value) {
    Element paramEl = createPvpElement(getRoleElement().getOwnerDocument(), "param");
    DomParamHandler paramH = new DomParamHandler(paramEl);
    paramH.setKey(key);
    paramH.setValue(value);
    return paramH;
  }

  protected List<String> getOrderedChildNames() {
    return ORDERED_CHILD_NAME_LIST;
  }

  public List getParamHandlers() {
    if (null == paramHandlers) {
      NodeList nl = getRoleElement().getChildNodes();
      paramHandlers = new ArrayList<DomParamHandler>(nl.getLength());
      for(int i = 0; i<nl.getLength(); i++) {
        // Text, comments and elements with other names are skipped; only param children get a
        // handler.
        if ("param".equals(DomTools.getLocalNodeName(nl.item(i)))) {
          paramHandlers.add(new DomParamHandler((Element) nl.item(i)));
        }
      }
    }
    return paramHandlers;
  }
  
  /**
   * Joins each param handler's toString with commas and no trailing separator. For example, three
   * params give "p1,p2,p3", and no params give an empty string.
   */
  public String getParamsAsString() {
    StringBuffer rV = new StringBuffer();
    Iterator i = getParamHandlers().iterator();
    if(i.hasNext())
      rV.append(i.next().toString());
    while(i.hasNext())
      rV.append(',').append(i.next().toString());
    return rV.toString();
  }

  Element getRoleElement() {
    return roleElement;
  }

  public String getValue() {
    return getRoleElement().getAttribute("value");
  }
  

  public DomParamHandler insertParamBefore(ParamHandler succeedingHandler, String key, String value) {
    if(succeedingHandler == null) throw new IllegalArgumentException("Internal Error: insertParamBefore(...) may not be invoced without a succeding Handler");
    if(!(succeedingHandler instanceof DomParamHandler)) throw new IllegalArgumentException("Internal Error: " + succeedingHandler.getClass().getName() + " is not a " + DomParamHandler.class.getName());
    DomParamHandler rV = createParamHandler(key, value);
    // The succeeding handler must already be in this role's list, where indexOf matches it by
    // equals.
    int idxHandlerList = getParamHandlers().indexOf(succeedingHandler);
    getParamHandlers().add(idxHandlerList, rV); //puts it before succeeding handler in the list
    getRoleElement().insertBefore(rV.getParamElement(), ((DomParamHandler)succeedingHandler).getParamElement());
    return rV;
  }

  public void removeParam(ParamHandler paramHandler) {
    if(paramHandler == null) throw new IllegalArgumentException("removeParam(null) not supported!");
    if(!(paramHandler instanceof DomParamHandler)) throw new IllegalArgumentException("Unable to remove a ParamHandler not instanceof " + DomParamHandler.class.getName());
    DomParamHandler domParamHandler = (DomParamHandler) paramHandler;
    // Detaches the element through its actual parent, then drops the handler from the cached list.
    domParamHandler.getParamElement().getParentNode().removeChild(domParamHandler.getParamElement());
    getParamHandlers().remove(paramHandler);
  }

  public void setValue(String value) {
    getRoleElement().setAttribute("value", value);
  }
  
  public String toString() {
    return PvpTokenTools.appendRoleHandler(this, new StringBuffer()).toString();
  }

  public void removeParams(List<ParamHandler> paramHandlersToRemove) {
    Iterator<ParamHandler> i = paramHandlersToRemove.iterator();
    while (i.hasNext()) {
      removeParam((DomParamHandler) i.next());
    }
  }

  @Override
  public void removeEmptyElements() {
    Element role = getRoleElement();
    // The role is removed only if it has no text, an empty or absent value attribute and no
    // params. For example, a role with value="admin" stays.
    if ((DomTools.getChildrenText(role) == null || DomTools.getChildrenText(role).isEmpty())
        && getValue().isEmpty() && getParamHandlers().isEmpty()) {
      role.getParentNode().removeChild(role);
    }

  }
}
