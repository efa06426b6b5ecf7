/*
 * Links two adjacent PVP versions and moves attribute sets along a chain of such links one step at
 * a time. Creating a migrator registers it as the upgrade migrator of the predecessor version and
 * as the downgrade migrator of the follower, so building one migrator per adjacent pair forms the
 * chain. upgradeTo and downgradeTo apply this link's step, then hand the result to the migrator
 * registered on the version reached, until the target version is reached.
 */
package at.gv.cio.stdportal.tools.pvp;

public abstract class AbstractPvpVersionMigrator<I extends PvpVersionDefinition, F extends PvpVersionDefinition> implements PvpVersionMigrator<I, F> {
   
    private I initialPvpVersion;
    private F followerPvpVersion;
    private PvpVersionManager versionManager;

    /**
     * Neither version may be null, since the setters are called on both before anything else.
     */
    public AbstractPvpVersionMigrator(I initialPvpVersion, F followerPvpVersion, PvpVersionManager versionManager) {
        this.initialPvpVersion = initialPvpVersion;
        this.initialPvpVersion.setUpgradeMigrator(this);
        this.followerPvpVersion = followerPvpVersion;
        this.followerPvpVersion.setDowngradeMigrator(this);
        this.versionManager = versionManager;
    }

    @Override
    public I getPredecessorVersionDefinition() {
        return initialPvpVersion;
    }

    @Override
    public F getFollowerVersionDefinition() {
        return followerPvpVersion;
    }
    
    public PvpVersionManager getVersionManager() {
        return versionManager;
    }
    
    @Override
    public VersionedPvpAttributeSet<? extends PvpVersionDefinition> downgradeTo(VersionedPvpAttributeSet pvpAttributes, PvpVersionDefinition targetVersion) {
        if ((pvpAttributes == null) || (targetVersion == null)) {
            return null;
        }
        if (PvpVersionManager.isSameVersion(pvpAttributes.getPvpVersionDefinition(), targetVersion)) {
            return pvpAttributes;
        }
        VersionedPvpAttributeSet downgradedAttributes = downgrade(pvpAttributes);
        if (PvpVersionManager.isSameVersion(downgradedAttributes.getPvpVersionDefinition(), targetVersion)) {
            return downgradedAttributes;
        }
        if (downgradedAttributes.getPvpVersionDefinition().getDowngradeMigrator() == null) {
            throw new RuntimeException("Internal Error! No Migration Path Found! Unable to migrate from " + pvpAttributes.getPvpVersionDefinition().getVersionName() + " to " + targetVersion.getVersionName());
        }
        return downgradedAttributes.getPvpVersionDefinition().getDowngradeMigrator().downgradeTo(downgradedAttributes, targetVersion);
    }
    
    @Override
    public VersionedPvpAttributeSet<? extends PvpVersionDefinition> upgradeTo(VersionedPvpAttributeSet pvpAttributes, PvpVersionDefinition targetVersion) {
        if ((pvpAttributes == null) || (targetVersion == null)) {
            return null;
        }
        if (PvpVersionManager.isSameVersion(pvpAttributes.getPvpVersionDefinition(), targetVersion)) {
            return pvpAttributes;
        }
        VersionedPvpAttributeSet upgradedAttributes = upgrade(pvpAttributes);
        if (PvpVersionManager.isSameVersion(upgradedAttributes.getPvpVersionDefinition(), targetVersion)) {
            return upgradedAttributes;
        }
        if (upgradedAttributes.getPvpVersionDefinition().getUpgradeMigrator() == null) {
            throw new RuntimeException("Internal Error! No Migration Path Found! Unable to migrate from " + pvpAttributes.getPvpVersionDefinition().getVersionName() + " to " + targetVersion.getVersionName());
        }
        return upgradedAttributes.getPvpVersionDefinition().getUpgradeMigrator().upgradeTo(upgradedAttributes, targetVersion);
    }

}
