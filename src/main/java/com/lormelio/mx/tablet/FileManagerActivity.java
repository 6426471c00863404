/*
 * Runs a tablet file browser: a list of storage sources on one side and a row of folder panels for
 * the open path on the other. Choosing a source resets the shared fileListModel and asks the
 * engine for its children; the answer returns through handleResponse or handleError. On pause the
 * open path is written to a private file, and on resume it is read back and rebuilt through a
 * RestoreTask. A BrowseToTask rebuilds the path to a chosen file the same way, and both end in
 * handleFullPathResult. Pick, save-as, search and recent-documents modes, all read from the intent
 * or the current source, narrow the sources, menu items and drag actions on offer.
 */
package com.lormelio.mx.tablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.actionbar.QOActionBarHelper;
import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quickcommon.actionbar.QOToolboxClickListener;
import com.qo.android.quickcommon.actionbar.QOVerticalToolbox;
import com.qo.android.quickcommon.ui.NonExctractableEditText;
import com.qo.android.updates.StartupUpdatesReceiver;
import com.qo.logger.Log;
import com.lormelio.mx.Clipboard;
import com.lormelio.mx.CreateFolderActivity;
import com.lormelio.mx.DeleteActivity;
import com.lormelio.mx.ErrorHandler;
import com.lormelio.mx.ExternalFilesAction;
import com.lormelio.mx.FileListModel;
import com.lormelio.mx.FileListModel.SortBy;
import com.lormelio.mx.Help;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.OpenActivity;
import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.PickActivity;
import com.lormelio.mx.RenameActivity;
import com.lormelio.mx.SaveFileAsActivity;
import com.lormelio.mx.SaveFileAsHelper;
import com.lormelio.mx.SendAttachmentActivity;
import com.lormelio.mx.StorageManagementServiceConnection;
import com.lormelio.mx.common.ActionsListener;
import com.lormelio.mx.engine.ArchiveUtils;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystem.Capability;
import com.lormelio.mx.engine.FileSystemEventObserver;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.LocalFileSystems;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxEngine.Request;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.engine.SearchResultFileSystem;
import com.lormelio.mx.engine.recentdocs.RecentDocumentsFileSystem;
import com.lormelio.mx.engine.recentdocs.RecentFiles;
import com.lormelio.mx.engine.remote.Account;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.register.RegisterActivity;
import com.lormelio.mx.remote.CredentialsActivity;
import com.lormelio.mx.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CancellationException;

import unnamed.StreamUtils;
import unnamed.FeatureFlags;
import unnamed.GridSizeProvider;
import unnamed.MimeTypes;
import unnamed.UpdateChecker;

