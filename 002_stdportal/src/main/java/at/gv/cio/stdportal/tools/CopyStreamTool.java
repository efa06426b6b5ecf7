package at.gv.cio.stdportal.tools;

import at.gv.cio.stdportal.logging.AbstractLoggerUser;
import at.gv.cio.stdportal.logging.PvpLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class is used for copying byte streams from an input stream to an output stream. 
 */
public class CopyStreamTool extends AbstractLoggerUser
{
    private PvpLogger pvpLogger;
    private String loggerName;
    private long maxContentLogBytes;

    public CopyStreamTool (final PvpLogger logger, final String loggerName, int maxContentLogKb)
    {
        this.pvpLogger      = logger;
        this.loggerName = loggerName;
        // Kilobytes are turned into a byte limit, e.g. 64 becomes 65536.
        this.maxContentLogBytes = maxContentLogKb * 1024;
    }

    /**
     * Copies all byte from input stream to output stream. If the debugging is
     * enabled, the content of the content bytes are logged (up to the given size).
     * 
     * @param inputStream
     * @param outputStream
     * @return length of the content
     * @throws IOException
     */
    public int copyStreams (InputStream inputStream, OutputStream outputStream) throws IOException
    {
        // The slower logging copy runs only when debug output is enabled. Both paths return the
        // number of bytes copied.
        return (isDebugEnabled ()) ? copyStreamsDebug (inputStream, outputStream) : copyStreamsNoDebug (inputStream, outputStream);
    }

    protected int copyStreamsDebug (InputStream inputStream, OutputStream outputStream) throws IOException
    {
        CopyStreamToolDebugHandler dh = new CopyStreamToolDebugHandler (this, inputStream, outputStream);
        return dh.copyStreamsDebug ();
    }

    /**
     * Neither stream is closed or flushed here. That stays with the caller.
     */
    public static int copyStreamsNoDebug (InputStream inputStream, OutputStream outputStream) throws IOException
    {
        byte[] myBuffer = new byte[4096];
        int read = inputStream.read (myBuffer);
        int cnt = 0;
        while (-1 != read)
        {
            outputStream.write (myBuffer, 0, read);

            cnt += read;

            read = inputStream.read (myBuffer);
        }
        return cnt;
    }

    /**
     * Returns null once more than maxSizeKb * 1024 bytes arrive. With 2, 2048 bytes are returned
     * and the 2049th byte gives null.
     */
    public static byte[] toByteArray (InputStream inputStream, int maxSizeKb) throws IOException
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream ();

        long byteCount = 0;
        byte[] block  = new byte[1024];

        int readBytes = inputStream.read (block);
        while (readBytes > 0)
        {
            byteCount += readBytes;
            // The long cast keeps the limit from overflowing int for large maxSizeKb values.
            if (byteCount > (long) maxSizeKb * 1024)
                return null;

            buffer.write (block, 0, readBytes);

            readBytes = inputStream.read (block);
        }

        return buffer.toByteArray ();
    }

    public PvpLogger getLogger ()
    {
        return pvpLogger;
    }

    public String getLoggerName ()
    {
        return loggerName;
    }

    public long getMaxContentLogBytes ()
    {
        return maxContentLogBytes;
    }
}
