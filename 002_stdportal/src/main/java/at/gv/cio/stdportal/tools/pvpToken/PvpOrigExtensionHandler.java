package at.gv.cio.stdportal.tools.pvpToken;

public interface PvpOrigExtensionHandler {

	// Getter
	public String getOrigScheme();

	public String getOrigHostInfo();

	public String getOrigUri();

	// Setter
	public void setOrigScheme(String origScheme);

	/**
	 * contains host and port (for example foo.bar.example:443)
	 * 
	 * @param origHostInfo
	 */
	public void setOrigHostInfo(String origHostInfo);

	/**
	 * contains the origin url
	 * 
	 * @param origUri
	 */
	public void setOrigUri(String origUri);
}
