package at.gv.cio.stdportal.tools.gvRightsParser;

import at.gv.cio.stdportal.utils.Lexer;

/**
 * Abstract Parser for GvRights (GvLDAP) Components
 */
public abstract class AbstractParser<R extends AbstractParsedElement> {

	/**
	 * Returns true if the first Character is a valid Parameter Character
	 * combined with the second character to an escaped parameter Character
	 *
	 * @param aChar
	 *            to check if it is parameter Char (with following Next)
	 * @return true if aChar is a valid ParameterChar (aChar+ Next Combination)
	 */
	public boolean isParameterChar(char aChar, char aNextChar) {
		return (isUnEscapedParameterChar(aChar) || isEscapedParameterChar(aChar, aNextChar)
				|| isErroneouseUnescapedBackslash(aChar));
	}

	public static boolean isUnEscapedParameterChar(char aChar) {
		return (isUtfChar(aChar) && (aChar != ',') && (aChar != ')') && (aChar != '\\'));
	}

	/**
	 * returns true if provided character is a standard unicode/ASCII character
	 * range except control characters 0-31 (decimal) and # 127 ()
	 */
	public static boolean isUtfChar(char aChar) {
		return ((aChar > 31) && (aChar != 127));
	}

	public static boolean isEscapedParameterChar(char aChar, char aNextChar) {
		if ('\\' == aChar ) {
			return (('\\' == aNextChar) || (')' == aNextChar) || (',' == aNextChar));
		}
		return false;
	}

	/**
	 * Very important (!), this Method does not check for the validitity of a
	 * Character sequence...
	 *
	 * @param aChar
	 * @return
	 */
	public static boolean isErroneouseUnescapedBackslash(char aChar) {
		return ('\\' == aChar);
	}

	/**
	 * Returns true if the given char is a NAMECHAR
	 *
	 * @param aChar
	 * @return true if the given char is a NAMECHAR
	 */
	public boolean isNameChar(char aChar) {
		return (isAlpha(aChar) || isDigit(aChar) || isHyphen(aChar) || isUnderline(aChar) || isAdditionalChar(aChar));
	}

	public boolean isAdditionalChar(char aChar) {
		String additionalChars = getRolesParser().getRolesParserConfig4ThisInstance().getAdditionalRoleAndParameterNameCharacters();
		if ((additionalChars == null) || additionalChars.isEmpty()) {
			return false;
		}
		return additionalChars.contains(String.valueOf(aChar));
	}

	public static boolean isKeychar(char aChar) {
		return isAlpha(aChar) | isDigit(aChar) | isHyphen(aChar);
	}

	public static boolean isUnderline(char aChar) {
		return '_' == aChar;
	}

	public static boolean isHyphen(char aChar) {
		return '-' == aChar;
	}

	public static boolean isDigit(char aChar) {
		return (aChar >= '0') && (aChar <= '9');
	}


	/**
	 * Returns true, if the provided char satisfies the condition to be a TRAILCHAR
	 *
	 * @param aChar
	 * @return true if a provided char is a trailchar
	 */
	public static boolean isTrailchar(char aChar) {
		return (isTUTF1(aChar) || isUTF2(aChar) || isUTF3charorUTF4part(aChar));
	}

	public static boolean isTUTF1(char aChar) {
		return (((aChar >= 0x01) && (aChar <= 0x1F)) || (aChar == 0x21) || ((aChar >= 0x23) && (aChar <= 0x2A))
				|| ((aChar >= 0x2D) && (aChar <= 0x3A)) || (aChar == 0x3D) || ((aChar >= 0x3F) && (aChar <= 0x5B))
				|| ((aChar >= 0x5D) && (aChar <= 0x7F)));
	}

	public static boolean isSUTF1ButNotTailchar(char aChar) {
		return (aChar == 0x20);
	}

	public static boolean isSUTF1(char aChar) {
		return (((aChar >= 0x01) && (aChar <= 0x21)) || ((aChar >= 0x23) && (aChar <= 0x2A)) || ((aChar >= 0x2D) && (aChar <= 0x3A))
				|| (aChar == 0x3D) || ((aChar >= 0x3F) && (aChar <= 0x5B)) || ((aChar >= 0x5D) && (aChar <= 0x7F)));
	}

	public static boolean isUTF16LowSurrogatesRange(char aChar) {
		return ((0xDC00 <= aChar) && (aChar <= 0xDFFF));
	}

	public static boolean isUTF16HighSurrogatesRange(char aChar) {
		return ((0xD800 <= aChar) && (aChar <= 0xDBFF));
	}

	public static boolean isUTF2(char aChar) {
		return ((0x0080 <= aChar) && (aChar <= 0x07FF));
	}

	public static boolean isUTF3charorUTF4part(char aChar) {
		return ((0x0800 <= aChar) && (aChar <= 0xFFFF));
	}

