package at.gv.cio.stdportal.utils.rfc4514dn;

/**
 * A parsed element of the pair-production:
 * 
 * <pre>
 * pair = ESC ( ESC / special / hexpair );
 * @ESC = %x5C ; backslash ("\")
 * @special = escaped / SPACE / SHARP / EQUALS
 * @escaped = DQUOTE / PLUS / COMMA / SEMI / LANGLE / RANGLE
 * hexpair = HEX HEX
 * </pre>
 * 
 *
 */
public abstract class PairParsedElement extends AbstractParsedElement implements StringLeadElementContent, StringElementContent, StringTailElementContent {

	@Override
	public void appendNormalizedTo(StringBuilder aStringBuilder) {
		aStringBuilder.append(getNormalized());
	}

}
