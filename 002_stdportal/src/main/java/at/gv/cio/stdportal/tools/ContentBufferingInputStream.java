/*
 * Wraps a source stream and keeps a copy of every byte read through read(), so the data can be
 * shown later. getDebugContent renders at most maxContentLogBytes of that copy, and reset()
 * delegates to the source and starts the capture afresh.
 */
package at.gv.cio.stdportal.tools;

import at.gv.cio.stdportal.common.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ContentBufferingInputStream extends InputStream
{
    private InputStream sourceInputStream;
    private ByteArrayOutputStream contentOutputStream = new ByteArrayOutputStream ();
    private long maxContentLogBytes;

    public ContentBufferingInputStream (InputStream sourceInputStream, int maxContentLogKb)
    {
        this.sourceInputStream = sourceInputStream;
        // Converts the kilobyte setting to bytes, e.g. 2 KB gives a limit of 2048.
        this.maxContentLogBytes = maxContentLogKb * 1024;
    }

    @Override
	public int read() throws IOException
    {
        int i = sourceInputStream.read();
        if (i != -1)
            contentOutputStream.write(i);
        return i;
    }

    public String getDebugContent()
    {
        byte[] myBuffer = contentOutputStream.toByteArray ();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < myBuffer.length && i < maxContentLogBytes; i++)
        {
            byte value = myBuffer[i];
            // Printable ASCII 0x20 through 0x7e is appended as is, and every other byte, including
            // negative ones, takes the escape branch.
            if (value > 0x1f && value < 0x7f) {
                sb.append((char)value);
            }
            if (value < 0x20 || value > 0x7e)
            {
                byte lowValue = (byte)(value & 0x0f);
                // Masking before the shift keeps the high nibble in 0–15 even for negative bytes,
                // e.g. 0x0a gives "<x" + digits[0] + digits[10] + ">".
                byte highValue = (byte)((value & 0xf0) >> 4);
                sb.append("<x" + Constants.digits[highValue] + Constants.digits[lowValue] + ">");
            }
        }

        // Also true when exactly the limit was captured, so "..." appears even if nothing was cut
        // off.
        if (myBuffer.length >= maxContentLogBytes) {
            sb.append ("...");
        }

        return sb.toString();
    }

    @Override
	public synchronized void reset() throws IOException
    {
        sourceInputStream.reset ();
        // Discards what was captured so far, so the debug content restarts from the position the
        // source was reset to.
        contentOutputStream = new ByteArrayOutputStream ();
    }
}
