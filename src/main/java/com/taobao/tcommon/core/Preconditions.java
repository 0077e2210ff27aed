/*
 * Static guard helpers that throw when a caller's condition fails. checkArgument throws
 * IllegalArgumentException, checkState throws IllegalStateException, and checkNotNull throws
 * NullPointerException or else returns its argument, so it can be used inline in an assignment.
 */
package com.taobao.tcommon.core;

public final class Preconditions
{
  public static void checkArgument(boolean expression, Object errorMessage)
  {
    if (!expression) {
      // String.valueOf turns a null message into the text "null" instead of failing.
      throw new IllegalArgumentException(String.valueOf(errorMessage));
    }
  }
  
  public static void checkState(boolean expression)
  {
    if (!expression) {
      throw new IllegalStateException();
    }
  }
  
  public static void checkState(boolean expression, Object errorMessage)
  {
    if (!expression) {
      throw new IllegalStateException(String.valueOf(errorMessage));
    }
  }
  
  public static <T> T checkNotNull(T reference)
  {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }
  
  public static <T> T checkNotNull(T reference, Object errorMessage)
  {
    if (reference == null) {
      throw new NullPointerException(String.valueOf(errorMessage));
    }
    return reference;
  }
}
