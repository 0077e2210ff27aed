/*
 * Static logging front end that creates a DefaultFormatLog on first use and sends each level check
 * and message through it. Debug messages are first rewritten by formatWithSizes, so that %K
 * specifiers print Integer arguments as readable byte sizes built by formatByteSize. Info, warn
 * and error messages go to the delegate unchanged.
 */
package com.taobao.tcommon.log;

import android.util.Log;

import java.util.Locale;

public class FLog
{
  /**
   * Set on demand by ensureFormatLog, which each logging method and isLoggable call before using
   * it.
   */
  private static FormatLog formatLog;
  
  private static void ensureFormatLog()
  {
    if (formatLog == null) {
      formatLog = new DefaultFormatLog();
    }
  }
  
  public static String formatByteSize(long bytes)
  {
    // Zero and negative sizes come back as plain digits with no unit.
    if (bytes <= 0L) {
      return String.valueOf(bytes);
    }
    String str = null;
    float f = (float)bytes;
    // Each step divides by 1024 only while the value is above 900. For example, 1000 bytes gives
    // 0.9765625 and prints as 0.98KB, not 1000B.
    if (f > 900.0F)
    {
      str = "KB";
      f /= 1024.0F;
    }
    if (f > 900.0F)
    {
      str = "MB";
      f /= 1024.0F;
    }
    if (f > 900.0F)
    {
      str = "GB";
      f /= 1024.0F;
    }
    if (f > 900.0F)
    {
      str = "TB";
      f /= 1024.0F;
    }
    if (f > 900.0F)
    {
      str = "PB";
      f /= 1024.0F;
    }
    if (str == null) {
      str = "B";
    }
    // All values below 100 print with two decimals, and from 100 up they are rounded to whole
    // numbers. For example, 500000 bytes is 488.28KB, which prints as 488KB.
    if (f < 1.0F) {
      return String.format(Locale.getDefault(), "%.2f", new Object[] { Float.valueOf(f) }) + str;
    }
    if (f < 10.0F) {
      return String.format(Locale.getDefault(), "%.2f", new Object[] { Float.valueOf(f) }) + str;
    }
    if (f < 100.0F) {
      return String.format(Locale.getDefault(), "%.2f", new Object[] { Float.valueOf(f) }) + str;
    }
    return String.format(Locale.getDefault(), "%.0f", new Object[] { Float.valueOf(f) }) + str;
  }
  
  /**
   * Replaces each %K specifier with %s and the matching Integer argument with its byte size text.
   */
  public static String formatWithSizes(String format, Object... args)
  {
    // Only a char copy of the format is edited, so indexes into chars and format stay aligned, and
    // only the K letters change.
    char[] chars = format.toCharArray();
    int i = chars.length;
    int j = 0;
    // k counts the conversions seen so far, which is the index of the argument that the next
    // letter uses.
    int k = 0;
    for (;;)
    {
      j = format.indexOf('%', j);
      // Stops when no '%' is left or it is the last character, since a specifier needs at least
      // one character after it.
      if ((j < 0) || (j >= i - 1)) {
        break;
      }
      j++;
      char c = format.charAt(j);
      // Skips width and precision digits and dots, so in "%.1K" j ends on the K.
      while (((c == '.') || Character.isDigit(c)) && (j < i - 1))
      {
        j++;
        c = format.charAt(j);
      }
      if (Character.isLetter(c))
      {
        if (c == 'K')
        {
          if (k < args.length)
          {
            // The argument for %K must be an Integer. The args array is changed in place, so the
            // caller's later format call sees the size text.
            args[k] = formatByteSize(((Integer)args[k]).intValue());
            chars[j] = 's';
          }
          k++;
        }
        else
        {
          // Any other letter still uses up an argument, which keeps k aligned with later %K
          // positions.
          k++;
        }
      }
    }
    return new String(chars);
  }
  
  public static boolean isLoggable(int level)
  {
    ensureFormatLog();
    return formatLog.isLoggable(level);
  }
  
  public static void d(String tag, String format, Object... args)
  {
    ensureFormatLog();
    if (formatLog.isLoggable(Log.DEBUG))
    {
      // Only debug messages get the %K rewriting.
      format = formatWithSizes(format, args);
      formatLog.d(tag, format, args);
    }
  }
  
  public static void i(String tag, String format, Object... args)
  {
    ensureFormatLog();
    if (formatLog.isLoggable(Log.INFO)) {
      formatLog.i(tag, format, args);
    }
  }
  
  public static void w(String tag, String format, Object... args)
  {
    ensureFormatLog();
    if (formatLog.isLoggable(Log.WARN)) {
      formatLog.w(tag, format, args);
    }
  }
  
  public static void e2(String tag, String format, Object... args)
  {
    ensureFormatLog();
    if (formatLog.isLoggable(Log.ERROR)) {
      formatLog.e(tag, format, args);
    }
  }
}
