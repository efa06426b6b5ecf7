/*
 * Passes original text, normalized text and appending straight to one child element. setOnlyChild
 * must be called before any of them, because with a null child each call throws
 * NullPointerException.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public class AbstractOnlyChildParsedElement <C extends DnParserParsedElement> extends AbstractParsedElement {
	
	private C onlyChild;

	public String getOriginal() {
		return getOnlyChild().getOriginal();
	}

	public String getNormalized() {
		return getOnlyChild().getNormalized();
	}

	public void appendNormalizedTo(StringBuilder aStringBuilder) {
		getOnlyChild().appendNormalizedTo(aStringBuilder);
	}
	
	public C getOnlyChild() {
		return onlyChild;
	}

	public void setOnlyChild(C onlyChild) {
		this.onlyChild = onlyChild;
	}

}