public class FileManagerActivity extends Activity implements QOStaticActionBar.LayoutChangeListener,
    QOToolboxClickListener, SaveFileAsHelper.SaveFileAsInterface, StorageManagementServiceConnection.ConnectionListener,
    ActionsListener, FileSystemEventObserver, MxResponseListener, IBrowseToListener, IRestorePathListener {

  public static final int REQUEST_CODE_OPEN_ACTIVITY = 12;
  /** Id of the file properties dialog that the list rows dismiss before browsing. */
  public static final int PROPERTIES_DIALOG_ID = 1;

  private static final String TAG = FileManagerActivity.class.getSimpleName();

  public static final String EXTRA_KEY_CALLING_PACKAGE = "com.lormelio.mx.CallingPackage";

  /**
   * Name of the file under getFilesDir() that holds the last open path as a serialized list of URI
   * strings.
   */
  public static final String FILE_TO_STORE_PATH = "path.ser";

  /**
   * Set in onCreate before any load or save, so loadSavedPaths and saveFullPathToRestore depend on
   * onCreate having run first.
   */
  private File pathFile;



  /**
   * Source list on the left. Its adapter is replaced on every reloadFileSystems, which drops the
   * selection each time.
   */
  DnDListView fileSystemList;

  /**
   * Model of the folder being listed now. refresh swaps in the model it is given, and
   * handleResponse fills whichever model is current when the listing arrives.
   */
  private TabletFileListModel fileListModel;

  private QOStaticActionBar actionBar;

  /**
   * Non-empty only while a search is shown. hasSearchText decides from it whether
   * reloadFileSystems keeps the search-results source.
   */
  private String searchText;

  private MimeTypeFilter mimeTypeFilter;

  /**
   * Read from the "app_name_index" extra, with -1 when absent. handleResponse compares it with 5
   * to decide whether to cut the recent documents list.
   */
  private int appNameIndex;

  /**
   * Source whose folders are shown. openFileSystem still holds the previous value when it calls
   * clearSortPreference, and getSortBy, isRecentDocuments and isSearchResult all read it.
   */
  FileSystemInfo currentFileSystem;

  /**
   * Sources in display order. It matches the list adapter's order, so an index found here can be
   * passed to selectAndOpenItem.
   */
  private ArrayList<FileSystemInfo> fileSystems;

  private ActionsView actionsView;

  FileHorizontalScrollView pathScrollView;

  private RestoreTask restoreTask;

  private BrowseToTask browseToTask;

  SaveFileAsHelper saveFileAsHelper;

  /**
   * Listing in flight, if any. It is cancelled before a new one starts so that an older reply
   * cannot overwrite a newer folder.
   */
  private Request listingRequest;

  /**
   * Set when a save-as activity is started. It makes further Save clicks do nothing until
   * onActivityResult clears it.
   */
  boolean saveAsInProgress = false;

  private QOVerticalToolbox newFileToolbox;

  /**
   * True from onCreate until the first handled activity result. It is passed to
   * restoreFilePathViews so the first restore can be told apart from later ones.
   */
  boolean initialRestore;
  
  /**
   * File to select once the next full path is rebuilt. handleFullPathResult and
   * handleFullPathError clear it after use.
   */
  Uri browseToUri;


  /**
   * Relies on reloadFileSystems having set an adapter. The item at index 0 is the first source
   * after sorting.
   */
  private FileSystemInfo getFirstFileSystem() {
    return (FileSystemInfo) fileSystemList.getItemAtPosition(0);
  }

  @SuppressWarnings("unchecked")
  private ArrayList loadSavedPaths() {

    ArrayList results = new ArrayList<Uri>();

    if (pathFile.exists()) {

      ObjectInputStream ois = null;
      FileInputStream fis = null;
      try {
        fis = new FileInputStream(pathFile);
        ois = new ObjectInputStream(new BufferedInputStream(fis, 8096));
        ArrayList<String> temp = new ArrayList<String>();
        // The stored list is copied into a new list of strings, because saveFullPathToRestore
        // writes strings and not Uri objects.
        temp.addAll((ArrayList<String>) ois.readObject());

        for (String strUri : temp) {
          results.add(Uri.parse(strUri));
        }

      } catch (Exception e) {
        // If reading fails, delete the file and continue
        pathFile.delete();
      } finally {
        StreamUtils.closeInputStream(ois);
        // If the ObjectInputStream was never built, closing it cannot close the file stream, so
        // the file stream is closed directly here.
        if (ois == null && fis != null) {
          try {
            fis.close();
          } catch (IOException closeException) {
            // Nothing more can be done here.
          }
        }
      }
    }

    return results;
  }

  /**
   * Sets the root list container to the default panel width from FileHorizontalScrollView, as both
   * an expand limit and its layout width. onConfigurationChanged calls it again so the width
   * follows rotation.
   */
  private void adjustRootWidth() {
    RelativeLayoutExt rootLayout = (RelativeLayoutExt) findViewById(ResourceHelper
        .getViewId("root_list"));
    if (rootLayout != null) {
      int width = FileHorizontalScrollView.getDefaultWidth(this);
      rootLayout.setExpandTo(width);
      ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
      params.width = width;
      rootLayout.setLayoutParams(params);
    }
  }

  /**
   * Opens the source at a list position. It does nothing for an empty list, an index past the end,
   * or a row that is not a FileSystemInfo, so a click on a header or other row is ignored.
   */
  private void selectAndOpenItem(int position) {

    if (fileSystemList.getAdapter().isEmpty() || position >= fileSystemList.getAdapter().getCount()) {
      return;
    }

    Object item = fileSystemList.getItemAtPosition(position);

    if (!(item instanceof FileSystemInfo)) {
      return;
    }

    FileSystemInfo fs = (FileSystemInfo) item;

    fileSystemList.selectItem(position);
    openFileSystem(fs);

  }

  /**
   * Finds the source whose root equals uri by a linear scan and opens it. If none matches, as
   * after the source was removed or unmounted, it opens the first source. For example, after an
   * account is deleted, reopening its old root finds no match and the first source is shown.
   */
  private void openFileSystemByUri(Uri uri) {

    int position = 0;
    boolean found = false;

    for (int i = 0; i < fileSystems.size(); i++) {

      if (fileSystems.get(i).m_rootUri.equals(uri)) {
        position = i;
        found = true;
        break;
      }
    }

    if (found) {
      selectAndOpenItem(position);
    } else {
      openFirstFileSystem();
    }
  }

  /**
   * Switches the right-hand side to a source. It cancels every pending listing, restore and browse
   * first so that none can fill the new panels with old data. It then resets the model to empty,
   * sets root URI, name and sort, rebuilds the path panels and requests the root listing.
   */
  private void openFileSystem(final FileSystemInfo fs) {

    cancelPendingTasks();

    // clearSortPreference looks at currentFileSystem before it is replaced, so leaving recent
    // documents drops its stored sort order. Reopening the same source keeps it.
    if (!fs.equals(currentFileSystem)) {
      clearSortPreference();
    }

    currentFileSystem = fs;

    // Leaving the search-results source ends the search, clears the text and takes the
    // search-results entry out of the list.
    if (!isSearchResult()) {
      searchText = null;
      showHideSearchResultsItem(false);
    }

    // The model is emptied before the new root is set, so the old source's files never appear
    // under the new root while the listing loads.
    fileListModel.setFiles(new MxFile[0]);
    fileListModel.setMultiselectMode(getMultiselectMode());

    fileListModel.setRootUri(fs.m_rootUri);
    fileListModel.setRootName(fs.getName(this));
    pathScrollView.clearData();

    // Recent documents are always listed by date here, whatever sort is stored. Other sources use
    // getSortBy, which reads currentFileSystem as set above.
    if (RecentDocumentsFileSystem.isRecentDocumentsFolder(fs.m_rootUri)) {
      fileListModel.setSortBy(SortBy.DATE);
    } else {
      fileListModel.setSortBy(getSortBy());
    }

    pathScrollView.init(this, fileListModel);

    refresh(fileListModel);
  }

  private void showFolderNotFoundError(Exception e) {
    ErrorHandler.showErrorDialog(this, e, getString(ResourceHelper.getStringId("error_folder_not_found")), new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
      }
    });
  }

  /**
   * Runs only if the search feature is on. At least one source must report the SEARCH capability,
   * otherwise a message dialog is shown and nothing changes. On success it stores the text, adds
   * the search-results source, opens it by its root URI and starts the search in the panels with
   * the current MIME filter.
   */
  private void runSearch(String text) {

    if (FeatureFlags.hasSearch) {

      boolean searchCapable = false;

      for (FileSystemInfo fs : fileSystems) {
        EnumSet<Capability> capabilities = ((MxApplication) getApplication()).getEngine().getContainerCapabilities(fs.m_rootUri);

        if (capabilities.contains(Capability.SEARCH)) {
          searchCapable = true;
          break;
        }
      }

      if (!searchCapable) {
        new AlertDialog.Builder(this).setMessage(ResourceHelper.getStringId("search_activity_empty_message")).setPositiveButton(
            android.R.string.ok, null).create().show();
        return;
      }

      // searchText is set before showHideSearchResultsItem so that reloadFileSystems, through
      // hasSearchText, keeps the search-results source in the list that is about to be opened.
      this.searchText = text;
      showHideSearchResultsItem(true);

      openFileSystemByUri(SearchResultFileSystem.ROOT_URI);
      pathScrollView.startSearch(text, mimeTypeFilter);

      updateMenuItemsVisibility();
    }
  }

  /**
   * Rebuilds the panel row from a list of URIs, root first. Any earlier restore is cancelled and a
   * new RestoreTask is started with the current filter, sort and engine. The raw list type is kept
   * because callers pass both saved paths and panel URIs.
   */
  private void restoreSavedPaths(ArrayList fullPaths) {
    setProgressVisible(true);
    showHideSearchResultsItem(false);

    if (restoreTask != null) {
      restoreTask.cancelTask();
    }

    int indexOfFirstArchive = -1;

    // In save-as mode the path is cut just before its first archive, so saving never targets the
    // inside of an archive. Example: [root, docs, a.zip, inner] gives first archive index 2 and
    // becomes [root, docs].
    if (isInSaveAsMode()) {
      for (int i = 0; i < fullPaths.size(); ++i) {
        boolean isArchive = ArchiveUtils.isArchive((Uri) fullPaths.get(i));

        if (isArchive) {
          indexOfFirstArchive = i;
          break;
        }
      }

      if (indexOfFirstArchive >= 0) {
        // subList is only a view, so it is copied into a new list that stays valid after the task
        // takes it.
        fullPaths = new ArrayList(fullPaths.subList(0, indexOfFirstArchive));
      }
    }

    restoreTask = new RestoreTask(fullPaths, this, mimeTypeFilter, getSortBy(), getMultiselectMode(), getEngine(),
        isInSaveAsMode());

    restoreTask.execute();
  }

  /**
   * Rebuilds the source list from the engine and sets a new adapter. When updateUI is true it also
   * sets a layout animation in which rows fade in and slide down from one row height above over
   * 100 ms, each starting half a row's duration after the one before.
   */
  private void reloadFileSystems(boolean updateUI) {
    MxEngine engine = ((MxApplication) getApplication()).getEngine();

    EnumSet<FileSystem.Capability> capabilities = EnumSet.noneOf(FileSystem.Capability.class);

    // In both save modes only sources with GET_FILE and CREATE_FILE capability are requested. An
    // empty set is passed otherwise.
    if (ExternalFilesAction.isInSaveActionMode(getIntent()) || ExternalFilesAction.isInSaveFileAsActionMode(getIntent())) {
      capabilities = EnumSet.of(FileSystem.Capability.GET_FILE, FileSystem.Capability.CREATE_FILE);
    }

    FileSystemInfo[] fileSystemArray = engine.getFileSystems(capabilities);

    fileSystems = new ArrayList<FileSystemInfo>(Arrays.asList(fileSystemArray));

    // The search-results source is dropped in pick and save-as modes and whenever no search text
    // is set. The iterator's remove is used so the list can change while it is walked.
    if (isInPickActionMode() || isInSaveAsMode() || !hasSearchText()) {
      for (Iterator<FileSystemInfo> iterator = fileSystems.iterator(); iterator.hasNext();) {
        if (iterator.next().m_indexToSort == FileSystemInfo.SEARCH_RESULTS) {
          iterator.remove();
        }
      }
    }

    // Orders sources by m_indexToSort ascending; where two share an index, their display names are
    // compared as strings.
    Collections.sort(fileSystems, new Comparator<FileSystemInfo>() {
      @Override
      public int compare(FileSystemInfo lhs, FileSystemInfo rhs) {
        if (lhs.getM_indexToSort() == rhs.getM_indexToSort()) {
          return lhs.getName(FileManagerActivity.this).compareTo(rhs.getName(FileManagerActivity.this));
        } else {
          return new Integer(lhs.getM_indexToSort()).compareTo(rhs.getM_indexToSort());
        }
      }
    });
    // The adapter takes an array, so the sorted list is copied back into one.
    fileSystemArray = new FileSystemInfo[fileSystems.size()];
    fileSystemArray = fileSystems.toArray(fileSystemArray);

    fileSystemList.setAdapter(new FileSystemListAdapter(engine, fileSystemArray));

    if (updateUI) {

      AnimationSet set = new AnimationSet(true);

      Animation animation = new AlphaAnimation(0.0f, 1.0f);
      animation.setDuration(100);
      set.addAnimation(animation);

      animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
          Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
      animation.setDuration(100);
      set.addAnimation(animation);

      LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
      fileSystemList.setLayoutAnimation(controller);
      // Animation end

    }
  }

  private boolean hasSearchText() {
    return (searchText != null && searchText.length() > 0);
  }

  /**
   * Sets currentFileSystem before openFileSystem, so clearSortPreference inside it sees the first
   * source and not the one being left. The sort stored for recent documents is therefore not reset
   * on this path unless the first source is recent documents.
   */
  private void openFirstFileSystem() {

    currentFileSystem = getFirstFileSystem();

    openFileSystem(currentFileSystem);
    fileSystemList.selectItem(0);
  }

  /**
   * Looks up the action bar in the layout; every step depends on it being found. With the static
   * action bar feature it is filled from a menu resource and styled, and item clicks go to
   * handleActionBarItemSelected. Without it the bar is hidden but still used for title, progress
   * and item visibility.
   */
  public void createActionBar() {

    actionBar = (QOStaticActionBar) findViewById(ResourceHelper.getViewId("static_action_bar"));

    if (actionBar != null) {
      actionBar.addLayoutChangeListener(this);

      if (FeatureFlags.hasStaticActionBar) {
        actionBar.setParentView(null);

        QOActionBarHelper.fillFromMenuResource(this, actionBar, ResourceHelper
            .getLayoutId("tbl_static_actionbar_content"));

        actionBar.setQOToolboxClickListener(new QOToolboxClickListener() {
          @Override
          public void onToolboxItemClicked(int toolboxId) {
            handleActionBarItemSelected(toolboxId);
          }
        });

        actionBar.setDropDownLayoutInfo(new QOVerticalToolbox.LayoutInfo(
            ResourceHelper.getLayoutId("ged_actionbar_dd_layout"), ResourceHelper
                .getLayoutId("ged_actionbar_dd_item_layout"), ResourceHelper
                .getDrawableId("ged_actionbar_devider"), ResourceHelper.getLayoutId("sm_toolbar_custom_view")));

        actionBar.setLeftIcon(ResourceHelper.getDrawableId("ged_actionbar_products_icon"));
        actionBar.setBackgroundGradient(ResourceHelper.getDrawableId("ged_actionbar_products_background"));
        actionBar.setDropDownMenuBackground(ResourceHelper.getDrawableId("ged_actionbar_dd_fm_background"));
        actionBar.setDropDownMenuBackgroundColor(ResourceHelper.getColorId("FM_static_actionbar_dd_triangle"));
        actionBar.setHasSeparators(false);

        actionBar.createGetView();
      } else {
        actionBar.setVisibility(View.GONE);
      }

      actionBar.setTitle("Lormelio");

      updateMenuItemsVisibility();
    }

  }

  /**
   * When the bar's layout changes, an open new-file drop-down is reopened so it is placed against
   * the moved anchor item.
   */
  @Override
  public void notifyLayoutChanged() {
    if (newFileToolbox != null && newFileToolbox.isActive()) {
      newFileToolbox.reopen();
    }
  }

  /**
   * Request code 6; onActivityResult takes the chosen SortBy from the "sort_order" extra and
   * re-sorts every panel.
   */
  private void openSortDialog() {
    Intent intent = new Intent(getBaseContext(), TableSortFilesActivity.class);
    intent.putExtra("sort_order", getSortBy());
    intent.putExtra("is_recent_docs_folder", isRecentDocuments());
    startActivityForResult(intent, 6);
  }

  /**
   * Request code 8. The selection is cleared right after the delete screen is started, so the
   * files chosen are the ones read when the call is made.
   */
  public void deleteMultipleSelection(TabletFileListModel fileList) {
    DeleteActivity.startForResult(this, fileList.getSelectedFiles(), 8);

    fileList.clearMultipleSelection();
  }

  public DnDListView getAccountsList() {
    return fileSystemList;
  }

  protected RecentFiles getRecentFiles() {
    return ((MxApplication) getApplication()).getRecentFiles();
  }

  public ActionsView getActionsView() {
    return actionsView;
  }

  /**
   * Reads an application-wide flag that showHideSearchResultsItem sets, not the current source.
   * isSearchResult, by contrast, checks whether the current source is the search-results folder.
   */
  public boolean isInSearchResultsMode() {

    return ((MxApplication) getApplication()).hasSearchResults();
  }

  public boolean isInSaveAsMode() {
    return ExternalFilesAction.isInSaveFileAsActionMode(getIntent());
  }

  /**
   * Stops pending listings and tasks so their replies do not reach a destroyed activity, resets
   * the sort stored for recent documents, and removes the mount observer added in onCreate.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();

    cancelPendingTasks();
    clearSortPreference();

    LocalFileSystems.getInstance(this).removeObserver(this);
  }

  /**
   * Cancels the listing request, restore task and browse task if any, and clears each field so
   * that later null checks see nothing pending.
   */
  private void cancelPendingTasks() {
    if (listingRequest != null) {
      listingRequest.cancel();
      listingRequest = null;
    }

    if (restoreTask != null) {
      restoreTask.cancelTask();
      restoreTask = null;
    }

    if (browseToTask != null) {
      browseToTask.cancelTask();
      browseToTask = null;
    }
  }

  /**
   * Recent documents keep their sort order under their own key, with DATE as default; every other
   * source uses the shared key with NAME as default. SortBy.valueOf throws
   * IllegalArgumentException if the stored name is not a SortBy constant.
   */
  public SortBy getSortBy() {
    SharedPreferences prefs = GridSizeProvider.getPreferences(this, "MXPreferences");

    // Keep sorted by date by default in recent documents folder
    String defaultSortBy = SortBy.NAME.name();
    String sortKey = TableSortFilesActivity.SETTINGS_KEY_SORT_BY;
    if (isRecentDocuments()) {
      sortKey = TableSortFilesActivity.SETTINGS_KEY_SORT_BY_IN_RD;
      defaultSortBy = SortBy.DATE.name();
    }

    String name = prefs.getString(sortKey, defaultSortBy);

    return SortBy.valueOf(name);
  }

  public boolean isRecentDocuments() {
    return (currentFileSystem != null && RecentDocumentsFileSystem.isRecentDocumentsFolder(currentFileSystem.m_rootUri));
  }

  public boolean isSearchResult() {
    return (currentFileSystem != null && SearchResultFileSystem.isSearchResultsFolder(currentFileSystem.m_rootUri));
  }

  /**
   * Drag start hides the action bar items; actionsCancelled and performAction show them again.
   */
  @Override
  public void actionsStarted() {
    setActionBarDndMode(true);
  }

  @Override
  public void actionsCancelled() {
    setActionBarDndMode(false);
  }

  @Override
  public void performAction(int action, Object data) {

    switch (action) {

    case 0: // delete

      // delete the account
      if (data instanceof FileSystemInfo) {
        final Account account = ((FileSystemInfo) data).m_account;

        new AlertDialog.Builder(this).setTitle(
            ResourceHelper.getStringId("dlg_title_warning")).setMessage(
            getString(ResourceHelper.getStringId("dlg_confirm_delete_account"), account.getName())).setOnKeyListener(
            Util.getSearchConsumeKeyListener()).setPositiveButton(android.R.string.ok,
            new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                ((MxApplication) getApplication()).getAccountManager().deleteAccount(account);
                // After the account is removed, engine sources are refreshed, recent entries whose
                // URI scheme matches the account root are dropped, and the list is rebuilt.
                // Reopening the current root then falls back to the first source if the deleted
                // account was the one shown.
                updateEngineSources();
                getRecentFiles().removedRecentFilesForDeletedAccount(account.getRoot().getScheme());
                reloadFileSystems(true);
                openFileSystemByUri(currentFileSystem.m_rootUri);
              }
            }).setNegativeButton(android.R.string.cancel, null).show();

      } else if (data instanceof MxFile) {
        // In recent documents, delete only removes the entry from the recent list and relists the
        // folder; the file itself is not deleted.
        if (isRecentDocuments()) {
          getRecentFiles().remove(((MxFile) data).getUri());
          openFileSystem(currentFileSystem);
        } else {
          deleteFileDnD(new MxFile[] { (MxFile) data });
        }
      }

      break;
    case 1: // share

      sendAttachment(new MxFile[] { ((MxFile) data) });
      break;

    case 2: // edit

      if (data instanceof FileSystemInfo) {
        Account account = ((FileSystemInfo) data).m_account;

        TabletCredentialsActivity.startActivityForResult(this, account, 0);

      } else if (data instanceof MxFile) {
        rename((MxFile) data);
      }

      break;

    }

    // Runs for every action code, including ones no case handles, so the bar never stays in drag
    // mode.
    setActionBarDndMode(false);
  }


  public void deleteFileDnD(MxFile[] mxFiles) {
    DeleteActivity.startForResult(this, mxFiles, 8);
  }

  public void openFile(MxFile file) {
    OpenActivity.startActivityForResult(this, file, getIntent().getStringExtra("com.lormelio.android.UpdatesURL"),
        REQUEST_CODE_OPEN_ACTIVITY);
  }

  public void rename(MxFile mxFile) {
    Intent intent = new Intent(getBaseContext(), RenameActivity.class);
    intent.putExtra("file", mxFile);
    startActivityForResult(intent, 2);
  }

  /**
   * Dragging is off in pick and save-as modes, while the search-results source is shown, and while
   * the application flag for search results is set.
   */
  public boolean canDragItems() {
    boolean canDrag = !isInPickActionMode()
        && !isInSaveAsMode()
        && !isSearchResult()
        && !isInSearchResultsMode();

    return canDrag;
  }

  /**
   * A folder can be pasted only where the target container can create folders, and a file only
   * where it can create files. Nothing can be pasted while recent documents are shown.
   */
  public boolean canPasteData(MxFile mxFile, Uri parentUri) {
    boolean can = false;

    EnumSet<Capability> capabilities = getEngine().getContainerCapabilities(parentUri);
    boolean isFile = capabilities.contains(Capability.CREATE_FILE);
    boolean isFolder = capabilities.contains(Capability.CREATE_FOLDER);

    can = !isRecentDocuments() && (mxFile.isDirectory() && isFolder || isFile && !mxFile.isDirectory());

    return can;
  }

  @Override
  public boolean isActionPermitted(int action, Object data) {

    boolean allowed = false;

    if (isInPickActionMode() || isInSearchResultsMode() || isInSaveAsMode()) {
      allowed = false;
    } else if (data instanceof FileSystemInfo) {

      switch (action) {

      case 1: // share
        allowed = false;
        break;

      case 0: // delete
        allowed = ((FileSystemInfo) data).m_account != null;
        break;

      case 2: // edit
        allowed = ((FileSystemInfo) data).m_account != null;
      }

    } else if (data instanceof MxFile) {
      MxFile mxFile = (MxFile) data;

      // Despite its name this flag gates all three actions: the whole expression below is ANDed
      // with it.
      boolean allowShare = ArchiveUtils.isArchiveEntry(mxFile.getUri()) ? false : true;

      allowed = allowShare
          && (action == 0
              && (isRecentDocuments() || getEngine().getCapabilities(mxFile.getUri()).contains(
                  Capability.DELETE))
              || action == 1 && !mxFile.isDirectory() || action == 2
              && !isRecentDocuments());
    }

    return allowed;
  }

  /**
   * Called with false from both the cancel and the action path, and it also re-applies
   * updateMenuItemsVisibility, because setting all items visible would show items that the current
   * mode hides.
   */
  protected void setActionBarDndMode(boolean isDndStarted) {

    if (isDndStarted) {
      actionBar.setItemsVisibility(View.INVISIBLE);
    } else {
      actionBar.setItemsVisibility(View.VISIBLE);
      updateMenuItemsVisibility();
    }

  }

  /**
   * Silently ignores a null text, a missing bar, and save-as mode, where the title area holds the
   * file name field.
   */
  private void setTitleText(String text) {

    if (actionBar != null && text != null && !isInSaveAsMode()) {
      actionBar.setTitle(text);
    }
  }

  /**
   * In save-as with the static bar, Save is disabled while progress shows, so a save cannot start
   * during a listing.
   */
  private void setProgressVisible(boolean visible) {
    actionBar.setProgressBarVisibility(visible);
    actionBar.setProgressBarIndeterminate(visible);

    if (isInSaveAsMode() && FeatureFlags.hasStaticActionBar) {
      Button saveButton = (Button) actionBar.findViewById(ResourceHelper.getViewId("save_btn"));
      saveButton.setEnabled(!visible);
    }
  }

  public FileListModel.MultiselectMode getMultiselectMode() {
    return FileListModel.MultiselectMode.MULTISELECT_NONE;
  }

  public TabletFileListModel getFileListModel() {
    return fileListModel;
  }

  public void pickFiles(MxFile[] mxFiles) {
    PickActivity.startActivityForResult(this, mxFiles, 4);
  }

  /**
   * Opens a source from outside the list: it points the model at the root, rebuilds the given
   * panel row, selects the row and starts the listing. Unlike openFileSystem it does not cancel
   * tasks, change currentFileSystem or reset the sort.
   */
  public void openFS(FileSystemInfo fileSystem, int fileSystemIndex, FileHorizontalScrollView scrollView) {
    TabletFileListModel fileListModel = getFileListModel();
    fileListModel.setRootUri(fileSystem.m_rootUri);
    fileListModel.setRootName(fileSystem.getName(FileManagerActivity.this));
    scrollView.init(this, fileListModel);

    getAccountsList().selectItem(fileSystemIndex);
    refresh(fileListModel);
  }

  public boolean isInPickActionMode() {
    return ExternalFilesAction.isInPickActionMode(getIntent());
  }

  /**
   * Drops the engine's cached listing for the model's root so the request fetches fresh data. It
   * makes this model the current one, cancels any request in flight and shows progress. The reply
   * goes to handleResponse or handleError, because this activity is passed as the listener.
   */
  public void refresh(TabletFileListModel fileListModel) {
    getEngine().clearListingCache(fileListModel.getRootUri());

    this.fileListModel = fileListModel;
    Uri folder = fileListModel.getRootUri();

    if (listingRequest != null) {
      listingRequest.cancel();
    }

    setProgressVisible(true);
    listingRequest = getEngine().requestChildren(folder, this);
  }

  public void paste(Uri parentUri) {
    PasteActivity.startActivityForResult(this, parentUri, 7);
  }

  public Clipboard getClipboard() {
    return ((MxApplication) getApplication()).getClipboard();
  }

  /**
   * Asks whether a dropped file should be copied or moved. The move entry is added only if the
   * source container has DELETE. The list is then [copy, move, cancel] or [copy, cancel].
   */
  public void createCopyOrMoveDialog(final Uri rootSourceUri, final MxFile file, final Uri rootDestUri, String fileName) {

    final EnumSet<Capability> capabilities = getEngine().getContainerCapabilities(rootSourceUri);
    final boolean canDelete = capabilities.contains(Capability.DELETE);

    ArrayList<String> entriesList = new ArrayList<String>();
    entriesList.add(getString(ResourceHelper.getStringId("copy_move_cancel_dlg_copy"), fileName));
    if (canDelete) {
      entriesList.add(getString(ResourceHelper.getStringId("copy_move_cancel_dlg_move"), fileName));
    }

    entriesList.add(getString(ResourceHelper.getSystemStringId("cancel")));

    String[] entries = entriesList.toArray(new String[entriesList.size()]);

    new AlertDialog.Builder(this).setTitle(ResourceHelper.getStringId("copy_move_cancel_dlg_action")).setItems(
        entries, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {

            dialog.dismiss();

            switch (which) {
            case 0:
              getClipboard().copy(rootSourceUri, new MxFile[] { file });
              paste(rootDestUri);
              break;

            // Without DELETE, index 1 is the cancel entry, so the canDelete check keeps a cancel
            // tap from moving the file.
            case 1:
              if (canDelete) {
                getClipboard().cut(rootSourceUri, new MxFile[] { file });
                paste(rootDestUri);
              }
              break;
            }
          }
        }).create().show();

  }

  public void sendAttachment(MxFile[] mxFiles) {
    SendAttachmentActivity.startSendActivity(this, mxFiles);
  }

  public void createFolder(Uri parentUri) {
    Intent intent = new Intent(getBaseContext(), CreateFolderActivity.class);
    intent.setData(parentUri);
    startActivityForResult(intent, 3);
  }

  /**
   * Called once the storage service is bound: it creates the engine, refreshes its sources and
   * rebuilds the list. The first source is opened only when no path is saved; a saved path is left
   * for onResume to restore.
   */
  @Override
  public void notifyStorageManagementServiceConnected() {

    ((MxApplication) getApplication()).createEngine();

    updateEngineSources();

    reloadFileSystems(true);

    ArrayList fullPaths = loadSavedPaths();

    if (fullPaths.size() == 0) {
      openFirstFileSystem();
    }

  }

  /**
   * The list is rebuilt before the lookup so that the new storage is in fileSystems and can be
   * opened.
   */
  @Override
  public void fileSystemMounted(Uri storageUri) {
    reloadFileSystems(true);
    openFileSystemByUri(storageUri);
  }

  /**
   * After the rebuild the current root may no longer exist. openFileSystemByUri then opens the
   * first source.
   */
  @Override
  public void fileSystemUnmounted(Uri uri) {
    reloadFileSystems(true);
    openFileSystemByUri(currentFileSystem.m_rootUri);
  }

  /**
   * Returns false in two cases: when search is off, after starting a global system search, and in
   * pick or save-as mode, where it does nothing. Otherwise it opens the tablet search screen and
   * returns true.
   */
  @Override
  public boolean onSearchRequested() {
    boolean result = true;

    if (!FeatureFlags.hasSearch) {
      result = false;
      startSearch(null, false, null, true);

    } else if (isInPickActionMode() || isInSaveAsMode()) {

      result = false;

    } else {

      onSearchPressed();
    }

    return result;
  }

  /**
   * Both the list width and the panel widths come from the screen width, so they are recomputed on
   * rotation.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    adjustRootWidth();
    pathScrollView.refreshWidth();
    super.onConfigurationChanged(newConfig);
  }

  /**
   * Copies the launch intent's extras to the search screen and waits for request code 14. A result
   * code of 1 there runs the search.
   */
  protected void onSearchPressed() {
    Intent intent = new Intent(this.getBaseContext(), TabletSearchHomeActivity.class);

    Bundle extras = getIntent().getExtras();

    if (extras != null) {
      intent.putExtras(extras);
    }

    startActivityForResult(intent, 14);
  }

  /**
   * Order matters: the window feature must be requested before setContentView, the action bar
   * before adjustRootWidth and the save-as views, and reloadFileSystems before the model, which
   * reads the first source from the list adapter.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    if (OfficeActivity.isLargeScreen(getResources()) || FeatureFlags.hasStaticActionBar)
    {
      requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    Intent intent = this.getIntent();

    appNameIndex = intent.getIntExtra("app_name_index", -1);
    searchText = intent.getStringExtra("tablet_search_text");

    mimeTypeFilter = createMimeTypeFilterFromIntent();

    initialRestore = true;

    setContentView(ResourceHelper.getLayoutId("tbl_file_manager"));

    createActionBar();
    adjustRootWidth();

    this.pathFile = new File(getFilesDir(), FILE_TO_STORE_PATH);

    try {
      // Creates an empty path file if none exists. The first loadSavedPaths then fails on it,
      // deletes it and returns an empty list.
      if (!this.pathFile.exists()) {
        this.pathFile.createNewFile();
      }

    } catch (IOException e) {
      e.printStackTrace();
    }

    pathScrollView = (FileHorizontalScrollView) findViewById(ResourceHelper.getViewId("file_scroll"));

    fileSystemList = (DnDListView) findViewById(ResourceHelper.getViewId("list"));
    fileSystemList.setNeedRemoteControl(false);

    // Drag actions are only set up outside search, save-as and pick modes; in those modes
    // actionsView stays null.
    if (!isSearchResult() && !isInSaveAsMode() && !isInPickActionMode()) {
      actionsView = ActionsView.create(getBaseContext(), actionBar);
      actionsView.setActionsListener(this);
    }

    fileSystemList.setDragEnabled(true);
    fileSystemList.addDndListener(actionsView);

    ((MxApplication) getApplication()).initStorageManagementService(this);

    reloadFileSystems(false);

    fileListModel = new TabletFileListModel(getMultiselectMode(), getSortBy(), getFirstFileSystem().m_rootUri,
        getFirstFileSystem().getName(FileManagerActivity.this), getEngine().getContainerCapabilities(
            getFirstFileSystem().m_rootUri));

    fileSystemList.setOnItemClickListenerExt(new DnDListView.DnDListOnItemClickListener() {

      @Override
      public void onItemClick(AdapterView parent, View view, int position, long id) {
        selectAndOpenItem(position);
      }

    });

    LocalFileSystems.getInstance(this).addObserver(this);

    // In save-as mode the action bar search area is replaced by a file name field with Save and
    // Cancel. Save is ignored while a save is in progress, and Cancel ends the activity with
    // RESULT_CANCELED.
    if (isInSaveAsMode()) {
      actionBar.findViewById(ResourceHelper.getViewId("search_content")).setVisibility(View.VISIBLE);
      actionBar.findViewById(ResourceHelper.getViewId("tracks")).setVisibility(View.GONE);

      View customActionBarView = View.inflate(this, ResourceHelper.getLayoutId("tbl_tb_saveas"), null);
      ((ViewGroup) actionBar.findViewById(ResourceHelper.getViewId("search_content")))
          .addView(customActionBarView);

      EditText customActionBarEditText = (EditText) actionBar
          .findViewById(ResourceHelper.getViewId("dlg_saveas_edit_field"));

      Button customActionBarSave = (Button) actionBar.findViewById(ResourceHelper.getViewId("save_btn"));

      Button customActionBarCancel = (Button) actionBar.findViewById(ResourceHelper.getViewId("cancel_btn"));

      saveFileAsHelper = new SaveFileAsHelper(this, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (!saveAsInProgress) {
            saveFileAsHelper.checkExtensionAndRename();
          }
        }

      }, new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          setResult(RESULT_CANCELED);
          finish();
        }
      }, intent, this, true, customActionBarEditText, customActionBarSave, customActionBarCancel);
    }

    if (FeatureFlags.hasUpdatesCheck) {
      if (StartupUpdatesReceiver.getInstance().isUpdateCheckDue(this)) {
        UpdateChecker.checkUpdates(true, this);
      }
    }

    // A search text passed in the intent is run at once, after the list and model exist.
    if (hasSearchText()) {
      runSearch(searchText);
    }

  }

  protected MimeTypeFilter createMimeTypeFilterFromIntent() {

    String inputType = getIntent().getType();
    ArrayList<String> inputMimes = null;

    if (inputType != null) {
      inputMimes = new ArrayList<String>();
      inputMimes.add(inputType);
    }

    if (getIntent().hasExtra("filter")) {

      if (inputMimes == null) {
        inputMimes = new ArrayList<String>();
      }

      String[] inputExtensions = getIntent().getStringArrayExtra("filter");

      for (String extension : inputExtensions) {

        if (extension.equals("*")) {
          inputMimes.add("*/*");
          continue;
        }

        if (extension.startsWith(".")) {
          extension = extension.substring(1, extension.length());
        }

        Set<String> mimes = MimeTypes.getMimeTypesFor(extension);

        if (!mimes.isEmpty()) {
          inputMimes.addAll(mimes);
        }
      }
    }

    MimeTypeFilter typeFilter = null;

    if (inputMimes == null) {
      typeFilter = new MimeTypeFilter(null);
    } else {
      String[] mimes = new String[inputMimes.size()];
      typeFilter = new MimeTypeFilter(inputMimes.toArray(mimes));
    }

    return typeFilter;
  }

  /**
   * Saves the panel URIs as the path to restore, except for search results and recent documents,
   * which are never restored.
   */
  @Override
  protected void onPause() {

    // If this is a search result or a recent documents folder, skip saving
    if (!isSearchResult() && !isRecentDocuments()) {
      ArrayList<Uri> fullPaths = pathScrollView.getUris();

      saveFullPathToRestore(fullPaths);
    }

    super.onPause();
  }

  /**
   * android.net.Uri is not Serializable, so each entry is written as its string form and
   * loadSavedPaths parses it back. The file is overwritten each time. A write failure is only
   * logged, so the previous content may be left partly written.
   */
  public void saveFullPathToRestore(ArrayList fullPaths) {

    ObjectOutputStream output = null;
    try {

      // Write down the current path
      output = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(pathFile), 8096));

      ArrayList<String> toStore = new ArrayList<String>(fullPaths.size());
      for (Object fullPath : fullPaths) {
        toStore.add(((Uri) fullPath).toString());
      }

      output.writeObject(toStore);
    } catch (IOException e) {
      Log.e(TAG, "Could not store the last path.", e);
    } finally {
      StreamUtils.closeOutputStream(output);
    }
  }

  /**
   * Runs each time the activity returns to the front. Outside recent documents and search results
   * it reopens the saved path, or the first source when nothing is saved.
   */
  @Override
  protected void onResume() {
    super.onResume();

    // Never restore the path for recent docs and search folder
    if (!isRecentDocuments() && !isSearchResult()) {
      ArrayList fullPaths = loadSavedPaths();

      if (fullPaths.size() == 0) {
        openFirstFileSystem();
      } else {
        restoreSavedPaths(fullPaths);
      }
    }
  }

  @Override
  public void onToolboxItemClicked(int itemId) {
    String[] strings = getIntent().getStringArrayExtra("com.lormelio.android.SupportedNewDocuments");
    if (strings == null) {
      return;
    }

    int count = strings.length / 2;

    if (itemId > 15 && itemId <= 15 + count) {
      int stringIndex = 2 * (itemId - 15 - 1) + 1;
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      // The new document is created in the folder of the current model, and the dispatcher is
      // addressed in the calling package named by the intent extra.
      intent.setClassName(getIntent().getStringExtra(EXTRA_KEY_CALLING_PACKAGE), "com.qo.android.lormelio.LormelioDispatcher");

      Uri uri = fileListModel.getRootUri();

      intent.setDataAndType(uri, strings[stringIndex]);
      intent.putExtra("com.lormelio.android.NewDocumentType", strings[stringIndex]);
      intent.putExtra("register_do_not_show", true);

      startActivity(intent);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return false;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    if (ResourceHelper.getMenuItemId("check_for_updates") == item.getItemId()) {
      UpdateChecker.checkForUpdates(null, this, false);
    }

    if (ResourceHelper.getMenuItemId("menu_item_file_sort") == item.getItemId()) {
      openSortDialog();
    }

    if (ResourceHelper.getMenuItemId("menu_item_about") == item.getItemId()) {
      ExternalFilesAction.createAboutDialog(this, getIntent()).show();
    }

    return true;
  }

  /**
   * Handles action bar item ids as resolved through ResourceHelper. An exception from any handler
   * is caught and logged, so a bad intent extra or a missing view cannot end the activity.
   */
  protected void handleActionBarItemSelected(int itemId) {

    try {

      if (itemId == ResourceHelper.getMenuItemId("menu_fm_new_account")) {

        Intent intent = new Intent(getBaseContext(), TabletRepositoryServiceListActivity.class);
        intent.putExtra("full_screen", false);
        startActivityForResult(intent, 13);
      } else if (itemId == ResourceHelper.getMenuItemId("menu_fm_search")) {
        onSearchPressed();
      } else if (itemId == ResourceHelper.getMenuItemId("menu_fm_new_file")) {

        // The drop-down is anchored to the new-file item itself and rebuilt on each tap from the
        // intent's label and MIME pairs.
        newFileToolbox = new QOVerticalToolbox(actionBar.getItemViewById(ResourceHelper
            .getMenuItemId("menu_fm_new_file")), this, new QOVerticalToolbox.LayoutInfo(ResourceHelper
            .getLayoutId("ged_actionbar_dd_layout"), ResourceHelper.getLayoutId("ged_actionbar_dd_item_layout"),
            ResourceHelper.getDrawableId("ged_actionbar_devider"), ResourceHelper
                .getLayoutId("sm_toolbar_custom_view")));

        newFileToolbox.setScrollViewBackground(ResourceHelper.getDrawableId("ged_actionbar_dd_fm_background"));
        newFileToolbox.setBackgroundColorRes(ResourceHelper.getColorId("FM_static_actionbar_dd_triangle"));

        // If this extra is missing, the loop below throws, and the catch at the end only logs it.
        String[] strings = getIntent().getStringArrayExtra("com.lormelio.android.SupportedNewDocuments");

        // Ids start at 16 and rise by one per pair; onToolboxItemClicked undoes this mapping, so
        // both must change together.
        int id = 16;
        for (int i = 0; i < strings.length; i += 2) {
          String text = strings[i];

          int iconId = ResourceHelper.getDrawableId("cer_ic_app");

          String mimeType = strings[i + 1];

          if (MimeTypes.isWord(mimeType)) {
            iconId = ResourceHelper.getDrawableId("sm_toolbar_quickword");
          } else if (MimeTypes.isPresentation(mimeType)) {
            iconId = ResourceHelper.getDrawableId("sm_toolbar_quickpoint");
          } else if (MimeTypes.isExcel(mimeType)) {
            iconId = ResourceHelper.getDrawableId("sm_toolbar_quicksheet");
          }

          newFileToolbox.addToolboxItem(iconId, text, id++);
        }

        newFileToolbox.show();
      } else if (itemId == ResourceHelper.getMenuItemId("menu_fm_new_folder")) {
        // A new folder goes into the last open panel, which is the deepest folder shown.
        Uri rootUri = pathScrollView.getLastPanelListView().getAdapterModel().getRootUri();
        createFolder(rootUri);
      } else if (itemId == ResourceHelper.getMenuItemId("menu_fm_sort")) {
        openSortDialog();
      } else if (itemId == ResourceHelper.getMenuItemId("menu_fm_help")) {
        startActivity(Help.createIntent(this, getIntent()));
      } else if (itemId == ResourceHelper.getMenuItemId("menu_fm_about")) {
        ExternalFilesAction.createAboutDialog(this, getIntent()).show();
      } else if (itemId == ResourceHelper.getMenuItemId("menu_fm_check_for_updates")) {
        UpdateChecker.checkForUpdates(null, this, false);
      } else if (itemId == ResourceHelper.getMenuItemId("menu_fm_register")) {

        Intent intent = new Intent(this, RegisterActivity.class);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
          intent.putExtras(extras);
        }

        intent.putExtra("register_auto_start", false);
        startActivityForResult(intent, 50);
      }
    } catch (Exception e) {
      Log.error("FileManagerActivity.handleOptionsItemSelected failed : ");
      Log.error(e);
    }
  }

  /**
   * Most creation items are hidden in search, pick and recent documents views, and save-as hides
   * search, separator, new account and new file as well. Register is shown only when the feature
   * is on and the stored registered flag is false.
   */
  protected void updateMenuItemsVisibility() {

    boolean disableCreateFolderItem = (isSearchResult() || isInPickActionMode() || isRecentDocuments());
    boolean inSaveAs = isInSaveAsMode();

    actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_fm_new_folder"),
        disableCreateFolderItem ? View.INVISIBLE : View.VISIBLE);

    actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_fm_search"),
        (FeatureFlags.hasSearch && !disableCreateFolderItem && !inSaveAs) ? View.VISIBLE : View.INVISIBLE);

    actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_fm_separator"),
        !disableCreateFolderItem && !inSaveAs ? View.VISIBLE : View.INVISIBLE);

    actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_fm_new_account"),
        (FeatureFlags.hasConnect && !disableCreateFolderItem && !inSaveAs) ? View.VISIBLE : View.INVISIBLE);

    actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_fm_new_file"),
        (FeatureFlags.hasEditingFunctionality && !disableCreateFolderItem && !inSaveAs) ? View.VISIBLE : View.INVISIBLE);

    actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_fm_check_for_updates"),
        FeatureFlags.hasUpdatesMenu ? View.VISIBLE : View.INVISIBLE);

    SharedPreferences prefs = GridSizeProvider.getPreferences(this, "MXPreferences");
    boolean isRegistered = prefs.getBoolean("com.lormelio.preferences.key.PREFERENCES_IS_REGISTERED", false);

    actionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_fm_register"), FeatureFlags.hasRegistrationScreen
        && !isRegistered ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Removes the sort order stored for recent documents, so the next visit uses the DATE default
   * again. The check is on the "recent" URI scheme of the current root.
   */
  private void clearSortPreference() {
    if (currentFileSystem != null && currentFileSystem.m_rootUri.getScheme().equals("recent")) {
      SharedPreferences preferences = GridSizeProvider.getPreferences(this, "MXPreferences");
      SharedPreferences.Editor editor = preferences.edit();
      editor.remove(TableSortFilesActivity.SETTINGS_KEY_SORT_BY_IN_RD);
      editor.commit();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Any returning activity ends a save in progress and hides the save-as keyboard.
    saveAsInProgress = false;
    if (saveFileAsHelper != null) {
      saveFileAsHelper.hideSoftKeyboard();
    }

    if (resultCode != 3 && resultCode != 4) {
      switch (requestCode) {
      // After a new account is added, a toast names it, then control falls through to case 0 so
      // sources are reloaded as after an account edit.
      case 13: {
        if (resultCode == Activity.RESULT_OK) {
          String accoutType = data.getStringExtra("account_name");
          CredentialsActivity.showAddAccountToast(this, accoutType);
        }
      }
      // falls through
      case 0: {
        if (resultCode == RESULT_OK) {
          updateEngineSources();
          reloadFileSystems(true);
          openFileSystemByUri(currentFileSystem.m_rootUri);
        }
        break;
      }
      case 1: {
        // Save-as results OK and 2 are passed on to the caller and end this activity. A cancel
        // resets the file name field from the returned data.
        if (resultCode == RESULT_OK || resultCode == 2) {
          setResult(resultCode, data);
          finish();
        } else if (resultCode == RESULT_CANCELED && saveFileAsHelper != null) {
          saveFileAsHelper.resetFileName(data);
        }
        break;
      }

      case 2:
      case 3:
      case 8: {
        break;
      }

      case 4: {
        if (resultCode == RESULT_OK) {
          setResult(resultCode, data);
          finish();
        }
        break;
      }

      case 5: {
        if (resultCode == RESULT_OK) {
          setResult(RESULT_OK);
          finish();
        }
        break;
      }

      case 6: {
        if (resultCode == RESULT_OK) {
          pathScrollView.sortListModels((SortBy) data.getSerializableExtra("sort_order"));
        }
        break;
      }

      case 9: {
        if (resultCode == RESULT_OK && data != null) {
          setResult(resultCode, data);
          finish();
        }
        break;
      }

      case 14: {

        // Only result code 1 from the search screen starts a search, and only with a non-empty
        // query.
        if (resultCode == 1) {

          String query = "";
          if (data != null) {
            query = data.getStringExtra("tablet_search_text");
          }

          if (query.length() > 0) {
            runSearch(query);
          }

          return;
        }
        break;
      }

      case 50: {

        updateMenuItemsVisibility();

        break;
      }

      default:
        Log.w(TAG, "Got unhandled activity result. requestCode=" + requestCode);
        break;
      }

      initialRestore = false;

    } else {
      setResult(resultCode);
      finish();
    }
  }

  /**
   * Sets the application-wide search-results flag, refreshes engine sources and rebuilds the list.
   * Because the new adapter has no selection, the row whose root matches the current source is
   * selected again.
   */
  public void showHideSearchResultsItem(boolean show) {

    MxApplication mxApp = (MxApplication) getApplication();

    mxApp.setHasSearchResults(show);

    updateEngineSources();

    reloadFileSystems(true);
    // restore the selection of the current file system
    FileSystemInfo[] systemInfos = ((FileSystemListAdapter) fileSystemList.getAdapter()).getFileSystems();

    for (int i = 0; i < systemInfos.length; i++) {
      if (currentFileSystem != null && systemInfos[i].m_rootUri.equals(currentFileSystem.m_rootUri)) {
        fileSystemList.selectItem(i);
        break;
      }
    }

    updateMenuItemsVisibility();
  }

  @Override
  public void onSaveFileAs(String result) {
    String mime = getIntent().getStringExtra("com.lormelio.android.DestinationMimeType");
    if (pathScrollView.getLastOpenedFolder() != null) {
      SaveFileAsActivity.startActivityForResult(this, pathScrollView.getLastOpenedFolder().getRootUri(),
                                                getIntent().getStringExtra("com.lormelio.android.SourceUri"), result, mime,
                                                9);
      saveAsInProgress = true;
    }
  }

  @Override
  public void handleError(Exception e) {
    if (e instanceof MxServerException && ((MxServerException) e).getCode() == 1016) {
      pathScrollView.removeViewsFromIndex(-1);
    }

    if (e instanceof MxCommException) {
      pathScrollView.removeViewsFromIndex(-1);
    }

    if (!(e instanceof CancellationException)) {
      setTitleText("");
      setProgressVisible(false);
      Log.e(TAG, "Error requesting directory listing", e);
      listingRequest = null;

      ArrayList fullPaths = pathScrollView.getUris();
      restoreSavedPaths(fullPaths);

      showFolderNotFoundError(e);
    }

  }

  @Override
  public void handleResponse(Object result) {
    handleResponse((MxFile[]) result);
  }

  /**
   * Fills the current model with the listed files, filtered for this mode. Only the search-panel
   * step is posted to the UI thread; the filtering and model update run on the calling thread.
   */
  public void handleResponse(MxFile[] result) {

    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (isSearchResult()) {
          pathScrollView.showSearchPanel();
          setProgressVisible(false);
        }
      }
    });

    // In recent documents, when appNameIndex is 5 and the recent-types flag is on, only the first
    // 20 entries are kept. For example, 35 entries become entries 0 to 19.
    if (isRecentDocuments() && appNameIndex == 5 && FeatureFlags.hasQORecentTypes && result != null && result.length > 20) {
      MxFile files[] = new MxFile[20];
      System.arraycopy(result, 0, files, 0, 20);
      result = files;
    }
    ArrayList<MxFile> fileList = new ArrayList<MxFile>();

    if (result != null) {

      for (MxFile mxFile : result) {
        // A file is kept if it is a folder; or, outside save-as, a local archive with scheme
        // "file", so it can be opened; or if there is no filter or the filter accepts its MIME
        // type.
        if (mxFile.isDirectory()
            || !isInSaveAsMode()
                && ArchiveUtils.isArchive(mxFile.getUri())
                && mxFile.getUri().getScheme().equals("file")
            || mimeTypeFilter == null || mimeTypeFilter.accept(mxFile.getMimeType())) {
          fileList.add(mxFile);
        }
      }
    }

    MxFile[] filteredFiles = new MxFile[fileList.size()];
    filteredFiles = fileList.toArray(filteredFiles);

    fileListModel.setFiles(filteredFiles);
    setProgressVisible(false);
    // When nothing passes the filter, the last panel shows its empty text instead of a blank list.
    if (fileListModel.getFiles().length == 0) {
      pathScrollView.setEmptyTextForLastElement();
    }
    pathScrollView.scrollToRight();
  }

  public MxEngine getEngine() {
    return ((MxApplication) getApplication()).getEngine();
  }

  /**
   * Focuses the save-as name field with the cursor placed at the start of the text.
   */
  public void setSaveAsBarFocus() {
    if (isInSaveAsMode()) {
      NonExctractableEditText fileNameEditText = (NonExctractableEditText) actionBar
          .findViewById(ResourceHelper.getViewId("dlg_saveas_edit_field"));
      fileNameEditText.setFocusable(true);
      fileNameEditText.requestFocus();
      fileNameEditText.setSelection(0, 0);
    }
  }

  /**
   * Set the toolbar title to the current visible folder
   */
  public void setToolbarTitleForCF() {
    if (pathScrollView != null) {
      setTitleText(pathScrollView.getLastOpenedFolder().getRootName());
    }
  }

  /**
   * Copies a tapped file's name into the save-as field. Null or empty names are ignored.
   */
  public void pickFileInSaveAsMode(String fileName) {
    if ((fileName != null) && (fileName.length() > 0)) {
      saveFileAsHelper.setSaveAsText(fileName);
    }
  }

  public void setFileToBrowseTo(Uri fileToBrowseToUri) {
    this.browseToUri = fileToBrowseToUri;
  }

  /**
   * Hands the browse result to the restore path. handleFullPathResult later reads the stored URI
   * to select the file and then clears it.
   */
  @Override
  public void handleBrowseToResult(ArrayList result, Uri rootUri) {
    restoreSavedPaths(result);
    setFileToBrowseTo(rootUri);
  }

  @Override
  public void handleBrowseToError(Exception e, Uri fullPath) {
    if (!(e instanceof CancellationException)) {
      setProgressVisible(false);
      Log.e(TAG, "Error in Browse To", e);
      FileSystemInfo fs = getEngine().getFileSystemForUri(fullPath);
      if (fs != null) {
        openFileSystemByUri(fs.m_rootUri);
      } else {
        openFileSystemByUri(RecentDocumentsFileSystem.ROOT_URI);
      }
      showFolderNotFoundError(e);
    }
  }

  /**
   * Lists the folder holding the file, with the file selected.
   */
  public void listFilesWithSelection(Uri parentUri, MxFile file) {
    // parentUri is not used; browseToFile finds the folder from the file's URI.
    browseToFile(file);
  }

  /**
   * Only one browse runs at a time: an earlier one is cancelled before the new task starts. The
   * search-results source is then removed, and progress and a browsing title are shown until the
   * task reports back.
   */
  public void browseToFile(MxFile mxFile) {

    if (browseToTask != null) {
      browseToTask.cancelTask();
      setProgressVisible(false);
    }

    browseToTask = new BrowseToTask(this, mxFile.getUri(), getEngine());

    browseToTask.execute();

    showHideSearchResultsItem(false);
    setProgressVisible(true);

    setTitleText(getString(ResourceHelper.getStringId("tbl_browsing_to_file"), mxFile.getName()));
  }

  /**
   * Asks the engine to update its sources. Callers do this before reloadFileSystems so the new
   * list reflects added or removed accounts.
   */
  final void updateEngineSources() {
    ((MxApplication) getApplication()).getEngine().updateSources();
  }

  @Override
  public void handleFullPathError(Exception e) {
    if (!(e instanceof CancellationException)) {
      Log.e(TAG, "Error requesting directory listing", e);
      listingRequest = null;
      fileListModel.setFiles(new MxFile[0]);
    }

    setFileToBrowseTo(null);
  }

  @Override
  public void handleFullPathResult(final ArrayList models) {

    runOnUiThread(new Runnable() {

      @Override
      public void run() {
        if (models.size() > 0) {
          TabletFileListModel firstModel = (TabletFileListModel) models.get(0);
          for (int i = 0; i < fileSystemList.getAdapter().getCount(); i++) {
            FileSystemInfo fs = (FileSystemInfo) fileSystemList.getItemAtPosition(i);
            if (fs.m_rootUri.equals(firstModel.getRootUri())) {
              fileSystemList.selectItem(i);
              currentFileSystem = fs;
              firstModel.setRootName(currentFileSystem.getName(FileManagerActivity.this));
            }
          }
        }

        pathScrollView.restoreFilePathViews(models, FileManagerActivity.this, initialRestore, browseToUri);

        // The browse target is used once, so a later restore does not select it again.
        setFileToBrowseTo(null);
        setProgressVisible(false);
      }
    });
  }
}
