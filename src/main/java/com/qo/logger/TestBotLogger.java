/*
 * Logs each message to the Android system log and also appends it as one line to a file. The path
 * comes from a properties setting, or from a default when that setting is absent. Each file line
 * holds a timestamp, a level letter, the escaped message and memory figures. If the file cannot be
 * opened, messages still reach the system log, but the file gets only a warning for each one.
 */
package com.qo.logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AbstractLogger;
import unnamed.PropertiesFileSettings;

/**
 * A logger that appends log lines to a file that can be read by a test bot.
 */
public class TestBotLogger extends AbstractLogger {
    /**
     * The properties key whose value overrides the default log file path.
     */
    public static final String PROP_FILE = "com.qo.android.logger.testlogger.file";
    /**
     * Shared by all instances; SimpleDateFormat is not thread-safe, so sayToBot formats only while
     * holding its lock. hh gives a 12-hour clock with no AM/PM marker.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("hh:mm:ss.SSS");
    private PrintStream printStream;
    /**
     * Field initializers run before the constructor body, so this setting is already read when the
     * constructor checks it for null.
     */
    private String logFilePath = PropertiesFileSettings.getSetting(PROP_FILE);

    public TestBotLogger() {
        android.util.Log.d("TestBotLogger", "createing new... on file: " + logFilePath);
        if (logFilePath == null) {
            logFilePath = "/sdcard/TestBot.log";
        }
        File logFile = new File(logFilePath);
        PrintStream tps;
        try {
            // Opened in append mode, so earlier test runs stay in the file.
            tps = new PrintStream(new FileOutputStream(logFile, true));
            android.util.Log.d("TestBotLogger", " new file created: " + logFile.getAbsolutePath());
        } catch (IOException e) {
            // we handle this null but should be considered on regular android environment
            tps = null;
            // printStream stays null after this; sayToBot checks for that before every write.
            android.util.Log.e("TestBotLogger", "Cannot open log file: " + android.util.Log.getStackTraceString(e));
        }
        printStream = tps;
    }

    public static StringBuilder toBotLine(CharSequence s) {
        return toBotLine(s, new StringBuilder());
    }

    /**
     * Escapes so that each message fits on one line: "a&b\nc" becomes "a&&b&nc". Doubling '&'
     * keeps a literal "&n" apart from an escaped newline, and all other characters, including
     * '\r', pass through unchanged.
     */
    public static StringBuilder toBotLine(CharSequence s, StringBuilder sb) {
        char c;
        for (int i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            if (c == '&') {
                sb.append('&');
                sb.append('&');
            } else if (c == '\n') {
                sb.append('&');
                sb.append('n');
            } else {
                sb.append(c);
            }
        }
        return sb;
    }

    @Override
    public boolean isLoggable(int level) {
        // Every level is accepted; no filtering happens here.
        return true;
    }

    @Override
    protected void logImpl(int level, String tag, String msg) {
        // mirror the message to the system log
        android.util.Log.println(level, "Lormelio", msg);

        // Runs after the system-log mirror, so messages appear in logcat even when the file is
        // unavailable.
        sayToBot(msg, level);
    }

    protected void publishToBot(StringBuilder sb) {
        android.util.Log.v("TestBotLogger", "sayToBot(): " + sb);

        // write to the file stream
        printStream.println(sb);
    }

    protected void sayToBot(String msg, int priority) {
        if (printStream == null) {
            android.util.Log.w("TestBotLogger", "printstream is unavailable!");
        } else {
            StringBuilder logLine = new StringBuilder();
            synchronized (SDF) {
                logLine.append(SDF.format(new Date(System.currentTimeMillis())));
            }
            logLine.append(" ");
            // Maps the priority to one letter; any value that is not a known level falls to V.
            switch (priority) {
                case android.util.Log.ERROR:
                    logLine.append("E");
                    break;
                case android.util.Log.WARN:
                    logLine.append("W");
                    break;
                case android.util.Log.INFO:
                    logLine.append("I");
                    break;
                case android.util.Log.DEBUG:
                    logLine.append("D");
                    break;
                case android.util.Log.VERBOSE:
                default:
                    logLine.append("V");
            }
            logLine.append(" ");
            // The message is escaped directly into logLine, and the memory block follows it with
            // no separator.
            toBotLine(msg, logLine);
            // Appends total/used/free heap, where used = total − free; with total 8000000 and free
            // 3000000 this gives [memory:8000000/5000000/3000000]. Each figure is read separately,
            // so they can drift slightly between calls.
            logLine.append("[memory:").append(Runtime.getRuntime().totalMemory()).append("/")
                    .append(
                            Runtime.getRuntime().totalMemory()
                                    - Runtime.getRuntime().freeMemory()).append("/").append(
                            Runtime.getRuntime().freeMemory()).append("]");

            publishToBot(logLine);
        }
    }
}
