package at.gv.cio.stdportal.tools;

import at.gv.cio.stdportal.xml.SecureEntityResolver;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Some convenience methods for a better handling with DOM.
 */
public class DomTools
{
    /** 
     * If namespaces are not supported, the local name method will probably return null. In this
     * case we fall back to the node name. 
     * 
     * @param aNode the node for which the TagName should be returned. 
     * @return the local name, or the node name if there is no local name; null if aNode is null
     */ 
    public static String getLocalNodeName (Node aNode)
    {
        if (aNode == null)
            return null;

        String lName = aNode.getLocalName ();
        if (lName != null)
            return lName;
        else
            return aNode.getNodeName();
    }

    /**
     * Finds the first DIRECT child with a given tagName in a parent object. 
     *  
     * @param parent the parent element
     * @param tagName the tagName we are searching for
     * @return the element found
     */
    public static Element findFirstDirectChild (Element parent, String tagName)
    {
        if (parent == null || tagName == null)
          return null;

        NodeList nl = parent.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
        {
          if (tagName.equals(getLocalNodeName(nl.item(i))) && nl.item(i) instanceof Element)
            return (Element)nl.item(i);
        }

        return null;
    }

    /**
     * Finds the first DIRECT child with a given tagName and namespace in a parent object. 
     *  
     * @param parent the parent element
     * @param tagName the tagName we are searching for
     * @param namespaceURI the namespaceURI we are searching for
     * @return the element found
     */
    public static Element findFirstDirectChildNS (Element parent, String tagName, String namespaceURI)
    {
        if (parent == null || tagName == null || namespaceURI == null)
          return null;

        NodeList nl = parent.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
        {
            if (nl.item(i) instanceof Element && 
                tagName.equals(getLocalNodeName(nl.item(i))) &&
                namespaceURI.equalsIgnoreCase(nl.item(i).getNamespaceURI ()))
                return (Element)nl.item(i);
        }

        return null;
    }

  /**
   * Returns the string within an element. 
   * 
   * @return plain text and text within entity elements
   */
  public static String getChildrenText(Element element)
  {
      if (null == element)
          return null;

      StringBuffer sb = new StringBuffer();
      
      NodeList nl = element.getChildNodes();
      
      for (int i = 0; i < nl.getLength(); i++)
      {
          if (isTextNode (nl.item(i)))
              sb.append(nl.item(i).getNodeValue ());
          
          if (isEntityReference (nl.item(i)))
              sb.append(XMLTextTool.toPlainText ("&" + nl.item (i).getNodeName() + ";"));
      }
      
      return sb.toString ();
  }
  
    /**
     * Checks if node candidate is within possibleRoot tree. 
     * 
     * @param candidate node to check
     * @param possibleRoot node which is used as root.
     * @return true if candidate is within the possibleRoot tree or equal. 
     */
    public static boolean isWithinTree(Node candidate, Node possibleRoot)
    {
        if(candidate == null)
            return false;
        
        if(candidate == possibleRoot)
            return true;
        
        return isWithinTree(candidate.getParentNode(), possibleRoot);
    }

    /**
     * Checks if any descendant Element of node has an attribute with name id and the given value.
     * 
     * @param node top node for recursive check
     * @param id the id to be used as filter
     * @return true if any descendant has attribute id with the given value.
     */
    public static boolean hasChildElementWithId(Node node, String id)
    {
        if(node != null && id != null && !id.isEmpty())
        {
            if(node.hasChildNodes())
            {
                NodeList childNodes = node.getChildNodes();
                for(int i = 0 ; i < childNodes.getLength() ; i++)
                {
                    Node childNode = childNodes.item(i);
                    if(childNode instanceof Element)
                    {
                        Element el = (Element) childNode;
                        if(id.equals(el.getAttribute("id")))
                            return true;
                    }
                    
                    if(hasChildElementWithId(childNode, id))
                            return true;
                }
            }
            return false;
        }
        else
            return false;
    }
    
    /**
     * Checks if any direct child Element of node has an attribute of type id, or if any
     * descendant Element has an attribute with name id and the given value.
     * @param node top node for recursive check
     * @param id the id to be used as filter
     * @return true if one of the checks above matches.
     */
    public static boolean hasChildElementWithIdAttribute(Node node, String id)
    {
        if(node != null && id != null && !id.isEmpty())
        {
            if(node.hasChildNodes())
            {
                NodeList childNodes = node.getChildNodes();
                for(int i = 0 ; i < childNodes.getLength() ; i++)
                {
                    Node childNode = childNodes.item(i);
                    if(childNode instanceof Element)
                    {
                        Element el = (Element) childNode;
                        if(getIdAttribute(el) != null )
                            return true;
                    }
                    
                    if(hasChildElementWithId(childNode, id))
                            return true;
                }
            }
            return false;
        }
        else
            return false;
    }
    
    
    
