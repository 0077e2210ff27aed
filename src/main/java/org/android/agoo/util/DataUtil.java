/*
 * Converts between epoch milliseconds and date text in the default time zone, returning -1 or
 * "none" when parsing or formatting fails.
 */
package org.android.agoo.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DataUtil {

  public DataUtil() {
  }

  public static final long string2Time(String dateString) {
    long date = -1;
    try {
      // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
      // threads.
      DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
      date = dateFormat.parse(dateString).getTime();
    } catch (Throwable t) {
    }

    return date;
  }

  public static final String time2String(long currentTime) {
    String date = "none";
    try {
      DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      date = formatter.format(currentTime);
    } catch (Throwable t) {
    }

    return date;
  }
}
