/*
 * Shows search-result files taken from the application object and lets the user act on them in
 * either a list or a cover-flow carousel, both backed by one FileListModel whose change listener
 * is whichever view's adapter is current. Actions come from a scrolling action bar, its overflow
 * popup and per-item context menus. Child activities start with request codes 1 (rename), 2
 * (sort), 3 (delete), 4 (open) and 5 (parent folder), and onActivityResult folds their results
 * back into the model. finish() reports result 4 after sign-out, 3 when a file changed, otherwise
 * RESULT_OK. The activity also observes local file-system mounts so results under an unmounted
 * root are dropped.
 */
package com.lormelio.mx;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.qo.android.R;
import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.actionbar.QOScrollPopupActionBar;
import com.qo.android.quickcommon.actionbar.QOToolboxClickListener;
import com.qo.android.quickcommon.actionbar.QOVerticalToolbox;
import com.qo.logger.Log;
import com.lormelio.mx.coverflow.CoverFlowView;
import com.lormelio.mx.coverflow.ImageAdapter;
import com.lormelio.mx.engine.ArchiveUtils;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystem.Capability;
import com.lormelio.mx.engine.FileSystemEventObserver;
import com.lormelio.mx.engine.LocalFileSystems;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.engine.remote.ServerData;
import com.lormelio.mx.exceptions.MxServerException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.concurrent.CancellationException;

import unnamed.FeatureFlags;
import unnamed.GridSizeProvider;

/**
 * Activity for search results.
 */
