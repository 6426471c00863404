package com.lormelio.mx;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.qo.android.base.ResourceHelper;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemFactory;
import com.lormelio.mx.engine.LocalFileSystem;
import com.lormelio.mx.engine.LocalFileSystems;
import com.lormelio.mx.engine.SearchResultFileSystem;
import com.lormelio.mx.engine.recentdocs.RecentDocumentsFileSystem;
import com.lormelio.mx.engine.remote.Account;
import com.lormelio.mx.engine.remote.MxFileSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the source list in a fixed order. That is one per account, then local storages, then
 * recent documents, then search results if any.
 */
class MxApplication$Sources implements FileSystemFactory {
  private MxApplication application;

  MxApplication$Sources(MxApplication application) {
    this.application = application;
  }

  @Override
  public FileSystem[] createSources(Context context) {
    Account[] accounts = application.getAccountManager().getAccountList();
    ArrayList list = new ArrayList();

    for (int i = 0; i < accounts.length; i++) {
      list.add(new MxFileSystem(context, accounts[i], MxApplication.getFileCache(application)));
    }

    // Uses the storage service when bound and it reports storages. Otherwise it falls back to the
    // mounted local file systems.
    if (application.storageConnection != null
        && application.storageConnection.getStorages() != null) {
      List storages = application.storageConnection.getStorages();
      for (int i = 0; i < storages.size(); i++) {
        String path = (String)storages.get(i);
        String state;
        // Null paths are skipped.
        if (path != null) {
          state = application.storageConnection.getStorageState(path);
          // Both writable and read-only mounts are listed. Other states are left out.
          if (state.equals(Environment.MEDIA_MOUNTED)
              || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            boolean isRemovable = application.storageConnection.isStorageRemovable(path);
            Uri fileUri = Uri.fromFile(new File(path));
            // Removable storage gets the SD-card label and icon, anything else the
            // internal-storage ones.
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

    list.add(new RecentDocumentsFileSystem(context, application.getRecentFiles()));
    // The search-results source appears only after setHasSearchResults(true).
    if (application.hasResults) {
      list.add(new SearchResultFileSystem(context));
    }

    return (FileSystem[])list.toArray(new FileSystem[0]);
  }
}
