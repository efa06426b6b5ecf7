/*
 * Wraps a BasicPortalAttributeSet whose keys are either S-profile (SAML attribute) names or
 * R-profile (HTTP header) names, and reads those keys through a PVP version definition. The
 * overridden lookups and writes resolve the given name to that version's attribute definition and
 * then call the basic set's getBy or putBy, so both naming formats reach the same entry. The
 * version definition is transient and only its name is serialized. After deserialization,
 * getPvpVersionDefinition restores it from the current transaction context, which must exist at
 * that point. Format conversions and header export translate keys and leave out those the version
 * does not define.
 */
package at.gv.cio.stdportal.tools.pvp;

import at.gv.cio.stdportal.http.proxy.HttpHeader;
import at.gv.cio.stdportal.http.proxy.HttpHeaderPadi;
import at.gv.cio.stdportal.transaction.TransactionContext;
import at.gv.cio.stdportal.transaction.TransactionContextManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Attribute set bound to a PVP version definition.
 *
 * @param <V>
 */
public  class VersionedPvpAttributeSet<V extends PvpVersionDefinition> extends AbstractPortalAttributeSet implements Cloneable, Serializable {

	/**
	 * Not serialized, so it is null after deserialization until getPvpVersionDefinition looks it
	 * up again by versionName.
	 */
	private transient V pvpVersionDefinition;

	/**
	 * Serialized copy of the version's name, used as the key to recover pvpVersionDefinition.
	 */
	private String versionName;

	/**
	 * Constructor
	 * 
	 * @param pvpAttributeSet
	 * @param pvpVersionDefinition
	 */
	public VersionedPvpAttributeSet(BasicPortalAttributeSet pvpAttributeSet, V pvpVersionDefinition) {
		
		this.basicPortalAttributeSet = pvpAttributeSet;
		this.pvpVersionDefinition = pvpVersionDefinition;
		this.versionName = pvpVersionDefinition.getVersionName();
		
		// Writes the version name into the version attribute, so every new set, clones included,
		// carries it.
		ensureVersionSetProperly();
	}

	/**
	 * Counts consecutive chained tokens from number 1 upward and stops at the first gap: if tokens
	 * 1 and 2 are present and 3 is absent, the loop returns 2. Numbers above 99 are never checked,
	 * so 99 comes back when 1 to 99 are all present.
	 */
	public int getTokenChainLength() {
		for (int i=1;i<100;i++) 
			if (!isContainingChainedToken(i)) return i-1;
		return 99;
	}
	
	public boolean isContainingChainedToken(int chainedTokenNumber) {
		
		// Numbers beyond the version's maximum count as absent, which also ends the loop in
		// getTokenChainLength.
		if (chainedTokenNumber > this.getPvpVersionDefinition().getMaxChainedTokenNr()) return false;
		
		for (PortalAttributeDefinition ctPad : this.getPvpVersionDefinition().getMainChainedTokenAttributeDefinitions()) {
			// Builds the version-specific SAML name for this definition and chain number and reads
			// its single value; one non-empty value is enough to mark the token present.
			String attributeValue = this.getSingleValueBySProfileName(getPvpVersionDefinition().getSamlAttributeName(ctPad.getSamlAttributeName(), chainedTokenNumber));
			if (attributeValue != null && attributeValue.length() > 0) return true;
		}
		
		return false;
	}

	/**
	 * Clone it
	 */
	@Override
	public VersionedPvpAttributeSet<V> clone() {
		// Copies in the wrapped set's own naming format, so the clone keeps its keys in R- or
		// S-profile form.
		BasicPortalAttributeSet basicPortalAttributeSet = this.getBasicPortalAttributeSet().getPvpAttributeNameFormat()  == BasicPortalAttributeSet.PvpAttributeNameFormat.RPROFILE ? this.getRProfilePvpAttributeSet() : this.getSProfilePvpAttributeSet();
		return new VersionedPvpAttributeSet<V>(basicPortalAttributeSet.clone(), getPvpVersionDefinition());
	}

	protected void ensureVersionSetProperly() {
		
		this.setSingleValueBySProfileName(getPvpVersionDefinition().getVersionAttributeDefinition().getSamlAttributeName(), getPvpVersionDefinition().getVersionName());
	}
	
	public V getPvpVersionDefinition() {
		// Lazily restores the transient definition, which is needed after deserialization, and
		// caches the result in the field.
		if (pvpVersionDefinition==null) {
			final TransactionContext tc = this.getTransactionContext();
			if (tc==null) {
				throw new RuntimeException("No PvpVersionDefinition set and no TransactionContext with a PvpVersionManager found! (may happen, after derserializing!)");
			}
			// Unchecked cast: the manager's definition for versionName is taken to be of type V.
			pvpVersionDefinition =  (V) tc.getPvpVersionManager().getVersionDefinitionByName(versionName);
		}
		return pvpVersionDefinition;
	}

	protected TransactionContext getTransactionContext() {

		return TransactionContextManager.getInstance().getTransactionContext();
	}

	public void removeUnknownAttributes() {
		
		// Remove unknown attributes
		final Set<String> keySet = new HashSet<String>(this.getBasicPortalAttributeSet().keySet());
		// Iterates over a copy of the keys, so removing entries does not change the set being
		// iterated; keys are read as header names for R-profile sets and as SAML names otherwise.
		for (String nextKey : keySet) {
			final PortalAttributeDescription padi =
					this.getBasicPortalAttributeSet().isRProfileNameFormat() ? 
							this.getPvpVersionDefinition().getPortalAttributeDefinitionInstanceByHttpHeaderName(nextKey) :
							this.getPvpVersionDefinition().getPortalAttributeDefinitionInstanceBySamlAttributeName(nextKey);
			if (padi == null) {
				getBasicPortalAttributeSet().remove(nextKey);
			}
		}
	}

