/*
 * Converts a PVP attribute set between the version 1.9 and 2.1 definitions, in both directions.
 * Each direction wraps the S-profile attribute set in a VersionedPvpAttributeSet for the target
 * version, drops attributes the target does not know, and sets the version attribute. It then
 * visits chained tokens 0, 1, 2 and onward for as long as the original set contains them. For each
 * token it rewrites bPK lists between the prefixed 1.9 form and the plain 2.1 form, and maps
 * between the single cn value and the separate given-name and principal-name values.
 */
package at.gv.cio.stdportal.tools.pvp;

import at.gv.cio.stdportal.tools.StringTools;

import java.util.ArrayList;
import java.util.List;

public class Pvp1_xTo2_1Migrator extends AbstractPvpVersionMigrator<PvpVersionDefinition_1_9, PvpVersionDefinition_2_1> {

    public Pvp1_xTo2_1Migrator(PvpVersionDefinition_1_9 initialVersion, PvpVersionDefinition_2_1 followerVersion, PvpVersionManager versionManager) {
        super(initialVersion, followerVersion, versionManager);
    }

    @Override
    public VersionedPvpAttributeSet<PvpVersionDefinition_2_1> upgrade(VersionedPvpAttributeSet<PvpVersionDefinition_1_9> originalVpas) {
        BasicPortalAttributeSet upgradeAtts = originalVpas.getSProfilePvpAttributeSet();
        VersionedPvpAttributeSet<PvpVersionDefinition_2_1> upgradeVpas = new VersionedPvpAttributeSet<PvpVersionDefinition_2_1>(upgradeAtts,
        	getFollowerVersionDefinition());

        // remove Attributes from the Follower-Version which are not used/supported
        upgradeVpas.removeUnknownAttributes();

        // set pvpGvVersion
        upgradeVpas.setSingleValueBySProfileName("urn:oid:1.2.40.0.10.2.1.1.261.10", "2.1");
        //now lets upgrade bPKs (convert them to pvp2.1 format)
	int chainedTokenNr=0;
        // The loop stops at the first token number the original set lacks, so a gap in the
        // numbering ends the conversion.
        while (originalVpas.isContainingChainedToken(chainedTokenNr)) {

            // convert bPKs to new pvpGvBPKListFormat: bPK1;bPK2;...
	    String bPKSamlAttributeName = getFollowerVersionDefinition().getSamlAttributeName("urn:oid:1.2.40.0.10.2.1.1.149", chainedTokenNr);

            List<String> bPKs = upgradeVpas.getValuesBySProfileName(bPKSamlAttributeName);

            // Only lists with at least one entry are rewritten; empty entries inside them are
            // dropped by upgradeBPKs.
            if (bPKs != null && bPKs.size() > 0) {
                upgradeVpas.setValueBySProfileName(bPKSamlAttributeName, upgradeBPKs(bPKs));
            }
            
            // the single pre2.1 cn-Attribute contains givenname and principalname in a concatenated form.
            // It is split at the last blank into gvGivenName and gvPrincipalName if:
            // a) it is a citizen-request (gvGid exists) AND
            // b) gvPrincipalName is not already set
            
            String gvGidSamlAttributeName = getFollowerVersionDefinition().getSamlAttributeName("urn:oid:1.2.40.0.10.2.1.1.1", chainedTokenNr);
            // A missing gvGid in the original set marks a system request, whose cn is kept whole.
            boolean isSystemRequest = originalVpas.getSingleValueBySProfileName(gvGidSamlAttributeName) == null;

            String cnSamlAttributeName = getPredecessorVersionDefinition().getSamlAttributeName("urn:oid:2.5.4.3", chainedTokenNr);
            String principalNameSamlAttributeName = getFollowerVersionDefinition().getSamlAttributeName("urn:oid:1.2.40.0.10.2.1.1.261.20", chainedTokenNr);
            String givenNameSamlAttributeName = getFollowerVersionDefinition().getSamlAttributeName("urn:oid:2.5.4.42", chainedTokenNr);
            
            String commonName = originalVpas.getSingleValueBySProfileName(cnSamlAttributeName);
            if (commonName != null) {
                // Example: cn "A B C" splits at the last blank into given name "A B" and principal
                // name "C". An already present principal name prevents the split entirely.
                int splitPoint = commonName.lastIndexOf(' ');
                if (splitPoint!=-1 && !isSystemRequest) {
                    String alreadySetPrincipalName=upgradeVpas.getSingleValueBySProfileName(principalNameSamlAttributeName);
                    if (alreadySetPrincipalName == null) {
                        String givenName = commonName.substring(0, splitPoint).trim();
                        String principalName = commonName.substring(splitPoint + 1).trim();
                        upgradeVpas.setSingleValueBySProfileName(givenNameSamlAttributeName, givenName);
                        upgradeVpas.setSingleValueBySProfileName(principalNameSamlAttributeName, principalName);
                    }
                } else {
                        //if no splitPoint was found or it is a system-request, set it as principalName
                        upgradeVpas.setSingleValueBySProfileName(principalNameSamlAttributeName, commonName);
                }
            }
	    chainedTokenNr++;
        }
        return upgradeVpas;
    }

    /**
     * Skips entries that StringTools.isEmpty reports as empty and converts the rest, so the result
     * can be shorter than the input.
     */
    protected List<String> upgradeBPKs(List<String> v1_9_bPKs) {
        List<String> rV = new ArrayList<String>(v1_9_bPKs.size());
        for (String curBPK : v1_9_bPKs) {
        	if (!StringTools.isEmpty(curBPK))
                rV.add(upgradeBPKList(curBPK));
        }
        return rV;
    }
    
