package at.gv.cio.stdportal.common.tools.menuitem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serializes a list of menu items to a JSON string.
 * 
 *
 */
public class MenuItemResponseSerializer {
	
	private String jsonString = null;

	/**
	 * Creates a serializer for a given array of menu items and error message.
	 * 
	 * @param menuItem a array of menu items which will be serialized by this serializer
	 * @param errorMsg error message that might be included in the response
	 * @param hasError true if error occurred (array of menu items might be null), false otherwise
	 * @param secClass not used
	 */
	public MenuItemResponseSerializer(ServiceMenuItem[] menuItem, String errorMsg, boolean hasError, int secClass) {
		jsonString = new String();
		JSONArray rootArray = new JSONArray();
		JSONObject rootObject = new JSONObject();
		rootObject.put(JSONNames.ERROR_MSG, errorMsg);
		rootObject.put(JSONNames.HAS_ERROR, hasError);
		rootArray.put(rootObject);
		
		if (menuItem != null && !hasError) {
			JSONArray childArray = new JSONArray();
			JSONObject child;
			for (int i = 0; i < menuItem.length; i++) {
				child = new JSONObject();
				
				child.put(JSONNames.APPNAME, menuItem[i].getAppName());
				child.put(JSONNames.BANNER, menuItem[i].getBanner());
				child.put(JSONNames.DISPLAYTXT, menuItem[i].getDisplayText());
				child.put(JSONNames.GV_OPEN_WINDOW, menuItem[i].isGvOpenWindow());
				child.put(JSONNames.GV_OPEN_WND_JAVASCRIPT, menuItem[i].getGvOpenWindowJavaScript());
				child.put(JSONNames.IMAGE_URI, menuItem[i].getImageURI());
				child.put(JSONNames.IS_APPL_ONL, menuItem[i].isApplStatusOnline());
				child.put(JSONNames.URI, menuItem[i].getUri());
				child.put(JSONNames.IS_SEC_CLASS_SUFF, menuItem[i].isSecClassSufficient());
				
				childArray.put(child);
			}
			
			rootArray.put(childArray);
		}
		jsonString = rootArray.toString(); 
	}
	
	public String getJSONString() {
		return this.jsonString;
	}


}
