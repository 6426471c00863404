/*
 * Routes file operations to the file system source that handles a URI and runs each operation as a
 * background request. Public methods resolve the source with sourceFromUri, wrap the work in a
 * callable and start it through startRequest, returning the task as a cancellable Request whose
 * result or error reaches the response listener. The sources array is rebuilt when a local file
 * system mounts or unmounts, and reads and swaps of it are guarded by the engine's lock. copyFiles
 * does the recursive copy used by the copy callable, and askRecoveryAction holds a worker thread
 * until the user answers an error prompt.
 */
package com.lormelio.mx.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;

import com.lormelio.mx.engine.remote.RootRequest;
import com.lormelio.mx.engine.remote.ServerData;
import com.lormelio.mx.engine.remote.Service;
import com.lormelio.mx.engine.remote.ServiceListRequest;
import com.lormelio.mx.engine.remote.ServiceLoginRequest;
import com.lormelio.mx.exceptions.CopyIntoSelfException;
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

import java.io.Closeable;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

import unnamed.FeatureFlags;
import unnamed.MimeTypes;

public class MxEngine implements Closeable {
  public static interface Request {
    public void cancel();
    public void waitForResult() throws InterruptedException;
    public boolean cancelled();
  }

  /**
   * What a background request produced: its result, or the exception it ended with.
   */
  static class AsyncResult {
    /**
     * Set when the callable returned normally; null for callables that return nothing.
     */
    Object result;
    /**
     * Set instead of result when the callable threw; the listener then gets handleError.
     */
    Exception exception;
  }

  /**
   * Answer of a login or an account creation: the session token and the server's message, with
   * the credentials that got them.
   */
  public static class LoginResult {
    public final String token;
    public final String message;
    public final String user;
    public final String pass;

    public LoginResult(String token, String message, String user, String pass) {
      this.token = token;
      this.message = message;
      this.user = user;
      this.pass = pass;
    }
  }

  /**
   * The renamed item's new URI and name.
   */
  public static class RenameResult {
    public final Uri uri;
    public final String name;

    public RenameResult(Uri uri, String name) {
      this.uri = uri;
      this.name = name;
    }
  }

  /**
   * Hands each search result on to the listener on the engine's handler thread.
   */
  static class SearchListenerProxy implements SearchListener {
    private final MxEngine engine;
    private final SearchListener listener;

    SearchListenerProxy(MxEngine engine, SearchListener listener) {
      this.engine = engine;
      this.listener = listener;
    }

    /**
     * Posting moves each result from the searching thread to the thread whose looper the handler
     * uses.
     */
    public void handleSearchResult(final MxFile file) {
      engine.handler.post(new Runnable() {
        public void run() {
          listener.handleSearchResult(file);
        }
      });
    }
  }

  /**
   * Current sources in lookup order; replaced as a whole by updateSources while holding the
   * engine's lock.
   */
  FileSystem[] sources;
  Context context;
  /**
   * Created with no looper argument, so it posts to the looper of the thread that built the
   * engine; the proxies use it to deliver callbacks there.
   */
  Handler handler;

  public MxEngine(Context context, FileSystemFactory sourceFactory) {
    this.context = context;
    this.sourceFactory = sourceFactory;
    // Any mount or unmount rebuilds the whole source list rather than adding or removing one
    // entry.
    sourceObserver = new FileSystemEventObserver() {
      public void fileSystemMounted(Uri fsRoot) {
        updateSources();
      }
      public void fileSystemUnmounted(Uri fsRoot) {
        updateSources();
      }};
    initSources();
    handler = new Handler();
  }

  private static Request startRequest(MxResponseListener responseListener, Callable callable) {
    // The task is both the runner and the Request handle returned to the caller, so cancel and
    // waitForResult act on it directly.
    MxEngineAsyncTask task = new MxEngineAsyncTask(responseListener, callable);
    task.execute();
    return task;
  }

  private void initSources() {
    sources = sourceFactory.createSources(context);
    // The observer is registered with the shared LocalFileSystems instance; close removes it.
    LocalFileSystems.getInstance(context).addObserver(sourceObserver);
  }

