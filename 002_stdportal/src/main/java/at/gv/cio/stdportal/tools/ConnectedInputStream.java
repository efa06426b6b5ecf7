/*
 * Concatenates the queued input streams into one stream, in the order they were added with
 * addInputStream. read() drains the stream at idxCurInputStream, and at its end closes it and
 * moves to the next one. End of input is reported only after every queued stream is exhausted.
 */
package at.gv.cio.stdportal.tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ConnectedInputStream extends InputStream
{
    private List inputStreamList = new ArrayList();
    private int idxCurInputStream = 0;

    /**
     * Streams may still be added after the end was reported: the index stays at the list size, so
     * the next read() continues with the new stream.
     */
    public void addInputStream (InputStream is)
    {
        inputStreamList.add (is);
    }

    @Override
	public int read() throws IOException
    {
        // With an empty list, or once every stream is used up, this returns -1 and touches no
        // stream.
        if (idxCurInputStream >= inputStreamList.size ())
            return -1;
        else
        {
            int rV = getCurrentInputStream ().read ();
            if (rV == -1)
            {
                // End of input stream reached.
                getCurrentInputStream ().close ();
                idxCurInputStream++;
                // Each exhausted stream costs one level of recursion before a byte or the final -1
                // is returned.
                return read(); // This is tail recursion!
            }
            else
            {
                return rV;
            }
        }
    }

    protected InputStream getCurrentInputStream ()
    {
        if (idxCurInputStream >= inputStreamList.size ())
            return null;
        else
            return (InputStream)inputStreamList.get (idxCurInputStream);
    }
}
