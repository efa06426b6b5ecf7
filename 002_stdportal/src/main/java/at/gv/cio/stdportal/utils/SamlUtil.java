package at.gv.cio.stdportal.utils;

import javax.xml.namespace.QName;

import org.opensaml.core.xml.XMLObjectBuilder;
import org.opensaml.core.xml.config.XMLObjectProviderRegistrySupport;

/**
 * Helper for OpenSAML 3 objects. OpenSAML has to be initialised before use
 * ({@link org.opensaml.core.config.InitializationService#initialize()}).
 */
public final class SamlUtil {

  private SamlUtil() {
  }

  /**
   * Builds an empty SAML object of the given type through OpenSAML's builder factory.
   *
   * @param clazz
   *          the SAML object's interface, which names its element in the field <code>DEFAULT_ELEMENT_NAME</code>
   * @return the new SAML object
   */
  @SuppressWarnings("unchecked")
  public static <T> T buildXMLObject(Class<T> clazz) {
    try {
      QName defaultElementName = (QName) clazz.getDeclaredField("DEFAULT_ELEMENT_NAME").get(null);
      XMLObjectBuilder<?> builder = XMLObjectProviderRegistrySupport.getBuilderFactory().getBuilder(defaultElementName);
      return (T) builder.buildObject(defaultElementName);
    } catch (NoSuchFieldException | IllegalAccessException e) {
      throw new IllegalArgumentException("Could not create SAML object " + clazz.getName(), e);
    }
  }
}
