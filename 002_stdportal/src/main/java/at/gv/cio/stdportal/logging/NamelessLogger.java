package at.gv.cio.stdportal.logging;

/**
 * A logger that already knows the name it logs with: the callers only pass
 * the text (and a throwable) for each level.
 */
public interface NamelessLogger {

  /**
   * @return true if the debug log level is enabled
   */
  public boolean isDebugEnabled();

  /**
   * @return true if the info log level is enabled
   */
  public boolean isInfoEnabled();

  /** plain message with the level debug
   * @param text
   */
  public void debug(Object text);

  /** message with trace to be logged with level debug
   * @param text
   */
  public void debug(Object text, Throwable throwable);

  /** plain message with the level error
   * @param text
   */
  public void error(Object text);

  /** message with trace to be logged with level error
   * @param text
   */
  public void error(Object text, Throwable throwable);

  /** plain message with the level fatal
   * @param text
   */
  public void fatal(Object text);

  /** message with trace to be logged with level fatal
   * @param text
   */
  public void fatal(Object text, Throwable throwable);

  /** plain message with the level info
   * @param text
   */
  public void info(Object text);

  /** message with trace to be logged with level info
   * @param text
   */
  public void info(Object text, Throwable throwable);

  /** plain message with the level warn
   * @param text
   */
  public void warn(Object text);

  /** message with trace to be logged with level warn
   * @param text
   */
  public void warn(Object text, Throwable throwable);
}