  /**
   * Copies files recursively into parent on destinationFileSystem, choosing each file's source by
   * its URI. Folders are created and then filled by a recursive call; files go through the
   * source's copyTo. Each caught failure goes to askRecoveryAction, and the answer decides whether
   * to retry, overwrite, skip or cancel. A file whose URI no source handles stops the whole copy
   * with FileNotFoundException before its retry loop starts.
   */
  void copyFiles(MxFile[] files, Uri parent, FileSystem destinationFileSystem,
      boolean overwrite, CopyBytesProgressListener progressListener)
  throws MxException {
    for (MxFile file : files) {
      FileSystem sourceFileSystem = sourceFromUri(file.getUri());

      if (sourceFileSystem == null) {
        throw new FileNotFoundException(file.getName());
      }

      boolean tryAgain = true;
      // Set once the user has chosen to overwrite an existing file.
      boolean replaceExisting = false;

      while (tryAgain) {
        try {
          if (Thread.currentThread().isInterrupted()) {
            throw new CancellationException();
          }

          // Copying a folder into itself or into any folder below it is refused: copying /a into
          // /a/b walks from /a/b up to /a, finds a match and throws.
          if (sourceFileSystem == destinationFileSystem
              && isDescendant(file.getUri(), parent, sourceFileSystem)) {
            throw new CopyIntoSelfException();
          }

          if (file.isDirectory()) {
            Uri destChildFolder;

            try {
              destChildFolder = destinationFileSystem.createFolder(parent, file.getName(),
                  file.getModified(), false);
            } catch (FileAlreadyExistsException e) {
              // Reached when the destination folder already exists. CANCEL or SKIP breaks out of
              // the retry loop and the copy moves to the next file; any other answer reuses the
              // existing folder, whose URI is built from parent plus the name, so the children
              // merge into it.
              RecoverableError.Action action = askRecoveryAction(e, progressListener);
              if (action == RecoverableError.Action.CANCEL
                  || action == RecoverableError.Action.SKIP) {
                break;
              }
              Uri.Builder uriBuilder = parent.buildUpon();
              uriBuilder.appendPath(file.getName());
              destChildFolder = uriBuilder.build();
            }

            MxFile[] children = sourceFileSystem.requestChildren(file.getUri());
            // Children land in the new or reused folder, with overwrite and the progress listener
            // passed down unchanged.
            copyFiles(children, destChildFolder, destinationFileSystem, overwrite, progressListener);

            // With overwrite set, a folder copied somewhere other than its own parent has its
            // source deleted once its children are done.
            if (overwrite && !UriComparator.equals(sourceFileSystem.getParent(file.getUri()), parent)) {
              sourceFileSystem.delete(file);
            }
          } else {
            // A file whose parent already is the destination is not copied.
            if (!UriComparator.equals(sourceFileSystem.getParent(file.getUri()), parent)) {
              sourceFileSystem.copyTo(file, parent, destinationFileSystem, overwrite,
                  replaceExisting, progressListener);
            }
          }

          tryAgain = false;
        } catch (MxCommException e) {
          assert tryAgain;
          // askRecoveryAction rethrows when progressListener is null, so in every case below the
          // listener exists. RETRY and OVERWRITE call undoLastFile before looping again; OVERWRITE
          // also sets replaceExisting, which copyTo receives on the next attempt.
          RecoverableError.Action action = askRecoveryAction(e, progressListener);
          switch (action) {
          case RETRY:
            progressListener.undoLastFile();
            break;
          case OVERWRITE:
            // Try again, this time overwriting the existing file.
            progressListener.undoLastFile();
            replaceExisting = true;
            break;
          case SKIP:
            // Not trying again since the user has indicated they wish to Skip the file.
            tryAgain = false;
            break;
          case CANCEL:
            throw new CancellationException();
          }
        } catch (FileAlreadyExistsException e) {
          assert tryAgain;
          // An existing target file gets the same choices and handling as a communication failure.
          RecoverableError.Action action = askRecoveryAction(e, progressListener);
          switch (action) {
          case RETRY:
            progressListener.undoLastFile();
            break;
          case OVERWRITE:
            // Try again, this time overwriting the existing file.
            progressListener.undoLastFile();
            replaceExisting = true;
            break;
          case SKIP:
            // Not trying again since the user has indicated they wish to Skip the file.
            tryAgain = false;
            break;
          case CANCEL:
            throw new CancellationException();
          }
        } catch (FileNotFoundException e) {
          assert tryAgain;
          // A missing source file can only be skipped or cancelled; the other two answers end the
          // copy with an IllegalStateException.
          RecoverableError.Action action = askRecoveryAction(e, progressListener);
          switch (action) {
          case RETRY:
            throw new IllegalStateException("Can not RETRY if file has not been found.");
          case OVERWRITE:
            throw new IllegalStateException("Can not OVERWRITE if file has not been found.");
          case SKIP:
            // Not trying again since the user has indicated they wish to ignore the file
            // that was not found.
            tryAgain = false;
            break;
          case CANCEL:
            throw new CancellationException();
          }
        }
      }
    }
  }

