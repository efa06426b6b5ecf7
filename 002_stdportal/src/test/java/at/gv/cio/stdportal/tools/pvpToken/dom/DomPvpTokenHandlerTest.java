/*
 * Tests the DOM-based PVP token handler by comparing tokens in the %-separated string form that
 * PvpTokenTools.toString produces. Tokens come from the helper that creates one with a user
 * principal, from a sample XML file and from inline XML. They are serialized and parsed again,
 * changed through the role and accounting handlers, and copied into DefaultPvpTokenHandler and
 * back into a DOM handler. The string form is the measure for every comparison.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.gv.cio.stdportal.tools.XMLTools;
import at.gv.cio.stdportal.tools.pvpToken.PvpTokenTools;
import at.gv.cio.stdportal.tools.pvpToken.bean.DefaultPvpTokenHandler;
import at.gv.cio.stdportal.tools.pvpToken.dom.test.PvpTokenHandlerCreateWithUserPrincipalTest;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

public class DomPvpTokenHandlerTest {

	/**
	 * Parses the XML with a namespace-aware builder and wraps its root element; the inline token
	 * below declares a default namespace.
	 */
	private static DomPvpTokenHandler read(InputSource source) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return new DomPvpTokenHandler(factory.newDocumentBuilder().parse(source).getDocumentElement());
	}

	@Test
	public void tokenWithUserPrincipalIsReadBackAsCreated() throws Exception {
		DomPvpTokenHandler created = PvpTokenHandlerCreateWithUserPrincipalTest.createPvpTokenHandler();
		String token = PvpTokenTools.toString(created).toString();
		// The authenticate part lists the user principal fields in order, with literal null where
		// a field is unset.
		assertTrue(token, token.contains("anUserId%aCn%aGvOuId%anOu%3%null%aGvGid%aMail%aTel%aFunction%"));
		assertTrue(token, token.contains("role2(role2Par1/2=role2Par1/2Value,role2Par2/2=role2Par2/2Value);role3("));
		assertTrue(token, token.endsWith("InvoiceRecptId%cost1,<default>costDefault,cost3<default>chargeDefault,chargeAlt,chargeAlt2"));

		// The created token is serialized and parsed again, and its string form must match
		// exactly.
		DomPvpTokenHandler readBack = read(new InputSource(new StringReader(XMLTools.serializeElement4Debug(created.getPvpToken()))));
		assertEquals(token, PvpTokenTools.toString(readBack).toString());
	}

	@Test
	public void sampleTokenOfTheReadProgramIsRead() throws Exception {
		// The string is taken as a system id, here the path of the sample file.
		String token = PvpTokenTools.toString(read(new InputSource("test/samplePvpComplex.xml"))).toString();
		assertTrue(token, token.contains("Fachanwendung(GKZ=90001,Bereich=Meldewesen)AT:B:1%<default>KST-100,KST-200<default>LK-10,LK-20"));
		assertTrue(token, token.endsWith("%%1.8%AT:L:9%null%portal.example.gv.at%Stammportal Beispiel%AT:L:9%null%2%null%null%null%null%Portal()null%"));
	}

	/** The transaction id of a parsed token is read and copied. */
	@Test
	public void transactionIdOfAParsedTokenIsCopied() throws Exception {
		// Only the debug ticket's txid is set, and copying into the bean must carry it into the
		// extension handler.
		DomPvpTokenHandler parsed = read(new InputSource(new StringReader("<pvpToken xmlns=\"http://egov.gv.at/pvp1.xsd\" version=\"1.8\">"
				+ "<pvpExtension><debug-ticket><txid>tx-1</txid></debug-ticket></pvpExtension></pvpToken>")));
		DefaultPvpTokenHandler bean = (DefaultPvpTokenHandler) PvpTokenTools.copy(parsed, new DefaultPvpTokenHandler());
		assertEquals("tx-1", bean.getExtensionHandler().getTransactionId());
	}

	@Test
	public void modifiedTokenIsCopiedIntoBeanAndDomHandlers() throws Exception {
		DomPvpTokenHandler modified = PvpTokenHandlerCreateWithUserPrincipalTest.createPvpTokenHandler();
		DomAuthorizeHandler authorizeHandler = (DomAuthorizeHandler) modified.getAuthorizeHandler();
		// appendRole adds appendedRole2 at the end, and inserting appendedRole1 before it gives
		// appendedRole1();appendedRole2() as asserted.
		authorizeHandler.insertRoleBefore(authorizeHandler.appendRole("appendedRole2"), "appendedRole1");
		// Index 1 is role2, which the asserted string no longer contains.
		authorizeHandler.removeRole(authorizeHandler.getRoleHandlers().get(1));
		modified.getAccountingHandler().setInvoiceRecptId("newInvoiceRcptId");
		// Index 1 is chargeAlt, so the charge codes end as chargeDefault,chargeAlt2.
		modified.getAccountingHandler().removeChargeCodeHandler(modified.getAccountingHandler().getChargeCodeHandlers().get(1));
		DomPvpTokenHandler chained = new DomPvpTokenHandler();
		chained.setVersion("1.8");
		chained.getAuthenticateHandler().getSystemPrincipalHandler().setUserId("aSystem");
		// The chained token, with version 1.8 and system user aSystem, appears after %% at the end
		// of the string.
		modified.importChainedPvpToken(chained.getPvpToken());
		String token = PvpTokenTools.toString(modified).toString();
		assertTrue(token, token.contains("%role1WithoutParameters();role3(role3Par1/1=role3Par1/1Value);appendedRole1();appendedRole2()newInvoiceRcptId%"));
		assertTrue(token, token.endsWith("<default>chargeDefault,chargeAlt2%%1.8%null%null%aSystem%null%null%null%null%null%null%null%null%null%"));

		DefaultPvpTokenHandler bean = (DefaultPvpTokenHandler) PvpTokenTools.copy(modified, new DefaultPvpTokenHandler());
		// The bean's own toString must give the same string as PvpTokenTools.
		assertEquals(token, bean.toString());
		DomPvpTokenHandler copy = new DomPvpTokenHandler();
		PvpTokenTools.copy(bean, copy);
		// Copying twice into the same DOM handler must not duplicate content, because the result
		// still equals the original string.
		PvpTokenTools.copy(bean, copy);
		assertEquals(token, PvpTokenTools.toString(copy).toString());
	}
}
