/*
 * Holds the logging setup as a lazily created singleton and starts the native log appender. A
 * caller runs setInternalStorage if needed, then configure, then open. open compares the stored
 * version with the configured one to decide whether saved level and module settings apply, opens
 * the native appender and initializes the command manager. Static getters share the stored state
 * with other code.
 */
package com.taobao.tao.log;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.taobao.tao.log.update.CommandManager;

import java.io.File;
import java.util.Map;

public class TLogInitializer {

	private TLogInitializer() {

	}

	/**
	 * The JVM creates the instance only on the first getInstance call, and class initialization
	 * makes that creation thread-safe.
	 */
	static class InstanceHolder {
		private static final TLogInitializer instance = new TLogInitializer();
	}

	// 获取单例
	public static final TLogInitializer getInstance() {
		return InstanceHolder.instance;
	}

	private String			appKey;
	private Context			context;
	private File			logDir;
	private boolean			debuggable	= false;
	private String			version		= "";
	private String			userNick	= "";
	private String			appSecret	= "";
	private LogLevel		logLevel	= LogLevel.E;
	private boolean			versionChanged = false;
	private String			channel = "";
	private boolean 		internalStorage = false;
	private String 			tag;
	private TLogFileSaveStrategy fileSaveStrategy = TLogFileSaveStrategy.ONEFILE;

	private boolean isAppDebuggable(Context context) {
		boolean isDebuggable = false;
		try {
			// Reads the FLAG_DEBUGGABLE bit from the application flags; if the lookup throws, the
			// result stays false.
			isDebuggable = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		} catch (Exception e) {
		}
		return isDebuggable;
	}

	@TargetApi(8)
	public TLogInitializer configure(Context context, LogLevel logLevel,
			String logDirName, String mainTag, String appKey, String version) {
		this.debuggable = isAppDebuggable(context);
		
		this.logLevel = logLevel;
		this.context = context;
		this.appKey = appKey;
		this.version = version;
		// An empty or null name falls back to "logs" for both storage choices.
		if (TextUtils.isEmpty(logDirName)) {
			logDirName = "logs";
		}
		// The internalStorage flag is read here, so setInternalStorage must be called before
		// configure to take effect.
		if (!this.internalStorage) {
			logDir = context.getExternalFilesDir(logDirName);
		} else {
			logDir = context.getDir(logDirName, Context.MODE_PRIVATE);
		}
		// getExternalFilesDir can return null, for example when external storage is unavailable,
		// so the app-private directory is used instead.
		if (logDir == null) {
			logDir = context.getDir(logDirName, Context.MODE_PRIVATE);
		}
		if(TextUtils.isEmpty(mainTag)) {
            this.tag = "TAOBAO";
        } else {
            this.tag = mainTag;
        }
		return this;
	}
	
	public TLogInitializer setInternalStorage(boolean internalStorage){
		this.internalStorage = internalStorage;
		return this;
	}

	/**
	 * Call configure first: open reads context, version, logDir, tag and appKey.
	 */
	public TLogInitializer open() {
		// 读取版本号
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// versionChanged is true when no version is stored or the stored one differs. For example,
		// a stored "1.0" against a configured "1.1" gives true, so the saved level is skipped and
		// the configured level is kept.
		if (sp.contains("tlog_version")) {
			String oldVersion = sp.getString("tlog_version", null);
			if (oldVersion != null && oldVersion.equals(this.version)) {
				versionChanged = false;// 版本没有变化
			} else {
				versionChanged = true;// 版本发生了变化
			}
		} else {
			versionChanged = true;
		}

		if (sp.contains("tlog_level") && !versionChanged)// 如果版本发生了变化，则需要用新的日志等级(初始化传入的等级)
		{
			// A missing value is parsed from the default string "ERROR".
			logLevel = TLogUtils.parseLogLevel(sp.getString(
					"tlog_level",
					"ERROR"));
			TLogController.getInstance().setLogLevel(logLevel);
		}

		if (sp.contains("tlog_module") && !versionChanged)// 如果版本发生了变化，则需要取消原来的enabled状态
		{
			String tmpModuleString = sp.getString("tlog_module", null);
			Map<String, LogLevel> logEnableConfigs = TLogUtils.parseModuleLevels(tmpModuleString);
			TLogController.getInstance().setModuleLogLevels(logEnableConfigs);
		}
		// 内部存储路径
		String internalCachePath = context.getFilesDir().getAbsolutePath()
				+ File.separator + "t_log";
		// 调用初始化
		TLogNative.appenderOpen(logLevel.getIndex(), internalCachePath,
				logDir.getAbsolutePath(), tag, appKey);
		// console输出
		TLogNative.setConsoleLogOpen(false);
		// 更新日志等级
		TLogController.getInstance().setLogLevel(logLevel);
		// Runs last, after the appender is open and the level is set.
		CommandManager.getInstance().init();
		return this;
	}

	/**
	 * Static, so the log writers can reach it without the singleton; null before configure.
	 */
	public static Context getContext() {
		return getInstance().context;
	}

	public String getAppKey() {

		return appKey;
	}

	public String getVersion() {
		return version;
	}

	public static String getUserNick() {
		return getInstance().userNick;
	}

	public String getAppSecret() {
		return appSecret;
	}

	/**
	 * logDir is set only by configure, so calling this earlier fails on a null.
	 */
	public String getLogDirPath() {
		return logDir.getAbsolutePath();
	}

	public String getChannel() {
		return channel;
	}
	
	/**
	 * Delegates to CommandManager's static registry, so it does not need the singleton to be
	 * configured.
	 */
	public static CommandListener getCommandListener(String command){
		return CommandManager.getCommandListener(command);
	}

	public boolean isDebuggable() {
		return debuggable;
	}

	/**
	 * Whether the log writers print their own diagnostics: the app is debuggable.
	 */
	public static boolean isDebug() {
		return getInstance().debuggable;
	}

	/**
	 * The user name written into each new log file's header.
	 */
	public static String getUserName() {
		return getInstance().userNick;
	}

	/**
	 * Whether log files roll by day into one file (ONEFILE) or pile up by size (MOREFILE).
	 */
	public static TLogFileSaveStrategy getFileSaveStrategy() {
		return getInstance().fileSaveStrategy;
	}

	/**
	 * Turns each log entry into the bytes stored in the file.
	 */
	public static TLogController getTLogControler() {
		return TLogController.getInstance();
	}

}
