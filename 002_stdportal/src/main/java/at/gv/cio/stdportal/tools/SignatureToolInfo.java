/*
 * Turns command-line arguments for an XML signing tool into settings that callers read through
 * getters. The first argument picks the action, and that action sets some defaults. The remaining
 * arguments are read as flag/value pairs that override those defaults. All parsing happens in the
 * constructor, so every getter reflects the fully parsed state once construction finishes.
 */
package at.gv.cio.stdportal.tools;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("javadoc")
public class SignatureToolInfo {
	private String action;
	private URL in;
	private File out = new File("signed.xml");
	private File schemaLocation;
	private File keystore;
	private File certificate;
	private String alias;
	private String password;
	private String digestMethod = "http://www.w3.org/2001/04/xmlenc#sha256";
	private String signatureMethod = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
	private String canonicalizationMethod = "http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments";
	private String proxyHostname;
	private int proxyPort;

	private List<String> transformAlgorithms;

	public SignatureToolInfo(String[] args) throws Exception {
		// With no arguments the action is "help" and every other field keeps its initializer or
		// stays null.
		if (args.length == 0)
			action = "help";
		else {
			action = args[0];
			// Only "create" and "validate" get a default input; for any other action the input
			// stays null unless -in is given.
			if (action.equals("create")) {
				in = new File("unsigned.xml").toURI().toURL();
				transformAlgorithms = Arrays.asList(
						"http://www.w3.org/2000/09/xmldsig#enveloped-signature");
			}
			if (action.equals("validate"))
				in = new File("signed.xml").toURI().toURL();

			// This runs before the flag loop so that a -schema flag can override the default.
			initDefaultSchemaLocation();

			// Steps by two, reading the flag at i and its value at i+1; a trailing flag with no
			// value is ignored, and unrecognised flags are skipped silently.
			for (int i = 1; i + 1 < args.length; i = i + 2) {
				try {
					if (args[i].equalsIgnoreCase("-in"))
						in = new URL(args[i + 1]);
					if (args[i].equalsIgnoreCase("-out"))
						out = new File(args[i + 1]);
					if (args[i].equalsIgnoreCase("-certificate"))
						certificate = new File(args[i + 1]).getCanonicalFile();
					if (args[i].equalsIgnoreCase("-keystore"))
						keystore = new File(args[i + 1]).getCanonicalFile();
					if (args[i].equalsIgnoreCase("-schema"))
						schemaLocation = new File(args[i + 1]).getCanonicalFile();
					if (args[i].equalsIgnoreCase("-alias"))
						alias = args[i + 1];
					if (args[i].equalsIgnoreCase("-password"))
						password = args[i + 1];

					if (args[i].equalsIgnoreCase("-digestMethod"))
						digestMethod = args[i + 1];
					if (args[i].equalsIgnoreCase("-signatureMethod"))
						signatureMethod = args[i + 1];
					if (args[i].equalsIgnoreCase("-canonicalizationMethod"))
						canonicalizationMethod = args[i + 1];
					// Collects every following argument not starting with "-"; setting i = j - 2
					// lets the loop's i + 2 land on the next flag, e.g. for "create
					// -transformAlgorithms a b -out x", j stops at 4, i becomes 2, then 4.
					if (args[i].equalsIgnoreCase("-transformAlgorithms")) {
						transformAlgorithms = new ArrayList<>();
						int j = i + 1;
						for (; j < args.length && !args[j].startsWith("-"); j++)
							transformAlgorithms.add(args[j]);
						i = j - 2;
						continue;
					}

					if (args[i].equalsIgnoreCase("-proxyHostname"))
						proxyHostname = args[i + 1];
					if (args[i].equalsIgnoreCase("-proxyPort"))
						proxyPort = new Integer(args[i + 1]);
				} catch (IOException e) {
					throw new Exception(
							"Parameter " + args[i] + " " + args[i + 1] + " cause an error");
				}
			}
		}
	}

	/**
	 * Keeps the first candidate directory that exists; if none exists, the last candidate is kept
	 * anyway.
	 */
	protected void initDefaultSchemaLocation() {
		String[] defaultSchemaLocations = { "../portal_std_webapp/src/main/webapp/WEB-INF/xsd" };

		for (String location : defaultSchemaLocations) {
			schemaLocation = new File(location);
			if (schemaLocation.exists())
				break;
		}
	}

	public String getAction() {
		return action;
	}

	public URL getIn() {
		return in;
	}

	public File getOut() {
		return out;
	}

	public File getKeystore() {
		return keystore;
	}

	public File getCertificate() {
		return certificate;
	}

	public String getAlias() {
		return alias;
	}

	public String getPassword() {
		return password;
	}

	public File getSchemaLocation() {
		return schemaLocation;
	}

	public String getDigestMethod() {
		return digestMethod;
	}

	public String getSignatureMethod() {
		return signatureMethod;
	}

	public String getCanonicalizationMethod() {
		return canonicalizationMethod;
	}

	public List<String> getTransformAlgorithms() {
		return transformAlgorithms;
	}

	public String getProxyHostname() {
		return proxyHostname;
	}

	public int getProxyPort() {
		return proxyPort;
	}

}
