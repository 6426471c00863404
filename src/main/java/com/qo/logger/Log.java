/*
 * Static logging facade in which every method forwards to a single AbstractLogger fetched once
 * when the class loads. Short and long names map to the same logger calls: d and debug go to
 * debug, i and info to info, w and warn to warning. The Throwable variants of e and error go to
 * log.
 */
package com.qo.logger;

import unnamed.AbstractLogger;

/**
 * Wrapper class for our logging implementation.
 */
public final class Log {

    /**
     * Created during static initialization, so whichever logger getLogger returns then serves
     * every later call.
     */
    private static final AbstractLogger logger = AbstractLogger.getLogger();

    public static final void d(String tag, String msg) {
        logger.debug(tag, msg);
    }

    public static final void debug(String msg) {
        logger.debug(msg);
    }

    public static final void debug(String tag, String msg) {
        logger.debug(tag, msg);
    }

    public static final void e(String tag, String msg) {
        logger.error(tag, msg);
    }

    /**
     * Unlike the two-argument e, this overload goes to logger.log, not logger.error.
     */
    public static void e(String tag, String msg, Throwable tr) {
        logger.log(tag, msg, tr);
    }

    public static final void error(String msg) {
        logger.error(msg);
    }

    public static final void error(String tag, String msg) {
        logger.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        logger.log(tag, msg, tr);
    }

    public static void error(String tag, Throwable tr) {
        logger.log(tag, tr);
    }

    public static final void error(Throwable tr) {
        logger.log(tr);
    }

    public static final void i(String tag, String msg) {
        logger.info(tag, msg);
    }

    public static final void i(String tag, String msg, Throwable tr) {
        logger.info(tag, msg, tr);
    }

    public static final void info(String msg) {
        logger.info(msg);
    }

    public static final void info(String tag, String msg) {
        logger.info(tag, msg);
    }

    /**
     * The tag s is ignored; only the level reaches the logger.
     */
    public final static boolean isLoggable(String s, int i) {
        return logger.isLoggable(i);
    }

    /**
     * Despite its name, log(String) records at debug level.
     */
    public static final void log(String msg) {
        logger.debug(msg);
    }

    public static void log(Throwable tr) {
        logger.log(tr);
    }

    public static final void v(String tag, String msg) {
        logger.verbose(tag, msg);
    }

    public static final void verbose(String msg) {
        logger.verbose(msg);
    }

    public static final void verbose(String tag, String msg) {
        logger.verbose(tag, msg);
    }

    public static final void w(String tag, String msg) {
        logger.warning(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        logger.warning(tag, msg, tr);
    }

    public static final void warn(String msg) {
        logger.warning(msg);
    }

    public static final void warn(String tag, String msg) {
        logger.warning(tag, msg);
    }
}
