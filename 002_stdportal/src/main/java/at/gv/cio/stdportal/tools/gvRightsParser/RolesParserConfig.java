package at.gv.cio.stdportal.tools.gvRightsParser;

/**
 * Interface which is used by the RolesParser
 * 
 *
 */
public interface RolesParserConfig {
	String getAdditionalRoleAndParameterNameCharacters();
	boolean isRoleWithRoundBracketsNecessary();
}
