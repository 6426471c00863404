/*
 * Base class for named loggers with a minimum level. Every static getLogger overload ends in
 * getLogger(String, int), which reads settings and builds the logger: a configured subclass
 * created by reflection, a console logger on x86, or an Android log logger. It then sets the
 * logger's name and level. The instance methods reduce each call to a level and a message, filter
 * it through isLoggable and pass it to the subclass's logImpl. Verbose output is also gated by a
 * static flag that is refreshed from settings each time a logger is created.
 */
package unnamed;

import android.util.Log;

public abstract class AbstractLogger
{
	public static final String PROP_LOGGER_CLASS_NAME = "com.qo.android.logger.classname";
	protected int level;
	/**
	 * Applies only to loggers created after it is set; loggers that already exist keep their own
	 * level.
	 */
	public static int defaultLevel = Log.VERBOSE;
	public static final String DEFAULT_NAME = "Lormelio";
	protected String name;
	/**
	 * Static and shared by all loggers, so the most recent getLogger call that read settings
	 * decides verbose output for every logger.
	 */
	private static boolean shouldLogVerbose;

	/**
	 * @return the default logger
	 */
	public static synchronized AbstractLogger getLogger()
	{
		// Created once and cached, so later changes to defaultLevel or to the settings do not
		// affect it.
		return annonymousLogger != null ? annonymousLogger : (annonymousLogger = getLogger(DEFAULT_NAME, defaultLevel));
	}

	/**
	 * Gets a logger for a class
	 */
	public static synchronized AbstractLogger getLogger(Class clz)
	{
		return getLogger(clz, defaultLevel);
	}

	/**
	 * Gets a logger for a class and level
	 */
	public static synchronized AbstractLogger getLogger(Class clz, int level)
	{
		String name = clz.getName();
		// Keeps the text after the last '.' or '$'; for example "a.b.Outer$Inner" gives "Inner"
		// and "a.b.Foo" gives "Foo", while a name with neither stays whole.
		int i = Math.max(clz.getName().lastIndexOf("."), clz.getName().lastIndexOf("$"));
		if(i != -1)
		{
			name = clz.getName().substring(i + 1);
		}
		return getLogger(name, level);
	}

	/**
	 * Gets a logger for a name
	 */
	public static synchronized AbstractLogger getLogger(String name)
	{
		return getLogger(name, defaultLevel);
	}

	private static AbstractLogger annonymousLogger;

	/**
	 * Gets a logger for a name and level
	 */
	public static synchronized AbstractLogger getLogger(String name, int level)
	{
		if(name == null)
		{
			name = DEFAULT_NAME;
		}
		String loggerClassName = null;
		// If reading settings fails, the default logger is built and shouldLogVerbose keeps its
		// previous value.
		try
		{
			loggerClassName = PropertiesFileSettings.getSetting(PROP_LOGGER_CLASS_NAME);
			shouldLogVerbose = "true".equals(PropertiesFileSettings.getSetting("shouldLogVerbose"));
		}
		catch(Exception e)
		{
		}

		if(loggerClassName != null)
		{
			try
			{
				Class loggerClass = Class.forName(loggerClassName);
				// The configured class needs a no-argument constructor and must extend
				// AbstractLogger; otherwise the error is logged and the default choice below is
				// used.
				AbstractLogger custom = (AbstractLogger) loggerClass.newInstance();
				custom.level = level;
				custom.name = name;
				return custom;
			}
			catch(Exception e)
			{
				Log.e(AbstractLogger.class.getName(), "getLogger() Cannot instantiate logger " + loggerClassName
						+ "\n " + Log.getStackTraceString(e));
			}
		}

		AbstractLogger result = null;

		if("x86".equals(System.getProperty("os.arch")))
		{
			result = new ConsoleLogger();
		}

		if(result == null)
		{
			result = new AndroidLogger();
		}
		result.level = level;
		result.name = name;
		return result;
	}

	/**
	 * Sets the default log level to errors only.
	 */
	public static synchronized void junitMode()
	{
		// Loggers that already exist, including the cached default one, keep their level.
		defaultLevel = Log.ERROR;
	}

	// -------------------------------------------------------------------------
	// Log methods
	// -------------------------------------------------------------------------

	public void debug(String message)
	{
		log(message, Log.DEBUG);
	}

	public void debug(String name, String message)
	{
		log(name, message, Log.DEBUG);
	}

	public void error(String message)
	{
		// Only the message-only error overloads add the "Error:" prefix; the Throwable overloads
		// do not.
		log("Error:" + message, Log.ERROR);
	}

	public void error(String name, String message)
	{
		log(name, "Error:" + message, Log.ERROR);
	}

	public void error(String name, String message, Throwable thrown)
	{
		log(name, message, thrown);
	}

	public void error(String name, Throwable thrown)
	{
		log(name, thrown);
	}

	public void fatal(String message)
	{
		error(message);
	}

	public void fatal(String name, String message)
	{
		error(name, message);
	}

	public void info(String message)
	{
		log(message, Log.INFO);
	}

	public void info(String name, String message)
	{
		log(name, message, Log.INFO);
	}

	public void info(String name, String message, Throwable thrown)
	{
		log(name, message, thrown, Log.INFO);
	}

	public boolean isLoggable(int level)
	{
		// Uses the ascending android.util.Log constants; with level WARN (5), info (4) is dropped
		// and error (6) passes.
		return level >= this.level;
	}

	public void log(String message)
	{
		// A message logged with no level is treated as an error.
		log(message, Log.ERROR);
	}

	public void log(String message, int level)
	{
		if(isLoggable(level))
		{
			logImpl(level, name, message);
		}
	}

	public void log(String name, String message)
	{
		log(name, message, Log.ERROR);
	}

	public void log(String name, String message, int level)
	{
		if(isLoggable(level))
		{
			logImpl(level, name, message);
		}
	}

	public void log(String name, String message, Throwable thrown)
	{
		// A null or empty message logs only the stack trace.
		log(name, (message != null && message.length() > 0) ? (message + "\n" + Log.getStackTraceString(thrown)) : Log
				.getStackTraceString(thrown), Log.ERROR);
	}

	public void log(String name, String message, Throwable thrown, int level)
	{
		log(name, (message != null && message.length() > 0) ? (message + "\n" + Log.getStackTraceString(thrown)) : Log
				.getStackTraceString(thrown), level);
	}

	public void log(String message, Throwable thrown)
	{
		log((message != null && message.length() > 0) ? (message + "\n" + Log.getStackTraceString(thrown)) : Log
				.getStackTraceString(thrown), Log.ERROR);
	}

	public void log(Throwable thrown)
	{
		log(null, thrown);
	}

	protected abstract void logImpl(int level, String name, String message);

	public void verbose(String message)
	{
		// Dropped unless the setting is "true", even when the logger's level allows VERBOSE.
		if(shouldLogVerbose)
		{
			log(message, Log.VERBOSE);
		}
	}

	public void verbose(String name, String message)
	{
		if(shouldLogVerbose)
		{
			log(name, message, Log.VERBOSE);
		}
	}

	public void warning(String message)
	{
		log(message, Log.WARN);
	}

	public void warning(String name, String message)
	{
		log(name, message, Log.WARN);
	}

	public void warning(String name, String message, Throwable thrown)
	{
		log(name, message, thrown, Log.WARN);
	}
}