	/**
	 * LUFchar, from which an escapedchar shall not be built INSIDE a parameter
	 * value
	 *
	 * @param aChar
	 * @return
	 */
	public static boolean isLUF1char(char aChar) {
		return (((aChar >= 0x01) && (aChar <= 0x1F)) || (aChar == 0x21) || ((aChar >= 0x24) && (aChar <= 0x2A))
				|| ((aChar >= 0x2D) && (aChar <= 0x3A)) || (aChar == 0x3D) || ((aChar >= 0x3F) && (aChar <= 0x5B))
				|| ((aChar >= 0x5D) && (aChar <= 0x7F)));
	}

	public static boolean isHex(char aChar) {
		return (isDigit(aChar) || ((aChar >= 'A') && (aChar <= 'F')) || ((aChar >= 'a') && (aChar <= 'f')));
	}

	public static boolean isMandatoryEscapedChar(char aChar) {
		return ((aChar == '\\') || (aChar == '"') || (aChar == '+') || (aChar == ',') || (aChar == ';') || (aChar == '<') || (aChar == '>'));
	}

	public static boolean isOptionalEncodedChar(char aChar) {
		return ((aChar == '=') || (aChar == '#') || (aChar == ' '));
	}

	/**
	 * returns true if the provided character is one of '"', "#", "+", ",", ";", "<", "=", ">"
	 */
	public static boolean isLdapGvAtEscapedChar(int unicodeId) {
		return ((unicodeId == 34) // "
				|| (unicodeId == 35) // #
				|| (unicodeId == 43) // +
				|| (unicodeId == 44) // ,
				|| (unicodeId == 59) // ;
				|| (unicodeId == 60) // <
				|| (unicodeId == 61) // =
				|| (unicodeId == 62)); // >
	}

	/**
	 * returns true if provided char is a "1"..."9"
	 *
	 * @param aChar
	 * @return
	 */
	protected boolean isLDigit(char aChar) {
		return (aChar >= '1') && (aChar <= '9');
	}

	/**
	 * The Lexer which has to be used for the parsing (provides content access)
	 */
	private Lexer lexer;
	/**
	 * The actual completely parsed element at the time
	 */
	private R parsedElement;

	private ParsingException lastParsingException;

	private AbstractParser<? extends AbstractParsedElement> parentParser;

	public AbstractParser(Lexer lexer, AbstractParser<? extends AbstractParsedElement> parentParser, R parsedElement) {

		this.lexer = lexer;
		this.parentParser = parentParser;
		this.parsedElement = parsedElement;
	}

	public Lexer getLexer() {
		return this.lexer;
	}

	public RolesParser getRolesParser() {
		if (getParentParser() != null) {
			return getParentParser().getRolesParser();
		} else if (this instanceof RolesParser) {
			return (RolesParser)this;
		}
		throw new RuntimeException("Internal Error! Unable to find a parent RoleParser!");
	}

	public R getParsedElement() {
		return this.parsedElement;
	}

	public void setParsedElement(R parsedElement) {
		this.parsedElement = parsedElement;
	}

	/**
	 * Parse an Components String
	 * @return the parsed element if an element could be parsed, null if not
	 */
	public R parse() {
		int startPos = getLexer().getCurrentPos();
		try {
			return primParse();
		} catch (ParsingException ipe) {
			setLastParsingException(ipe);
			getLexer().setCurrentPos(startPos);
			return null;
		}
	}

	/**
	 * @param ipe
	 */
	public void setLastParsingException(ParsingException ipe) {
		this.lastParsingException = ipe;
	}

	/**
	 * Parse an Components String
	 *
	 * @return the parsed element if an element could be parsed
	 * @throws ParsingException
	 */
	protected abstract R primParse() throws ParsingException;

	/**
	 * Tries to consume and parse as many white spaces as possible from the
	 * current lexers position
	 * <WSS>
	 * ::= 1*(LWSP-char)
	 *
	 * @return the consumed whitespaces, null if no whitespace could be consumed
	 */
	protected WSSParsedElement parseWSS() {
		WSSParsedElement parsed = new WSSParsedElement();
		boolean nonWhitespaceFound = false;
		while (!nonWhitespaceFound && !getLexer().endOfContent()) {
			int readPos = getLexer().getCurrentPos();
			char readChar = getLexer().nextChar();
			if (isWhitespace(readChar)) {
				parsed.appendChar(readChar);
			} else {
				getLexer().setCurrentPos(readPos);
				nonWhitespaceFound = true;
			}
		}
		return (parsed.isEmpty() ? null : parsed);
	}

