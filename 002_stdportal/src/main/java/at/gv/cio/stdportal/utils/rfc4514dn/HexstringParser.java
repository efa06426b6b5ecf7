package at.gv.cio.stdportal.utils.rfc4514dn;

import at.gv.cio.stdportal.utils.Lexer;

/**
 * This class represents a parser for hexstrings of a DNs RIV format.
 * 
 * From RFC4514:
 * 
 * <pre>
 * hexstring  = SHARP 1*hexpair
 * SHARP = %x23 ; crosshatch ("#")
 * hexpair = HEX HEX
 * </pre>
 * 
 * At least one hexpair hast to be.
 * 
 *
 */
public class HexstringParser extends AbstractStringContentParser<HexstringParsedElement> {

	public HexstringParser(Lexer lexer) {
		super(lexer, new HexstringParsedElement());
	}

	@Override
	protected HexstringParsedElement primParse() throws ParsingException {
		char firstChar = nextChar();
		if (!isSharp(firstChar)) {
			throw new ParsingException("Hexstring have to start with a SHARP (#) character");
		}

		//check correct form
		checkForbiddenEndOfContent("A hexstring have to consist of one hexpair at least");
		char firstHexChar = nextChar();
		if (!isHex(firstHexChar) || isEndOfContent()) {
			throw new ParsingException("A hexstring have to consist of one hexpair at least");
		}
		
		char secondHexChar = nextChar();
		if (!isHex(secondHexChar)) {
			throw new ParsingException("A hexstring have to consist of one hexpair at least");
		}

		getParsedElement().appendChar(firstHexChar);
		getParsedElement().appendChar(secondHexChar);
		int lastValidPos = getCurrentLexerPos();
		
		// further hexpairs; an incomplete or invalid pair is left to the following parsers
		while (!isEndOfContent()) {
			char hex1 = nextChar();
			if (isEndOfContent()) {
				getLexer().setCurrentPos(lastValidPos);
				return getParsedElement();
			}
			char hex2 = nextChar();
			if (isHex(hex1) && isHex(hex2)) {
				getParsedElement().appendChar(hex1);
				getParsedElement().appendChar(hex2);
				lastValidPos = getCurrentLexerPos();
			} else {
				getLexer().setCurrentPos(lastValidPos);
				return getParsedElement();
			}
		}
		
		return getParsedElement();
	}

}
