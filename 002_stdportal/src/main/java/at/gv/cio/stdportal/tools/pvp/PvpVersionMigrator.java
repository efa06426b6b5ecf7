package at.gv.cio.stdportal.tools.pvp;

public interface PvpVersionMigrator<I extends PvpVersionDefinition, F extends PvpVersionDefinition> {

	/**
	 * The *To methods take and return wildcard types, so callers must cast the result to the
	 * target version themselves.
	 */
	public I getPredecessorVersionDefinition();
	
	public F getFollowerVersionDefinition();
	
	/**
	 * Upgrades a the given predessor version to the follwer version
	 * @param originalVpas the predecessor version
	 * @return the follower version
	 */
	public VersionedPvpAttributeSet<F> upgrade(VersionedPvpAttributeSet<I> originalVpas);
	
	/**
	 * Upgrades recursivley from the original / current predecessor version to the targetVersion
	 * @param originalVpas
	 * @param targetVersion
	 * @return
	 */
	public VersionedPvpAttributeSet<? extends PvpVersionDefinition> upgradeTo(VersionedPvpAttributeSet<? extends PvpVersionDefinition> originalVpas, PvpVersionDefinition targetVersion);
		
	/**
	 * Downgrades from the follower version to the associated predecessor version
	 * @param followerVpas
	 * @return
	 */
	public VersionedPvpAttributeSet<I> downgrade(VersionedPvpAttributeSet<F> followerVpas);
	
	/**
	 * Downgrades recursivley from the original/current follower version to the targetVersion
	 * @param originalVpas
	 * @param targetVersion
	 * @return
	 */
	public VersionedPvpAttributeSet<? extends PvpVersionDefinition> downgradeTo(VersionedPvpAttributeSet<? extends PvpVersionDefinition> originalVpas, PvpVersionDefinition targetVersion);
}
