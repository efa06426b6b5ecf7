package at.gv.cio.stdportal.utils.rfc4514dn;

import at.gv.cio.stdportal.utils.Lexer;

/**
 * Base for parsers that share one Lexer. Subclasses implement primParse, and parse rewinds the
 * lexer when primParse fails.
 */
public abstract class AbstractParser<R extends AbstractParsedElement> {

	public static boolean isKeychar(char aChar) {
		return isAlpha(aChar) | isDigit(aChar) | isHyphen(aChar);
	}

	public static boolean isHyphen(char aChar) {
		return '-' == aChar;
	}

	public static boolean isDigit(char aChar) {
		return (aChar >= '0') && (aChar <= '9');
	}

	public static boolean isTrailchar(char aChar) {
		return isTUTF1(aChar) || isUTF2(aChar) || isUTF3charorUTF4part(aChar);
	}
	
	/**
	 * Appendix B. Differences from RFC 2253 (rfc 4514)
	 * The character ranges '01'px-'1F'px, '21'px, '23'px-'2A'px,
	 *  '2D'px-'3A'px, '3D'px, '3F'px-'5B'px, and ']'-7FpxD are identical except that the full stop
        character ('.', '2E'px ) is unescaped in this specification, but escaped in RFC 2253.
        ...
	 * @param aChar
	 * @return
	 */
	public static boolean isTUTF1(char aChar) {
		// Leaves out 0x00, space, '"', '+', ',', ';', '<', '>' and '\'.
		return (aChar>=0x01 && aChar <=0x1F)|| aChar == 0x21 ||
		(aChar >=0x23 && aChar<= 0x2A)||(aChar>= 0x2D && aChar <= 0x3A) || aChar== 0x3D ||
		(aChar>=0x3F && aChar<= 0x5B)|| (aChar>=0x5D && aChar<=0x7F);
	}

	public static boolean isSUTF1ButNotTailchar(char aChar) {
		// Space is the only character accepted by isSUTF1 but rejected by isTUTF1.
		return aChar==0x20;
	}
	
	public static boolean isSUTF1(char aChar) {
		return (aChar >=0x01 && aChar<= 0x21) || (aChar>=0x23 && aChar<=0x2A)||(aChar>= 0x2D && aChar <= 0x3A) ||
		aChar == 0x3D ||(aChar>=0x3F && aChar<= 0x5B)|| (aChar>=0x5D && aChar<=0x7F);
	}
	
	public static boolean isUTF16LowSurrogatesRange(char aChar) {
		return aChar >= 0xDC00 && aChar <= 0xDFFF;
	}
	
	public static boolean isUTF16HighSurrogatesRange(char aChar) {
		return aChar >= 0xD800 && aChar <= 0xDBFF;
	}
	
	public static boolean isUTF2(char aChar) {
		return aChar >=0x0080 && aChar <= 0x07FF;
	}

	/**
	 * A Java char is a UTF-16 unit, so both surrogate halves of a supplementary character fall in
	 * this range and are accepted.
	 */
	public static boolean isUTF3charorUTF4part(char aChar) {
		return (aChar >= 0x0800 && aChar <= 0xFFFF);
	}

	public static boolean isLUF1char(char aChar) {
		// Compared with isTUTF1, this also rejects '#', so a value cannot start with '#' or a
		// space.
		return (aChar>=0x01 && aChar <=0x1F)|| aChar == 0x21 || (aChar >=0x24 && aChar<= 0x2A)||
		(aChar>= 0x2D && aChar <= 0x3A) || aChar== 0x3D ||(aChar>=0x3F && aChar<= 0x5B)|| (aChar>=0x5D && aChar<=0x7F);
	}

	public static boolean isHex(char aChar) {
		return isDigit(aChar) || (aChar >= 'A' && aChar <= 'F') || (aChar >= 'a' && aChar <= 'f');
	}
	
	public static  boolean isMandatoryEscapedChar(char aChar) {
		return aChar=='\\' || aChar=='"' ||aChar=='+' ||aChar==',' ||aChar==';' ||aChar=='<' ||aChar=='>';
	}

	public static boolean isOptionalEncodedChar(char aChar) {
		return aChar=='=' ||aChar=='#'||aChar==' ';
	}

	public static boolean isLdapGvAtEscapedChar(int unicodeId) {
		// Compared with isMandatoryEscapedChar, this adds '#' and '=' and leaves out the
		// backslash.
		return unicodeId== 34  ||// ;;;; "  (Quotation Mark)
		unicodeId    ==35  ||// ;;;; #  (Hash Mark)
		unicodeId    == 43 || // ;;;; +  (Plus Sign)
		unicodeId    == 44 || // ;;;; ,  (Comma)
		unicodeId    == 59 ||// ;;;; ;  (Semicolon)
		unicodeId    == 60 ||// ;;;; <  (Less Than Sign)
		unicodeId    == 61 ||// ;;;; =  (Equals Sign)
		unicodeId    == 62;  /// ;;;; >  (Greater Than Sign)
	}

	public static boolean isLeadkeychar(char firstChar) {
		return isAlpha(firstChar);
	}

	public static boolean isAlpha(char aChar) {
		return (aChar >= 'a' && aChar <='z' ) || (aChar >= 'A' && aChar <= 'Z');
	}

	private Lexer lexer;
	private R parsedElement;
	
