package at.gv.cio.stdportal.utils.rfc4514dn;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * A parsed element represents parsed content.
 * 
 * From RFC4514:
 * 
 * <pre>
 * hexstring  = SHARP 1*hexpair
 * </pre>
 * 
 * The normalized representation decodes the hexpairs as UTF-8 bytes.
 * 
 *
 */
public class HexstringParsedElement extends AbstractStringContentParsedElement implements AttributeValueContent {

	@Override
	public String getOriginal() {
		return "#" + getHexSequence();
	}

	protected String getHexSequence() {
		return super.getOriginal();
	}

	@Override
	public String getNormalized() {
		String hex = getHexSequence();

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int iValue;
		for (int i = 0; i < hex.length(); i = i + 2) {
			iValue = Integer.parseInt(hex.substring(i, i + 2), 16);
			if (DnParser.isLdapGvAtEscapedChar(iValue)) {
				bos.write('\\');
			}
			bos.write(iValue);
		}

		try {
			return new String(bos.toByteArray(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Internal Error! No UTF-8 support!", e);
		}
	}

}
