/*
 * A console harness that builds AuzRoles objects from role strings and prints their parsed,
 * normalised, cloned, compared and reduced forms for manual inspection. The strings list roles
 * separated by ';', each role optionally followed by name=value parameters in parentheses, with a
 * backslash before ',', ')' or '\' inside values. main runs the checks in a fixed order, and each
 * check builds fresh AuzRoles, so nothing is shared between checks except rolesCount. The timing
 * check parses rolesCount random strings, removes the first role of each and reports the elapsed
 * milliseconds; main runs it twice so the two timings can be compared.
 */
package at.gv.cio.stdportal.tools.gvRights;

import at.gv.cio.stdportal.tools.gvRightsParser.ParsingException;
import at.gv.cio.stdportal.tools.gvRightsParser.RoleParsedElement;
import at.gv.cio.stdportal.tools.gvRightsParser.RolesParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.math.RandomUtils;

public class AuzRolesTest {
	
	/**
	 * Number of random strings generated per timing run; it is also the initial capacity of the
	 * timing result list.
	 */
	final static int rolesCount = 10000;
	
	public static void main(String[] args) {
		test();
		testAuzRoles();
		testAuzRole();
		testAuzRoleParameter();
	
		testEqual();
		testRemoveRoles();
		testRemoveParameters();
		testPerforming();
		
		// The timing check runs again with a freshly generated set of strings.
		System.out.println("\n\n\n\n Second Trial:!!!");
		testPerforming();
	}

	private static void test() {
		System.out.println("===========   test   =============");
		// At runtime this literal is EDIT_FIELDS(fieldname=f\,\)\\ield), a value holding an
		// escaped comma, an escaped parenthesis and an escaped backslash.
		String auzRolesString = "EDIT_FIELDS(fieldname=f\\,\\)\\\\ield)";
		System.out.println("auzRolesString: " + auzRolesString);
		
		for(AuzRole role : new AuzRoles(auzRolesString).getAuzRoles()) {
			RoleParsedElement roleParsedElement = role.getRoleParsedElement();
			System.out.println("original via auz roles: " + roleParsedElement.getOriginal());
		}
		// A second AuzRoles is built from the same string so the whole-list original can be
		// compared with the per-role originals printed above.
		System.out.println("original via roles parsed element: " + new AuzRoles(auzRolesString).getRolesParsedElement().getOriginal());
	}


	private static void testPerforming() {

		List<String> rolesStrings = generateRolesStrings();

		List<String> result = testAuzRolesPerforming(rolesStrings);
		
		// result and rolesStrings are index-aligned, because testAuzRolesPerforming adds exactly
		// one entry per input, in input order.
		for(int i=0; i < result.size(); i++) {
			String newResultEntry = result.get(i);
			
			System.out.println(" result: " + newResultEntry + "(original: " + rolesStrings.get(i) + ")");
		}
	}

	/**
	 * The measured time covers parsing, removing the first role and toString for every string.
	 * Dividing nanoseconds by 1,000,000 truncates, so 2,500,000 ns prints as 2 ms.
	 */
	public static List<String> testAuzRolesPerforming(List<String> rolesStrings) {
		
		List<String> resultList = new ArrayList<String>(rolesCount);
		
		long start = System.nanoTime();
		
		for(String rolesString : rolesStrings) {
			AuzRoles ar = new AuzRoles(rolesString);
			
			List<AuzRole> rolesToRemove = new ArrayList<AuzRole>();
			// Index 0 requires at least one role; every generated string has one.
			rolesToRemove.add(ar.getAuzRoles()[0]);
			ar.removeRoles(rolesToRemove);
			
			resultList.add(ar.toString());
		}
		
		long stop = System.nanoTime();
		
		System.out.println(" The new AuRoles needed " + ((stop - start) / 1000000) + " ms for " + resultList.size() + " parse events");

		return resultList;
	}

	/**
	 * Parses each string with RolesParser alone and discards the result. A ParsingException is
	 * printed and the loop goes on with the next string. The total is reported in raw nanoseconds.
	 */
	public static void testRolesParserPerforming(List<String> rolesStrings) {
		long start = System.nanoTime();
		
		for(String rolesString : rolesStrings) {
			try {
				RolesParser.parseRolesString(rolesString).getOriginal();
			} catch (ParsingException e) {
				e.printStackTrace();
			}
		}
		
		long stop = System.nanoTime();
		
		System.out.println(" The rolesparser needed " + (stop - start) + " nanoseconds.");
		
	}


