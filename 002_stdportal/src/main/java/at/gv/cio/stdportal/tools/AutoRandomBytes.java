/*
 * Holds numOfRandomBytes random bytes from LFRZRandom, and either writes them into a cipher stream
 * or reads and discards that many bytes from an input stream.
 */
package at.gv.cio.stdportal.tools;

import at.gv.cio.stdportal.utils.LFRZRandom;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.CipherOutputStream;

public class AutoRandomBytes {

  private byte[] randomSeed; 
  
  
  public AutoRandomBytes( int numOfRandomBytes ) {
    randomSeed = new byte[numOfRandomBytes];
    if( numOfRandomBytes > 0) {
      LFRZRandom.getInstance().nextBytes(randomSeed);
    }
  }
  
  public void writeSeedBytesToStream( CipherOutputStream cipherOut ) throws IOException {
    if( randomSeed.length > 0 ) {
      cipherOut.write(randomSeed,0,randomSeed.length);
    }
  }

  public void readSeedBytes( InputStream is) throws IOException {
    for( int i = 0; i < randomSeed.length; i++) {
      // One byte is read and dropped per seed slot, and the values are never compared.
      is.read();
    }
  }
}
