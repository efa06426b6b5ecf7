package at.gv.cio.stdportal.shibboleth;

import java.io.Serializable;
import java.util.List;

import javax.security.auth.Subject;

public class ShibbSessionManagerEntry implements SessionEntry, Serializable {

  private String sessionId;
  
  private Subject subject;
  
  private List<String> sessionIndexes;
  
  private Object foreignSessionManagerEntry;
  
  private byte[] foreignSessionManagerEntryAsArray;
  
  /**
   * This is an entry of the session manager
   * @param sessionId
   * @param subject
   * @param sessionIndexes
   * @param foreignSessionManagerEntry
   * @param foreignSessionManagerEntryAsArray
   */
  public ShibbSessionManagerEntry(String sessionId, Subject subject,
      List<String> sessionIndexes, Object foreignSessionManagerEntry, byte[] foreignSessionManagerEntryAsArray) {
    super();
    this.sessionId = sessionId;
    this.sessionIndexes = sessionIndexes;
    this.subject = subject;
    this.foreignSessionManagerEntry = foreignSessionManagerEntry;
    this.foreignSessionManagerEntryAsArray = foreignSessionManagerEntryAsArray;
  }

  /**
   * Get SessionId of this Entry;
   */
  @Override
  public String getSessionId() {
    return sessionId;
    
  }
  
  /* (non-Javadoc)
   * @see at.gv.cio.stdportal.shibboleth.SessionEntry#getSubject()
   */
  @Override
  public Subject getSubject() {
    return subject;
  }

  /**
   * Get the Index of the SP where this Entry is logged in.
   */
  @Override
  public List<String> getSessionIndexes() {
    return sessionIndexes;
  }

  /* (non-Javadoc)
   * @see at.gv.cio.stdportal.shibboleth.SessionEntry#getForeignSessionManagerEntry()
   */
  @Override
  public Object getForeignSessionManagerEntry() {
    return foreignSessionManagerEntry;
  }
  
  /* (non-Javadoc)
   * @see at.gv.cio.stdportal.shibboleth.SessionEntry#getForeignSessionManagerEntryAsArray()
   */
  @Override
  public byte[] getForeignSessionManagerEntryAsArray() {
    return foreignSessionManagerEntryAsArray;
  }
  
}
