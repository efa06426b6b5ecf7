package at.gv.cio.stdportal.logging;

import at.gv.cio.stdportal.tools.HTMLTextTool;

/**
 * log text encoder to prevent Html-Escape problems.
 * log text encoder that turns characters that cannot be part of HTML or XML documents into
 * html entities.
 */
public class SecureLogTextEncoder implements LogTextEncoder {

  /* (non-Javadoc)
   * @see at.gv.cio.stdportal.logging.LogTextEncoder#encode(java.lang.Object)
   */
  @Override
	public String encode(Object text) {
    if (text == null) {
      return null;
    }
    return HTMLTextTool.toEncodedText(text.toString());
  }

}
