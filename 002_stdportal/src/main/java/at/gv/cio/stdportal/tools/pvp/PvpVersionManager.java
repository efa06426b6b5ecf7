package at.gv.cio.stdportal.tools.pvp;

import at.gv.cio.stdportal.attribute.definition.config.AdditionalAttributeDefinitionConfig;
import at.gv.cio.stdportal.attribute.definition.config.AdditionalAttributeDefinitionConfigSet;
import at.gv.cio.stdportal.common.CommonConfig;
import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.http.proxy.HttpHeader;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenHandler;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;
import at.gv.cio.stdportal.tools.pvpToken.http.HttpHeaderListPvpTokenHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * This class manages and owns all PvpVersion Hierarchy and migrator-logic definitions.<br/>
 * 
 */
public class PvpVersionManager {

	private PvpVersionDefinition_Pre1_9 pvpVersionDefinition_Pre1_9;
	private PvpVersionDefinition_1_9 pvpVersionDefinition_1_9;
	private PvpVersionDefinition_2_1 pvpVersionDefinition_2_1;
	
	private CommonContext commonContext;
	
	private AdditionalPortalAttributeSetDefinition additonalPortalAttributeSetDefinitions;
	
	public PvpVersionManager(CommonContext context) {
		commonContext = context;
		init();
	}
	
	private void init() {
		// create Version definitions and chain their version-migrators
		this.pvpVersionDefinition_Pre1_9 = new PvpVersionDefinition_Pre1_9();
		this.pvpVersionDefinition_1_9 = new PvpVersionDefinition_1_9();
		this.pvpVersionDefinition_2_1 = new PvpVersionDefinition_2_1();
		new PvpPre1_9To1_9Migrator(pvpVersionDefinition_Pre1_9, pvpVersionDefinition_1_9, this);
		new Pvp1_xTo2_1Migrator(pvpVersionDefinition_1_9, pvpVersionDefinition_2_1, this);
		
		initAdditionalAttributeSetDefinitions();
	}
	
	
	protected void initAdditionalAttributeSetDefinitions() {
		List<PortalAttributeDefinition> portalAttributeDefinitionList = new ArrayList<PortalAttributeDefinition>();
		if (getAdditionalAttributeDefinitionConfig() != null) {
			List<AdditionalAttributeDefinitionConfigSet> lAttrDefConfigSet = getAdditionalAttributeDefinitionConfig().getAttrDefConfigSets();
			if (lAttrDefConfigSet != null) {
				for (AdditionalAttributeDefinitionConfigSet additonalAttrDefConfigSet : lAttrDefConfigSet) {
					PortalAttributeDefinition def = new PortalAttributeDefinition(
							additonalAttrDefConfigSet.getSamlAttributeName(), 
							additonalAttrDefConfigSet.getSamlNameFormat(), 
							additonalAttrDefConfigSet.getHttpHeaderName(), 
							additonalAttrDefConfigSet.getFriendlyName() 
					); 
					portalAttributeDefinitionList.add(def);
				}
			}
		}
		this.additonalPortalAttributeSetDefinitions = new AdditionalPortalAttributeSetDefinition(Collections.unmodifiableList(portalAttributeDefinitionList));		
	}
	
	/**
	 * Creates a new Instance of the current Pvp Attribute Set; 
	 * 
	 * @return
	 */
	public CurrentPvpAttributeSet createNewCurrentPvpAttributeSet() {
		return new CurrentPvpAttributeSet(new VersionedPvpAttributeSet<PvpVersionDefinition_2_1>(new BasicPortalAttributeSet(), getPvpVersionDefinition_2_1()));
	}
	
	/**
	 * Builds a empty Versioned Attribute Set if the specified attribute-set does not contain a valid Version-Key.
	 * Otherwise the currently matching / identifyed Versioned Portal Attribute Set is returned
	 * 
	 * @return
	 */
	public VersionedPvpAttributeSet<? extends PvpVersionDefinition> toVersionedPvpAttributeSet(BasicPortalAttributeSet bpas) {
		VersionedPvpAttributeSet<? extends PvpVersionDefinition> rV = identifyVersion(bpas);
		if (rV == null) {
			rV = new VersionedPvpAttributeSet<PvpVersionDefinition> (
					new BasicPortalAttributeSet(), 
					getCurrentVersionDefinition());
		}
		return rV;
	}
	
