package at.gv.cio.stdportal.common;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Finder for the most specific file of a singular object in the
 * host specific, custom and default config directories (the file
 * counterpart of {@link PortalUrlFinder}).
 */
public final class PortalFileFinder {

	private PortalFileFinder() {}

	/**
	 * Get the most specific existing file of that name.
	 * @param hostSpecificConfigDir may be null
	 * @param customConfigDir may be null
	 * @param defaultConfigDir may be null
	 * @param fileName
	 * @throws FileNotFoundException if none of the directories holds the file
	 */
	public static File findSingularFileInPaths(File hostSpecificConfigDir, File customConfigDir,
			File defaultConfigDir, String fileName) throws FileNotFoundException {
		for (File dir : new File[] {hostSpecificConfigDir, customConfigDir, defaultConfigDir}) {
			if (dir != null) {
				File file = new File(dir, fileName);
				if (file.isFile()) {
					return file;
				}
			}
		}
		throw new FileNotFoundException(fileName + " not found in " + hostSpecificConfigDir + ", "
				+ customConfigDir + ", " + defaultConfigDir);
	}
}