	protected boolean isLDigit(char aChar) {
		// Excludes '0' so that a multi-digit number cannot start with zero.
		return (aChar >= '1') && (aChar <= '9');
	}

	public AbstractParser(Lexer lexer,  R parsedElement) {
		this.lexer = lexer;
		this.parsedElement = parsedElement;
	}

	public Lexer getLexer() {
		return lexer;
	}
	

	public R getParsedElement() {
		return parsedElement;
	}



	public R parse() {
		int startPos = getLexer().getCurrentPos();
		try {
			return primParse();
		} catch (ParsingException ipe) {
			// The text is captured before rewinding so the message shows where the failure
			// happened. This field is only assigned on failure, so a later successful parse leaves
			// it as it was.
			lastParsingException = new ParsingException("Parsed text: >>>" +getLexer().getParsedText()
					+ "<<< Unparseable text: >>>" + getLexer().getUnparsedText() + "<<<", ipe); 
			// Rewinding lets the caller try another parser from the same position.
			getLexer().setCurrentPos(startPos);
			return null;
		}
	}

	/**
	 * This indicates the internal parse operation of this DnString. If an
	 * internal problem is detected, a parsing exception should be
	 * thrown. This will cause the parse() method to return null - indicating
	 * the parse change was not possible. Otherwise the the builded
	 * parsedElement will be returned.
	 * 
	 * 
	 * @throws ParsingException
	 */
	protected abstract R primParse() throws ParsingException;

	/**
	 * Parses the next WSS 0 or more occurrences of whitespace characters. If no
	 * whitespace is at the current position, null is returned.
	 * 
	 * @return nulls if the current char is not a whitespace. A String consisting 
	 * 			of the whitespace chars otherwise.
	 */
	protected WSSParsedElement parseWSS() {
		WSSParsedElement parsed = new WSSParsedElement();
		boolean nonWhitespaceFound = false;
		while (!nonWhitespaceFound && !getLexer().endOfContent()) {
			int readPos = getLexer().getCurrentPos();
			char readChar = getLexer().nextChar();
			// Character.isWhitespace also accepts tab, newline and other Java whitespace, not only
			// space.
			if (Character.isWhitespace(readChar)) {
				parsed.appendChar(readChar);
			} else {
				getLexer().setCurrentPos(readPos);
				nonWhitespaceFound = true;
			}
		}
		// Returns null instead of an empty element so callers can test whether whitespace was
		// present.
		if (parsed.isEmpty()) {
			return null;
		}
		return parsed;
	}

	protected CommaParsedElement parseComma() {
		// The shared FLYWEIGHT instance is returned on a match, so the result holds no per-parse
		// state.
		return parseSingleCharElement(CommaParsedElement.FLYWEIGHT);
	}

	protected EqualParsedElement parseEqual() {
		return parseSingleCharElement(EqualParsedElement.FLYWEIGHT);
	}

	protected PlusParsedElement parsePlus() {
		return parseSingleCharElement(PlusParsedElement.FLYWEIGHT);
	}

	protected <T extends SingleCharParsedElementFlyweight> T parseSingleCharElement(T singleCharParsedElementFlyweight) {
		if (isEndOfContent()) {
			return null;
		}
		char c = getLexer().nextChar();
		if (c == singleCharParsedElementFlyweight.getParsedCharacter()) {
			return singleCharParsedElementFlyweight;
		}

		// On a mismatch the consumed character is given back, leaving the lexer where it was.
		getLexer().goOneCharBack();
		return null;
	}

	/**
	 * Unlike nextChar, this throws at end of content instead of reading past it.
	 */
	protected char getNext() throws ParsingException {
		if (getLexer().endOfContent()) {
			throw new ParsingException();
		} else {
			return getLexer().nextChar();
		}
	}

	protected boolean isEndOfContent() {
		return getLexer().endOfContent();
	}

	protected void checkForbiddenEndOfContent(String errorMsg) throws ParsingException {
		if (isEndOfContent()) {
			throw new ParsingException(errorMsg);
		}
	}

	protected char nextChar() {
		return getLexer().nextChar();
	}

	protected int getCurrentLexerPos() {
		return getLexer().getCurrentPos();
	}
	
	protected NumberParsedElement parseNumber() {
		if (isEndOfContent()) 
			return null;
		
		NumberParsedElement number = new NumberParsedElement();
		
		char firstChar = nextChar();
		
		if (isLDigit(firstChar)) {
			number.appendChar(firstChar);
		} else if (isDigit(firstChar)) {
			number.appendChar(firstChar);
			// A leading '0' is a complete number, so "05" parses as "0" and leaves "5" unread.
			return number;
		} else {
			// not a number
			getLexer().goOneCharBack();
			return null;
		}
		
		while (!isEndOfContent()) {
			int posAfterNumber = getCurrentLexerPos();
			char nextChar = nextChar();
			if (!isDigit(nextChar)) {
				// Steps back over the non-digit, so "123a" yields "123" with the lexer on 'a'.
				getLexer().setCurrentPos(posAfterNumber);
				return number;
			}
			number.appendChar(nextChar);
		}
		
		return number;
	}

	protected boolean isSharp(char aChar) {
		return '#' == aChar;
	}


	private ParsingException lastParsingException;

	
	public ParsingException getLastParsingException() {
		return lastParsingException;
	}
			
}
