/*
 * Wraps a path so that it is stored in its internal form but reported in its external form, with
 * every converted result cached per instance. The constructor sorts the path into a type from the
 * prefix table: -1 for a path under no prefix (the virtual root), i for a path below prefix i, and
 * 1000+i for prefix i itself. Path getters use that type to return empty strings for the root, and
 * listings of the root return only the prefix folders enabled by feature flags. Child listings and
 * root entries are new StorageFile objects, so each one runs the same type detection.
 */
package unnamed;

import android.content.Context;

import com.qo.logger.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Provides methods to work with storage files.
 */
public final class StorageFile extends File {

  private static final long serialVersionUID = -1124684602010297262L;

  private String parent = null;
  private String path = null;
  private String canonicalPath = null;
  private String absolutePath = null;
  private String name = null;
  private String extension = null;
  private final int type;

  /**
   * Creates a new StorageFile instance with the specified file path.
   */
  public StorageFile(String fullPath) {
    // The parameter is reassigned inside the super call, so innerPath below holds the internal
    // form of the path and not the caller's string.
    super(fullPath = FileStorageUtils.toInternalPath(fullPath));
    final String innerPath = fullPath;
    if (FeatureFlags.hasHPSDCardRoot && innerPath.startsWith("/media")) {
      // Media paths get the index of the first internal prefix starting with "media". This index
      // never has the 1000 offset, so it is never a root-folder type.
      type = findMediaPrefixIndex(innerPath);
    } else {
      type = findPrefixIndex(innerPath);
    }
  }

  private static int findMediaPrefixIndex(final String innerPath) {
    if (innerPath.startsWith("/media")) {
      for (int i = 0, length = FileStorageUtils.Prefixes_int.length; i < length; i++) {
        if (FileStorageUtils.Prefixes_int[i].startsWith("media")) { return i; }
      }
    }
    // Falls back to index 0 if no prefix matches.
    return 0;
  }

  /**
   * Builds the virtual root listing: Prefixes_ext[1] is always included, and indexes 5, 6 and 0
   * are added only when their feature flag is on.
   */
  private static File[] listRootFiles() {
    final ArrayList<StorageFile> list = new ArrayList<StorageFile>(2);
    list.add(new StorageFile(FileStorageUtils.Prefixes_ext[1]));
    if (FeatureFlags.hasHPSDCardRoot) {
      list.add(new StorageFile(FileStorageUtils.Prefixes_ext[5]));
    }
    if (FeatureFlags.hasPhoneMemoryRoot) {
      list.add(new StorageFile(FileStorageUtils.Prefixes_ext[2]));
    }
    if (FeatureFlags.hasHTCFilePicker) {
      list.add(new StorageFile(FileStorageUtils.Prefixes_ext[6]));
    }
    if (FeatureFlags.hasRecents) {
      list.add(new StorageFile(FileStorageUtils.Prefixes_ext[0]));
    }
    return list.toArray(new StorageFile[list.size()]);
  }

  /**
   * Returns the prefix index for a path below a prefix, the index plus 1000 for the prefix itself, or -1.
   */
  private static int findPrefixIndex(final String innerPath) {
    int i;
    // Prefixes are tested in array order and the first match wins. The equality test ignores case
    // but startsWith does not, and startsWith also matches a longer name that shares the prefix
    // without a slash.
    for (i = 0; i < FileStorageUtils.Prefixes_int.length; i++) {
      if (innerPath.equalsIgnoreCase("/" + FileStorageUtils.Prefixes_int[i])) { return 1000 + i; }
      if (innerPath.startsWith("/" + FileStorageUtils.Prefixes_int[i])) { return i; }
    }
    return -1;
  }

  public long getTotalSize() {
     return computeSize(this);
  }

  /**
   * computes file's size, in case it is a directory all files and subfolders are taken into account.
   *
   * @param file
   *            parent file that can be a folder or a single file
   * @return the total size of file or directory object passed to the method
   */
  public long computeSize(final java.io.File file) {
    // Recurses into each subdirectory. listFiles returns null for unreadable folders, which then
    // count as zero bytes.
    long size = 0;
    if (file.isFile()) {
      size = file.length();
    } else {
      final java.io.File[] files = file.listFiles();
      if (files != null) { // to avoid NPE
        for (final java.io.File filex : files) {
          if (filex.isFile()) {
            size += filex.length();
          } else {
            size += computeSize(filex);
          }
        }
      }
    }
    return size;
  }

  /**
   * Deletes this file and notifies the media store of this change.
   *
   * @param context
   *            context to delete contents regarding this file
   * @return true if deletion is successful and false otherwise
   */
  public boolean deleteAndNotify(final Context context) {
    final boolean del = super.delete();
    // update the Media Store
    if (del) {
      // The media store is updated only after a successful delete, so a failed delete leaves it
      // untouched.
      FileStorageUtils.updateMediaStore(context, this);
    }
    return del;
  }

