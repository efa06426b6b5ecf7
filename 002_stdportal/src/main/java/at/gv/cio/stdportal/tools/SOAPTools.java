package at.gv.cio.stdportal.tools;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Node;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;

public class SOAPTools {
	
	private static final Logger logger = LogManager.getLogger();
		

	/**
	 * Method to send a SOAP-Message.
	 * 
	 * @param msg
	 *            The SOAP-Message to send.
	 * @param serviceURL
	 *            URL of the WebService.
	 * @return The SOAP-Response.
	 * @throws SOAPException
	 */

	public static SOAPMessage sendSOAPRequest(SOAPMessage msg,
			String serviceURL, String soapAction) throws SOAPException {
		setSOAPAction(msg, soapAction);
		return sendSOAPRequest(msg, serviceURL);
	}

	public static SOAPMessage sendSOAPRequest(SOAPMessage msg, String serviceURL)
			throws SOAPException {

		SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory
				.newInstance();
		SOAPConnection soapConnection = soapConnectionFactory.createConnection();

		SOAPMessage soapResponse = soapConnection.call(msg, serviceURL);
		soapConnection.close();
		return soapResponse;
	}

	public static SOAPMessage createSOAPMessage(String body) {
		return createSOAPMessage(body, null);
	}

	public static SOAPMessage createSOAPMessage(String msgBody, String soapAction) {
		try {
			SOAPMessage msg = MessageFactory.newInstance().createMessage();
			setSOAPAction(msg, soapAction);
			Document doc = buildDocument(new ByteArrayInputStream(msgBody
					.getBytes()));
			
			if (doc == null) {
				return null;
			}
			msg.getSOAPBody().addDocument(doc);
			return msg;
		} catch (SOAPException e) {
			logger.error("Error building SOAPMessage",  e);
			return null;
		}
	}

	public static Document buildDocument(InputStream is) {
		try {
			DocumentBuilder builder = DomTools.createDocumentBuilder();
			return builder.parse(is);
		} catch (Exception e) {
			logger.error("Faild to build Document.", e);
			return null;
		}
	}

	public static void setSOAPAction(SOAPMessage msg, String action) {
		if (action == null || action.equals(""))
			return;
		MimeHeaders headers = msg.getMimeHeaders();
		headers.addHeader("SOAPAction", action);
	}

	public static void setDefaultSOAPNamespaces(SOAPMessage msg) {
		try {
			SOAPEnvelope env = msg.getSOAPPart().getEnvelope();
			env.addNamespaceDeclaration("xsd",
					"http://www.w3.org/2001/XMLSchema");
			env.addNamespaceDeclaration("xsi",
					"http://www.w3.org/2001/XMLSchema-instance");
			env.addNamespaceDeclaration("env",
					"http://schemas.xmlsoap.org/soap/envelop/");
			env.addNamespaceDeclaration("enc",
					"http://schemas.xmlsoap.org/soap/encoding/");
			env.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
		} catch (SOAPException e) {
			logger.error("Error setting namespaces", e);
		}
	}

	public static void setSOAPBody(SOAPMessage msg, String content)
			throws SOAPException {
		InputStream is = new ByteArrayInputStream(content.getBytes());
		Document d = buildDocument(is);
		msg.getSOAPBody().addDocument(d);
	}

	/**
	 * Checks weather the SOAP message has a SOAP-Fault.
	 * 
	 * @param msg
	 * @return true if there is a SOAP-Fault
	 */
	public static boolean isSOAPFault(SOAPMessage msg) {
		try {
			return msg.getSOAPBody().hasFault();
		} catch (SOAPException e) {
			return false;
		}
	}

	public static SOAPFault getSOAPFault(SOAPMessage msg) {
		try {
			return msg.getSOAPBody().getFault();
		} catch (SOAPException e) {
			return null;
		}
	}

	/**
	 * Creates a namespace context for the XPath. This method creates a map that
	 * contains all namespaces in the elements of the SOAP envelope and creates
	 * an instance of the NamespaceContext interface of this map.
	 * 
	 * @param msg
	 *            The SOAP message to create the context from.
	 * @return The context to be used together with the XPath-evaluator.
	 *         <p>
	 * @see createXPath
	 */
	public static NamespaceContext buildNamespaceContext(SOAPMessage msg) {
		Map<String, String> nsMap = new HashMap<String, String>();

		try {
			SOAPEnvelope env = msg.getSOAPPart().getEnvelope();
			addNamespaces(nsMap, env);
			addNamespaces(nsMap, env.getBody());
		} catch (SOAPException e) {
			return null;
		}
		return new XPathNamespaceContext(nsMap);
	}

