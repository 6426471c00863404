package com.lormelio.mx.engine;

import android.net.Uri;

/**
 * What opening a file gives: the file as it was asked for, the same file as another app can read
 * it (a content URI), where a changed copy is to be saved and the name of that folder.
 */
public class OpenFileResult {
  private final MxFile originalFile;
  private final MxFile externalFile;
  private final Uri saveTo;
  private final String saveToFolderName;

  public OpenFileResult(MxFile originalFile, MxFile externalFile, Uri saveTo, String saveToFolderName) {
    this.originalFile = originalFile;
    this.externalFile = externalFile;
    this.saveTo = saveTo;
    this.saveToFolderName = saveToFolderName;
  }

  public MxFile getOriginalFile() {
    return originalFile;
  }

  public MxFile getExternalFile() {
    return externalFile;
  }

  public Uri getSaveTo() {
    return saveTo;
  }

  public String getSaveToFolderName() {
    return saveToFolderName;
  }
}
