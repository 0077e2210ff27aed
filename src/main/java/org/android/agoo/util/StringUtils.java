/*
 * String helpers: a null-or-empty test, joining a collection with a one-character delimiter, and
 * concatenating array elements. Also holds a shared UTF-8 Charset.
 */
package org.android.agoo.util;

import java.nio.charset.Charset;
import java.util.Collection;

public final class StringUtils {
  public final static String UTF8_CHARSET_STR = "UTF-8";
  /**
   * Not final. It stays null if the lookup below throws.
   */
  public static Charset UTF8_CHARSET;

  static {
    try {
      UTF8_CHARSET = Charset.forName(UTF8_CHARSET_STR);
    } catch (RuntimeException e) {
    }
  }

  public static final boolean isEmpty(String key) {
    return null == key || key.length() == 0;
  }

  public static final String join(Collection tokens, char delim) {
    final StringBuilder sb = new StringBuilder();
    if (null != tokens && tokens.size() > 0) {
      boolean first = true;
      // Unchecked cast: an element that is not a CharSequence throws ClassCastException.
      for (CharSequence token : (Collection<CharSequence>) tokens) {
        if (!first) {
          sb.append(delim);
        }
        sb.append(token);
        first = false;
      }
    }

    return sb.toString();
  }

  public static final String toString(Object[] params) {
    final StringBuilder sb = new StringBuilder();
    if (null != params && params.length > 0) {
      for (Object param : params) {
        // Null elements are appended as "null". For example, {1, null, "a"} gives "1nulla".
        sb.append(param);
      }
    }

    return sb.toString();
  }
}
