/*
 * Wraps a pvpToken DOM element and hands out handlers for its authenticate, authorize, accounting,
 * pvpExtension and chained-token parts. Each part's element is looked up as the first direct child
 * of that name and then cached. The lasyGet variants create and insert that element when it is
 * missing. Sub-handlers receive this object and reach the DOM through those accessors. A chained
 * token gets its own DomPvpTokenHandler wrapping the nested element, and chained-token changes
 * made here keep the cached element and handler in step with the tree.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom;

import at.gv.cio.stdportal.tools.DomTools;
import at.gv.cio.stdportal.tools.XMLTools;
import at.gv.cio.stdportal.tools.pvpToken.AccountingHandler;
import at.gv.cio.stdportal.tools.pvpToken.AuthenticateHandler;
import at.gv.cio.stdportal.tools.pvpToken.AuthorizeHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpExtensionHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;
import at.gv.cio.stdportal.xml.SecureEntityResolver;

import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class DomPvpTokenHandler extends AbstractDomPvpTokenHandler implements PvpTokenHandler {
  /**
   * Handlers and elements below are created on first request and cached; a null field means not
   * yet looked up, or not present.
   */
  private DomAuthenticateHandler authenticateHandler = null;
  private DomAuthorizeHandler authorizeHandler = null;
  private DomAccountingHandler accountingHandler = null;
  
  private Element authenticateElement = null;
  private Element authorizeElement = null;
  private Element accountingElement = null;
  private Element pvpToken;

  /**
   * Fixed order of the direct children of pvpToken, returned by getOrderedChildNames.
   */
  public final static List<String> ORDERED_CHILD_NAME_LIST = Arrays.asList("authenticate", "authorize", "accounting", "pvpChainedToken", "pvpExtension");
  private Element pvpChainedToken = null;
  private DomPvpTokenHandler chainedPvpTokenHandler = null;
  private Element pvpExtensionElement;
  private PvpExtensionHandler pvpExtensionHandler;
  
  
  /**
   * A null argument starts a fresh document whose root is a new empty pvpToken. Otherwise the
   * given element is wrapped as is, and all edits go straight into its tree.
   */
  public DomPvpTokenHandler(Element pvpToken) {
    if(pvpToken==null){
      try {
        this.pvpToken = createEmptyPvpToken();
      } catch (ParserConfigurationException e) {
        // Rethrown unchecked so callers of the constructor need not handle the checked parser
        // exception.
        throw new RuntimeException(e);
      }
      getDocument().appendChild(getPvpToken());
    } else {
      this.pvpToken = pvpToken;
    }
  }
  
  public DomPvpTokenHandler(){
    this(null);
  }


  /**
   * Builds an empty namespaced pvpToken in a new standalone document. The element is not yet
   * attached, which is why the null-argument constructor appends it as the document element.
   */
  public static Element createEmptyPvpToken()  throws ParserConfigurationException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder = factory.newDocumentBuilder();
    builder.setEntityResolver(new SecureEntityResolver());
    Document doc = builder.newDocument();
    return createEmptyPvpToken(doc);
  }
  
  public static Element createEmptyPvpToken(Document ownerDocument) {
    return ownerDocument.createElementNS("http://egov.gv.at/pvp1.xsd", "pvpToken");    
  }

  /**
   * A missing child is not cached, so each call searches the token again until the element
   * appears.
   */
  public Element getAuthenticateElement() {
    if(null==authenticateElement){
      authenticateElement = DomTools.findFirstDirectChild(getPvpToken(), "authenticate");
    }
    return authenticateElement;
  }
  
  public AuthenticateHandler getAuthenticateHandler() {
    if(null == authenticateHandler) {
      authenticateHandler = new DomAuthenticateHandler(this);
    }
    return authenticateHandler;
  }
  
  public Element getAccountingElement() {
    if (accountingElement == null) {
      accountingElement = DomTools.findFirstDirectChild(getPvpToken(), "accounting");
    }
    return accountingElement;
  }

  public AccountingHandler getAccountingHandler() {
    if (accountingHandler == null) {
      accountingHandler = new DomAccountingHandler(this);
    }
    return accountingHandler;
  }

  public Element getAuthorizeElement() {
    if(null==authorizeElement){
      authorizeElement = DomTools.findFirstDirectChild(getPvpToken(), "authorize");
    }
    return authorizeElement;
  }  
  
  public Element getPvpChainedTokenElement() {
    if (pvpChainedToken == null) {
      pvpChainedToken = DomTools.findFirstDirectChild(getPvpToken(), "pvpChainedToken");
    }
    return pvpChainedToken;
  }
  
  /**
   * Returns null, without caching, when the token has no pvpChainedToken child; otherwise the
   * wrapper is built once and reused.
   */
  public DomPvpTokenHandler getChainedPvpTokenHandler() {
    if (chainedPvpTokenHandler == null) {
      Element chainedToken = getPvpChainedTokenElement();
      if (chainedToken == null) {
        return null;
      }
      chainedPvpTokenHandler = new DomPvpTokenHandler(chainedToken);
    }
    return chainedPvpTokenHandler;
  }
  
  public AuthorizeHandler getAuthorizeHandler() {
    if(null == authorizeHandler) {
      authorizeHandler = new DomAuthorizeHandler(this);
    }
    return authorizeHandler;
  }

  @Override
  public void removeChainedPvpToken() {
    // Both caches are cleared so later lookups search the tree again instead of returning the
    // detached element or its handler.
    Element cp = getPvpChainedTokenElement();
    if (cp == null ) return;
    chainedPvpTokenHandler = null;
    getPvpToken().removeChild(cp);
    pvpChainedToken = null;
  }
  
  @Override
  public PvpTokenHandler createNewChainedPvpTokenHandler() {
    // Any previous chained token is dropped first, so the new pvpChainedToken starts empty and
    // replaces rather than adds to the old one.
    removeChainedPvpToken();
    Element chainedPvpToken = appendNewChainedToken();
    chainedPvpTokenHandler = new DomPvpTokenHandler(chainedPvpToken);
    return chainedPvpTokenHandler;
    
    
  }
  
  /**
   * Copies another pvpToken into a new pvpChainedToken of this document, replacing any existing
   * one; the source element is left unchanged. For example, a source with a version attribute and
   * authenticate and authorize children yields a chained element with the same attribute and deep
   * copies of both children.
   */
  public void importChainedPvpToken(Element pvpTokenToChain) {
    removeChainedPvpToken();
    Document doc = getOwnerDocument();
    Element newChainedPvpToken = appendNewChainedToken();
    NodeList pvpTokenChildrenToClone = pvpTokenToChain.getChildNodes();
    for(int i=0; i<pvpTokenChildrenToClone.getLength(); i++ ) {
      // importNode is needed because nodes owned by another document cannot be appended here
      // directly.
      newChainedPvpToken.appendChild(doc.importNode(pvpTokenChildrenToClone.item(i), true));
    }
    NamedNodeMap pvpTokenAttributesToClone = pvpTokenToChain.getAttributes();
    for(int i=0; i<pvpTokenAttributesToClone.getLength(); i++ ) {
      Attr att = (Attr) pvpTokenAttributesToClone.item(i);
      // Attributes are copied by qualified name and value only, without their namespace URI.
      newChainedPvpToken.setAttribute(att.getName(), att.getValue());
    }
  }


  private Element appendNewChainedToken() {
    pvpChainedToken = getOwnerDocument().createElementNS("http://egov.gv.at/pvp1.xsd", "pvpChainedToken");
    // A null insert position means no later-ordered sibling exists, so the new element goes at the
    // end.
    Element insBeforeElement = findInsertBeforePosition(getPvpToken(), DomTools.getLocalNodeName(pvpChainedToken));
    if(insBeforeElement == null) {
      getPvpToken().appendChild(pvpChainedToken);
    } else {
      getPvpToken().insertBefore(pvpChainedToken, insBeforeElement);
    }
    return pvpChainedToken;
  }

  public Document getDocument() {
    return getPvpToken().getOwnerDocument();
  }

  protected List<String> getOrderedChildNames() {
    return ORDERED_CHILD_NAME_LIST;
  }

  public Element getPvpToken() {
    return pvpToken;
  }  
  
  public Document getOwnerDocument() {
    return getPvpToken().getOwnerDocument();
  }
  
  /**
   * DOM getAttribute returns an empty string when the attribute is absent.
   */
  public String getVersion() {
    return getPvpToken().getAttribute("version");    
  }
  
  
  /**
   * Unlike getAuthenticateElement this never returns null: a missing element is created, inserted
   * into the token and cached.
   */
  Element lasyGetAuthenticateElement(){
    Element existingElement = getAuthenticateElement();
    if(null != existingElement)return existingElement;
    authenticateElement = createAndInsertPvpElement(getPvpToken(), "authenticate" );
    return authenticateElement;
  }  

  Element lasyGetAuthorizeElement(){
    Element existingElement = getAuthorizeElement();
    if(null != existingElement)return existingElement;
    authorizeElement = createAndInsertPvpElement(getPvpToken(), "authorize");
    return authorizeElement;
  }


  Element lasyGetAccountingElement() {
    Element existingElement = getAccountingElement();
    if(existingElement != null) return existingElement;
    accountingElement = createAndInsertPvpElement(getPvpToken(), "accounting");
    return accountingElement;
  }
  
  public void setVersion(String version) {
    // A null version removes the attribute rather than storing an empty value.
    if(version == null) getPvpToken().removeAttribute("version");
    else getPvpToken().setAttribute("version", version);    
  }  
  
  @Override
  public String toString() {
    return PvpTokenTools.appendPvpTokenHandler(this, new StringBuffer()).toString();
  }  
  
  public String toXmlString() {
    return XMLTools.serializeElement4Debug(getPvpToken());
  }

  public Element getPvpExtensionElement() {
    if (pvpExtensionElement == null) {
      pvpExtensionElement = DomTools.findFirstDirectChild(getPvpToken(), "pvpExtension");
    }
    return pvpExtensionElement;
  }
  
  public Element lasyGetPvpExtensionElement(){
    Element existingElement = getPvpExtensionElement();
    if(null != existingElement)return existingElement;
    pvpExtensionElement = createAndInsertPvpElement(getPvpToken(), "pvpExtension" );
    return pvpExtensionElement;
  }  

  @Override 
  public PvpExtensionHandler getExtensionHandler(){
    if (null == pvpExtensionHandler)
      pvpExtensionHandler =  new DomPvpExtensionHandler(this);
    return pvpExtensionHandler;
    
  }
  
  @Override
  public void removeEmptyElements() {
    // Sub-handlers clean their own content first, recursing into the chained token. Each section
    // is therefore judged empty only after its empty descendants are gone.
    DomAuthenticateHandler authenticateHandler = (DomAuthenticateHandler) getAuthenticateHandler();
    DomAuthorizeHandler authorizeHandler = (DomAuthorizeHandler) getAuthorizeHandler();
    DomAccountingHandler accountingHandler = (DomAccountingHandler) getAccountingHandler();
    DomPvpExtensionHandler extensionHandler = (DomPvpExtensionHandler) getExtensionHandler();
    DomPvpTokenHandler chainedPvpTokenHandler = getChainedPvpTokenHandler();

    authenticateHandler.removeEmptyElements();
    authorizeHandler.removeEmptyElements();
    accountingHandler.removeEmptyElements();
    extensionHandler.removeEmptyElements();
    if(chainedPvpTokenHandler != null){
      chainedPvpTokenHandler.removeEmptyElements();
    }
    
    // The lasyGet calls create any missing section, which then has no children and is removed at
    // once, so absent sections stay absent.
    if(!lasyGetAuthenticateElement().hasChildNodes()){
      lasyGetAuthenticateElement().getParentNode().removeChild(lasyGetAuthenticateElement());
    }
    if(!lasyGetAuthorizeElement().hasChildNodes()){
      lasyGetAuthorizeElement().getParentNode().removeChild(lasyGetAuthorizeElement());
    }
    if(!lasyGetAccountingElement().hasChildNodes()){
      lasyGetAccountingElement().getParentNode().removeChild(lasyGetAccountingElement());
    }
    if(!lasyGetPvpExtensionElement().hasChildNodes()){
      lasyGetPvpExtensionElement().getParentNode().removeChild(lasyGetPvpExtensionElement());
    }
  }
}
