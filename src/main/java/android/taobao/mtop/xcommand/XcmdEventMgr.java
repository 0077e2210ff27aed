/*
 * Dispatches configuration commands to registered XcmdListener objects through a single instance
 * held by XcmdEventMgrHolder.
 */
package android.taobao.mtop.xcommand;

import android.taobao.util.TaoLog;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class XcmdEventMgr {
	/**
	 * Copy-on-write, so listeners may change during a dispatch.
	 */
	static Set listeners=new CopyOnWriteArraySet();
	XcmdEventMgr(){}
	
	public static XcmdEventMgr getInstance(){
		return XcmdEventMgrHolder.instance;
	}
	
	public void addListener(XcmdListener l){
		listeners.add(l);
	}
	
	public void removeListener(XcmdListener l){
		listeners.remove(l);
	}
	
	
	public void onEvent(String event){
		if(event!=null){
			if(event.startsWith(XcmdEvent.EVENT_NEW_CONFIG)){
				// The text after newConfig= becomes the value, and a listener's exception is
				// swallowed so the rest still run.
				event=event.substring(XcmdEvent.EVENT_NEW_CONFIG.length());
				XcmdEvent xce=new XcmdEvent( XcmdEvent.EVENT_NEW_CONFIG,event);
				for(XcmdListener xcl:(Set<XcmdListener>) listeners){
					try{
					xcl.onEvent(xce);
					}catch(Exception e){}
				}
			}else{
				TaoLog.Logw("TaoSdk.ApiRequest","unknown event!");
			}
		}		
	}
}
