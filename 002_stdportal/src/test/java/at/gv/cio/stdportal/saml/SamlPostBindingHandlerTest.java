/*
 * Renders an AuthnRequest through SamlPostBindingHandler and inspects the HTML form written to a
 * mock response. A Velocity engine is built with a string loader that holds the post-binding
 * template and a classpath loader, then handed to the handler with the form action, destination
 * and relay state. The test extracts the SAMLRequest field and decodes it to confirm that the
 * request ID survives.
 */
package at.gv.cio.stdportal.saml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.gv.cio.stdportal.utils.SamlUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.StringResourceLoader;
import org.apache.xml.security.utils.Base64;
import org.junit.Test;
import org.opensaml.core.config.InitializationService;
import org.opensaml.saml.saml2.core.AuthnRequest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class SamlPostBindingHandlerTest {

  /** The AuthnRequest goes out as a self-submitting form to the destination, with the relay state. */
  @Test
  public void postsAuthnRequestInForm() throws Exception {
    // OpenSAML must be initialized before buildXMLObject can find the builder for AuthnRequest.
    InitializationService.initialize();
    // the template by the name the handler asks for, OpenSAML's own included templates from the classpath
    VelocityEngine velocityEngine = new VelocityEngine();
    // The string loader is listed first, so a template named saml2-post-binding.vm is found in its
    // repository before the classpath is searched.
    velocityEngine.setProperty("resource.loader", "string, classpath");
    velocityEngine.setProperty("string.resource.loader.class", StringResourceLoader.class.getName());
    velocityEngine.setProperty("classpath.resource.loader.class",
        "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
    velocityEngine.init();
    // The default string repository is static and shared, so the template has to be put there
    // before handle renders.
    StringResourceLoader.getRepository().putStringResource("saml2-post-binding.vm",
        IOUtils.toString(getClass().getResourceAsStream("/templates/saml2-post-binding.vm"), "UTF-8"));

    AuthnRequest authnRequest = SamlUtil.buildXMLObject(AuthnRequest.class);
    authnRequest.setID("_r1");
    MockHttpServletResponse response = new MockHttpServletResponse();
    new SamlPostBindingHandler("/sso", "https://idp.example.org/SSO", "state-1", velocityEngine)
        .handle(new MockHttpServletRequest(), response, null, authnRequest);

    String form = response.getContentAsString();
    // The destination is written as the form action with colons and slashes encoded as HTML hex
    // entities, so the raw URL does not appear.
    assertTrue(form, form.contains("<form action=\"https&#x3a;&#x2f;&#x2f;idp.example.org&#x2f;SSO\" method=\"post\">"));
    assertTrue(form, form.contains("<input type=\"hidden\" name=\"RelayState\" value=\"state-1\"/>"));
    // The capture stops at the closing quote, taking the whole Base64 value of the SAMLRequest
    // field.
    Matcher samlRequest = Pattern.compile("name=\"SAMLRequest\" value=\"([^\"]+)\"").matcher(form);
    assertTrue(form, samlRequest.find());
    // The POST binding carries the XML Base64-encoded without deflation, so a plain decode gives
    // readable XML.
    String xml = new String(Base64.decode(samlRequest.group(1)), "UTF-8");
    assertTrue(xml, xml.contains("ID=\"_r1\""));
  }
}
