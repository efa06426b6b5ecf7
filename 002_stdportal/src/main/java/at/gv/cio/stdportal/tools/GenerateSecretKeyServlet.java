/*
 * Answers each request with a freshly generated key written straight into the response body:
 * Triple DES when a TripleDES parameter is present with any value, otherwise AES. The encrypter
 * classes' generateKey and saveKey2Stream create and serialize the key.
 */
package at.gv.cio.stdportal.tools;

import java.io.IOException;

import javax.crypto.SecretKey;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for outputting freshly created secret keys.
 */
public class GenerateSecretKeyServlet extends HttpServlet {

	/**
	 * Overriding service handles every HTTP method alike; any failure, including stream errors, is
	 * rethrown as ServletException.
	 */
	protected void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		try{
			if(request.getParameter("TripleDES")!=null){
				// The content type is set before writing, since headers must precede the body.
				response.setContentType("application/trippleDesKey");
				generateTripleDesKey(response);
				response.getOutputStream().close();
			}else{
				response.setContentType("application/aesKey");
				generateAES256Key(response);
				response.getOutputStream().close();
			}
		}catch(Exception e){
			throw new ServletException(e);
		}
	}
	
	private void generateAES256Key(HttpServletResponse response) throws IOException, Exception{
		SecretKey key = AES256Encrypter.generateKey();
		AES256Encrypter.saveKey2Stream(key, response.getOutputStream());
	}
	
	private void generateTripleDesKey(HttpServletResponse response) throws IOException, Exception{
		SecretKey key = TripleDesEncrypter.generateKey();
		TripleDesEncrypter.saveKey2Stream(key, response.getOutputStream());
	}

}
