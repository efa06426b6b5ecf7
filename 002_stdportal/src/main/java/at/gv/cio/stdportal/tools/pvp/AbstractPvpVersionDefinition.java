/*
 * Maps PVP attribute names, both HTTP header names and SAML attribute names, to the attribute
 * definitions of one protocol version, including chained-token variants that carry a numeric
 * suffix. A lookup by either name form first checks two caches, then resolves the plain name
 * against the definitions, and failing that strips the suffix, resolves the base name and parses
 * the token number. Each resolved instance is stored in both caches under its own header and SAML
 * names, so a later lookup by the other name form is served directly. The class also tests whether
 * an attribute set carries this version and holds the migrators that link it to neighbouring
 * versions.
 */
package at.gv.cio.stdportal.tools.pvp;

import at.gv.cio.stdportal.tools.StringTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractPvpVersionDefinition extends AbstractPortalAttributeSetDefinition implements PvpVersionDefinition {

    /**
     * Cache keyed by SAML attribute name, filled together with the header cache by both lookup
     * methods and only for successful lookups, so unknown names are resolved again on each call.
     */
    private Map<String, PortalAttributeDefinitionInstance> samlAttributeName2PortalAttributeDefinitionInstance = new HashMap<String, PortalAttributeDefinitionInstance>();
    private Map<String, PortalAttributeDefinitionInstance> httpHeaderName2PortalAttributeDefinitionInstance = new HashMap<String, PortalAttributeDefinitionInstance>();
    /**
     * Set through setUpgradeMigrator and setDowngradeMigrator; null means no neighbouring version
     * in that direction, which ends a migration chain.
     */
    PvpVersionMigrator<? extends PvpVersionDefinition, ? extends PvpVersionDefinition> updateMigrator;
    PvpVersionMigrator<? extends PvpVersionDefinition, ? extends PvpVersionDefinition> downgradeMigrator;

    @Override
    public abstract List<PortalAttributeDefinition> getPortalAttributeDefinitions();
    
    @Override
    public abstract String getVersionMatchRegExp();
    
    /**
     * Returns null for null or names shorter than three characters; otherwise, e.g., "ABC-07"
     * gives "ABC", the base name tried when the full name has no definition of its own.
     */
    public String getBasicHttpHeaderNameCandidate(String httpHeaderName) {
        // Get Header Name Candidate by cutting off the last three characters (chained token suffix)
        if ((httpHeaderName != null) && (httpHeaderName.length() >= 3)) {
            return httpHeaderName.substring(0, httpHeaderName.length() - 3);
        }
        return null;
    }
    
    /**
     * Example: "name.3" gives "name"; null is returned for null, for a name without a dot and for
     * a name whose only dot is at the start.
     */
    public String getBasicSamlAttributeNameCandidate(String samlAttributeName) {
        if (samlAttributeName == null) {
            return null;
        }
        int idxLastDot = samlAttributeName.lastIndexOf('.');
        if (idxLastDot <= 0) {
            return null;
        }
        return samlAttributeName.substring(0, idxLastDot);
    }
    
    /**
     * Rejects token numbers above getMaxChainedTokenNr with an unchecked RuntimeException, which
     * propagates out of header lookups; a name without a numeric suffix yields 0 and passes.
     */
    public int getChainedTokenNumberByHttpHeaderName(String httpHeaderName) {
        int candidate = primGetChainedTokenNumberByHttpHeaderName(httpHeaderName);
        if (candidate > getMaxChainedTokenNr()) {
            throw new RuntimeException("Illegal PVP Header Name (" + httpHeaderName + ")! " +
                    " Maximum Chained Token Number Exceeded! Maximum chained token number currently supported is " + getMaxChainedTokenNr());
        }
        return candidate;
    }
    
    protected int primGetChainedTokenNumberByHttpHeaderName(String httpHeaderName) {
        // Get Chained Token number from the last two characters
        // If no Chained Token number exists return 0
        if ((httpHeaderName == null) || (httpHeaderName.length() < 2)) {
            return 0;
        }
        // Example: "ABC-07" gives "07", parsed as 7; "ABC-XY" fails to parse and gives 0.
        String chainedTokenNumberString = httpHeaderName.substring(httpHeaderName.length()-2);
        try {
            return Integer.parseInt(chainedTokenNumberString);
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }
    
    /**
     * A cache hit returns the shared instance; on a miss the resolved instance is cached under
     * both of its names, so a later SAML lookup for the same attribute is served from the cache.
     */
    @Override
    public PortalAttributeDefinitionInstance getPortalAttributeDefinitionInstanceByHttpHeaderName(String httpHeaderName) {
        PortalAttributeDefinitionInstance rV = httpHeaderName2PortalAttributeDefinitionInstance.get(httpHeaderName);
        if (rV != null) {
            return rV;
        }
        rV = primGetPortalAttributeDefinitionInstanceByHttpHeaderName(httpHeaderName);
        if (rV != null) {
            httpHeaderName2PortalAttributeDefinitionInstance.put(rV.getHttpHeaderName(), rV);
            samlAttributeName2PortalAttributeDefinitionInstance.put(rV.getSamlAttributeName(), rV);
        }
        return rV;
    }
    
    @Override
    public PortalAttributeDefinitionInstance getPortalAttributeDefinitionInstance(PortalAttributeDefinition portalAttributeDefinition, int chainedTokenNumber) {
        // Builds the SAML name, e.g. the base name plus ".3" for token 3, and resolves it through
        // the SAML lookup so the result is cached like any other lookup.
        return getPortalAttributeDefinitionInstanceBySamlAttributeName(getSamlAttributeName(portalAttributeDefinition, chainedTokenNumber));
    }
    
    private PortalAttributeDefinitionInstance primGetPortalAttributeDefinitionInstanceByHttpHeaderName(String httpHeaderName) {
        // Try to get Portal Attribute Definition by the name of the Header Name 
        PortalAttributeDefinition pad = getDefinitionByHttpHeaderName(httpHeaderName);
        if (pad != null) {
            return new PortalAttributeDefinitionInstance(this, pad, 0);
        }
        // If we did not get an Attribute Definition the Header Name contains a Chained Token number
        String basicHttpHeaderName = getBasicHttpHeaderNameCandidate(httpHeaderName);
        if (basicHttpHeaderName != null) {
            pad = getDefinitionByHttpHeaderName(basicHttpHeaderName);
            if (pad != null) {
                // Throws when the suffix exceeds the maximum token number, unlike the SAML path,
                // which returns null in that case.
                int chainedTokenNumber = getChainedTokenNumberByHttpHeaderName(httpHeaderName);
                return new PortalAttributeDefinitionInstance(this, pad, chainedTokenNumber);
            }
        }
        return null;
    }
    
    /**
     * Same two caches and the same filling on a miss as the header lookup, so either lookup primes
     * the other.
     */
    @Override
    public PortalAttributeDefinitionInstance getPortalAttributeDefinitionInstanceBySamlAttributeName(String samlAttributeName) {
        PortalAttributeDefinitionInstance rV = samlAttributeName2PortalAttributeDefinitionInstance.get(samlAttributeName);
        if (rV != null) {
            return rV;
        }
        rV = primGetPortalAttributeDefinitionInstanceBySamlAttributeName(samlAttributeName);
        if (rV != null) {
            httpHeaderName2PortalAttributeDefinitionInstance.put(rV.getHttpHeaderName(), rV);
            samlAttributeName2PortalAttributeDefinitionInstance.put(rV.getSamlAttributeName(), rV);
        }
        return rV;
    }
    
    private PortalAttributeDefinitionInstance primGetPortalAttributeDefinitionInstanceBySamlAttributeName(String samlAttributeName) {
        // Try to get Portal Attribute Definition by the SAML Attribute Name 
        PortalAttributeDefinition pad = getDefinitionBySamlAttributeName(samlAttributeName);
        if (pad != null) {
            return new PortalAttributeDefinitionInstance(this, pad, 0);
        }
        // If we did not get an Attribute Definition the SAML Attribute Name contains a Chained Token number
        String basicSamlAttributeName = getBasicSamlAttributeNameCandidate(samlAttributeName);
        if (samlAttributeName != null) {
            pad = getDefinitionBySamlAttributeName(basicSamlAttributeName);
            if (pad != null) {
                int chainedTokenNumber = 0;
                try {
                    // An out-of-range token number makes this lookup yield null instead of
                    // throwing.
                    chainedTokenNumber = getChainedTokenNumberBySamlAttributeName(samlAttributeName);
                } catch (MaxChainedTokenNumberExceeded e) {
                    return null;
                }
                return new PortalAttributeDefinitionInstance(this, pad, chainedTokenNumber);
            }
        }
        return null;
    }
    
    /**
     * Example: "name.12" yields 12; "name" and ".x" yield 0, as does a non-numeric part after the
     * dot such as "a.b"; only values above getMaxChainedTokenNr raise the checked exception.
     */
    public int getChainedTokenNumberBySamlAttributeName(String samlAttributeName) throws MaxChainedTokenNumberExceeded {
        // Get Chained Token number from the part after the last dot
        // If no Chained Token number exists return 0
        if (samlAttributeName == null) {
            return 0;
        }
        int idxDot = samlAttributeName.lastIndexOf('.');
        if ((idxDot <= 0) || (idxDot == samlAttributeName.length())) {
            return 0;
        }
        String chainedTokenNumberString = samlAttributeName.substring(idxDot +1);
        try {
            int candidate = Integer.parseInt(chainedTokenNumberString);
            if (candidate > getMaxChainedTokenNr()) {
                throw new MaxChainedTokenNumberExceeded("Illegal PVP Header Name (" + samlAttributeName + ")! " +
                        " Maximum Chained Token Number Exceeded! Maximum chained token number currently supported is " + getMaxChainedTokenNr());
            }
            return candidate;
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }
    
    @Override
    public PvpVersionMigrator<? extends PvpVersionDefinition, ? extends PvpVersionDefinition> getDowngradeMigrator() {
        return downgradeMigrator;
    }

    @Override
    public void setDowngradeMigrator(PvpVersionMigrator<? extends PvpVersionDefinition, ? extends PvpVersionDefinition> downgradeMigrator) {
        this.downgradeMigrator = downgradeMigrator;
    } 

    @Override
    public PvpVersionMigrator<? extends PvpVersionDefinition, ? extends PvpVersionDefinition> getUpgradeMigrator() {
        return updateMigrator;
    }

    @Override
    public void setUpgradeMigrator(PvpVersionMigrator<? extends PvpVersionDefinition, ? extends PvpVersionDefinition> updateMigrator) {
        this.updateMigrator = updateMigrator;
    } 
    
    @Override
    public boolean isVersionMatch(BasicPortalAttributeSet pvpAttributeSet) {
        // The version attribute is read under its SAML name when the set uses SPROFILE naming and
        // under its header name otherwise, so the key matches how the set stores its attributes.
        List<String> versionValue = pvpAttributeSet.get(pvpAttributeSet.getPvpAttributeNameFormat() == BasicPortalAttributeSet.PvpAttributeNameFormat.SPROFILE ?
                                                        getVersionAttributeDefinition().getSamlAttributeName() : getVersionAttributeDefinition().getHttpHeaderName());
        // An absent or empty version means no match rather than an error; several values are
        // treated as malformed input and rejected with a RuntimeException.
        if ((versionValue == null) || (versionValue.isEmpty())) {
            return false;
        }
        if (versionValue.size() > 1) {
            throw new RuntimeException("More than one Version Header Value found! (" + StringTools.toString(versionValue) + ")");
        }
        return this.isVersion(versionValue.get(0));
    }
    
    @Override
    public boolean isVersion(String version) {
        if (version == null) {
            return false;
        }
        // String.matches requires the whole version string to match the pattern, not just a part
        // of it.
        return version.matches(getVersionMatchRegExp());
    }
    
    @Override
    public String getSamlAttributeName(String basicSamlAttributeName, int chainedTokenNumber) {
        // Example: base "name" with token 3 gives "name.3"; the number is not zero-padded here,
        // unlike in the friendly name.
        return (chainedTokenNumber == 0) ? basicSamlAttributeName : (basicSamlAttributeName + "." + Integer.toString(chainedTokenNumber));
    }
    
    @Override
    public String getSamlAttributeName(PortalAttributeDefinition portalAttributeDefinition, int chainedTokenNumber) {
    	if (chainedTokenNumber == 0) {
    		return portalAttributeDefinition.getSamlAttributeName();
    	} else {
    		return getSamlAttributeName(portalAttributeDefinition.getSamlAttributeName(), chainedTokenNumber);
    	}
    }
    
    @Override
    public String getFriendlyName(PortalAttributeDefinition portalAttributeDefinition, int chainedTokenNumber) {
        if (chainedTokenNumber == 0) {
            return portalAttributeDefinition.getFriendlyName();
        } else {
            // Example: token 3 appends "-03" to the friendly name, token 12 appends "-12".
            return portalAttributeDefinition.getFriendlyName() + "-" + toChainedTokenNumberString(chainedTokenNumber);
        }
    }
    
    /**
     * Zero or negative yields "" so no suffix appears; 1 to 9 are padded to two digits, e.g. 5
     * becomes "05"; larger values use plain decimal, e.g. 12 stays "12".
     */
    public String toChainedTokenNumberString(int chainedTokenNumber) {
        // Add leading zero if nr is <= 9
        if (chainedTokenNumber <= 0) {
            return "";
        } else if (chainedTokenNumber < 10) {
            return "0" + (char)(48 + chainedTokenNumber);
        } else {
            return Integer.toString(chainedTokenNumber);
        }
    }

}
