/*
 * String constants naming the JSON keys under which a menu item is serialized. Each key except the
 * two error keys matches a field name of ServiceMenuItem.
 */
package at.gv.cio.stdportal.common.tools.menuitem;

/**
 * Contains the names of the serialized fields of a MenuItem
 * 
 *
 */
public class JSONNames {
	
	/**
	 * The error keys have no counterpart field in ServiceMenuItem.
	 */
	public static final String ERROR_MSG = "errorMessage";
	
	public static final String HAS_ERROR = "hasError";
	
	public static final String APPNAME = "appName";
	
	public static final String BANNER = "banner";
	
	public static final String DISPLAYTXT = "displayText";
	
	public static final String GV_OPEN_WINDOW = "gvOpenWindow";
	
	public static final String GV_OPEN_WND_JAVASCRIPT = "gvOpenWindowJavaScript";
	
	public static final String IMAGE_URI = "imageURI";
	
	public static final String IS_APPL_ONL = "isApplStatusOnline";
	
	public static final String IS_SEC_CLASS_SUFF = "isSecClassSufficient";
	
	public static final String URI = "uri";
}
