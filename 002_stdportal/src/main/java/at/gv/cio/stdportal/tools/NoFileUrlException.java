/*
 * A checked exception with no fields of its own. Four of its five constructors pass the message,
 * cause and suppression and stack-trace flags straight to Exception.
 */
package at.gv.cio.stdportal.tools;

public class NoFileUrlException extends Exception {

  public NoFileUrlException() {
  }

  public NoFileUrlException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }

  public NoFileUrlException(String message, Throwable cause) {
    super(message, cause);
  }

  public NoFileUrlException(String message) {
    super(message);
  }

  public NoFileUrlException(Throwable cause) {
    super(cause);
  }
}
