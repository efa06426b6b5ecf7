/*
 * Enumerates two ways to carry out identity-provider-initiated single sign-on.
 */
package at.gv.cio.stdportal.saml;

public enum IdpInitiatedSSOVariant {
  REQUEST_INITIATION_PROTOCOL,
  UNSOLICITED
}
