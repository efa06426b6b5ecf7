/*
 * Command-line tool that creates a new AES key with AES256Encrypter and writes it through
 * saveKey2Stream to the file named by the first argument, printing progress to standard output.
 */
package at.gv.cio.stdportal.tools;

import java.io.File;
import java.io.FileOutputStream;

import javax.crypto.SecretKey;

public class GenerateAES256Key {

	public static void main(String[] args) throws Exception {
		// Without a filename argument it fails before any key is made.
		if(args.length<1){
			throw new Exception("Missing parameter filename");
		}
		GenerateAES256Key g = new GenerateAES256Key();
		g.generate(new File(args[0]));
	}
	
	public void generate(File file) throws Exception{
		info("About to generate a AES key and writing it to "+file.getCanonicalPath());
		SecretKey key = AES256Encrypter.generateKey();
		FileOutputStream fos = new FileOutputStream(file);
		AES256Encrypter.saveKey2Stream(key, fos);
		fos.close();
		info("new secret key generated and saved... Key generation successfully finished!");
	}
	
	public void info(String s){
		System.out.println(s);
	}
}
