/*
 * Splits character input into literal text parts and named placeholder parts, collected in a
 * PlaceholderDocument. The constructor runs the whole parse and closes the reader, so
 * getParsedDocument is usable at once and a parser cannot be reused. parseNomal copies characters
 * until one equals the first character of the start marker. parsePossiblyVarDeclaration then
 * confirms or rejects the full marker using mark and reset. parseVarDeclaration reads until the
 * collected text is start marker, name and end marker. Pending text in currentText is flushed as a
 * part before each placeholder and at the end.
 */
package at.gv.cio.stdportal.common.tools.placeholder;

import at.gv.cio.stdportal.logging.AbstractLoggerUser;
import at.gv.cio.stdportal.logging.PvpLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaceholderDocumentParser extends AbstractLoggerUser {

	private PlaceholderDocument parsedDocument;
	private PvpLogger logger;
	private String loggerName;
	private String placeholderStartText;
	private String placeholderEndText;
	private StringBuffer currentText;
	private StringBuffer possiblyVarDeclaration;
	private Pattern completePlaceholder;
	private BufferedReader reader;
	private String documentEncoding;
	
	public PlaceholderDocumentParser(
	PvpLogger logger,
	String loggerName,
	String placeholderStartText,
	String placeholderEndText, 
	Reader reader,
	String documentEncoding) throws IOException {
	
		this.logger = logger;
		this.loggerName = loggerName;
		this.placeholderStartText = placeholderStartText;
		this.placeholderEndText = placeholderEndText;
		// Quoting makes markers such as "${" and "}" literal. The dot does not match line breaks,
		// so a placeholder spanning a newline never matches and is treated as unterminated.
		this.completePlaceholder = Pattern.compile(Pattern.quote(placeholderStartText) +".*"+Pattern.quote(placeholderEndText));
		this.reader = new BufferedReader(reader);
		this.documentEncoding = documentEncoding;
		parse();
	}
	
	@Override
	public PvpLogger getLogger() {
		return logger;
	}
	
	@Override
	public String getLoggerName() {
		return loggerName;
	}
	
	/**
	 * Parses the document into its parts</br>
	 * PlaceholderDocumentParts are either Text or Placeholders</br>
	 * Example document: 
	 * <code>
	 * Hello, my name is ${varName} and I like the colour ${varColour}
	 * </code>
	 * Parse this will result in following parts:
	 * Placeholder Document Parts
	 * <ul>
	 * <li>"Hello, my name is "</li>
	 * <li>"varName" (placeholder)</li>
	 * <li>" and I like the colour "</li>
	 * <li>"varColour" (placeholder)</li>
	 * </ul>
	 * 
	 * @throws IOException
	 */
	protected void parse() throws IOException {
		parsedDocument = new PlaceholderDocument(this.documentEncoding, this.placeholderStartText, this.placeholderEndText);
		currentText = new StringBuffer();
		parseNomal();
	}
	
	private void parseNomal() throws IOException {
		for (int nextChar = reader.read(); nextChar != -1; nextChar = reader.read()) {
			// The start marker must be non-empty, or charAt(0) throws.
			if(placeholderStartText.charAt(0) == nextChar) {
				possiblyVarDeclaration = new StringBuffer(Character.toString((char)nextChar));
				parsePossiblyVarDeclaration();
			} else {
				currentText.append((char)nextChar);
			}
		}
		// Flushes any trailing text after the last placeholder.
		putCurrentTextToResult();
		reader.close();
	}
	
	private void parsePossiblyVarDeclaration() throws IOException {
		// Marks the position after the first marker character, so a rejected candidate can be
		// re-read from there.
		reader.mark(100);
		for (int nextChar = reader.read(); nextChar != -1; nextChar = reader.read()) {
			possiblyVarDeclaration.append((char)nextChar);
			String possVarString = possiblyVarDeclaration.toString();
			// With start "${", the input "$$" fails this prefix test on the second '$'. Only the
			// first '$' becomes text, and reset lets parseNomal read the second '$' again as a new
			// candidate.
			if(placeholderStartText.startsWith(possVarString)) {
				if(possVarString.equals(placeholderStartText)) {
					parseVarDeclaration();
					return;
				}
			} else {
				// not a placeholder: keep the first char as text and re-read the rest
				currentText.append(possiblyVarDeclaration.charAt(0));
				reader.reset();
				return;
			}
		}
		// end of document reached inside a partial start text
		currentText.append(possiblyVarDeclaration);
	}
	
	protected void parseVarDeclaration() throws IOException {
		for (int nextChar = reader.read(); nextChar != -1; nextChar = reader.read()) {
			possiblyVarDeclaration.append((char)nextChar);
			String possVarString = possiblyVarDeclaration.toString();
			if(isCompletePlaceholder(possVarString)) {
				// Text before the placeholder must be flushed first to keep the parts in document
				// order.
				putCurrentTextToResult();
				// For "${varName}" this is substring(2, 9), giving "varName"; "${}" gives an empty
				// name.
				String placeholderName = possVarString.substring(placeholderStartText.length(), possVarString.length()-placeholderEndText.length());
				parsedDocument.addPart(new PlaceholderDocumentPlaceholder(placeholderName, parsedDocument));
				return;
			}
		}
		// The input is exhausted here. The unmatched marker and everything after it is kept as
		// literal text, so no characters are lost.
		error("Error while parsing placeholder document! Unterminated Placeholder Declaration!"
				+ "Placeholder Syntax: \""+placeholderStartText+"\" NAME \""+placeholderEndText+"(" + possiblyVarDeclaration.toString() + ")");
		currentText.append(possiblyVarDeclaration);
	}
	
	protected void putCurrentTextToResult() throws UnsupportedEncodingException {
		String currentString = currentText.toString();
		// Skipping empty text avoids an empty text part between two adjacent placeholders or at
		// the start.
		if(currentString.length() > 0) {
		parsedDocument.addPart(new PlaceholderDocumentText(currentText.toString(), parsedDocument));
			currentText = new StringBuffer();
		}
	}
	
	protected boolean isCompletePlaceholder(String text) {
		Matcher m = this.completePlaceholder.matcher(text);
		return m.matches();
	}
	
	public PlaceholderDocument getParsedDocument() {
		return this.parsedDocument;
	}
}