	private static void addNamespaces(Map<String, String> nsMap,
			SOAPElement element) {
		for (@SuppressWarnings("unchecked")
		Iterator<String> namespaces = element.getNamespacePrefixes(); namespaces
				.hasNext();) {
			String prefix = namespaces.next();
			String uri = element.getNamespaceURI(prefix);
			nsMap.put(prefix, uri);
		}
		for (@SuppressWarnings("unchecked")
		Iterator<Node> elements = element.getChildElements(); elements.hasNext();) {
			Node n = elements.next();
			if (n instanceof SOAPElement) {
				addNamespaces(nsMap, (SOAPElement) n);
			}
		}
	}

	/**
	 * Creates an XPath which is initialized for a SOAP message.
	 * 
	 * @param msg
	 *            The SOAP message to initialize for.
	 * @return An XPath to be used to evaluate sub elements of the SOAP
	 *         message.
	 */
	public static XPath createXPath(SOAPMessage msg) {
		XPath xp = XPathFactory.newInstance().newXPath();
		xp.setNamespaceContext(buildNamespaceContext(msg));
		return xp;
	}

	/**
	 * Gets the value of the first element that is found by the XPath.
	 * 
	 * @param xp
	 *            The XPath evaluator.
	 * @param t
	 *            The SOAP tree to evaluate for.
	 * @param expr
	 *            The XPath expression to be evaluated.
	 * @return The value of the first element found. This is even true if the
	 *         XPath is for a deeper element that may have sub nodes.
	 */
	@SuppressWarnings("static-access")
	public static String getNodeValue(XPath xp, org.w3c.dom.Node t, String expr) {
		try {
			return xp.compile(expr).evaluate(t);
		} catch (XPathExpressionException e) {
			return null;
		}
	}

	@SuppressWarnings("static-access")
	public static org.w3c.dom.Node getNode(XPath xp, org.w3c.dom.Node t, String expr) {
		try {
			return (org.w3c.dom.Node) xp.compile(expr).evaluate(t, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			return null;
		}
	}

	/**
	 * Gets the value of the first element with the given name.
	 * 
	 * @param elem
	 *            The element to find subelements in.
	 * @param tagName
	 *            The tag name to search for. Remember that this is
	 *            namespace-qualified.
	 * @return The value of the first subelement with that name, or
	 *         <code>null</code>
	 * @see getTagContentAsText(soapelement, tagname, default) for obtaining a
	 *      default value if no content can be found.
	 * @see getNodeValue(XPath, Node, String) for obtaining elements deep in the
	 *      tree.
	 */
	public static String getTagContentAsText(SOAPElement elem, String tagName) {
		org.w3c.dom.Node tag = elem.getElementsByTagName(tagName).item(0);
		return tag == null ? null : tag.getTextContent();
	}

	/**
	 * Gets the value of the first element with the given name.
	 * 
	 * @param elem
	 *            The element to find subelements in.
	 * @param tagName
	 *            The tag name to search for. Remember that this is
	 *            namespace-qualified.
	 * @param defaultText
	 *            The text that shall be returned if no subelements with the
	 *            tag-name can be found.
	 * @return The value of the first subelement with that name, or the
	 *         default-value.
	 * @see getNodeValue(XPath, Node, String) for obtaining elements deep in the
	 *      tree.
	 */
	public static String getTagContentAsText(SOAPElement elem, String tagName,
			String defaultText) {
		String s = getTagContentAsText(elem, tagName);
		return s == null ? defaultText : s;
	}
	
	public static String getSOAPMessageAsString(SOAPMessage soapMsg) {
		try {
			return source2string(soapMsg.getSOAPPart().getContent());
		} catch (SOAPException e) {
			return null;
		}
	}

	public static String getNodeAsString(org.w3c.dom.Node n) {
		return source2string(new DOMSource(n));
	}	

	private static String source2string(Source src) {
		StringWriter buffer = new StringWriter();
		try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.transform(src, new StreamResult(buffer));
		} catch (TransformerException e) {
			logger.error("Error while transforming Node to string.", e);
		}
		return buffer.toString();

	}
}
