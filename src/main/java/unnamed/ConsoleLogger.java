package unnamed;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ConsoleLogger
  extends AbstractLogger
{
  private static final SimpleDateFormat SDF = new SimpleDateFormat("HH:mm:ss.SSS");
  
  protected final void logImpl(int paramInt, String paramString1, String paramString2)
  {
    PrintStream localPrintStream = paramInt == 6 ? System.err : System.out;
    StringBuilder localStringBuilder = new StringBuilder();
    synchronized (SDF)
    {
      localStringBuilder.append(SDF.format(new Date(System.currentTimeMillis())));
    }
    localStringBuilder.append(" ");
    switch (paramInt)
    {
    case 3: 
      localStringBuilder.append("D");
      break;
    case 4: 
      localStringBuilder.append("I");
      break;
    case 5: 
      localStringBuilder.append("W");
      break;
    case 6: 
      localStringBuilder.append("E");
      break;
    default: 
      localStringBuilder.append("V");
      break;
    }
    localStringBuilder.append(" ").append(paramString1).append(": ").append(paramString2);
    localPrintStream.println(localStringBuilder);
  }
}
