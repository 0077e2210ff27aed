/*
 * Schedules Task objects through a singleton: addTask validates a task and stores it with its next
 * execute time, each change calls requestSchedule, and doSchedule sorts the list and sets one
 * AlarmManager alarm for the next due time. When that alarm's broadcast arrives, onReceive posts a
 * time-up message to scheduleHandler. dispatchTasks hands every ready task due within a minute to
 * the thread pool, and updateTaskState either finishes a task (removing it if flagged) or sets its
 * next period time and schedules again. The Vector task list is shared by the scheduler thread,
 * pool threads and callers; the public mutators hold this object's lock, and every loop iterates
 * over an array copy.
 */
package android.taobao.taskmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.taobao.common.SDKConfig;
import android.taobao.threadpool2.ThreadPage;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 任务管理器，管理任务的调度、执行工作
 * 
 */
public class TaskManager extends BroadcastReceiver implements Comparator {

	/**
	 * 增加任务参数之一，表示该任务已经存在时就覆盖原有任务的参数配置
	 */
	public static final int FLAG_UPDATE_CURRENT_TASK = 1;

	/**
	 * 增加任务参数之一，表示该任务已经存在则返回TASK_ALREADY_EXIST
	 */
	public static final int FLAG_NEW_TASK = 2;

	/**
	 * 增加任务时传递的参数不合法
	 */
	public static final int TASK_ILLEGAL_ARGUMENT = -1;

	/**
	 * 任务列表已经超过最大容量
	 */
	public static final int TASK_OVER_MAX_COUNT = -2;

	/**
	 * 删除任务时指定的任务不存在
	 */
	public static final int TASK_NOT_EXIST = -3;

	/**
	 * 任务已经存在
	 */
	public static final int TASK_ALREADY_EXIST = -4;

	/**
	 * 当前待执行的任务的时间
	 */
	private long nextScheduleTime;

	/**
	 * 定时器
	 */
	private AlarmManager alarmManager;

	/**
	 * alarm触发时的广播
	 */
	private PendingIntent alarmIntent;

	/**
	 * 网络变化监听者
	 */
	private ConnectivityReceiver connectivityReceiver;

	/**
	 * 单例
	 */
	public static TaskManager getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Set in the constructor from the global app key, or from a random int when the key is empty;
	 * it is used both for the receiver filter and for the alarm intent.
	 */
	private static String actionName;

	/**
	 * 线程池
	 */
	private ThreadPage threadPool;

	/**
	 * 任务列表缓存
	 */
	private List taskList;

	/**
	 * 任务结果的处理Handler，提供各种时间回调
	 */
	private Handler resultHandler;

	/**
	 * 触发调度信号
	 */
	AtomicBoolean pendingSchedule;

	/**
	 * The receiver is registered for actionName and the PendingIntent uses the same action, so the
	 * alarm broadcast reaches onReceive; the context field is already set here because field
	 * initializers run before the constructor body.
	 */
	TaskManager() {
		if (TextUtils.isEmpty(SDKConfig.getInstance().getGlobalAppkey())) {
			actionName = "action_start_task_msg:"
					+ new Random().nextInt();
		} else {
			actionName = "action_start_task_msg:"
					+ SDKConfig.getInstance().getGlobalAppkey();
		}
		if (android.os.Build.VERSION.SDK_INT >= 33) {
			// the alarm broadcast is the app's own
			context.registerReceiver(this, new IntentFilter(actionName), Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, new IntentFilter(actionName));
		}
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Addressed to this package; Android 12+ requires an explicit mutability flag.
		alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(
				actionName).setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT
				| PendingIntent.FLAG_IMMUTABLE);

		taskList = new Vector();
		pendingSchedule = new AtomicBoolean(false);

		// A low-priority daemon thread, so it does not keep the process alive.
		schedulerThread = new Thread(new ScheduleLoop(this),
				"task_manager_thread");
		schedulerThread.setPriority(Thread.MIN_PRIORITY);
		schedulerThread.setDaemon(true);
		schedulerThread.start();
		resultHandler = new ScheduleHandler(this, context.getMainLooper());
		connectivityReceiver = new ConnectivityReceiver(this);
		context.registerReceiver(connectivityReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		threadPool = new ThreadPage(1);
		threadPool.setSimulTask(4);
	}

