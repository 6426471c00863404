package com.lormelio.mx.engine;

import java.util.Comparator;

/**
 * Directories come first, then smaller sizes. If either size is unknown, or the sizes are equal,
 * name order decides.
 */
public class MxFile$CompareBySize
  implements Comparator<MxFile>
{
  @Override
  public int compare(MxFile paramMxFile1, MxFile paramMxFile2)
  {
    int i = MxFile.compareExternalSdFolders(paramMxFile1, paramMxFile2);
    if (i == -100)
    {
      if ((paramMxFile1.isDirectory()) && (!paramMxFile2.isDirectory()))
      {
        i = -1;
      }
      else if ((!paramMxFile1.isDirectory()) && (paramMxFile2.isDirectory()))
      {
        i = 1;
      }
      else
      {
        Long localLong1 = paramMxFile1.getSize();
        Long localLong2 = paramMxFile2.getSize();
        // Sizes are compared only when both are known, so the null case falls through to name
        // order.
        if ((localLong1 != null) && (localLong2 != null))
        {
          int j = localLong1.compareTo(localLong2);
          if (j != 0)
            return j;
        }
        i = paramMxFile1.getName().compareToIgnoreCase(paramMxFile2.getName());
      }
    }
    return i;
  }
}
