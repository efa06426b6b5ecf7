/*
 * Groups one quoted-string step, which is lone backslashes plus one character or escaped quote,
 * and renders every piece in margin form.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

public class QuotedStringElementParsedElement extends AbstractParsedContainerElement<ChildOfQuotedStringElement> implements ChildOfQuotedString {

	@Override
	public void appendNormalizedAsMarginChar(StringBuilder sb) {
		for(ChildOfQuotedStringElement element : getChildren()) {
			element.appendNormalizedAsMarginChar(sb);
		}
	}


}
