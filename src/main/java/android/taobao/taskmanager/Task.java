/*
 * Base class for schedulable work: a subclass puts its logic in call(), and TaskManager fills in
 * the timing fields, the state and the flag bits, then calls the hooks on stop, resume and
 * removal. Equality and hash go by runtime class name, so two instances of the same subclass count
 * as the same task in list lookups such as contains().
 */
package android.taobao.taskmanager;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务基类，客户端应该继承该类，实现相应业务逻辑。
 * 
 */
public abstract class Task {
	/**
	 * Flag bits are combined with OR, e.g. 6 = MUST_NETWORK | AUTO_REMOVED, and each isXxx method
	 * below tests one bit.
	 */
	public static final int PERMANENT = 1;

	public static final int MUST_NETWORK = 2;

	public static final int AUTO_REMOVED = 4;

	public static final int MUST_ACCURATE = 8;

	/**
	 * 重复执行时间间隔
	 */
	long period = 0;

	/**
	 * 下一次执行时间
	 */
	long executeTime = 0;

	/**
	 * 延迟时间
	 */
	long delay = 0;

	/**
	 * 当前任务状态
	 */
	AtomicInteger state = new AtomicInteger(0);

	/**
	 * 标志位
	 */
	AtomicInteger flags = new AtomicInteger(0);

	/**
	 * 执行计数
	 */
	AtomicInteger execCount = new AtomicInteger(0);

	/**
	 * 是否是常驻任务，通过flags控制，常驻任务不会被stop()停止
	 * 
	 * @return true为常驻任务
	 */
	boolean isPermanent() {
		return (flags.get() & PERMANENT) > 0;
	}

	/**
	 * 是否当前环境必须有网络连接
	 * 
	 * @return true为环境必须有网络连接
	 */
	boolean isMustNetwork() {
		return (flags.get() & MUST_NETWORK) > 0;
	}

	/**
	 * 任务执行完成之后，是否需要从任务列表中删除
	 * 
	 * @return true为自动删除
	 */
	boolean isAutoRemoved() {
		return (flags.get() & AUTO_REMOVED) > 0;
	}

	/**
	 * 是否必须在精确的时间执行
	 */
	boolean isMustAccurate() {
		return (flags.get() & MUST_ACCURATE) > 0;
	}

	/**
	 * 恢复事件，当停止之后恢复
	 */
	protected void onResume() {
	}

	/**
	 * 停止事件，用来通知实现类需要做相应的资源清理
	 */
	protected void onStop() {
	}

	/**
	 * 删除事件，用来通知实现类需要做相应的资源清理
	 */
	protected void onRemove() {
	}

	/**
	 * 执行任务逻辑
	 */
	public abstract boolean call();

	/**
	 * 按类名判断两个任务是否相等
	 * 
	 */
	@Override
	public boolean equals(Object o) {
		// A null argument falls back to Object.equals, which returns false for null.
		return o != null ? TextUtils.equals(this.getClass().getName(), o
				.getClass().getName()) : super.equals(o);
	}

	// 与equals保持一致，按类名计算
	@Override
	public int hashCode() {
		return this.getClass().getName().hashCode();
	}
}