	private static List<String> generateRolesStrings() {
		List<String> rolesStrings = new ArrayList<String>();
		// Every pass appends at least one role, so the returned list always holds exactly
		// rolesCount strings.
		for(int roles=0; roles < rolesCount; roles++) {
			StringBuilder sb = new StringBuilder();
			
			// The bound is drawn again on each test, from 1 to 5. Role 0 always passes, while role
			// 1 passes only when the new draw is at least 2.
			for(int role=0; role < RandomUtils.nextInt(5)+1; role++) {
				if(role != 0) {
					sb.append(';');
				}
				// The char is joined to a String, so this concatenates text rather than adding
				// numbers. Role index 2 gives a name starting with 'C' followed by five random
				// letters.
				sb.append((char)('A'+role) + RandomStringUtils.randomAlphabetic(5));
				sb.append('(');
				for(int parameter=0; parameter < RandomUtils.nextInt(5)+1; parameter++) {
					if(parameter != 0) {
						sb.append(',');
					}
					sb.append(RandomStringUtils.randomAlphabetic(5));
					sb.append('=');
					// Values are integers from 0 to 99998, so a parameter looks like abcde=4711.
					sb.append(RandomUtils.nextInt(99999));
				}
				sb.append(')');
			}
			if(sb.length() > 0) {
				rolesStrings.add(sb.toString());
			}
		}
		return rolesStrings;
	}


	private static void testRemoveParameters() {
		String baseAuzRolesString = "a(a=1,b=2,c=3)";
		String auzRolesStringToRemove = "a(b=2)";
		testRemoveParameters(baseAuzRolesString, auzRolesStringToRemove);

		baseAuzRolesString = "a(a=1,b=2,c=3,d=4)";
		// The removal list mixes a pair whose value differs from the base (c=4 against c=3), a
		// pair absent from the base (e=5) and two exact matches, in a different order from the
		// base.
		auzRolesStringToRemove = "a(c=4,e=5,d=4,b=2)";
		testRemoveParameters(baseAuzRolesString, auzRolesStringToRemove);

		// Three roles share the name test. The middle role's values hold a double backslash, an
		// unescaped ';' and an escaped ')'.
		baseAuzRolesString = "a;test(id=HB1234,name=EXAMPLEORG,type=U);test(id=VA123\\\\4c,name=Kle;ing\\)arstenverein,type=V);test(id=ADS1234,name=IBM,type=U)";
		auzRolesStringToRemove = "test(name=Kle;ing\\)arstenverein,id=VA123\\\\4c,type=V);test(name=IBM);a";
		testRemoveRoles(baseAuzRolesString, auzRolesStringToRemove);

		// One role repeats id, name and type three times each. It is paired with the removal
		// string from the previous case, whose first role is test(name=...,id=...,type=V).
		baseAuzRolesString = "test(id=HB1234,name=EXAMPLEORG,type=U,id=VA123\\\\4c,name=Kle;ing\\)arstenverein,type=V,id=ADS1234,name=IBM,type=U)";
		testRemoveParameters(baseAuzRolesString, auzRolesStringToRemove);
	}


	private static void testRemoveRoles() {
		String baseAuzRolesString = "c;b;a";
		String auzRolesStringToRemove = "b";
		testRemoveRoles(baseAuzRolesString, auzRolesStringToRemove);
		
		baseAuzRolesString = "b;c(aa=1,bb=2);a";
		auzRolesStringToRemove = "c(aa=1,bb=2)";
		testRemoveRoles(baseAuzRolesString, auzRolesStringToRemove);

		baseAuzRolesString = "b;c(aa=1,bb=2);a";
		auzRolesStringToRemove = "c(aa=1,bb=2);a";
		testRemoveRoles(baseAuzRolesString, auzRolesStringToRemove);

		baseAuzRolesString = "b;c(aa=1,bb=2);a";
		// Same parameters as the previous case but listed in reverse order.
		auzRolesStringToRemove = "c(bb=2,aa=1);a";
		testRemoveRoles(baseAuzRolesString, auzRolesStringToRemove);

		baseAuzRolesString = "b;c(aa=1,bb=2);a";
		// Differs from the base only in the value of bb (3 against 2).
		auzRolesStringToRemove = "c(bb=3,aa=1);a";
		testRemoveRoles(baseAuzRolesString, auzRolesStringToRemove);
	}