	private Context context = SDKConfig.getInstance().getGlobalContext();

	private Thread schedulerThread;

	/**
	 * Matches by identity (==), not by class-name equals; returns 0 on success, TASK_NOT_EXIST
	 * when absent, TASK_ILLEGAL_ARGUMENT for null. Both callers hold this object's lock, so the
	 * index counted in the copy still matches the Vector when remove(pos) runs.
	 */
	private int removeTaskInternal(Task task) {
		int ret = 0;
		if (task != null) {
			Task[] taskCopy = new Task[taskList.size()];
			taskList.toArray(taskCopy);
			int pos = 0;
			for (Task t : taskCopy) {
				if (t == task) {
					taskList.remove(pos);
					task.state.set(TASK_STATE_FINISHED);
					sendTaskMessage(task, MSG_TASK_FINISH);
					// With no tasks left there is nothing to wake for, so the pending alarm is
					// cancelled.
					if (taskList.size() == 0) {
						alarmManager.cancel(alarmIntent);
					}
					return ret;
				} else {
					++pos;
				}
			}
			ret = TASK_NOT_EXIST;
		} else {
			ret = TASK_ILLEGAL_ARGUMENT;
		}
		return ret;
	}

	/**
	 * Until scheduleHandler is assigned, the request is only recorded in pendingSchedule;
	 * afterwards each call posts its own MSG_START_SCHEDULE message.
	 */
	final void requestSchedule() {
		if (scheduleHandler != null) {
			TaoLog.Logd("TaskManager", "send schedule");
			scheduleHandler.sendEmptyMessage(MSG_START_SCHEDULE);
		} else {
			pendingSchedule.set(true);
		}
	}

	/**
	 * 更新任务状态，执行完成，是否为停止
	 * 
	 * @param task
	 * @param finish
	 */
	private void updateTaskState(Task task, boolean finish) {
		// finish=true marks the task finished and drops AUTO_REMOVED tasks under the lock;
		// finish=false ends this period: a one-shot task (period <= 0) finishes with executeTime
		// 0, a periodic one is rescheduled, e.g. period 60000 gives executeTime = now + 60000 and
		// a new schedule request.
		if (finish) {
			task.state.set(TASK_STATE_FINISHED);
			if (task.isAutoRemoved()) {
				synchronized (this) {
					removeTaskInternal(task);
				}
			}
		} else {
			task.state.set(TASK_STATE_READY);
			if (task.period <= 0) {
				task.state.set(TASK_STATE_FINISHED);
				task.executeTime = 0;
			} else {
				task.executeTime = System.currentTimeMillis() + task.period;
				task.state.set(TASK_STATE_READY);
				requestSchedule();
			}
		}
	}

	/**
	 * Forwards straight to updateTaskState.
	 */
	static void access$1300(TaskManager manager, Task task, boolean finish) {
		manager.updateTaskState(task, finish);
	}

	/**
	 * 往任务列表里面增加任务
	 * 
	 * @param task
	 *            任务类
	 * @param flag
	 *            标志位
	 * @return int
	 */

