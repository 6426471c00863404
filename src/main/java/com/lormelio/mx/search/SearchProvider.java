/*
 * Answers the system search box with document suggestions gathered from every stored remote
 * account and the mounted local storages. On each suggestion query it rebuilds the account list
 * and the set of file systems. It then starts one thread per file system and blocks until every
 * thread has counted itself finished. Matches arrive through the search-listener callback from
 * those threads, are filtered by MIME type and appended to a shared cursor, which the query
 * returns. Suggestion queries run one at a time under a lock because the cursor, the file-system
 * array and the finish counter are instance fields reused by each run.
 */
package com.lormelio.mx.search;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;
import com.lormelio.mx.StorageManagementServiceConnection;
import com.lormelio.mx.engine.FileCache;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystem.Capability;
import com.lormelio.mx.engine.FileSystemFactory;
import com.lormelio.mx.engine.LocalFileSystem;
import com.lormelio.mx.engine.LocalFileSystems;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.SearchListener;
import com.lormelio.mx.engine.remote.Account;
import com.lormelio.mx.engine.remote.AccountManager;
import com.lormelio.mx.engine.remote.MxFileSystem;
import com.lormelio.mx.exceptions.MxException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.FeatureFlags;
import unnamed.MimeTypes;

public class SearchProvider extends ContentProvider implements SearchListener
{

   /**
    * The URI matcher is filled from this value once, in the static block, so reassigning the field
    * later does not change which URIs match.
    */
   public static String              AUTHORITY           = "com.lormelio.mx.search" + FeatureFlags.providersSuffix;
   public static final Uri           CONTENT_URI         = Uri.parse("content://" + AUTHORITY);
   public static final String        KEY_WORD            = SearchManager.SUGGEST_COLUMN_TEXT_1;                               //$NON-NLS-1$
   public static final String        KEY_DEFINITION      = SearchManager.SUGGEST_COLUMN_TEXT_2;                               //$NON-NLS-1$

   private static final int          SEARCH_SUGGEST      = 1;
   private static final int          SHORTCUT_REFRESH    = 2;

   /**
    * Maps the bare query and shortcut paths, and the forms with one extra trailing segment, to the
    * two codes used by getType and query; any other URI gets NO_MATCH and is rejected there.
    */
   private static final UriMatcher   sURIMatcher         = new UriMatcher(UriMatcher.NO_MATCH);
   private AccountManager            accountManager;
   private MimeTypeFilter            mimeTypeFilter;

   /**
    * Replaced by a fresh cursor at the start of each search and then written by several search
    * threads at once.
    */
   private MatrixCursor              resultCursor;

   // Serialises suggestion searches, which share the fields below while they run.
   private final Object              searchLock          = new Object();

   private static FileCache          s_fileCache;
   FileSystem[]                      fileSystems;

   StorageManagementServiceConnection storageConnection;
   /**
    * Counts the search threads of the current run that have finished; it is changed and compared
    * only while holding this provider's monitor, which is also the object the querying thread
    * waits on.
    */
   int                               finishedSourceCount;

