/*
 * Base for DOM-backed token handlers: creates namespaced child elements and inserts each one at
 * the position that the subclass's getOrderedChildNames list dictates. Subclasses also promise a
 * removeEmptyElements pass.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom;

import at.gv.cio.stdportal.tools.DomTools;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class AbstractDomPvpTokenHandler {

  protected Element createAndInsertPvpElement(Element parent, String tagName) {
    // The position is worked out before the new element exists, so the new node can never be
    // picked as its own anchor.
    Element insertBeforeEl = findInsertBeforePosition(parent, tagName);
    Element newElement = createPvpElement(parent.getOwnerDocument(), tagName);
    if (null == insertBeforeEl) {
      parent.appendChild(newElement);
    } else {
      parent.insertBefore(newElement, insertBeforeEl);
    }
    return newElement;
  }

  protected Element createPvpElement(Document document, String tagName){
    // The qualified name has no prefix, so the element is unprefixed in the fixed PVP namespace.
    return document.createElementNS("http://egov.gv.at/pvp1.xsd", tagName);
  }

  // Returns the first child that must follow tagName according to getOrderedChildNames(), or null to append.
  protected Element findInsertBeforePosition(Element parent, String tagName) {
    List<String> orderedChildNames = getOrderedChildNames();
    NodeList childElements = parent.getChildNodes();
    // Returning null makes the caller append. This happens with no order list, with a parent that
    // has no children, or with a tag that is not in the list.
    if(null==orderedChildNames||0==orderedChildNames.size()||0==childElements.getLength()){
      return null;
    }
    int idxTagInOCN=orderedChildNames.indexOf(tagName);
    if(-1==idxTagInOCN){
      return null;
    }
    for (int i = 0; i < childElements.getLength(); i++) {
      // Example: with the order participantId, gvOuDomain, userPrincipal and children
      // participantId, userPrincipal, inserting gvOuDomain (index 1) stops at userPrincipal (index
      // 2 > 1). Nodes whose names are not listed give index -1 and are skipped.
      if (orderedChildNames.indexOf(DomTools.getLocalNodeName(childElements.item(i))) > idxTagInOCN) {
        return (Element) childElements.item(i);
      }
    }
    return null;
  }

  protected abstract List<String> getOrderedChildNames();
  public abstract void removeEmptyElements();
}
