/*
 * Task with a cancel flag, which AsyncMtopTaskMgr sets before running the task on removal or
 * clearing.
 */
package android.taobao.apirequest;

import android.taobao.taskmanager.Task;

public abstract class CancelableTask extends Task {
	boolean cancelled = false;
	public boolean isCancel() {
		return cancelled ;
	}

	public  void setCancel(boolean aCancel){
		cancelled = aCancel;
	}
	
	
}
