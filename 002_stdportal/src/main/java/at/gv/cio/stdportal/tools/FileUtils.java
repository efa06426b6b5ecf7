package at.gv.cio.stdportal.tools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Paths;

public class FileUtils {

	/**
	 * Return a File object from a URL.
	 * @param url the URL
	 * @return the file
	 * @throws NoFileUrlException if the URL is not a File URL or can not be converted to a URI
	 */
	public static File getFile(URL url) throws NoFileUrlException {
		// A null URL yields null rather than an exception, so callers must check the result.
		if (url == null) {
			return null;
		}
		// The scheme is compared case-insensitively; any other scheme, e.g. jar or http, throws.
		if ("FILE".equalsIgnoreCase(url.getProtocol())) {
			try {
				// Going through URI decodes percent escapes such as %20 in the path.
				return Paths.get(url.toURI()).toFile();
			} catch (URISyntaxException e) {				
				throw new NoFileUrlException(e);
			}
		} 
		else {
			throw new NoFileUrlException(url.toString()+" is not a file:// URL! Can not convert to File");
		}
	}
	
	/**
	 * Copys a file from the sourcefile to the destination file. Both streams are closed afterwards.
	 * @param in input file
	 * @param out output file
	 * @throws Exception in case an I/O problem occurs.
	 */
	public static void copyFile(File in, File out) 
        throws Exception {
	    FileInputStream fis  = new FileInputStream(in);
	    FileOutputStream fos = new FileOutputStream(out);
	    try {
	        byte[] buf = new byte[1024];
	        int i = 0;
	        while ((i = fis.read(buf)) != -1) {
	            fos.write(buf, 0, i);
	        }
	    } 
	    catch (Exception e) {
	        throw e;
	    }
	    finally {
	        if (fis != null) fis.close();
	        if (fos != null) fos.close();
	    }
	}
	

    /**
     * Internally makes use of {@link #copyStream(InputStream, OutputStream)}.
     * Closes the streams.
     * @see #copyStream(InputStream, OutputStream)
     * @param iStream The stream being copied
     * @param oStream The stream that is written to
     */
    public static void copyAndClose(InputStream iStream, OutputStream oStream) {
        // I/O errors are only printed, never thrown, so a partial copy looks like success to the
        // caller.
        try {
            copyStream(iStream, oStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                // The input is closed in its own try so that a failure there still lets the output
                // be flushed and closed.
                iStream.close();
            } 
            catch (IOException e) {
                e.printStackTrace();
            }
            try {
                oStream.flush();
                oStream.close();
            } 
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
	

	/**
	 * Writes all data from the source stream to the destination stream.
	 * Wraps both streams into buffered streams and reads/writes the data into the streams from those wrapping streams.
	 * The streams will not be closed. 
	 * @param source inputstream to read the data from
	 * @param dest outputstream where the data will be written 
	 * @throws IOException in case an I/O problem occurs.
	 */
    public static void copyStream(InputStream source, OutputStream dest) throws IOException{
        BufferedInputStream bi = new BufferedInputStream(source);
        BufferedOutputStream bo = new BufferedOutputStream(dest);
        byte[] buf = new byte[1024];
        int nbLecture;
        try {
            while ((nbLecture = bi.read(buf)) != -1) 
                bo.write(buf, 0, nbLecture);   
        } 
        finally {
            // Flushing in finally pushes buffered bytes to dest even if reading fails midway; dest
            // itself stays open.
            bo.flush();
        }
    }

    /**
     * Determines whether a resource is contained in a given directory.
     * @param resource the resource on filesystem the method compares the directory to
     * @param possibleParentDirectory this directory is checked on being an valid parent of the resource
     * @return true if resource is contained in possibleParentDirectory false otherwise
     */
    public static boolean isWithinDirectory(File resource, File possibleParentDirectory) throws IOException {
        if (resource == null || possibleParentDirectory == null) {
            return false;
        }
        // Canonical files resolve "." and ".." before comparing, so a resource equal to the
        // directory counts as within it.
        if (possibleParentDirectory.getCanonicalFile().equals(resource.getCanonicalFile())) {
            return true;
        }
        // Moves up one parent per call until a match or the root, where getParentFile returns null
        // and the result is false.
        return isWithinDirectory(resource.getParentFile(), possibleParentDirectory);
    }

    /**
     * Children go first because File.delete fails on a non-empty directory; the result only tells
     * whether file itself was deleted.
     */
    public static boolean removeDirectory(File file, boolean recursive) {
        File [] files = file.listFiles();
        if (recursive && files != null) {
            for(File f:files){
                removeDirectory(f, recursive);
            }
        }
        return file.delete();
    }
}