	private int insertTask(Task task, int flag) {
		// FLAG_UPDATE_CURRENT_TASK finds an equal task (same class name), copies the new timing
		// onto it, resets it to READY with a zero run count and keeps the stored instance; flags
		// is assigned by reference, so both objects then share one AtomicInteger. With no match
		// the new task is appended. FLAG_NEW_TASK refuses only the identical instance; other flag
		// values append unchecked.
		int ret = 0;
		boolean needAdd = true;
		if (flag == FLAG_UPDATE_CURRENT_TASK) {
			Task[] taskCopy = new Task[taskList.size()];
			taskList.toArray(taskCopy);
			Task original = null;
			for (Task t : taskCopy) {
				if (t.equals(task)) {
					original = t;
					break;
				}
			}
			if (original != null) {
				original.executeTime = task.executeTime;
				original.delay = task.delay;
				original.period = task.period;
				original.flags = task.flags;
				original.state.set(TASK_STATE_READY);
				original.execCount.set(0);
				needAdd = false;
				task = original;
			}
		} else if (flag == FLAG_NEW_TASK) {
			Task[] taskCopy = new Task[taskList.size()];
			taskList.toArray(taskCopy);
			for (Task t : taskCopy) {
				if (t == task) {
					ret = TASK_ALREADY_EXIST;
					return ret;
				}
			}
		}
		if (needAdd) {
			taskList.add(task);
		}
		requestSchedule();
		return ret;
	}

	private static final int MSG_START_SCHEDULE = 100;

	private static final int MSG_TIME_UP_SCHEDULE = 101;

	private static final int MSG_TASK_FINISH = 103;

	private static final int MSG_TASK_STOP = 104;

	private static final int MSG_TASK_RESUME = 105;

	private static final int MSG_DESTROY_SCHEDULE = 106;

	/**
	 * One-minute window used to group nearby tasks onto one alarm and to let dispatch run
	 * non-accurate tasks early.
	 */
	private static final long MS_IN_MINUTES = 60 * 1000;

	/**
	 * Delay of the alarm set when a task is already overdue.
	 */
	private static final long NEXT_MSEL_OFSET = 100;

	/**
	 * READY waits, ACTIVE is running in the pool, STOPED is parked by stop(), FINISHED is done or
	 * removed.
	 */
	private static final int TASK_STATE_READY = 0;

	private static final int TASK_STATE_ACTIVE = 1;

	static final int TASK_STATE_STOPED = 2;

	static final int TASK_STATE_FINISHED = 3;

	Handler scheduleHandler;

	/**
	 * Walks tasks in executeTime order, skipping tasks that are not READY, one-shot tasks already
	 * run (execCount >= 1) and network-only tasks while offline. An overdue task sets the alarm to
	 * now + 100 ms. Otherwise the first candidate's time is taken, ending the scan at once if it
	 * is MUST_ACCURATE; later candidates within a minute are passed over unless MUST_ACCURATE,
	 * which moves the alarm to its time. E.g. non-accurate at T plus accurate at T+30s gives
	 * T+30s; a next task at T+90s stops at T.
	 */
	final void doSchedule() {
		TaoLog.Logd("TaskManager", "doSchedule");
		// Sorting holds the lock so it cannot interleave with add or remove; the copy below is
		// read without it.
		synchronized (this) {
			Collections.sort(taskList, this);
		}
		long currentTime = System.currentTimeMillis();
		long alarmTime = 0;
		Task[] currentTaskList = new Task[taskList.size()];
		taskList.toArray(currentTaskList);
		for (Task task : currentTaskList) {
			if (task != null) {
				if (task.state.get() == TASK_STATE_READY
						&& (task.period > 0 || task.execCount.get() < 1)
						&& (!task.isMustNetwork() || connectivityReceiver.connected)) {
					if (task.executeTime <= currentTime) {
						TaoLog.Logd("TaskManager", "expire:" + task.executeTime);
						alarmTime = currentTime + NEXT_MSEL_OFSET;
						break;
					}
					if (alarmTime == 0) {
						alarmTime = task.executeTime;
						if (task.isMustAccurate()) {
							break;
						}
					} else {
						// 距离已选定的闹钟时间超过1分钟
						if (task.executeTime >= (alarmTime + MS_IN_MINUTES)) {
							break;
						}
						if (task.isMustAccurate()) {
							alarmTime = task.executeTime;
							break;
						}
					}

				}
			}
		}
		// The alarm is replaced only when its time changes; AlarmManager.RTC does not wake a
		// sleeping device.
		if (alarmTime != 0 && nextScheduleTime != alarmTime) {
			Date date = new Date();
			date.setTime(alarmTime);
			TaoLog.Logd("TaskManager", "next time:" + date.toLocaleString());
			nextScheduleTime = alarmTime;
			alarmManager.cancel(alarmIntent);
			alarmManager.set(AlarmManager.RTC, nextScheduleTime, alarmIntent);
		}
	}

