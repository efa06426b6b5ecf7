/*
 * Steps through a string with a position cursor: nextChar reads and advances it, goOneCharBack
 * rewinds it, and the parsed and unparsed getters split the content there.
 */
package at.gv.cio.stdportal.utils;

public class Lexer {

	String content;

	int currentPos = 0;

	public Lexer(String content) {
		this.content = content;
	}

	public int getCurrentPos() {
		return currentPos;
	}

	public void setCurrentPos(int currentPos) {
		this.currentPos = currentPos;
	}

	public char nextChar() {
		if (!endOfContent()) {
			char result = this.content.charAt(getCurrentPos());
			currentPos++;
			return result;
		} else {
			throw new RuntimeException("End of content reached!");
		}
	}

	public void goOneCharBack() {
		// Meant only to undo a prior nextChar, since nothing stops the cursor going below zero.
		currentPos--;
	}

	public boolean endOfContent() {
		return getCurrentPos() >= getContent().length();
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getParsedText() {
		if (getContent() == null)
			return null;

		// For content "abc" at position 1 this returns "a", and getUnparsedText returns "bc".
		return getContent().substring(0, getCurrentPos());
	}

	public String getUnparsedText() {
		if (getContent() == null)
			return null;

		return getContent().substring(getCurrentPos());
	}


}
