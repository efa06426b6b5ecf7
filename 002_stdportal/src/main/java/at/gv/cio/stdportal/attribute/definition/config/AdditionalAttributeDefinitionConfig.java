/*
 * Loads the properties file additionalAttributeDefinitions.properties and turns each config set
 * named in the list property configSetName into an attribute definition. Each set needs four
 * non-empty properties. A set that fails is logged as a warning and skipped, so one bad entry
 * never stops the others loading. The results are kept in order in a list.
 */
package at.gv.cio.stdportal.attribute.definition.config;

import at.gv.cio.stdportal.common.AbstractPortalConfig;
import at.gv.cio.stdportal.logging.PvpLogger;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AdditionalAttributeDefinitionConfig extends AbstractPortalConfig {
	private List<AdditionalAttributeDefinitionConfigSet> lConfigSet;
	private PvpLogger pvpLogger;
	
	public AdditionalAttributeDefinitionConfig(PvpLogger pvpLogger, 
			URL hostSpecificConfigUrl, URL customConfigUrl, URL defaultConfigUrl) throws Exception {
		this.lConfigSet = new ArrayList<AdditionalAttributeDefinitionConfigSet>();
		this.pvpLogger = pvpLogger;
		// The list and logger are assigned before init because init adds to the list and logs
		// through getLogger.
		init(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl);
	}

	protected void init(URL hostSpecificConfigUrl, URL customConfigUrl, URL defaultConfigUrl) throws Exception
	{
		// Reads the properties file from the three locations; the precedence between them is
		// decided in AbstractPortalConfig.
		super.init(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, "additionalAttributeDefinitions.properties");
		
		String [] configSetNames = getPropertyStrArray("configSetName");
		
		// A missing or empty list only logs at info, leaving the result list empty.
		if(configSetNames != null && configSetNames.length != 0)
		{
			for(int i=0;i<configSetNames.length;i++)
			{
				try
				{
					initConfigSet(configSetNames[i]);
				}
				catch(Exception e)
				{
					// A failing set is skipped with a warning, so the list holds only the valid
					// sets.
					warn("Exception occured while initializing config set "+configSetNames[i]+"! This config set will be ignored!",e);
				}
			}
		}
		else
		{
			info("No list property 'configSetName' in additionalAttributeDefinitions.properties configured!");
		}
	}
	protected void initConfigSet(String configSetName)throws Exception
	{
		// Keys are prefixed with the set name; for set "a" the first key is
		// "a.attributeDefinition.samlAttributeName", and a missing key falls back to the given
		// default.
		String samlAttributeName = getStringPropertyInfoIfNotAvailable(configSetName+".attributeDefinition.samlAttributeName", "");
		String samlNameFormat = getStringPropertyInfoIfNotAvailable(configSetName+".attributeDefinition.samlNameFormat", "");
		String friendlyName = getStringPropertyInfoIfNotAvailable(configSetName+".attributeDefinition.friendlyName", "");
		String httpHeaderName = getStringPropertyInfoIfNotAvailable(configSetName+".attributeDefinition.httpHeaderName", "");
		
		// All four values are required: if, say, friendlyName is empty, the set is rejected and
		// nothing is added for it.
		if(samlAttributeName != null 
				&& !samlAttributeName.isEmpty() 
				&& samlNameFormat != null 
				&& !samlNameFormat.isEmpty() 
				&& friendlyName != null 
				&& !friendlyName.isEmpty()
				&& httpHeaderName != null 
				&&!httpHeaderName.isEmpty())
		{
			lConfigSet.add(new AdditionalAttributeDefinitionConfigSet(samlAttributeName, samlNameFormat, friendlyName, httpHeaderName));
		}
		else
		{
			throw new AdditionalAttributeDefinitionConfigSetException("cannot create config set for '"+configSetName+"', a mandatary property is null or empty");
		}
		
	}

	@Override
	public PvpLogger getLogger() {
		return pvpLogger;
	}

	@Override
	public String getLoggerName() {
		return "pfpportal.pep.config.additional.attributte.definition";
	}

	/**
	 * Returns the internal list itself, so callers that modify it change this config.
	 */
	public List<AdditionalAttributeDefinitionConfigSet> getAttrDefConfigSets() {
		return lConfigSet;
	}
}
