/*
 * Wraps one child and records the start position given at construction. It can report whether that
 * child is a HexpairPairParsedElement.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public abstract class AbstractStringElementParsedElement<C extends DnParserParsedElement> extends AbstractOnlyChildParsedElement<C> implements ChildOfString {

	private int startPos;

	public AbstractStringElementParsedElement(int startPos) {
		super();
		this.startPos = startPos;
	}

	@Override
	public int getStartPos() {
		return startPos;
	}

	/**
	 * instanceof is false for null, so an unset child counts as having no hexpair pair.
	 */
	@Override
	public boolean hasHexpairPair() {
		return (getOnlyChild() instanceof HexpairPairParsedElement);
	}
	
	@Override
	public HexpairPairParsedElement getHexpairPairParsedElement() {
		// Returns null rather than throwing when the child is absent or of another type.
		if (!hasHexpairPair()) {
			return null;
		}
		return (HexpairPairParsedElement) getOnlyChild();
	}
}
