/*
 * Holds one literal text run of a parsed document together with its bytes, encoded once in the
 * parent document's encoding.
 */
package at.gv.cio.stdportal.common.tools.placeholder;

import java.io.UnsupportedEncodingException;

/**
 * Represents a text part in a placeholder document.
 * 
 *
 */
public class PlaceholderDocumentText implements PlaceholderDocumentPart {

	private String text;
	private byte[] textAsByteArray;
	private PlaceholderDocument document;
		
	public PlaceholderDocumentText(String text, PlaceholderDocument parent) throws UnsupportedEncodingException{
		this.text = text;
		this.document = parent;
		
		// A null text yields an empty byte array. Otherwise the parent must be non-null, and an
		// unknown encoding name makes the constructor throw UnsupportedEncodingException.
		if(this.text == null) 
			this.textAsByteArray = new byte[0];
		else
			this.textAsByteArray = text.getBytes(document.getEncoding());
	}
	
	public String getText() {
		return text;
	}

	public PlaceholderDocument getDocument() {
		return document;
	}
	public byte[] getTextAsByteArray() {
		return textAsByteArray;
	}
}
