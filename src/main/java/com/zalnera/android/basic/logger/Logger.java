/*
 * Every public method funnels into write with a Log priority, a tag and the values to print. write
 * stops at once while the level is NONE. Otherwise it joins the values with spaces, optionally
 * prefixes the calling frames, and prints with Log.println. The default tag, frame count and level
 * are static fields shared by all callers, and only forTag and its Settings change them. Before
 * forTag is called they are "Logger", 0 and DEBUG.
 */
package com.zalnera.android.basic.logger;

import android.util.Log;

/**
 * The app's logger: prints through {@link Log} at the level of the method called, under the
 * tag given (or the default tag set by {@link #forTag}), unless the level is {@link LogLevel#NONE}.
 */
public final class Logger {

    private static String sTag = "Logger";
    /**
     * This is how many calling frames write prints above the message; 0 prints none.
     */
    private static int sMethodCount = 0;
    private static LogLevel sLogLevel = LogLevel.DEBUG;

    private Logger() {
    }

    /** The settings of the default tag: calls chain. */
    public static final class Settings {
        public Settings setMethodCount(int methodCount) {
            sMethodCount = methodCount;
            return this;
        }

        public Settings setLogLevel(LogLevel logLevel) {
            sLogLevel = logLevel;
            return this;
        }
    }

    /**
     * This changes the default tag for every later call. The returned Settings sets the other two
     * statics, as in forTag("App").setMethodCount(2).
     */
    public static Settings forTag(String tag) {
        sTag = tag;
        return new Settings();
    }

    public static void verbose(String tag, Object... args) {
        write(Log.VERBOSE, tag, args);
    }

    /**
     * A lone String argument resolves here rather than to log(String, Object...), because Java
     * tries non-varargs overloads first. So log("x") prints x under the default tag, and d, debug,
     * print, info, e and error behave the same way.
     */
    public static void log(Object message) {
        write(Log.DEBUG, sTag, message);
    }

    public static void log(String tag, Object... args) {
        write(Log.DEBUG, tag, args);
    }

    public static void d(Object message) {
        write(Log.DEBUG, sTag, message);
    }

    public static void d(String tag, Object... args) {
        write(Log.DEBUG, tag, args);
    }

    public static void debug(Object message) {
        write(Log.DEBUG, sTag, message);
    }

    public static void debug(String tag, Object... args) {
        write(Log.DEBUG, tag, args);
    }

    /**
     * The string is printed exactly as given, at DEBUG, under the default tag.
     */
    public static void json(String json) {
        write(Log.DEBUG, sTag, json);
    }

    public static void print(Object message) {
        write(Log.DEBUG, sTag, message);
    }

    public static void print(String tag, Object... args) {
        write(Log.DEBUG, tag, args);
    }

    public static void printWithTag(String tag, Object... args) {
        write(Log.DEBUG, tag, args);
    }

    public static void i(String tag, Object... args) {
        write(Log.INFO, tag, args);
    }

    public static void info(Object message) {
        write(Log.INFO, sTag, message);
    }

    public static void info(String tag, Object... args) {
        write(Log.INFO, tag, args);
    }

    public static void e(Object message) {
        write(Log.ERROR, sTag, message);
    }

    public static void e(String tag, Object... args) {
        write(Log.ERROR, tag, args);
    }

    public static void error(Object message) {
        write(Log.ERROR, sTag, message);
    }

    public static void error(String tag, Object... args) {
        write(Log.ERROR, tag, args);
    }

    public static void error(Throwable throwable, Object... args) {
        // A lone error(t) call resolves to error(Object), whose join still prints the stack trace.
        // Here, error(t, "load", 3) prints "load 3", then a newline, then the trace.
        write(Log.ERROR, sTag, join(args) + '\n' + Log.getStackTraceString(throwable));
    }

    public static void logFailure(String tag, String message, Throwable throwable) {
        write(Log.ERROR, tag, message + '\n' + Log.getStackTraceString(throwable));
    }

    private static void write(int priority, String tag, Object... args) {
        // This check comes before any joining or stack walking, so NONE costs only this
        // comparison.
        if (sLogLevel == LogLevel.NONE) {
            return;
        }
        String message = join(args);
        if (sMethodCount > 0) {
            // The Throwable only captures the current stack so the calling frames can be named; it
            // is never thrown.
            StackTraceElement[] trace = new Throwable().getStackTrace();
            // [0] is this method, [1] the public method, [2] its caller.
            StringBuilder where = new StringBuilder();
            // The loop prints at most sMethodCount frames and stops early if the stack is shorter.
            // For example, a count of 2 prints frames 2 and 3: the caller and the caller's caller.
            for (int i = 2; i < trace.length && i < 2 + sMethodCount; i++) {
                where.append(trace[i].getClassName()).append('.').append(trace[i].getMethodName())
                        .append('(').append(trace[i].getFileName()).append(':')
                        .append(trace[i].getLineNumber()).append(")\n");
            }
            message = where + message;
        }
        // A null tag falls back to the default tag.
        Log.println(priority, tag == null ? sTag : tag, message);
    }

    private static String join(Object... args) {
        // With no values the message is empty; for example, verbose("tag") prints an empty line
        // under "tag".
        if (args == null || args.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            // A space goes only between values, never before the first.
            if (builder.length() > 0) {
                builder.append(' ');
            }
            // A Throwable expands to its stack trace. Any other value, null included, goes through
            // String.valueOf, so null prints as "null".
            builder.append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
        }
        return builder.toString();
    }
}
