package com.lormelio.mx.engine;

import java.util.Comparator;

/**
 * Directories come before files. Within each group, order is case-insensitive by name.
 */
public class MxFile$CompareByName
  implements Comparator<MxFile>
{
  @Override
  public int compare(MxFile paramMxFile1, MxFile paramMxFile2)
  {
    int i = MxFile.compareExternalSdFolders(paramMxFile1, paramMxFile2);
    if (i == -100)
    {
      if ((paramMxFile1.isDirectory()) && (!paramMxFile2.isDirectory()))
        i = -1;
      else if ((!paramMxFile1.isDirectory()) && (paramMxFile2.isDirectory()))
        i = 1;
      else
        i = paramMxFile1.getName().compareToIgnoreCase(paramMxFile2.getName());
    }
    return i;
  }
}
