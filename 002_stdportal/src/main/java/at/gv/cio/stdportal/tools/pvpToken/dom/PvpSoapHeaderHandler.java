package at.gv.cio.stdportal.tools.pvpToken.dom;

import at.gv.cio.stdportal.common.Constants;
import at.gv.cio.stdportal.tools.DomTools;
import at.gv.cio.stdportal.xml.SecureEntityResolver;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Operation with or on a Dom SOAP-Header Element.
 * The SOAP-Header-Element itself is the Owner of the represented nodes(e.g. PvpToken).
 */
public class PvpSoapHeaderHandler {

  private Element soapHeaderElement;

  private Element wsseSecurity4PvpToken=null;

  private Element pvpTokenElement=null;

  public PvpSoapHeaderHandler(Element header) {
    this.soapHeaderElement = header;
  }/*(Element)*/

  public PvpSoapHeaderHandler() {
    this(createEmptyHeader());
  }/*()*/

  public Element getSoapHeaderElement() {
    return soapHeaderElement;
  }/*getSoapHeaderElement()*/

  public static Element createEmptyHeader() {
    return createEmptyHeader(null);
  }/*createEmptyHeader()*/

  /**
   * Returns an empty Header.
   * @param namespace namespace of the soap header. If <code>null</code> soap-1.1 envelope namespce 
   *                  '<code>http://schemas.xmlsoap.org/soap/envelope/</code>' is taken.
   * @return the new, empty header element, appended as root of a new document.
   */
  public static Element createEmptyHeader(String namespace) {
    DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder;
    try {
      builder = fact.newDocumentBuilder();
      builder.setEntityResolver(new SecureEntityResolver());
    } catch (ParserConfigurationException e) {
      // normal opertion should be savely done
      throw new RuntimeException("Invalid XML parser configuration!", e);
    }

    Document doc = builder.newDocument();
    Element header = doc.createElementNS(namespace!=null?namespace:"http://schemas.xmlsoap.org/soap/envelope/", "Header");
    doc.appendChild(header);
    return header;
  }/*createEmptyHeader(*/

  
  /**
   * Lasy creates and gets a PvpToken {@link Element}.
   * If not found, an empty PvpToken-Element will be created; the <code>wsse:Security</code> element
   * is added to the soap header if not already present.
   * @return the PvpToken-Element, where the returned node belongs to this document.
   */
  public Element lasyGetPvpTokenElement() {
    if(pvpTokenElement==null) {
      Element wsse=lasyGetWsseSecurityElement4PvpToken();
      pvpTokenElement=findPvpToken(wsse);
      if(pvpTokenElement==null) {
        pvpTokenElement = createEmptyPvpToken();
        wsse.appendChild(pvpTokenElement);
      }
    }
    return pvpTokenElement;
  }/*lasyGetPvpTokenElement()*/

  /**
   * Gets the PvpToken-Element. 
   * @return the PvpToken-{@link Element} or null if not present.
   */
  public Element getPvpTokenElement() {
    if(pvpTokenElement==null) {
      Element wsse=getWsseSecurtiyElement4PvpToken();
      if(wsse!=null)
        pvpTokenElement=findPvpToken(wsse);
    }
    return pvpTokenElement;
  }/*getPvpTokenElement()*/

  private Element createEmptyPvpToken() {
    return DomPvpTokenHandler.createEmptyPvpToken(getOwnerDocument());
  }/*createEmptyPvpToken()*/

  /**
   * Retrives the PvpToken element(find by tag-name and namespace) from a <code>wsse:Security</code> element.
   * @param wsse the <code>wsse:Security</code> element.
   * @return the found PvpToken Element or <code>null</code> if not found.
   */
  protected Element findPvpToken(Element wsse) {
    NodeList nl = wsse.getChildNodes();
    for (int i=0; i<nl.getLength(); i++) {
      if(isPvpToken(nl.item(i)))
        return (Element) nl.item(i);
    }
    return null;
  }/*findPvpToken(Element)*/

  public static boolean isPvpToken(String localName, String namespaceURI) {
    return "pvpToken".equals(localName) && Constants.isAcceptedPvpNamespace(namespaceURI);
  }/*isPvpToken(String, String)*/