	/**
	 * Identify the given {@link BasicPortalAttributeSet} to fit to a certain PVP Version. 
	 * Based on the given PvpVersionManager specification an identification on wether the set a 
	 * PVP Version >= 2.0, PVP 1.9, PVP 1.8A or even below is created. 
	 * If any identification fails, <code>null</code> is returned
	 * 
	 * @return
	 */
	public VersionedPvpAttributeSet<? extends PvpVersionDefinition> identifyVersion(BasicPortalAttributeSet bpas) {		
		return identifyVersion(bpas, getInitialVersionDefinition());		
	}
	
	
	/**
	 * Identifies the matching (PVP) Version Definition of the given Portal Attribute Set
	 * 
	 * @param pas the given portal attribute set
	 * @param minVersion the initial position from which to start the searching for the matching version
	 * @return
	 */
	protected VersionedPvpAttributeSet<? extends PvpVersionDefinition> identifyVersion(BasicPortalAttributeSet pas, PvpVersionDefinition minVersion) {		
		if (minVersion.isVersionMatch(pas)) {
			return new VersionedPvpAttributeSet<PvpVersionDefinition>(pas, minVersion);
		} else {
			if (minVersion.getUpgradeMigrator() == null) {
				// check if version holds chained tokens 
				// if yes its need to be treated as the latest version!!!
				return identifyVersionByChainedTokenAttributes(pas, minVersion);
			} else {
				return identifyVersion(pas, minVersion.getUpgradeMigrator().getFollowerVersionDefinition());
			}
		}
	}
	
	
	/**
	 * Identify the Vpas based on the Attribute name of the maximum version definition and 
	 * or the main chained token wether a PVP version is present or not
	 * 
	 * @param bpas
	 * @param maxVersion
	 * @return
	 */
	protected VersionedPvpAttributeSet<? extends PvpVersionDefinition> identifyVersionByChainedTokenAttributes(
			BasicPortalAttributeSet bpas, PvpVersionDefinition maxVersion) {	  
		// check for existence of main chained attributes
        for (PortalAttributeDefinition paDefinition : maxVersion.getMainChainedTokenAttributeDefinitions()) {
        	// if any of the chained tokens is found... consider it to be a valid portal attribute set
        	List<String> values = bpas.getBy(maxVersion.getPortalAttributeDefinitionInstance(paDefinition, 1));
        	if (values != null && values.size() > 0 && values.get(0) != null && values.get(0).length() > 0) {
        		return new VersionedPvpAttributeSet<PvpVersionDefinition>(bpas, maxVersion);
        	}
        }
        if (maxVersion.getDowngradeMigrator() == null) {
        	return null;
        } else {
        	return identifyVersionByChainedTokenAttributes(bpas, maxVersion.getDowngradeMigrator().getPredecessorVersionDefinition());
        }
	}
	
	public PvpVersionDefinition getInitialVersionDefinition() {
		return getPvpVersionDefinition_Pre1_9();
	}
	
	public PvpVersionDefinition_Pre1_9 getPvpVersionDefinition_Pre1_9() {
		return pvpVersionDefinition_Pre1_9;
	}
	
	public PvpVersionDefinition_1_9 getPvpVersionDefinition_1_9() {
		return pvpVersionDefinition_1_9;
	}
	
	public PvpVersionDefinition_2_1 getPvpVersionDefinition_2_1() {
		return pvpVersionDefinition_2_1;
	}
	
	/**
	 * finds starting from the initial definition - starting at minimum version number - 
	 * and moves up the version-definition chain to unfold the definition of the wanted PVP Version
	 * 
	 * @param version the pvp-version
	 * @return
	 */
	public PvpVersionDefinition getVersionDefinitionByName(String version) {
		return getVersionDefinitionByName(getInitialVersionDefinition(), version);
	}
	
	/**
	 * Unfold a certain Pvp Version-Definition starting from the definition passed by the
	 * first parameter and searching upwards to match to the completion of the given version number
	 * 
	 * @param searchFromVersionDefinition
	 * @param version
	 * @return
	 */
	public PvpVersionDefinition getVersionDefinitionByName(PvpVersionDefinition searchFromVersionDefinition, String version) {
		if (searchFromVersionDefinition == null) {
			return null;
		} else {
			if (searchFromVersionDefinition.isVersion(version)) {
				return searchFromVersionDefinition;
			} else {
				if (searchFromVersionDefinition.getUpgradeMigrator() == null) {
					return null;
				} else {
					return getVersionDefinitionByName(searchFromVersionDefinition.getUpgradeMigrator().getFollowerVersionDefinition(), version);	
				}				
			}			
		}
	}
	
	public VersionedPvpAttributeSet<? extends PvpVersionDefinition> migrateTo(AbstractCurrentPvpAttributeSet currentPvpAttributeSet, String targetVersion) {
		return migrateTo(currentPvpAttributeSet.getVersionedPvpAttributeSet(), targetVersion);
	}
	