  // Walks up from descendant until ancestor is reached or there is no parent left.
  private static boolean isDescendant(Uri ancestor, Uri descendant, FileSystem fs)
  throws MxCommException, MxServerException, UnsupportedActionException, FileNotFoundException,
      FileAlreadyExistsException, RenameException, NoDiskSpaceException,
      DeleteException, InvalidFileNameCharacterException, InvalidNameException,
      DirectoryNotWritableException, FileCreationException {
    // Returns true as soon as the two URIs compare equal, and false once getParent yields null
    // above the top of the source.
    while (true) {
      if (UriComparator.equals(ancestor, descendant)) {
        return true;
      }
      descendant = fs.getParent(descendant);
      if (descendant == null) {
        return false;
      }
    }
  }

  static RecoverableError.Action askRecoveryAction(MxException e, ProgressListener progressListener)
  throws MxException {
    // Without a listener nobody can answer, so the original error ends the operation.
    if (progressListener == null) {
      throw e;
    }

    // The error carries the blocker; this thread waits in block() until the blocker is opened,
    // then reads the chosen action. A ProgressListenerProxy posts signalError to the engine's
    // handler, so calling this on that handler's own thread would wait forever.
    ConditionVariable blocker = new ConditionVariable();
    RecoverableError error = new RecoverableError(blocker, e);
    progressListener.signalError(error);

    blocker.block();
    return error.getAction();
  }

  public boolean canRequestChildren(MxFile file) {
    FileSystem fs = sourceFromUri(file.getUri());

    if (fs == null) {
      return false;
    } else {
      return fs.canRequestChildren(file);
    }
  }

  public void clearListingCache(Uri uri) {
    FileSystem fs = sourceFromUri(uri);

    if (fs != null) {
      fs.clearListingCache(uri);
    }
  }

  @Override
  public void close() {
    LocalFileSystems.getInstance(context).removeObserver(sourceObserver);
  }

  public Request copyTo(MxFile[] files, Uri destParent, boolean overwrite,
                        MxResponseListener responseListener,
                        ProgressListener progressListener) {
    FileSystem destinationFileSystem = sourceFromUri(destParent);
    return startRequest(responseListener, new CopyToCallable(this, progressListener, files,
        destParent, destinationFileSystem, overwrite));
  }

  public Request createAccount(String email, String password, MxResponseListener listener) {
    return startRequest(listener, new CreateAccountCallable(this, email, password));
  }

  public Request createArchive(MxFile[] files, Uri outputFolder, String archiveName,
                               MxResponseListener responseListener,
                               ProgressListener progressListener) {
    FileSystem fs = sourceFromUri(outputFolder);
    return startRequest(responseListener, new CreateArchiveCallable(this, progressListener, files,
        fs, outputFolder, archiveName));
  }

  public Request createFile(Uri parent, FileInfo fileInfo, InputStream data, boolean overwrite,
                            ProgressListener progressListener, MxResponseListener responseListener) {
    FileSystem fileSystem = sourceFromUri(parent);
    return startRequest(responseListener, new CreateFileCallable(this, progressListener, fileSystem,
        parent, fileInfo, data, overwrite));
  }

