package at.gv.cio.stdportal.saml;

import at.gv.cio.stdportal.utils.SamlUtil;

import java.security.cert.CertificateEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.velocity.app.VelocityEngine;
import org.apache.xml.security.utils.Base64;
import org.opensaml.core.xml.config.XMLObjectProviderRegistrySupport;
import org.opensaml.core.xml.io.Marshaller;
import org.opensaml.messaging.context.MessageContext;
import org.opensaml.saml.common.SAMLObject;
import org.opensaml.saml.common.messaging.context.SAMLBindingContext;
import org.opensaml.saml.common.messaging.context.SAMLEndpointContext;
import org.opensaml.saml.common.messaging.context.SAMLPeerEntityContext;
import org.opensaml.saml.saml2.binding.encoding.impl.HTTPPostEncoder;
import org.opensaml.saml.saml2.core.AuthnRequest;
import org.opensaml.saml.saml2.metadata.AssertionConsumerService;
import org.opensaml.saml.saml2.metadata.Endpoint;
import org.opensaml.security.credential.Credential;
import org.opensaml.security.x509.BasicX509Credential;
import org.opensaml.xmlsec.SignatureSigningParameters;
import org.opensaml.xmlsec.context.SecurityParametersContext;
import org.opensaml.xmlsec.signature.KeyInfo;
import org.opensaml.xmlsec.signature.Signature;
import org.opensaml.xmlsec.signature.X509Certificate;
import org.opensaml.xmlsec.signature.X509Data;
import org.opensaml.xmlsec.signature.support.Signer;

/**
 * Implementation of the <i>HTTP-POST Binding</i> for SAML 2.0, used to send AuthnRequests from the service provider to the
 * identity provider.
 */
public class SamlPostBindingHandler {

  private String dispatchPath;

  private String destination;

  private String relayState;

  private VelocityEngine velocityEngine;

  /**
   * Creates a new binding instance. Which contains the <i>dispatchPath</i>, <i>destination</i>, <i>relayState</i> and
   * <i>velocityEngine</i>.
   *
   * @param dispatchPath
   *          the dispatch path of this web component.
   * @param destination
   *          the target url the SAML message is sent to.
   * @param relayState
   *          will be added to the SAML POST request, when the identity provider receives also the relayState, the provider has to
   *          return this relayState in the SAML response. Or <i>null</i> that will not be added to the request.
   * @param velocityEngine
   *          The velocity engine is used the create the SAML POST message.
   */
  public SamlPostBindingHandler(String dispatchPath, String destination, String relayState, VelocityEngine velocityEngine) {
    this.dispatchPath = dispatchPath;

    this.destination = destination;

    this.relayState = relayState;

    this.velocityEngine = velocityEngine;
  }

  /**
   * Returns the SAML 2.0 binding uri <code>urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST</code>
   *
   * @return the SAML 2.0 binding uri
   */
  public String getBindingURI() {
    return "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST";
  }

  /**
   * Creates and sends a SAML POST request without user interaction with the user agent.
   *
   * @param request
   * @param response
   * @param signingCredential
   * @param authnRequest
   * @throws Exception
   */
  public void handle(HttpServletRequest request, HttpServletResponse response, Credential signingCredential,
      AuthnRequest authnRequest) throws Exception {
    MessageContext<SAMLObject> messageContext = new MessageContext<>();

    messageContext.setMessage(authnRequest);

    Endpoint endpoint = SamlUtil.buildXMLObject(AssertionConsumerService.class);
    endpoint.setBinding("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST");
    endpoint.setLocation(getDestination());

    SAMLPeerEntityContext samlPeerEntityContext = messageContext.getSubcontext(SAMLPeerEntityContext.class, true);

    SAMLEndpointContext endpointContext = samlPeerEntityContext.getSubcontext(SAMLEndpointContext.class, true);
    endpointContext.setEndpoint(endpoint);

    response.flushBuffer();

    if (relayState != null) {
      SAMLBindingContext bindingContext = messageContext.getSubcontext(SAMLBindingContext.class, true);
      bindingContext.setRelayState(relayState);
      bindingContext.setBindingUri("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST");
    }

    if (signingCredential != null) {
      SecurityParametersContext securityParametersContext = messageContext.getSubcontext(SecurityParametersContext.class, true);

      SignatureSigningParameters signatureSigningParameters = new SignatureSigningParameters();
      signatureSigningParameters.setSigningCredential(signingCredential);
      signatureSigningParameters.setSignatureAlgorithm("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256");
      signatureSigningParameters.setSignatureCanonicalizationAlgorithm("http://www.w3.org/2001/10/xml-exc-c14n#");
      securityParametersContext.setSignatureSigningParameters(signatureSigningParameters);

      Signature signature = createSignature(signingCredential, authnRequest);

      // add signature to request
      authnRequest.setSignature(signature);

      // marshal the request before signing it
      Marshaller marshaller = XMLObjectProviderRegistrySupport.getMarshallerFactory().getMarshaller(authnRequest);
      marshaller.marshall(authnRequest);

      Signer.signObject(signature);
    }

    HTTPPostEncoder encoder = new HTTPPostEncoder();
    encoder.setHttpServletResponse(response);
    encoder.setMessageContext(messageContext);
    encoder.setVelocityEngine(getVelocityEngine());
    encoder.setVelocityTemplateId("saml2-post-binding.vm");
    encoder.initialize();
    encoder.encode();
  }

  /**
   * Creates a Signature for the {@link AuthnRequest} message
   *
   * @param signingCredential
   *          the credential to sign the request
   * @param authnRequest
   *          the request which has to added the signature
   * @return the signature
   * @throws CertificateEncodingException
   */
  public Signature createSignature(Credential signingCredential, AuthnRequest authnRequest)
      throws CertificateEncodingException {
    Signature signature = SamlUtil.buildXMLObject(Signature.class);

    signature.setSigningCredential(signingCredential);

    signature.setSignatureAlgorithm("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256");
    signature.setCanonicalizationAlgorithm("http://www.w3.org/2001/10/xml-exc-c14n#");

    KeyInfo keyInfo = SamlUtil.buildXMLObject(KeyInfo.class);
    X509Data data = SamlUtil.buildXMLObject(X509Data.class);
    X509Certificate cert = SamlUtil.buildXMLObject(X509Certificate.class);

    BasicX509Credential cred = (BasicX509Credential) signingCredential;
    String value = Base64.encode(cred.getEntityCertificate().getEncoded());
    cert.setValue(value);

    data.getX509Certificates().add(cert);
    keyInfo.getX509Datas().add(data);
    signature.setKeyInfo(keyInfo);
    return signature;
  }

  /**
   * The dispatch path of this web component.
   *
   * @return the dispatch path
   */
  public String getDispatchPath() {
    return dispatchPath;
  }

  /**
   * The target url the SAML message is sent to.
   *
   * @return the target url.
   */
  public String getDestination() {
    return destination;
  }

  /**
   * If not <i>null</i>, the <i>relayState</i> will be added to the SAML POST request, when the identity provider receives also
   * the relayState, the provider has to return this relayState in the SAML response. Or <i>null</i> that will not be added to
   * the request.
   *
   * @return the relay state or <i>null</i> if not defined.
   */
  public String getRelayState() {
    return relayState;
  }

  /**
   * The velocity engine is used the create the SAML POST message.
   *
   * @return the velocity engine
   */
  public VelocityEngine getVelocityEngine() {
    return velocityEngine;
  }

}
