/*
 * Wraps a stream and drops a leading UTF-8 byte order mark, checking only on the first read and
 * otherwise passing bytes through unchanged.
 */
package at.gv.cio.stdportal.tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

/**
 * Encapsulates certain InputStream and skips UTF-8 BOM (Byte Order Mark)
 * from source stream. Streaming with buffer of at most 3 Bytes.
 *
 * @see InputStream
 */
public class UTF8BOMRemovingInputStream extends InputStream {

    private boolean utf8bomHandled = false;

    private InputStream sourceInputStream;

    private LinkedList<Integer> byteBuffer = new LinkedList<Integer>();

    public UTF8BOMRemovingInputStream(InputStream sourceInputStream) {
        this.sourceInputStream = sourceInputStream;
    }

    @Override
    public int read() throws IOException {
        // The first call reads ahead up to three bytes into byteBuffer. Only a full EF BB BF match
        // empties it, so those three bytes are never returned.
        if (!utf8bomHandled) {
            utf8bomHandled = true;
            int readbyte = sourceInputStream.read();
            byteBuffer.add(readbyte);
            try {
                if (readbyte == 0xEF) {
                    readbyte = sourceInputStream.read();
                    byteBuffer.add(readbyte);
                    if (readbyte == 0xBB) {
                        readbyte = sourceInputStream.read();
                        byteBuffer.add(readbyte);
                        if (readbyte == 0xBF) {
                            byteBuffer.clear();
                        }
                    }
                }
            } catch (IOException e) {
            }
        }
        // Buffered look-ahead bytes are replayed in order before the source is read again. For
        // example, EF BB 41 returns EF, then BB, then 41, and an end-of-stream -1 read early is
        // replayed the same way.
        if (!byteBuffer.isEmpty()) {
            Integer byteValue = byteBuffer.removeFirst();
            return byteValue;
        } else {
            return sourceInputStream.read();
        }
    }

}
