/*
 * Replaces @@name@@ placeholders in a line with values from a map given at construction. Names may
 * hold letters, digits, dots and hyphens, and a placeholder with no map entry is left unchanged.
 */
package at.gv.cio.stdportal.common.config;

import at.gv.cio.stdportal.logging.PvpLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagsReplacer extends AbstractLogConfig {

	private static Pattern tagPattern = Pattern.compile("@@([a-zA-Z0-9.-]+)@@");

	private Map<String, String> tags = new HashMap<String, String>();
	private PvpLogger pvpLogger;

	public TagsReplacer(final Map<String, String> tags, final PvpLogger pvpLogger) {
		this.tags = tags;
		this.pvpLogger = pvpLogger;
	}

	public String convertLine(String line) {
		Matcher matcher = TagsReplacer.tagPattern.matcher(line);
		while (matcher.find()) {
			String tag = matcher.group(1);
			String tagValue = tags.get(tag);
			if (tagValue != null) {
				debug("Replacing " + matcher.group() + " with " + tagValue);
				// tag and value are literal text, not regex syntax
				line = line.replaceFirst(Pattern.quote(matcher.group()), Matcher.quoteReplacement(tagValue));
			}
		}
		return line;
	}

	@Override
	public PvpLogger getLogger() {
		return this.pvpLogger;
	}

	@Override
	public String getLoggerName() {
		return "pfpportal.pdp.saml.component.shibb.config";
	}
}
