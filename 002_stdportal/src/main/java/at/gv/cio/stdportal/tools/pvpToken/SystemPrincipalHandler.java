/*
 * Adds no members; it is AbstractPrincipalHandler under a separate type name.
 */
package at.gv.cio.stdportal.tools.pvpToken;

public interface SystemPrincipalHandler extends AbstractPrincipalHandler
{

}
