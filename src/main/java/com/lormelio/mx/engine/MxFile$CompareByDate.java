package com.lormelio.mx.engine;

import java.util.Comparator;

/**
 * Order is directories first, then entries without a modified date, then oldest to newest modified
 * date. Equal dates fall back to case-insensitive name.
 */
public class MxFile$CompareByDate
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
      else if ((paramMxFile1.getModified() == null) && (paramMxFile2.getModified() != null))
      {
        i = -1;
      }
      else if ((paramMxFile1.getModified() != null) && (paramMxFile2.getModified() == null))
      {
        i = 1;
      }
      else if ((paramMxFile1.getModified() == null) && (paramMxFile2.getModified() == null))
      {
        if ((paramMxFile1.isDirectory()) && (!paramMxFile2.isDirectory()))
          i = -1;
        else if ((!paramMxFile1.isDirectory()) && (paramMxFile2.isDirectory()))
          i = 1;
        else
          i = paramMxFile1.getName().compareToIgnoreCase(paramMxFile2.getName());
      }
      else
      {
        // Both dates are known here, and ascending order puts the oldest first.
        i = paramMxFile1.getModified().compareTo(paramMxFile2.getModified());
        if (i == 0)
          i = paramMxFile1.getName().compareToIgnoreCase(paramMxFile2.getName());
      }
    }
    return i;
  }
}