   static
   {
      // to get definitions...
      sURIMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
      sURIMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST); //$NON-NLS-1$
      // to get shortcuts...
      sURIMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_SHORTCUT, SHORTCUT_REFRESH);
      sURIMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", SHORTCUT_REFRESH); //$NON-NLS-1$
   }

   /**
    * handleSearchResult adds six-value rows in exactly this column order, putting the result URI
    * string in _id.
    */
   private static MatrixCursor createResultCursor()
   {
      return new MatrixCursor(new String[] { "_id", //$NON-NLS-1$
         SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2,
         SearchManager.SUGGEST_COLUMN_SHORTCUT_ID, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
         SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA });
   }

   /**
    * Creates the cache on the first call, in a fileCache directory under the app cache dir, and
    * returns that same object on later calls whatever context they pass.
    */
   public static FileCache getFileCache(final Context context)
   {
      if (s_fileCache == null)
      {
         File file = new File(context.getCacheDir(), "fileCache");
         s_fileCache = new FileCache(file);
      }
      return s_fileCache;
   }

   @Override
   public int delete(final Uri uri, final String selection, final String[] selectionArgs)
   {
      // Implement this to handle requests to delete one or more rows.
      throw new UnsupportedOperationException();
   }

   public AccountManager getAccountManager()
   {
      return accountManager;
   }

   @Override
   public String getType(final Uri uri)
   {
      switch (sURIMatcher.match(uri))
      {
         case SEARCH_SUGGEST:
            return SearchManager.SUGGEST_MIME_TYPE;
         case SHORTCUT_REFRESH:
            return SearchManager.SHORTCUT_MIME_TYPE;
         default:
            throw new IllegalArgumentException("Unknown URL " + uri);
      }
   }

   /**
    * Runs on the search threads once per hit, and only MIME types accepted by the filter built in
    * onCreate produce a row. The subtitle is the name of the first file system whose root URI
    * string prefixes the hit's URI, and "Unknown" when none does.
    */
   @Override
   public void handleSearchResult(final MxFile result)
   {
      String mimeType = result.getMimeType();
      if (mimeTypeFilter.accept(mimeType))
      {
         String rootName = "Unknown";
         for (FileSystem source : fileSystems)
         {
            if (result.getUri().toString().startsWith(source.getRoot().toString()))
            {
               rootName = source.getName();
               break;
            }
         }
         // Extra data is the URL-encoded name and MIME type joined by File.separator. For example,
         // My Doc.txt with text/plain gives My+Doc.txt/text%2Fplain, so a slash inside either part
         // stays distinct from the joining one.
         StringBuilder legacyUri = new StringBuilder();
         try
         {
            legacyUri.append(URLEncoder.encode(result.getName(), "utf-8")).append(File.separator).append(URLEncoder.encode(result
               .getMimeType(), "utf-8"));
         }
         catch (UnsupportedEncodingException e)
         {
            //Should never happen since utf-8 should be supported...
         }
         // Rows are added under the cursor's own monitor so hits delivered by concurrent threads
         // do not interleave their writes.
         synchronized (resultCursor)
         {
            resultCursor
               .addRow(new String[] { result.getUri().toString(),
                  result.getName(),
                  rootName, result.getUri().toString(),
                  result.getUri().toString(),
                  legacyUri.toString() });
         }
      }

   }

   @Override
   public Uri insert(final Uri uri, final ContentValues values)
   {
      // TODO: Implement this to handle requests to insert a new row.
      throw new UnsupportedOperationException();
   }

   /**
    * Builds the MIME filter from the office and text extensions, adding the Word type explicitly,
    * then binds the storage management service. A failed bind only logs and clears the connection,
    * which makes Sources fall back to the locally known mounted storages; creation reports success
    * either way.
    */
   @Override
   public boolean onCreate()
   {
      ArrayList<String> extensions = MimeTypes.getOfficeAndTextExtensions();
      HashSet<String> mimeTypes = new HashSet<String>();
      for (String extension : extensions)
      {
         mimeTypes.add(MimeTypes.getMimeTypeForExtension(extension));
      }
      mimeTypes.add("application/vnd.ms-word"); //For .doc files.
      mimeTypeFilter = new MimeTypeFilter(mimeTypes.toArray(new String[mimeTypes.size()]));
      final Intent serviceIntent = new Intent("com.android.storage.STORAGE_MANAGEMENT_SERVICE"); //$NON-NLS-1$
      storageConnection = new StorageManagementServiceConnection();
      if (!getContext().bindService(serviceIntent, storageConnection, Context.BIND_AUTO_CREATE))
      {
         Log.error("Error binding StorageManagementService");
         storageConnection = null;
      }
      return true;
   }

   @Override
   public Cursor query(final Uri uri, final String[] projection, final String selection,
      final String[] selectionArgs, final String sortOrder)
   {
      Cursor result = null;
      switch (sURIMatcher.match(uri))
      {
         case SEARCH_SUGGEST:
            // The first selection argument carries the search text, so a missing array is rejected
            // before any work starts.
            if (selectionArgs == null)
            {
               throw new IllegalArgumentException("selectionArgs must be provided for the Uri: " + uri);
            }
            // Holding the lock across the rebuild and the blocking search keeps a second query
            // from replacing accountManager, fileSystems or resultCursor while the first run's
            // threads still use them.
            synchronized (searchLock)
            {
               // Re-read on every query so newly stored accounts are searched; Sources reads this
               // manager, so it must be assigned before createSources runs.
               accountManager = new AccountManager(new File(getContext().getFilesDir(), "accounts.txt"));
               fileSystems = new Sources(SearchProvider.this).createSources(getContext());
               result = searchFileSystems(selectionArgs[0]);
            }
            break;
         case SHORTCUT_REFRESH:
            result = createResultCursor();
            break;
         default:
            throw new IllegalArgumentException("Unknown Uri: " + uri);
      }
      return result;
   }

   @Override
   public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs)
   {
      // TODO: Implement this to handle requests to update one or more rows.
      throw new UnsupportedOperationException();
   }

   /**
    * Fans the query out to one thread per file system and waits until each has finished, whether
    * it searched, skipped a source without search capability, or logged an MxException. With no
    * file systems the wait condition already holds and an empty cursor returns at once. With three
    * sources the counter goes 1, 2, 3, and only the thread reaching 3 notifies.
    */
   private Cursor searchFileSystems(final String query)
   {
      resultCursor = createResultCursor();
      finishedSourceCount = 0;
      for (final FileSystem system : fileSystems)
      {
         new Thread(new Runnable() {
            @Override
            public void run()
            {
               if (system.getCapabilities(system.getRoot()).contains(Capability.SEARCH))
               {
                  try
                  {
                     system.doSearch(system.getRoot(), query, SearchProvider.this);
                  }
                  catch (MxException e)
                  {
                     Log.error("Error executing search for " + system.getName(), e);
                  }
               }
               // The count is changed and checked under the same monitor the caller waits on, so
               // the notify cannot slip in between the caller's check and its wait.
               synchronized (SearchProvider.this)
               {
                  finishedSourceCount++;
                  if (finishedSourceCount == fileSystems.length)
                  {
                     SearchProvider.this.notify();
                  }
               }
            }
         }).start();
      }
      //wait for search to be finished.
      synchronized (this)
      {
         try
         {
            // Waiting in a loop on the count guards against spurious wakeups; an interrupt ends
            // the wait and returns the rows gathered so far.
            while (finishedSourceCount < fileSystems.length)
            {
               wait();
            }
         }
         catch (InterruptedException e)
         {
            //not an expected exception
         }
      }
      return resultCursor;
   }

   /**
    * Builds the sources to search: one remote file system per stored account, followed by the
    * local storages. When the storage service is bound and returns a list, only non-null paths
    * whose state is mounted or mounted read-only are kept; otherwise the mounted file systems
    * known locally are used.
    */
   private class Sources implements FileSystemFactory
   {
      private SearchProvider provider;

      Sources(final SearchProvider provider)
      {
         this.provider = provider;
      }

      @Override
      public FileSystem[] createSources(final Context context)
      {
         Account[] accounts = provider.getAccountManager().getAccountList();
         ArrayList<FileSystem> result = new ArrayList<FileSystem>();
         for (int i = 0; i < accounts.length; i++)
         {
            result.add(new MxFileSystem(context, accounts[i], getFileCache(provider.getContext())));
         }
         // Add all local sources
         if ((provider.storageConnection == null) || (provider.storageConnection.getStorages() == null))
         {
            LocalFileSystem[] localSources = LocalFileSystems.getInstance(context).getMountedFileSystems();
            for (LocalFileSystem lfs : localSources)
            {
               result.add(lfs);
            }
         }
         else
         {
            List<String> storages = provider.storageConnection.getStorages();
            for (int i = 0; i < storages.size(); i++)
            {
               final String storage = storages.get(i);
               if (storage == null)
               {
                  continue;
               }
               final String volumeState = provider.storageConnection.getStorageState(storage);
               final boolean mounted = volumeState.equals(Environment.MEDIA_MOUNTED)
                  || volumeState.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
               if (!mounted)
               {
                  continue;
               }
               final boolean removableDevice = provider.storageConnection.isStorageRemovable(storage);
               final Uri uri = Uri.fromFile(new File(storage));
               // Removable volumes get the SD card label and icon, all others the internal storage
               // label and folder icon.
               result.add(new LocalFileSystem(context, uri, ResourceHelper.getStringId(removableDevice
                  ? "text_sd_card" : "text_internal_storage"), ResourceHelper.getDrawableId(removableDevice
                  ? "sd_card" : "folder")));
            }
         }
         return result.toArray(new FileSystem[0]);
      }

   }
}
