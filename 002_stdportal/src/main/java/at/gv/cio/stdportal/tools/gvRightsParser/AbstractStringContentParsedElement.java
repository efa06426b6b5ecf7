package at.gv.cio.stdportal.tools.gvRightsParser;

/**
 * Abstract Parsed Element who has a string content to bind some parsed chars to a unit
 *
 */
public abstract class AbstractStringContentParsedElement extends AbstractParsedElement {

	private StringBuilder parsedStringBuffer = new StringBuilder();

	public AbstractStringContentParsedElement(String content) {
		parsedStringBuffer = new StringBuilder(content);
	}


	@Override
	public abstract AbstractStringContentParsedElement clone();

	public boolean isEmpty() {
		return (parsedStringBuffer.length() == 0);
	}

	@Override
	public String getOriginal() {
		return getStringContent();
	}

	public void appendChar(char c) {
		parsedStringBuffer.append(c);
	}

	public void appendBufferContent(StringBuffer sb) {
		parsedStringBuffer.append(sb);
	}

	/**
	 * Returns the current buffer content as a string
	 *
	 * @return the current buffer content as a string
	 */
	public String getStringContent() {
		return parsedStringBuffer.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof AbstractStringContentParsedElement) {
			return this.getNormalised().equals(((AbstractStringContentParsedElement)obj).getNormalised());
		}
		return false;
	}
}