	/**
	 * Returns true if the given parsedChar is seen as a whitespace character
	 *
	 * @param parsedChar
	 *            for which has to be checked, if it is seen as a whitespace
	 * @return true if the parsedChar seen as a whitespace character, false if
	 *         not
	 */
	protected boolean isWhitespace(char parsedChar) {
		return Character.isWhitespace(parsedChar);
	}

	/**
	 * Parses the next EQUAL element
	 * <EQUAL>
	 * ::= 0x3D
	 *
	 * @return the parsed EqualParsedElement, null if it can not be parsed
	 *
	 */
	protected EqualParsedElement parseEqual() {
		return parseSingleCharElement(EqualParsedElement.FLYWEIGHT);
	}

	/**
	 * Parses the next SEMICOLON element
	 * <SEMICOLON>
	 * ::= 0x3B
	 *
	 * @return the parsed SemicolonParsedElement, null if it can not be parsed
	 */
	protected SemicolonParsedElement parseSemicolon() {
		return parseSingleCharElement(SemicolonParsedElement.FLYWEIGHT);
	}

	/**
	 * Parses the next COMMA element
	 * <COMMA>
	 * ::= 0x2C
	 *
	 * @return the parsed CommaParsedElement, null if it can not be parsed
	 *
	 */
	protected CommaParsedElement parseComma() {
		return parseSingleCharElement(CommaParsedElement.FLYWEIGHT);
	}

	/**
	 * Parses the next LEFT_ROUND_BRACKET element
	 * <LEFT_ROUND_BRACKET>
	 * ::= 0x28
	 *
	 * @return the parsed LeftRoundBracketParsedElement, null if it can not be
	 *         parsed
	 */
	protected LeftRoundBracketParsedElement parseLeftRoundBracket() {
		return parseSingleCharElement(LeftRoundBracketParsedElement.FLYWEIGHT);
	}

	/**
	 * Parses the next RIGHT_ROUND_BRACKET element
	 * <RIGHT_ROUND_BRACKET>
	 * ::= 0x29
	 *
	 * @return the parsed RightRoundBracketParsedElement, null if it can not be
	 *         parsed
	 */
	protected RightRoundBracketParsedElement parseRightRoundBracket() {
		return parseSingleCharElement(RightRoundBracketParsedElement.FLYWEIGHT);
	}

	/**
	 * Parses the next char to check, if it is
	 * <T>
	 * as it is defined in the given SingleCharParsedElement and returns the correct SingleCharParsedElement
	 * object instance or null, if it can not be parsed
	 *
	 * @param singleCharParsedElementFlyweight
	 *
	 * @return the correct SingleCharParsedElement object instance, null if it can not be parsed
	 */
	protected <T extends SingleCharParsedElementFlyweight> T parseSingleCharElement(T singleCharParsedElementFlyweight) {
		if (isEndOfContent()) {
			return null;
		}

		char c = getLexer().nextChar();
		if (c == singleCharParsedElementFlyweight.getParsedCharacter()) {
			return singleCharParsedElementFlyweight;
		}
		getLexer().goOneCharBack();
		return null;
	}

	protected char getNext() throws ParsingException {
		if (getLexer().endOfContent()) {
			throw new ParsingException("No next character available! End of content!", getLexer());
		}

		return getLexer().nextChar();
	}

	protected boolean isEndOfContent() {
		return getLexer().endOfContent();
	}

	/**
	 * Checks, if the lexer is at the end of his feeded content.
	 * If (!) not, everything is ok and nothing happens.
	 * If yes, a ParsingException will be thrown with the given errorMsg as an error text.
	 *
	 * @param errorMsg	added to the ParsingExeption if the end of content is reached
	 * @throws ParsingException
	 */
	protected void checkForbiddenEndOfContent(String errorMsg) throws ParsingException {
		if (isEndOfContent()) {
			throw new ParsingException(errorMsg, getLexer());
		}
	}

	/**
	 * @return the char at the current lexer position after(!) incrementing the current position by 1
	 */
	protected char nextChar() {
		return getLexer().nextChar();
	}

	/**
	 * Returns true if the given char is an alphabetical Character
	 *
	 * @param aChar
	 * @return true if the given char is an ASCII letter (a-z, A-Z)
	 */
	public static boolean isAlpha(char aChar) {
		return ((aChar >= 'a') && (aChar <= 'z')) || ((aChar >= 'A') && (aChar <= 'Z'));
	}

	protected int getCurrentLexerPos() {
		return getLexer().getCurrentPos();
	}

	protected boolean isSharp(char aChar) {
		return ('#' == aChar);
	}

	/**
	 * @return the lastParsingException
	 */
	public ParsingException getLastParsingException() {
		return this.lastParsingException;
	}

	protected void setCurrentLexerPos(int curPos) {
		this.getLexer().setCurrentPos(curPos);
	}

	public AbstractParser<? extends AbstractParsedElement> getParentParser() {
		return this.parentParser;
	}
}
