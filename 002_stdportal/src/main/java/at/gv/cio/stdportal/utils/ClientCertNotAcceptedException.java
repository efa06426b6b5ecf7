/*
 * Checked exception for a rejected client certificate, optionally carrying the rejected X509
 * certificate so a catcher can inspect it; the message-only constructor leaves the certificate
 * null.
 */
package at.gv.cio.stdportal.utils;

import java.security.cert.X509Certificate;

public final class ClientCertNotAcceptedException extends Exception
{
    private final X509Certificate x509Certificate;


    /**
     * @param msg error message
     */
    public ClientCertNotAcceptedException(String msg)
    {
        super(msg);
        this.x509Certificate = null;
    }


    /**
     * @param msg error message
     * @param x509Certificate can be null
     */
    public ClientCertNotAcceptedException(String msg, X509Certificate x509Certificate)
    {
        super(msg);
        this.x509Certificate = x509Certificate;
    }


    /**
     * Callers must handle null here, since either constructor can leave the field unset.
     */
    public X509Certificate getX509Certificate()
    {
        return this.x509Certificate;
    }
}
