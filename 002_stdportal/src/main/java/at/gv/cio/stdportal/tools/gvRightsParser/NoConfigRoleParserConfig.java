/*
 * Supplies a fixed roles-parser configuration that adds no extra characters to role and parameter
 * names and does not require round brackets after a role.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

public class NoConfigRoleParserConfig implements RolesParserConfig {
	public static final NoConfigRoleParserConfig INSTANCE = new NoConfigRoleParserConfig();

	@Override
	public String getAdditionalRoleAndParameterNameCharacters() {
		return "";
	}

	@Override
	public boolean isRoleWithRoundBracketsNecessary() {
		return false;
	}

}
