package at.gv.cio.stdportal.common;

import at.gv.cio.stdportal.logging.PvpLogger;

import java.io.File;

import javax.servlet.ServletContext;

/**
 * Knows the directory the portal writes its generated files to
 * (GENERATED_FILE_DIRECTORY of common.properties, else the temporary directory
 * of the web application, else the one of the system), and the paths within it
 * of the Shibboleth root context and the local metadata store.
 */
public class GeneratedFileDirectoryHelper {

	private final String generatedFileDirectory;
	private String shibbRootContext;
	private String localMetadataStorePath;

	public GeneratedFileDirectoryHelper(ServletContext servletContext, String configuredDirectory, PvpLogger pvpLogger) {
		String dir = configuredDirectory;
		if (dir == null || dir.trim().length() == 0) {
			Object tempDir = servletContext == null ? null : servletContext.getAttribute("javax.servlet.context.tempdir");
			dir = tempDir != null ? tempDir.toString() : System.getProperty("java.io.tmpdir");
		}
		this.generatedFileDirectory = new File(dir.trim()).getAbsolutePath();
		pvpLogger.info("pfpportal.common", "Generated files are written to " + generatedFileDirectory);
	}

	/**
	 * @return the Shibboleth root context path; the generated file directory if none was set
	 */
	public String getShibbRootContext() {
		return shibbRootContext != null ? shibbRootContext : generatedFileDirectory;
	}

	public void setShibbRootContext(String path) {
		this.shibbRootContext = path;
	}

	/**
	 * @return the path of the local metadata store; the generated file directory if none was set
	 */
	public String getLocalMetadataStorePath() {
		return localMetadataStorePath != null ? localMetadataStorePath : generatedFileDirectory;
	}

	public void setLocalMetadataStorePath(String path) {
		this.localMetadataStorePath = path;
	}
}