  @Override
  public boolean delete() {
    // Still deletes, but skips the media store update that deleteAndNotify does.
    Log.error("Please don't use this method, use delete(context) instead.");
    return super.delete();
  }

  @Override
  public String getAbsolutePath() {
    String abs;
    if (absolutePath != null) {
      abs = absolutePath;
    } else if (type == -1) {
      absolutePath = abs = "";
    } else {
      // From the inner path, as Android's File does; the JVM's File would resolve getPath().
      abs = new File(super.getPath()).getAbsolutePath();
    }
    return abs;

  }

  @Override
  public String getCanonicalPath() throws IOException {
    String canon;
    if (canonicalPath != null) {
      canon = canonicalPath;
    } else if (type == -1) {
      canonicalPath = canon = "";
    } else {
      // Resolves the canonical form of the internal path first, then converts it to the external
      // form.
      canon = canonicalPath = FileStorageUtils.toExternalPath(super.getCanonicalPath());
    }
    return canon;
  }

  @Override
  public String getName() {
    String fname;
    if (name != null) {
      fname = name;
    } else {
      // Unlike the other getters, this always maps the name through the type, including type -1.
      fname = name = FileStorageUtils.mapPathPrefix(super.getName(), type);
    }
    return fname;

  }

  @Override
  public String getParent() {
    String parentPath;
    if (parent != null) {
      parentPath = parent;
    } else if (type == -1) {
      parent = parentPath = "";
    } else {
      final String innerParent = super.getParent();
      final int parentType = findPrefixIndex(innerParent);
      // A child of prefix 2 whose internal parent is outside that prefix reports "/" as its
      // parent, so moving up leads to the virtual root.
      if (type == 2 && parentType != type) {
        parent = parentPath = "/";
      } else {
        parentPath = FileStorageUtils.toExternalPath(innerParent);

        // With the media root enabled, "/media" itself is hidden and its children report "/"
        // instead.
        if (FeatureFlags.hasHPSDCardRoot && parentPath.equals("/media")) {
          parent = parentPath = "/";
        } else {
          parent = parentPath;
        }
      }
    }
    return parentPath;
  }

  @Override
  public String getPath() {
    String p;
    if (path != null) {
      p = path;
    } else if (type == -1) {
      path = p = "";
    } else {
      p = FileStorageUtils.toExternalPath(super.getPath());
      path = p;
    }
    return p;

  }

  @Override
  public boolean isDirectory() {
    // Prefix folders 0, 1 and 2 count as directories even if the disk does not say so.
    return type == 1001 || type == 1000 || type == 1002 || super.isDirectory();
  }

  @Override
  public File[] listFiles() {
    return listFiles((FilenameFilter) null);
  }

  @Override
  public File[] listFiles(final FileFilter filter) {
    // The virtual root lists its configured prefix folders and ignores the filter.
    if (type == -1) { return listRootFiles(); }
    if (!isDirectory()) {
      Log.error("Requested list of a file or directory not accessible!");
      return null;
    }
    final File[] files = super.listFiles(filter);
    if (files == null) {
      Log.error("Directory not accessible");
      return null;
    }
    final StorageFile[] files2 = new StorageFile[files.length];
    // Children are built from the internal path, so each constructor call works out its own type
    // again.
    final String parentPath = super.getPath() + "/";
    for (int i = 0; i < files.length; i++) {
      files2[i] = new StorageFile(parentPath + files[i].getName());
    }
    return files2;
  }

  @Override
  public File[] listFiles(final FilenameFilter filter) {
    if (type == -1) { return listRootFiles(); }
    if (!isDirectory()) {
      Log.error("Requested list of a file or directory not accessible!");
      return null;
    }

    final String[] files = super.list(filter);
    if (files == null) {
      Log.error("Directory not accessible");
      return null;
    }
    final StorageFile[] files2 = new StorageFile[files.length];
    final String parentPath = super.getPath() + "/";
    for (int i = 0; i < files.length; i++) {
      // These are plain names from list, unlike the File objects in the FileFilter version.
      files2[i] = new StorageFile(parentPath + files[i]);
    }
    return files2;
  }

  @Override
  public boolean renameTo(final File dest) {
    final boolean renamed = super.renameTo(dest);
    if (renamed) {
      // Every cached string is cleared after a successful rename, so they are rebuilt from the new
      // path. The final type field keeps its old value.
      extension = null;
      absolutePath = null;
      canonicalPath = null;
      name = null;
      path = null;
      parent = null;
    }
    return renamed;
  }

}
