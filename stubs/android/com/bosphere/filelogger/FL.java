// Stand-in for com.bosphere.filelogger.FL (the file logger library is not served here): logs to Logcat and,
// once initialised with logToFile, appends the same lines to one file per day (yyyy-MM-dd.log) in the configured dir.
package com.bosphere.filelogger;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public final class FL {
    private static final char[] LEVELS = {' ', ' ', 'V', 'D', 'I', 'W', 'E'};
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private static volatile FLConfig config;
    private static volatile boolean enabled = true;
    private static String currentDay;

    private FL() {}

    public static void init(FLConfig flConfig) {
        synchronized (FL.class) {
            config = flConfig;
            currentDay = null;
        }
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void v(String tag, String fmt, Object... args) { log(Log.VERBOSE, tag, fmt, args); }

    public static void d(String tag, String fmt, Object... args) { log(Log.DEBUG, tag, fmt, args); }

    public static void i(String tag, String fmt, Object... args) { log(Log.INFO, tag, fmt, args); }

    public static void e(String tag, String fmt, Object... args) { log(Log.ERROR, tag, fmt, args); }

    // Before init everything goes to Logcat under the caller's tag; after init Logcat gets the default tag
    // (when one is set) with the caller's tag leading the message. Disabled, nothing is logged.
    private static void log(int level, String tag, String fmt, Object... args) {
        FLConfig cfg = config;
        if (!enabled || (cfg != null && level < cfg.minLevel)) return;
        Throwable error = null;
        if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
            error = (Throwable) args[args.length - 1];
            args = Arrays.copyOf(args, args.length - 1);
        }
        String msg = fmt == null ? "null" : args.length > 0 ? String.format(fmt, args) : fmt;
        if (error != null) msg += '\n' + Log.getStackTraceString(error);
        if (cfg == null || cfg.defaultTag == null) Log.println(level, tag, msg);
        else Log.println(level, cfg.defaultTag, tag + ": " + msg);
        if (cfg != null && cfg.logToFile) writeLine(cfg, LEVELS[level] + "/" + tag + ": " + msg);
    }

    private static synchronized void writeLine(FLConfig cfg, String line) {
        Date now = new Date();
        String day = DAY.format(now);
        try {
            if (!day.equals(currentDay)) {
                if (!cfg.dir.isDirectory() && !cfg.dir.mkdirs()) throw new IOException("cannot create " + cfg.dir);
                currentDay = day;
                prune(cfg);
            }
            try (FileWriter out = new FileWriter(new File(cfg.dir, day + ".log"), true)) {
                out.write(TIME.format(now) + ' ' + line + '\n');
            }
        } catch (IOException ex) {
            Log.w("FL", "Cannot write log file: " + ex);
        }
    }

    // Keeps the newest retentionPolicy daily files (today's included) and deletes older ones.
    private static void prune(FLConfig cfg) {
        if (cfg.retentionPolicy <= 0) return;
        String[] names = cfg.dir.list((d, name) -> name.matches("\\d{4}-\\d{2}-\\d{2}\\.log"));
        if (names == null) return;
        Arrays.sort(names);
        String today = currentDay + ".log";
        int kept = 1;
        for (int i = names.length - 1; i >= 0; i--) {
            if (names[i].compareTo(today) >= 0) continue;
            if (++kept > cfg.retentionPolicy) new File(cfg.dir, names[i]).delete();
        }
    }
}