	@Override
	public List<String> getValuesBySProfileName(String samlAttributeName) {
		
		final PortalAttributeDescription padi = getPvpVersionDefinition().getPortalAttributeDefinitionInstanceBySamlAttributeName(samlAttributeName);
		return this.getBasicPortalAttributeSet().getBy(padi);
	}

	/**
	 * @param httpHeaderName
	 */
	@Override
	public List<String> getValuesByRProfileName(String httpHeaderName) {
		
		final PortalAttributeDescription padi = getPvpVersionDefinition().getPortalAttributeDefinitionInstanceByHttpHeaderName(httpHeaderName);
		return this.getBasicPortalAttributeSet().getBy(padi);
	}

	@Override
	public void setValuesByRProfileName(String httpHeaderName, List<String> values) {
		
		final PortalAttributeDescription padi = getPvpVersionDefinition().getPortalAttributeDefinitionInstanceByHttpHeaderName(httpHeaderName);
		this.getBasicPortalAttributeSet().putBy(padi, values);
	}

	@Override
	public void setValueBySProfileName(String samlAttributeName, List<String> values) {

		final PortalAttributeDescription padi = getPvpVersionDefinition().getPortalAttributeDefinitionInstanceBySamlAttributeName(samlAttributeName);
		this.getBasicPortalAttributeSet().putBy(padi, values);
	}

	/**
	 * Returns the PvpAttributeSet in S-Profile format from this VersionedPvpAttributeSet
	 * @return BasicPortalAttributeSet
	 */
	@Override
	public BasicPortalAttributeSet getSProfilePvpAttributeSet() {
		// Already in S-profile form: returns a clone rather than the wrapped set itself.
		if (this.getBasicPortalAttributeSet().isSProfileNameFormat()) return this.getBasicPortalAttributeSet().clone();
		
		final BasicPortalAttributeSet newBpas = new BasicPortalAttributeSet(BasicPortalAttributeSet.PvpAttributeNameFormat.SPROFILE);
		for (String nextHttpHeaderName : this.getBasicPortalAttributeSet().keySet()) {
			// Resolves each header-name key to its definition; keys this version does not know are
			// left out of the result.
			final PortalAttributeDescription padi = this.getPvpVersionDefinition().getPortalAttributeDefinitionInstanceByHttpHeaderName(nextHttpHeaderName); 
			if (padi != null) {
				// Values are read through the definition and stored under its SAML name.
				newBpas.put(padi.getSamlAttributeName(), getBasicPortalAttributeSet().getBy(padi));
			}
		}
		
		return newBpas;
	}

	/**
	 * Returns the PvpAttributeSet in R-Profile format from this VersionedPvpAttributeSet
	 * @return BasicPortalAttributeSet
	 */
	@Override
	public BasicPortalAttributeSet getRProfilePvpAttributeSet() {
		// Mirrors getSProfilePvpAttributeSet: clones an R-profile set, or otherwise renames SAML
		// keys to header names and skips unknown ones.
		if (this.getBasicPortalAttributeSet().isRProfileNameFormat()) return this.getBasicPortalAttributeSet().clone();
		
		final BasicPortalAttributeSet newBpas = new BasicPortalAttributeSet(BasicPortalAttributeSet.PvpAttributeNameFormat.RPROFILE);

		for (String nextSamlAttributeName : this.getBasicPortalAttributeSet().keySet()) {
			final PortalAttributeDescription padi = this.getPvpVersionDefinition().getPortalAttributeDefinitionInstanceBySamlAttributeName(nextSamlAttributeName); 
			if (padi != null) {
				newBpas.put(padi.getHttpHeaderName(), getBasicPortalAttributeSet().getBy(padi));
			}
		}		
		
		return newBpas;
	}

	@Override
	public List<HttpHeader> toHttpHeaderList() {
		
		// Orders headers by the definitions' sequence numbers; being a TreeSet, it keeps only one
		// of any elements the comparator ranks equal.
		final SortedSet<HttpHeaderPadi> sortedSet = new TreeSet<HttpHeaderPadi>(HttpHeaderPadi.SEQUENCE_NUMBER_COMPERATOR);

		final Set<String> keys = this.getBasicPortalAttributeSet().keySet();
		for (String nextKey : keys) {
			
			// Resolves keys in the wrapped set's own naming format; keys without a definition
			// produce no header.
			final PortalAttributeDefinitionInstance padi = 
					this.getBasicPortalAttributeSet().isSProfileNameFormat() ? 
							this.getPvpVersionDefinition().getPortalAttributeDefinitionInstanceBySamlAttributeName(nextKey) :
							this.getPvpVersionDefinition().getPortalAttributeDefinitionInstanceByHttpHeaderName(nextKey);
			
			if (padi != null) {
				
				final List<String> values = this.getBasicPortalAttributeSet().getBy(padi);			
				if (values!=null) {
					// Each non-null value becomes one header, so a multi-valued attribute yields
					// several headers sharing one definition.
					for (String value : values) {
						if (value!=null) sortedSet.add(new HttpHeaderPadi(padi, value));
					}
				}
			}
		}

		// Copies the ordered set into a new list, keeping sequence-number order.
		return new ArrayList<HttpHeader>(sortedSet);
	}

}
