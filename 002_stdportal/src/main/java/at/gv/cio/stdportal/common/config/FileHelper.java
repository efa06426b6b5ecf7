package at.gv.cio.stdportal.common.config;

import at.gv.cio.stdportal.logging.PvpLogger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The lines of a (UTF-8) text file, to be changed and saved to another file.
 */
public class FileHelper extends AbstractLogConfig {

	private final ArrayList<String> lines;
	private final PvpLogger pvpLogger;
	private final String loggerName;

	public FileHelper(final File file, final PvpLogger pvpLogger, final String loggerName) throws IOException {
		this.pvpLogger = pvpLogger;
		this.loggerName = loggerName;
		this.lines = new ArrayList<String>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
		debug("Read " + lines.size() + " lines from " + file);
	}

	/**
	 * @return the lines, which may be changed before saving
	 */
	public ArrayList<String> getLines() {
		return lines;
	}

	public void saveToFile(final File file) throws IOException {
		Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		debug("Saved " + lines.size() + " lines to " + file);
	}

	@Override
	public PvpLogger getLogger() {
		return pvpLogger;
	}

	@Override
	public String getLoggerName() {
		return loggerName;
	}
}
