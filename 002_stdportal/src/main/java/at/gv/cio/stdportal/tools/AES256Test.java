/*
 * Manual round-trip check of AES256Encrypter. main builds one encrypter from a key file and a
 * fixed init string, and test encrypts a fixed UTF-8 text, then decrypts the same ciphertext
 * twice, printing each stage to standard output.
 */
package at.gv.cio.stdportal.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Test the AES implementation
 * 
 */

public class AES256Test {

  private AES256Encrypter encrypter;
  
  public AES256Test( FileInputStream stream, String initV ) throws Exception {
    // The encrypter reads its key from this stream here, because main closes the stream as soon as
    // this constructor returns.
    encrypter = new AES256Encrypter(stream, initV);
  }
  
  public static void main(String[] args) throws Exception {
    File keyFile = new File("../portal_std_webapp_template/src/main/webapp/WEB-INF/config/AES_SecretKey");
    FileInputStream fis = new FileInputStream(keyFile);
    
    AES256Test t = new AES256Test(fis, "sECreTKey");
    fis.close();
    t.test();
    // Running test a second time on the same encrypter shows whether it can be reused across
    // calls.
    t.test();
    
  }
  
  public void test() throws Exception {

    String clear = "Dieser Text ist geheim: OttoOttoOttoOttoOttoOtto"; 
    this.info("about to encrypt: "+clear);
    
    ByteArrayInputStream clearIn = new ByteArrayInputStream( clear.getBytes("UTF-8"));
    File keyFile = new File("../portal_std_webapp_template/src/main/webapp/WEB-INF/config/AES_SecretKey");
    FileInputStream fis = new FileInputStream(keyFile);
    fis.close();
    
    ByteArrayOutputStream encryptedBOS = encrypter.encrypt(clearIn);
    
    // Ciphertext is arbitrary bytes, so this UTF-8 rendering is only for looking at and may show
    // replacement characters.
    this.info("encrypted text: "+new String(encryptedBOS.toByteArray(),"UTF-8"));
    
    ByteArrayInputStream encIn = new ByteArrayInputStream(encryptedBOS.toByteArray());
    ByteArrayOutputStream decryptedBOS = encrypter.decrypt(encIn);
    
    this.info("decrypted text: "+new String(decryptedBOS.toByteArray(),"UTF-8"));

    // The same ciphertext bytes go into a new stream, to check that a second decrypt gives the
    // same text.
    ByteArrayInputStream encIn2 = new ByteArrayInputStream(encryptedBOS.toByteArray());
    ByteArrayOutputStream decryptedBOS2 = encrypter.decrypt(encIn2);
    
    this.info("decrypted text2: "+new String(decryptedBOS2.toByteArray(),"UTF-8"));

  }
  
  public void info( String text ) {
    System.out.println(text);
  }
}