    /**
     * Checks if node or any child has a localElementName.
     * 
     * @param parent the parent node for the check
     * @param elementName the local name of the Element
     * @return true if node or any child has the localElement name
     */
    public static boolean isOrHasChildElement(Node parent, String elementName)
    {
        if(parent != null && elementName != null)
        {
            if(parent instanceof Element)
            {
                Element parentEl = (Element) parent;
                if(elementName.equals(parentEl.getLocalName ()))
                        return true;
            }
            
            if(parent == parent.getParentNode())
                return false;
            
            if(parent.hasChildNodes())
            {
                NodeList childNodes = parent.getChildNodes();
                for(int i = 0 ; i < childNodes.getLength() ; i++)
                {
                    Node childNode = childNodes.item(i);
                    
                    if(isOrHasChildElement(childNode, elementName))
                        return true;
                }
            }
            return false;
        }
        else
            return false;
    }
    
    /**
     * Checks if node is node of type Node.TEXT_NODE
     * @param node node to be checked
     * @return true if node is text node
     */
    public static boolean isTextNode (Node node)
    {
        if (null == node)
            return false;
        
        return (Node.TEXT_NODE == node.getNodeType());
    }

    /**
     * Checks if node is node of type Node.ENTITY_REFERENCE_NODE
     * @param node node to be checked
     * @return true if node is entity reference node
     */
    public static boolean isEntityReference (Node node)
    {
        if (null == node)
            return false;
        
        return (Node.ENTITY_REFERENCE_NODE == node.getNodeType());
    }
    
    /**
     * Removes all child nodes from the element.
     * 
     * @param element
     */
    public static void removeAllChildNodes (Element element)
    {
        NodeList nl = element.getChildNodes ();
        for (int i = nl.getLength() - 1; 0 <= i; i--)
        {
            element.removeChild (nl.item (i));
        }
    }
    
    /**
     * Sets text as only child of element. 
     * 
     * This ensures that at most one child Node remains.
     * 
     * @param element element to be used for setting the text
     * @param text text to be set into element
     * @see DomTools#removeAllChildNodes(Element)
     * @see Element#appendChild(Node)
     */
    public static void setTextAsChild (Element element, String text)
    {
        removeAllChildNodes (element);
        
        if (text != null && text.length () > 0)
        {
            element.appendChild (element.getOwnerDocument ().createTextNode (text));
        }
    }
    
    /**
     * Gets xml value of element, attribute or text and entity children.
     * 
     * Returns empty string if node is of some other type and null if node is null. 
     * 
     * @return plain text and text within entity elements
     */
    public static String getText (Node node)
    {
        if (null != node)
        {
            if (node instanceof Element)
            {
                return getChildrenText ((Element) node);
            }
            else if (node instanceof Attr)
            {
                Attr attribute = (Attr) node;
                return attribute.getValue ();
            }
            else
            {
                return "";
            }
        }
        else
        {
            return null;
        }
    }
    
    
    /**
     * Gets value of a attribute which can be within a namespace.
     * 
     * An attribute without prefix has no namespace, which does not match
     * the default namespace. So if nothing was found within the namespace,
     * the plain attribute name is also used.
     * 
     * @param element the element where the attribute is searched.
     * @param namespaceURI the namespace, can be empty string but not null
     * @param localName the name of the attribute. 
     * @return the attribute value or empty string if no attribute was found.
     */
    public static String getAttributeNS(Element element, String namespaceURI, String localName)
    {
        String rV = element.getAttributeNS (namespaceURI, localName);
        if (rV.isEmpty ())
        {
            return element.getAttribute (localName);
        }
        else
        {
            return rV;
        }
    }

    /**
     * Create a document builder which makes use of the SecureEntityResolver.
     * 
     * @return a new document builder created.
     */
    public static DocumentBuilder createDocumentBuilder () throws ParserConfigurationException
    {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance ();
        dbFactory.setNamespaceAware (true);
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder ();
        dBuilder.setEntityResolver (new SecureEntityResolver ());
        return dBuilder;
    }
    
    /**
     * Gets first attribute which is of type id.
     * 
     * @param element
     * @return null if no id was found, the id attribute
     */
    public static Attr getIdAttribute (Element element) {
        NamedNodeMap attributes = element.getAttributes ();
        if (attributes == null)
            return null;
        for (int i = 0; i < attributes.getLength (); i++) {
            Node node = attributes.item (i);
            if (node instanceof Attr) {
                Attr attribute = (Attr) node;
                if (attribute.isId ())
                    return attribute;
            }
        }
        return null;
    }
    
}
