/*
 * A manual check started from main. It loads a common context from a config directory, builds a
 * version manager on it and registers that manager in a new transaction context. It then fills a
 * current 2.1 attribute set and one chained set, downgrades the set to the pre-1.9 definition and
 * upgrades that result back to 2.1. Each stage is printed to standard output, so the three dumps
 * can be compared to see what each migration keeps, renames or drops.
 */
package at.gv.cio.stdportal.tools.pvp;

import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.tools.StringTools;
import at.gv.cio.stdportal.transaction.TransactionContext;
import at.gv.cio.stdportal.transaction.TransactionContextManager;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;

/**
 * Simple Test which encompasses the use of the {@link PvpVersionDefinition} classes, the conversion of a {@link BasicPortalAttributeSet}
 * to a {@link VersionedPvpAttributeSet} and the upgrading and downgrading to and from different {@link PvpVersionDefinition}s
 * 
 * 
 */
public class PvpVersionManagerTest {

	private PvpVersionManager pvpVersionManager;
	/**
	 * The path is relative, so it resolves against the working directory; run the program from the
	 * folder that contains 002_stdportal.
	 */
	public static final File COMMON_CONFIG_CONFIG_DIR = new File("002_stdportal/src/main/webapp/WEB-INF/config");

	public PvpVersionManagerTest(CommonContext ctx) {
		// The manager reads the additional attribute definitions from the context's config while
		// it is being built, so the context must already be initialised here.
		pvpVersionManager = new PvpVersionManager(ctx);
	}
	
	public static void main(String[] args) throws Exception {
		CommonContext cc = new CommonContext();
		URL initUrl = COMMON_CONFIG_CONFIG_DIR.toURI().toURL();
		// The same directory URL is passed for all three URL arguments.
		cc.init(initUrl,initUrl,initUrl, null);
		
		PvpVersionManagerTest t = new PvpVersionManagerTest(cc);
		// The manager goes into the transaction context before test runs.
		TransactionContext tc = TransactionContextManager.getInstance().initTransactionContext();
		tc.setPvpVersionManager(t.getPvpVersionManager());
		t.test();
	}