	private static void testEqual() {
		System.out.println("===========   test equal   =============");
		String baseAuzRolesString = "a";
		String auzRolesStringToCompare = "a";
		testEqual(baseAuzRolesString, auzRolesStringToCompare);

		baseAuzRolesString = "a";
		// Compares a bare role name with the same name followed by an empty parameter list.
		auzRolesStringToCompare = "a()";
		testEqual(baseAuzRolesString, auzRolesStringToCompare);

		baseAuzRolesString = "a;b()";
		// Role order and empty parentheses both differ between the two sides.
		auzRolesStringToCompare = "b;a()";
		testEqual(baseAuzRolesString, auzRolesStringToCompare);

		baseAuzRolesString = "a;b(bb=22,aa=11)";
		auzRolesStringToCompare = "a;b(aa=11,bb=22)";
		testEqual(baseAuzRolesString, auzRolesStringToCompare);

		System.out.println("\n===========   test not equal   =============");
		baseAuzRolesString = "a";
		auzRolesStringToCompare = "c";
		testEqual(baseAuzRolesString, auzRolesStringToCompare);

		baseAuzRolesString = "a(aa=1,bb=2,cc=4)";
		auzRolesStringToCompare = "a(aa=1,bb=2,cc=3)";
		testEqual(baseAuzRolesString, auzRolesStringToCompare);

		baseAuzRolesString = "a(aa=1,bb=2)";
		auzRolesStringToCompare = "a(aa=1,bb=2,cc=3)";
		testEqual(baseAuzRolesString, auzRolesStringToCompare);
	}

	/**
	 * Only the first role of each parsed string is used. Its RoleParsedElement is wrapped in a new
	 * AuzRole instead of the one held by the AuzRoles.
	 */
	private static void testRemoveParameters(String baseAuzRolesString, String auzRolesStringToRemove) {
		System.out.println("===========   test remove parameters   =============");
		AuzRoles baseAuzRoles = new AuzRoles(baseAuzRolesString);
		RoleParsedElement baseRoleParsedElement = baseAuzRoles.getRolesParsedElement().getRoleParsedElements().get(0);
		AuzRole baseAuzRole = new AuzRole(baseRoleParsedElement);
		System.out.println("                 base: " + baseAuzRole);
		
		AuzRoles auzRolesToRemove = new AuzRoles(auzRolesStringToRemove);
		RoleParsedElement auzRoleParsedElementToRemove = auzRolesToRemove.getRolesParsedElement().getRoleParsedElements().get(0);
		AuzRole auzRoleToRemove = new AuzRole(auzRoleParsedElementToRemove);
		System.out.println("parameters to removed: " + auzRoleToRemove);
		
		baseAuzRole.removeParameters(Arrays.asList(auzRoleToRemove.getAuzRoleParameters()));

		// Prints the whole base list rather than the edited AuzRole. This shows whether a change
		// made through a separately built AuzRole on the same parsed element appears in the list.
		System.out.println("after removing parameters: " + baseAuzRoles);
	}

	private static void testRemoveRoles(String baseAuzRolesString, String auzRolesStringToRemove) {
		System.out.println("===========   test remove roles   =============");
		AuzRoles baseAuzRoles = new AuzRoles(baseAuzRolesString);
		AuzRoles auzRolesToRemove = new AuzRoles(auzRolesStringToRemove);
		
		System.out.println("                base: " + baseAuzRoles);
		System.out.println("     role to removed: " + auzRolesToRemove);
		
		// The roles to remove come from a separate parse, so any match depends on equality rather
		// than on identity.
		baseAuzRoles.removeRoles(Arrays.asList(auzRolesToRemove.getAuzRoles()));
		
		System.out.println("after removing roles: " + baseAuzRoles);
		
	}


