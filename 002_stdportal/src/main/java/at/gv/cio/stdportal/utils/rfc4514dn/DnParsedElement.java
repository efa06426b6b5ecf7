package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * A parsed element represents parsed content of a DN RIV format.
 * 
 * From RFC4514:
 * 
 * <pre>
 *            distinguishedName = [ relativeDistinguishedName ] 
 *                                *( COMMA relativeDistinguishedName )
 * </pre>
 * 
 * Accepted childs are:
 * <ul>
 * <li>{@link RdnParsedElement}
 * <li>{@link CommaParsedElement}
 * </ul>
 * 
 * 
 *
 */
public class DnParsedElement extends AbstractParsedContainerElement<ChildOfDn> {

}