public class SearchResultsActivity extends MxActivity
    implements QOScrollPopupActionBar.UpdateToolboxListener,
    QOToolboxClickListener, FileSystemEventObserver {
  /**
   * Popup built each time the menu_fs_info toolbar item is clicked; onConfigurationChanged
   * dismisses it if it is showing.
   */
  private QOVerticalToolbox overflowToolbox;

  public static final String EXTRA_KEY_SEARCH_RESULTS =
      SearchResultsActivity.class.getName() + ".searchResults";
  /**
   * When the starting intent carries this extra, finish() copies it unchanged into the result
   * intent.
   */
  public static final String EXTRA_KEY_FILE_SYSTEM =
      SearchResultsActivity.class.getName() + ".fileSystem";
  static final String TAG = SearchResultsActivity.class.getSimpleName();
  /** The model containing the files to display. */
  FileListModel fileListModel;
  /** Adapter. */
  private SearchResultsListAdapter listAdapter;
  /**
   * Created lazily on the first switch to carousel mode and kept afterwards, unlike listAdapter,
   * which is dropped on that switch.
   */
  private ImageAdapter carouselAdapter;
  /** The currently pending parent request. */
  MxEngine.Request parentRequest;
  /** This is used to remember whether any of the files changed to attach it to the result. */
  private boolean fileChanged;
  /**
   * Set only by the sign-out toolbar item; finish() checks it before fileChanged, so sign-out wins
   * and yields result code 4.
   */
  private boolean signedOut = false;

  /** Updates the enabled/disabled state of the action bar based on the selected file capabilities. */
  final void updateActionBarState() {
    // mActionBar stays null when the layout has no toolbox_placement view. This runs from onCreate
    // before the toolbar view is built, on each carousel selection change, and from
    // onToolboxUpdate.
    if (mActionBar != null) {
      EnumSet<Capability> caps = fileListModel.getCapabilitiesForSelection(getEngine());

      // List mode acts on the checked items, while carousel mode acts on the centered item, so
      // carousel actions only need a non-empty list. For example, in list mode with two checked
      // files delete, copy and cut can be enabled, but rename and properties need exactly one.
      boolean hasMultipleSelection = fileListModel.getMultipleSelection().size() > 0;
      boolean isSingleSelection = fileListModel.getMultipleSelection().size() == 1;
      boolean hasFiles = fileListModel.getCount() != 0;

      mActionBar.enableItem(R.id.menu_item_delete_multiple_selection, caps.contains(Capability.DELETE)
          && ((hasMultipleSelection && isListMode()) || (hasFiles && isCarouselMode())));
      mActionBar.enableItem(R.id.menu_item_copy_multiple_selection, caps.contains(Capability.GET_FILE)
          && ((hasMultipleSelection && isListMode()) || (hasFiles && isCarouselMode())));
      // Cut needs both capabilities because the file must be readable and also removable from its
      // source.
      mActionBar.enableItem(R.id.menu_item_cut_multiple_selection, caps.containsAll(
              EnumSet.of(Capability.GET_FILE, Capability.DELETE)) &&
          ((hasMultipleSelection && isListMode()) || (hasFiles && isCarouselMode())));
      mActionBar.enableItem(R.id.menu_item_rename_file, caps.contains(Capability.RENAME) &&
          ((isSingleSelection && isListMode()) || (hasFiles && isCarouselMode())));
      mActionBar.enableItem(R.id.menu_item_file_properties,
          (isListMode() && isSingleSelection) || (isCarouselMode() && hasFiles));

      // Disable Sign Out if token was not provided.
      String token = getEngine().getAuthenticationToken();
      mActionBar.enableItem(R.id.menu_item_sign_out, token != null && token.length() != 0);

      // Send is allowed only when every checked item is a plain file, neither a directory nor an
      // archive entry; the loop stops at the first that fails. An empty selection leaves this
      // true, but hasMultipleSelection then blocks the list-mode case.
      boolean onlyFiles = true;
      for (MxFile file : fileListModel.getMultipleSelection()) {
        onlyFiles = onlyFiles && (!file.isDirectory() && !ArchiveUtils.isArchiveEntry(file.getUri()));
        if (!onlyFiles) {
          break;
        }
      }
      // In carousel mode the selected view's tag holds its MxFile, which is read here to rule out
      // directories.
      mActionBar.enableItem(R.id.menu_item_send_multiple_selection,
          (isListMode() && hasMultipleSelection && onlyFiles)
              || (isCarouselMode() && hasFiles
                  && !((MxFile) mCoverFlowView.getSelectedView().getTag()).isDirectory()));
    }
  }

  private void deleteFile(MxFile file) {
    // Request code 3 is shared with multi-delete, so onActivityResult case 3 removes the returned
    // files from the model.
    DeleteActivity.startForResult(this, new MxFile[]{ file },
        3);
  }

  private MxFile[] getSelectedFiles() {
    // Snapshot of the checked items; an empty array when nothing is checked.
    return fileListModel.getMultipleSelection().toArray(new MxFile[0]);
  }

  private void renameFile(MxFile file) {
    // Renaming a single file.
    Intent intent = new Intent(getBaseContext(), RenameActivity.class);
    intent.putExtra("file", file);
    // Request code 1: onActivityResult reads the "oldFile" and "newFile" extras that come back to
    // update the model.
    startActivityForResult(intent, 1);
  }

  private void showFileProperties(MxFile file) {
    // A null file, such as when the carousel is empty, is ignored; the feature flag picks which
    // properties screen opens.
    if (file != null) {
      if (FeatureFlags.hasNewPropertiesUi) {
        FilePropertiesActivity2.startActivity(this, file);
      } else {
        FilePropertiesActivity.startActivity(this, file);
      }
    }
  }

  @Override
  protected void changeViewMode(int currentViewMode) {
    // The argument is the mode being left, and the method switches to the other one. Mode 0 is the
    // list and mode 1 is the carousel; any other value throws.
    switch (currentViewMode) {
      // current view mode is List
      case 0: {
        // Views and adapters are built only on first use. Afterwards the model's change listener
        // is pointed at the carousel adapter.
        mCurrentViewMode = 1;
        if (mCoverFlowView == null) {
          initCarouselView();
          registerForContextMenu(mCoverFlowView);
        }
        if (carouselAdapter == null) {
          carouselAdapter = new ImageAdapter(this, fileListModel, isHighDpi());
          mCoverFlowView.setAdapter(carouselAdapter);
        }
        fileListModel.setFileListChangeListener(carouselAdapter);
        // The list adapter is dropped and detached so only the carousel adapter is bound;
        // switching back builds a new list adapter.
        listAdapter = null;
        mListView.setAdapter(null);
        break;
      }
      // current view mode is Carousel
      case 1: {
        mCurrentViewMode = 0;
        if (mListView == null) {
          initListView();
          registerForContextMenu(mListView);
        }
        // A fresh list adapter must also be registered for toolbox updates, as in onCreate, or the
        // action bar would stop tracking selection changes.
        if (listAdapter == null) {
          listAdapter = new SearchResultsListAdapter(this, getEngine(), fileListModel);
          listAdapter.setUpdateToolboxListener(this);
          mListView.setAdapter(listAdapter);
        }
        fileListModel.setFileListChangeListener(listAdapter);
        break;
      }
      default: {
        throw new IllegalStateException("The mode should be set: LIST_MODE or CAROUSEL_MODE");
      }
    }
    // Flips the ViewSwitcher to its other child; the mode fields and listeners are set before the
    // visible view changes.
    mViewSwitcher.showNext();
  }

  public void copyMultipleSelection() {
    // Copying all selected files.
    MxFile[] selectedFiles = getSelectedFiles();

    // The count in the toast is the number of files in the snapshot. For example, with three
    // checked files the format string receives 3. The selection is cleared afterwards so the next
    // action starts empty.
    getClipboard().copy(null, selectedFiles);

    String toastMessage = getString(R.string.toast_copied_x_files_format);
    toastMessage = String.format(toastMessage, selectedFiles.length);
    Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show();
    fileListModel.clearMultipleSelection();
  }

  public void cutMultipleSelection() {
    // Cutting all selected files.
    MxFile[] selectedFiles = getSelectedFiles();

    // Same flow as copyMultipleSelection but places the files on the clipboard as a cut.
    getClipboard().cut(null, selectedFiles);

    String toastMessage = getString(R.string.toast_cut_x_files_format);
    toastMessage = String.format(toastMessage, selectedFiles.length);
    Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show();
    fileListModel.clearMultipleSelection();
  }

  public void deleteMultipleSelection() {
    // Deleting all selected files.
    DeleteActivity.startForResult(this, getSelectedFiles(),
        3);
    // The selection is cleared as soon as DeleteActivity is started; the files actually deleted
    // come back later in request code 3's "files" extra.
    fileListModel.clearMultipleSelection();
  }

  @Override
  public void fileSystemMounted(Uri root) {
    // Do nothing.
  }

  @Override
  public void fileSystemUnmounted(Uri root) {
    // In case the deleted file system contained some files, they should be
    // removed.
    fileListModel.purgeStartingWith(root);
    if (fileListModel.getCount() == 0) {
      // No results left, exit.
      finish();
    }
  }

  @Override
  public void finish() {
    ArrayList<MxFile> files = new ArrayList<MxFile>(
        Arrays.asList(fileListModel.getFiles()));

    final Intent data = new Intent();
    // Passes back which file system the caller supplied, if any.
    if (getIntent().hasExtra(EXTRA_KEY_FILE_SYSTEM)) {
      data.putExtra(EXTRA_KEY_FILE_SYSTEM, getIntent()
          .getSerializableExtra(EXTRA_KEY_FILE_SYSTEM));
    }

    // Result code 4 means signed out and 3 means files changed; these codes are checked in this
    // order.
    if (signedOut) {
      setResult(4, data);
    } else if (fileChanged) {
      setResult(3, data);
    } else {
      setResult(RESULT_OK, data);
    }
    super.finish();
  }

  @Override
  protected void initCarouselView() {
    // The carousel shares the list's empty-state layout, so an empty model shows the same message
    // in both modes.
    mCoverFlowView = (CoverFlowView) findViewById(R.id.carousel);
    mCoverFlowView.setEmptyView(findViewById(R.id.empty_file_list_layout));

    mCoverFlowView.setIsHighDpi(isHighDpi());
    mCoverFlowView.setMxActivity(this);

    mCoverFlowView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Carousel actions depend on the centered item, so every selection change refreshes the
        // action bar.
        updateActionBarState();
      }

      @Override
      public void onNothingSelected(AdapterView parent) {
        // Do nothing.
      }
    });

    mCoverFlowView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Carousel positions index the model directly, whereas the list click below resolves the
        // item through the list's adapter.
        MxFile file = fileListModel.getItem(position);
        // Request code 4 opens the file, forwarding the UpdatesURL extra from the starting intent.
        OpenActivity.startActivityForResult(SearchResultsActivity.this, file,
            getIntent().getStringExtra("com.lormelio.android.UpdatesURL"),
                4);
      }
    });
  }

  /**
   * Initialize the list view object and set its click listener.
   */
  @Override
  protected void initListView() {
    mListView = (ListView) findViewById(R.id.file_list);
    mListView.setEmptyView(findViewById(R.id.empty_file_list_layout));
    mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        MxFile item = (MxFile) mListView.getAdapter().getItem(position);
        OpenActivity.startActivityForResult(SearchResultsActivity.this, item,
            getIntent().getStringExtra("com.lormelio.android.UpdatesURL"),
                4);
      }
    });
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
    // Result code 3 from any child, whatever the request code, ends this activity flagged as
    // changed so the caller can refresh.
    if (resultCode == 3) {
      fileChanged = true;
      finish();
    } else {
      switch (requestCode) {
        case 1: {
          if (resultCode == RESULT_OK) {
            MxFile oldFile = (MxFile) data.getSerializableExtra("oldFile");
            MxFile newFile = (MxFile) data.getSerializableExtra("newFile");
            // Swaps the renamed entry in the model, then selects its new position in the visible
            // view, which may differ after re-sorting.
            fileListModel.replaceFile(oldFile, newFile);
            // Scroll the view to focus on the new file.
            int position = fileListModel.getItemPosition(newFile.getUri());
            ((AdapterView) mViewSwitcher.getCurrentView()).setSelection(position);
          }
          break;
        }
        case 2: {
          if (resultCode == RESULT_OK) {
            // SortFilesActivity returns the chosen order under "sort_order"; the model re-sorts
            // with it.
            fileListModel.setSortBy((FileListModel.SortBy) data
                .getSerializableExtra("sort_order"));
          }
          break;
        }
        case 3: {
          if (resultCode == RESULT_OK) {
            ArrayList<MxFile> deletedFiles = (ArrayList<MxFile>) data
                .getSerializableExtra("files");
            // DeleteActivity returns the files it removed under "files"; only those leave the
            // model.
            fileListModel.removeFiles(deletedFiles);
          }
          break;
        }
        default: {
          Log.w(TAG, "Got unhandled activity result. requestCode=" + requestCode);
          break;
        }
      }
      // After any handled result that leaves the model empty, the "no matches" text is shown and
      // the progress indicator hidden.
      if (fileListModel.getCount() == 0) {
        TextView emptyText = (TextView) findViewById(R.id.empty_file_list_textview);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.text_search_status_no_matches);
        findViewById(R.id.file_list_progress).setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration config) {
    super.onConfigurationChanged(config);

    // Refreshes the action bar layout for the new configuration; an open overflow popup is
    // dismissed rather than repositioned.
    if (mActionBar != null && mActionBar.isActive()) {
      mActionBar.update();
    }

    if (overflowToolbox != null && overflowToolbox.isActive()) {
      overflowToolbox.dismiss();
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    AdapterView.AdapterContextMenuInfo menuInfo =
        (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    // The file is looked up through the adapter of whichever view is currently shown, so the same
    // code serves list and carousel.
    int position = menuInfo.position;
    MxFile selectedFile = (MxFile) ((AdapterView)
        mViewSwitcher.getCurrentView()).getAdapter().getItem(position);
    boolean handled;

    // With no file at that position the item is reported unhandled and nothing else runs.
    if (selectedFile == null) {
      // Nothing to do.
      handled = false;
    } else if (item.getItemId() == R.id.menu_item_check_file) {
      // Marking the file.
      fileListModel.toggleItemChecked(position);
      handled = true;
    } else if (item.getItemId() == R.id.menu_item_browse_to) {
      // Browsing to the item.
      final Uri uri = selectedFile.getUri();
      // The progress dialog is cancelable; cancelling it cancels the parent lookup through the
      // listener set below.
      final ProgressDialog dialog = ProgressDialog.show(
          this, null, getString(R.string.progress_finding_parent), true, true);
      final MxEngine.Request parent = getEngine().getParent(uri, new MxResponseListener<Uri>() {

        @Override
        public void handleError(final Exception e) {
          // Either callback clears parentRequest first so onDestroy no longer tries to cancel a
          // finished lookup.
          parentRequest = null;
          dialog.dismiss();
          // Cancellation, from the dialog or onDestroy, is silent; other failures are logged and
          // shown in an error dialog.
          if (!(e instanceof CancellationException)) {
            Log.e(TAG, "Could not find a parent for uri=" + uri, e);
            String message = getString(R.string.error_could_not_find_parent);
            ErrorHandler.showErrorDialog(SearchResultsActivity.this, e,
                message, new DialogInterface.OnDismissListener() {
                  @Override
                  public void onDismiss(DialogInterface dialog) {
                    // For a server credentials error, closing the error dialog ends this activity
                    // flagged as changed.
                    if ((e instanceof MxServerException)
                        && ((MxServerException) e).isEcomCredentialsError()) {
                      fileChanged = true;
                      finish();
                    }
                  }
                });
          }
        }

        @Override
        public void handleResponse(Uri parentDir) {
          parentRequest = null;
          dialog.dismiss();

          // A found parent opens FileListActivity on that folder with request code 5, which
          // onActivityResult has no case for, so only a result code 3 from it has an effect. A
          // null parent goes through the error path.
          if (parentDir != null) {
            Intent intent = new Intent(getBaseContext(), FileListActivity.class);
            intent.setData(parentDir);
            startActivityForResult(intent, 5);
          } else {
            handleError(null);
          }
        }
      });
      dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          parent.cancel();
        }
      });
      // Stored so onDestroy can cancel a lookup that is still running.
      parentRequest = parent;
      handled = true;
    } else if (item.getItemId() == R.id.menu_item_rename_file) {
      // Renaming the file.
      renameFile(selectedFile);
      handled = true;
    } else if (item.getItemId() == R.id.menu_item_delete_file) {
      // Deleting the file.
      deleteFile(selectedFile);
      handled = true;
    } else if (item.getItemId() == R.id.menu_item_copy_file) {
      // Copying the file.
      copyFile(selectedFile);
      handled = true;
    } else if (item.getItemId() == R.id.menu_item_cut_file) {
      cutFile(selectedFile);
      handled = true;
    } else if (item.getItemId() == R.id.menu_item_send_file) {
      SendAttachmentActivity.startSendActivity(this, new MxFile[]{selectedFile});
      handled = true;
    } else if (item.getItemId() == R.id.menu_item_file_properties) {
      showFileProperties(selectedFile);
      handled = true;
    } else {
      handled = super.onContextItemSelected(item);
    }
    return handled;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set the layout of this activity.
    setContentView(R.layout.filelist);
    mViewSwitcher = (ViewSwitcher) findViewById(R.id.view_switcher);

    // Initialize the members used by this activity.
    SharedPreferences preferences = GridSizeProvider.getPreferences(this, "MXPreferences");
    // Sort order comes from the saved preference, defaulting to NAME when none is stored.
    FileListModel.SortBy sortBy = FileListModel.SortBy.valueOf(preferences.getString(
        SortFilesActivity.SETTINGS_KEY_SORT_BY, FileListModel.SortBy.NAME.name()));
    FileListModel.MultiselectMode multiselectMode;
    // selectionType 1 limits checking to files; pick mode disables checking; otherwise files and
    // folders can be checked.
    if (getIntent().hasExtra("selectionType")
        && getIntent().getIntExtra("selectionType", 0)
        == 1) {
      multiselectMode = FileListModel.MultiselectMode.MULTISELECT_FILES_ONLY;
    } else if (ExternalFilesAction.isInPickActionMode(getIntent())) {
      multiselectMode = FileListModel.MultiselectMode.MULTISELECT_NONE;
    } else {
      multiselectMode = FileListModel.MultiselectMode.MULTISELECT_ALL;
    }
    fileListModel = new FileListModel(multiselectMode, sortBy);
    // The list is the starting view, so it and its adapter are built now while the carousel waits
    // for the first mode switch.
    initListView();

    // Initialize the adapter and set the toolbox update listener.
    listAdapter = new SearchResultsListAdapter(this, getEngine(), fileListModel);
    listAdapter.setUpdateToolboxListener(this);
    mListView.setAdapter(listAdapter);
    registerForContextMenu(mListView);

    // Set this object to observe the events of the file systems.
    LocalFileSystems.getInstance(this).addObserver(this);

    // Load the results.
    ArrayList<MxFile> searchResults = (ArrayList<MxFile>) ((MxApplication)
            getApplication()).getSearchResults();
    // With no stored results the model stays empty and the "no matches" text below is shown.
    if (searchResults != null) {
      fileListModel.setFiles(searchResults.toArray(new MxFile[searchResults.size()]));
    }

    TextView emptyText = (TextView) findViewById(R.id.empty_file_list_textview);
    if (fileListModel.getCount() == 0) {
      emptyText.setText(R.string.text_search_status_no_matches);
    } else {
      emptyText.setVisibility(View.GONE);
    }
    // Results are already in memory, so the progress indicator is hidden at once in either case.
    findViewById(R.id.file_list_progress).setVisibility(View.GONE);
    mViewSwitcher.getCurrentView().requestFocus();

    fileChanged = false;

    final FrameLayout toolboxPlacement =
        (FrameLayout) findViewById(ResourceHelper.getViewId("toolbox_placement"));
    if (toolboxPlacement != null) {
      mActionBar = new QOScrollPopupActionBar(toolboxPlacement, this);

      // Items are removed by feature flag before updateActionBarState and createGetView, so the
      // enable pass and the built view only see the remaining items.
      mActionBar.parseFromMenuResource(R.menu.search_results_activity_menu);
      if (FeatureFlags.hasDefaultLogin) {
        mActionBar.removeItem(R.id.menu_item_sign_out);
      }
      if (!FeatureFlags.hasHelpMenu) {
        mActionBar.removeItem(R.id.menu_item_help);
      }
      if (!FeatureFlags.hasUpdatesMenu) {
        mActionBar.removeItem(R.id.check_for_updates);
      }
      if (!FeatureFlags.hasChangeViewModeButton) {
        mActionBar.removeItem(R.id.menu_item_change_view_mode);
      }

      updateActionBarState();

      View toolbarView = mActionBar.createGetView();
      // With no toolbar view the placement is hidden so it takes no space.
      if (toolbarView != null) {
        toolboxPlacement.addView(toolbarView);
      } else {
        // If there is no toolbar view, don't show the bar.
        toolboxPlacement.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    // Menus are shown only for positions inside the model, and never in pick or save modes.
    int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
    // Checking that the item is in the list.
    if (position >= 0 && position < fileListModel.getCount()
        && !ExternalFilesAction.isPickOrSaveAction(getIntent())
        && !ExternalFilesAction.isInSaveFileAsActionMode(getIntent())) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.search_results_activity_context_menu, menu);

      int activeListPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
      MxFile selectedFile = (MxFile) ((AdapterView) mViewSwitcher.getCurrentView())
          .getAdapter().getItem(activeListPosition);

      // Setting the context menu title to be the file name;
      menu.setHeaderTitle(selectedFile.getName());

      // Removing options that are not compatible with the selected file.
      EnumSet<FileSystem.Capability> capabilities = getEngine().getCapabilities(
          selectedFile.getUri());
      // Each item is removed when the file's own capabilities do not allow it; cut needs both
      // GET_FILE and DELETE, as in the action bar.
      if (!capabilities.contains(FileSystem.Capability.RENAME)) {
        menu.removeItem(R.id.menu_item_rename_file);
      }
      if (!capabilities.contains(FileSystem.Capability.DELETE)) {
        menu.removeItem(R.id.menu_item_delete_file);
      }
      if (!capabilities.contains(FileSystem.Capability.GET_FILE)) {
        menu.removeItem(R.id.menu_item_copy_file);
      }
      if (!capabilities
          .containsAll(EnumSet.of(FileSystem.Capability.GET_FILE, FileSystem.Capability.DELETE))) {
        menu.removeItem(R.id.menu_item_cut_file);
      }

      // Carousel shouldn't see the Check/Uncheck File menu item
      if (isCarouselMode()) {
        menu.removeItem(R.id.menu_item_check_file);
      }

      // changing text for Mark as Checked/Unchecked File menu item
      final MenuItem item = menu.findItem(R.id.menu_item_check_file);
      MxFile file = fileListModel.getItem(position);
      if (item != null) {
        // A marked file gets the deselect title; otherwise the menu's default title stays.
        if (file.getMarked()) {
          item.setTitle(R.string.menu_item_deselect_file);
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels any parent lookup still pending, then unregisters from file-system events added in
    // onCreate.
    if (parentRequest != null) {
      parentRequest.cancel();
    }
    LocalFileSystems.getInstance(this).removeObserver(this);
  }

  @Override
  public boolean onSearchRequested() {
    // Returning false means the search key does not start a new search from this screen.
    return false;
  }

  @Override
  public void onToolboxItemClicked(int itemId) {
    MxFile selectedFile = null;
    // In carousel mode the target is the centered item's tagged file; it stays null when the model
    // is empty.
    if (isCarouselMode() && fileListModel.getCount() != 0) {
      selectedFile = (MxFile) mCoverFlowView.getSelectedView().getTag();
    }

    if (itemId == R.id.menu_item_delete_multiple_selection) {
      if (isListMode()) {
        deleteMultipleSelection();
      } else {
        deleteFile(selectedFile);
      }
    } else if (itemId == R.id.menu_item_copy_multiple_selection) {
      if (isListMode()) {
        copyMultipleSelection();
      } else {
        copyFile(selectedFile);
      }
    } else if (itemId == R.id.menu_item_cut_multiple_selection) {
      if (isListMode()) {
        cutMultipleSelection();
      } else {
        cutFile(selectedFile);
      }
    } else if (itemId == R.id.menu_item_file_sort) {
      // Starting the sort by activity.
      Intent intent = new Intent(getBaseContext(), SortFilesActivity.class);
      intent.putExtra("sort_order", fileListModel.getSortBy());
      intent.putExtra("possible_sort_orders",
          fileListModel.getPossibleSortOrders());
      startActivityForResult(intent, 2);
    } else if (itemId == R.id.menu_item_rename_file) {
      if (isListMode()) {
        // Rename in list mode acts on the first checked file and does nothing when none is
        // checked.
        MxFile[] selectedFiles = getSelectedFiles();
        if (selectedFiles.length > 0) {
          renameFile(selectedFiles[0]);
        }
      } else {
        renameFile(selectedFile);
      }
    } else if (itemId == R.id.menu_item_file_properties) {
      // Mode 0 is the list, so properties use the first checked file; carousel mode uses the
      // centered file.
      if (mCurrentViewMode == 0) {
        MxFile[] selectedFiles = getSelectedFiles();
        if (selectedFiles.length > 0) {
          showFileProperties(selectedFiles[0]);
        }
      } else {
        showFileProperties(selectedFile);
      }
    } else if (itemId == R.id.menu_item_about) {
      // Requesting the about dialog.
      ExternalFilesAction.createAboutDialog(this, getIntent()).show();
    } else if (itemId == 14) {
      startActivity(Help.createIntent(this, getIntent()));
    } else if (itemId == R.id.menu_fs_info) {
      // The popup is anchored to the fs_info toolbar item; About is always added, Help only when
      // its feature flag is on.
      overflowToolbox = new QOVerticalToolbox(
          mActionBar.getItemViewById(R.id.menu_fs_info), this);
      overflowToolbox.addToolboxItem(ResourceHelper.getDrawableId("sm_toolbar_dd_about"),
              getString(ResourceHelper.getStringId("About")), R.id.menu_item_about);
      if (FeatureFlags.hasHelpMenu) {
        overflowToolbox.addToolboxItem(ResourceHelper.getDrawableId("sm_toolbar_dd_help"),
            getString(ResourceHelper.getStringId("Help")), 14);
      }
      overflowToolbox.show();
    } else if (itemId == R.id.menu_item_sign_out) {
      // Clears the stored password, server token, clipboard and recent files; finish then returns
      // result code 4 via signedOut.
      CredentialsStore.clearPassword(this);
      ServerData.setToken("");
      getClipboard().clear();
      getRecentFiles().clear();
      signedOut = true;
      finish();
    } else if (itemId == R.id.menu_item_send_multiple_selection) {
      if (isListMode()) {
        SendAttachmentActivity.startSendActivity(this, getSelectedFiles());
      } else {
        SendAttachmentActivity.startSendActivity(this, new MxFile[]{selectedFile});
      }
    } else if (itemId == R.id.menu_item_change_view_mode) {
      // Passes the current mode; changeViewMode switches to the other.
      changeViewMode(mCurrentViewMode);
    }
  }

  @Override
  public void onToolboxUpdate() {
    // Registered on each list adapter through setUpdateToolboxListener, so selection changes in
    // the list refresh the action bar.
    updateActionBarState();
  }
}
