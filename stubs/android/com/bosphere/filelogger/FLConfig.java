// Stand-in for com.bosphere.filelogger.FLConfig (the file logger library is not served here): the settings FL.init takes.
package com.bosphere.filelogger;

import android.content.Context;

import java.io.File;

public final class FLConfig {
    final String defaultTag;
    final int minLevel;
    final boolean logToFile;
    final File dir;
    final int retentionPolicy;

    private FLConfig(Builder b) {
        defaultTag = b.defaultTag;
        minLevel = b.minLevel;
        logToFile = b.logToFile;
        dir = b.dir;
        retentionPolicy = b.retentionPolicy;
    }

    public static final class Builder {
        private String defaultTag;
        private int minLevel;
        private boolean logToFile;
        private File dir;
        // Number of daily log files kept, today's included; 0 or less keeps them all.
        private int retentionPolicy;

        public Builder(Context context) {
            dir = new File(context.getFilesDir(), "logs");
        }

        public Builder defaultTag(String tag) { defaultTag = tag; return this; }

        /** Lowest android.util.Log priority written (Log.VERBOSE = 2 ... Log.ERROR = 6); 0 writes everything. */
        public Builder minLevel(int level) { minLevel = level; return this; }

        public Builder logToFile(boolean enabled) { logToFile = enabled; return this; }

        public Builder dir(File directory) { dir = directory; return this; }

        public Builder retentionPolicy(int days) { retentionPolicy = days; return this; }

        public FLConfig build() { return new FLConfig(this); }
    }
}
