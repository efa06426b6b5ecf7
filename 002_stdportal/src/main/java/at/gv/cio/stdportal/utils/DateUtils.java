package at.gv.cio.stdportal.utils;

import at.gv.cio.stdportal.tools.StringTools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * This class is a usefull enhancement for the timekeeping
 */
public final class DateUtils
{
  /**
   * One shared formatter for the whole class; SimpleDateFormat keeps mutable state while
   * formatting, so every use must hold its lock. The output uses the JVM default time zone, and
   * "Z" appends its offset.
   */
  private static SimpleDateFormat humanReadableForm =
      new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

  /** 1 seconds in milli seconds */
  public final static long sec_ms = 1000L;

  /** 1 minute in milli seconds */
  public final static long min_ms = sec_ms * 60L;

  /** 1 hour in milli seconds */
  public final static long hour_ms = min_ms * 60L;

  /** 1 day in milli seconds */
  public final static long day_ms = hour_ms * 24L;

  /** 1 week in milli seconds */
  public final static long week_ms = day_ms * 7L;

  /** 1 year (365.25 days) in milli seconds */
  public final static long year_ms = day_ms * 365L + 6 * hour_ms;

  /**
   * Constructor not used in this "Tool box"
   * 
   */
  private DateUtils()
  {

  }

  /**
   * Translates a date to a human readable form
   * 
   * @param date Date to translate
   * 
   * @return a String of the date in a human readable form
   */
  public static String toFullHumanReadableForm(Date date)
  {
    if (null == date)
    {
      return null;
    }
    // Locking on the formatter itself keeps concurrent callers from corrupting each other's
    // output; any new use of humanReadableForm must lock the same way.
    synchronized (humanReadableForm)
    {
      return humanReadableForm.format(date);
    }
  }

  /**
   * This method converts a date object into a string of the form yyyyMMdd
   * 
   * @param d Date object
   * 
   * @return Date in form yyyyMMdd.
   */
  public static String convertDate2Str(Date d)
  {
    if (null == d)
    {
      return null;
    }
    StringBuffer buffer = new StringBuffer();
    // Uses the default time zone and locale, so the same Date can yield different strings on
    // different hosts.
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(d);
    // year
    buffer.append(calendar.get(Calendar.YEAR));
    // month
    int tmp = calendar.get(Calendar.MONTH);
    tmp++; // month is 0 indexed; i.e. January is 0!
    // Pads the month to two digits, so the result is always 8 characters for four-digit years.
    if (10 > tmp)
    {
      buffer.append('0');
    }
    buffer.append(tmp);

    // day
    tmp = calendar.get(Calendar.DAY_OF_MONTH);
    if (10 > tmp)
    {
      buffer.append('0');
    }
    buffer.append(tmp);
    return buffer.toString();
  }

  /**
   * This method converts a string of the form yyyyMMdd into a java.util.Date
   * object
   * 
   * @param s date string, at least 8 characters long
   * 
   * @return the parsed date
   */
  public static Date convertStr2Date(String s) throws IllegalDateFormatException
  {
    if (null == s || 8 > s.length())
    {
      throw new IllegalDateFormatException(s);
    }

    // Stripping ':' and '-' turns "yyyy-MM-dd HH:mm:ss" into "yyyyMMdd HHmmss". Index 8 is then
    // the separator (space or 'T'), so hours start at index 9.
    String pureDate = s.replaceAll(":", "").replaceAll("-", "");

    Calendar calendar = Calendar.getInstance();
    // Clearing first zeroes the milliseconds and every field not set below, so the result does not
    // carry parts of the current time.
    calendar.clear();
    int y = Integer.parseInt(pureDate.substring(0, 4));
    int m = Integer.parseInt(pureDate.substring(4, 6)) - 1;
    int d = Integer.parseInt(pureDate.substring(6, 8));
    int h = 0, min = 0, sec = 0;
    int ln = pureDate.length();
    // Ten or more characters after stripping means hours and minutes are read, so the string must
    // then hold at least 13 characters. Non-digit input throws NumberFormatException, not
    // IllegalDateFormatException.
    if (9 < ln)
    {
      h = Integer.parseInt(pureDate.substring(9, 11));
      min = Integer.parseInt(pureDate.substring(11, 13));
    }
    // Seconds are read only from 15 characters on; otherwise they stay 0.
    if (14 < ln)
    {
      sec = Integer.parseInt(pureDate.substring(13, 15));
    }
    // Calendar is lenient by default, so out-of-range values roll over (month 13 becomes January
    // of the next year) instead of failing.
    calendar.set(y, m, d, h, min, sec);
    return calendar.getTime();
  }

