/*
 * Command-line entry point that reads a SAML 2 document from a file or a base64 argument, parses
 * it into a DOM, unmarshals it with OpenSAML and writes the contained assertions out as plaintext
 * XML. Encrypted assertions are opened with the private key and certificate from a key store,
 * loaded through getKeystore and loadStore, turned into a credential by createCredential and
 * wrapped by getDecrypter. OpenSAML is initialized before unmarshalling, and each result goes back
 * through marshallObject before pretty printing. Argument and decryption errors exit with status
 * -1, while other failures are printed as stack traces.
 */
package at.gv.cio.stdportal.tools;

import at.gv.cio.stdportal.xml.SecureEntityResolver;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.shibboleth.utilities.java.support.xml.SerializeSupport;

import org.apache.commons.io.FileUtils;
import org.apache.xml.security.exceptions.Base64DecodingException;
import org.apache.xml.security.utils.Base64;
import org.opensaml.core.config.InitializationService;
import org.opensaml.core.xml.XMLObject;
import org.opensaml.core.xml.config.XMLObjectProviderRegistrySupport;
import org.opensaml.core.xml.io.Marshaller;
import org.opensaml.core.xml.io.MarshallingException;
import org.opensaml.core.xml.io.Unmarshaller;
import org.opensaml.core.xml.io.UnmarshallerFactory;
import org.opensaml.saml.saml2.core.Assertion;
import org.opensaml.saml.saml2.core.EncryptedAssertion;
import org.opensaml.saml.saml2.core.impl.AssertionImpl;
import org.opensaml.saml.saml2.core.impl.EncryptedAssertionImpl;
import org.opensaml.saml.saml2.core.impl.ResponseImpl;
import org.opensaml.saml.saml2.encryption.Decrypter;
import org.opensaml.saml.saml2.encryption.EncryptedElementTypeEncryptedKeyResolver;
import org.opensaml.security.credential.Credential;
import org.opensaml.security.x509.BasicX509Credential;
import org.opensaml.xmlsec.encryption.support.ChainingEncryptedKeyResolver;
import org.opensaml.xmlsec.encryption.support.EncryptedKeyResolver;
import org.opensaml.xmlsec.encryption.support.InlineEncryptedKeyResolver;
import org.opensaml.xmlsec.keyinfo.impl.StaticKeyInfoCredentialResolver;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Saml2DecryptAssertionTool {

	//A tool to read an encrypted assertion (given in as file or base64 string) an decrypt it
	public static void main(String[] args) {
	
		//base64Response
		byte[] base64Decoded = null;
		String keyStoreFile = null;
		String keyStorePswd = null; 
		String keyStoreType = null;
		String assertionXmlFile = null;
		boolean outConsole = false;
		
		// The one input stream for the parser; a later -base64 or -file flag replaces an earlier
		// one, so the last one given wins.
		InputStream is = null;
		
		// Flags are matched case-insensitively, so "-KEYSTORE" also works, and each value flag
		// takes the following argument as its value.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equalsIgnoreCase("-base64") || args[i].equalsIgnoreCase("-file")) {
				if (args[i].equalsIgnoreCase("-base64")) {
					try {
						base64Decoded = Base64.decode(args[i+1]);
						is = new ByteArrayInputStream(base64Decoded);
					} catch (Base64DecodingException e) {
						System.err.println("Invalid base64 string - " + args[i+1]);
						System.exit(-1);
					}
				} else {
					String content = null;
					try {
						content = FileUtils.readFileToString(new File(args[i+1]));
					} catch (IOException e1) {
						System.err.println("Invalid file name");
						e1.printStackTrace();
						System.exit(-1);
					}
					
					// Only this exact header, with double quotes and UTF-8, marks the file as raw
					// XML. A file starting with <?xml version='1.0'?> is instead sent to the
					// base64 decoder and fails there.
					if (content.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")) {
						try {
							is = new FileInputStream(new File(args[i+1]));
						} catch (FileNotFoundException e) {
							System.err.println("Invalid file name");
							e.printStackTrace();
							System.exit(-1);
						}
					} else {
						try {
							// Any file without that header is treated as a base64-encoded
							// document, which is how a copied SAMLResponse form value is handled.
							base64Decoded = Base64.decode(content);
							is = new ByteArrayInputStream(base64Decoded);
						} catch (Base64DecodingException e) {
							System.err.println("Invalid base64 string - " + content);
							System.exit(-1);
						}
					}
				}
			}
			if (args[i].equalsIgnoreCase("-keystore")) {
				keyStoreFile = args[i+1];
			}
			if (args[i].equalsIgnoreCase("-keystorePswd")) {
				keyStorePswd = args[i+1];
			}
			if (args[i].equalsIgnoreCase("-keystoreType")) {
				keyStoreType = args[i+1];
			}
			if (args[i].equalsIgnoreCase("-outFile")) {
				assertionXmlFile = args[i+1];
			}
			if (args[i].equalsIgnoreCase("-outConsole")) {
				outConsole = true;
			}
		}
		
		// Input, key store file, password and type are required, while the output options are not;
		// without an output file the result goes to the console.
		if (is == null || keyStoreFile == null || keyStorePswd == null || keyStoreType == null) {
			System.err.println("Invalid params");
			System.out.println("Usage: Saml2DecryptAssertionTool -file <inFile> [or -base64 <base64String>] -keystore <keystore file> -keystorePswd <keystorePswd> -keystoreType <keystoreType> (eg PKCS12) [OPTIONAL -outFile <outFileName>] [OPTIONAL -outConsole (write file to console, default output to console if outFile is null)]");
			System.exit(-1);			
		}
		
		try {
			// parse XML as of W3C standard
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// don't miss this because otherwise namespaces cannot be based on xsi:type
			documentBuilderFactory.setNamespaceAware(true);
			DocumentBuilder docBuilder = documentBuilderFactory.newDocumentBuilder();

			// make sure that no external entity gets loaded
			docBuilder.setEntityResolver(new SecureEntityResolver());			
			
 			// The whole input is parsed into one DOM tree here, and the root element decides which
 			// branch below handles it.
 			Document document = docBuilder.parse(is);

 			Element element = document.getDocumentElement();

 			System.out.println("Initialize OPEN SAML 3 ...");
 			// Must run before the registry lookups below, which rely on the providers that
 			// initialization registers.
 			InitializationService.initialize();

 			System.out.println("Unmarshall XMLObject ...");
	  		UnmarshallerFactory unmarshallerFactory = XMLObjectProviderRegistrySupport.getUnmarshallerFactory();		  		
	  		// The unmarshaller is chosen by the root element's name or xsi:type, which is why
	  		// namespace awareness is set on the factory.
	  		Unmarshaller unmarshaller = unmarshallerFactory.getUnmarshaller(element);
	  	    XMLObject responseXmlObj = unmarshaller.unmarshall(element);
				  	    
	  	    // The key store is loaded only after parsing, so a bad key store is reported after the
	  	    // input has already been accepted.
	  	    Decrypter decrypter = getDecrypter(new File(keyStoreFile), keyStorePswd, keyStoreType); 
	  	    
	  	    List<Assertion> decryptedAssertions = new ArrayList<Assertion>();
	  	    
	  	    System.out.println("Decrypt assertion ...");
  		    // Three root types are handled: Response, a bare EncryptedAssertion and a bare
  		    // Assertion. Any other root leaves the list empty and produces empty output.
  		    if (responseXmlObj instanceof ResponseImpl) {
    			ResponseImpl saml2Response = (ResponseImpl)responseXmlObj;			
    			List<Assertion> assertions = saml2Response.getAssertions();
    			// Plaintext assertions take priority; when a Response holds any, its encrypted
    			// assertions are not decrypted.
    			if (assertions == null || assertions.size() == 0) {
	    			List<EncryptedAssertion> encryptedAssertions = saml2Response.getEncryptedAssertions();
					if (encryptedAssertions != null && encryptedAssertions.size() > 0) {
	    				// The first assertion that cannot be decrypted ends the program, so no
	    				// partial output is written.
	    				for (EncryptedAssertion encryptedAssertion : encryptedAssertions) {
	    					try {
								decryptedAssertions.add(decrypter.decrypt(encryptedAssertion));
							} catch (Exception e) {
								System.err.println("Can't decrypt assertion");
								e.printStackTrace();
								System.exit(-1);
							}
	    				}
	    			}    			    			    			    		
    			} else {
    				System.out.println("Assertion is not decrypted");
    				decryptedAssertions.addAll(assertions);
    			}    			    			
    		} else if (responseXmlObj instanceof EncryptedAssertionImpl) {
    			EncryptedAssertionImpl encryptedAssertion = (EncryptedAssertionImpl)responseXmlObj;
    			try {
					decryptedAssertions.add(decrypter.decrypt(encryptedAssertion));
				} catch (Exception e) {
					System.err.println("Can't decrypt assertion");
					e.printStackTrace();
					System.exit(-1);
				}
    		} else if (responseXmlObj instanceof AssertionImpl) {
    			System.out.println("Assertion is not decrypted");
    			AssertionImpl assertionImpl = (AssertionImpl)responseXmlObj;
    			decryptedAssertions.add(assertionImpl);
    		}
  			
	  		// Each assertion is pretty printed and followed by CRLF, so several assertions end up
	  		// in one text block.
	  		StringBuilder sb = new StringBuilder();
	  		for (Assertion assertion : decryptedAssertions) {
	  			Element e = Saml2DecryptAssertionTool.marshallObject(assertion);
				sb.append(SerializeSupport.prettyPrintXML(e));
				sb.append("\r\n");
    		}

  		    System.out.println("Write output ...");
    		String content = sb.toString();
	  		// Console and file output are independent, so -outConsole together with -outFile
	  		// writes to both.
	  		if (outConsole || assertionXmlFile == null) {
	  			System.out.println(content);
	  			
	  		}
	  		if (assertionXmlFile != null) {
		  		FileUtils.writeStringToFile(new File(assertionXmlFile), content, "utf-8");
		  	}
    		
  		    System.out.println("Write output ... end");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes whichever stream was opened, even when parsing or decryption threw.
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		
 	}
	
	/**
	 * Returns the DOM already attached to the object, as for assertions unmarshalled from the
	 * input; otherwise the registered marshaller builds and returns a new element. Throws
	 * IllegalArgumentException when no marshaller is registered and passes marshalling errors
	 * through unchanged.
	 */
	public static Element marshallObject(XMLObject object) throws MarshallingException {
		if (object.getDOM() == null) {
	
			Marshaller m = XMLObjectProviderRegistrySupport.getMarshallerFactory().
					          getMarshaller(object);
			if (m==null) {
				throw new IllegalArgumentException("No unmarshaller for "+object);
			}
	
			try {
				Element rVal = m.marshall(object);
				return rVal;
	        } catch (MarshallingException e) {
	        	throw e;
	        }
	
		} else {
			return object.getDOM();
		}
	}
	
	/**
	 * Builds a Decrypter with no resolver for the data key, so that key must come from an
	 * EncryptedKey that is unwrapped with the key store credential.
	 */
	public static Decrypter getDecrypter(File keyStoreFile, String keyStorePswd, String keyStoreType) throws Exception {
	    final Credential credential = 
	        Saml2DecryptAssertionTool.createCredential(keyStoreFile, keyStorePswd, keyStoreType);
			
		final ArrayList<EncryptedKeyResolver> resolverChain = new ArrayList<EncryptedKeyResolver>();
		// Inline keys inside the EncryptedData KeyInfo are tried first, then EncryptedKey elements
		// placed next to it inside the encrypted assertion.
		resolverChain.add(new InlineEncryptedKeyResolver());
		resolverChain.add(new EncryptedElementTypeEncryptedKeyResolver());
		final ChainingEncryptedKeyResolver chain = new ChainingEncryptedKeyResolver(resolverChain);
		return new Decrypter(null, new StaticKeyInfoCredentialResolver(credential), chain);
	        
	}

	/**
	 * Scans every alias and keeps a credential only for key entries; certificate-only entries are
	 * skipped, and null is returned when the store has no key entry.
	 */
	public static BasicX509Credential createCredential(File keyStoreFile, String keyStorePswd, String keyStoreType) 
			throws GeneralSecurityException {
		BasicX509Credential credential = null;
		try {
			KeyStore ks = getKeystore(keyStoreFile, keyStorePswd, keyStoreType);
			Enumeration<String> eAliases = ks.aliases();
			// When several key entries exist, each one overwrites the last, so the last alias
			// enumerated supplies the credential.
			while (eAliases.hasMoreElements())
			{
				String strAlias = eAliases.nextElement();
		
				if (ks.isKeyEntry(strAlias))
				{
					// Liest Zertifikat
					X509Certificate x509Certificate = (X509Certificate)ks.getCertificate(strAlias);
					credential = new BasicX509Credential(x509Certificate);
					
					// The key is read with the same password as the store, so a key protected by a
					// different password raises an error here.
					PrivateKey privateKey = (PrivateKey)ks.getKey(strAlias, keyStorePswd.toCharArray());
					credential.setPrivateKey(privateKey);
				}
			}
		} catch (Exception e) {
			// Any failure, including a certificate that is not X.509, is wrapped in
			// GeneralSecurityException.
			throw new GeneralSecurityException(e);
		}
		
		return credential;
	}
	
    /**
     * Returns null instead of throwing when the file does not exist; open and load errors are
     * raised to the caller.
     */
    public static KeyStore getKeystore(File keystoreFile, String passwd, String keystoreType) 
    		throws Exception {
        KeyStore keystore = null;
        
        if (!keystoreFile.exists()) {
           return null;
        }

        InputStream input;
        try {
               input = new FileInputStream(keystoreFile);
               // limit the mark buffer to 1MB
               input = new BufferedInputStream(input);
               // Marks the start of the buffered stream with a 1 MB read limit before the key
               // store reads it.
               input.mark(1*1024*1024); // 1MB
               
               keystore = loadStore(input, passwd, keystoreType);
        } 
        catch (FileNotFoundException e) {
               // Rethrown with the absolute path so a wrong relative path is easy to spot.
               throw new FileNotFoundException("Unable to find keystore file. Looking for: " +
                      keystoreFile.getAbsolutePath());
        }
        
        return keystore;
     }
	
	   /**
	    * The type string, for example PKCS12 or JKS, goes to KeyStore.getInstance; an unknown type
	    * fails there, and a wrong password fails in load. The stream is closed here, not by the
	    * caller.
	    */
	   private static KeyStore loadStore(InputStream input, String password, String type) 
	    		   throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
	   
	        KeyStore ks = KeyStore.getInstance(type);
	        char[] jksPassword = password.toCharArray();
	        ks.load(input, jksPassword);
	        input.close();
	        return ks;
	    }
	
}
