package at.gv.cio.stdportal.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * This class is a static class.
 */
public final class FileLoader
{
  public final static String lineSeparator = System
      .getProperty("line.separator");

  private FileLoader()
  {
    // INFO: do nothing
  }

  /**
   * Reads all lines of the given reader and stores them in a string array;
   * the reader is closed afterwards
   * 
   * @param reader BufferedReader from which the String Array has to be provided
   * 
   * @return String[] containing the lines read from the reader
   * @throws IOException
   */
  public static String[] loadTxtFileToString(BufferedReader reader)
      throws IOException
  {
    List<String> buffer = new Vector<String>();
    String inLine = reader.readLine();
    while (null != inLine)
    {
      buffer.add(inLine);
      inLine = reader.readLine();
    }
    reader.close();
    return buffer.toArray(new String[0]);
  }
}
