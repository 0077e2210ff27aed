/*
 * Provides a single ILogger shared by getLogger and by the static w and e helpers, which forward
 * to it; d and i take no action.
 */
package com.taobao.tdvideo.core.base;

import com.alibaba.android.common.ILogger;
import com.taobao.tdvideo.core.envconfig.EnvConfig;

public class Logger {
	/**
	 * Created once when the class loads; GlobalServiceProxy returns this same instance for the
	 * common_logger service.
	 */
	private static ILogger sLogger = new LoggerImp();

	private static class LoggerImp implements ILogger {

		@Override
		public void logd(String tag, String text) {
			// Each method only checks EnvConfig.isRelease() and writes nothing.
			if (EnvConfig.isRelease()) {
			}
		}

		@Override
		public void logi(String tag, String text) {
			if (EnvConfig.isRelease()) {
			}
		}

		@Override
		public void logw(String tag, String text) {
			if (EnvConfig.isRelease()) {
			}
		}

		@Override
		public void loge(String tag, String text) {
			if (EnvConfig.isRelease()) {
			}
		}

		@Override
		public void loge(String tag, String text, Exception e) {
			if (EnvConfig.isRelease()) {
			}
		}
	}

	public static ILogger getLogger() {
		return sLogger;
	}

	public static void d(String tag, String text) {
	}

	public static void i(String tag, String text) {
	}

	public static void w(String tag, String text) {
		sLogger.logw(tag, text);
	}

	public static void e(String tag, String text) {
		sLogger.loge(tag, text);
	}

	public static void e(String tag, String text, Exception e) {
		sLogger.loge(tag, text, e); 
	}
	
}
