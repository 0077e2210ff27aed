/*
 * Base class for tasks that run on a TDThreadPool and are tracked in a caller-supplied map from a
 * key to a SoftReference of the task. The static helpers lock on that map to add, look up, remove
 * and cancel entries, so every access to one map goes through the same monitor. A key is the MD5
 * of the tag followed by the id, which lets cancleTaskByTag find all tasks of one tag by prefix.
 * Cancelling sets a flag, takes the task out of the pool and drops its entry. A running subclass
 * notices the flag only when it calls checkCancelled or writes through writeFileDataToSocket.
 */
package com.taobao.tdvideo.manager.task;

import com.taobao.tdvideo.manager.task.task.TDThreadPool;
import com.taobao.tdvideo.util.UtilLog;
import com.taobao.tdvideo.util.UtilMd5;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BaseTask implements Runnable {
	private String tag;
	private String id;
	/**
	 * Set by the cancel helpers; read by checkCancelled and between chunks in
	 * writeFileDataToSocket.
	 */
	protected boolean cancelled;
	/**
	 * Retry counter for subclasses; BaseTask itself never reads it.
	 */
	protected int failCount = 0;
	protected HttpURLConnection conn = null;
	
	public BaseTask(String tag, String id) {
		this.tag = tag;
		this.id = id;
	}
	
	/**
	 * Marks every live task cancelled and removes it from the pool, then empties the map. If an
	 * exception occurs, it is logged and clear is not reached.
	 */
	public static void cancleAllTask(Map tasks, TDThreadPool pool) {
		synchronized (tasks) {
			try {
				Set entries = tasks.entrySet();
				for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
					Map.Entry<String, SoftReference>  entry = (Map.Entry<String, SoftReference>) iterator.next();
					// A null reference, or one whose referent has been collected, yields null and
					// the entry is skipped.
					BaseTask task = entry.getValue() != null ? (BaseTask) entry.getValue().get() : null;
					if(task!= null) {
	            		task.setCancelled(true);
	            	    pool.removeTask(task);
	            	}
				}
				tasks.clear();
			} catch (Exception e) {
				UtilLog.log(BaseTask.class, "cancleAllTask:" + e.getMessage());
			}
		}
	}
	
	/**
	 * Looks the task up under the lock, then cancels it outside the lock; a missing or collected
	 * task makes this a no-op.
	 */
	public static void cancleTask(Map tasks, TDThreadPool pool, String taskKey) {
		BaseTask task = getTask(tasks, taskKey);
		if(task != null) {
			task.cancleTask(tasks, pool);
		}
	}
	
	/**
	 * Cancels every task whose key starts with md5(tag), the prefix taskKey builds. For example,
	 * tag "a" with id "7" gives key md5("a") + "7", which matches. A null or empty tag does
	 * nothing.
	 */
	public static void cancleTaskByTag(Map tasks, TDThreadPool pool, String tag) {
		synchronized (tasks) {
			try {
				if (tag == null || "".equals(tag)) {
					return;
				}
				
				String md5Tag = UtilMd5.md5(tag);
				Set entries = tasks.entrySet();
				// Keys are gathered first and removed in a second loop, because removing from the
				// map while iterating its entry set would throw ConcurrentModificationException.
				ArrayList<String> keys = new ArrayList<String>();
				for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
					Map.Entry<String, SoftReference> entry = (Map.Entry<String, SoftReference>) iterator.next();
					String key = entry.getKey();					
					// Null keys are removed along with the keys that match the tag.
					if(key == null || key.startsWith(md5Tag)) {
						keys.add(key);
					}
				}
				
				for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
					String key = (String) iterator.next();
					SoftReference<BaseTask> ref = (SoftReference<BaseTask>)tasks.remove(key);
					BaseTask task = ref != null ? ref.get() : null;
					if(task != null) {
		        		task.setCancelled(true);
		        	    pool.removeTask(task);
		        	}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns null both when the key is absent and when the referent has been collected.
	 */
	protected static BaseTask getTask(Map tasks, String key) {
		synchronized (tasks) {
			SoftReference<BaseTask> ref = (SoftReference<BaseTask>) tasks.get(key);
			return ref != null ? ref.get() : null;
		}
	}

	/**
	 * Also true when the stored SoftReference has been cleared, so a collected task counts as
	 * existing until its entry is removed.
	 */
	public static boolean isExistTask(Map tasks, String key) {
		synchronized (tasks) {
			return tasks.containsKey(key);
		}
	}
	
	protected static void putTask(Map tasks, String key, BaseTask task) {
		synchronized (tasks) {
			// Only a soft reference is stored, so the map alone does not keep the task from being
			// collected.
			tasks.put(key, new SoftReference<BaseTask>(task));
		}
	}

	protected static void removeTask(Map tasks, String key) {
		synchronized (tasks) {
			tasks.remove(key);
		}
	}
	
	public static String taskKey(String tag, String id) {
		return UtilMd5.md5(tag) + id;
	}
	
	/**
	 * Removes the entry under the key built from the current tag and id. If setTag or setId
	 * changed them after putTask, the entry stored under the old key stays.
	 */
	public void cancleTask(Map tasks, TDThreadPool pool) {
		setCancelled(true);
		pool.removeTask(this);
		removeTask(tasks, taskKey(tag, id));
	}
	
	protected void checkCancelled() throws InterruptedException {
		if (isCancelled()) {
			throw new InterruptedException("task is isCancelled");
		}
	}
	
	/**
	 * A null or closed socket is treated the same as cancellation.
	 */
	public void checkCancelled(Socket socket) throws InterruptedException {
		if (socket == null || socket.isClosed() || isCancelled()) {
			throw new InterruptedException("task is isCancelled");
		}
	}

	public String getId() {
		return id;
	}
	
	public String getTag() {
		return tag;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Empty; the subclasses override it and call super.run() first.
	 */
	public void run() {
		
	}
	
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public String taskKey() {
		return UtilMd5.md5(tag) + id;
	}
	
	/**
	 * Copies the file to the socket in chunks of at most 20480 bytes, checking before each write
	 * that the socket is open and the task is not cancelled. Any failure, checked exceptions
	 * included, is rethrown with its own type through sneakyThrow, so a caller's IOException
	 * handler sees it.
	 */
	protected void writeFileDataToSocket(Socket socket, String filePath) {
		FileChannel inChannel = null;
		try {
			inChannel = new FileInputStream(new File(filePath)).getChannel();
			ByteBuffer buffer = ByteBuffer.allocate(20480);
			int bytesRead = -1;
            while((bytesRead = inChannel.read(buffer)) != -1){			
				if (socket.isClosed() || isCancelled()) {
					throw new Exception("socket.isClosed() or task isCancelled()");
				}
				buffer.flip();
				// Copies only bytesRead bytes, because the last read can fill part of the buffer;
				// a 50000-byte file read in full chunks goes out as 20480, 20480 and 9040 bytes.
				byte[] bytes = new byte[bytesRead];
				System.arraycopy(buffer.array(), 0, bytes, 0, bytesRead);
				socket.getOutputStream().write(bytes);
				// clear resets the position, so the next read fills the buffer from index 0.
				buffer.clear();
				socket.getOutputStream().flush();
			}
			inChannel.close();
		} catch (Throwable e) {
			throw BaseTask.<RuntimeException>sneakyThrow(e);
		} finally {
			if (inChannel != null) {
				try {
					inChannel.close();
				} catch (Exception closeError) {
				}
			}
		} 
	
	}

	// Rethrows any throwable without declaring it on the caller
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
