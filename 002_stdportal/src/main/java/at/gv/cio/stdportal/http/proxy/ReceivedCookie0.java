package at.gv.cio.stdportal.http.proxy;

public class ReceivedCookie0 {

	private String nameIncludingWhitespaces;
	private String valueIncludingWhitespaces;
	
	public ReceivedCookie0(String cookieNameWithWhitespaces, String cookieValueWithWhitespaces) {
			super();
			nameIncludingWhitespaces = cookieNameWithWhitespaces;
			valueIncludingWhitespaces = cookieValueWithWhitespaces;
	}


	public static String toString(ReceivedCookie0[] cookies) {
		if (cookies==null || cookies.length==0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		cookies[0].appendTo(sb);
		
		for (int i=1; i<cookies.length; i++) {
			sb.append(';');
			cookies[i].appendTo(sb);
		}
		return sb.toString();
	}


	public String getTrimedName() {
		return this.getNameIncludingWhitespaces().trim();
	}


	public String getTrimedValue() {
		return this.getValueIncludingWhitespaces().trim();
	}


	public String getNameIncludingWhitespaces() {
		return nameIncludingWhitespaces;
	}


	public String getValueIncludingWhitespaces() {
		return valueIncludingWhitespaces;
	}


	/**
	 * Print the Cookie as string including white spaces. Becareful, name and value
	 * may include whitespaces in front and after. Also inside the name or value 
	 * white spaces or other forbidden chars may be included.
	 *  
	 */
	@Override
	public String toString() {
		StringBuffer sb = appendTo(new StringBuffer());
		return sb.toString();
	}


	public StringBuffer appendTo(StringBuffer sb) {
		sb.append(this.getNameIncludingWhitespaces());
		sb.append('=');
		sb.append(this.getValueIncludingWhitespaces());
		return sb;
	}

}