	public VersionedPvpAttributeSet<? extends PvpVersionDefinition> migrateTo(VersionedPvpAttributeSet<? extends PvpVersionDefinition> versionedPvpAttributeSet, String version) {
		return migrateTo(versionedPvpAttributeSet, getVersionDefinitionByName(version));
	}
	
	/**
	 * Upgrades or downgrades to the given target version. If the target version does not exist, <code>null</code> is returned
	 * 
	 * @param originalVpas
	 * @param targetVersion
	 * @return
	 */
	public VersionedPvpAttributeSet<? extends PvpVersionDefinition> migrateTo(
			VersionedPvpAttributeSet<? extends PvpVersionDefinition> originalVpas, 
			PvpVersionDefinition targetVersion) {
		if (originalVpas == null || targetVersion == null) {
			return null;
		} else {
			if (isSameVersion(originalVpas.getPvpVersionDefinition(), targetVersion)) {
				// remove protected or invalid
				originalVpas.removeUnknownAttributes();
				return originalVpas;
			} else if (isPredecessorVersion(originalVpas.getPvpVersionDefinition(), targetVersion)) {
				return originalVpas.getPvpVersionDefinition().getDowngradeMigrator().downgradeTo(originalVpas, targetVersion);
			} else if (isSuccessorVersion(originalVpas.getPvpVersionDefinition(), targetVersion)) {
				return originalVpas.getPvpVersionDefinition().getUpgradeMigrator().upgradeTo(originalVpas, targetVersion);
			} else {
				throw new RuntimeException("No PVP Attribute Migration from " +
						originalVpas.getPvpVersionDefinition().getVersionName() + " to " + targetVersion.getVersionName());
			}									
		}							
	}

	public static boolean isSameVersion(PvpVersionDefinition d1, PvpVersionDefinition d2) {
		return d1.getVersionName().equals(d2.getVersionName());
	}
	
	public static boolean isSuccessorVersion(PvpVersionDefinition baseVersion, PvpVersionDefinition comparedVersion) {
		if (baseVersion.getUpgradeMigrator() == null) {
			return false;
		} else {
			if (isSameVersion(baseVersion.getUpgradeMigrator().getFollowerVersionDefinition(), comparedVersion)) {
				return true;
			} else {
				return isSuccessorVersion(baseVersion.getUpgradeMigrator().getFollowerVersionDefinition(), comparedVersion);
			}
		}
	} 

	public static boolean isPredecessorVersion(PvpVersionDefinition baseVersion, PvpVersionDefinition comparedVersion) {
		if (baseVersion.getDowngradeMigrator() == null) {
			return false;
		} else {
			if (isSameVersion(baseVersion.getDowngradeMigrator().getPredecessorVersionDefinition(), comparedVersion)) {
				return true;
			} else {
				return isPredecessorVersion(baseVersion.getDowngradeMigrator().getPredecessorVersionDefinition(), comparedVersion);
			}
		}
	}
	
	public CurrentPvpAttributeSet createCurrentPvpAttributeSet(HttpServletRequest request, boolean entityDecodeAlsoVersion1) {
		BasicPortalAttributeSet pas = BasicPortalAttributeSet.createFromRequest(request);
		boolean doDecoding = entityDecodeAlsoVersion1 ? true : isNotPvp1x(pas);
		if (doDecoding) {
			pas.decodeNumericEntityReferences();
		}
		return convertToCurrent(pas);
	}
	
	protected boolean isNotPvp1x(BasicPortalAttributeSet pas) {
		return !getPvpVersionDefinition_Pre1_9().isVersionMatch(pas) && !getPvpVersionDefinition_1_9().isVersionMatch(pas);
	}
	
	public CurrentPvpAttributeSet convertToCurrent(BasicPortalAttributeSet pvpAttributeSet) {
		// identify the version of the plain attribute set and migrate it to the current version
		VersionedPvpAttributeSet<? extends PvpVersionDefinition> original = this.toVersionedPvpAttributeSet(pvpAttributeSet);		
		CurrentPvpAttributeSet rV = convertToCurrent(original);
		rV.registerAdditionalPortalAttributes(pvpAttributeSet);
		return rV;
	}
	
	public CurrentPvpAttributeSet convertToCurrent(VersionedPvpAttributeSet<? extends PvpVersionDefinition> original) {
		// TODO: move to separate class, which won't be coupled with the CurrentPvpAttributeSet	
		@SuppressWarnings("unchecked")
		VersionedPvpAttributeSet<PvpVersionDefinition_2_1> currentVpas = 
				(VersionedPvpAttributeSet<PvpVersionDefinition_2_1>) migrateTo (original, getCurrentVersionDefinition());
		CurrentPvpAttributeSet rV = new CurrentPvpAttributeSet(currentVpas);
		return rV;
	}

