/*
 * Holds the pieces of an unquoted value and normalizes them, decoding each run of adjacent hex
 * pairs together as UTF-8 bytes.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class StringParsedElement extends AbstractParsedContainerElement<ChildOfString> implements AttributeValueContent {

	@Override
	public String getNormalized() {
		StringBuffer normBuffer = new StringBuffer();
		ArrayList<HexpairPairParsedElement> currentHexPairSequence = new ArrayList<>();
		for (ChildOfString child:this.getChildren()) {
			// A piece without a hex pair, or one that is normalized on its own, ends the current
			// run, and the run is decoded first so the output keeps input order.
			if (child.isNormalisedSeperatly() || ! child.hasHexpairPair()) {
				if (currentHexPairSequence.size() > 0) {
					normBuffer.append(normalizeHexPairSequence(currentHexPairSequence));
					currentHexPairSequence = new ArrayList<>();
				}
				normBuffer.append(child.getNormalized());
			} else {
				currentHexPairSequence.add(child.getHexpairPairParsedElement());
			}
		}
		// Flushes a run that reaches the end of the value; an empty run adds the empty string.
		normBuffer.append(normalizeHexPairSequence(currentHexPairSequence));
		return normBuffer.toString();
	}

	private Object normalizeHexPairSequence(
			ArrayList<HexpairPairParsedElement> hexPairSequence) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		for (HexpairPairParsedElement curElement : hexPairSequence) {
			curElement.appendNomalizedUTF8Bytes(bos);
		}
		try {
			// Decoding the whole run at once lets the bytes of one multi-byte character, spread
			// over several pairs, combine into that character.
			return new String(bos.toByteArray(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Internal Error! No UTF-8 support!", e);
		}
		
	}

	
	

}
