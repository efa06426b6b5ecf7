package at.gv.cio.stdportal.shibboleth;

import java.util.List;

import javax.security.auth.Subject;

public interface SessionEntry {

  /**
   * Get SessionId of this Entry;
   */
  String getSessionId();
    
  /**
   * Get Subject of this Entry.
   */
  Subject getSubject();

  /**
   * Get the Index of the SP where this Entry is logged in.
   */
  List<String> getSessionIndexes();

  /**
   * Get Session Manager Entry which belongs to this SessionEntry
   */
  Object getForeignSessionManagerEntry();
  
  byte[] getForeignSessionManagerEntryAsArray();
  
}
