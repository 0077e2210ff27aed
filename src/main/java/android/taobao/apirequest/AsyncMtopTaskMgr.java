/*
 * Keeps one process-wide registry of tasks waiting for a server push, keyed by task id. Each task
 * is also scheduled as a timeout on TaskManager. The wrapped task runs when the push for its id
 * arrives, when the timeout fires, or when removeTask or clearTask cancels it. All access to
 * taskWrappers is synchronized on the map itself.
 */
package android.taobao.apirequest;

import android.taobao.taskmanager.TaskManager;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AsyncMtopTaskMgr implements AsyncPushMsgCallback {
	private final static String TAG = "AsyncMtopTaskMgr";

	Map taskWrappers = new HashMap();
	static AsyncMtopTaskMgr instance;

	/**
	 * Returns null when the message fails to parse, is not a JSON object or has no taskId.
	 * Exceptions are swallowed.
	 */
	private String parseTaskId(String message) {
		String taskId = null;

		try {
			Object obj = JSON.parse(message);
			if (obj != null && obj instanceof JSONObject) {
				JSONObject jsonObj = (JSONObject) obj;
				if (jsonObj != null && jsonObj.containsKey("taskId")) {
					taskId = jsonObj.getString("taskId");
				}
			}
		} catch (Exception e) {
		}
		TaoLog.Logi(TAG, "push接收到消息taskId:" + taskId + "已经可以获取数据");
		return taskId;
	}

	public static synchronized AsyncMtopTaskMgr getInstance() {
		if (instance == null)
			instance = new AsyncMtopTaskMgr();
		return instance;
	}

	private AsyncMtopTaskMgr() {

	}

	/**
	 * Example: timeoutsecond 30 schedules the wrapper 30000 ms ahead. The wrapper is stored only
	 * when TaskManager returns 0. The lock makes a push for the same id wait until the entry
	 * exists. A repeated taskId replaces the earlier entry.
	 */
	public boolean addTask(String taskId, CancelableTask task, int timeoutsecond) { // 加入定时器
		TaoLog.Logi(TAG, "[addTask]加入任务 taskId:" + taskId + " task:" + task
				+ " timeout:" + timeoutsecond);
		if (taskId == null)
			return false;
		if (task == null)
			return false;

		boolean isAdd = false;
		AsyncMtopTaskMgr$TaskWrapperImpl wrapper = new AsyncMtopTaskMgr$TaskWrapperImpl(
				this, task, taskId);
		synchronized (taskWrappers) {
			isAdd = TaskManager.getInstance().addTask(wrapper,
					timeoutsecond * 1000, 0L, 12, 2) == 0;
			if (isAdd)
				taskWrappers.put(taskId, wrapper);
		}
		TaoLog.Logd(TAG, "[addTask] taskId:" + taskId + "isAdd:" + isAdd);
		return isAdd;
	}

	 public void clearTask() {
	        TaoLog.Logi(TAG, "[clearTask]清除所有任务 ");
	        synchronized (taskWrappers) {
	        	// 遍历副本: call() 会从 taskWrappers 中移除自身
	        	for (AsyncMtopTaskMgr$TaskWrapperImpl wrapper : new ArrayList<AsyncMtopTaskMgr$TaskWrapperImpl>(
	        			(Collection<AsyncMtopTaskMgr$TaskWrapperImpl>)taskWrappers.values())) {
	        		// The timer is removed first so it cannot fire during the loop. The cancel
	        		// flag is set before call() so the task can see that it was cancelled.
	        		TaskManager.getInstance().removeTask(wrapper);
	        			if (wrapper != null) {
	        				if (wrapper.task != null) {
	        					wrapper.task.setCancel(true);
	        				}
	        				// 手动通知
	        				wrapper.call();
	        			}
	        		}
	        	taskWrappers.clear();
			}
	        
	        
	    }

	@Override
	public void onPushMessage(String message) {
		TaoLog.Logi(TAG, "[onPushMessage]接收到push消息，服务器任务已经完成 content:"
				+ message);
		String taskid = this.parseTaskId(message);
		if (taskid == null)
			return;

		String taskId = taskid;

		synchronized (taskWrappers) {
			AsyncMtopTaskMgr$TaskWrapperImpl wapper = (AsyncMtopTaskMgr$TaskWrapperImpl) taskWrappers
					.get(taskId);

			if (wapper != null) {
				// The pending timeout is dropped before the task runs from the push.
				TaskManager.getInstance().removeTask(wapper);
				wapper.onPushMsg();
			} else
				TaoLog.Logd(TAG, "task is null,没有查到相关任务");
		}

	}

	public void removeTask(String taskId) {
        TaoLog.Logi(TAG, "[removeTask]移除任务 taskId:" + taskId);
        if(taskId == null)
        	return;
        synchronized (taskWrappers) {
        	AsyncMtopTaskMgr$TaskWrapperImpl wrapper = (AsyncMtopTaskMgr$TaskWrapperImpl) taskWrappers.get(taskId);
    			// The timer is removed only after call(). If it fires in between, notifyCompletion
    			// finds no entry and does not run the task again.
    			if (wrapper != null) {
    				//置cancel标志
    				if (wrapper.task != null)
    					wrapper.task.setCancel(true);
    				// 手动通知
    				wrapper.call();
    				// 移除timer
    				TaskManager.getInstance().removeTask(wrapper);
    			}
		}
    }
}