	/**
	 * Takes each READY task due at most one minute ahead, so non-accurate tasks may start up to 60
	 * s early and share a wake-up with their neighbours, while MUST_ACCURATE tasks wait until due
	 * and network-only tasks wait while offline.
	 */
	final void dispatchTasks() {
		// to copy the task list to a array: it can be safe when add task
		// while executing..
		Task[] taskCopy = new Task[taskList.size()];
		taskList.toArray(taskCopy);
		for (Task task : taskCopy) {
			long currentTime = System.currentTimeMillis();
			if (task != null) {
				if (task.state.get() == TASK_STATE_READY
						&& (task.executeTime - currentTime) <= MS_IN_MINUTES
						&& (!task.isMustAccurate() || task.executeTime <= currentTime)
						&& (!task.isMustNetwork() || connectivityReceiver.connected)) {
					// ACTIVE is set before submission so later passes of doSchedule or
					// dispatchTasks skip the task while it runs.
					task.state.set(TASK_STATE_ACTIVE);
					threadPool.execute(new TaskRunner(this, task), 1);
				}
			}
		}
		// Re-arms the alarm for the tasks still waiting.
		requestSchedule();
	}

	/**
	 * Posts the task and message code to resultHandler on the main looper; nothing is sent while
	 * the handler is unset.
	 */
	void sendTaskMessage(Task task, int what) {
		if (resultHandler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = task;
			resultHandler.sendMessage(msg);
		}
	}

	/**
	 * 增加任务，若该任务已经存在则返回TASK_ALREADY_EXIST
	 * 
	 * @param task
	 *            任务
	 * @param delay
	 *            延迟执行的毫秒
	 * @return int
	 */
	public int addTask(Task task, long delay) {
		return addTask(task, delay, 0, 0);
	}

	/**
	 * 增加任务，若该任务已经存在则返回TASK_ALREADY_EXIST
	 * 
	 * @param task
	 *            任务
	 * @param delay
	 *            延迟执行的毫秒
	 * @param period
	 *            执行周期
	 * @return int
	 */
	public int addTask(Task task, long delay, long period) {
		return addTask(task, delay, period, 0);
	}

	/**
	 * 增加任务，若该任务已经存在则返回TASK_ALREADY_EXIST
	 * 
	 * @param task
	 *            任务
	 * @param delay
	 *            延迟执行的毫秒
	 * @param period
	 *            执行周期
	 * @param flags
	 *            多个标志位
	 * @return int
	 * @see Task#AUTO_REMOVED
	 * @see Task#MUST_NETWORK
	 * @see Task#PERMANENT
	 */
	public int addTask(Task task, long delay, long period, int flags) {
		return addTask(task, delay, period, flags, FLAG_UPDATE_CURRENT_TASK);
	}

	/**
	 * 增加任务，若该任务已经存在则返回TASK_ALREADY_EXIST
	 * 
	 * @param task
	 *            任务
	 * @param delay
	 *            延迟执行的毫秒
	 * @param period
	 *            执行周期
	 * @param flags
	 *            多个标志位
	 * @param overwriteFlag
	 *            FLAG_UPDATE_CURRENT_TASK 或 FLAG_NEW_TASK
	 * @return int
	 * @see Task#AUTO_REMOVED
	 * @see Task#MUST_NETWORK
	 * @see Task#PERMANENT
	 */
	public synchronized int addTask(Task task, long delay, long period,
			int flags, int overwriteFlag) {
		// Rejects null, negative delay, period or flags, and a list already holding 32 tasks.
		// contains() uses Task.equals, so with any flag other than FLAG_UPDATE_CURRENT_TASK
		// another instance of the same class yields TASK_ALREADY_EXIST. On success executeTime =
		// now + delay, e.g. delay 5000 at time t gives t + 5000.
		int ret = 0;
		if (task == null || (delay < 0) || period < 0 || flags < 0) {
			ret = TASK_ILLEGAL_ARGUMENT;
		} else if (taskList.size() >= 32) {
			ret = TASK_OVER_MAX_COUNT;
		} else if (overwriteFlag != FLAG_UPDATE_CURRENT_TASK && taskList.contains(task)) {
			ret = TASK_ALREADY_EXIST;
		} else {
			task.executeTime = (System.currentTimeMillis() + delay);
			task.period = period;
			task.delay = delay;
			task.flags.set(flags);
			ret = insertTask(task, overwriteFlag);
		}
		return ret;
	}

