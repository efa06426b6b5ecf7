/*
 * Stacks on a parent set and has no attributes of its own, returning the parent's versioned set.
 * Its chained token number is the parent's plus one, so one link on a CurrentPvpAttributeSet
 * (number 0) gives 1, and two links give 2.
 */
package at.gv.cio.stdportal.tools.pvp;

public class ChainedCurrentPvpAttributeSet extends AbstractCurrentPvpAttributeSet {

	private AbstractCurrentPvpAttributeSet parentCurrentPvpAttributeSet;

	public ChainedCurrentPvpAttributeSet(AbstractCurrentPvpAttributeSet parentCurrentPvpAttributeSet) {
		this.parentCurrentPvpAttributeSet = parentCurrentPvpAttributeSet;
	}

	public VersionedPvpAttributeSet<PvpVersionDefinition_2_1> getVersionedPvpAttributeSet() {
		return getParentCurrentPvpAttributeSet().getVersionedPvpAttributeSet();
	}

	public int getChainedTokenNumber() {
		return getParentCurrentPvpAttributeSet().getChainedTokenNumber() + 1;
	}

	public AbstractCurrentPvpAttributeSet getParentCurrentPvpAttributeSet() {
		return parentCurrentPvpAttributeSet;
	}

}
