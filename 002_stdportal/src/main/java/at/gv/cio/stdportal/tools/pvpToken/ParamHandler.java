package at.gv.cio.stdportal.tools.pvpToken;

public interface ParamHandler {
	// Getter
	public String getKey();

	public String getValue();

	// Setter
	/**
	 * 
	 * @param key
	 */
	public void setKey(String key);

	/**
	 * 
	 * @param value
	 */
	public void setValue(String value);
}
