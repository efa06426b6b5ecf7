/*
 * Builds the files of a configuration instance on disk from templates and extension fragments.
 * Helpers unpack archives, create directories and write an empty IdP metadata file. The merge
 * methods run each line through a TagsReplacer and then splice extension fragments into XML
 * templates wherever an ExtensionPoint element names them. Data moves through three directories:
 * tag-replaced templates go to templatesDir, extensions go to extensionDir, and
 * mergeTemplatesAndExtensions combines both into instanceDir. addRelyingPartyByNameFromConfigSet
 * rewrites relying-party.xml inside templatesDir, so its effect reaches instanceDir only if it
 * runs before that final merge.
 */
package at.gv.cio.stdportal.common.config;

import at.gv.cio.stdportal.shibboleth.SpEntityConfigSet;
import at.gv.cio.stdportal.xml.SecureEntityResolver;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ConfigHelper extends AbstractLogConfig {

	/**
	 * Content written by createEmptyIdpMetadataFile: a metadata root element with no entities.
	 */
	private static final String IDP_METADATA_TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<EntitiesDescriptor xmlns=\"urn:oasis:names:tc:SAML:2.0:metadata\" />";

	/**
	 * Walks from recursively and unpacks every .jar or .zip file (name matched case-insensitively)
	 * into the single directory to. Entries with the same path in different archives overwrite
	 * each other, and the one extracted last wins.
	 */
	protected void extractJars(final File from, final File to) throws Exception {
		Collection<File> files = FileUtils.listFiles(from, TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
		for (File file : files) {
			if (file.getName().toLowerCase().endsWith(".jar") || file.getName().toLowerCase().endsWith(".zip")) {
				ZipFile zipFile = new ZipFile(file);
				for (ZipEntry entry : Collections.list(zipFile.entries())) {
					extractEntry(zipFile, entry, to);
				}
			}
		}
	}

	private void extractEntry(final ZipFile zipFile, final ZipEntry entry, final File destDir) throws Exception {
		File file = new File(destDir, entry.getName());
		String destPath = destDir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The separator suffix stops a sibling such as /out2 from passing as inside /out. An entry
		// like ../x resolves outside destDir and aborts the extraction with an IOException before
		// anything is written.
		if (!filePath.equals(destPath) && !filePath.startsWith(destPath + File.separator)) {
			throw new IOException("entry '" + entry.getName() + "' of '" + zipFile.getName() + "' is outside of directory '" + destPath + "'");
		}
		if (entry.isDirectory()) {
			file.mkdirs();
		} else {
			// Parent directories are created here because an archive need not list a directory
			// entry before the files in it.
			new File(file.getParent()).mkdirs();
			InputStream is = null;
			OutputStream os = null;
			try {
				is = zipFile.getInputStream(entry);
				os = new FileOutputStream(file);
				IOUtils.copy(is, os);
			} finally {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
			}
		}
	}

	/**
	 * Uses mkdir rather than mkdirs, so the call logs and throws if the directory already exists
	 * or its parent is missing.
	 */
	protected File createDirectory(final File parent, final String fileName) throws IOException {
		File directory = new File(parent, fileName);
		if (!directory.mkdir()) {
			error("cannot create directory '" + parent.getAbsolutePath() + File.separator + fileName + "'");
			throw new IOException("cannot create directory '" + parent.getAbsolutePath() + File.separator + fileName + "'");
		}
		return directory;
	}

	/**
	 * Unlike createDirectory, an existing directory is accepted: a failed mkdir is only logged and
	 * the File is returned either way, so the caller cannot assume the directory was created.
	 */
	protected File createSpFederationDirectory(final File parent, final String fileName) throws IOException {
		File directory = new File(parent, fileName);
		if (!directory.mkdir()) {
			info("cannot create directory '" + parent.getAbsolutePath() + File.separator + fileName + "' Maybe existing already!");
		}
		return directory;
	}

	/**
	 * Writes the empty document as UTF-8 to metadataDir/idp-metadata.xml, then sets its three
	 * timestamps to one fixed day. Any failure, including a file system that rejects creationTime,
	 * becomes a warning; only a failing close in the finally block can escape.
	 */
	protected void createEmptyIdpMetadataFile(final File webInfDir, final File metadataDir) throws IOException {
		Writer out = null;
		try {
			File idpMetadataFile = new File(metadataDir, "idp-metadata.xml");
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(idpMetadataFile), "UTF-8"));
			out.write(IDP_METADATA_TEMPLATE);
			out.close();
			// Cleared after the explicit close so that finally does not close the writer a second
			// time.
			out = null;

			Path path = Paths.get(idpMetadataFile.getCanonicalPath());

			Calendar c = Calendar.getInstance();
			// Only year, month and day are set (month 0 is January), so the time of day stays that
			// of the call.
			c.set(1970, 0, 1);

			Files.setAttribute(path, "creationTime", FileTime.fromMillis(c.getTimeInMillis()));
			Files.setAttribute(path, "lastModifiedTime", FileTime.fromMillis(c.getTimeInMillis()));
			Files.setAttribute(path, "lastAccessTime", FileTime.fromMillis(c.getTimeInMillis()));

		} catch (Exception e) {
			warn("cannot create empty metadata file", e);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Converts each entry of webInfDir/getTemplateDirectory() into templatesDir under the same
	 * name, skipping names that end in "template" (for example, ldap.template).
	 * mergeTemplatesAndExtensions carries only .xml files and subdirectories on to instanceDir, so
	 * other files reach it only through the getCopyOnlyFiles copy. The template directory must
	 * exist, because listFiles returns null otherwise.
	 */
	protected void mergePropertiesAndTemplates(final TagsReplacer tagsReplacer, final File webInfDir, 
		final File templatesDir, final File instanceDir) throws Exception {
		
		// convert template files
		File[] templates = new File(webInfDir, this.getTemplateDirectory()).listFiles();
		for (File template : templates) {
			if (!template.getName().endsWith("template")) {
				FileHelper templateFile = new FileHelper(template, this.getLogger(), this.getLoggerName());
				ArrayList<String> lines = templateFile.getLines();
				for (int i = 0; i < lines.size(); i++) {
					lines.set(i, tagsReplacer.convertLine(lines.get(i)));
				}
				templateFile.saveToFile(new File(templatesDir, template.getName()));

				if (this.getCopyOnlyFiles().contains(template.getName())) {
					FileUtils.copyFile(new File(templatesDir, template.getName()), new File(instanceDir, template.getName()));
				}
			}
		}
	}

	/**
	 * Mirrors the tree under parentTmpDir into instanceDir and converts files at every depth.
	 * Subdirectories are made with createDirectory, so the call throws if instanceDir is missing
	 * or already holds one of them.
	 */
	protected void mergePropertiesAndTemplates(final TagsReplacer tagsReplacer, final File parentTmpDir, final File instanceDir) throws Exception {
		// convert template files
		File[] templates = parentTmpDir.listFiles();

		for (File template : templates) {
			if (template.isDirectory()) {
				createDirectory(instanceDir, template.getName());
				mergePropertiesAndTemplates(tagsReplacer, template, new File(instanceDir, template.getName()));
			} else {
				FileHelper templateFile = new FileHelper(template, this.getLogger(), this.getLoggerName());
				ArrayList<String> lines = templateFile.getLines();
				for (int i = 0; i < lines.size(); i++) {
					lines.set(i, tagsReplacer.convertLine(lines.get(i)));
				}
				templateFile.saveToFile(new File(instanceDir, template.getName()));
			}
		}
	}

	/**
	 * Saves each tag-replaced extension in extensionDir under its map key. With
	 * AbstractExtensionPoint's map, the key is the file name, so <ExtensionPoint name="x"/> later
	 * finds x.xml.
	 */
	protected void mergePropertiesAndExtensions(final TagsReplacer tagsReplacer, 
		final Map<String, File> extensionPointMap, final File extensionDir) throws Exception {

		// convert extension-point files
		Iterator<String> itExtensionPoint = extensionPointMap.keySet().iterator();

		while (itExtensionPoint.hasNext()) {
			String key = itExtensionPoint.next();
			FileHelper templateFile = new FileHelper(extensionPointMap.get(key), this.getLogger(), this.getLoggerName());
			ArrayList<String> lines = templateFile.getLines();
			for (int i = 0; i < lines.size(); i++) {
				lines.set(i, tagsReplacer.convertLine(lines.get(i)));
			}
			templateFile.saveToFile(new File(extensionDir, key));
		}
	}

	/*
	 * Replaces every 'ExtensionPoint' element of the XML templates with the content of the matching extension file.
	 */
	protected void mergeTemplatesAndExtensions(final File templatesDir, final File extensionDir, final File instanceDir) throws Exception {
		// A single transformer serves every template: each output is indented by 4 spaces and
		// keeps its XML declaration.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

		// Only regular .xml files directly inside templatesDir are merged; subdirectories are
		// handled by the copy at the end.
		FileFilter xmlFileFilter = new FileFilter() {
			@Override
			public boolean accept(File aFile) {
				if (aFile.isFile() && aFile.getName().endsWith(".xml")) {
					debug("found file '" + aFile.getName() + "' in directory 'shibboleth-templates'");
					return true;
				} else {
					return false;
				}
			}
		};

		for (File template : templatesDir.listFiles(xmlFileFilter)) {

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true); // never forget this! 
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The same builder, with SecureEntityResolver for external entities, also parses each
			// fragment below.
			builder.setEntityResolver(new SecureEntityResolver());
			
			Document doc = builder.parse(new FileInputStream(template));
			
			XPath xPath = XPathFactory.newInstance().newXPath();
			// local-name() matches ExtensionPoint elements at any depth, in any namespace or none.
			XPathExpression expr = xPath.compile("//*[local-name()='ExtensionPoint']");
			
			NodeList extensionPointNodeList = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);

			for (int i = 0; i < extensionPointNodeList.getLength(); i++) {
				// Stays empty if the element has no name attribute, and the lookup then becomes
				// extensionDir/.xml.
				String fileName = "";
				try {

					Node aNode = extensionPointNodeList.item(i);
					NamedNodeMap attrs = aNode.getAttributes();
					for (int j = 0; j < attrs.getLength(); j++) {
						Attr attribute = (Attr) attrs.item(j);
						if ("name".equals(attribute.getName())) {
							fileName = attribute.getValue();
							break;
						}
					}

					// For example, name="attribute-rules" reads extensionDir/attribute-rules.xml.
					// If that file is missing or fails to parse, the catch logs at debug level and
					// the ExtensionPoint element stays in the output, because its removal comes
					// later.
					Document fragmentDoc = builder.parse(new FileInputStream(new File(extensionDir, fileName + ".xml")));
					Element rootElement = fragmentDoc.getDocumentElement();

					if (rootElement.hasChildNodes()) {
						NodeList nodeList = rootElement.getChildNodes();
						// Every child of the fragment's root is inserted in order before the
						// ExtensionPoint, including text and comment nodes. The root element
						// itself is dropped, so it serves only as a wrapper.
						for (int k = 0; k < nodeList.getLength(); k++) {
							Node elNode = nodeList.item(k).cloneNode(true);
							Node imported = doc.importNode(elNode, Boolean.TRUE);
							aNode.getParentNode().insertBefore(imported, aNode);
						}
					}

					// delete the 'ExtensionPoint' node in XML file
					aNode.getParentNode().removeChild(aNode);

				} catch (Exception e) {
					// TODO: do not catch just Exception
					debug(fileName + " file not found", e);
				}
			}

			// Carries the template's DOCTYPE system identifier into the output, which serializing
			// a DOMSource would otherwise leave out.
			if (doc.getDoctype() != null) {
				transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doc.getDoctype().getSystemId());
			}

			// TODO: (use StringWriter) => use Writer in method parameter
			// DEBUG: (in order to see the resulting XML)
			if (this.isDebugEnabled()) {
				StreamResult result = new StreamResult(new StringWriter());
				DOMSource source = new DOMSource(doc);
				transformer.transform(source, result);
				String xmlStr = result.getWriter().toString();
				debug(xmlStr);
			}

			// Writes to instanceDir under the template's name, replacing any file already there.
			OutputStream os = new FileOutputStream(new File(instanceDir, template.getName()));
			transformer.transform(new DOMSource(doc), new StreamResult(os));
			os.close();
		}

		FileFilter directoryFilter = new FileFilter() {
			@Override
			public boolean accept(File aFile) {
				if (aFile.isDirectory()) {
					return true;
				} else {
					return false;
				}
			}
		};

		// Subdirectories are copied as they are, with no ExtensionPoint processing inside them.
		for (File srcDir : templatesDir.listFiles(directoryFilter)) {
			FileUtils.copyDirectory(srcDir, new File(instanceDir, srcDir.getName()));
		}
	}

	protected abstract String getTemplateDirectory();

	protected abstract List<String> getCopyOnlyFiles();

	protected abstract File getOutputDirectory(final File parentDir, final File baseDir, final File... subDirs);

	
	/**
	 * Inserts one RelyingPartyByName bean per config set before the
	 * relying-party-RelyingPartyOverrides marker in templatesDir/relying-party.xml and writes the
	 * file back. A null or empty list leaves the file untouched.
	 */
	protected void addRelyingPartyByNameFromConfigSet(final File templatesDir, final File extensionDir, 
		final List<SpEntityConfigSet> lSpEntityConfigSet) throws Exception {

		if (lSpEntityConfigSet == null || lSpEntityConfigSet.size() == 0)
			return;

		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

		// build the relying-party.xml snippet from config-sets
		StringBuilder sb = new StringBuilder();

		try {

			// The wrapper root declares the namespaces that the p: and c: attributes below need in
			// order to parse; only its children are spliced in.
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
					.append("<root xmlns=\"http://www.springframework.org/schema/beans\" xmlns:context=\"http://www.springframework.org/schema/context\" ")
					.append("xmlns:util=\"http://www.springframework.org/schema/util\" xmlns:p=\"http://www.springframework.org/schema/p\" ")
					.append("xmlns:c=\"http://www.springframework.org/schema/c\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ")
					.append("xsi:schemaLocation=\"http://www.springframework.org/schema/beans http://www.springframework.org/schema/beans/spring-beans.xsd ")
					.append("http://www.springframework.org/schema/context http://www.springframework.org/schema/context/spring-context.xsd ")
					.append(")http://www.springframework.org/schema/util http://www.springframework.org/schema/util/spring-util.xsd\">\n\n");

			for (SpEntityConfigSet spEntityConfigSet : lSpEntityConfigSet) {

				sb.append("<bean parent=\"RelyingPartyByName\" c:relyingPartyIds=");
				// Several ids become an inline list expression: "sp1,sp2" gives
				// "#{{'sp1','sp2'}}", with deleteCharAt dropping the last comma. A single id is
				// written as a plain quoted string.
				if (spEntityConfigSet.getSpEntityIds().contains(",")) {
					String spEntityIds[] = spEntityConfigSet.getSpEntityIds().split(",");
					sb.append("\"#{{");
					for (String spEntityId : spEntityIds) {
						sb.append("'").append(spEntityId).append("'").append(",");
					}
					sb.deleteCharAt(sb.length() - 1);
					sb.append("}}\"\n");
				} else {
					sb.append("\"").append(spEntityConfigSet.getSpEntityIds()).append("\"");
				}
				sb.append(">\n");

				sb.append("<property name=\"profileConfigurations\">\n").append("<list>\n").append("<bean parent=\"SAML2.SSO.PVP\" ");

				// Each flag is written only when it is non-null; otherwise the attribute is left
				// out and the parent bean definition's value applies.
				if (spEntityConfigSet.getSignAssertions() != null) {
					sb.append("p:signAssertions=\"").append(spEntityConfigSet.getSignAssertions()).append("\" ");
				}

				if (spEntityConfigSet.getSignRequests() != null) {
					sb.append("p:signRequests=\"").append(spEntityConfigSet.getSignRequests()).append("\" ");
				}

				if (spEntityConfigSet.getSignResponses() != null) {
					sb.append("p:signResponses=\"").append(spEntityConfigSet.getSignResponses()).append("\" ");
				}

				if (spEntityConfigSet.getEncryptAssertions() != null) {
					sb.append("p:encryptAssertions=\"").append(spEntityConfigSet.getEncryptAssertions()).append("\" ");
					// Only an explicit false triggers the warning; a null value skips both the
					// attribute and the warning.
					if (!new Boolean(spEntityConfigSet.getEncryptAssertions().booleanValue())) {
						warn("Security: Encryption of SAML-Assertions for Entity-IDs " + spEntityConfigSet.getSpEntityIds() + 
							" has been deactivated!");
					}
				}

				if (spEntityConfigSet.getEncryptNameIds() != null) {
					sb.append("p:encryptNameIDs=\"").append(spEntityConfigSet.getEncryptNameIds()).append("\" ");
				}

				if (spEntityConfigSet.getEncryptAttributes() != null) {
					sb.append("p:encryptAttributes=\"").append(spEntityConfigSet.getEncryptAttributes()).append("\" ");
				}

				if (spEntityConfigSet.getMaximumSpSession() != null) {
					sb.append("p:maximumSPSessionLifetime=\"").append(spEntityConfigSet.getMaximumSpSession()).append("\" ");
				}

				sb.append("/>\n");
				sb.append("<ref bean=\"SAML2.Logout.PVP\" />").append("</list>\n").append("</property>\n").append("</bean>\n\n");
			}
			sb.append("</root>\n");

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// process the 'relying-party.xml' from templatesDirectory
		File relyingPartyByName = new File(templatesDir, "relying-party.xml");
		FileInputStream fileInputStream = null;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true); // never forget this! 
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setEntityResolver(new SecureEntityResolver());
		
		fileInputStream = new FileInputStream(relyingPartyByName);
		Document doc = builder.parse(fileInputStream);
		
		XPath xPath = XPathFactory.newInstance().newXPath();
		// Matches only the override marker, leaving any other ExtensionPoint for
		// mergeTemplatesAndExtensions.
		XPathExpression expr = xPath.compile("//*[local-name()='ExtensionPoint' and @name='relying-party-RelyingPartyOverrides']");	
		NodeList extensionPointNodeList = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);

		for (int i = 0; i < extensionPointNodeList.getLength(); i++) {
			String fileName = "";
			try {

				Node aNode = extensionPointNodeList.item(i);
				Document fragmentDoc = builder.parse(new ByteArrayInputStream(sb.toString().getBytes(Charset.forName("utf-8"))));
				Element rootElement = fragmentDoc.getDocumentElement();

				if (rootElement.hasChildNodes()) {
					NodeList nodeList = rootElement.getChildNodes();
					for (int k = 0; k < nodeList.getLength(); k++) {
						Node elNode = nodeList.item(k).cloneNode(true);
						Node imported = doc.importNode(elNode, Boolean.TRUE);
						// The marker itself is not removed, so a later mergeTemplatesAndExtensions
						// over templatesDir still resolves it against
						// relying-party-RelyingPartyOverrides.xml.
						aNode.getParentNode().insertBefore(imported, aNode);
					}
				}

			} catch (Exception e) {
				// TODO: do not catch just Exception
				debug(fileName + " file not found", e);
			}
		}

		if (fileInputStream != null) {
			fileInputStream.close();
		}

		if (doc.getDoctype() != null) {
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doc.getDoctype().getSystemId());
		}

		// TODO: (use StringWriter) => use Writer in method parameter
		// DEBUG: (in order to see the resulting XML, readable?)
		if (isDebugEnabled()) {
			StreamResult result = new StreamResult(new StringWriter());
			DOMSource source = new DOMSource(doc);
			transformer.transform(source, result);
			String xmlStr = result.getWriter().toString();
			debug(xmlStr);
		}

		// OVERWRITING THE 'relying-party.xml'
		OutputStream os = new FileOutputStream(relyingPartyByName);
		// Overwrites the template in templatesDir, not a file in instanceDir.
		transformer.transform(new DOMSource(doc), new StreamResult(os));
		os.close();
	}
}
