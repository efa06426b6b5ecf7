/*
 * Checks how AuzRoles parses role strings, with roles separated by ';' and parameters in
 * parentheses. Equality ignores the order of roles and of parameters, and removeRoles drops a role
 * only when its name and its whole parameter set match.
 */
package at.gv.cio.stdportal.tools.gvRights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class AuzRolesRemovalTest {

	@Test
	public void rolesAreEqualWhateverTheOrderOfTheirParameters() {
		// A role without parentheses equals the same role with an empty list, so a and a() match.
		assertTrue(new AuzRoles("a;b(bb=22,aa=11)").equals(new AuzRoles("b(aa=11,bb=22);a()")));
		// A parameter set that is a strict subset is not equal.
		assertFalse(new AuzRoles("a(aa=1,bb=2)").equals(new AuzRoles("a(aa=1,bb=2,cc=3)")));
	}

	@Test
	public void onlyRolesWithTheSameParametersAreRemoved() {
		AuzRoles roles = new AuzRoles("b;c(aa=1,bb=2);a");
		// c is kept because bb is 3 instead of 2, while a matches and is removed.
		roles.removeRoles(Arrays.asList(new AuzRoles("c(bb=3,aa=1);a").getAuzRoles()));
		assertEquals("b;c(aa=1,bb=2)", roles.toString());
		// The parameters of c match here in a different order, so c is removed.
		roles.removeRoles(Arrays.asList(new AuzRoles("c(bb=2,aa=1)").getAuzRoles()));
		assertEquals("b", roles.toString());
	}
}
