package at.gv.cio.stdportal.tools.gvRightsParser;

import at.gv.cio.stdportal.utils.Lexer;

import java.util.Collection;
import java.util.Iterator;

/**
 * Abstract Parent Parser for all Containing Parsed Elements
 *
 */
public abstract class AbstractContainerParser<R extends AbstractParsedContainerElement<C>, C extends ContainerChild> extends AbstractParser<R> {

	public AbstractContainerParser(Lexer lexer, AbstractParser<? extends AbstractParsedElement> parentParser, R parsedElement) {
		super(lexer, parentParser, parsedElement);
	}

	/**
	 * Pares, if possible, a whitespace string (WSS) and adds it as a child to
	 * the parsed element
	 *
	 * @return parsed optional whitespace string element, null if no whitespace
	 *         could be parsed
	 */
	protected AbstractStringContentParsedElement parseOptionalWhitespace() {
		if (isEndOfContent()) {
			return null;
		}

		AbstractStringContentParsedElement wssChild = parseWSS();
		if (wssChild != null) {
			appendChild((C) wssChild);
		}
		return wssChild;
	}

	protected void appendChild(C child) {
		if (child == null) {
			throw new NullPointerException("Internal Error! Trial to add null as parsed element child!");
		}
		getParsedElement().appendChild(child);
	}

	protected void appendChildren(Collection<C> children) {
		if (children == null) {
			return;
		}
		for (C child : children) {
			appendChild(child);
		}
	}

	protected void appendChildren(Iterator<C> children) {
		while (children.hasNext()) {
			appendChild(children.next());
		}
	}

	/**
	 * Adds the given GvRightsParsedElement/ContainerChild as child to the inner
	 * Parsed Element, throwing an ParsingException, if the provided container
	 * child is null because a subparser was not successful in correctly parsing
	 * the provided value
	 *
	 * @param child
	 *            to add to the parsed element
	 * @param errorMessage
	 *            to add to the ParsingException in case the child is null
	 * @param originalException
	 *            thrown originally by the subparser which was not able to
	 *            parse, added to the thrown ParsingExeption in case the
	 *            child is null
	 * @throws ParsingException
	 */
	protected void addMandatoryChild(C child, String errorMessage, Exception originalException) throws ParsingException {
		if (child == null) {
			if (originalException == null) {
				throw new ParsingException(errorMessage, originalException, getLexer());
			}
			throw new ParsingException(errorMessage + " / " + originalException.getMessage(), originalException, getLexer());
		}
		appendChild(child);
	}
}
