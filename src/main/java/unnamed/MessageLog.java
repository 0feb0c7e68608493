/*
 * Process-wide singleton that keeps messages in order in an in-memory list; null messages are
 * ignored.
 */
package unnamed;

import java.util.ArrayList;

public class MessageLog{
		
	private static MessageLog INSTANCE = new MessageLog();	
		
	private ArrayList<String> messages = new ArrayList<String>();

	private MessageLog(){}
	
	public static MessageLog getInstance(){
		
		return INSTANCE;
	}
	
	public void add(String message){
		
		if(this.messages != null){
			
			if(message != null){
				
				this.messages.add(message);
			}
		}
	}
}
