/*
 * Passes every written byte on to the wrapped output stream and keeps a copy of the first
 * maxContentLogBytes of them for debugging. getDebugContent turns that copy into text, escaping
 * non-printable bytes, and appends "..." when later bytes were left out. close() and flush()
 * delegate directly to the wrapped stream.
 */
package at.gv.cio.stdportal.tools;

import at.gv.cio.stdportal.common.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ContentBufferingOutputStream extends OutputStream
{
    private OutputStream originalOutputStream;
    private ByteArrayOutputStream byteArrayOsBuffer = new ByteArrayOutputStream ();
    private long maxContentLogBytes;
    /**
     * Set once a byte arrives after the buffer is full, so exactly hitting the limit adds no
     * "...".
     */
    private boolean maxContentLogSizeReached = false;

    public ContentBufferingOutputStream (OutputStream originalOutputStream, int maxContentLogKb)
    {
        this.originalOutputStream = originalOutputStream;
        this.maxContentLogBytes = maxContentLogKb * 1024;
    }

    @Override
	public void write(int b) throws IOException
    {
        // The wrapped stream always gets the byte first, whatever the capture limit.
        originalOutputStream.write(b);
        // E.g. with 1 KB the buffer holds 1024 bytes; the 1025th is written through and only sets
        // the flag.
        if (byteArrayOsBuffer.size() < maxContentLogBytes) {
            byteArrayOsBuffer.write(b);
        } else {
            maxContentLogSizeReached = true;
        }
    }

    public String getDebugContent()
    {
        byte[] myBuffer = byteArrayOsBuffer.toByteArray ();
        StringBuffer sb = new StringBuffer();
        // The buffer never holds more than the limit, so, unlike the input variant, no extra bound
        // is needed here.
        for (int i = 0; i < myBuffer.length; i++)
        {
            byte value = myBuffer[i];
            if (value > 0x1f && value < 0x7f) {
                sb.append((char)value);
            }
            if (value < 0x20 || value > 0x7e)
            {
                byte lowValue = (byte)(value & 0x0f);
                // Masking before the shift keeps both nibble indexes in 0–15, even for negative
                // bytes.
                byte highValue = (byte)((value & 0xf0) >> 4);
                sb.append("<x" + Constants.digits[highValue] + Constants.digits[lowValue] + ">");
            }
        }

        if (maxContentLogSizeReached) {
            sb.append ("...");
        }

        return sb.toString();
    }

    @Override
	public void close() throws IOException
    {
        originalOutputStream.close ();
    }

    @Override
	public void flush() throws IOException
    {
        originalOutputStream.flush ();
    }
}
