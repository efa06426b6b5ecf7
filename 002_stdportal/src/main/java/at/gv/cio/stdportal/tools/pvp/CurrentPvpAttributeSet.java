/*
 * Root of a chain of current PVP attribute sets, pairing a required versioned PVP 2.1 set with an
 * additional portal attribute set and reporting chained token number 0.
 * registerAdditionalPortalAttributes copies values from a BasicPortalAttributeSet into the
 * additional set for each registered definition, looking each one up by header or SAML name as the
 * source set's format requires. clone copies both parts.
 */
package at.gv.cio.stdportal.tools.pvp;

import at.gv.cio.stdportal.tools.pvp.BasicPortalAttributeSet.PvpAttributeNameFormat;

import java.util.List;

public class CurrentPvpAttributeSet extends AbstractCurrentPvpAttributeSet {

	private VersionedPvpAttributeSet<PvpVersionDefinition_2_1> versionedPvpAttributeSet;
	
	private AdditionalPortalAttributeSet additionalPortalAttributeSet;

	
	public CurrentPvpAttributeSet(VersionedPvpAttributeSet<PvpVersionDefinition_2_1> versionedPvpAttributeSet) {
		this(versionedPvpAttributeSet, PvpAttributeNameFormat.SPROFILE);
	}
	
	public CurrentPvpAttributeSet(VersionedPvpAttributeSet<PvpVersionDefinition_2_1> versionedPvpAttributeSet, PvpAttributeNameFormat additionalAttributeNameFormat) {
		// Without an explicit additional set, an empty AdditionalPortalAttributeSetImpl in the
		// given name format is created.
		this(versionedPvpAttributeSet, new AdditionalPortalAttributeSetImpl(additionalAttributeNameFormat));
	}

	public CurrentPvpAttributeSet(
			VersionedPvpAttributeSet<PvpVersionDefinition_2_1> versionedPvpAttributeSet,
			AdditionalPortalAttributeSet additionalPortalAttributeSet) {
		if (versionedPvpAttributeSet == null) {
			throw new IllegalArgumentException("Null is not supported");
		}
		this.versionedPvpAttributeSet = versionedPvpAttributeSet;
		this.additionalPortalAttributeSet = additionalPortalAttributeSet;
	}

	public int getChainedTokenNumber() {
		return 0;
	}

	/**
	 * Register all attribute set values used in the registered portal attribute definitions from the supplied
	 * {@code additionalAttributeSet}.
	 */
	public void registerAdditionalPortalAttributes(BasicPortalAttributeSet additionalAttributeSet) {
		for (PortalAttributeDefinition portalAttributeDefinition : this.getAdditionalPortalAttributeSet()
				.getPortalAttributeSetDefinition().getPortalAttributeDefinitions()) {
			List<String> values = null;
			// The source set's own format picks the name, not the additional set's format; e.g. a
			// set built from request headers is RPROFILE and is searched by HTTP header name.
			if (PvpAttributeNameFormat.RPROFILE == additionalAttributeSet.getPvpAttributeNameFormat()) {
				values = additionalAttributeSet.get(portalAttributeDefinition.getHttpHeaderName());
			} else {
				values = additionalAttributeSet.get(portalAttributeDefinition.getSamlAttributeName());
			}
			// Definitions with no value list or an empty one are skipped, so any value already set
			// for them stays.
			if (values != null && values.size() > 0) {
				this.getAdditionalPortalAttributeSet().setValue(portalAttributeDefinition, values);
			}
		}
	}

	@Override
	public CurrentPvpAttributeSet clone() {
		return new CurrentPvpAttributeSet(this.getVersionedPvpAttributeSet().clone(), this
				.getAdditionalPortalAttributeSet().clone());
	}
	
	@Override
	public VersionedPvpAttributeSet<PvpVersionDefinition_2_1> getVersionedPvpAttributeSet() {
		return this.versionedPvpAttributeSet;
	}
	
	public AdditionalPortalAttributeSet getAdditionalPortalAttributeSet() {
		// With no stored set, each call builds a new AdditionalPortalAttributeSetImpl with a null
		// format, which is not kept.
		if (this.additionalPortalAttributeSet == null) {
			return new AdditionalPortalAttributeSetImpl(null);
		} else {
			return this.additionalPortalAttributeSet;
		}
	}

}
