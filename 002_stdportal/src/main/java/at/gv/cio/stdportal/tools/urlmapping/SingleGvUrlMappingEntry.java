package at.gv.cio.stdportal.tools.urlmapping;

/**
 * An object of this class represents a single entry of a gvURLMapping.
 */
public class SingleGvUrlMappingEntry extends GvUrlMapping
  {
  private String newDestinationURL=null;

  /**
   * Format of mapping string: SourceUri|TargetUrl|check|root
   * @param mappingEntry
   * @throws InvalidGvUrlMappingSyntaxException
   */
  public SingleGvUrlMappingEntry(String mappingEntry) throws InvalidGvUrlMappingSyntaxException
    {
    setGvUrlMappingString(mappingEntry);
    }
    
  /**
   * Implementation of the abstract method in the parent class for a simple mapping
   */
  @Override
  public String[] getGvExtensionItem()
  {
    return new String[0];
  }
  
  /**
   * Replaces the configured destination URL.
   * @param newDestUrl the corrected DestinationUrl
   */
  public void setNewDestinationURL(String newDestUrl)
  {
    this.newDestinationURL = newDestUrl;
  }
  
  /**
   * Returns the corrected destination URL if one was set, otherwise the one from the configuration of the Mapping
   */
  @Override
  public String getDestinationUrl()
  {
    if(newDestinationURL==null)
    {
      return super.getDestinationUrl();
    }
    return newDestinationURL;
  }
  
  }
