package at.gv.cio.stdportal.tools.net;

import at.gv.cio.stdportal.tools.StringTools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Tools for handling cookies.
 *
 */
public class CookieTools
{


  /**
   * Constant with HTTP header name for setting cookies in a response.
   */
  public static final String SET_COOKIE_HEADER_NAME = "Set-Cookie";


  /**
   * Constant for {@link Locale#US}: Locale, in which to parse date.
   */
  public static final Locale LOCALE_US = Locale.US;


  /**
   * Constant for "GMT" {@link TimeZone}: Time zone of cookie times.
   */
  public static TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");


  /**
   * Constant for old cookie date format for cookies.
   */
  public static DateFormat OLD_COOKIE_FORMAT = createOldCookieFormat();


  /**
   * Expiry date string used for remove cookies.
   */
  public static final String REMOVE_COOKIE_DATE_STRING = formatCookie0Date(new Date(1000)); // = Thu, 01-Jan-1970 00:00:01 GMT


  /**
   * Constructor hidden because of its using as static utility class.
   */
  private CookieTools()
  {
    // just to hide it
  }


  /**
   * Creates a remove cookie -- i.e. a cookie, which expires immediately.
   * @param cookieName Name of the cookie to be removed.
   * @param secure Is the cookie only secure transferable?
   * @return The remove cookie. Its value will be the string "remove" and it will
   *         be the only secure/nonsecure and have root path.
   * @see #createRemoveCookie(String, String, boolean)
   */ 
  public static Cookie createRemoveCookie(String cookieName, boolean secure)
  {
    return createRemoveCookie(cookieName, "/", secure);
  }

  /**
   * Creates a remove cookie -- i.e. a cookie, which expires immediately.
   * @param cookieName Name of the cookie to be removed.
   * @param path Path of the cookie to be removed.
   * @param secure Is the cookie only secure transferable?
   * @return The remove cookie. Its value will be the string "remove" and it will
   *         be the only secure/nonsecure and have the given path.
   */
  public static Cookie createRemoveCookie(String cookieName, String path, boolean secure)
  {
    Cookie c = new Cookie(cookieName, "remove");
    c.setPath(path);
    c.setMaxAge(0);
    c.setSecure(secure);
    return c;
  }


  /**
   * Converts a BASE64/URL-encoded cookie-0-value to a byte array.
   * 
   * @param cookieValue The encoded cookie value.
   * @return The decoded byte array.
   * @throws UnsupportedEncodingException If UTF-8 encoding is not supported.
   */
  public static byte[] convertCookie0ValueToByteArray(String cookieValue) throws UnsupportedEncodingException
  {
    return StringTools.decodeBase64ToBytes(URLDecoder.decode(cookieValue, "UTF-8"));
  }

  /**
   * Converts a BASE64/URL-encoded cookie-0-value to a string.
   * 
   * @param cookieValue The encoded cookie value.
   * @return The decoded string.
   * @throws UnsupportedEncodingException If UTF-8 encoding is not supported.
   */
  public static String convertCookie0ValueToString(String cookieValue) throws UnsupportedEncodingException
  {
    return StringTools.decodeBase64(URLDecoder.decode(cookieValue, "UTF-8"));
  }

  /**
   * Converts a string to a BASE64/URL-encoded cookie-0-value.
   * 
   * @param stringValue The string to convert.
   * @return The BASE64/URL-encoded cookie-0-value.
   * @throws UnsupportedEncodingException If UTF-8 encoding is not supported.
   */
  public static String convertStringToCookie0Value(String stringValue) throws UnsupportedEncodingException
  {
    return URLEncoder.encode(StringTools.encodeBase64(stringValue));
  }

