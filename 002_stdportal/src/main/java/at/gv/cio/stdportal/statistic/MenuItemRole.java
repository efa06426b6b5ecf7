/*
 * Holds a role name with its security class and two flags. Only the participant flag can change
 * after construction; it stays false until setRoleNameNotAllowedForParticipant is called.
 */
package at.gv.cio.stdportal.statistic;

public class MenuItemRole{
	private String roleName;
	private Integer secClass;
	private boolean notAllowedForParticipant;
	private boolean secClassConform;
	
	public MenuItemRole(String roleName, Integer secClass, boolean secClassConform){
		this.roleName = roleName;
		this.secClass = secClass;
		this.secClassConform = secClassConform;
	}
	
	public String getRoleName(){
		return roleName;
	}
	
	public Integer getSecClass(){
		return secClass;
	}
	
	public void setRoleNameNotAllowedForParticipant(boolean notAllowedForParticipant){
		this.notAllowedForParticipant = notAllowedForParticipant;
	}
	
	public boolean isNotAllowedForParticipant(){
		return notAllowedForParticipant;
	}
	
	public boolean isSecClassConform(){
		return secClassConform;
	}
	
}