	/**
	 * 根据Task执行时间比较，执行时间越早的任务越小
	 * 
	 * @param lhs
	 * @param rhs
	 * @return
	 */
	public int compare(Task lhs, Task rhs) {
		// Explicit comparisons avoid the overflow that casting a long difference to int could
		// give.
		return lhs.executeTime < rhs.executeTime ? -1
				: (lhs.executeTime == rhs.executeTime ? 0 : 1);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compare((Task) o1, (Task) o2);
	}

	/**
	 * 释放资源
	 */
	public synchronized void destroy() {
		// Marks every task finished and posts MSG_TASK_FINISH for it, then unregisters both
		// receivers, cancels the alarm, destroys the pool and clears the singleton, so getInstance
		// returns null afterwards.
		Task[] cpTasks = new Task[taskList.size()];
		taskList.toArray(cpTasks);
		for (Task task : cpTasks) {
			task.state.set(TASK_STATE_FINISHED);
			sendTaskMessage(task, MSG_TASK_FINISH);
		}
		taskList.clear();
		if (scheduleHandler != null) {
			scheduleHandler.sendEmptyMessage(MSG_DESTROY_SCHEDULE);
		}

		context.unregisterReceiver(connectivityReceiver);
		context.unregisterReceiver(this);
		alarmManager.cancel(alarmIntent);
		threadPool.destroy();
		InstanceHolder.instance = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (actionName.equals(action)) {
			TaoLog.Logd("TaskManager", "onReceive " + actionName);
			if (scheduleHandler != null) {
				// Resetting nextScheduleTime lets doSchedule set the next alarm even when its time
				// equals the one that just fired.
				nextScheduleTime = 0;
				scheduleHandler.sendEmptyMessage(MSG_TIME_UP_SCHEDULE);
			}
		}
	}

	/**
	 * 删除任务
	 * 
	 * @param task
	 *            目标任务
	 * @return int
	 */
	public synchronized int removeTask(Task task) {
		// Scheduling runs again only when a task was actually removed; error codes return without
		// touching the alarm.
		int ret = removeTaskInternal(task);
		if (ret == 0) {
			requestSchedule();
		}
		return ret;
	}

	/**
	 * 恢复之前停止的任务
	 */
	public synchronized void resume() {
		// Only tasks parked by stop() return to READY with a MSG_TASK_RESUME message; active and
		// finished tasks are left as they are.
		Task[] cpTasks = new Task[taskList.size()];
		taskList.toArray(cpTasks);
		for (Task task : cpTasks) {
			if (task.state.get() == TASK_STATE_STOPED) {
				task.state.set(TASK_STATE_READY);
				sendTaskMessage(task, MSG_TASK_RESUME);
			}
		}
		requestSchedule();
	}

	/**
	 * 停止所有等待执行的非常驻任务
	 */
	public synchronized void stop() {
		// Parks only READY tasks without the PERMANENT bit; a task already ACTIVE is not
		// interrupted.
		Task[] cpTasks = new Task[taskList.size()];
		taskList.toArray(cpTasks);
		for (Task task : cpTasks) {
			if (!task.isPermanent() && task.state.get() == TASK_STATE_READY) {
				task.state.set(TASK_STATE_STOPED);
				sendTaskMessage(task, MSG_TASK_STOP);
			}
		}
		requestSchedule();
	}

}
