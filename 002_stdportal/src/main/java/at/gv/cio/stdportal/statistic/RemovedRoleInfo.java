/*
 * Gathers the reasons why roles were dropped for an application and a participant, and builds a
 * corrected role set. The constructor keeps the given roles and works on a clone of them. Callers
 * record rejected names in the reason lists and mark role objects; removeMarkedRoleHandlers then
 * removes the marked ones from the clone. getErrorText joins every non-empty reason list into one
 * bracketed message, including the lowest security class seen.
 */
package at.gv.cio.stdportal.statistic;

import at.gv.cio.stdportal.tools.gvRights.AuzRole;
import at.gv.cio.stdportal.tools.gvRights.AuzRoles;
import at.gv.cio.stdportal.utils.ObjectId;

import java.util.ArrayList;
import java.util.List;

public class RemovedRoleInfo {
  
  private List<String> roleNamesNotValidForApplication = new ArrayList<String>();
  private List<String> roleNamesSecClassToLow = new ArrayList<String>();
  private List<String> parameterDescriptionNotAllowedForParticipant = new ArrayList<String>();
  private List<String> roleNamesNotAllowedForParicipant = new ArrayList<String>();
  private List<String> roleStringGvRoleSyntaxCheckFailed = new ArrayList<String>();
  private AuzRoles originalAuzRoles;
  private AuzRoles correctedAuzRoles;
  
  private ObjectId applObjectId;
  private String participantOid;

  /**
   * Integer.MAX_VALUE means no security class has been reported yet, and getErrorText prints it as
   * is in that case.
   */
  private int lowestUsableSecClass = Integer.MAX_VALUE;
  
  private List<AuzRole> auzRoleElementsToRemove = new ArrayList<AuzRole>();
  
  public RemovedRoleInfo(ObjectId applOid, String participantOid, AuzRoles auzRoles) {
    
    // Both role fields come from this argument, so null is rejected at once instead of failing
    // later in clone or removal.
    if((auzRoles == null)){
      throw new RuntimeException("Internal Error! RomoveRoleInfo needs a not NULL Authorization Handler");
    }
    
    this.applObjectId = applOid;
    this.participantOid = participantOid;
    
    this.originalAuzRoles = auzRoles;
    // Removals apply only to this cloned object, which getCorrectedAuzRoles returns;
    // getOriginalAuzRoles returns the argument itself.
    this.correctedAuzRoles = auzRoles.clone();
  }
  
  public void addParameterDescriptionNotAllowedForParticipant(String paramterDescription) {
    this.parameterDescriptionNotAllowedForParticipant.add(paramterDescription);
  }

  public void addNotAllowedForParticipant(String roleName) {
    this.roleNamesNotAllowedForParicipant.add(roleName);  
  }

  public void addSecClassToLow(String roleName) {
    this.roleNamesSecClassToLow.add(roleName);
  }

  public void addNotValidForApplication(String roleName) {
    this.roleNamesNotValidForApplication.add(roleName);
  }
  
  /**
   * Marking only collects the object; nothing changes in the corrected roles until
   * removeMarkedRoleHandlers runs.
   */
  public void markAuzRoleForRemove(AuzRole roleHandler){
    this.auzRoleElementsToRemove .add(roleHandler);
  }
  
  public void removeMarkedRoleHandlers(){
    // Passes every role marked so far; the list is never cleared, so a second call passes the same
    // roles again.
    this.correctedAuzRoles.removeRoles(auzRoleElementsToRemove);
  }

  protected StringBuffer appendCommaSeperatedString(List<String> list, StringBuffer sb){
    int  nrOfEntries = list.size();
    // An empty list appends nothing and returns null; getErrorText calls this only after checking
    // that the list is non-empty.
    if(nrOfEntries < 1) return null;
    
    // Quotes each entry and separates entries with a comma, e.g. ["a","b"] gives "a", "b" with
    // each name in double quotes.
    sb.append('\"');
    sb.append(list.get(0).toString());
    for (int i = 1; i < nrOfEntries; i++) {
      sb.append("\", \"");
      sb.append(list.get(i));
    }
    sb.append('\"');
    return sb;
  }
  
  /**
   * Reason groups appear in a fixed order: security class, application, parameter, participant,
   * then syntax; any non-empty group adds the application and participant ids.
   */
  public String getErrorText(){
    boolean errorOccured = false;
   StringBuffer  sb = new StringBuffer("[");
   if(this.roleNamesSecClassToLow.size() > 0){
      appendCommaSeperatedString(roleNamesSecClassToLow, sb);
      sb.append(": Insufficient SecClass (Required Sec Class = ").append(getLowestUsableSecClass()).append(")! ");
      errorOccured = true;
    } 
   
    if(this.roleNamesNotValidForApplication.size() > 0){
      appendCommaSeperatedString(roleNamesNotValidForApplication, sb);
      sb.append(": Not valid for applicaion! ");
      errorOccured = true;
    } 
    if(this.parameterDescriptionNotAllowedForParticipant.size() > 0){
      appendCommaSeperatedString(parameterDescriptionNotAllowedForParticipant, sb);
      sb.append(": Parameter usage forbidden for participant! ");
      errorOccured = true;
    }
    if(this.roleNamesNotAllowedForParicipant.size() > 0){
      appendCommaSeperatedString(roleNamesNotAllowedForParicipant, sb);
      sb.append(": Participant may not use this roles without parameter! ");
      errorOccured = true;
    }
    if(this.roleStringGvRoleSyntaxCheckFailed.size() > 0){
      appendCommaSeperatedString(roleStringGvRoleSyntaxCheckFailed, sb);
      sb.append(": GvApplicationRight.gvRoleSyntax does not match!");
      errorOccured = true;
    }
    if(errorOccured){
      sb.append("(applOID...\"").append(this.applObjectId);
      // Replaces a null participant id in the field itself, so later calls and the message show an
      // empty id.
      if(participantOid == null) participantOid = "";
      sb.append("\" participantOID...\"").append(participantOid);
      sb.append("\")]");
      
    } else {
      sb.append("No roles has been removed]");
    }

    return sb.toString();
  }

  public String toString() {
    return this.getErrorText();
  }

  public void addGvRoleSyntaxCheckFailed(String roleString) {
    this.roleStringGvRoleSyntaxCheckFailed.add(roleString);   
  }

  public AuzRoles getOriginalAuzRoles() {
    return originalAuzRoles;
  }
  
  public AuzRoles getCorrectedAuzRoles(){
    return this.correctedAuzRoles;
  }

  public List<String> getRoleNamesNotAllowedForParicipant() {
    return roleNamesNotAllowedForParicipant;
  }

  public List<String> getParameterDescriptionNotAllowedForParticipant() {
    return parameterDescriptionNotAllowedForParticipant;
  }

  public List<String> getRoleNamesSecClassToLow() {
    return roleNamesSecClassToLow;
  }
  
  /**
   * True once addSecClassToLow has recorded at least one name.
   */
  public boolean hasRolesSecClassToLow(){
    return getRoleNamesSecClassToLow().size() > 0;
  }

  public int getLowestUsableSecClass() {
    return lowestUsableSecClass;
  }
  
  /**
   * Keeps the minimum of all reported classes; reporting 3, then 5, then 2 leaves 2.
   */
  public void notifySecClassOfAssignedRight(int secClass){
    if(secClass < this.getLowestUsableSecClass()){
      this.lowestUsableSecClass  = secClass;
    }
  }
}
