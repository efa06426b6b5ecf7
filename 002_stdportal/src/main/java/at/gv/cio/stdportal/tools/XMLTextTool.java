package at.gv.cio.stdportal.tools;

/** Encodes and decodes the predefined XML entities (quot, amp, lt, gt). */
public class XMLTextTool extends SGMLTextTool {
	public static XMLTextTool INSTANCE = new XMLTextTool();
	
	@Override
	protected void initRegisteredEntities() {
		// see base class
		registerEntity((int) '\"', "quot");
		registerEntity((int) '&', "amp");
		registerEntity((int) '<', "lt");
		registerEntity((int) '>', "gt");
	}

	public static String toPlainText(String text) {
		return INSTANCE.decodeText(text);		
	}
	
	public static String toEncodedText(String text) {
		return INSTANCE.encodeText(text);
	}
}