  public static boolean isPvpToken(Node node) {
    return node instanceof Element && isPvpToken(DomTools.getLocalNodeName(node), node.getNamespaceURI());
  }/*isPvpToken(Node)*/

  /**
   * Deletes the existing PvpToken Element.
   * @return the deleted PvpToken or <code>null</code> if not found. 
   */
  public Element removePvpTokenElement() {
    Element pvpTokenToRemove=getPvpTokenElement();
    if(pvpTokenToRemove!=null && pvpTokenToRemove.getParentNode()!=null) {
      pvpTokenToRemove.getParentNode().removeChild(pvpTokenToRemove);
      pvpTokenElement=null;
    }/*if(pvpTokenToRemove!=null  && pvpTokenToRemove.getParentNode()!=null)*/
    return pvpTokenToRemove;
  }/*removePvpTokenElement()*/

  /**
   * Import a PvpToken Element to this document and set as current element.
   * @param newPvpTokenElement the Element to be set.
   * @return the new set Element, belonging to this document.
   */
  public Element importPvpToken(Element newPvpTokenElement) {
    // delete existing pvpToken 
    removePvpTokenElement();
    pvpTokenElement=(Element) getOwnerDocument().importNode(newPvpTokenElement, true);
    lasyGetWsseSecurityElement4PvpToken().appendChild(pvpTokenElement);
    return pvpTokenElement;
  }/*importPvpToken(Element)*/

  /**
   * Lasy creates and gets the first <code>wsse:Security</code> {@link Element} of the soap header.
   * If there is no such <code>wsse:Security</code>-Element, an empty one will be created and appended
   * to the soap header.
   * @return the <code>wsse:Security</code>-Element, where the returned node belongs to this document.
   */
  public Element lasyGetWsseSecurityElement4PvpToken() {
    Element rV = getWsseSecurtiyElement4PvpToken();
    if(rV!=null)
      return rV;
    else
      return appendEmptyWsseSecurity4PvpToken();
  }/*lasyGetWsseSecurityElement4PvpToken*/

  /**
   * Gets the <code>wsse:Security</code> {@link Element} used for the PvpToken.
   * @return the <code>wsse:Security</code>-Element, or <code>null</code> if not found.
   */
  public Element getWsseSecurtiyElement4PvpToken() {
    if(wsseSecurity4PvpToken==null) {// not yet set
      wsseSecurity4PvpToken=findWsseSecurityElement4PvpToken();
    }
    return wsseSecurity4PvpToken;
  }/*getWsseSecurtiyElement4PvpToken*/

  /**
   * Retrives the first <code>wsse:Security</code> element inside this SOAP-Header.
   * @return the <code>wsse:Security</code> Element, or <code>null</code> if not found.
   */
  protected Element findWsseSecurityElement4PvpToken() {
    NodeList nl=getSoapHeaderElement().getChildNodes();
    for (int i=0; i<nl.getLength(); i++) {
      if(isWsseSecurity4PvpToken(nl.item(i)))
        return (Element) nl.item(i);
    }
    return null;
  }/*findWsseSecurityElement4PvpToken()*/

  protected boolean isWsseSecurity4PvpToken(Node element) {
    return "Security".equals(DomTools.getLocalNodeName(element));
  }/*isWsseSecurity4PvpToken(Node)*/

  /**
   * Appends a new empty <code>wsse:Security</code> element to the soap header and sets 
   * {@link #wsseSecurity4PvpToken} to the new created node.
   * @return the new Created <code>wsse:Security</code>-Element belonging to this document
   */
  protected Element appendEmptyWsseSecurity4PvpToken() {
    wsseSecurity4PvpToken=getOwnerDocument().createElementNS("http://schemas.xmlsoap.org/ws/2002/04/secext", "Security");
    getSoapHeaderElement().appendChild(wsseSecurity4PvpToken);
    return wsseSecurity4PvpToken;
  }/*appendEmptyWsseSecurity4PvpToken()*/

  public Document getOwnerDocument() {
    return getSoapHeaderElement().getOwnerDocument();
  }/*getOwnerDocument()*/
  
}/*PvpSoapHeaderHandler*/
