package at.gv.cio.stdportal.utils.rfc4514dn;

import java.io.ByteArrayOutputStream;

/**
 * A pair consisting of an escaped hexpair.
 * 
 */
public class HexpairPairParsedElement extends PairParsedElement {

	private String hexpair;

	private int hexpairValue;

	/**
	 * 
	 * @param hexpair
	 *            The hexpair string digits (0-9a-f).
	 */
	public HexpairPairParsedElement(String hexpair) {
		setHexpair(hexpair);
	}

	/**
	 * @return the hexpair The hexpair string digits (0-9a-f).
	 */
	public String getHexpair() {
		return hexpair;
	}

	/**
	 * 
	 * @param hexpair
	 *            The hexpair string digits (0-9a-f).
	 */
	public void setHexpair(String hexpair) {
		this.hexpair = hexpair;
		hexpairValue = Integer.parseInt(hexpair, 16);
	}

	@Override
	public String getNormalized() {
		return getOriginal();
	}

	@Override
	public String getOriginal() {
		return '\\' + hexpair;
	}

	/**
	 * Appends the byte-value of the hex-pair to the byteArrayOutputStream.
	 * 
	 * @param byteArrayOutputStream
	 *            The output stream onto which the normalized UTF-8 bytes should appended.
	 */
	public void appendNomalizedUTF8Bytes(ByteArrayOutputStream byteArrayOutputStream) {
		if (DnParser.isLdapGvAtEscapedChar(getHexpairValue())) {
			byteArrayOutputStream.write('\\');
		}
		byteArrayOutputStream.write(getHexpairValue());
	}

	/**
	 * @return the hexpairValue
	 */
	public int getHexpairValue() {
		return hexpairValue;
	}

}
