/*
 * Schedulable unit for TaskManager, which sets its run time, delay and period; two tasks are equal
 * when class, period and delay match.
 */
package android.taobao.task;

import android.text.TextUtils;

public abstract class Task {

	long executeTime;

	long delay;

	@Override
	public boolean equals(Object other) {
		if (other instanceof Task) {
			return TextUtils.equals(this.getIdentity(),
					((Task) other).getIdentity());
		}
		return super.equals(other);
	}

	protected String getIdentity() {
		return this.getClass().toString() + period + delay;
	}

	public abstract void onTask();

	long period;
}
