package com.lormelio.mx.engine;

import java.util.Comparator;

import unnamed.MimeTypes;

/**
 * Directories are ordered by name. Files are ordered by extension, with ties broken by full name,
 * both ignoring case.
 */
public class MxFile$CompareByType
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
      else if ((paramMxFile1.isDirectory()) && (paramMxFile2.isDirectory()))
      {
        i = paramMxFile1.getName().compareToIgnoreCase(paramMxFile2.getName());
      }
      else
      {
        i = MimeTypes.getExtension(paramMxFile1.getName()).compareToIgnoreCase(MimeTypes.getExtension(paramMxFile2.getName()));
        if (i == 0)
          i = paramMxFile1.getName().compareToIgnoreCase(paramMxFile2.getName());
      }
    }
    return i;
  }
}
