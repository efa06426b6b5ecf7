/*
 * Converts between plain text and SGML character references. decodeText scans for '&' ... ';' runs
 * and passes each body to decodeEntity, which chooses numeric parsing or the inherited named
 * lookup. encodeText and removeEncodedCharacters both go through encode, which prefers a named
 * reference from the helper and otherwise falls back to getEncodedCharacter.
 */
package at.gv.cio.stdportal.tools;

public abstract class SGMLTextTool extends EntityReferenceTextToolHelper implements TextTool {
	
	private final static String EMPTY_TEXT = "";
	

	@Override
	public String decodeText(String codedText) {
		if (codedText==null) {
			return EMPTY_TEXT;
		}
		
		StringBuffer plainText = new StringBuffer();
		
		for(int i=0; i < codedText.length(); i++) {
			char curChar = codedText.charAt(i);
			if (curChar=='&') {
				// The search starts after '&'; for "a&amp;b" the entity text is "amp", and setting
				// i to the ';' lets the loop increment resume at 'b'.
				int endOfEntity = codedText.indexOf(';',i+1);
				if (endOfEntity<0)  {
					//an encoded char can only occur with a ; exists 
					//thats why we are done with the decoding.
					plainText.append(codedText.substring(i));
					return plainText.toString();
				} else {
					String entityText = codedText.substring(i+1, endOfEntity).trim();
					i=endOfEntity;
					char decodedChar;
					try {
						decodedChar = decodeEntity(entityText);
						plainText.append(decodedChar);
					} catch(NotDecodableException ne) {
						//an entity that can not be decoded ends the decoding.
						return plainText.toString();
					}
				}				
			} else {
				plainText.append(curChar);
			}		
		}
		return plainText.toString();
	}	

	
	private char decodeEntity(String entityText) throws NotDecodableException {
		// A leading '#' marks a numeric reference, so "#65" and "#x41" both decode to 'A'.
		if (entityText.charAt(0)=='#') {
			return decodeNumericalEntity(entityText);
		} else {
			return decodeNamedEntity(entityText);
		}
	}
	
	protected char decodeNamedEntity(String entityText) throws NotDecodableException {
		char decodedValue = this.decodeEntityReference(entityText);
		if (decodedValue!=(char)-1) {
			return decodedValue;
		}
		throw new NotDecodableException();
	}	

	private char decodeNumericalEntity(String entityText) throws NotDecodableException {
		if (entityText.charAt(0)=='#') {
			char secondChar = entityText.charAt(1);
			if (secondChar=='x' || secondChar=='X') {
				int unicode = Integer.parseInt(entityText.substring(2),16);
				// The cast keeps only the low 16 bits of the parsed value.
				return (char) unicode;
			} else {
				int unicode = Integer.parseInt(entityText.substring(1));
				return (char) unicode;
			}
		}
		throw new NotDecodableException();
		
	}	
	
	public String encodeText(String unencodedText) {
		if (unencodedText==null) {
			return EMPTY_TEXT;
		}
		StringBuffer encodedText = new StringBuffer();
		for(int i=0; i < unencodedText.length(); i++) {
			char curChar = unencodedText.charAt(i);
			encodedText.append(encode(curChar));
		}
		return encodedText.toString();		
	}
	
	/**
	 * Keeps only characters whose encoded form is a single character; anything mapped to a named
	 * or numeric reference is dropped, so with the default fallback "a\tb" becomes "ab".
	 */
	public String removeEncodedCharacters(String stringUnencoded) {
		String stringWithoutEncodedCharacters = "";
		for (char curChar : stringUnencoded.toCharArray()) {
			if (encode(curChar).length() == 1) {
				stringWithoutEncodedCharacters = stringWithoutEncodedCharacters + curChar + "";
			}
		}
		return stringWithoutEncodedCharacters;
	}	
	
	private String encode(char curChar) {
		// Named references from the helper take precedence, and only a null result falls back to
		// getEncodedCharacter.
		String entityRef = encodeCharacterToEntityRef(curChar);		
		if (entityRef!=null) {
			return entityRef;
		} else {
			return getEncodedCharacter(curChar);
		}
	}
	
	
	protected String getEncodedCharacter(char c) {
		//if its a normal ascii char its proper
        if (c >= 32 && c <= 127) {
        	return c+""; 
        }
                
        // encode all non basic latin characters
        // 000-031 - unbricked part of ascii table
        // 160-255 - given iso latin charaters
        // > 255 - unicode chars can be here								
		return  "&#x"+Integer.toHexString(c)+';';
	}	
}
