package at.gv.cio.stdportal.tools;

/**
 * Exception in case of some failure decoding some string.
 */
public class NotDecodableException extends Exception {
}
