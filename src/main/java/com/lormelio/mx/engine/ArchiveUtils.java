package com.lormelio.mx.engine;

import android.net.Uri;

import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.UnreadableZipException;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip archives seen as folders. An archive is a file URI of a .zip file; an entry in it is the
 * archive's URI with the entry path appended and the query parameters "pathToArchive" and
 * "pathInArchive" (see LocalFileSystem).
 */
public class ArchiveUtils {
  static final String PATH_TO_ARCHIVE = "pathToArchive";
  static final String PATH_IN_ARCHIVE = "pathInArchive";

  private ArchiveUtils() {
  }

  public static boolean isArchive(Uri uri) {
    if (uri == null || !"file".equals(uri.getScheme()) || isArchiveEntry(uri)) {
      return false;
    }
    String path = uri.getPath();
    return path != null && path.toLowerCase(Locale.US).endsWith(".zip");
  }

  public static boolean isArchiveEntry(Uri uri) {
    return uri != null && uri.isHierarchical() && uri.getQueryParameter(PATH_TO_ARCHIVE) != null;
  }

  /**
   * Entry names written on other systems may use backslashes; the file manager uses slashes.
   */
  public static String convertFromZipName(String zipName) {
    return zipName.replace('\\', '/');
  }

  /**
   * Opens the entry's data. Closing the stream closes the archive.
   */
  public static InputStream openArchiveEntry(Uri uri) throws FileNotFoundException, UnreadableZipException {
    File archive = new File(uri.getQueryParameter(PATH_TO_ARCHIVE));
    String entryPath = uri.getQueryParameter(PATH_IN_ARCHIVE);
    if (!archive.isFile()) {
      throw new FileNotFoundException(archive.getName());
    }
    final ZipFile zip;
    try {
      zip = new ZipFile(archive);
    } catch (IOException e) {
      throw new UnreadableZipException(archive.getName(), e);
    }
    try {
      ZipEntry entry = findEntry(zip, entryPath);
      if (entry == null) {
        zip.close();
        throw new FileNotFoundException(new File(entryPath).getName());
      }
      return new FilterInputStream(zip.getInputStream(entry)) {
        @Override
        public void close() throws IOException {
          try {
            super.close();
          } finally {
            zip.close();
          }
        }
      };
    } catch (IOException e) {
      try {
        zip.close();
      } catch (IOException e2) {
        // nothing to do
      }
      throw new UnreadableZipException(archive.getName(), e);
    }
  }

  private static ZipEntry findEntry(ZipFile zip, String entryPath) {
    ZipEntry entry = zip.getEntry(entryPath);
    if (entry != null) {
      return entry;
    }
    for (java.util.Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
      ZipEntry candidate = e.nextElement();
      if (convertFromZipName(candidate.getName()).equals(entryPath)) {
        return candidate;
      }
    }
    return null;
  }
}
