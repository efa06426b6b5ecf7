/*
 * Joins a list of role values into one string, returned as a one-element list. Values are
 * separated by the semicolon element's parsed character. A value that does not contain the left
 * bracket element gets an empty left/right bracket pair appended.
 */
package at.gv.cio.stdportal.saml.tools;

import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.tools.gvRightsParser.LeftRoundBracketParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.RightRoundBracketParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.SemicolonParsedElement;

import java.util.ArrayList;
import java.util.List;

public class SingleValueRolesTransformer implements SamlAttributeTransformer {

	private PvpLogger pvpLogger;

	public SingleValueRolesTransformer(final PvpLogger pvpLogger) {
		this.pvpLogger=pvpLogger;
	}

	public PvpLogger getPvpLogger() {
		return pvpLogger;
	}
	
	public List<String> transform(List<String> roles){
		List<String> roleList = new ArrayList<String>();
		// Null input gives an empty list. An empty list instead gives a list holding one empty
		// string.
		if (roles == null)
			return roleList;	
		StringBuffer sbf=new StringBuffer();
		for (String value:roles) {
			sbf.append(value);
			if(!value.contains(LeftRoundBracketParsedElement.FLYWEIGHT.toString())){
				sbf.append(LeftRoundBracketParsedElement.FLYWEIGHT).append(RightRoundBracketParsedElement.FLYWEIGHT);
			}
			sbf.append(String.valueOf(SemicolonParsedElement.FLYWEIGHT.getParsedCharacter()));
		}
		// Removes the separator added after the last value. The length check keeps this from
		// failing on empty input.
		if (sbf.length() > 0) sbf.deleteCharAt(sbf.length() - 1);
		roleList.add(sbf.toString());
		return roleList;
	}
		

}