  /**
   * This procedure forms a string out of the current date which consists of the
   * elements year, month, day
   * 
   * @return the date as a string in the form yyyymmdd
   */
  public static String getDateStr()
  {
    return getDateStr(null, null);
  }

  /**
   * This procedure forms a string out of the date which consists of the
   * elements year, month, day
   * 
   * @param date
   * 
   * @return the date as a string in the form yyyymmdd
   */
  public static String getDateStr(Date date)
  {
    return getDateStr(date, null);
  }

  /**
   * This procedure forms a string out of the current date which consists of the
   * elements year, month, day
   * 
   * @param delimiter
   * 
   * @return the date as a string in the form yyyymmdd
   */
  public static String getDateStr(String delimiter)
  {
    return getDateStr(null, delimiter);
  }

  /**
   * This procedure forms a string out of the date which consists of the
   * elements year, month, day
   * 
   * @param date
   * @param delimiter
   * 
   * @return the date as a string in the form yyyymmdd
   */
  public static String getDateStr(Date date, String delimiter)
  {
    // Without a date, the calendar keeps the current time.
    Calendar calendar = Calendar.getInstance();
    String iDelim = (null == delimiter ? "" : delimiter);
    if (null != date)
    {
      calendar.setTime(date);
    }
    // The year is not padded, so years below 1000 give fewer than four digits.
    String yy = Integer.toString(calendar.get(Calendar.YEAR));
    String mm = Integer.toString(calendar.get(Calendar.MONTH) + 1);
    String dd = Integer.toString(calendar.get(Calendar.DATE));

    if (2 > mm.length())
    {
      mm = '0' + mm;
    }

    if (2 > dd.length())
    {
      dd = '0' + dd;
    }

    return (yy + iDelim + mm + iDelim + dd);
  }

  /**
   * This procedure forms a string out of the current time which consists of the
   * elements year, month, day.
   * 
   * @return the time as a string in the form yyyy-mm-ddThh:mm:ss (ISO 8601)
   */
  public static String getDateTTime()
  {
    Calendar calendar = Calendar.getInstance();
    return getDateTTime(calendar.getTimeInMillis());
  }

