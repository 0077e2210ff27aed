package com.taobao.tao.log;

import android.content.Context;

import com.taobao.tao.log.update.CommandManager;

/**
 * This class only forwards tlog commands to the CommandManager singleton.
 */
public class TLogCommandPareser {

	/**
	 * 这是兼容性方法。<br>
	 * 已经废弃，请<b>不要调用</b>。<br>
	 * 阅读{@link #executeCommand(String, String, String)}了解如何处理tlog指令。
	 */
	@Deprecated
	public static void executeCommand(Context con, String url, String context, String token)
	{
		// The Context argument is never used; this overload only forwards url, context and token
		// to the three-argument form.
		executeCommand(url, context, token);
	}

	/**
	 * 根据{@code url}, {@code context}, {@code token}参数处理tlog指令
	 */
	@Deprecated
	public static void executeCommand(String url, String context, String token)
	{
		CommandManager.getInstance().executeCommand(url, context, token);
	}
}
