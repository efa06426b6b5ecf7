package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * This class represents a parsed element which takes descr characters.
 * 
 * From RFC4514 descr definition:
 * 
 * <pre>
 * keychar = ALPHA / DIGIT / HYPHEN
 * 
 * descr   = keychar *keychar
 * 
 * 
 * i) S = A..Za..z0-9-
 * ii) The values in LDAP can't start with a DIGIT!
 * 
 * From RFC4512:
 * descr                = keystring
 * keystring            = leadkeychar *keychar
 * leadkeychar          = ALPHA
 * keychar              = ALPHA / DIGIT / HYPHEN
 * 
 * The more strict RFC4512 rules are followed.
 * 
 * Because of backertrackings for  * in later parsers, wrong contents will stop and DESCR is finished, 
 *  therfore if the first negative answer occurs return anyway.
 * </pre>
 * 
 * The normalized representation is the lower case original.
 *
 */
public class DescrParsedElement extends AbstractStringContentParsedElement implements AttributeTypeContent {

	private String nomalized = null;

	@Override
	public String getNormalized() {
		if (nomalized == null && getOriginal() != null) {
			this.nomalized = getOriginal().toLowerCase();
		}
		return nomalized;
	}
}
