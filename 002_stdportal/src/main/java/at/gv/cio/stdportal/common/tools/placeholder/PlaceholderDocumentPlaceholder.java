/*
 * Holds one placeholder's name, without its markers, as a part of a parsed document.
 */
package at.gv.cio.stdportal.common.tools.placeholder;

/**
 * Represents a placeholder in a placeholder document.
 * 
 *
 */
public class PlaceholderDocumentPlaceholder implements PlaceholderDocumentPart {

	private String name;
	
	public PlaceholderDocumentPlaceholder(String placeholderName, PlaceholderDocument placeholderDocument) {
		this.name = placeholderName;
	}
	
	public String getName() {
		return this.name;
	}

}