	public PvpVersionDefinition getCurrentVersionDefinition() {
		PvpVersionDefinition def = this.getInitialVersionDefinition();
		while (def.getUpgradeMigrator() != null) {
			def = def.getUpgradeMigrator().getFollowerVersionDefinition();
		}
		return def;
	}

	public PvpTokenHandler toPvp1_9PvpToken(AbstractCurrentPvpAttributeSet currentPvpAttributeSet) {
		return toPvp1_xPvpToken(currentPvpAttributeSet, ProfileDecision.R19);
	}

	public PvpTokenHandler toPvp1_xPvpToken(AbstractCurrentPvpAttributeSet currentPvpAttributeSet, ProfileDecision profileDecision) {
		if (profileDecision != ProfileDecision.R18 && profileDecision != ProfileDecision.R19) {
			throw new RuntimeException("Invalid Profile! Unable to express "+ profileDecision.getGvPvpProfile() + " as PVP 1.x token!");
		}
		
		AbstractPortalAttributeSet pvp1x = migrateTo(currentPvpAttributeSet.getVersionedPvpAttributeSet(), 
				getPvpVersionDefinitionFor(profileDecision));
		List<HttpHeader> httpHeaderList = new ArrayList<HttpHeader>();
		if (pvp1x != null)  {
			// BasicAttributes işlenir, HttpHeader setlerinin içine konulur
			BasicPortalAttributeSet pvp1xAttributeSet = pvp1x.getRProfilePvpAttributeSet();
			for (String key : pvp1xAttributeSet.keySet()) {
				List<String> values = pvp1xAttributeSet.get(key);
				if (values != null && values.size() > 0) {
					httpHeaderList.add(new HttpHeader(key, values.get(0)));
				}
			}
		}
		PvpTokenHandler pth = new HttpHeaderListPvpTokenHandler(httpHeaderList);
		if (pth.getVersion().equals("1.8")) {
			pth.getAuthenticateHandler().getAbstractPrincipalHandler().setGvOuOKZ(null);
		}
		return pth;
	}

	public PvpVersionDefinition getPvpVersionDefinitionFor(ProfileDecision profileDecision) {
		return getVersionDefinitionByName(profileDecision.getVersion());
	}
	
	/**
	 * Converts a given PvpToken-Handler (e.g. representing a Request containing a HTTP-Header List)
	 * to a Current Pvp Authentication by creating the associated versioned pvp attribute set
	 * 
	 * @param pvpTokenHandler
	 * @return
	 */
	public CurrentPvpAttributeSet fromPvp1TokenHandler(PvpTokenHandler pvpTokenHandler) {
		HttpHeaderListPvpTokenHandler headerPth = new HttpHeaderListPvpTokenHandler(new ArrayList<HttpHeader>());
		PvpTokenTools.copy(pvpTokenHandler, headerPth);
		BasicPortalAttributeSet pvp1AttributeSet = new BasicPortalAttributeSet(BasicPortalAttributeSet.PvpAttributeNameFormat.RPROFILE);
		// Variable erstellen mit HTTP Header Rprofile Attribute
		for (HttpHeader curHeader : headerPth.getHttpHeaderList()) {
			List<String> valueList = new ArrayList<String>();
			valueList.add(curHeader.getValue());
			pvp1AttributeSet.put(curHeader.getName().toUpperCase(), valueList);
		}
		return convertToCurrent(pvp1AttributeSet);
	}
	
	public AdditionalAttributeDefinitionConfig getAdditionalAttributeDefinitionConfig() {
		// must be a current value and thus not buffered
		return getCommonConfig().getAdditionalAttributeDefinitionConfig();
	}
	
	protected List<PortalAttributeDefinition> getAdditonalPortalAttributeDefinitions(CurrentPvpAttributeSet cpas) {
		if (cpas == null || cpas.getAdditionalPortalAttributeSet() == null) {
			return new ArrayList<PortalAttributeDefinition>();
		} else {
			return cpas.getAdditionalPortalAttributeSet().getPortalAttributeSetDefinition().getPortalAttributeDefinitions();
		}
	}
	
	

	public CommonConfig getCommonConfig() {
		return getCommonContext().getConfig();
	}

	public CommonContext getCommonContext() {
		return commonContext;
	}
	
	public AdditionalPortalAttributeSetDefinition getAdditionalPortalAttributSetDefinition() {
		return this.additonalPortalAttributeSetDefinitions;
	}
	
	public Pattern[] getInvisibleHttpHeaderNamePattern() {
		return getCommonContext().getBlackListInvisibleHeaders();
	}
	
}
