/*
 * Prints each message as one line of time, one-letter level, name and message, to standard error
 * for errors and to standard output otherwise.
 */
package unnamed;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ConsoleLogger
  extends AbstractLogger
{
  private static final SimpleDateFormat SDF = new SimpleDateFormat("HH:mm:ss.SSS");
  
  protected final void logImpl(int level, String name, String message)
  {
    PrintStream out = level == 6 ? System.err : System.out;
    StringBuilder line = new StringBuilder();
    // SimpleDateFormat is not thread-safe, so the shared instance is locked while it formats.
    synchronized (SDF)
    {
      line.append(SDF.format(new Date(System.currentTimeMillis())));
    }
    line.append(" ");
    // Levels follow android.util.Log: 3 to 6 print as D, I, W and E; any other value prints as V.
    switch (level)
    {
    case 3: 
      line.append("D");
      break;
    case 4: 
      line.append("I");
      break;
    case 5: 
      line.append("W");
      break;
    case 6: 
      line.append("E");
      break;
    default: 
      line.append("V");
      break;
    }
    line.append(" ").append(name).append(": ").append(message);
    out.println(line);
  }
}
