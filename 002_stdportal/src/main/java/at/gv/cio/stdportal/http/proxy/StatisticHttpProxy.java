/*
 * Records timing, status, header and size data about each proxied request into a StatisticHandler
 * while the inherited HttpProxyImpl steps run. Each override calls the superclass step and stores
 * what it saw, either before or after that step. The handler is looked up once from the current
 * transaction context and then cached, so every step writes to the same handler. The response size
 * is stored twice: first the declared Content-Length, then the number of bytes actually copied.
 */
package at.gv.cio.stdportal.http.proxy;

import at.gv.cio.stdportal.http.cookiehandler.HttpProxyCookieHandler;
import at.gv.cio.stdportal.logging.PvpLogger;
import at.gv.cio.stdportal.statistic.StatisticHandler;
import at.gv.cio.stdportal.transaction.TransactionContextManager;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StatisticHttpProxy extends HttpProxyImpl {

    
    public StatisticHttpProxy(HttpServletRequest request,
            HttpServletResponse response,
            String targetUrl,
            HttpProxyUrlConnectionHandler proxyHttpConnectionHandler,
            ProxyUrlRewriter proxyUrlRewriter,
            HttpProxyHeaderMasker4Server masker,
            PvpLogger logger,
            HttpProxyCookieHandler cookieHandler,
            int maxContentLogKB,
            HttpProxySecureCookieDecider secureCookieDecider) {
        super(request, response, targetUrl, proxyHttpConnectionHandler, proxyUrlRewriter, masker, logger, cookieHandler, maxContentLogKB, secureCookieDecider);
        // Calls the handler lookup during construction, so a transaction context must already
        // exist when the proxy is built.
        getStatisticHandler().setTargetURL(targetUrl);
    }

    /**
     * @see HttpProxyImpl#passResponseToClient()
     */
    @Override
    public void passResponseToClient() throws Exception {
        try {
            getStatisticHandler().setTimestampRelayStart(System.currentTimeMillis());
            super.passResponseToClient();
        } finally {
            // Runs in finally, so the end timestamp is recorded even when relaying throws.
            getStatisticHandler().setTimestampRelayEnd(System.currentTimeMillis());
        }
    }

    private StatisticHandler statisticHandler = null;
    public StatisticHandler getStatisticHandler() {
        if (statisticHandler==null) {
            // Resolved on first use and then cached, so the handler stays bound to the context
            // that was current at that moment.
            statisticHandler = TransactionContextManager.getInstance().getTransactionContext().getStatisticHandler();
        }
        return statisticHandler;
    }

    /**
     * @see HttpProxyImpl#readHeaderFieldsFromTargetConnection()
     */
    @Override
    public Map<String,List<String>> readHeaderFieldsFromTargetConnection() throws java.lang.Exception {
        // Content-Length is -1 when the target does not send it; copyResponseStreamsToClient later
        // replaces this value with the real byte count. The timestamp is taken before the
        // superclass reads the headers.
        getStatisticHandler().setResponseSize(getHttpUrlConnection().getContentLength());
        getStatisticHandler().setTimestampAfterReadingFromTargetServer( System.currentTimeMillis());

        Map<String,List<String>> headerFieldsFromTarget = super.readHeaderFieldsFromTargetConnection();
        
        getStatisticHandler().setReturnedContentType(getHttpUrlConnection().getContentType());
        // getHeaderField returns null when the target omits the header, so these three setters can
        // receive null.
        getStatisticHandler().setHeaderBusinessCaseID (getHttpUrlConnection().getHeaderField("X-Statistik-TransactionID"));
        getStatisticHandler().setHeaderBusinessCaseStatus (getHttpUrlConnection().getHeaderField("X-Statistik-Status"));
        getStatisticHandler().setHeaderBusinessCaseToken (getHttpUrlConnection().getHeaderField("X-Statistik-UserToken"));

        return headerFieldsFromTarget;
    }
    
    /**
     * @see HttpProxyImpl#readResponseCodeFromTarget()
     */
    @Override
    public int readResponseCodeFromTarget() throws Exception {
        int code = super.readResponseCodeFromTarget();
        getStatisticHandler().setReceivedHttpResponseCode(code);
        return code;
    }
    
    /**
     * @see HttpProxyImpl#copyResponseStreamsToClient()
     */
    @Override
    public int copyResponseStreamsToClient() throws Exception {
        int nrOfBytes = super.copyResponseStreamsToClient();
        // Stores the number of bytes actually written to the client, replacing the Content-Length
        // value stored earlier.
        getStatisticHandler().setResponseSize(nrOfBytes);
        return nrOfBytes;
    }


    /**
     * @see HttpProxyImpl#rewriteAbsoluteUrlFromResponseHeader(String, String)
     */
    @Override
    public String rewriteAbsoluteUrlFromResponseHeader(String headerName, String url2Rewrite) throws MalformedURLException, URISyntaxException {
        String rewrittenUrl = super.rewriteAbsoluteUrlFromResponseHeader(headerName, url2Rewrite);

        // Case-insensitive, so "Location" also matches, and the stored value is the URL after
        // rewriting rather than the target's original.
        if ("LOCATION".equalsIgnoreCase(headerName)) {
            getStatisticHandler().setHeaderLocation(rewrittenUrl);
        }
        return rewrittenUrl;
    }

}