  public Request createFolder(Uri parent, String name, MxResponseListener listener) {
    FileSystem fs = sourceFromUri(parent);
    return startRequest(listener, new CreateFolderCallable(this, name, fs, parent));
  }

  public Request delete(MxFile[] files, MxResponseListener listener,
                        ProgressListener progressListener) {
    // files must be non-empty: files[0] picks the one file system used for every file in the
    // array, and an empty array throws here on the calling thread.
    FileSystem fs = sourceFromUri(files[0].getUri());
    ProgressListenerProxy progressProxy = (progressListener == null) ? null
        : new ProgressListenerProxy(this, progressListener);
    return startRequest(listener, new DeleteCallable(this, progressProxy, files, fs));
  }

  public String getAuthenticationToken() {
    return ServerData.getToken();
  }

  /**
   * An unhandled URI yields an empty set rather than null, so callers can test members without a
   * null check.
   */
  public EnumSet<FileSystem.Capability> getCapabilities(Uri uri) {
    FileSystem fs = sourceFromUri(uri);

    if (fs == null) {
      return EnumSet.noneOf(FileSystem.Capability.class);
    } else {
      return fs.getCapabilities(uri);
    }
  }

  public EnumSet<FileSystem.Capability> getContainerCapabilities(Uri uri) {
    FileSystem fs = sourceFromUri(uri);

    if (fs == null) {
      return EnumSet.noneOf(FileSystem.Capability.class);
    } else {
      return fs.getContainerCapabilities(uri);
    }
  }

  public FileSystemInfo getFileSystemForUri(Uri uri) {
    FileSystem fs = sourceFromUri(uri);

    if (fs == null) {
      return null;
    } else {
      return fs.getInfo();
    }
  }

  public FileSystemInfo[] getFileSystems(EnumSet<FileSystem.Capability> requiredCapabilities) {
    ArrayList<FileSystemInfo> capableFileSystems = new ArrayList<FileSystemInfo>();

    FileSystem[] current;
    // The array reference is read under the lock, so the null that updateSources briefly stores is
    // never seen; the loop then runs on that snapshot without holding the lock.
    synchronized (this) {
      current = sources;
    }
    for (FileSystem fs : current) {
      EnumSet<FileSystem.Capability> fsCaps =
          fs.getCapabilities(fs.getRoot());
      // An empty requiredCapabilities set matches every source.
      if (true == fsCaps.containsAll(requiredCapabilities)) {
        capableFileSystems.add(fs.getInfo());
      }
    }

    FileSystemInfo[] systems = capableFileSystems.toArray(new FileSystemInfo[capableFileSystems.size()]);

    return systems;
  }

  public Drawable getIcon(MxFile file) {
    Drawable icon;
    // The feature flag and the mount-folder check together pick a dedicated icon; every other file
    // gets the icon for its MIME type.
    if (FeatureFlags.hasSamsungExternalSdcard && MxFile.isSamsungExternalSdMountFolder(file)) {
      icon = MimeTypes.getSamsungSdIcon(context);
    } else {
      icon = MimeTypes.getIconForMime(file.getMimeType(), context);
    }
    return icon;
  }

  public Uri getMountPoint(Uri uri) {
    FileSystem fs = sourceFromUri(uri);

    if (fs == null) {
      return null;
    }

    return fs.getRoot();
  }

  public Request getParent(Uri uri, MxResponseListener listener) {
    FileSystem fs = sourceFromUri(uri);
    return startRequest(listener, new GetParentCallable(this, fs, uri));
  }

  public Request login(String username, String password, MxResponseListener listener) {
    return startRequest(listener, new LoginCallable(this, username, password));
  }

  public Request openFile(MxFile file, MxResponseListener responseListener,
                          ProgressListener progressListener) {
    FileSystem fs = sourceFromUri(file.getUri());
    return startRequest(responseListener, new OpenFileCallable(this, fs, file, progressListener));
  }

