package at.gv.cio.stdportal.logging;

/**
 * log text 'encoder' that just turns whatever is passed into a string, without encoding anything.
 */
public class DummyLogTextEncoder implements LogTextEncoder {

  /* (non-Javadoc)
   * @see at.gv.cio.stdportal.logging.LogTextEncoder#encode(java.lang.Object)
   */
  @Override
	public String encode(Object text) {
    return text.toString();
  }

}
