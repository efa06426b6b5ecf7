/*
 * Identifies an image's MIME type or file extension from its leading bytes, and maps a content
 * type to a file extension. Public byte-array and stream methods all end in determineImage, which
 * matches the bytes against sampleBytes and returns the same row of DESCRIPTORS. Stream input is
 * marked, read into an 8-byte buffer and reset, so callers can still read the stream from its
 * start.
 */
package at.gv.cio.stdportal.tools.net;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ImageIOUtils {

  /**
   * Each row is a MIME type and extension pair; a row's index must match the same row of
   * sampleBytes, which the static check enforces only by length.
   */
  private static final String[][] DESCRIPTORS = { { "image/bmp", ".bmp" },
      { "image/gif", ".gif" }, { "image/tiff", ".tiff" },
      { "image/tiff", ".tiff" }, { "image/jpeg", ".jpeg" },
      { "image/png", ".png" }, { "image/fpx", ".fpx" },
      { "image/jpeg", ".jpg" }

  };

  /**
   * Leading-byte signatures, tested in this order; the first full match wins.
   */
  private static final byte[][] sampleBytes = {
      new byte[] { 0x42, 0x4D },
      new byte[] { 0x47, 0x49, 0x46, 0x38 },
      new byte[] { 0x49, 0x49, 0x2A, 0x0 },
      new byte[] { 0x4D, 0x4D, 0x0, 0x2A },
      new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0 },
      new byte[] { (byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A },
      new byte[] { (byte) 0xD0, (byte) 0xCF, (byte) 0x11, (byte) 0xE0,
        (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1 },
      new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1 } };

  private static final int D_MIMETYPE = 0;
  private static final int D_EXT = 1;

  static {
    if (sampleBytes.length != DESCRIPTORS.length) {
      throw new RuntimeException("Inconsistent arrays, check implementation.");
    }
  }

  private ImageIOUtils() {
  }

  private static String determineImage(byte[] imageBytes,
      int descriptorType) {

    // Inputs shorter than two bytes, the shortest signature, cannot match.
    if ((null == imageBytes) || (2 > imageBytes.length)) {
      return null;
    }

    // Only 0 (MIME type) and 1 (extension) are valid column indexes.
    if (D_EXT < descriptorType) {
      throw new RuntimeException(
          "Invalid type descriptor. Expected [0] or [1] not ["
              + descriptorType + "]");
    }

    for (int i = 0; i < sampleBytes.length; i++) {
      boolean equal = true;
      for (int j = 0; j < sampleBytes[i].length; j++) {
        // Bytes past the buffer's end count as a mismatch, so a 4-byte buffer never matches an
        // 8-byte signature.
        if (j >= imageBytes.length || imageBytes[j] != sampleBytes[i][j]) {
          equal = false;
          break;
        }
      }
      if (equal) {
        // For example, bytes 0x47 0x49 0x46 0x38 match row 1 and yield "image/gif" or ".gif".
        return DESCRIPTORS[i][descriptorType];
      }
    }

    return null;
  }
  
  public static String getFileExtensionByContentType(String contentType) {
    
    String unknownExtension = ".raw";
    if (null == contentType) {
      return unknownExtension;
    }
    
    if ("text/html".equalsIgnoreCase(contentType)) {
      return ".html";
    }

    // Checked after the exact "text/html" test, so "TEXT/CSS" gives ".txt" while "text/html" keeps
    // ".html".
    if (contentType.toLowerCase().startsWith("text/")) {
      return ".txt";
    }

    // The first matching MIME type wins, so "image/jpeg" maps to ".jpeg", not ".jpg".
    for (int i = 0; i < DESCRIPTORS.length; i++) {
      String content = DESCRIPTORS[i][D_MIMETYPE];
      if (content.equalsIgnoreCase(contentType)) {
        return DESCRIPTORS[i][D_EXT];
      }
    }

    return unknownExtension;
  }

  public static String getImageFileExtension(byte[] imageBytes) {
    return determineImage(imageBytes, D_EXT);
  }

  public static String getMimeType(byte[] imageBytes) {
    return determineImage(imageBytes, D_MIMETYPE);
  }

  /**
   * Oeffnet ein File als Byte Stream und versucht, aus den ersten Bytes den
   * Mime Type bzw. die Dateiendung zu ermitteln.
   */
  public static String getMimeTypeFromFile(File file, int determine)
      throws IOException {
    InputStream inStream = new BufferedInputStream(new FileInputStream(file));
    String mimeType = getMimeTypeFromInStream(inStream, determine);
    inStream.close();
    return mimeType;
  }

  /**
   * Die ersten 8 Bytes aus dem Stream oeffnen und einen Mime Type daraus
   * extrapolieren.
   */
  public static String getMimeTypeFromInStream(InputStream inStream)
      throws IOException {
    return getMimeTypeFromInStream(inStream, D_MIMETYPE);
  }
  
  /**
   * Die ersten 8 Bytes aus dem Stream oeffnen und einen Mime Type daraus
   * extrapolieren.
   */
  private static String getMimeTypeFromInStream(InputStream inStream, int determine)
      throws IOException {
    if (null == inStream) {
      return null;
    }

    int streamAvailable = inStream.available();
    // Streams reporting fewer than five available bytes are not examined.
    if (5 > streamAvailable) {
      return null;
    }

    synchronized (inStream) {
      String imageType = null;
      try {
        // The read limit covers all currently available bytes, so the reset stays valid after the
        // 8-byte read.
        inStream.mark(streamAvailable);

        // If fewer than 8 bytes are read, the remaining entries stay zero.
        byte[] imageBytes = new byte[8];
        inStream.read(imageBytes);

        imageType = determineImage(imageBytes, determine);

        // InputStream restaurieren
        inStream.reset();
      } catch (Throwable e) {
        // Any failure, including an invalid determine value, surfaces as an unchecked exception.
        throw new RuntimeException(e);
      }
      return imageType;
    }
  }
}