	private static void testEqual(String baseAuzRolesString,
			String auzRolesStringToCompare) {
		AuzRoles baseAuzRoles = new AuzRoles(baseAuzRolesString);
		AuzRoles auzRolesToCompare = new AuzRoles(auzRolesStringToCompare);
		// Prints both original strings and the result of AuzRoles.equals.
		System.out.println("compare " + baseAuzRoles.getRolesParsedElement().getOriginal() + " with " + auzRolesToCompare.getRolesParsedElement().getOriginal() + " is " + (baseAuzRoles.equals(auzRolesToCompare) ? "equal" : "not equal"));
	}

	
	private static void testAuzRoleParameter() {
		System.out.println("========================");
		// The trailing ';' leaves nothing after the only role. Inside the parentheses the name
		// value holds an unescaped ';' and an escaped ')'.
		String auzRolesString = "test(id=VA123\\\\4c,name=Kle;ing\\)arstenverein,type=V);";
		
		// Takes the first parameter of the first role.
		AuzRoleParameter auzRoleParameter = new AuzRoles(auzRolesString).getAuzRoles()[0].getAuzRoleParameters()[0];
		System.out.println("auzRoleParameter: " + auzRoleParameter);
		System.out.println("auzRoleParameter.parameterParsedElement.original: " + auzRoleParameter.getParameterParsedElement().getOriginal() );
		System.out.println("auzRoleParameter.parameterParsedElement.normalised: " + auzRoleParameter.getParameterParsedElement().getNormalised() );
		System.out.println("auzRoleParameter.name: " + auzRoleParameter.getName());
		System.out.println("auzRoleParameter.value: " + auzRoleParameter.getValue());
		
		// The clone's fields are printed in the same order as the source's, so the two blocks can
		// be compared line by line.
		AuzRoleParameter clonedAuzRoleParameter = auzRoleParameter.clone();
		
		System.out.println("\nclonedAuzRoleParameter: " + clonedAuzRoleParameter);
		System.out.println("clonedAuzRoleParameter.parameterParsedElement.original: " + clonedAuzRoleParameter.getParameterParsedElement().getOriginal() );
		System.out.println("clonedAuzRoleParameter.parameterParsedElement.normalised: " + clonedAuzRoleParameter.getParameterParsedElement().getNormalised() );
		System.out.println("clonedAuzRoleParameter.name: " + clonedAuzRoleParameter.getName());
		System.out.println("clonedAuzRoleParameter.value: " + clonedAuzRoleParameter.getValue());
	}

	
	private static void testAuzRole() {
		System.out.println("========================");
		String auzRolesString = "test(id=VA123\\\\4c,name=Kle;ing\\)arstenverein,type=V);";
		
		AuzRole auzRole = new AuzRoles(auzRolesString).getAuzRoles()[0];
		System.out.println("auzRole: " + auzRole + "\n");
		System.out.println("auzRole.roleParsedElement.original: " + auzRole.getRoleParsedElement().getOriginal());
		System.out.println("auzRole.roleParsedElement.normalised: " + auzRole.getRoleParsedElement().getNormalised());
		System.out.println("auzRole.auzRight: " + auzRole.getAuzRight());
		System.out.println("auzRole.parametersAsString: " + auzRole.getParametersAsString());
		
		for(AuzRoleParameter auzRoleParameter : auzRole.getAuzRoleParameters()) {
			System.out.println("auzRole.auzRoleParameters - auzRoleParameter: " + auzRoleParameter);
		}
		
		// The clone is printed after the source so the two renderings can be compared.
		AuzRole clonedAuzRole = auzRole.clone();
		
		System.out.println("\nclonedAuzRole:" + clonedAuzRole);
	}

	private static void testAuzRoles() {
		System.out.println("========================");
		// Three roles share the name test and differ only in their parameters.
		String auzRolesString = "test(id=HB1234,name=EXAMPLEORG,type=U);test(id=VA123\\\\4c,name=Kle;ing\\)arstenverein,type=V);test(id=ADS1234,name=IBM,type=U)";
		
		AuzRoles auzRoles = new AuzRoles(auzRolesString);
		System.out.println("auzRoles: " + auzRoles);
		System.out.println("auzRoles.rolesParsedElement.original: " + auzRoles.getRolesParsedElement().getOriginal());
		System.out.println("auzRoles.rolesParsedElement.normalised: " + auzRoles.getRolesParsedElement().getNormalised() + "\n");
		
		for(AuzRole auzRole : auzRoles.getAuzRoles()) {
			System.out.println("auzRoles.getAuzRoles() - auzRole: " + auzRole);
		}
		
		// Cloning the whole list is printed after the source for comparison.
		AuzRoles clonedAuzRoles = auzRoles.clone();
		
		System.out.println("\nclonedAuzRoles: " + clonedAuzRoles);
	}


	
}
