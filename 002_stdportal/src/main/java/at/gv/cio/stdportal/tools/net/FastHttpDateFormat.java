package at.gv.cio.stdportal.tools.net;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats and parses the dates of HTTP headers (RFC 7231). The current date
 * is formatted at most once a second.
 */
public class FastHttpDateFormat {

	/** The preferred format (RFC 1123), used for formatting. */
	private static final SimpleDateFormat FORMAT = createFormat("EEE, dd MMM yyyy HH:mm:ss zzz");

	/** The formats accepted when parsing: RFC 1123, RFC 1036 and ANSI C asctime(). */
	private static final SimpleDateFormat[] PARSE_FORMATS = {
		FORMAT,
		createFormat("EEEE, dd-MMM-yy HH:mm:ss zzz"),
		createFormat("EEE MMM d HH:mm:ss yyyy")
	};

	private static long currentDateSecond = -1;
	private static String currentDate;

	private static SimpleDateFormat createFormat(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format;
	}

	/**
	 * The current date in HTTP format.
	 */
	public static synchronized String getCurrentDate() {
		long now = System.currentTimeMillis();
		if (now / 1000 != currentDateSecond) {
			currentDateSecond = now / 1000;
			currentDate = FORMAT.format(new Date(now));
		}
		return currentDate;
	}

	/**
	 * The given date in HTTP format.
	 */
	public static synchronized String getDate(Date date) {
		return FORMAT.format(date);
	}

	/**
	 * Parses a date of a HTTP header.
	 * @throws ParseException if the value is in none of the HTTP date formats
	 */
	public static synchronized Date parse(String httpDate) throws ParseException {
		for (SimpleDateFormat format : PARSE_FORMATS) {
			try {
				return format.parse(httpDate);
			} catch (ParseException e) {
				// try the next format
			}
		}
		throw new ParseException("Not a HTTP date: " + httpDate, 0);
	}
}
