/*
 * Console harness that parses sample role strings with RolesParser.parseRolesString and prints the
 * original, normalised, round-tripped or separated result, or the stack trace of any
 * ParsingException. Both test methods register a TransactionContext first, because the parse
 * without an explicit config uses the current TransactionContext as its RolesParserConfig when one
 * is set. main runs only test2. testSeparating flattens the parsed roles into one role entry per
 * parameter, then re-parses that string to drop duplicates.
 */
package at.gv.cio.stdportal.tools.gvRightsParser;

import at.gv.cio.stdportal.transaction.TransactionContext;
import at.gv.cio.stdportal.transaction.TransactionContextManager;

public class RolesParserTest {

	public static void main(String[] args) {
		RolesParserTest t = new RolesParserTest();
		t.test2();
	}

	protected void testNormalized(String testRoles) {
		println("========================");
		println("About to test normalized \"" + testRoles + "\"");
		try {
			RolesParsedElement rpe = RolesParser.parseRolesString(testRoles);
			println("original: " + rpe.getOriginal());
			println("normalised: " + rpe.getNormalised());
		} catch (ParsingException e) {
			this.print(e);
		}
	}

	protected void test2() {
		TransactionContext tc = new TransactionContext("RolesParserTest-transactionId");
		tc.setAdditionalRoleAndParameterNameCharacters(" ");
		// Must happen before parsing, since parseRolesString(String) looks the context up at call
		// time.
		TransactionContextManager.getInstance().setTransactionContext(tc);
		this.testRolesParser("KIN_ADMINISTRATOR(VKZ=GGA-62030,);KIN_PUBLIC");
	}

	protected void test() {
		TransactionContext tc = new TransactionContext("RolesParserTest-transactionId");
		tc.setAdditionalRoleAndParameterNameCharacters(" ");
		TransactionContextManager.getInstance().setTransactionContext(tc);
		testSeparating("c();c();b(ba=10,bc=30,bb=20); a w ( bc =2,c=3,a=1)");
	}

	private void testSeparating(String unseparatedRole) {
		println("Unseparated role=" + unseparatedRole);

		try {
			RolesParsedElement parsedRoles = RolesParser.parseRolesString(unseparatedRole);

			StringBuilder sb = new StringBuilder();
			// Normalised order sorts the roles and repairs the semicolons between them; the nested
			// loops walk role, parameters and parameter children the same way.
			for (RolesChild rolesChild : parsedRoles.getChildrenInNormalisedOrder()) {
				if (rolesChild instanceof RoleParsedElement) {
					String roleName = null;
					for (RoleChild roleChild : ((RoleParsedElement) rolesChild).getChildrenInNormalisedOrder()) {
						if (roleChild instanceof RoleNameParsedElement) {
							// A role without parameters still gets empty brackets, so "c" becomes
							// "C()".
							roleName = roleChild.getNormalised().toUpperCase();
							if (((RoleParsedElement) rolesChild).getParametersParsedElement() == null) {
								appendRoleString(sb, roleName, "");
							}
						} else if (roleChild instanceof ParametersParsedElement) {
							for (ParametersChild parametersChild : ((ParametersParsedElement) roleChild).getChildrenInNormalisedOrder()) {
								if (parametersChild instanceof ParameterParsedElement) {
									StringBuilder param = new StringBuilder();
									for (ParameterChild parameterChild : ((ParameterParsedElement) parametersChild).getChildrenInNormalisedOrder()) {
										if (parameterChild instanceof ParameterNameParsedElement) {
											param.append(parameterChild.getNormalised().toUpperCase());
										} else {
											param.append(parameterChild.getNormalised());
										}
									}
									// Each parameter becomes its own role entry, so b with three
									// parameters yields three separate B(...) entries.
									appendRoleString(sb, roleName, param.toString());
								}
							}
						}
					}
				}
			}
			// Duplicates are found only after the joined string is parsed again and sorted.
			println("Separated role=" + removeDuplicatedRoles(sb.toString()));
		} catch (ParsingException e) {
			println("Unseparated role '" + unseparatedRole + "' couldn't be parsed");
		}
	}

	private String removeDuplicatedRoles(String unseparatedRole) throws ParsingException {
		RolesParsedElement parsedRoles = RolesParser.parseRolesString(unseparatedRole);
		StringBuilder sb = new StringBuilder();

		RolesChild prevRolesChild = null;
		for (RolesChild rolesChild : parsedRoles.getChildrenInNormalisedOrder()) {
			// Only a child whose normalised form equals the previous role's is skipped, so just
			// adjacent equal roles in sorted order are dropped.
			if (prevRolesChild == null || !prevRolesChild.getNormalised().equals(rolesChild.getNormalised())) {
				sb.append(rolesChild);
			}

			// Semicolons never update prevRolesChild, so the comparison always refers to the last
			// role seen.
			if (rolesChild instanceof RoleParsedElement) {
				prevRolesChild = rolesChild;
			}
		}
		return sb.toString();
	}

	private void appendRoleString(StringBuilder sb, String roleName, String parameter) {
		// A separator goes before every entry except the first, keeping exactly one semicolon
		// between entries.
		if (sb.length() != 0) {
			sb.append(SemicolonParsedElement.FLYWEIGHT);
		}

		sb.append(roleName)
				.append(LeftRoundBracketParsedElement.FLYWEIGHT);
		sb.append(parameter);
		sb.append(RightRoundBracketParsedElement.FLYWEIGHT);
	}

	public void testRolesParser(String testRoles) {
		println("========================");
		println("About to parse \"" + testRoles + "\"");
		try {
			RolesParsedElement rpe = RolesParser.parseRolesString(testRoles);
			String parsedRolesText = rpe.toString();
			// The check passes only when toString reproduces the input exactly, whitespace
			// included.
			if (testRoles.equals(parsedRolesText)) {
				this.println("OK ! Parsed Roles have the same string result, than the original role String (" + testRoles + ")");
			} else {
				this.println("CHECK!!!! \"" + testRoles + "\" differ from the parsed result (\"" + parsedRolesText + "\")");
			}
			
			println("NORM: \"" + rpe.getNormalised() + "\"<==" + testRoles);
			
		} catch (ParsingException e) {
			this.print(e);
		}
	}

	private void print(Throwable e) {
		// Writing to System.out keeps traces in order with the println output.
		e.printStackTrace(System.out);
	}

	private void println(String string) {
		System.out.println(string);
	}
}
