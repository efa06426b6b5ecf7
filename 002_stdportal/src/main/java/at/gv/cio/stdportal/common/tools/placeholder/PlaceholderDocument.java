package at.gv.cio.stdportal.common.tools.placeholder;

import at.gv.cio.stdportal.tools.ConnectedInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Provides a document model supporting
 * placeholder variables embedded in the text.
 * The main functionality it provides is the ability to reinstantiate the parsed text,
 * replacing the placeholder variables with values. 
 * 
 *	
 */
public class PlaceholderDocument {

	/**
	 * Array of document parts
	 */
	private PlaceholderDocumentPart[] parts = null;
	
	/**
	 * Temporary list holding document parts. When all parts are added,
	 * they are put to parts.
	 */
	private List<PlaceholderDocumentPart> partList = new ArrayList<PlaceholderDocumentPart>();
	
	/**
	 * Encoding of the document.
	 */
	private String encoding;
	
	private String placeholderStartText;
	
	private String placeholderEndText;
	
	public PlaceholderDocument(
	String encoding,
	String placeholderStartText,
	String placeholderEndText) {
		this.encoding = encoding;
		this.placeholderStartText = placeholderStartText;
		this.placeholderEndText = placeholderEndText;
	}
	
	/**
	 * Returns the document encoding. 
	 * @return the document encoding as specified in the constructor
	 */
	public String getEncoding() {
		return encoding;
	}

	/**
	 * Returns the document parts of this document. The list of parts is retrievable
	 * after this documents has been parsed (see {@link PlaceholderDocumentParser#parse()}).
	 * @return array of document parts of this document
	 */
	public PlaceholderDocumentPart[] getParts() {
		// The array is built lazily and the same instance is returned until addPart is called
		// again.
		if(parts == null) {
			parts = new PlaceholderDocumentPart[partList.size()];
			parts = partList.toArray(parts);
		}
		return parts;
	}
	
	/**
	 * Adds a part to this document.
	 * @param part the part to add to this document
	 */
	public void addPart(PlaceholderDocumentPart part) {
		// Drops the cached array so the next getParts call rebuilds it and includes this part.
		parts = null;
		partList.add(part);
	}
	
	/**
	 * This constructs an inputstream able to provide the bytes of this placeholder document
	 * (all variable placeholder expressions replaced with their corresponding values.)
	 * 
	 * Producing the parts of this document:
	 * <ul>
	 *   <li>{@link at.gv.cio.stdportal.common.tools.placeholder.PlaceholderDocumentText} -> {@link #createInputStream(PlaceholderDocumentText)}</li>
	 *   <li>{@link at.gv.cio.stdportal.common.tools.placeholder.PlaceholderDocumentPlaceholder} -> {@link #createInputStream(PlaceholderDocumentPlaceholder, Map)}</li>
	 * </ul>
	 *
	 * @param placholderValues a map holding the substitution values for the placeholder variables
	 * @return an inputstream for the replaced document
	 * @throws IOException
	 */
	public InputStream getInputStream(Map<String, String> placholderValues) throws IOException {
		// Part streams are read one after another in the order the parts were added.
		ConnectedInputStream cis = new ConnectedInputStream();
		PlaceholderDocumentPart[] ps = getParts();
		for (int i = 0; i < ps.length; i++) {
			// Parts of any other type are skipped and contribute no bytes to the output.
			if(ps[i] instanceof PlaceholderDocumentText) {
				cis.addInputStream(createInputStream((PlaceholderDocumentText)ps[i]));
			} else if (ps[i] instanceof PlaceholderDocumentPlaceholder) {
				cis.addInputStream(createInputStream((PlaceholderDocumentPlaceholder)ps[i], placholderValues));
			}
		}
		return cis;
	}

	
	/**
	 * If the placeholder value is not available, the placeholder itself
	 * is returned. (eg. ${variableName})
	 * 
	 * @param placeholder the part to be provided with an inputstream 
	 * @param placeholderValues a map holding the substitution values for all existing placeholder variables
	 * @return inputstream coming from a value of the variables map or from the placeholder variable itself
	 * @throws IOException
	 */
	private InputStream createInputStream(PlaceholderDocumentPlaceholder placeholder, Map<String, String> placeholderValues) throws IOException {
		// A key mapped to null is treated like a missing key. The map must be non-null whenever
		// the document holds a placeholder part. An empty string is a real value and replaces the
		// placeholder with nothing.
		String value = placeholderValues.get(placeholder.getName());
		if(value != null) {
			// An unknown encoding name throws UnsupportedEncodingException, which is an
			// IOException.
			return new ByteArrayInputStream(value.getBytes(getEncoding()));
		} else {		
			// With markers "${" and "}", an unmatched name "user" is written back as "${user}".
			String placeholderText = placeholderStartText + placeholder.getName() + placeholderEndText;
			return new ByteArrayInputStream(placeholderText.getBytes(getEncoding()));
		}
	}
	
	/**
	 * Text bytes are used as stored and are not re-encoded with the document encoding.
	 */
	protected InputStream createInputStream(PlaceholderDocumentText text) {
		return new ByteArrayInputStream(text.getTextAsByteArray());
	}

	
}
