/*
 * Parse error whose message has the lexer's parsed and unparsed text added when a lexer is given;
 * it records no stack trace.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

import at.gv.cio.stdportal.utils.Lexer;

public class ParsingException extends Exception {
	public ParsingException(String message, Throwable cause, Lexer lexer) {
		super(message + (lexer == null ? "" : "(parsed: \"" + lexer.getParsedText() + "\" unparsed: \"" + lexer.getUnparsedText() + "\")"), cause);
	}

	public ParsingException(String message, Lexer lexer) {
		this(message, null, lexer);
	}

	@Override
	public synchronized Throwable fillInStackTrace() {
		return this;
	}

}