  /**
   * This procedure forms a string out of the current time which consists of the
   * elements year, month, day.
   * 
   * @param time The time in milliseconds
   * 
   * @return the time as a string in the form yyyy-mm-ddThh:mm:ss (ISO 8601)
   */
  public static String getDateTTime(long time)
  {
    // generate string
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);
    int year = calendar.get(Calendar.YEAR);
    StringBuffer buffer = new StringBuffer();
    buffer.append(year);
    buffer.append('-');
    // Calendar months are 0-based, so 1 is added to get the calendar month.
    int month = 1 + calendar.get(Calendar.MONTH);
    if (10 > month)
    {
      buffer.append('0');
    }
    buffer.append(month);
    buffer.append('-');
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    if (10 > day)
    {
      buffer.append('0');
    }
    buffer.append(day);
    buffer.append('T');
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    if (10 > hour)
    {
      buffer.append('0');
    }
    buffer.append(hour);
    buffer.append(':');
    int minute = calendar.get(Calendar.MINUTE);
    if (10 > minute)
    {
      buffer.append('0');
    }
    buffer.append(minute);
    buffer.append(':');
    int second = calendar.get(Calendar.SECOND);
    if (10 > second)
    {
      buffer.append('0');
    }
    buffer.append(second);
    return buffer.toString();
  }

  /**
   * This procedure forms a string out of the current time which consists of the
   * elements year, month, day and milliseconds.
   * 
   * @return the time as a string in the form yyyy-mm-ddThh:mm:ss.mmm (ISO-8601
   *         + ms)
   */
  public static String getDateTTime_s()
  {
    Calendar calendar = Calendar.getInstance();
    return getDateTTime_s(calendar.getTimeInMillis());
  }

  /**
   * This procedure forms a string out of the current time stamp which consists
   * of the elements year, month, day and milliseconds.
   * 
   * @param timeInMillis the time in milliseconds
   * 
   * @return the time as a string in the form yyyy-mm-ddThh:mm:ss.mmm (ISO-8601
   *         + ms)
   */
  private static String getDateTTime_s(long timeInMillis)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date(timeInMillis));
    String date = getDateTTime(timeInMillis);
    // The milliseconds come from the same instant as the date part but are not zero-padded, so 5
    // ms gives ".5" and 50 ms gives ".50".
    return date + '.' + calendar.get(Calendar.MILLISECOND);
  }

  /**
   * This method generates an String object representing the current point in
   * time in the form YYYYMMDD_hhmmss
   * 
   * @return the date appended to the time as a string in the form
   *         yyyymmddThhmmss
   */
  public static String getDateTimeStr()
  {
    return getDateTimeStr('T');
  }

  /**
   * This method generates an String object representing the current point in
   * time in the form YYYYMMDD_hhmmss
   * 
   * @param delimiter The delimiter to use between date and time.
   * 
   * @return the date appended to the time as a string in the form
   *         yyyymmddThhmmss
   */
  public static String getDateTimeStr(char delimiter)
  {
    return getDateStr() + delimiter + getTimeStr();
  }

  /**
   * This method generates an String object representing the current point in
   * time in the form YYYYMMDD_hhmmss
   * 
   * @param date current date
   * 
   * @return the date appended to the time as a string in the form
   *         yyyymmddThhmmss
   */
  public static String getDateTimeStr(Date date)
  {
    // The date and time parts have no delimiters inside and are joined by a space, as in "yyyyMMdd
    // HHmmss".
    return getDateTimeStr(date, null, " ", null);
  }

  /**
   * This method generates an String object representing the current point in
   * time in the form YYYYMMDD_hhmmss
   * 
   * @param date current date
   * @param dateDelimiter The delimiter to use between year-month-day
   * @param middleDelimiter The delimiter to use between date and time.
   * @param timeDelimiter The delimiter to use between hour-minute-second
   * 
   * @return the date appended to the time as a string in the form
   *         yyyymmddThhmmss
   */
  public static String getDateTimeStr(Date date, String dateDelimiter,
      String middleDelimiter, String timeDelimiter)
  {
    return getDateStr(date, dateDelimiter) + middleDelimiter
        + getTimeStr(date, timeDelimiter);
  }

  /**
   * This procedure forms a string out of the current time which consists of the
   * elements hours, minutes, secondes
   * 
   * @return the date as a string in the form hhmmss
   */
  public static String getTimeStr()
  {
    return getTimeStr(null, null);
  }

  /**
   * This procedure forms a string out of the current time which consists of the
   * elements hours, minutes, secondes
   * 
   * @param date
   * 
   * @return the date as a string in the form hhmmss
   */
  public static String getTimeStr(Date date)
  {
    return getTimeStr(date, null);
  }

  /**
   * This procedure forms a string out of the current time which consists of the
   * elements hours, minutes, secondes
   * 
   * @param delimiter
   * 
   * @return the date as a string in the form hhmmss
   */
  public static String getTimeStr(String delimiter)
  {
    return getTimeStr(null, delimiter);
  }

  /**
   * This procedure forms a string out of the current time which consists of the
   * elements hours, minutes, secondes
   * 
   * @param date
   * @param delimiter
   * 
   * @return the date as a string in the form hhmmss
   */
  public static String getTimeStr(Date date, String delimiter)
  {
    Calendar calendar = Calendar.getInstance();
    String iDelim = (null == delimiter ? "" : delimiter);
    if (null != date)
    {
      calendar.setTime(date);
    }
    String hh = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
    String mm = Integer.toString(calendar.get(Calendar.MINUTE));
    String ss = Integer.toString(calendar.get(Calendar.SECOND));

    if (2 > hh.length())
    {
      hh = '0' + hh;
    }

    if (2 > mm.length())
    {
      mm = '0' + mm;
    }

    if (2 > ss.length())
    {
      ss = '0' + ss;
    }

    return (hh + iDelim + mm + iDelim + ss);
  }

  /**
   * This method gets the time stamps of the start and the endtime and returns
   * the difference in days, hours, minutes and seconds
   * 
   * @param startime start time
   * @param endTime end time
   * 
   * @return difference of the two time stamps as uptime text
   */
  public static String getUptime(long startime, long endTime)
  {
    // Integer division truncates toward zero and drops leftover milliseconds. 90061000 ms gives 1
    // day 1 hour 1 minute 1 second. If endTime precedes startime, the parts come out negative.
    long uptime = endTime - startime;
    long seconds = uptime / 1000;
    long minutes = seconds / 60;
    seconds = seconds - (minutes * 60);
    long hours = minutes / 60;
    minutes = minutes - (hours * 60);
    long days = hours / 24;
    hours = hours - (days * 24);
    String result = "Uptime " + days + " days " + hours + " hours " + minutes
        + " minutes " + seconds + " seconds.";
    return result;
  }

  /**
   * Method to generate a {@link Date} object of a valid ISO 8601 timestamp in
   * form:<br>
   * YYYYmmddThhMMss<br>
   * invalid parameters will cause
   * {@link IllegalArgumentException}
   * 
   * @param dateStr timestamp in ISO 8601
   * 
   * @return {@link Date} object
   */
  public static Date parseYYYYMMDDTHHMMSS(String dateStr)
      throws IllegalArgumentException
  {
    // 'T' is removed, then the string is padded with "0" to 14 characters, so "yyyyMMdd" reads as
    // midnight. Characters past index 14 are never read. A null dateStr throws
    // NullPointerException here.
    String dateS = StringTools.padStringEnd(
        dateStr.replaceAll("T", ""), "0", 14);
    int dateInt[];
    String datesStr[] = new String[6];
    datesStr[0] = dateS.substring(0, 4);
    datesStr[1] = dateS.substring(4, 6);
    datesStr[2] = dateS.substring(6, 8);
    datesStr[3] = dateS.substring(8, 10);
    datesStr[4] = dateS.substring(10, 12);
    datesStr[5] = dateS.substring(12, 14);
    dateInt = new int[datesStr.length];
    for (int i = 0; i < dateInt.length; i++)
    {
      try
      {
        dateInt[i] = Integer.parseInt(datesStr[i]);
      }
      catch (NumberFormatException e)
      {
        String msg = "Invalid date [" + dateS + "], invalid element: ["
            + datesStr[i] + ']';
        // The message names both the normalized string and the failing element; the original
        // exception is not chained.
        throw new NumberFormatException(msg);
      }
    }
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    // Input months are 1-based and Calendar months are 0-based, hence the -1.
    calendar.set(dateInt[0], dateInt[1] - 1, dateInt[2], dateInt[3],
        dateInt[4], dateInt[5]);
    return (calendar.getTime());
  }
  
  public static Date parseYYYY_MM_DDTHH_MM_SS(String dateStr) throws NumberFormatException {
    // Removing '-' and ':' reduces "yyyy-MM-ddTHH:mm:ss" to the compact form accepted by
    // parseYYYYMMDDTHHMMSS.
    String ts = dateStr.replaceAll("[\\-:]","");
    try {
      return parseYYYYMMDDTHHMMSS(ts);
    } catch (NumberFormatException e) {
      // The failure is reported with the caller's original string, not the stripped one.
      String msg = "Invalid date [" + dateStr + ']';
      throw new NumberFormatException(msg);
    }
    
  }

}
