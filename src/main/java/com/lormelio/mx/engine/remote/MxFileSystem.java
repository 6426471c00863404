/*
 * Implements the FileSystem interface on top of a remote account. Each operation first asks the
 * account's Service whether the needed action is supported. It then builds a request object (list,
 * upload, delete, rename, copy, search and so on), calls it, and maps selected server error codes
 * to the engine's typed exceptions. Directory listings and parent lookups are kept in a
 * per-instance FolderCache. Operations that change the server drop the affected listing or entry
 * afterwards, so the next requestChildren call goes back to the server. Some operations reject
 * URIs outside the account root through handlesUri.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.ApplicationUtils;
import com.lormelio.mx.FolderCache;
import com.lormelio.mx.MxContentProvider;
import com.lormelio.mx.engine.FileCache;
import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.Meeting;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.OpenFileResult;
import com.lormelio.mx.engine.ProgressListener;
import com.lormelio.mx.engine.SearchListener;
import com.lormelio.mx.engine.UriComparator;
import com.lormelio.mx.exceptions.DeleteException;
import com.lormelio.mx.exceptions.DirectoryNotWritableException;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxException;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;
import com.lormelio.mx.exceptions.RenameException;
import com.lormelio.mx.exceptions.UnsupportedActionException;
import com.lormelio.mx.exceptions.UnsupportedTypeException;

import java.io.InputStream;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

public class MxFileSystem implements FileSystem {

  private static final String TAG = MxFileSystem.class.getSimpleName();

  /**
   * Supplies the Service used for every capability check, the root URI and the display name; it is
   * also passed to most requests.
   */
  private final Account account;
  private final Context context;
  /**
   * Owned by this instance; copyTo also reaches into another MxFileSystem's cache to invalidate
   * the destination listing.
   */
  private final FolderCache folderCache;
  /**
   * Only used by openFile, which hands it to FileOpenRequest.
   */
  private final FileCache fileCache;

  /**
   * Each instance starts with an empty FolderCache, so cached listings are not shared between
   * instances for the same account.
   */
  public MxFileSystem(Context context, Account account, FileCache fileCache) {
    this.context = context;
    this.account = account;
    this.folderCache = new FolderCache();
    this.fileCache = fileCache;
  }

  /**
   * Returns the index of the first '/' or '\' in name, or -1 if there is none; e.g. "a/b\c" gives
   * 1. Only these two characters are looked for, and a null name would fail on length().
   */
  private static int indexOfSeparator(String name) {
    // See if the name contains any invalid characters like / or \.
    for (int i = 0; i < name.length(); i++) {
      if ("/\\".indexOf(name.charAt(i)) >= 0) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Throws an unchecked IllegalArgumentException, not one of the declared MxExceptions, so the
   * caller gets no typed error for a foreign URI.
   */
  private void ensureHandlesUri(Uri uri) {
    if (!handlesUri(uri)) {
      throw new IllegalArgumentException("MxFileSystem instance cannot handle uri=" + uri);
    }
  }

  /**
   * Wraps one action in an array so that single-action checks and capability checks share
   * areActionsSupported.
   */
  private boolean isActionSupported(Service.Action action) {
    return areActionsSupported(new Service.Action[] {action});
  }

  /**
   * Returns true only if the service supports every action for this account, stopping at the first
   * unsupported one; an empty array yields true.
   */
  private boolean areActionsSupported(Service.Action[] actions) {
    for (Service.Action a : actions) {
      Service svc = account.getService();
      if (!svc.supportsAction(a, account)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Maps each Capability to the service actions it needs; getCapabilities reports a capability
   * only when all of its listed actions are supported, and capabilities without an entry are never
   * reported.
   */
  private static final HashMap<Capability, Service.Action[]> s_capabilityActions;

  static {
    s_capabilityActions = new HashMap<Capability, Service.Action[]>();

    s_capabilityActions.put(Capability.CREATE_FILE, new Service.Action[] {
        Service.Action.explore_add, Service.Action.explore_add
    });
    s_capabilityActions.put(Capability.CREATE_FOLDER, new Service.Action[] {
      Service.Action.explore_addFolder
    });
    s_capabilityActions.put(Capability.DELETE, new Service.Action[] {
      Service.Action.explore_delete
    });
    s_capabilityActions.put(Capability.GET_FILE, new Service.Action[] {
      Service.Action.explore_download
    });
    s_capabilityActions.put(Capability.RENAME, new Service.Action[] {
      Service.Action.explore_rename
    });
    s_capabilityActions.put(Capability.SEARCH, new Service.Action[] {
      Service.Action.explore_searchFilename
    });
  }

  @Override
  public boolean canRequestChildren(MxFile file) {
    return file.isDirectory();
  }

  @Override
  public void clearListingCache(Uri path) {
    // Affects only this instance's cache; the next requestChildren(path) refetches from the
    // server.
    folderCache.removeListing(path);
  }

  @Override
  public void copyTo(MxFile file, Uri dstFolder, FileSystem dstFileSystem, boolean move,
      boolean removeDuplicateMd5, ProgressListener progressListener) throws DeleteException,
      DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException,
      FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException,
      MxCommException, MxServerException, NoDiskSpaceException, RenameException,
      UnsupportedActionException, UnsupportedTypeException {
    // Copies or moves one file. If the destination is also an MxFileSystem, RemoteCopyMoveRequest
    // copies between the two accounts. Otherwise FileCopyRequest writes the file into the other
    // file system, and a move is finished here by deleting the source.
    try {
      // Only the source URI is checked; the destination belongs to dstFileSystem.
      ensureHandlesUri(file.getUri());

      if (!isActionSupported(Service.Action.explore_download)) {
        throw new UnsupportedActionException(Service.Action.explore_download, getName());
      }

      // Directories are rejected with an unchecked exception, after the download capability check.
      if (file.isDirectory()) {
        throw new IllegalArgumentException("copyTo can only copy files");
      }

      if (dstFileSystem instanceof MxFileSystem) {

        // The listener gets init(-1) and one update of 0 for the file name; it is not passed to
        // the request, so this method sends it nothing more.
        if (progressListener != null) {
          progressListener.init(-1);
          progressListener.update(file.getName(), 0);
        }

        try {
          RemoteCopyMoveRequest request = new RemoteCopyMoveRequest(
              context, account, file.getUri(), dstFileSystem.getAccount(), dstFolder, move);
          request.call();
        } catch (MxServerException e) {
          // 1007: file not found on the server
          if (e.getCode() == 1007) {
            throw new FileNotFoundException(file.getName());
          } else {
            throw e;
          }
        }
        // For a move, only the source entry is dropped from this cache; the destination listing is
        // cleared in the finally block.
        if (move) {
          folderCache.removeFile(file.getUri());
        }
      } else {
        try {
          FileCopyRequest request = new FileCopyRequest(context, account, file, dstFolder,
              dstFileSystem, removeDuplicateMd5, progressListener);
          request.call();

          // delete(file) runs only after the copy call returned without exception, so a failed
          // copy never removes the source. It makes its own explore_delete check, and its server
          // errors go through the same catch below.
          if (move) {
            delete(file);
          }
        } catch (MxServerException e) {
          // 1075: unsupported type, 1007: file not found
          if (e.getCode() == 1075) {
            String source = getName();
            throw new UnsupportedTypeException(file.getMimeType(), file.getName(), source);
          } else if (e.getCode() == 1007) {
            throw new FileNotFoundException(file.getName());
          } else {
            throw e;
          }
        }
      }
    } finally {
      // Runs on success and on failure, so a partly finished copy does not leave a stale
      // destination listing; a destination of another FileSystem type is not touched.
      if (dstFileSystem instanceof MxFileSystem) {
        // We've changed the listing for this file system.
        ((MxFileSystem) dstFileSystem).folderCache.removeListing(dstFolder);
      }
    }
  }

  @Override
  public void createArchive(MxFile[] files, Uri currentFolder, String archiveName,
      ProgressListener progressListener) {
    throw new UnsupportedOperationException("MxFileSystem does not support creating archive");
  }

  @Override
  public Uri createFile(Uri currentFolder, FileInfo newFile, InputStream inputStream,
      boolean removeDuplicateMd5, ProgressListener progressListener, boolean ensureValidFilename)
      throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException,
      FileCreationException, FileNotFoundException, InvalidFileNameCharacterException,
      InvalidNameException, MxCommException, MxServerException, NoDiskSpaceException,
      RenameException, UnsupportedActionException {
    // Uploads a new file into currentFolder. The folder is listed first, possibly from cache, to
    // find a file with the same name. With removeDuplicateMd5 the first match is deleted before
    // the upload. Otherwise the method throws FileAlreadyExistsException and nothing is uploaded.
    ensureHandlesUri(currentFolder);

    // Both fields must be non-null, and a missing one gives an IllegalArgumentException instead of
    // a declared exception; m_size also seeds progressListener.init below.
    if (newFile.m_mimeType == null || newFile.m_size == null) {
      throw new IllegalArgumentException();
    }

    // The extension is stripped first, so the reserved-name rule is applied to the base name only.
    if (ensureValidFilename) {
      String name = ApplicationUtils.getFilenameWithoutExtension(newFile.m_name);
      if (ApplicationUtils.isForbiddenWindowsName(name)) {
        throw new InvalidNameException(newFile.m_name);
      }
    }

    if (removeDuplicateMd5) {
      if (!isActionSupported(Service.Action.explore_add)) {
        throw new UnsupportedActionException(Service.Action.explore_add, getName());
      }
    } else {
      if (!isActionSupported(Service.Action.explore_add)) {
        throw new UnsupportedActionException(Service.Action.explore_add, getName());
      }
    }

    // The listener is initialised before the listing and any delete, so it is set up even if the
    // method then throws.
    if (progressListener != null) {
      progressListener.init(newFile.m_size);
    }

    // Delete an existing file with the same name first, if allowed.
    MxFile[] fileList = this.requestChildren(currentFolder);
    // The listing may come from folderCache, which holds the last fetched array until it is
    // invalidated. The comparison ignores case, so "Report.docx" matches "report.DOCX".
    for (MxFile file : fileList) {
      if (file.getName().equalsIgnoreCase(newFile.m_name)) {
        if (removeDuplicateMd5) {
          delete(file);
          // break stops after the first match, so at most one existing file is deleted.
          break;
        } else {
          throw new FileAlreadyExistsException(newFile.m_name);
        }
      }
    }
    try {
      FilesUploadRequest request = new FilesUploadRequest(context, account, currentFolder, newFile,
          inputStream, progressListener);
      // The request result is cast to Uri and returned as the new file's URI.
      return (Uri) request.call();
    } finally {
      // Cleared in finally so the folder is refetched even if the upload fails partway, since an
      // earlier delete may already have changed it.
      folderCache.removeListing(currentFolder);
    }
  }

  @Override
  public Uri createFolder(Uri currentFolder, String folderName, Date dateTime,
      boolean ensureValidFilename) throws DeleteException, DirectoryNotWritableException,
      FileAlreadyExistsException, FileCreationException, FileNotFoundException,
      InvalidFileNameCharacterException, InvalidNameException, MxCommException, MxServerException,
      NoDiskSpaceException, RenameException, UnsupportedActionException {
    // Checks run in order: capability, reserved Windows name, then path separators. The first
    // failure is thrown and no request is sent.
    if (!isActionSupported(Service.Action.explore_addFolder)) {
      throw new UnsupportedActionException(Service.Action.explore_addFolder, getName());
    }

    if (ensureValidFilename) {
      String name = ApplicationUtils.getFilenameWithoutExtension(folderName);
      if (ApplicationUtils.isForbiddenWindowsName(name)) {
        throw new InvalidNameException(folderName);
      }
    }

    // E.g. "a\b" gives index 1, and the exception carries "\".
    int invalid = indexOfSeparator(folderName);
    if (invalid != -1) {
      Character invalidChar = folderName.charAt(invalid);
      throw new InvalidFileNameCharacterException(invalidChar.toString());
    }

    CreateFolderRequest request = new CreateFolderRequest(context, account, currentFolder,
        folderName);
    Uri uri;
    try {
      uri = (Uri) request.call();
    } catch (MxServerException e) {
      // 1077: folder already exists
      if (e.getCode() == 1077) {
        throw new FileAlreadyExistsException(folderName);
      }
      throw e;
    }
    // Cleared only on success; if the call throws, the cache is left unchanged.
    folderCache.removeListing(currentFolder);
    return uri;
  }

  @Override
  public void delete(Uri currentFolder, String fileName) throws DeleteException,
      DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException,
      FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException,
      MxCommException, MxServerException, NoDiskSpaceException, RenameException,
      UnsupportedActionException {
    // Lists currentFolder, cached if available, and deletes every child whose name matches exactly
    // and case-sensitively, unlike createFile's case-insensitive check. If nothing matches,
    // nothing happens and no exception is raised.
    MxFile[] files = requestChildren(currentFolder);
    for (MxFile file : files) {
      if (file.getName().equals(fileName)) {
        delete(file);
      }
    }
  }

  @Override
  public void delete(MxFile file) throws DeleteException, DirectoryNotWritableException,
      FileAlreadyExistsException, FileCreationException, FileNotFoundException,
      InvalidFileNameCharacterException, InvalidNameException, MxCommException, MxServerException,
      NoDiskSpaceException, RenameException, UnsupportedActionException {
    if (!isActionSupported(Service.Action.explore_delete)) {
      throw new UnsupportedActionException(Service.Action.explore_delete, getName());
    }

    try {
      FileDeleteRequest request = new FileDeleteRequest(context, account, file.getUri());
      request.call();
    } catch (MxServerException e) {
      // 1007: file already gone, nothing to delete
      if (e.getCode() != 1007) {
        throw e;
      }
    }
    // Reached both on success and when the server reports code 1007, so the cache entry is dropped
    // in either case.
    folderCache.removeFile(file.getUri());
  }

  @Override
  public void doSearch(Uri root, String query, SearchListener searchListener)
      throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException,
      FileCreationException, FileNotFoundException, InvalidFileNameCharacterException,
      InvalidNameException, MxCommException, MxServerException, NoDiskSpaceException,
      RenameException, UnsupportedActionException {
    if (!isActionSupported(Service.Action.explore_searchFilename)) {
      Service svc = account.getService();
      throw new UnsupportedActionException(Service.Action.explore_searchFilename, svc.getName());
    }
    // The first request has no cursor. Each call returns the next cursor, or null when there are
    // no more pages, and searchListener is passed to every page's request; e.g. three pages mean
    // three calls, the last returning null.
    SearchRequest request = new SearchRequest(context, account, root, query, searchListener);
    String cursor = (String) request.call();
    while (cursor != null) {
      request = new SearchRequest(context, account, root, query, cursor, searchListener);
      cursor = (String) request.call();
    }
  }

  @Override
  public boolean fileExists(Uri path) throws DeleteException, DirectoryNotWritableException,
      FileAlreadyExistsException, FileCreationException, FileNotFoundException,
      InvalidFileNameCharacterException, InvalidNameException, MxCommException, MxServerException,
      NoDiskSpaceException, RenameException, UnsupportedActionException {
    if (!isActionSupported(Service.Action.explore_list)) {
      throw new UnsupportedActionException(Service.Action.explore_list, getName());
    }

    boolean retVal;
    try {
      // A null result also counts as absent; only code 1007 becomes false, and other server errors
      // propagate.
      GetFileInfoRequest request = new GetFileInfoRequest(context, account, path);
      Object result = request.call();
      retVal = result != null;
    } catch (MxServerException e) {
      // 1007: file not found
      if (e.getCode() == 1007) {
        Log.i(TAG, "doesFileExist ", e);
        retVal = false;
      } else {
        throw e;
      }
    }

    return retVal;
  }

  @Override
  public Account getAccount() {
    return account;
  }

  @Override
  public EnumSet getCapabilities(Uri path) {
    // path is ignored: the set depends only on the account's service. E.g. DELETE is reported
    // exactly when explore_delete is supported.
    EnumSet<Capability> retVal = EnumSet.noneOf(Capability.class);
    for (Capability cap : Capability.values()) {
      Service.Action[] actions = s_capabilityActions.get(cap);
      if ((actions != null) && (areActionsSupported(actions))) {
        retVal.add(cap);
      }
    }
    return retVal;
  }

  @Override
  public EnumSet getContainerCapabilities(Uri path) {
    // Same set as getCapabilities, since path plays no role there.
    return getCapabilities(path);
  }

  @Override
  public int getIconResourceId() {
    // Returns -1 rather than a resource id; requestIcon supplies this file system's icon as a
    // Bitmap.
    return -1;
  }

  @Override
  public FileSystemInfo getInfo() {
    return new FileSystemInfo(getName(), getRoot(), getAccount());
  }

  @Override
  public String getName() {
    Service svc = account.getService();
    return svc.getName();
  }

  @Override
  public Uri getParent(Uri path) throws DeleteException, DirectoryNotWritableException,
      FileAlreadyExistsException, FileCreationException, FileNotFoundException,
      InvalidFileNameCharacterException, InvalidNameException, MxCommException, MxServerException,
      NoDiskSpaceException, RenameException, UnsupportedActionException {
    Uri retVal;
    // Returns null for the root. Otherwise folderCache is consulted first and the server only on a
    // miss; a parent fetched from the server is not stored back in the cache here.
    if (UriComparator.equals(path, getRoot())) {
      retVal = null;
    } else {
      retVal = folderCache.getParent(path);
      if (retVal == null) {
        if (!isActionSupported(Service.Action.explore_list)) {
          throw new UnsupportedActionException(Service.Action.explore_list, getName());
        }

        try {
          GetFileInfoRequest request = new GetFileInfoRequest(context, account, path);
          GetFileInfoRequest.GetFileInfoResult result =
              (GetFileInfoRequest.GetFileInfoResult) request.call();
          // Both a null result and code 1007 become FileNotFoundException carrying the generic
          // document name string instead of the path.
          if (result == null) {
            throw new FileNotFoundException(
                context.getString(R.string.error_generic_document_name));
          }
          retVal = result.getParent();
        } catch (MxServerException e) {
          // 1007: file not found
          if (e.getCode() == 1007) {
            String message = context.getString(R.string.error_generic_document_name);
            throw new FileNotFoundException(message);
          } else {
            throw e;
          }
        }
      }
    }

    return retVal;
  }

  @Override
  public Uri getRoot() {
    return account.getRoot();
  }

  @Override
  public Bitmap getThumbnail(MxFile file, int width, int height) {
    // Returns null when previews are unsupported, for directories, or when the request fails;
    // failures are logged, not thrown.
    Bitmap resp = null;
    if (isActionSupported(Service.Action.explore_preview)) {
      if (file.isDirectory()) {
        resp = null;
      } else {
        CoverRequest request = new CoverRequest(context, file, width, height);
        try {
          resp = (Bitmap) request.call();
        } catch (MxException e) {
          Log.e(TAG, "Could not retrieve thumbnail.", e);
        }
      }
    }
    return resp;
  }

  /**
   * @return True if <code>path</code> refers to a file managed by this file system instance, false
   *         otherwise.
   */
  @Override
  public boolean handlesUri(Uri path) {
    boolean handlesUri = false;

    String uriString = path.toString();
    String rootString = getRoot().toString();
    // The string prefix test is a quick filter, and the segment comparison then rejects
    // partial-segment matches. E.g. with root /files/a, the path /files/ab/x passes startsWith but
    // fails on segment "ab" versus "a". The root itself matches because equal segment counts are
    // allowed.
    if (uriString.startsWith(rootString)) {
      List<String> rootElements = getRoot().getPathSegments();
      List<String> fileElements = path.getPathSegments();
      if ((fileElements.size() >= rootElements.size())) {
        boolean match = true;
        for (int i = 0; i < rootElements.size(); i++) {
          if (!fileElements.get(i).equals(rootElements.get(i))) {
            match = false;
            break;
          }
        }

        if (match) {
          handlesUri = true;
        }
      }
    }

    return handlesUri;
  }

  @Override
  public OpenFileResult openFile(MxFile file, ProgressListener progressListener)
      throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException,
      FileCreationException, FileNotFoundException, InvalidFileNameCharacterException,
      InvalidNameException, MxCommException, MxServerException, NoDiskSpaceException,
      RenameException, UnsupportedActionException, UnsupportedTypeException {
    if (!isActionSupported(Service.Action.explore_download)) {
      throw new UnsupportedActionException(Service.Action.explore_download, getName());
    }

    OpenFileResult result = null;
    // FileOpenRequest downloads through fileCache and returns an MxFile. That file is rebuilt with
    // the content URI MxContentProvider derives for it, and OpenFileResult carries the original
    // file, the rebuilt file and that URI.
    FileOpenRequest request = new FileOpenRequest(context, account, fileCache, file,
        progressListener);
    try {
      MxFile tmpMxFile = (MxFile) request.call();
      Uri contentUri = MxContentProvider.getContentUriFromMxUri(tmpMxFile);
      MxFile newFile = new MxFile.Builder(tmpMxFile).setUri(contentUri).build();

      result = new OpenFileResult(file, newFile, newFile.getUri(), null);
    } catch (MxServerException e) {
      // 1075: unsupported type, 1007: file not found
      if (e.getCode() == 1075) {
        String source = getName();
        throw new UnsupportedTypeException(file.getMimeType(), file.getName(), source);
      } else if (e.getCode() == 1007) {
        throw new FileNotFoundException(file.getName());
      } else {
        throw e;
      }
    }
    return result;
  }

  @Override
  public MxEngine.RenameResult rename(Uri uri, String newName, boolean ensureValidFilename)
      throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException,
      FileCreationException, FileNotFoundException, InvalidFileNameCharacterException,
      InvalidNameException, MxCommException, MxServerException, NoDiskSpaceException,
      RenameException, UnsupportedActionException {
    // Checks run in the same order as in createFolder: capability, reserved name, separators.
    if (!isActionSupported(Service.Action.explore_rename)) {
      throw new UnsupportedActionException(Service.Action.explore_rename, getName());
    }

    if (ensureValidFilename) {
      String name = ApplicationUtils.getFilenameWithoutExtension(newName);
      if (ApplicationUtils.isForbiddenWindowsName(name)) {
        throw new InvalidNameException(newName);
      }
    }

    int invalidIndex = indexOfSeparator(newName);
    if (invalidIndex != -1) {
      Character invalidChar = newName.charAt(invalidIndex);
      throw new InvalidFileNameCharacterException(invalidChar.toString());
    }

    RenameRequest request = new RenameRequest(context, account, uri, newName);
    MxEngine.RenameResult result;
    try {
      result = (MxEngine.RenameResult) request.call();
    } catch (MxServerException e) {
      // 1076 / 1077: an item with this name already exists
      if ((e.getCode() == 1076)
          || (e.getCode() == 1077)) {
        throw new FileAlreadyExistsException(newName);
      } else {
        throw e;
      }
    }

    // The cached listing of the parent, when known, and the cached parent of uri are dropped.
    Uri parent = folderCache.getParent(uri);
    if (parent != null) {
      folderCache.removeListing(parent);
    }
    folderCache.removeParent(uri);

    return result;
  }

  @Override
  public Uri replaceFile(Uri currentFolder, FileInfo newFile, InputStream inputStream,
      ProgressListener progressListener) {
    // replaceFile declares no checked exceptions, so the whole body is wrapped and any Throwable
    // is rethrown unchanged through sneakyThrow. Callers can still receive the MxException
    // subclasses.
    try {
      ensureHandlesUri(currentFolder);

      if (!isActionSupported(Service.Action.explore_add)) {
        throw new UnsupportedActionException(Service.Action.explore_add, getName());
      }

      if (progressListener != null) {
        progressListener.init(newFile.m_size);
      }

      Uri newFileUri = null;
      FileReplaceRequest request = new FileReplaceRequest(context, account, currentFolder,
          inputStream, newFile, progressListener);
      try {
        newFileUri = (Uri) request.call();
      } finally {
        // The listing to drop is found from the returned URI, not from currentFolder, and only
        // when the call produced one. getParent may itself query the server on a cache miss.
        if (newFileUri != null) {
          folderCache.removeListing(getParent(newFileUri));
        }
      }
      return newFileUri;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public MxFile[] requestChildren(Uri localFilePath) throws DeleteException,
      DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException,
      FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException,
      MxCommException, MxServerException, NoDiskSpaceException, RenameException,
      UnsupportedActionException {
    // Whatever the cache holds is returned without any capability check. On a miss, explore_list
    // must be supported, and the fetched array is stored under the same URI for later calls.
    MxFile[] retVal = folderCache.get(localFilePath);
    if (retVal == null) {
      if (!isActionSupported(Service.Action.explore_list)) {
        throw new UnsupportedActionException(Service.Action.explore_list, getName());
      }

      FileListRequest request = new FileListRequest(context, account, localFilePath);
      retVal = (MxFile[]) request.call();
      folderCache.put(localFilePath, retVal);
    }
    return retVal;
  }

  @Override
  public Bitmap requestIcon() {
    Service svc = account.getService();
    return svc.getIcon(context);
  }

  @Override
  public void share(Context context, Uri currentFolder, String emailAddressContent,
      String messageContent, String subjectContent, Meeting meeting, String currentUserId,
      MxFile[] files) throws DeleteException, DirectoryNotWritableException,
      FileAlreadyExistsException, FileCreationException, FileNotFoundException,
      InvalidFileNameCharacterException, InvalidNameException, MxCommException, MxServerException,
      NoDiskSpaceException, RenameException, UnsupportedActionException {
    // No capability check is made, and the context parameter, not the field, is passed to the
    // request.
    ShareRequest request = new ShareRequest(context, account, currentFolder, emailAddressContent,
        messageContent, subjectContent, meeting, currentUserId, files);
    request.call();
  }

  // Rethrows checked exceptions from a method that does not declare them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to type variable T is erased and does not fail at run time, so the original
    // throwable is thrown. The RuntimeException return type only lets callers write "throw
    // sneakyThrow(t)".
    throw (T) thrown;
  }
}
