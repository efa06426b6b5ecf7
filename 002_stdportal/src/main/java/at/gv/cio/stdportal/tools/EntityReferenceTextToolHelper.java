/*
 * Maps Unicode code points to entity names and back through two maps that subclasses fill by
 * calling registerEntity from initRegisteredEntities. Encoding turns a registered char into
 * "&name;", and decoding turns such a reference back into its char.
 */
package at.gv.cio.stdportal.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * Encodes a text into a XML entity encoded String
 *
 */
public abstract class EntityReferenceTextToolHelper {

	public Map<Integer, String> charToEntity = new HashMap<Integer,String>();
	public Map<String, Integer> entityToChar = new HashMap<String,Integer>();
	
	
	/**
	 * The maps already exist here because field initializers run first, so subclass registrations
	 * land in them; subclass fields, however, are still unset at this point.
	 */
	public EntityReferenceTextToolHelper() {
		initRegisteredEntities();
	}
	
	protected abstract void initRegisteredEntities();
	
	protected void registerEntity(int unicodeChar, String entityName) {
		charToEntity.put(unicodeChar, entityName);
		entityToChar.put(entityName, unicodeChar);
	}

	protected String encodeCharacterToEntityRef(char c)  {
		String entityName = charToEntity.get((int)c);
		if(entityName!=null)
			return "&"+entityName+";";
		return null;
	}
	
	protected char decodeEntityReference(String entityRef) {
		if(entityRef != null) {
			if (entityRef.startsWith("&") && entityRef.length() > 1) {
				entityRef = entityRef.substring(1, entityRef.length()-1); //remove leading&trailing & and ;
			}
			Integer decodedNamedEntity = entityToChar.get(entityRef);
			if (decodedNamedEntity != null) { 	
				return (char) decodedNamedEntity.intValue();
			}
		}
		// (char)65535 marks null or unregistered input; for "&amp;" the first and last characters
		// are cut, leaving "amp" for the lookup.
		return (char)65535;
	}
	
}
