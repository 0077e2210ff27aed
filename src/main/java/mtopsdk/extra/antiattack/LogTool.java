/*
 * Static logging front end that maps a priority code to an error, warn, info, debug or verbose
 * call, sent to the TLog adapter when useTLog is set and to android.util.Log otherwise. The
 * volatile flags are read on every call, so a change from any thread applies from the next log.
 */
package mtopsdk.extra.antiattack;

import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;

public final class LogTool {
  public static volatile boolean enabled = true;
  
  public static volatile boolean useTLog = true;
  
  public static volatile int level = 4;
  
  /**
   * Returns android.util.Log's byte count on that path, else 0: when disabled, when TLog is used,
   * for a priority other than 16, 8, 4, 2 or 1, or when the call throws, which is printed rather
   * than rethrown.
   */
  public static int log(int priority, String tag, String msg, Throwable throwable) {
    if (enabled)
      switch (priority) {
        case 16:
          try {
            if (useTLog) {
              AdapterForTLog.loge(tag, msg, throwable);
              break;
            } 
            return Log.e(tag, msg, throwable);
          } catch (Throwable t) {
            t.printStackTrace();
          } 
          break;
        case 8:
          try {
            if (useTLog) {
              AdapterForTLog.logw(tag, msg, throwable);
              break;
            } 
            return Log.w(tag, msg, throwable);
          } catch (Throwable t) {
            t.printStackTrace();
          } 
          break;
        case 4:
          try {
            if (useTLog) {
              // Info, debug and verbose drop the throwable argument.
              AdapterForTLog.logi(tag, msg);
              break;
            } 
            return Log.i(tag, msg);
          } catch (Throwable t) {
            t.printStackTrace();
          } 
          break;
        case 2:
          try {
            if (useTLog) {
              AdapterForTLog.logd(tag, msg);
              break;
            } 
            return Log.d(tag, msg);
          } catch (Throwable t) {
            t.printStackTrace();
          } 
          break;
        case 1:
          try {
            if (useTLog) {
              AdapterForTLog.logv(tag, msg);
              break;
            } 
            return Log.v(tag, msg);
          } catch (Throwable t) {
            t.printStackTrace();
          } 
          break;
      }  
    return 0;
  }
}
