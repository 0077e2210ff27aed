/*
 * Mutable holder for a push-based request: a task id, a timeout, and whether the result comes
 * later by push message. toString labels the values as AsyncMtopParam.
 */
package android.taobao.apirequest;

public class AsyncMtopResult {
	/**
	 * 请求Push返回taskId
	 */
	private String taskId;
	/**
	 * 超时时间
	 */
	private int timeout;
	/**
	 * 是否push后消息返回
	 */
	private boolean async;
	/**
	 * Values are stored as given, with no check for a null taskId or a negative timeout.
	 */
	public AsyncMtopResult(String taskId, int timeout, boolean async) {
		super();
		this.taskId = taskId;
		this.timeout = timeout;
		this.async = async;
	}
	
	public boolean getAsync() {
		return async;
	}

	public String getTaskId() {
		return taskId;
	}

	public int getTimeout() {
		return timeout;
	}
	
	public void setAsync(boolean async) {
		this.async = async;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	@Override
	public String toString() {
		return "AsyncMtopParam [taskId=" + taskId + ", timeout=" + timeout
				+ ", async=" + async + "]";
	}

	
}
