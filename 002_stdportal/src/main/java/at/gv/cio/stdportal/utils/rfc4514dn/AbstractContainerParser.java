package at.gv.cio.stdportal.utils.rfc4514dn;

import at.gv.cio.stdportal.utils.Lexer;

import java.util.Collection;
import java.util.Iterator;

public abstract class AbstractContainerParser<R extends AbstractParsedContainerElement<C>, C extends ContainerChild> extends AbstractParser<R> {

	public AbstractContainerParser(Lexer lexer, R parsedElement) {
		super(lexer, parsedElement);
	}
	
	/**
	 * Parses an optional WSS child. If the parsing was successful,
	 * the resulting WSS object is returned and an appropriate child entry is made. 
	 * Otherwise null is returned and the lexer remains in its position. 
	 * 
	 * @return the created WSS object. Null if the parsing was unsuccessful.
	 */
	@SuppressWarnings("unchecked")
	protected AbstractStringContentParsedElement parseOptionalWhitespace() {
		if (isEndOfContent()) 
			return null;
		
		AbstractStringContentParsedElement wssChild = parseWSS();
		if (wssChild != null) {
			appendChild((C)wssChild);
		}
		return wssChild;
	}

	/**
	 * Appends the given child to the list of children.
	 * This gets called any time a child is added to the list.
	 * 
	 * @param child
	 */
	protected void appendChild(C child) {
		((AbstractParsedContainerElement<C>)getParsedElement()).appendChild(child);
	}

	/**
	 * Appends all given children to the parsed children collection.
	 * Does nothing if children is null.
	 * 
	 * @param children
	 */
	protected void appendChildren(Collection<C> children) {
		if (children == null) {
			return;
		}
		
		for (C child : children) {
			appendChild(child);
		}
	}

	/**
	 * Appends all given children to the parsed children collection.
	 * 
	 * @param children
	 */
	protected void appendChildren(Iterator<C> children) {
		while (children.hasNext()) {
			appendChild(children.next());
		}
	}
	
	/**
	 * Appends the given element if it is not null - otherwise throws a parsing exception! 
	 * 
	 * @param element
	 * @param errorMessage
	 * @param originalException the original exception that was thrown if any recursive parser has thrown an exception, null otherwise.
	 * @throws ParsingException
	 */
	protected void addMandatoryChild(C element, String errorMessage, Exception originalException) throws ParsingException {
		if (element == null) {
			throw new ParsingException(errorMessage, originalException);
		}
		appendChild(element);
	}

}
