/*
 * Moves PVP token data between token handlers and HTTP headers. Conversion copies a token into a
 * header-list handler, and extraction wraps the servlet request in a request-backed handler.
 */
package at.gv.cio.stdportal.tools.pvpToken;

import at.gv.cio.stdportal.http.proxy.HttpHeader;
import at.gv.cio.stdportal.tools.pvpToken.http.HttpHeaderListPvpTokenHandler;
import at.gv.cio.stdportal.tools.pvpToken.http.RequestPvpTokenHandler;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Converts PVP tokens to HTTP headers and reads them from requests.
 *
 */
public final class PvpTokenConverter {

	
    /**
     * Two-digit pattern: for example, 3 is formatted as 03.
     */
    public static final NumberFormat CHAIN_NUMBERFORMAT = new DecimalFormat("00");

    private PvpTokenConverter() {

	super();
    }

    public static List<HttpHeader> convertPvpTokenToHttpHeader(PvpTokenHandler pth) {

	HttpHeaderListPvpTokenHandler httpHeaderPth = null;
	httpHeaderPth = new HttpHeaderListPvpTokenHandler(new ArrayList<HttpHeader>(50));
	PvpTokenTools.copy(pth, httpHeaderPth);
	// Called after the copy, so it sees all copied headers before the list is returned.
	httpHeaderPth.ensureMandatoryHeadersAreSet();

	return httpHeaderPth.getHttpHeaderList();
    }

    public static PvpTokenHandler extractPvpTokenFromRequest(HttpServletRequest request) throws ParserConfigurationException {

	return new RequestPvpTokenHandler(request);
    }

}
