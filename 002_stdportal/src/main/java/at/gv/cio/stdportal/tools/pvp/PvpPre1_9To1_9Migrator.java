/*
 * Converts versioned PVP attribute sets between the pre-1.9 and 1.9 definitions in both
 * directions. Each direction clones the source's S-profile attributes into a set bound to the
 * target definition and stamps the version attribute. For every chained token it then swaps where
 * organisational-unit values live: upgrade moves ou into gvOuOkz and a saved not18ouFor18 value
 * into ou, and downgrade reverses both. Attribute names are resolved per token through each
 * definition's getSamlAttributeName.
 */
package at.gv.cio.stdportal.tools.pvp;

public class PvpPre1_9To1_9Migrator extends AbstractPvpVersionMigrator<PvpVersionDefinition_Pre1_9, PvpVersionDefinition_1_9> {

	public PvpPre1_9To1_9Migrator(PvpVersionDefinition_Pre1_9 initialPvpVersion, PvpVersionDefinition_1_9 followerPvpVersion, PvpVersionManager versionManager){
		super(initialPvpVersion, followerPvpVersion, versionManager);
	}

	@Override
	public VersionedPvpAttributeSet<PvpVersionDefinition_1_9> upgrade(
			VersionedPvpAttributeSet<PvpVersionDefinition_Pre1_9> originalVpas) {
        // The new set starts from a clone, so attributes that are not moved below are carried over
        // as they are.
        BasicPortalAttributeSet upgradeAtts = originalVpas.getSProfilePvpAttributeSet().clone();

        VersionedPvpAttributeSet<PvpVersionDefinition_1_9> upgradeVpas = new VersionedPvpAttributeSet<PvpVersionDefinition_1_9>(upgradeAtts,
               	getFollowerVersionDefinition());

        // set pvpGvVersion
        upgradeVpas.setSingleValueBySProfileName("urn:oid:1.2.40.0.10.2.1.1.261.10", "1.9");
		int chainedTokenNumber=0;
        // Token indexes are probed from 0 upward, and the loop ends at the first index that is
        // absent. With tokens 0 and 1 present it runs twice and stops at 2, and tokens after a
        // missing index are not visited.
        while (originalVpas.isContainingChainedToken(chainedTokenNumber)) {
            // move ou to gvOuOkz
        	String ouOkzSamlAttributeName_19=getFollowerVersionDefinition().getSamlAttributeName("urn:oid:1.2.40.0.10.2.1.1.153",chainedTokenNumber);
        	String ouSamlAttributeName_Pre19 = getPredecessorVersionDefinition().getSamlAttributeName("urn:oid:2.5.4.11",chainedTokenNumber);
        	String ouOkzValue = originalVpas.getSingleValueBySProfileName(ouSamlAttributeName_Pre19);
        	// A null or empty ou writes nothing, so the gvOuOkz name keeps whatever the clone
        	// holds.
        	if (ouOkzValue != null && ouOkzValue.length()>0){
        		upgradeVpas.setSingleValueBySProfileName(ouOkzSamlAttributeName_19, ouOkzValue);
        	}
            // move not18ouFor18 to ou
        	String not18oufor18SamlAttributeName = getPredecessorVersionDefinition().getSamlAttributeName("http://dalbedor.at/stdportal/names/pvp/not18ouFor18",chainedTokenNumber);
            String savedOuValue = originalVpas.getSingleValueBySProfileName(not18oufor18SamlAttributeName);
            // Unlike the ou check, trim() makes a whitespace-only saved value count as empty. A
            // value of " " is skipped, while "A" is written under the 1.9 ou name.
            if (savedOuValue != null && savedOuValue.trim().length() > 0) {
            	upgradeVpas.setSingleValueBySProfileName(getFollowerVersionDefinition().getSamlAttributeName("urn:oid:2.5.4.11",chainedTokenNumber), savedOuValue);
            }
            
            chainedTokenNumber++;
        }
        // This runs once after all tokens and drops attributes the 1.9 definition does not know.
        upgradeVpas.removeUnknownAttributes();
		return upgradeVpas;
	}

	@Override
	public VersionedPvpAttributeSet<PvpVersionDefinition_Pre1_9> downgrade(
			VersionedPvpAttributeSet<PvpVersionDefinition_1_9> originalVpas) {
		BasicPortalAttributeSet upgradeAtts = originalVpas.getSProfilePvpAttributeSet().clone();

        VersionedPvpAttributeSet<PvpVersionDefinition_Pre1_9> downgradeVpas = new VersionedPvpAttributeSet<PvpVersionDefinition_Pre1_9>(upgradeAtts,
               	getPredecessorVersionDefinition());

        // set pvpGvVersion
        downgradeVpas.setSingleValueBySProfileName("urn:oid:1.2.40.0.10.2.1.1.261.10", "1.8");
		int chainedTokenNumber=0;
        while (originalVpas.isContainingChainedToken(chainedTokenNumber)) {
            // move ou to not18ouFor18
        	String not18ouFor18SamlAttributeName = getPredecessorVersionDefinition().getSamlAttributeName("http://dalbedor.at/stdportal/names/pvp/not18ouFor18", chainedTokenNumber);
        	String ouSamlAttributeName  = getFollowerVersionDefinition().getSamlAttributeName("urn:oid:2.5.4.11", chainedTokenNumber);
        	
        	String ouValue = originalVpas.getSingleValueBySProfileName(ouSamlAttributeName);
        	if (ouValue != null && ouValue.length()>0){
        		downgradeVpas.setSingleValueBySProfileName(not18ouFor18SamlAttributeName, originalVpas.getSingleValueBySProfileName(ouSamlAttributeName));
        	}
            // move gvOuOkz to ou
        	String ouOkzSamlAttributeName = getFollowerVersionDefinition().getSamlAttributeName("urn:oid:1.2.40.0.10.2.1.1.153", chainedTokenNumber);
        	String ouOkzValue = originalVpas.getSingleValueBySProfileName(ouOkzSamlAttributeName);
        	// The 1.9 ou value was already copied to not18ouFor18 above, so writing gvOuOkz under
        	// the pre-1.9 ou name here does not lose it.
        	if (ouOkzValue != null && ouOkzValue.length()>0){
        		downgradeVpas.setSingleValueBySProfileName(getPredecessorVersionDefinition().getSamlAttributeName("urn:oid:2.5.4.11", chainedTokenNumber), ouOkzValue);
        	}
        	
        	// This is called on every pass of the loop. When no chained token 0 exists, it is
        	// never called.
        	downgradeVpas.removeUnknownAttributes();
            chainedTokenNumber++;
        }
        return downgradeVpas;
	}

	
	
		
}
