/*
 * Runs Task objects at wall-clock times using one AlarmManager alarm whose broadcast comes back to
 * this receiver. addTask records a task's due time and calls scheduleAlarm, which sorts the Vector
 * by executeTime and arms the alarm. onReceive starts each task due within 30 seconds on its own
 * thread, drops one-shot tasks, pushes periodic ones forward by their period and re-arms the
 * alarm. The instance is a lazily created singleton registered as a receiver with the first
 * Context passed in.
 */
package android.taobao.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.common.SDKConfig;
import android.taobao.util.TaoLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

@SuppressWarnings("rawtypes")
public class TaskManager extends BroadcastReceiver implements Comparator {

	private Vector tasks;

	private Context context;

	private AlarmManager alarmManager;

	private PendingIntent pendingIntent;

	private static TaskManager instance;

	/**
	 * Includes the app key, so apps sharing this code use different broadcast actions.
	 */
	private static String taskAction;

	/**
	 * Find the earliest task in tasks and setup alarm
	 */
	private void scheduleAlarm() {
		long firstTaskTime = 0;
		long secondTaskTime = 0;
		// sort
		Collections.sort(tasks, this);

		long now = System.currentTimeMillis();

		boolean timeout = false;
		for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
			Task task = (Task) iterator.next();
			if (task == null) {
				continue;
			}
			// The list is sorted, so the loop can stop at the first task more than a minute after
			// the earliest future one; secondTaskTime ends as the latest task inside that minute.
			if (task.executeTime <= now) {
				timeout = true;
			} else if (firstTaskTime == 0) {
				firstTaskTime = task.executeTime;
			} else if (task.executeTime < firstTaskTime + 1000 * 60) {
				secondTaskTime = task.executeTime;
			} else {
				break;
			}
		}
		// Aiming at the midpoint of first and second lets one alarm cover both: tasks at 0 s and
		// 40 s give an alarm at 20 s, when onReceive finds the first overdue and the second 20 s
		// away, inside its 30 s window, so both run.
		if (firstTaskTime != 0 && !timeout) {
			// only one task due within a minute
			if (secondTaskTime == 0) {
				alarmManager.set(AlarmManager.RTC, firstTaskTime,
						pendingIntent);

			} else {
				// several tasks due within a minute
				alarmManager.set(AlarmManager.RTC,
						(firstTaskTime + secondTaskTime) / 2, pendingIntent);

			}
		} else if (timeout) {
			// Overdue tasks: 100 ms after the epoch is in the past, so the alarm fires at
			// once.
			alarmManager.set(AlarmManager.RTC, 100L, pendingIntent);
		}
	}

	private TaskManager(Context context) {
		this.context = context;
		taskAction = "action_start_task_msg"
				+ SDKConfig.getInstance().getGlobalAppkey();
		if (android.os.Build.VERSION.SDK_INT >= 33) {
			// the alarm broadcast is the app's own
			this.context.registerReceiver(this, new IntentFilter(taskAction), Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.context.registerReceiver(this, new IntentFilter(taskAction));
		}

		alarmManager = (AlarmManager) this.context
				.getSystemService(Context.ALARM_SERVICE);
		// One PendingIntent is reused, so each alarm set replaces the previous one.
		// Addressed to this package; Android 12+ requires an explicit mutability flag.
		pendingIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(
				taskAction).setPackage(this.context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT
				| PendingIntent.FLAG_IMMUTABLE);

		tasks = new Vector();

	}

	public static TaskManager getInstance(Context context) {
		// Not synchronized; the first caller's Context is kept and later ones are ignored.
		if (instance == null) {
			instance = new TaskManager(context);
		}
		return instance;
	}

	public void addTask(Task task, long delay) {

		if (task != null) {
			Task task1 = null;
			for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
				Task temp = (Task) iterator.next();
				// Matching uses Task.equals on class, period and delay, so an equal task already
				// queued is reused and only its timing is updated.
				if (temp.equals(task)) {
					task1 = temp;
					break;
				}
			}
			if (task1 == null) {
				tasks.add(task);
				task1 = task;
			}
			task1.executeTime = System.currentTimeMillis() + delay;
			task1.delay = delay;
			scheduleAlarm();
		}
	}

	public void addTask(Task task, long delay, long period) {
		if (task != null) {
			Task task1 = null;
			for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
				Task temp = (Task) iterator.next();
				if (temp.equals(task)) {
					task1 = temp;
					break;
				}
			}
			if (task1 == null) {
				tasks.add(task);
				task1 = task;
			}
			task1.executeTime = System.currentTimeMillis() + delay;
			task1.period = period;
			task1.delay = delay;
			scheduleAlarm();
		}

	}

	public int compare(Task object1, Task object2) {
		return object1.executeTime < object2.executeTime ? -1
				: (object1.executeTime == object2.executeTime ? 0 : 1);
	}

	@Override
	public int compare(Object object1, Object object2) {
		return compare((Task) object1, (Task) object2);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (taskAction.equals(action)) {
			TaoLog.Logd("TaskManager", "onReceive " + taskAction);
			// run tasks due within 30 seconds
			Task[] taskarray = new Task[tasks.size()];
			// Iterating a snapshot lets removeTask shrink the Vector during the loop.
			tasks.toArray(taskarray);
			for (int i = 0; i < taskarray.length; i++) {
				Task task = taskarray[i];
				if (task != null) {
					long now = System.currentTimeMillis();

					if (task.executeTime - now <= 30000) {
						new Thread(new TaskRunner(this, task)).start();
						// remove task
						if (task.period == 0) {
							removeTask(task);
						} else {
							// Periodic tasks are timed from now, not from their previous due time.
							task.executeTime = System.currentTimeMillis()
									+ task.period;
						}
					}
				}

			}
			// alarm next
			scheduleAlarm();
		}

	}

	public void removeTask(Task task) {
		tasks.remove(task);
		// With no tasks left the shared alarm is cancelled; otherwise it stays as last set.
		if (tasks.size() == 0) {
			alarmManager.cancel(pendingIntent);
		}
	}

}
