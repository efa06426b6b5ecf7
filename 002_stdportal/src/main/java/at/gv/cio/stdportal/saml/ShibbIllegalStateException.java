package at.gv.cio.stdportal.saml;

/**
 * This class is an Extension to {@link RuntimeException} to supply also an
 * attribute for a error code
 */
public class ShibbIllegalStateException extends RuntimeException {

  private int errorCode = 496;

  public ShibbIllegalStateException() {
    super();
  }

  /**
   * @param message
   * @param cause
   */
  public ShibbIllegalStateException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Constructor
   *
   * @param message
   * @param errorCode
   * @param cause
   */
  public ShibbIllegalStateException(String message, int errorCode, Throwable cause) {
    super(message, cause);
    this.errorCode = errorCode;
  }

  /**
   * Constructor
   *
   * @param message
   */
  public ShibbIllegalStateException(String message) {
    super(message);
  }

  /**
   * Constructor
   *
   * @param message
   * @param errorCode
   */
  public ShibbIllegalStateException(String message, int errorCode) {
    super(message);
    this.errorCode = errorCode;
  }

  /**
   * Constructor
   *
   * @param cause
   */
  public ShibbIllegalStateException(Throwable cause) {
    super(cause);
  }

  public ShibbIllegalStateException(Throwable cause, int errorCode) {
    super(cause);
    this.errorCode = errorCode;
  }

  /**
   * Returns the error code
   *
   * @return errorCode
   */
  public int getErrorCode() {
    return errorCode;
  }

}
