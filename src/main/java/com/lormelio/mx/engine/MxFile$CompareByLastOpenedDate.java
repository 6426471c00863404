package com.lormelio.mx.engine;

import java.util.Comparator;

/**
 * Newest last-opened comes first, and ties go to reverse name order. Both entries must have a
 * last-opened date, because Date.compareTo throws on null.
 */
public class MxFile$CompareByLastOpenedDate
  implements Comparator<MxFile>
{
  @Override
  public int compare(MxFile paramMxFile1, MxFile paramMxFile2)
  {
    int i = MxFile.compareExternalSdFolders(paramMxFile1, paramMxFile2);
    if (i == -100)
    {
      i = paramMxFile2.getLastOpened().compareTo(paramMxFile1.getLastOpened());
      if (i == 0)
        i = paramMxFile2.getName().compareToIgnoreCase(paramMxFile1.getName());
    }
    return i;
  }
}
