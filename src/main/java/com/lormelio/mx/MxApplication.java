/*
 * Creates, at process start, the objects the rest of the app fetches through getters. These are an
 * account manager and a clipboard stored in the files directory, a recent-files list capped at
 * MAX_RECENT_FILES, and an MxEngine built with a Sources factory. Sources builds the file-system
 * list from this instance: remote systems per account, local storages, recent documents and
 * optional search results. onTerminate unbinds the storage service, drops these objects, closes
 * the engine and shuts down the shared HTTP client's connection manager.
 */
package com.lormelio.mx;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;
import com.lormelio.mx.engine.FileCache;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemFactory;
import com.lormelio.mx.engine.LocalFileSystem;
import com.lormelio.mx.engine.LocalFileSystems;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.SearchResultFileSystem;
import com.lormelio.mx.engine.recentdocs.RecentDocumentsFileSystem;
import com.lormelio.mx.engine.recentdocs.RecentFiles;
import com.lormelio.mx.engine.remote.Account;
import com.lormelio.mx.engine.remote.AccountManager;
import com.lormelio.mx.engine.remote.MxFileSystem;
import com.lormelio.mx.engine.remote.ServerData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclass of {@link android.app.Application} that performs one-time initialization of the
 * application.
 */
public class MxApplication extends Application {
  /**
   * Passed to RecentFiles as its capacity.
   */
  public static final int MAX_RECENT_FILES = 20;

  /**
   * Shared by the whole process; created on the first getFileCache call in the fileCache folder
   * under the app's cache directory.
   */
  private static FileCache fileCache;

  private Clipboard clipboard;
  private AccountManager accountManager;
  private RecentFiles recentFiles;
  private MxEngine engine;
  private ArrayList searchResults;
  private Intent launchIntent;
  /**
   * Sources reads this to decide whether to add the search-results source.
   */
  boolean hasResults;

  public static FileCache getFileCache(Context context) {
    if (fileCache == null) {
      File cacheDir = new File(context.getCacheDir(), "fileCache");
      fileCache = new FileCache(cacheDir);
    }

    return fileCache;
  }

  public void createEngine() {
    // The engine gets a Sources factory bound to this application, so the sources it builds
    // reflect this object's accounts, storages and search flag.
    engine = new MxEngine(this, new Sources(this));
  }

  public AccountManager getAccountManager() {
    return accountManager;
  }

  public Clipboard getClipboard() {
    return clipboard;
  }

  public MxEngine getEngine() {
    return engine;
  }

  public Intent getLaunchIntent() {
    return launchIntent;
  }

  public RecentFiles getRecentFiles() {
    return recentFiles;
  }

  public ArrayList getSearchResults() {
    return searchResults;
  }

  /**
   * Null when initStorageManagementService was never called or binding failed; Sources then falls
   * back to LocalFileSystems.
   */
  StorageManagementServiceConnection storageConnection;

  public boolean hasSearchResults() {
    return hasResults;
  }

  public void initStorageManagementService(
      StorageManagementServiceConnection.ConnectionListener connectionListener) {

    // When binding fails, the field is reset to null so Sources uses the fallback path and
    // onTerminate skips unbinding.
    Intent smsIntent = new Intent("com.android.storage.STORAGE_MANAGEMENT_SERVICE");
    storageConnection = new StorageManagementServiceConnection();
    if (!bindService(smsIntent, storageConnection, Context.BIND_AUTO_CREATE)) {
      Log.error("Error binding StorageManagementService");
      storageConnection = null;
    } else {
      // The listener is attached only after a successful bind.
      storageConnection.setConnectionListener(connectionListener);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // The account manager and recent files are set before createEngine, so they are ready when
    // Sources.createSources reads them.
    accountManager = new AccountManager(new File(getFilesDir(), "accounts.txt"));
    recentFiles = new RecentFiles(MAX_RECENT_FILES, this);
    createEngine();
    clipboard = Clipboard.create(new File(getFilesDir(), "clipboard.ser"));

  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();

    // Under memory pressure, only expired HTTP connections are closed; the client stays usable.
    ServerData.getHttpClient(this).getConnectionManager().closeExpiredConnections();
  }

  @Override
  public void onTerminate() {
    // Unbinds only when a bind succeeded earlier.
    if (storageConnection != null) {
      unbindService(storageConnection);
    }

    accountManager = null;
    recentFiles = null;
    clipboard = null;
    engine.close();
    engine = null;
    ServerData.getHttpClient(this).getConnectionManager().shutdown();

    super.onTerminate();
  }

  /**
   * Returns whether the flag changed: false to true returns true, and true to true returns false.
   */
  public boolean setHasSearchResults(boolean newHasResults) {
    final boolean isChanged = hasResults != newHasResults;
    hasResults = newHasResults;
    return isChanged;
  }

  public void setLaunchIntent(Intent newIntent) {
    launchIntent = newIntent;
  }

  public void setSearchResults(ArrayList newResults) {
    searchResults = newResults;
  }

  static class Sources implements FileSystemFactory {
    private MxApplication application;

    Sources(MxApplication application) {
      this.application = application;
    }

    @Override
    public FileSystem[] createSources(Context context) {
      // Each account becomes one remote file system, and all of them share the same file cache.
      Account[] accounts = application.getAccountManager().getAccountList();
      ArrayList list = new ArrayList();

      for (int i = 0; i < accounts.length; i++) {
        list.add(new MxFileSystem(context, accounts[i], MxApplication.getFileCache(application)));
      }

      // The storage service's list is used only when it is bound and reports storages; otherwise
      // the mounted systems from LocalFileSystems are listed instead.
      if (application.storageConnection != null
          && application.storageConnection.getStorages() != null) {
        List storages = application.storageConnection.getStorages();
        for (int i = 0; i < storages.size(); i++) {
          String path = (String)storages.get(i);
          String state;
          // Null paths are skipped, and only mounted or read-only-mounted storages are added.
          // Removable storages get the SD-card label and icon; the rest get the internal-storage
          // ones.
          if (path != null) {
            state = application.storageConnection.getStorageState(path);
            if (state.equals(Environment.MEDIA_MOUNTED)
                || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
              boolean isRemovable = application.storageConnection.isStorageRemovable(path);
              Uri fileUri = Uri.fromFile(new File(path));
              list.add(new LocalFileSystem(context, fileUri,
                  ResourceHelper.getStringId(isRemovable ? "text_sd_card"
                      : "text_internal_storage"),
                  ResourceHelper.getDrawableId(isRemovable ? "sd_card" : "internal_storage")));
            }
          }
        }
      } else {
        LocalFileSystem[] fileSystems = LocalFileSystems.getInstance(context).getMountedFileSystems();
        for (LocalFileSystem fs : fileSystems) {
          list.add(fs);
        }
      }

      // Recent documents always follow the storage sources; the search-results source is appended
      // last, only when hasResults is true.
      list.add(new RecentDocumentsFileSystem(context, application.getRecentFiles()));
      if (application.hasResults) {
        list.add(new SearchResultFileSystem(context));
      }

      return (FileSystem[])list.toArray(new FileSystem[0]);
    }
  }
}
