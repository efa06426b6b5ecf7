/*
 * Value holder for one portal service menu entry. The constructor sets all nine fields, and after
 * that only getters follow, with no setters, so an instance never changes. No argument is checked,
 * so null Strings are stored as given.
 */
package at.gv.cio.stdportal.common.tools.menuitem;

/**
 * A simple PortalService (eGovernment-Service/Class) Object
 * 
 *
 */
public class ServiceMenuItem {

	private String appName;
	
	private String banner;
	
	private String displayText;
	
	private String imageURI;
	
	private String uri;
	
	private String gvOpenWindowJavaScript;
	
	private boolean gvOpenWindow;
	
	private boolean isApplStatusOnline;
	
	private boolean isSecClassSufficient;
	
	/**
	 * Parameters come in alphabetical order of their JSON key names, not in field order.
	 * Neighbouring parameters share types, String or boolean, so passing two of them in swapped
	 * order still compiles.
	 */
	public ServiceMenuItem(String appName,
			   String banner,
			   String displayText,
			   boolean gvOpenWindow,
			   String gvOpenWindowJavaScript,
			   String imageURI,
			   boolean isApplStatusOnline,
			   boolean isSecClassSufficient,
			   String uri) {
		
		this.appName = appName;
		this.banner = banner;
		this.displayText = displayText;
		this.gvOpenWindow = gvOpenWindow;
		this.gvOpenWindowJavaScript = gvOpenWindowJavaScript;
		this.imageURI = imageURI;
		this.isApplStatusOnline = isApplStatusOnline;
		this.isSecClassSufficient = isSecClassSufficient;
		this.uri = uri;
	}
	
	public String getAppName() {
		return appName;
	}
	public String getBanner() {
		return banner;
	}
	public String getDisplayText() {
		return displayText;
	}
	public String getImageURI() {
		return imageURI;
	}
	public String getUri() {
		return uri;
	}
	public String getGvOpenWindowJavaScript() {
		return gvOpenWindowJavaScript;
	}
	public boolean isGvOpenWindow() {
		return gvOpenWindow;
	}
	/**
	 * Under JavaBeans naming this getter exposes a property called applStatusOnline, which differs
	 * from the JSON key isApplStatusOnline.
	 */
	public boolean isApplStatusOnline() {
		return isApplStatusOnline;
	}
	public boolean isSecClassSufficient() {
		return isSecClassSufficient;
	}
}
