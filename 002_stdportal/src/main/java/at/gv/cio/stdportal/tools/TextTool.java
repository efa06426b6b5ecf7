/*
 * Contract for converting text to and from an encoded form.
 */
package at.gv.cio.stdportal.tools;

public interface TextTool {

	String decodeText(String text);

	String encodeText(String text);

}
