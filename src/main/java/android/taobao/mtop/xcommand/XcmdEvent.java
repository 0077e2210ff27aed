/*
 * Carries one command event as a command name plus the value text, which listeners read back
 * through getValue.
 */
package android.taobao.mtop.xcommand;

public class XcmdEvent {
	public static final String EVENT_NEW_CONFIG="newConfig=";
	String commandName;
    String value;
	public XcmdEvent(String commandName, String value){
		this.commandName=commandName;
		this.value=value;
	}
	
	public String getValue(){
		return value;
	}
	
    public void setCommandName(String commandName){
    	this.commandName=commandName;
    }

}
