/*
 * Builds schema-validating, namespace-aware DOM parsers, signs parsed documents with an XML
 * Signature, and finds signatures by XPath. addSignature parses the input with such a builder,
 * references the root element by its ID (or the whole document), signs with the key pair's private
 * key and embeds the certificate. The lookup methods resolve the ds prefix through the shared
 * static xmlSigNS map, and getRootDocumentSignature reuses the same root-ID rule as signing to
 * find the matching signature.
 */
package at.gv.cio.stdportal.tools;

import at.gv.cio.stdportal.xml.SecureEntityResolver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.KeyException;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.xml.utils.DefaultErrorHandler;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLTools extends NonAsciiHttpHeaderEncoding {
	public Map<Integer, String> charToEntity = new HashMap<Integer, String>();
	public Map<String, Integer> entityToChar = new HashMap<String, Integer>();

  /**
   * Maps the prefix ds to the XML-DSig namespace; every XPath query below relies on it, so its
   * expressions can be written with ds:.
   */
  public static HashMap<String,String> xmlSigNS = new HashMap<String,String>();
  static {
    xmlSigNS.put("ds","http://www.w3.org/2000/09/xmldsig#");
  }

  public static XMLTools INSTANCE = new XMLTools();

	/**
	 * Builds a new validating builder on each call, so the schemas are recompiled every time.
	 */
	public static Document addSignature(X509Certificate cert, KeyPair kp, InputStream is, String digestAlgorithmURI, String signatureAlgorithmURI, String canonicalizationMethodURI, List<String> transformAlgorithmURIs, File[] schemaFiles) throws Exception {
		DocumentBuilder documentBuilder = createDocumentBuilder(schemaFiles);
		return addSignature(cert, kp, is, digestAlgorithmURI, signatureAlgorithmURI, canonicalizationMethodURI, transformAlgorithmURIs, documentBuilder);
	}

	/**
	 * transformAlgorithmURIs must not be null because it is iterated. The certificate is only
	 * embedded in KeyInfo and is not checked against kp. The parsed document is returned with the
	 * signature added inside its root element.
	 */
	public static Document addSignature(X509Certificate cert, KeyPair kp, InputStream is, String digestAlgorithmURI, String signatureAlgorithmURI, String canonicalizationMethodURI, List<String> transformAlgorithmURIs, DocumentBuilder documentBuilder) throws Exception {
    //*** Parsing the document ***
    Document document = documentBuilder.parse(is);

    //*** Preparing a signature ***
    // Locate the ID attribute of the root element, if existing
    Element rootElement = document.getDocumentElement();
		Attr idAttribute = DomTools.getIdAttribute(rootElement); 
  	
    // Set up the DOM Context and specify where the
    // signature is to be inserted
    DOMSignContext dsc = new DOMSignContext(kp.getPrivate(), document.getDocumentElement());
    // The signature is inserted before the root's current first child, making it the root's first
    // child; if the root has no children, the sibling is null and the signature is appended
    // instead.
    dsc.setNextSibling(document.getDocumentElement().getFirstChild());

    // Get a signature factory object
    XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");

    // Create Reference object
    String uriReference = "";
    // Example: a root with ID value xyz gives "#xyz"; with no ID the empty URI stays, which refers
    // to the whole document.
    if (idAttribute!=null) {
    	uriReference = "#"+idAttribute.getValue();
    }
    List<Transform> transforms = new ArrayList<Transform>();
    for (String algorithm : transformAlgorithmURIs) {
    	// Transforms are created without parameters and applied in list order, so only algorithms
    	// that need no parameters can be used.
    	transforms.add(fac.newTransform(algorithm, (TransformParameterSpec) null));    	
    }
    Reference ref = fac.newReference(uriReference,
        // The root element is referenced by "#" followed by its ID;
        // without an ID attribute the whole document is referenced.
        fac.newDigestMethod(digestAlgorithmURI, null), transforms, null, null);

    // Create the SignedInfo object
    SignedInfo si = fac.newSignedInfo(
        fac.newCanonicalizationMethod(canonicalizationMethodURI, (C14NMethodParameterSpec) null),
        fac.newSignatureMethod(signatureAlgorithmURI, null), Collections.singletonList(ref));

    // Create the KeyInfo object
    KeyInfo ki = createKeyInfo(fac, cert);

    // Create the XMLSignature object
    XMLSignature signature = fac.newXMLSignature(si, ki);

    //*** Signing the document ***
    signature.sign(dsc);
    return document;		
	}

	/**
	 * A single X509Data holding just the certificate lets a verifier take the public key from the
	 * signature itself.
	 */
	protected static KeyInfo createKeyInfo(XMLSignatureFactory fac, X509Certificate cert) throws KeyException {
    // Create the KeyInfo object
    KeyInfoFactory kif = fac.getKeyInfoFactory();
    List<Object> x509Content = new ArrayList<Object>();
    x509Content.add(cert);
    X509Data xd = kif.newX509Data(x509Content);
    return kif.newKeyInfo(Collections.singletonList(xd));
	}

	public static DocumentBuilder createDocumentBuilder(File[] schemaFiles) throws ParserConfigurationException, SAXException {
		List<Source> sourceList = new ArrayList<Source>();
		for (File file : schemaFiles) {
			sourceList.add(new StreamSource(file));
		}
		return createDocumentBuilder(sourceList.toArray(new Source[0]));
	}

	/**
	 * Schema and namespace awareness are set on the factory before newDocumentBuilder, because a
	 * builder takes the factory's settings when it is created; every parse then validates against
	 * the combined schemas. Namespace awareness is also what lets the ds: XPath lookups match
	 * signature elements.
	 */
	public static DocumentBuilder createDocumentBuilder(Source[] schemaSources) throws ParserConfigurationException, SAXException {
    //*** Creating a document builder ***
    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
    // create a SchemaFactory capable of understanding WXS schemas
    SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
    // load a WXS schema, represented by a Schema instance
    Schema schema = schemaFactory.newSchema(schemaSources);
    dbFactory.setSchema(schema);
    dbFactory.setNamespaceAware(true);
    DocumentBuilder documentBuilder = dbFactory.newDocumentBuilder();
    SecureEntityResolver secureEntityResolver = new SecureEntityResolver();
    documentBuilder.setEntityResolver(secureEntityResolver);
    documentBuilder.setErrorHandler(new DefaultErrorHandler());
		return documentBuilder;
	}
	
	/** Get the ds:Signature element for the complete document.<br> 
	 * 	Assuming the following document, /ns1:pri/saml:Assertion/ds:Signature/ds:SignedInfo/ds:Reference/@URI = "#xyz" is true for the XPath statement "//ds:Reference[@URI='#xyz']/../..". */
  public static NodeList getRootDocumentSignature(Document document) throws XPathExpressionException {
    XPath xPath = XPathFactory.newInstance().newXPath();
    xPath.setNamespaceContext(new XPathNamespaceContext(xmlSigNS));
  	Attr idAttribute = DomTools.getIdAttribute(document.getDocumentElement());
  	String signatureReferenceURI = "";
  	if (idAttribute != null) {
    	signatureReferenceURI = "#"+idAttribute.getValue();          		
  	}
  	// the reference URI is passed as an XPath variable so that the document content cannot alter the query
  	final String referenceURI = signatureReferenceURI;
  	// The resolver returns the reference URI whatever variable is asked for; the expression uses
  	// only $uri.
  	xPath.setXPathVariableResolver(variableName -> referenceURI);
  	// ../.. climbs from Reference to SignedInfo to Signature. Without a root ID this matches
  	// signatures whose reference URI is empty; the result may be an empty list.
  	String expression = "//ds:Signature/ds:SignedInfo/ds:Reference[@URI=$uri]/../..";
    XPathExpression xPathExpression = xPath.compile(expression);
    Object signature = xPathExpression.evaluate(document, XPathConstants.NODESET);
    return (NodeList) signature;
  }
  /**
   * Matches every signature at any depth, including nested ones, in document order.
   */
  public static NodeList getAllSignatures(Document document) throws XPathExpressionException {
    XPath xPath = XPathFactory.newInstance().newXPath();
    xPath.setNamespaceContext(new XPathNamespaceContext(xmlSigNS));
  	String expression = "//ds:Signature";
  	XPathExpression xPathExpression = xPath.compile(expression);
    Object signature = xPathExpression.evaluate(document, XPathConstants.NODESET);
    return (NodeList) signature;
  }
  
  public static Node getSignatureReferenceURI(Element signatureElement) throws XPathExpressionException {
    XPath xPath = XPathFactory.newInstance().newXPath();
    xPath.setNamespaceContext(new XPathNamespaceContext(xmlSigNS));
    String expression = ".//ds:Reference/@URI";
  	XPathExpression xPathExpression = xPath.compile(expression);
    // NODE yields the first matching URI attribute in document order, or null when the element
    // contains no reference.
    Object referenceURI = xPathExpression.evaluate(signatureElement, XPathConstants.NODE);
    return (Node) referenceURI;
  }
  /**
   * Debug aid: the default transformer copies the element unchanged to text, and on an exception
   * the stack trace text is returned instead of being thrown.
   */
  public static String serializeElement4Debug(Element element) {
		try {
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			DOMSource source = new DOMSource(element);
			StringWriter sw = new StringWriter();
			StreamResult result = new StreamResult(sw);
			transformer.transform(source, result);
			sw.close();
			return sw.toString();
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			pw.close();
			try { sw.close(); } catch (IOException ioe) {}
			return sw.toString();
		}
    
  }
}
