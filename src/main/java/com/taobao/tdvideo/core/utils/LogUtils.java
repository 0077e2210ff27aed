/*
 * Wraps android.util.Log with a global on/off switch and adds the caller's position to each
 * message. A stack walk skips every frame that belongs to LogUtils or carries the name of any of
 * its methods, then uses the first remaining frame. The tag-and-message methods prefix the message
 * with class, method and line, while the WithCaller methods build the tag from the calling class.
 * Logging is off until setEnabled(true) is called, and calls made while disabled return before any
 * stack walk.
 */
package com.taobao.tdvideo.core.utils;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Android Log扩展工具类
 *
 */
public class LogUtils {
    /**
     * Public, so it can be set directly as well as through setEnabled; false by default.
     */
    public static boolean enabled = false;

    private static String className;
    private static ArrayList<String> methodNames = new ArrayList<>();

    static {
        className = LogUtils.class.getName();
        // Collects the names of every method declared in LogUtils; frames whose method shares one
        // of these names are skipped even when they belong to other classes.
        Method[] methods = LogUtils.class.getDeclaredMethods();
        for (Method m : methods) {
            methodNames.add(m.getName());
        }
    }

    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

    public static void debug(String tag, String msg) {
        if (!enabled) return;

        msg = appendCallerInfo(msg);
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (!enabled) return;

        msg = appendCallerInfo(msg);
        Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (!enabled) return;

        msg = appendCallerInfo(msg);
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (!enabled) return;

        msg = appendCallerInfo(msg);
        Log.w(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (!enabled) return;

        msg = appendCallerInfo(msg);
        Log.v(tag, msg);
    }

    public static void debugWithCaller(String msg) {
        if (!enabled) return;

        // tags[0] becomes the log tag and tags[1] the message text.
        String[] tags = getCallerTag(msg);
        Log.d(tags[0], tags[1]);
    }

    public static void errorWithCaller(String msg) {
        if (!enabled) return;

        String[] tags = getCallerTag(msg);
        Log.e(tags[0], tags[1]);
    }

    public static void infoWithCaller(String msg) {
        if (!enabled) return;

        String[] tags = getCallerTag(msg);
        Log.i(tags[0], tags[1]);
    }

    public static void infoCaller() {
        if (!enabled) return;

        // An empty message logs only the caller's method and line.
        String[] tags = getCallerTag("");
        Log.i(tags[0], tags[1]);
    }

    public static void warnWithCaller(String msg) {
        if (!enabled) return;

        String[] tags = getCallerTag(msg);
        Log.w(tags[0], tags[1]);
    }

    public static void verboseWithCaller(String msg) {
        if (!enabled) return;

        String[] tags = getCallerTag(msg);
        Log.v(tags[0], tags[1]);
    }

    public static String appendCallerInfo(String msg) {
        try {
            // A new Throwable captures the current stack, starting with this method itself, which
            // the filter below skips.
            StackTraceElement[] stackArray = new Throwable().getStackTrace();
            for (StackTraceElement stack : stackArray) {
                if (className.equals(stack.getClassName()) ||
                        methodNames.contains(stack.getMethodName())) {
                    continue; //filter current calling method
                } else {
                    int startIndex = stack.getClassName().lastIndexOf(".");
                    // Puts SimpleName->method():line directly in front of msg with no separator,
                    // e.g. "MainActivity->onCreate():42" followed by the text.
                    msg = new StringBuilder(stack.getClassName().substring(startIndex + 1))
                            .append("->").append(stack.getMethodName()).append("():")
                            .append(stack.getLineNumber()).append(msg).toString();
                }
                // Reached only after the first caller frame is used, so deeper frames are never
                // read.
                break;
            }
        } catch (Exception e) {
        }
        // On an exception, or when every frame was filtered out, msg comes back unchanged.
        return msg;
    }

    public static String[] getCallerTag(String msg) {
        try {
            StackTraceElement[] stackArray = new Throwable().getStackTrace();
            for (StackTraceElement stack : stackArray) {
                if (className.equals(stack.getClassName()) ||
                        methodNames.contains(stack.getMethodName())) {
                    continue; //filter current calling method
                } else {
                    int startIndex = stack.getClassName().lastIndexOf(".");
                    // A caller class com.a.b.PlayerView gives the tag "LogUtils--PlayerView", and
                    // the body becomes "play():57->" followed by msg.
                    String tag = "LogUtils--" + stack.getClassName().substring(startIndex + 1);
                    String body = new StringBuilder().append(stack.getMethodName())
                            .append("():").append(stack.getLineNumber()).append("->")
                            .append(msg).toString();
                    return new String[] {tag, body};
                }
            }
        } catch (Exception e) {
        }
        // Used when no frame outside LogUtils is found or the walk throws: a fixed tag and the
        // message without caller info.
        return new String[] {"universal tag", msg};
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** Same as debug. */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }
}
