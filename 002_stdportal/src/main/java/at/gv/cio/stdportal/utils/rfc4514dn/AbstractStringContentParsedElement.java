/*
 * Collects an element's original text one character or buffer at a time; the normalized text is
 * the same as the original unless a subclass overrides getNormalized.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public abstract class AbstractStringContentParsedElement extends AbstractParsedElement {

	private StringBuilder originalBuffer;

	public AbstractStringContentParsedElement() {
		this.originalBuffer = new StringBuilder();
	}

	public String getOriginal() {
		return originalBuffer.toString();
	}
	
	public boolean isEmpty() {
		return originalBuffer.length() == 0;
	}

	public String getNormalized() {
		return getOriginal();
	}
	
	/**
	 * Goes through getNormalized, so a subclass override of it also changes what is appended.
	 */
	public void appendNormalizedTo(StringBuilder aStringBuilder) {
		aStringBuilder.append(getNormalized());
	}

	public void appendChar(char c) {
		this.originalBuffer.append(c);
	}
	
	public void appendBufferContent (StringBuffer sb) {
		this.originalBuffer.append(sb);
	}

	/**
	 * Returns the live buffer, so edits made through it change getOriginal and isEmpty.
	 */
	public StringBuilder getOriginalStringBuilder() {
		return originalBuffer;
	}
	
}
