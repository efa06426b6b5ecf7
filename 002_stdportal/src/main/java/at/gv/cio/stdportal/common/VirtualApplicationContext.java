/*
 * Serializable holder for virtual application object ids, the attribute set of the most recent
 * registration, and a relay transaction state. addVirtualApplicationContainer appends each id once
 * and replaces the attribute set. getVirtualApplicationContextKey then combines the ids and that
 * attribute set into a single string key.
 */
package at.gv.cio.stdportal.common;

import at.gv.cio.stdportal.tools.pvp.CurrentPvpAttributeSet;
import at.gv.cio.stdportal.transaction.TransactionState;
import at.gv.cio.stdportal.utils.ObjectId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class VirtualApplicationContext implements Serializable {

  private List<ObjectId> virtualApplicationOids;
  
  private TransactionState virtualTargetApplicationRelayState;
  private CurrentPvpAttributeSet virtualApplicationAttributeSet;

  public VirtualApplicationContext() {
    virtualApplicationOids = new ArrayList<ObjectId>();
  }
  
  /**
   * Rejects a null id or attribute set with a RuntimeException. Duplicate detection relies on
   * ObjectId equality through contains, and insertion order is kept.
   */
  public void addVirtualApplicationContainer(ObjectId virtualApplicationOid,
      CurrentPvpAttributeSet virtualApplicationAttributeSet) {
    if (null == virtualApplicationOid || null == virtualApplicationAttributeSet) {
      throw new RuntimeException("virtualApplicationOid or virtualApplicationAttributeSet is null, virtualApplicationOid: " + virtualApplicationOid); 
    }
    
    if (!virtualApplicationOids.contains(virtualApplicationOid)) {
      virtualApplicationOids.add(virtualApplicationOid);
    }
    this.virtualApplicationAttributeSet = virtualApplicationAttributeSet;
  }

  /**
   * Returns the internal list itself, so changes made by callers alter this context and its key.
   */
  public List<ObjectId> getVirtualApplicationOids() {
    return virtualApplicationOids;
  }
  
  public CurrentPvpAttributeSet getVirtualApplicationAttributeSet() {
    return virtualApplicationAttributeSet;
  }

  public TransactionState getVirtualTargetApplicationRelayState() {
    return virtualTargetApplicationRelayState;
  }

  public void setVirtualTargetApplicationRelayState(TransactionState virtualTargetApplicationRelayState) {
    this.virtualTargetApplicationRelayState = virtualTargetApplicationRelayState;
  }

  public String getVirtualApplicationContextKey() {

    // Returns an empty string until at least one id and an attribute set have been added.
    if (this.virtualApplicationOids.size() == 0 || this.virtualApplicationAttributeSet == null) {
      return "";
    } else {
      // Two ids a and b give "VirtualApplicationKey:[a, b]|roles|gid|bpk|participantId", with each
      // part rendered by its toString.
      StringBuilder strBuilder = new StringBuilder();
      strBuilder.append("VirtualApplicationKey:").append(Arrays.toString(virtualApplicationOids.toArray(new ObjectId[0])))
      .append("|").append(getVirtualApplicationAttributeSet().getRoles()).
      append("|").append(virtualApplicationAttributeSet.getGid()).
      append("|").append(virtualApplicationAttributeSet.getBpk()).
      append("|").append(virtualApplicationAttributeSet.getParticipantId());
      
      return strBuilder.toString();
    }
  }

  /**
   * Orders ids lexicographically by their toString forms.
   */
  class ObjectIdComperator implements Comparator<ObjectId> {

    @Override
    public int compare(ObjectId o1, ObjectId o2) {
      return o1.toString().compareTo(o2.toString());
    }
    
  }
  
}