    /**
     * Strips a case-insensitive "bpk:" prefix from each semicolon-separated part, so "bPK:X;bPK:Y"
     * becomes "X;Y". A part without the prefix is replaced by a marker string built from the
     * input, so that no information is lost.
     */
    protected String upgradeBPKList(String v1_9_bPK){
        // split drops trailing empty strings, so "bPK:X;" yields a single part.
        String []  bpks = v1_9_bPK.split(";");
        StringBuilder builder = new StringBuilder();
        for (int i=0; i< bpks.length; i++){
        	String curBpk = bpks[i];
        	if (i>0){
        		builder.append(";");
        	}
        	if (curBpk.length()>=4 && curBpk.substring(0,4).equalsIgnoreCase("bpk:")){
        		builder.append(curBpk.substring(4));
        	} else {
                // in case we have an BPK which is not conform to the old specification
                // we just store it back in order not to forfeit information
                builder.append("UnableToConvertBPKFromPvp1_9_" + v1_9_bPK);
        	}
        }
        return builder.toString();
    }

    protected List<String> downgradeBPKs(List<String> v2_bPKs) {
        List<String> rV = new ArrayList<String>(v2_bPKs.size());
        for (String curBPK : v2_bPKs) {
        	if (!StringTools.isEmpty(curBPK))
                rV.add(downgradeBpk(curBPK));
        }
        return rV;
    }
    
    /**
     * Reverses upgradeBPKList for well-formed input: "X;Y" becomes "bPK:X;bPK:Y". Every part is
     * prefixed, even one that already carries a prefix.
     */
    protected String downgradeBpk(String v2_bPK){
    	StringBuilder builder = new StringBuilder();
    	String [] bpks = v2_bPK.split(";");
    	for (int i=0; i< bpks.length; i++){
    		String curBpk = bpks[i];
    		if (i>0){
    			builder.append(";");
    		}
    		builder.append("bPK:" + curBpk);
    	}
    	return builder.toString();
    }
    
    @Override
    public VersionedPvpAttributeSet<PvpVersionDefinition_1_9> downgrade(VersionedPvpAttributeSet<PvpVersionDefinition_2_1> originalVpas) {
        // Works on a clone, so that removing unknown attributes and rewriting values do not alter
        // the set read from originalVpas in the loop below.
        BasicPortalAttributeSet upgradeAtts = originalVpas.getSProfilePvpAttributeSet().clone();

        VersionedPvpAttributeSet<PvpVersionDefinition_1_9> downgradeVpas = new VersionedPvpAttributeSet<PvpVersionDefinition_1_9>(upgradeAtts,
        	getPredecessorVersionDefinition());

        // remove Attributes which are not used/supported by the Predecessor-Version
        downgradeVpas.removeUnknownAttributes();

        // set pvpGvVersion
        downgradeVpas.setSingleValueBySProfileName("urn:oid:1.2.40.0.10.2.1.1.261.10", "1.9");
        //now lets downgrade bPKs (convert them to pvp1.9 format)
        int chainedTokenNumber=0;
        while (originalVpas.isContainingChainedToken(chainedTokenNumber)) {

            // convert bPKs to old prefixed format: bPK:bPK1;bPK:bPK2;...
            String bPKSamlAttributeName = getPredecessorVersionDefinition().getSamlAttributeName("urn:oid:1.2.40.0.10.2.1.1.149",chainedTokenNumber);
            List<String> bPKs = downgradeVpas.getValuesBySProfileName(bPKSamlAttributeName);
            if (bPKs != null && bPKs.size() > 0) {
                downgradeVpas.setValueBySProfileName(bPKSamlAttributeName, downgradeBPKs(bPKs));
            }

            // generate a single cn-Attribute which contains givenname and principalname 
            // in a concatenated form 
            // cn = gvGivenName + " " + gvPrincipalName   
            // for system-requests (no gvGid) or an empty gvGivenName, cn = gvPrincipalName
            String cnSamlAttributeName = getPredecessorVersionDefinition().getSamlAttributeName("urn:oid:2.5.4.3", chainedTokenNumber);
            String principalNameSamlAttributeName = getFollowerVersionDefinition().getSamlAttributeName("urn:oid:1.2.40.0.10.2.1.1.261.20",chainedTokenNumber);
            String givenNameSamlAttributeName = getFollowerVersionDefinition().getSamlAttributeName("urn:oid:2.5.4.42", chainedTokenNumber);
            String gvGidSamlAttributeName = getFollowerVersionDefinition().getSamlAttributeName("urn:oid:1.2.40.0.10.2.1.1.1", chainedTokenNumber);
            
            // gvGid, the given name and the principal name are all read from originalVpas, using
            // the 2.1 attribute names.
            boolean isSystemRequest = originalVpas.getSingleValueBySProfileName(gvGidSamlAttributeName) == null;
            
            String curGivenName=originalVpas.getSingleValueBySProfileName(givenNameSamlAttributeName);
            String commonName;
            // Example: given name "A B" and principal name "C" give cn "A B C". For a system
            // request, or when the given name is empty, cn is just the principal name.
            if (!isSystemRequest && !StringTools.isEmpty(curGivenName)) {
                commonName = originalVpas.getSingleValueBySProfileName(givenNameSamlAttributeName) + " " + originalVpas.getSingleValueBySProfileName(principalNameSamlAttributeName);
            } else {
                commonName = originalVpas.getSingleValueBySProfileName(principalNameSamlAttributeName);
            }
            downgradeVpas.setSingleValueBySProfileName(cnSamlAttributeName, commonName);
            chainedTokenNumber++;
        }
        return downgradeVpas;
    }
    
    /**
     * Reads the domain value from the version manager's common configuration on every call.
     */
    public String getGvOuDomainValue() {
        return getVersionManager().getCommonConfig().getGvOuDomainValue();
    }

}