  public Request rename(Uri uri, String newName, MxResponseListener listener) {
    FileSystem fs = sourceFromUri(uri);
    return startRequest(listener, new RenameCallable(this, newName, fs, uri));
  }

  public Request replaceFile(Uri file, InputStream data, FileInfo fileInfo,
                             ProgressListener progressListener,
                             MxResponseListener responseListener) {
    FileSystem fileSystem = sourceFromUri(file);
    return startRequest(responseListener, new ReplaceFileCallable(this, progressListener,
        fileSystem, file, fileInfo, data));
  }

  public Request requestBanner(Service service, MxResponseListener responseListener) {
    return startRequest(responseListener, new RequestBannerCallable(this, service));
  }

  public Request requestChildren(Uri uri, MxResponseListener listener) {
    FileSystem fs = sourceFromUri(uri);
    return startRequest(listener, new RequestChildrenCallable(this, fs, uri));
  }

  public Request requestIcon(FileSystemInfo fileSystemInfo, MxResponseListener responseListener) {
    FileSystem fs = sourceFromUri(fileSystemInfo.m_rootUri);
    return startRequest(responseListener, new RequestIconCallable(this, fs));
  }

  public Request requestRoot(Uri rootUri, String[] credentials,
                             MxResponseListener listener) {
    return startRequest(listener, new RootRequest(context, rootUri, credentials));
  }

  public Request requestServiceList(MxResponseListener responseListener) {
    return startRequest(responseListener, new ServiceListRequest(context));
  }

  public Request requestThumbnail(MxFile file, int width, int height, long modified,
                                  MxResponseListener responseListener) {
    FileSystem fs = sourceFromUri(file.getUri());
    // fs is captured by the callable; if no source handles the file's URI it is null, and the call
    // fails inside the task and reaches the listener as an error.
    return startRequest(responseListener, new Callable<Bitmap>() {
        public Bitmap call() {

          return fs.getThumbnail(file, width, height);
        }
    });
  }

  public Request search(Uri root, String query, MxResponseListener responseListener,
                        SearchListener searchListener) {
    FileSystem fs = sourceFromUri(root);
    return startRequest(responseListener, new SearchCallable(this, searchListener, fs,
        root , query));
  }

  public Request search(String query, MxResponseListener responseListener,
                        SearchListener searchListener) {
    // The aggregator is itself the Request: execute starts one task per source that can search,
    // and cancelling it cancels all of them.
    Request req = new AggregatingSearchListener(this, responseListener, searchListener);
    ((AggregatingSearchListener) req).execute(query);
    return req;
  }

  public void setAuthenticationToken(String token) {
    ServerData.setToken(token);
  }

  public Request share(Context context, Uri uri, String fromEmail, String fromFullName,
                       String recipientList, Meeting meeting, String message,
                       MxFile[] fileUriList, MxResponseListener listener) {
    // As with delete, the first file picks the file system for all files, and the array must be
    // non-empty.
    FileSystem fs = sourceFromUri(fileUriList[0].getUri());
    return startRequest(listener, new ShareCallable(this, fs, context, uri, fromEmail, fromFullName, recipientList, meeting,
        message, fileUriList));
  }

  public FileSystem sourceFromUri(Uri uri) {
    synchronized (this) {
      // The first source whose handlesUri accepts wins, so the factory's order decides overlapping
      // URIs; null when none accepts.
      for (int i = 0; i < sources.length; i++) {
        if (sources[i].handlesUri(uri)) {
          return sources[i];
        }
      }

      return null;
    }
  }

  public void updateSources() {
    synchronized (this) {
      // Holding the lock across the swap makes sourceFromUri and getFileSystems wait for the new
      // array rather than see the null.
      sources = null;
      initSources();
    }
  }

  public Request validateCredentials(Uri rootUri, String[] credentials,
                                     MxResponseListener listener) {
    return startRequest(listener, new ServiceLoginRequest(context, rootUri, credentials));
  }

  private FileSystemFactory sourceFactory;
  private FileSystemEventObserver sourceObserver;
}
