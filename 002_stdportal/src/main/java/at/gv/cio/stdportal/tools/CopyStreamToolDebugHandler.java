/*
 * Copies an input stream to an output stream in 4096-byte blocks and logs each block's content as
 * debug output. The limit and the logger are taken from the owning CopyStreamTool. bytesLogged is
 * kept across blocks, so the log limit covers the whole copy rather than each block.
 */
package at.gv.cio.stdportal.tools;

import at.gv.cio.stdportal.common.Constants;
import at.gv.cio.stdportal.logging.AbstractLoggerUser;
import at.gv.cio.stdportal.logging.PvpLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * If the logger is in debug mode, the copying of streams is done block by block
 * with a debug output of the content. So this helper is needed to deliver the
 * needed informations.
 */
public class CopyStreamToolDebugHandler extends AbstractLoggerUser
{
    private CopyStreamTool copyStreamTool;
    private InputStream    inputStream;
    private OutputStream   outputStream;
    /**
     * Counts bytes already logged by this handler; it is never reset, so a second copy with the
     * same handler logs nothing once the limit was reached.
     */
    private int bytesLogged = 0;

    protected CopyStreamToolDebugHandler (CopyStreamTool copyStreamTool, InputStream inputStream, OutputStream outputStream)
    {
        this.copyStreamTool = copyStreamTool;
        this.inputStream    = inputStream;
        this.outputStream   = outputStream;
    }

    /**
     * Returns the total number of bytes copied; each block is written before it is logged.
     */
    protected int copyStreamsDebug () throws IOException
    {
        byte[] myBuffer = new byte[4096];
        int bytesRead = inputStream.read (myBuffer);
        int cnt = 0;
        // Stops only when read returns -1, so a read of zero bytes just loops again.
        while (-1 != bytesRead)
        {
            outputStream.write (myBuffer, 0, bytesRead);

            cnt += bytesRead;

            debugContentIfNeeded (myBuffer, bytesRead);

            bytesRead = inputStream.read (myBuffer);
        }
        return cnt;
    }

    public long getMaxContentLogBytes ()
    {
        return getCopyStreamTool().getMaxContentLogBytes ();
    }

    protected void debugContentIfNeeded (byte[] myBuffer, int bytesRead)
    {
        // E.g. with a limit of 10, the first block logs 10 bytes plus "..." and every later block
        // returns here; with a limit of 0, nothing is ever logged.
        if (bytesLogged >= getMaxContentLogBytes ()) {
            return;
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytesRead && bytesLogged < getMaxContentLogBytes (); i++)
        {
            byte value = myBuffer[i];
            if (value > 0x1f && value < 0x7f) {
                sb.append((char)value);
            }
            if (value < 0x20 || value > 0x7e)
            {
                byte lowValue  = (byte)(value & 0x0f);
                byte highValue = (byte)((value & 0xf0) >> 4);
                // Non-printable bytes are written as "&#x" + two nibble digits + ";", unlike the
                // "<x..>" form of the buffering streams.
                sb.append("&#x" + Constants.digits[highValue] + Constants.digits[lowValue] + ";");
            }

            bytesLogged++;
        }

        if (bytesLogged >= getMaxContentLogBytes ()) {
            sb.append ("...");
        }

        // One debug entry per block that still had room under the limit.
        debug (sb);
    }

    /**
     * Delegates to the owning CopyStreamTool, so the handler reports the same logger and logger
     * name as the tool.
     */
    public PvpLogger getLogger ()
    {
        return getCopyStreamTool ().getLogger ();
    }

    public String getLoggerName ()
    {
        return getCopyStreamTool ().getLoggerName ();
    }

    public CopyStreamTool getCopyStreamTool()
    {
        return copyStreamTool;
    }

    public InputStream getInputStream()
    {
        return inputStream;
    }

    public OutputStream getOutputStream()
    {
        return outputStream;
    }
}
