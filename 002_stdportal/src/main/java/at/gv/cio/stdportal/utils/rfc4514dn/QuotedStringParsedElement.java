/*
 * Holds the elements of a quoted value and renders the first and last element in margin form and
 * the ones between normally.
 */
package at.gv.cio.stdportal.utils.rfc4514dn;

import java.util.List;

public class QuotedStringParsedElement extends AbstractParsedContainerElement<ChildOfQuotedString> implements AttributeValueContent{
	
	
	@Override
	public void appendNormalizedTo(StringBuilder aStringBuilder) {		
		List<ChildOfQuotedString> childList = getChildren();
		if (childList == null || childList.size() == 0) {
			return;
		}
		childList.get(0).appendNormalizedAsMarginChar(aStringBuilder);
		if (childList.size() == 1) {
			return;
		}
		int curIndex = 1;
		for (curIndex = 1; curIndex < childList.size() - 1; curIndex++) {
			childList.get(curIndex).appendNormalizedTo(aStringBuilder);
		}
		// After the loop curIndex is size-1; with three children, index 1 is rendered normally and
		// index 2 in margin form.
		childList.get(curIndex).appendNormalizedAsMarginChar(aStringBuilder);
	}

	@Override
	public String getOriginal() {
		// Puts back the surrounding quotes, which the children do not hold.
		return '"' + super.getOriginal() + '"';
	}

	
}
