package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * A string element at the margin (lead or tail) of a string.
 * 
 * A hex encoded SPACE (\20) at the margin is normalized as escaped SPACE.
 * 
 */
public class AbstractStringMarginElementParsedElement<C extends DnParserParsedElement> extends AbstractStringElementParsedElement<C> {

	public AbstractStringMarginElementParsedElement(int startPos) {
		super(startPos);
	}

	@Override
	public boolean isNormalisedSeperatly() {
		// Only a margin hex pair of value 0x20 is normalized here, to the escaped space "\ ";
		// every other element keeps the inherited normalization.
		return isHexEncodedSpace();
	}

	@Override
	public String getNormalized() {
		if (isHexEncodedSpace()) {
			return "\\ ";
		}
		return super.getNormalized();
	}

	@Override
	public void appendNormalizedTo(StringBuilder aStringBuilder) {
		if (isHexEncodedSpace()) {
			aStringBuilder.append("\\ ");
		} else {
			super.appendNormalizedTo(aStringBuilder);
		}
	}
	
	protected boolean isHexEncodedSpace() {
		return hasHexpairPair() && getHexpairPairParsedElement().getHexpairValue()== 0x20;
	}

}