	protected void test() {
		// create a new Current Pvp Attribute Set
		AbstractCurrentPvpAttributeSet curPas = new CurrentPvpAttributeSet(new VersionedPvpAttributeSet<PvpVersionDefinition_2_1>(new  BasicPortalAttributeSet(BasicPortalAttributeSet.PvpAttributeNameFormat.SPROFILE), getPvpVersionManager().getPvpVersionDefinition_2_1()));
		// add some values
		curPas.setBpk("mybPK");
		curPas.setChargeCode("myCharge");
		curPas.setCostCenterId("myCost");
		curPas.setFunction("myFunction");
		curPas.setGid("myGid");
		curPas.setGivenName("GivenName");
		curPas.setInvoiceRecptId("myInvoiceRecptId");
		curPas.setMail("email@mail.mail");
		curPas.setOu("myOu");
		curPas.setOuGvOuId("myOuGvOuId");
		curPas.setOuOKZ("myOuOKZ");
		curPas.setParticipantId("myPartId");
		curPas.setParticipantOKZ("myParticipantOKZ");
		curPas.setPrincipalName("Second-Name");
		curPas.setRoles("role1(par1=val1, par2=val2);role3(par3=val3)");
		curPas.setSecClass("3");
		curPas.setTel("0000/00000000");
		curPas.setTxId("myTxId");
		curPas.setUserId("user@id4user");
		curPas.setBirthdate("1968-10-10");
		
		// add Values to chained Current Pvp Attribute Set
		AbstractCurrentPvpAttributeSet chainedCurPas = curPas.lasyGetChainedCurrentPvpAttributeSet();
		
		// Unlike the main set, the chained set leaves function, OuGvOuId and birthdate unset, so
		// its printout shows how absent values come through each migration.
		chainedCurPas.setBpk("chained bPK");
		chainedCurPas.setChargeCode("chainedChargeCode");
		chainedCurPas.setCostCenterId("chainedCostCenterId");
		chainedCurPas.setGid("chainedGvGid");
		chainedCurPas.setGivenName("chainedGivenName");
		chainedCurPas.setInvoiceRecptId("chainedInvoiceRecpId");
		chainedCurPas.setMail("chainedEMail@org.example");
		chainedCurPas.setOu("chainedOU");
		chainedCurPas.setOuOKZ("chainedOuOKZ");
		chainedCurPas.setParticipantId("chainedParticipantId");
		chainedCurPas.setParticipantOKZ("chainedParticipantOKZ");
		chainedCurPas.setPrincipalName("chainedPrincipalName");
		chainedCurPas.setRoles("chainedRoles();");
		chainedCurPas.setSecClass("2");
		chainedCurPas.setTel("chainedTel");
		chainedCurPas.setTxId("chainedTXID");
		chainedCurPas.setUserId("chainedUserId");
		
		// This is the baseline dump, taken before any migration.
		print(curPas.getVersionedPvpAttributeSet());
		println("\n\n<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		println("Downgrading to V 1.8...");
		
		// downgrade to 1.8
		VersionedPvpAttributeSet<PvpVersionDefinition_Pre1_9> v18Attrs = 
			(VersionedPvpAttributeSet<PvpVersionDefinition_Pre1_9>) getPvpVersionManager().migrateTo(curPas.getVersionedPvpAttributeSet(),
				getPvpVersionManager().getPvpVersionDefinition_Pre1_9());
		
		// The unchecked cast above is erased at runtime and checks nothing. Pre-1.9 lies below 2.1
		// in the chain, so migrateTo takes the downgrade branch.
		print(v18Attrs);
		
		println("\n\n<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		println("Upgrading to V 2.1 again");
		
		// Here the source version lies below the target, so isSuccessorVersion holds and the
		// upgrade migrators run step by step through 1.9 up to 2.1.
		VersionedPvpAttributeSet<PvpVersionDefinition_2_1> v21Attrs = 
			(VersionedPvpAttributeSet<PvpVersionDefinition_2_1>) getPvpVersionManager().migrateTo(v18Attrs, 
				getPvpVersionManager().getPvpVersionDefinition_2_1());
		
		print(v21Attrs);

		
	}	
	
	protected void print(VersionedPvpAttributeSet<? extends PvpVersionDefinition> versionedPvpAttributeSet) {
		println("================================================================================");
		println("Versioned PVP Attribute Set - Version-Name:" + versionedPvpAttributeSet.getPvpVersionDefinition().getVersionName());
		
		// Token number 0 is the main set. The loop stops at the first number the set reports as
		// absent, so later numbers after a gap are never printed.
		for (int chainedTokenNr = 0;versionedPvpAttributeSet.isContainingChainedToken(chainedTokenNr); chainedTokenNr ++) {
			for (PortalAttributeDefinition attrDef : versionedPvpAttributeSet.getPvpVersionDefinition().getPortalAttributeDefinitions()) {
				// The version definition turns the base SAML name into the name used for this
				// chained token number.
				String realSamlAttributeName = versionedPvpAttributeSet.getPvpVersionDefinition().getSamlAttributeName(attrDef.getSamlAttributeName(), chainedTokenNr);
				println(chainedTokenNr + ":" + realSamlAttributeName + "(" + attrDef.getFriendlyName() + "/" + attrDef.getHttpHeaderName() + "/" + attrDef.getSamlAttributeName() + ")=" + versionedPvpAttributeSet.getSingleValueBySProfileName(realSamlAttributeName));
			}
		}
		
		println("\nBased on following PvpAttributeSet...");
		print(versionedPvpAttributeSet.getBasicPortalAttributeSet());
		
		// Whatever the set's own name format is, the dump also shows the set converted to the
		// other format.
		if (versionedPvpAttributeSet.getBasicPortalAttributeSet().getPvpAttributeNameFormat() == BasicPortalAttributeSet.PvpAttributeNameFormat.SPROFILE) {
			println("\nAttribute-Set converted to R-Profile Name:");
			print(versionedPvpAttributeSet.getRProfilePvpAttributeSet());
		} else {
			println("\nAttribute-Set converted to S-Profile Name:");
			print(versionedPvpAttributeSet.getSProfilePvpAttributeSet());
		}
		
		
		println("================================================================================");
	}
	
	protected void println(String s) {
		getPrintStrem().println(s);
	}
	
	protected void print(BasicPortalAttributeSet pvpAttributeSet) {
		// Any format other than SPROFILE is labelled as the HTTP name format.
		println("Attribute Set - " + (pvpAttributeSet.getPvpAttributeNameFormat() == BasicPortalAttributeSet.PvpAttributeNameFormat.SPROFILE ? "SAML-Nameformat" : "HTTP-Nameformat"));
		for (String key : pvpAttributeSet.keySet()) {
			// A key's values are joined with ";" on one line.
			println(key + "=" + StringTools.toString(pvpAttributeSet.get(key), ";"));
		}
	}
	
	/**
	 * All output passes through this method, so a subclass can override it to send the dumps
	 * somewhere else.
	 */
	protected PrintStream getPrintStrem() {
		return System.out;
	}

	public PvpVersionManager getPvpVersionManager() {
		return pvpVersionManager;
	}
	
	
}