  /**
   * Converts a byte array to a BASE64/URL-encoded cookie-0-value.
   * 
   * @param byteArrayToConvert The byte array to convert.
   * @return The BASE64/URL-encoded cookie-0-value.
   * @throws UnsupportedEncodingException If UTF-8 encoding is not supported.
   */
  public static String convertToCookie0Value(byte[] byteArrayToConvert) throws UnsupportedEncodingException
  {
    return URLEncoder.encode(StringTools.encodeBase64(byteArrayToConvert));
  }

  /**
   * Returns the cookie with the given name from the servlet request.
   * Attention: Only one of the cookies with the given cookieName 
   * will be returned.
   * @param request The servlet request, where the cookie will be searched for.
   * @param cookieName The name of the cookie to search for.
   * @return If there are cookies with cookieName, the first of them will be returned.
   *         If there is no cookie with cookieName, the method will return null.
   * @see #getCookieByNameAndPath
   */
  public static Cookie getCookieByName(HttpServletRequest request, String cookieName)
  {
    return getCookieByNameAndPath(request, cookieName);
  }


  /**
   * Returns the cookie with the given name from the servlet request.
   * Attention: Only one of the cookies with the given cookieName 
   * will be returned. 
   * @param request The servlet request, where the cookie will be searched for.
   * @param cookieName The name of the cookie to search for.
   * @return If there are cookies with cookieName, the first of them will be returned.
   *         If there is no cookie with cookieName, the method will return null.
   */
  public static Cookie getCookieByNameAndPath(HttpServletRequest request, String cookieName)
  {
    if (cookieName == null)
     return null;
   
    Cookie[] cookies = request.getCookies();
    if (null == cookies)
      return null;
    for (int i = 0; i < cookies.length; i++)
    {
      if (cookieName.equals(cookies[i].getName()))
        return cookies[i];
    }
    return null;
  }
  
  /**
   * Converts a cookie to its set-cookie-header-string-representation
   * and adds the "HttpOnly" flag, so that this cookie is not readable by Javascript.
   *  
   * @param cookie The cookie to convert.
   * @return The header value string.
   */
  public static StringBuffer toSetCookie0ValueHttpOnly(Cookie cookie)
  {
   StringBuffer buf = toSetCookie0Value(cookie); 
   buf.append("; HttpOnly");
   return buf;
  }  
  
  /**
   * Converts a cookie to its set-cookie-header-string-representation.
   *  
   * @param cookie The cookie to convert.
   * @return The header value string.
   */
  public static StringBuffer toSetCookie0Value(Cookie cookie)
  {
    StringBuffer headerValue = new StringBuffer(cookie.getName());
    headerValue.append('=').append(cookie.getValue());
    if (cookie.getMaxAge() == 0)
      headerValue.append("; Expires=").append(REMOVE_COOKIE_DATE_STRING);
   else if (cookie.getMaxAge() > 0)
     headerValue.append("; Expires=").append(formatCookie0Date(new Date(System.currentTimeMillis() + ((long) cookie.getMaxAge()) * 1000l)));
   if (cookie.getPath() != null && cookie.getPath().length() > 0)
     headerValue.append("; Path=").append(cookie.getPath());
   if (cookie.getSecure())
     headerValue.append("; Secure");
   return headerValue;
  }


  /**
   * Convenience method for generating correct date string for cookie value
   * in old format.
   * Formatting is synchronized on {@link #OLD_COOKIE_FORMAT}.
   *
   * @param date The date of expiration to format for cookie string.
   * @return The formatted date string.
   */
  public static final String formatCookie0Date(final Date date)
  {
    synchronized (OLD_COOKIE_FORMAT)
    {
      return OLD_COOKIE_FORMAT.format(date);
    }
  }


  /**
   * Static convenience method for creating old cookie date format.
   * It is initialized with {@link #LOCALE_US} and GMT Timezone.
   *
   * @return The correct created "old cookie" format.
   */
  public static DateFormat createOldCookieFormat()
  {
    DateFormat d = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss z", LOCALE_US);
    d.setTimeZone(TimeZone.getTimeZone("GMT"));
    return d;
  }

}
