/*
 * Parses an unquoted attribute value from the lexer into a StringParsedElement made of a lead
 * piece, middle pieces and a tail piece. Middle pieces are read greedily; the parser then backs
 * off piece by piece, resetting the lexer to each popped piece's start, until a tail piece parses.
 * Helpers restore the lexer position when they do not match, so alternatives can be tried in
 * order, and when no lead piece parses the result has no children.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

import at.gv.cio.stdportal.utils.Lexer;

import java.util.ArrayDeque;
import java.util.Iterator;

public class StringParser extends AbstractContainerParser<StringParsedElement, ChildOfString> {
	
	public StringParser(Lexer lexer) {
		super(lexer, new StringParsedElement());
	}
	
	@Override
	protected StringParsedElement primParse() throws ParsingException {
		AbstractStringMarginElementParsedElement<StringLeadElementContent> lE = parseLeadElement();
		if (lE == null) {
			// the empty string is parsed.
			return getParsedElement();
		} else {
			this.appendChild(lE);
			this.appendChildren(doParseStringToTail());
			return getParsedElement();
		}	
	}

	/**
	 * @return an iterator with the rest of the elements
	 */
	protected Iterator<ChildOfString> doParseStringToTail() {
		ArrayDeque<ChildOfString> stack = new ArrayDeque<>();
		StringElementParsedElement seE;
		do {
			seE = parseStringElement();
			if(seE != null) {
				// push adds at the front, so descendingIterator later yields the pieces oldest
				// first.
				stack.push(seE);
			}
		} while(seE != null);
		boolean popedStack = false;
		// step back element by element until a valid tail element can be parsed
		do {
			// For input ab after the lead, both characters are read as middle pieces and the end
			// is reached; the tail attempt fails, b is popped and reread as the tail, giving
			// middle a and tail b.
			StringTailElementParsedElement sTailE = parseTailElement();
			if (sTailE != null) {
				stack.push(sTailE);
				return stack.descendingIterator();
			}
			if (! stack.isEmpty()) {
				ChildOfString popedChild = stack.pop();
				this.getLexer().setCurrentPos(popedChild.getStartPos());
				popedStack = true;
			} else {
				popedStack = false;
			}
		} while(popedStack);
		// With nothing left to pop, the value has only its lead piece and the deque is empty here.
		return stack.descendingIterator();
	}

	protected StringTailElementParsedElement parseTailElement() {
		StringTailElementParsedElement sTailE = new StringTailElementParsedElement(this.getCurrentLexerPos());
		UnicodeCharParsedElement usE = parseTailChar();
		if (usE != null) {
			sTailE.setOnlyChild(usE); 
			return sTailE;
		} else {
			// An escaped space is tried before the general pair parser.
			MandatoryEncodedPairParsedElement encodedSpace = doParseMandatoryEncodedSpace(); 
			if (encodedSpace != null) {
				sTailE.setOnlyChild(encodedSpace);
				return sTailE;
			}
			PairParsedElement pairE = this.parsePair();
			if (pairE != null) {
				sTailE.setOnlyChild(pairE);
				return sTailE;
			} else {
				return null;
			}
		}
	}


	protected UnicodeCharParsedElement parseTailChar() {
		if (this.isEndOfContent()) {
			return null;
		}
		char nextChar = nextChar();
		if (isTrailchar(nextChar)) {
			UnicodeCharParsedElement result = new UnicodeCharParsedElement(nextChar);
			return result;
		} else {
			// attention! this method consumes one character!
			this.getLexer().goOneCharBack();
			return null;
		}	
	}

	protected AbstractStringMarginElementParsedElement<StringLeadElementContent> parseLeadElement() {
		if (this.isEndOfContent()) {
			return null;
		}
		AbstractStringMarginElementParsedElement<StringLeadElementContent> result = new StringLeadElementParsedElement(this.getCurrentLexerPos());
		UnicodeCharParsedElement leadChar = parseLeadChar();
		if (leadChar != null) {
			result.setOnlyChild(leadChar);
			return result;
		}
		MandatoryEncodedPairParsedElement parsedSpace = doParseMandatoryEncodedSpace();
		if (parsedSpace != null) {
			result.setOnlyChild(parsedSpace);
			return result;
		}
		PairParsedElement pair = this.parsePair();
		if (pair != null) {
			result.setOnlyChild(pair);
			return result;
		}
		return null;
	}

	public StringElementParsedElement parseStringElement() {
		if (this.isEndOfContent()) {
			return null;
		}
		StringElementParsedElement result = new StringElementParsedElement(getCurrentLexerPos());
		char nextChar = nextChar();
		
		// A middle piece accepts tail characters and characters for which isSUTF1ButNotTailchar
		// holds; anything else is put back and tried as a pair.
		if (isTrailchar(nextChar) || isSUTF1ButNotTailchar(nextChar)){
			UnicodeCharParsedElement ucString = new UnicodeCharParsedElement(nextChar);
			result.setOnlyChild(ucString);
			return result;
		} else {
			// attention! this method consumes one character!
			this.getLexer().goOneCharBack();
			PairParsedElement pairE = parsePair();
			if (pairE != null) {
				result.setOnlyChild(pairE);
				return result;
			} else {
				return null;
			}
		}
	}
	

	protected UnicodeCharParsedElement parseLeadChar() {
		// Reads without an end check; parseLeadElement checks for the end before calling this.
		char nextChar = nextChar();
		if (isLUF1char(nextChar) || isUTF2(nextChar) || isUTF3charorUTF4part(nextChar)) {
			UnicodeCharParsedElement result = new UnicodeCharParsedElement(nextChar);
			return result;
		} else {
			// attention! this method consumes one character!
			this.getLexer().goOneCharBack();
			return null;
		}
	}

	/**
	 * @return the parsed \' ' or null if no encoded space is parsed.
	 */
	protected MandatoryEncodedPairParsedElement doParseMandatoryEncodedSpace() {
		if(this.isEndOfContent()) {
			return null;
		}
		int startPos = getCurrentLexerPos();
		char firstChar = nextChar();
		// Only a backslash followed by a space matches; otherwise the lexer goes back to startPos,
		// leaving both characters unread.
		if (firstChar == '\\' && ! this.isEndOfContent()){
			char secondChar = nextChar();
			if (secondChar == ' ') {
				MandatoryEncodedPairParsedElement result = new MandatoryEncodedPairParsedElement(' ');
				return result;
			} else {
				getLexer().setCurrentPos(startPos);
				return null;
			}
		} else {
			getLexer().setCurrentPos(startPos);
			return null;
		}

	}

	protected PairParsedElement parsePair() {
		int startPos = getCurrentLexerPos();
		if (this.isEndOfContent()) {
			return null;
		}
		char firstChar = this.nextChar();
		// A backslash at the very end does not form a pair and is put back.
		if (firstChar == '\\' &&  ! this.isEndOfContent()) {
			char secondChar = this.nextChar();
			// The second character is checked as an optional escape, then as a mandatory one, then
			// as the first of two hex digits; for example backslash 2C gives a hex pair.
			if (isOptionalEncodedChar(secondChar)){
				OptionalEncodedPairParsedElement oeppE = new OptionalEncodedPairParsedElement(secondChar);
				return oeppE;
			} else if (isMandatoryEscapedChar(secondChar)) {
				MandatoryEncodedPairParsedElement meppE = new MandatoryEncodedPairParsedElement(secondChar);
				return meppE;
			} else if(! this.isEndOfContent()) {
				char thirdChar = nextChar();
				if (isHex(secondChar) && isHex(thirdChar)) {
					return new HexpairPairParsedElement("" + secondChar + thirdChar);
				} else {
					// we already "eat" one char for invalid encoded chars
					this.getLexer().goOneCharBack();
				}
			}
			// Anything else yields an invalid pair of backslash plus one character; a third
			// character already read is put back, so backslash-zz leaves the second z unread.
			return new InvalidEncodedPairParsedElement(secondChar);				
		} else {
			this.getLexer().setCurrentPos(startPos);
			return null;
		}
	}
	
}
