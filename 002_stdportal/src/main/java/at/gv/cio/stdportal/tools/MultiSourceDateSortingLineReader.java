package at.gv.cio.stdportal.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Merges the lines read from several sources (files) into one stream, sorting lines
 * according to dates within the lines. It is assumed that lines within the source files
 * are sorted according to the date of the lines (according to dates within the line).
 * The dateRegExpPattern defines what to find in the lines as a date string. The dateFormat
 * defines how the date string has to be parsed into a Date object.
 */
public class MultiSourceDateSortingLineReader {

  private List sourceReaders;
  private Pattern dateRegExpPattern;
  private SimpleDateFormat usedDateFormat;
  private String[] nextLines;
  private Date firstDate;
  private Date maxDate;
  private Date firstDateRead = null;
  private Date lastDateRead = null;

  public MultiSourceDateSortingLineReader(String dateRegExp, String dateFormat, List sourceBufferedReaders) throws IOException, ParseException {
    this(dateRegExp, dateFormat, sourceBufferedReaders, new Date(0), new Date());
  }

  public MultiSourceDateSortingLineReader(String dateRegExp, String dateFormat, List sourceBufferedReaders, Date firstDate, Date maxDate) throws IOException, ParseException {
    this.dateRegExpPattern = Pattern.compile(dateRegExp);
    this.usedDateFormat = new SimpleDateFormat(dateFormat);
    this.sourceReaders = sourceBufferedReaders;
    this.nextLines = new String[sourceReaders.size()];
    this.firstDate = firstDate;
    this.maxDate = maxDate;
    initNextLineArray();
  }

  private void initNextLineArray() throws IOException, ParseException {
    for (int i=0;i<getNrOfSourceReaders();i++) {
      this.nextLines[i] = readNextLine(i);
      Date dateOfLine = getDateOfLine(this.nextLines[i]);
      while ((this.nextLines[i] != null)&&(dateOfLine != null)&&(dateOfLine.before(firstDate))) {
        this.nextLines[i] = readNextLine(i);
        dateOfLine = getDateOfLine(this.nextLines[i]);
      }
    }
  }

  public String readLine() throws IOException, ParseException{
    int readerNr = getNextReaderNr();
    if (readerNr == -1) return null;
    String line = nextLines[readerNr];
    nextLines[readerNr] = getBufferedReader(readerNr).readLine();
    return line;
  }

  protected int getNextReaderNr() throws ParseException {
    for (int i=0;i<getNrOfSourceReaders();i++) {
      // a line without a date (such as a continuation line) follows the line read before it
      if ((nextLines[i] != null)&&(!dateRegExpPattern.matcher(nextLines[i]).find())) return i;
    }
    Date earliesDate = getDateOfCurrentLine(0);
    int earliestReaderNr = (earliesDate != null ? 0 : -1);
    for (int i=1;i<getNrOfSourceReaders();i++) {
      Date curDate = getDateOfCurrentLine(i);
      if ((curDate != null)&&((earliesDate == null)||(curDate.before(earliesDate)))) {
        earliesDate = curDate;
        earliestReaderNr = i;
      }
    }
    handleFirstLastDateRead(earliesDate);
    return earliestReaderNr;
  }

  private void handleFirstLastDateRead(Date nextDate) {
    if (nextDate == null) return;
    lastDateRead = nextDate;
    if (firstDateRead == null) firstDateRead = nextDate;
  }

    protected Date getDateOfCurrentLine(int readerNr) throws ParseException {
      String line = this.nextLines[readerNr];
      if (line == null) return null;
      return getDateOfLine(line);
    }

    private Date getDateOfLine(String line) throws ParseException {
      if (line == null) return null;
      Matcher m = this.dateRegExpPattern.matcher(new StringBuffer(line));
      if (m.find()) {
        String dateString = m.group();
        Date d = this.usedDateFormat.parse(dateString);
        if (d.after(this.maxDate))
          return null;
        else
          return d;
      } else return null;
    }

    protected int getNrOfSourceReaders() {
      return sourceReaders.size();
    }

    protected String readNextLine(int nrOfReader) throws IOException {
      return getBufferedReader(nrOfReader).readLine();
    }

    protected BufferedReader getBufferedReader(int nrOfReader) {
      return (BufferedReader)sourceReaders.get(nrOfReader);
    }

    public void closeAll() throws ParseException, IOException {
      for (int i=0;i<getNrOfSourceReaders();i++)
        getBufferedReader(i).close();
    }

    public Date getFirstDateRead() {
      return this.firstDateRead;
    }

    public Date getLastDateRead() {
      return this.lastDateRead;
    }

}
