package at.gv.cio.stdportal.common.tools.menuitem;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the response of a menu item request.
 * The menu items as well as an error message may be retrieved from this Parser
 * 
 *
 */
public class MenuItemResponseParser {
	private String errorMessage = null;
	
	private boolean hasError = false;
	
	private ServiceMenuItem [] items = null;
	
	/**
	 * Creates a parser for the encoded result json string of a menu item request
	 * @param jsonString the encoded response string 
	 * @throws ParseException in case of a parsing error
	 */
	public MenuItemResponseParser(String jsonString) throws ParseException {
		JSONArray array = new JSONArray(jsonString);

		JSONObject obj = array.getJSONObject(0);
		
		errorMessage = new String(obj.get(JSONNames.ERROR_MSG).toString());
		hasError = "true".equals(obj.get(JSONNames.HAS_ERROR).toString());
		
		if (!hasError) {
			JSONArray array2 = array.getJSONArray(1);
			items = new ServiceMenuItem[array2.length()];
						
			for (int i = 0; i < array2.length(); i++) {
				JSONObject jsonMenuItem = array2.getJSONObject(i);
				
				String banner = null;
				String display = null;
				
				try {
					banner = jsonMenuItem.getString(JSONNames.BANNER);
				} catch (Exception ex){}
				
				try {
					display = jsonMenuItem.getString(JSONNames.DISPLAYTXT);
				} catch (Exception ex){}
				
				if (banner == null)
					banner = "";
				if (display == null)
					display = "";
				
				items[i] = new ServiceMenuItem(jsonMenuItem.getString(JSONNames.APPNAME),
										banner,
										display,
										"true".equals(jsonMenuItem.getString(JSONNames.GV_OPEN_WINDOW)),
										jsonMenuItem.getString(JSONNames.GV_OPEN_WND_JAVASCRIPT),
										jsonMenuItem.getString(JSONNames.IMAGE_URI),
										"true".equals(jsonMenuItem.getString(JSONNames.IS_APPL_ONL)),
										"true".equals(jsonMenuItem.getString(JSONNames.IS_SEC_CLASS_SUFF)),
										jsonMenuItem.getString(JSONNames.URI));
			}
		}
	 }
	
	/**
	 * Return all menu items
	 * @return array of parsed menu items, or null if the response has an error
	 */
	public ServiceMenuItem[] getMenuItems() {
		return this.items;
	}
		
	/**
	 * Retrieves any error message contained in result of menu item request.
	 * 
	 * @return error message contained in this result
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
	
	
	/**
	 * Returns true if this object represents an error response.
	 */
	public boolean hasError() {
		return hasError;
	}

}
