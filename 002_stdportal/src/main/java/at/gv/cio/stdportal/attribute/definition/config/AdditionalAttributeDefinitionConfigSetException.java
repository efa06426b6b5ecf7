/*
 * Checked exception thrown when a config set is missing a required property; each constructor
 * passes its arguments to the matching Exception constructor.
 */
package at.gv.cio.stdportal.attribute.definition.config;

@SuppressWarnings("serial")
public class AdditionalAttributeDefinitionConfigSetException extends Exception {
	public AdditionalAttributeDefinitionConfigSetException() {
		super();
	}

	public AdditionalAttributeDefinitionConfigSetException(String message,
			Throwable cause) {
		super(message, cause);
	}

	public AdditionalAttributeDefinitionConfigSetException(String message) {
		super(message);
	}

	public AdditionalAttributeDefinitionConfigSetException(Throwable cause) {
		super(cause);
	}
}
