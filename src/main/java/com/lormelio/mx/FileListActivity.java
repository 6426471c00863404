/*
 * Lists the children of one directory, taken from the intent's data URI, in either a list or a
 * cover-flow carousel, and runs file actions on them plus the pick, save and save-as flows.
 * onCreate builds the FileListModel, the list adapter and the action bar, and onResume calls
 * refreshListing, which asks the engine for the children asynchronously with this activity as
 * listener. handleResponse filters the files by MIME type, stores them in the model, restores any
 * saved selection, refreshes the action bar and scrolls to pendingUri, while handleError empties
 * the model and leaves. Folders open further instances of this activity, and onActivityResult uses
 * the request and result codes to decide whether to pass a result up the stack and finish, or to
 * queue a URI or sort order for the next listing. The mode (pick, save, save-as, recent documents
 * or plain browsing) is re-read from the intent each time it is needed, so one instance keeps its
 * mode for its whole life.
 */
package com.lormelio.mx;

import static com.lormelio.mx.ExternalFilesAction.isInPickActionMode;
import static com.lormelio.mx.ExternalFilesAction.isInSaveActionMode;
import static com.lormelio.mx.ExternalFilesAction.isInSaveFileAsActionMode;
import static com.lormelio.mx.ExternalFilesAction.isPickOrSaveAction;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.qo.android.R;
import com.qo.android.R.drawable;
import com.qo.android.R.id;
import com.qo.android.R.string;
import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.actionbar.QOScrollPopupActionBar;
import com.qo.android.quickcommon.actionbar.QOScrollPopupActionBar.UpdateToolboxListener;
import com.qo.android.quickcommon.actionbar.QOToolboxClickListener;
import com.qo.android.quickcommon.actionbar.QOVerticalToolbox;
import com.qo.logger.Log;
import com.lormelio.mx.FileListModel.MultiselectMode;
import com.lormelio.mx.FileListModel.SortBy;
import com.lormelio.mx.coverflow.CoverFlowView;
import com.lormelio.mx.coverflow.ImageAdapter;
import com.lormelio.mx.engine.ArchiveUtils;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystem.Capability;
import com.lormelio.mx.engine.FileSystemEventObserver;
import com.lormelio.mx.engine.LocalFileSystems;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.engine.UriComparator;
import com.lormelio.mx.engine.recentdocs.RecentDocumentsFileSystem;
import com.lormelio.mx.engine.remote.ServerData;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.util.Util;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.CancellationException;

import unnamed.FeatureFlags;
import unnamed.GridSizeProvider;
import unnamed.MimeTypes;

/**
 * Provides a view into a directory. Displays both files and
 * sub-directories.
 */
public class FileListActivity extends MxActivity implements UpdateToolboxListener, QOToolboxClickListener,
		SaveFileAsHelper.SaveFileAsInterface,
        FileSystemEventObserver, MxResponseListener {
    static final String TAG = FileListActivity.class.getSimpleName();

    /**
     * Extra key for a parcelable MimeTypeFilter; onCreate reads it and onSearchRequested puts a
     * filter under the same key into the search app data.
     */
    public static final String EXTRA_KEY_MIME_TYPE_FILTER = "com.lormelio.mx.MimeTypeFilter";
    /**
     * Extra key whose value is used as the package name when onToolboxItemClicked launches the
     * new-document dispatcher.
     */
    public static final String EXTRA_KEY_CALLING_PACKAGE = "com.lormelio.mx.CallingPackage";

    /**
     * Directory being listed, taken from the intent data; onCreate finishes when it is null or the
     * engine has no file system for it.
     */
    Uri uri;

    /**
     * Holds the listed files, the sort order and the multiple selection; both adapters read from
     * it and updateActionBar bases its enable rules on it.
     */
    FileListModel model;

    /**
     * Read from the "app_name_index" extra, defaulting to 4; the value 5 together with
     * FeatureFlags.hasQORecentTypes caps the recent-documents listing at 20 entries.
     */
    private int appNameIndex;

    /**
     * URI to select after the next listing: set from a rename result (request 2), a create-folder
     * result (request 3) and when a file is opened from the list, and consumed by
     * scrollToPendingItem.
     */
    Uri pendingUri;

    /**
     * Created on the first switch to the carousel and kept afterwards, so later switches reuse it.
     */
    private ImageAdapter carouselAdapter;

    /**
     * Created in onCreate; changeViewMode creates one only if it is still null.
     */
    private FileListAdapter listAdapter;

    /**
     * In-flight "browse to" parent lookup; cleared by its own listener and cancelled in onDestroy
     * if still set.
     */
    MxEngine.Request parentRequest;

    /**
     * Bundle from onRestoreInstanceState, applied once to the model after the next listing arrives
     * and then dropped.
     */
    private Bundle restoredState;

    /**
     * Only created in save-as mode, so every other use checks it for null first.
     */
    SaveFileAsHelper saveFileAsHelper;

    /**
     * Set once a pending item has been selected; onPause resets it so a pendingUri can be scrolled
     * to again after the next resume.
     */
    private boolean pendingScrollDone = false;

    /**
     * Null means no filtering, so every file is kept; directories are kept either way.
     */
    private MimeTypeFilter mimeTypeFilter;

    /**
     * Listing request currently in flight; cleared by handleResponse and handleError, and
     * cancelled in onDestroy if still set.
     */
    private MxEngine.Request childrenRequest;

    /**
     * Selection captured in onPause and re-applied after the listing that onResume triggers, so
     * checks survive a trip to a child activity.
     */
    private MxFile[] savedSelection;

    /**
     * Latest popup toolbox (new-document or file-system info); onConfigurationChanged dismisses it
     * when it is active.
     */
    private QOVerticalToolbox toolbox;


    /**
     * The checks run in order and the first match wins. Save-as, recent documents, save mode or a
     * "selectionType" extra of 0 give no multiselect; "selectionType" 1 gives files only; pick
     * mode gives none; anything else allows all. Example: a pick intent with selectionType 1 that
     * is neither save nor recent fails the first two tests and returns MULTISELECT_FILES_ONLY
     * before the pick test is reached.
     */
    private MultiselectMode getMultiselectMode() {
        if (isInSaveFileAsActionMode(getIntent())) {
            return FileListModel.MultiselectMode.MULTISELECT_NONE;
        }
        if (RecentDocumentsFileSystem.isRecentDocumentsFolder(uri) || isInSaveActionMode(getIntent())
        		|| (getIntent().hasExtra("selectionType")
        		&& getIntent().getIntExtra("selectionType", 0) == 0)) {
            return FileListModel.MultiselectMode.MULTISELECT_NONE;
        } else if (getIntent().hasExtra("selectionType")
        		&& getIntent().getIntExtra("selectionType", 0) == 1) {
            return FileListModel.MultiselectMode.MULTISELECT_FILES_ONLY;
        } else if (isInPickActionMode(getIntent())) {
            return FileListModel.MultiselectMode.MULTISELECT_NONE;
        } else {
            return FileListModel.MultiselectMode.MULTISELECT_ALL;
        }

    }

    /**
     * Once the model has an order it wins, so a sort chosen through SortFilesActivity survives
     * every refresh; before that, recent documents sort by DATE and other folders use the stored
     * preference, defaulting to NAME. Enum valueOf throws IllegalArgumentException for a stored
     * string that is not a SortBy name.
     */
    private FileListModel.SortBy getSortBy() {
        SharedPreferences prefs = GridSizeProvider.getPreferences(this, "MXPreferences");
        if(model != null && model.getSortBy() != null) {
            return model.getSortBy();
        }
        else {
            return FileListModel.SortBy.valueOf(
                    RecentDocumentsFileSystem.isRecentDocumentsFolder(uri)?
                            FileListModel.SortBy.DATE.name() :
                            prefs.getString(SortFilesActivity.SETTINGS_KEY_SORT_BY, FileListModel.SortBy.NAME.name())
            );
        }
    }

    /**
     * Returns at once when onCreate built no action bar. Otherwise it enables items from the
     * container capabilities of uri and the current mode. List-mode file actions need a selection,
     * while carousel-mode actions only need at least one item because they act on the centred
     * item. It is called after listings, selection changes, view switches and every context
     * action, so it must stay cheap and free of side effects.
     */
    final void updateActionBar() {
        if (mActionBar == null) {
            return;
        }

        // Capabilities of the listed directory, not of the items, so one set is used for every
        // button.
        EnumSet<Capability> capabilities = getEngine().getContainerCapabilities(uri);

        boolean inSaveActionMode = isInSaveActionMode(getIntent());
        boolean inSaveFileAsActionMode = isInSaveFileAsActionMode(getIntent());

        // In save mode both the save button and folder creation depend on what the directory
        // allows; in save-as mode only folder creation does.
        if (inSaveActionMode) {
            mActionBar.enableItem(id.menu_item_save_files, capabilities.contains(Capability.CREATE_FILE));
        }

        if (inSaveActionMode || inSaveFileAsActionMode) {
            mActionBar.enableItem(id.menu_item_create_folder, capabilities.contains(Capability.CREATE_FOLDER));
        }
        else if (RecentDocumentsFileSystem.isRecentDocumentsFolder(uri)) {
            // Sorting is only enabled with two or more entries, and clearing with at least one.
            mActionBar.enableItem(id.menu_item_file_sort, model.getCount() >= 2);
            mActionBar.enableItem(id.menu_item_clear_recent, model.getCount() != 0);
        } else {
            // Plain browsing: the selection size drives the list-mode rules, for example one
            // selected file enables rename and properties, while two disable them but keep delete,
            // copy and cut.
            boolean hasAnyItemSelected = false;
            boolean hasOnlyOneItemSelected = false;
            AbstractCollection<MxFile> selection = model.getMultipleSelection();
            hasAnyItemSelected = !selection.isEmpty();
            hasOnlyOneItemSelected = selection.size() == 1;
            boolean hasItems = model.getCount() != 0;

            // Paste needs files on the clipboard and permission to create files here.
            mActionBar.enableItem(id.menu_item_paste, getClipboard().hasFiles() && capabilities.contains(Capability.CREATE_FILE));
            mActionBar.enableItem(id.menu_item_delete_multiple_selection, capabilities.contains(Capability.DELETE)
                    && ((hasAnyItemSelected && isListMode()) || (hasItems && isCarouselMode())));
            mActionBar.enableItem(id.menu_item_copy_multiple_selection, capabilities.contains(Capability.GET_FILE)
                    && ((hasAnyItemSelected && isListMode()) || (hasItems && isCarouselMode())));
            // Cut needs both GET_FILE and DELETE on the container.
            mActionBar.enableItem(id.menu_item_cut_multiple_selection,
                    capabilities.containsAll(EnumSet.of(Capability.GET_FILE, Capability.DELETE))
                    && ((hasAnyItemSelected && isListMode()) || (hasItems && isCarouselMode())));
            mActionBar.enableItem(id.menu_item_rename_file, capabilities.contains(Capability.RENAME)
                    && ((hasOnlyOneItemSelected && isListMode()) || (hasItems && isCarouselMode())));
            mActionBar.enableItem(id.menu_item_file_properties,
                    (isListMode() && hasOnlyOneItemSelected) || (isCarouselMode() && hasItems));
            mActionBar.enableItem(id.menu_item_create_folder, capabilities.contains(Capability.CREATE_FOLDER));
            // Archive creation is list-only; the carousel has no selection to archive.
            mActionBar.enableItem(id.menu_item_create_archive, capabilities.contains(Capability.CREATE_ARCHIVE)
                    && hasAnyItemSelected && isListMode());
            mActionBar.enableItem(id.menu_item_file_sort, model.getCount() >= 2);
            // Stays true for an empty selection; it becomes false as soon as one selected entry is
            // a directory or an archive entry.
            boolean allFilesSelected = true;
            for(MxFile selectedItem: selection) {
                if(!isRegularFile(selectedItem)) {
                    allFilesSelected = false;
                    break;
                }
            }
            // && binds tighter than ||, so this reads (list && selection && all regular files) ||
            // (carousel && items && a centred view exists && it is not a directory).
            // Short-circuiting means mCoverFlowView is only touched in carousel mode with items.
            mActionBar.enableItem(id.menu_item_send_multiple_selection,
                    (isListMode() && hasAnyItemSelected && allFilesSelected)
                    || (isCarouselMode() && hasItems) && mCoverFlowView.getSelectedView() != null &&
                    !((MxFile)mCoverFlowView.getSelectedView().getTag()).isDirectory());
            mActionBar.enableItem(id.menu_item_change_view_mode, !(inSaveActionMode || inSaveFileAsActionMode));

            // Sign-out is enabled only when the engine holds a non-empty authentication token.
            if (!(isInSaveActionMode(getIntent()) || isInSaveFileAsActionMode(getIntent()) || isInPickActionMode(getIntent()))) {
                String authToken = getEngine().getAuthenticationToken();
                mActionBar.enableItem(id.menu_item_sign_out, null != authToken && authToken.length() != 0);
            }
        }

    }

    /**
     * A null file, such as no centred carousel item, is ignored; the feature flag picks which
     * properties screen opens.
     */
    private void showFileProperties(MxFile file) {
        if (file != null) {
            if (FeatureFlags.hasNewPropertiesUi) {
                FilePropertiesActivity2.startActivity(this, file);
            } else {
                FilePropertiesActivity.startActivity(this, file);
            }
        }
    }

    /**
     * The empty-view text doubles as the loading message. When loading ends, focus moves to the
     * visible view so key navigation works straight away.
     */
    private void setLoadingState(boolean isLoading) {
        if (isLoading) {
            ((TextView) findViewById(id.empty_file_list_textview)).setText(string.text_loading);
            ((ProgressBar) findViewById(id.file_list_progress)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(id.empty_file_list_textview)).setText(string.text_file_list_directory_empty);
            ((ProgressBar) findViewById(id.file_list_progress)).setVisibility(View.GONE);
            // onCreate assigns mViewSwitcher only outside save-as mode, where the list view is the
            // only view to focus.
            if(mViewSwitcher != null) {
                View currentView = mViewSwitcher.getCurrentView();
                currentView.requestFocus();
            } else {
                mListView.requestFocus();
            }
        }
    }
    /**
     * Only plain files count: directories and entries inside an archive are excluded, which gates
     * the send actions.
     */
    private static boolean isRegularFile(MxFile mxFile) {
		return !mxFile.isDirectory() && !ArchiveUtils.isArchiveEntry(mxFile.getUri());
	}

    /**
     * Returns a snapshot array; with nothing selected it is empty, and callers check its length.
     */
    private MxFile[] getSelectedFiles() {
        AbstractCollection<MxFile> multipleSelection = model.getMultipleSelection();
        return multipleSelection.toArray(new MxFile[0]);
    }

    /**
     * Called from onResume and from handleResponse. It selects the pendingUri row in the active
     * view and sets pendingScrollDone only when the row was found.
     */
    private synchronized void scrollToPendingItem() {
        if (this.pendingUri != null && !pendingScrollDone) {
            // If there was a pending file to scroll to set it to
            // selection using keyboard keys
            Uri selection = this.pendingUri;
            // pendingUri is cleared before the lookup, so whichever call runs first consumes it,
            // whether or not the row is present.
            this.pendingUri = null;
            int selectedPosition = this.model.getItemPosition(selection);
            // getItemPosition returns -1 when the URI is not in the model's current files.
            if (selectedPosition != -1) {
                // Save-as mode has no view switcher, so the list view is used directly.
                if (isInSaveFileAsActionMode(getIntent())) {
                    mListView.requestFocusFromTouch();
                    mListView.setSelection(selectedPosition);
                } else {
                    AdapterView<?> adapterView = (AdapterView<?>) mViewSwitcher.getCurrentView();
                    if (adapterView != null) {
                        adapterView.requestFocusFromTouch();
                        adapterView.setSelection(selectedPosition);
                    }
                }

                pendingScrollDone = true;
            }
        }
    }

    /**
     * Request code 2: on RESULT_OK onActivityResult reads the "newFile" extra and queues its URI
     * so the renamed row is selected after the refresh.
     */
    private void startRename(MxFile file) {
        Intent intent = new Intent(getBaseContext(), RenameActivity.class);
        intent.putExtra("file", file);
        startActivityForResult(intent, 2);
    }

    /**
     * Builds a popup anchored to action bar item 14 from the "SupportedNewDocuments" extra, a flat
     * array of name and MIME pairs. Example: with [nameA, mimeA, nameB, mimeB] the items get ids
     * 15 and 16, which onToolboxItemClicked maps back to the MIME at index (id - 15) * 2 + 1. The
     * icon is picked with the MimeTypes checks and falls back to the generic app icon.
     */
    private void showNewDocumentToolbox() {
        toolbox = new QOVerticalToolbox(mActionBar.getItemViewById(14), this);
        // onCreate only adds item 14 when this array is non-null, non-empty and of even length,
        // which the pair-wise loop relies on.
        String[] docTypes = getIntent().getStringArrayExtra("com.lormelio.android.SupportedNewDocuments");
        int id = 14;
        for (int i = 0; i < docTypes.length; i += 2) {
            String appName = docTypes[i];
            int icon = ResourceHelper.getDrawableId("cer_ic_app");
            String mime = docTypes[i + 1];
            if (MimeTypes.isWord(mime)) {
            	icon = ResourceHelper.getDrawableId("sm_toolbar_quickword");
            } else if (MimeTypes.isPresentation(mime)) {
            	icon = ResourceHelper.getDrawableId("sm_toolbar_quickpoint");
            } else if (MimeTypes.isExcel(mime)) {
            	icon = ResourceHelper.getDrawableId("sm_toolbar_quicksheet");
            }

            // The id is incremented before the item is added, so 14 stays the button that opens
            // this popup and the items start at 15.
            id += 1; // Item ids start at 15
            toolbox.addToolboxItem(icon, appName, id);
        }
        toolbox.show();
    }

    /**
     * Requests the children of the current directory.
     */
    final void refreshListing() {
        // Shows the loading state and starts an asynchronous listing; the engine reports back
        // through handleResponse or handleError on this activity, which clear childrenRequest.
        setLoadingState(true);
        childrenRequest = getEngine().requestChildren(uri, this);
         if (isInSaveFileAsActionMode(getIntent())) {
			Log.verbose("TESTPOINT: filelist refreshed for saving");
        }
         else {
 			Log.verbose("TESTPOINT: filelist refreshed.");
         }
    }

    /**
     * The argument is the current mode: 0 moves to the carousel and stores 1, and 1 moves to the
     * list and stores 0, so passing mCurrentViewMode toggles the view. Each view and adapter is
     * created once and reused; the model's change listener is repointed to the active adapter and
     * notified so it shows the current files. The action bar is refreshed because its rules differ
     * between list and carousel.
     */
    @Override
	protected void changeViewMode(int id) {
        switch(id) {
            case 0:
                // Switch to the carousel
                mCurrentViewMode = 1;

                // registerForContextMenu is called only when the view is first created, so a view
                // is not registered twice.
                if (mCoverFlowView == null) {
                    initCarouselView();
                    registerForContextMenu(mCoverFlowView);
                }
                if (carouselAdapter == null) {
                    carouselAdapter = new ImageAdapter(this, model, isHighDpi());
                    mCoverFlowView.setAdapter(carouselAdapter);
                }

                // Repointing the listener means only the visible adapter follows later model
                // changes, and notifyListener brings it up to date right away.
                model.setFileListChangeListener(carouselAdapter);
                model.notifyListener();

                break;
            case 1:
                // Switch to the list
                mCurrentViewMode = 0;

                if (mListView == null) {
                    initListView();
                    registerForContextMenu(mListView);
                }
                if (listAdapter == null) {
                    listAdapter = new FileListAdapter(this, model, RecentDocumentsFileSystem.isRecentDocumentsFolder(uri));
                    mListView.setAdapter(listAdapter);
                }

                model.setFileListChangeListener(listAdapter);
                model.notifyListener();

                break;
            default:
                // Any value other than 0 or 1 is rejected.
                throw new IllegalStateException("The mode should be set: LIST_MODE or CAROUSEL_MODE");
        }

        mViewSwitcher.showNext();

        updateActionBar();
    }

    /**
     * Copies the selected files to the clipboard
     */
    public void copyMultipleSelection() {
        // The source directory goes to the clipboard with the files. The toast shows the count
        // when more than one file is copied and the single-file text otherwise; the selection is
        // cleared afterwards.
        MxFile[] selectedFiles = getSelectedFiles();
        getClipboard().copy(uri, selectedFiles);
        Toast.makeText(this, (selectedFiles.length > 1)
                ? String.format(getString(string.toast_copied_x_files_format), selectedFiles.length)
                : getString(string.toast_file_copied),
                Toast.LENGTH_SHORT).show();
        model.clearMultipleSelection();
    }

    /**
     * Cuts the selected files to the clipboard
     */
    public void cutMultipleSelection() {
        // Same flow as copying, through the clipboard's cut.
        MxFile[] selectedFiles = getSelectedFiles();
        getClipboard().cut(uri, selectedFiles);
        Toast.makeText(this, (selectedFiles.length > 1)
                ? String.format(getString(string.toast_cut_x_files_format), selectedFiles.length)
                : getString(string.toast_file_cut),
                Toast.LENGTH_SHORT).show();
        model.clearMultipleSelection();
    }

    /**
     * Triggers the deletion of a single file
     */
    protected void deleteFile(MxFile file) {
        // Wraps the single file in an array so DeleteActivity handles one file and many alike,
        // under request code 8.
        DeleteActivity.startForResult(this, new MxFile[] { file }, 8);
    }

    /**
     * Triggers the deletion of the selected files
     */
    public void deleteMultipleSelection() {
        // With nothing selected an empty array is passed; the toolbar only enables this action in
        // list mode when something is selected.
        MxFile[] files = getSelectedFiles();
        DeleteActivity.startForResult(this, files, 8);
    }


    /**
     * Before normal dispatch it reads the highlighted row (from the list in save-as mode,
     * otherwise from the visible switcher child) and logs it for test tooling. Space on key-down
     * toggles that row's check. Back on key-down in save-as mode returns RESULT_CANCELED with the
     * typed file name attached, so the parent can restore it. Every other event, including the
     * key-up halves, goes to super.
     */
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        final int currentPosition;
        if (isInSaveFileAsActionMode(getIntent())) {
            currentPosition = mListView.getSelectedItemPosition();
        } else {
            AdapterView<?> adapterView = (AdapterView<?>) mViewSwitcher.getCurrentView();
            currentPosition = adapterView.getSelectedItemPosition();
        }

        // -1 means no row is highlighted, for example after touch input, so space falls through to
        // super.
        if (currentPosition != -1) {
            MxFile file = model.getItem(currentPosition);
            if (file != null && !isInSaveActionMode(getIntent())
            	&& !isInSaveFileAsActionMode(getIntent()))
                Log.verbose("TESTPOINT: File is armed; path:" + file.getUri().getPath());
        }

        final boolean handled;
        if (event.getKeyCode() == KeyEvent.KEYCODE_SPACE
        		&& event.getAction() == KeyEvent.ACTION_DOWN
        		&& currentPosition != -1) {
            model.toggleItemChecked(currentPosition);
            handled = true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
        		&& event.getAction() == KeyEvent.ACTION_DOWN
        		&& isInSaveFileAsActionMode(getIntent())) {
            Intent intent = new Intent();
            saveFileAsHelper.attachModifiedFileName(intent);
            setResult(RESULT_CANCELED, intent);
            finish();
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }

    /**
     * Called when a file system is unmounted. Leaves the listing if it
     * belongs to that mount point.
     *
     * @param mountPoint the mount point that was unmounted
     */
    @Override
	public void fileSystemUnmounted(Uri mountPoint) {
        // Looks up the mount point holding this directory. If there is none, or it is the one
        // unmounted, the listing is left. With window focus a dialog is shown first and finishing
        // happens on its dismissal; without focus the activity finishes at once.
        Uri mp = getEngine().getMountPoint(this.uri);
        if (mp == null || UriComparator.equals(mp, mountPoint)) {
            if (hasWindowFocus()) {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle(string.dlg_title_generic_error)
                        .setMessage(string.error_sd_card_removed_while_browsing)
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnKeyListener(Util.getSearchConsumeKeyListener())
                        .create();

                // finish is tied to dismissal, so any way of closing the dialog leaves the
                // listing.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        FileListActivity.this.finish();
                    }
                });

                alertDialog.show();
            } else {
                finish();
            }
        }
    }

    /**
     * Listing failed. A CancellationException ends the activity quietly. Any other error is
     * logged, the model is emptied and an error dialog is shown; dismissing it returns
     * RESULT_CANCELED, or 3 when the server rejected the credentials, and finishes. Result 3 then
     * makes each parent listing finish as well.
     */
    @Override
    public void handleError(final Exception e) {
        childrenRequest = null;

        setLoadingState(false);

        if (e instanceof CancellationException) {
            finish();
            return;
        }
        Log.e(TAG, "Error requesting directory listing", e);

        setLoadingState(false);

        // An empty array makes the adapters show the empty view behind the dialog instead of stale
        // files.
        model.setFiles(new MxFile[0]);

        ErrorHandler.showErrorDialog(this, e, getString(string.error_folder_not_found),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialog) {
                        setResult(RESULT_CANCELED);

                        // We were unable to load the files, return an appropriate response.
                        if (e instanceof MxServerException) {
                            if (((MxServerException) e).isEcomCredentialsError()) {
                                // The credentials were rejected, so stop.
                                setResult(3);
                            }
                        }
                        finish();
                    }
                });
    }

    /**
     * The engine's generic callback; the data is cast to MxFile[], so a listing request must
     * deliver that type.
     */
    @Override
    public void handleResponse(Object data) {
        handleResponse((MxFile[]) data);
    }
    /**
     * Main listing path: cap recent documents, drop files the MIME filter rejects, store them in
     * the model, re-apply saved selections, then refresh the toolbar, scroll and end the loading
     * state.
     */
    public void handleResponse(MxFile[] files) {
        childrenRequest = null;

        // Restrict the number of recent documents shown
        if (RecentDocumentsFileSystem.isRecentDocumentsFolder(uri) && appNameIndex == 5
        		&& FeatureFlags.hasQORecentTypes) {
        	// The cap keeps the first 20 entries in the order the engine returned them, before
        	// sorting; for example 35 recent entries become entries 0 to 19.
        	if (files != null && files.length > 20) {
        		MxFile[] newFileList = new MxFile[20];
                System.arraycopy(files, 0, newFileList, 0, newFileList.length);
                files = newFileList;
        	}
        }

        // If the mimetype filter is used then remove files that
        // don't match - for example if an intent is used to pick
        // a picture then show only pictures or folders
        ArrayList<MxFile> onlyValidFiles = new ArrayList<MxFile>();
        // Directories are always kept so the user can still navigate; files are kept when there is
        // no filter or the filter accepts their MIME type.
        for(final MxFile file : files) {
        	if(file.isDirectory()) {
        		onlyValidFiles.add(file);
        	} else if (mimeTypeFilter == null || mimeTypeFilter.accept(file.getMimeType())) {
        		onlyValidFiles.add(file);
        	}

        }
        // getSortBy returns the model's own order once one is set, so this mainly seeds the order
        // on the first listing.
        model.setSortBy(getSortBy());
        model.setFiles(onlyValidFiles.toArray(new MxFile[onlyValidFiles.size()]));
        // The instance-state bundle is applied once and then dropped, so later refreshes do not
        // bring back old checks.
        if (restoredState != null) {
            model.restoreSelectionState(restoredState);
            restoredState = null;
        }
        // The onPause snapshot is applied after the bundle, so on a normal resume the selection
        // from just before pausing wins.
        if(savedSelection != null) {
            model.restoreSelectionState(savedSelection);
            savedSelection = null;
        }

        // The order matters: the toolbar needs the restored selection, the scroll needs the new
        // files in the model, and ending the loading state last moves focus to the settled view.
        updateActionBar();
        scrollToPendingItem();

        setLoadingState(false);
    }

    /**
     * Carousel setup. Selection changes refresh the toolbar because carousel actions target the
     * centred item. Taps on views that are not centred are ignored. A centred folder opens a
     * nested listing; in pick mode a file goes to PickActivity (request 4); otherwise, outside the
     * save modes, it is opened (request 12). In the save modes tapping a file does nothing.
     */
    @Override
	protected void initCarouselView() {
        mCoverFlowView = (CoverFlowView)findViewById(R.id.carousel);
        mCoverFlowView.setEmptyView(findViewById(id.empty_file_list_layout));
        mCoverFlowView.setIsHighDpi(isHighDpi());
        mCoverFlowView.setMxActivity(this); 
        mCoverFlowView.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateActionBar();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mCoverFlowView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCoverFlowView.isCenteredView(view)) {
                    MxFile item = model.getItem(position);
                    // canRequestChildren decides what counts as a folder, so archives the engine
                    // can list are entered rather than opened.
                    if (getEngine().canRequestChildren(item)) {
                        model.clearMultipleSelection();
                        // With no extras a fresh intent is used (request 10, not handled on
                        // return). Otherwise the current intent is copied so the mode extras carry
                        // into the child, and request 1 lets an OK or 2 result from the child
                        // unwind through this activity.
                        if (getIntent().getExtras() == null) {
                            Intent intent = new Intent(getBaseContext(), FileListActivity.class);
                            intent.setData(item.getUri());
                            intent.putExtra("name", item.getName());
                            startActivityForResult(intent, 10);
                        } else {
                            Intent intent = new Intent(getIntent());
                            intent.setData(item.getUri());
                            intent.putExtra("name", item.getName());
                            if (saveFileAsHelper != null) {
                                saveFileAsHelper.attachModifiedFileName(intent);
                            }
                            startActivityForResult(intent, 1);
                        }
                    } else if (isInPickActionMode(getIntent())) {
                        PickActivity.startActivityForResult(FileListActivity.this, new MxFile[] { item }, 4);
                    } else if (!isInSaveActionMode(getIntent()) && !isInSaveFileAsActionMode(getIntent())) {
                        // View/PREVIEW/EDIT mode and any file
                        OpenActivity.startActivityForResult(FileListActivity.this, item,
                                getIntent().getStringExtra("com.lormelio.android.UpdatesURL"), 12);
                    }
                }
            }
        });
    }

    /**
     * List setup: the click routing matches the carousel but needs no centring check. After a file
     * is opened its URI is queued in pendingUri, so the row is selected again when the listing
     * reloads on return.
     */
    @Override
	protected void initListView() {
        mListView = (ListView)findViewById(R.id.file_list);
        mListView.setEmptyView(findViewById(R.id.empty_file_list_layout));

        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MxFile item = model.getItem(position);
                if (getEngine().canRequestChildren(item)) {
                    model.clearMultipleSelection();

                    // Extras decide the request code: 10 for a plain launch and 1 for a copied
                    // intent whose mode extras and results must flow back.
                    if (getIntent().getExtras() == null) {
                        Intent intent = new Intent(getBaseContext(), FileListActivity.class);
                        intent.setData(item.getUri());
                        intent.putExtra("name", item.getName());
                        startActivityForResult(intent, 10);
                    } else {
                        Intent intent = new Intent(getIntent());
                        intent.setData(item.getUri());
                        intent.putExtra("name", item.getName());

                        // Attach the modified file name so it is kept
                        // while navigating into the folder
                        if (saveFileAsHelper != null) {
                            saveFileAsHelper.attachModifiedFileName(intent);
                        }

                        startActivityForResult(intent, 1);
                    }

                } else if (isInPickActionMode(getIntent())) {
                    PickActivity.startActivityForResult(FileListActivity.this, new MxFile[] { item }, 4);
                } else if (!isInSaveActionMode(getIntent()) && !isInSaveFileAsActionMode(getIntent())) {
                    // View/PREVIEW/EDIT mode and any file
                    OpenActivity.startActivityForResult(FileListActivity.this, item
                    		,getIntent().getStringExtra("com.lormelio.android.UpdatesURL")
                    		, 12);
                    if (item != null) {
                        FileListActivity.this.pendingUri = item.getUri();
                    }
                }

            }
        });
    }

    /**
     * Fills the progress_format string with both byte counts, each rendered by
     * MxFile.getSizeString.
     */
    protected String makeBytesProgressString(long bytesSoFar, long bytesTotal) {
        Resources r = getResources();
        return String.format(r.getString(R.string.progress_format),
                MxFile.getSizeString(bytesSoFar, r),
                MxFile.getSizeString(bytesTotal, r));
    }

    /**
     * Routes child results. Result codes 3 and 4 pass upward from any request and finish, so a
     * whole stack of nested listings unwinds. Otherwise the request code decides: 1 nested
     * listing, 2 rename, 3 create folder, 4 pick, 5 save, 6 sort, 9 save-as.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Make sure the soft keyboard is hidden
        if (saveFileAsHelper != null) {
            // Runs first, for every result, so the keyboard from the save-as name field does not
            // stay open over this listing.
            saveFileAsHelper.hideSoftKeyboard();
        }

        if (resultCode == 3 || resultCode == 4) {
            // Authentication error or sign out, pass it to our parent activity
            setResult(resultCode);
            finish();
        } else {
            switch (requestCode) {
            case 1:
                // Result 2 is what the save-as close button sets in onCreate, so closing in a deep
                // folder also closes every parent.
                if (resultCode == RESULT_OK || resultCode == 2) {
                    setResult(resultCode, data);
                    finish();
                } else if (resultCode == RESULT_CANCELED && saveFileAsHelper != null) {
                    // A cancelled nested save-as listing hands back its typed name, and the helper
                    // restores it here.
                    saveFileAsHelper.resetFileName(data);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The new file's URI is queued; onResume's refresh then selects the renamed
                    // row.
                    MxFile renamedFile =
                        (MxFile) data.getSerializableExtra("newFile");

                    if (null != renamedFile) {
                        pendingUri =  renamedFile.getUri();
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    // The folder creation screen returns the new folder's URI as data, which is
                    // queued for selection.
                    pendingUri =  data.getData();
                }
                break;
            case 5:
                // A completed save (request 5) and a completed pick (request 4) both finish; the
                // pick also forwards its data to the caller.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    setResult(resultCode, data);
                    finish();
                }
                break;
            case 9:
                // Save-as (request 9) is only passed upward when the child returned data.
                if (resultCode == RESULT_OK && data != null) {
                    setResult(resultCode, data);
                    finish();
                }
                break;
            case 6:
            	if(resultCode == RESULT_OK) {
            		// Storing the order in the model makes getSortBy prefer it over the saved
            		// preference from now on.
            		SortBy sortType = (SortBy) data.getSerializableExtra("sort_order");
            		model.setSortBy(sortType);
            	}
            	break;
            // Requests 7, 8, 10, 11 and 12 fall through to here. The listing is still refreshed
            // because onResume reloads it after the child returns.
            default:
                Log.w(TAG, "Got unhandled activity result. requestCode=" + requestCode);
                break;
            }
        }
    }


    /**
     * The action bar is only redrawn while it is active.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mActionBar != null && mActionBar.isActive()) {
            mActionBar.update();
        }
        // Dismiss an open toolbox
        if (toolbox != null && toolbox.isActive()) {
            toolbox.dismiss();
        }
    }

    /**
     * Runs the chosen context action on the long-pressed item; a position with no file returns
     * false. The finally block refreshes the toolbar after every branch, including the early
     * returns and the call to super.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ContextMenuInfo menuInfo = item.getMenuInfo();
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        MxFile file = model.getItem(position);
        if (file == null) {
            return false;
        }
        try {
            if (item.getItemId() == R.id.menu_item_check_file) {
                 // Inverts the current mark. The adapter is told directly so the check mark
                 // updates at once.
                 model.setItemChecked(position, !file.getMarked());
                 if(isListMode()) {
                     ((FileListAdapter)mListView.getAdapter()).notifyDataSetChanged();
                 } else {
                     ((ImageAdapter)mCoverFlowView.getAdapter()).notifyFileListChanged();
                 }
                return true;
            }
            else if (item.getItemId() == R.id.menu_item_rename_file) {
                startRename(file);
                return true;
            }
            else if (item.getItemId() == R.id.menu_item_delete_file) {
                deleteFile(file);
                return true;
            }
            else if (item.getItemId() == R.id.menu_item_paste_into) {
                PasteActivity.startActivityForResult(this, file.getUri(), 7);
                return true;
            }
            else if (item.getItemId() == R.id.menu_item_copy_file) {
                copyFile(file);
                return true;
            }
            else if (item.getItemId() == R.id.menu_item_cut_file) {
                cutFile(file);
                return true;
            }
            else if (item.getItemId() == R.id.menu_item_file_properties) {
                showFileProperties(file);
                return true;
            }
            else if (item.getItemId() == R.id.menu_item_remove_from_recent_docs) {
                // Removes the entry from the recent-documents store and reloads this listing.
                getRecentFiles().remove(file.getUri());
                refreshListing();
                return true;
            }
            else if (item.getItemId() == R.id.menu_item_browse_to) {
                // The local uri shadows the field: here it is the file's URI, not the listed
                // directory. A cancellable progress dialog covers the asynchronous parent lookup.
                final Uri uri = file.getUri();
                final ProgressDialog dialog = ProgressDialog.show(this, null,
                        getString(string.progress_finding_parent), true, true);
                // The parent URI opens a new listing with the name cleared, so onCreate works out
                // the title itself. A null parent is handed to handleError(null), which shows the
                // generic could-not-find-parent dialog.
                final MxEngine.Request parent = getEngine().getParent(uri, new MxResponseListener() {
                    @Override
                    public void handleResponse(Object data) {
                       handleResponse((Uri) data);
                    }
                    public void handleResponse(Uri data) {
                        parentRequest = null;

                        dialog.dismiss();

                        if (data != null) {
                            model.clearMultipleSelection();

                            if (getIntent().getExtras() == null) {
                                Intent intent = new Intent(getBaseContext(), FileListActivity.class);
                                intent.setData(data);
                                // Clear the name explicitly when going to the parent.
                                intent.putExtra("name", (String) null);
                                startActivityForResult(intent, 10);
                            } else {
                                Intent intent = new Intent(getIntent());
                                intent.setData(data);
                                // Clear the name explicitly when going to the parent.
                                intent.putExtra("name", (String) null);

                                // Attach the modified file name so it is kept
                                // while navigating to the parent folder
                                if (saveFileAsHelper != null) {
                                    saveFileAsHelper.attachModifiedFileName(intent);
                                }

                                startActivityForResult(intent, 1);
                            }
                        } else {
                            handleError(null);
                        }
                    }

                    @Override
                    public void handleError(Exception error) {
                        parentRequest = null;

                        dialog.dismiss();

                        // A cancelled lookup only clears state and dismisses the dialog.
                        if (error instanceof CancellationException) {
                            return;
                        }

                        Log.e(TAG, "Could not find a parent for uri=" + uri, error);

                        // We were unable to load the files, return an appropriate response.
                        final Exception toDisplay = error;
                        String message = getString(R.string.error_could_not_find_parent);

                        ErrorHandler.showErrorDialog(FileListActivity.this, error, message,
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(final DialogInterface dialog) {
                                        // The file no longer exists, drop it from the
                                        // recent documents
                                        if (toDisplay instanceof FileNotFoundException) {
                                            // A missing file is dropped from recent documents, and
                                            // the listing is reloaded after the dialog closes.
                                            getRecentFiles().remove(uri);
                                            refreshListing();
                                        }

                                        if (toDisplay instanceof MxServerException) {
                                            if (((MxServerException) toDisplay).isEcomCredentialsError()) {
                                                // The credentials were rejected, so stop.
                                                setResult(3);
                                                finish();
                                            }
                                        }
                                    }
                                });

                    }
                });

                // Cancelling the dialog, for example with back, cancels the engine request.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        parent.cancel();
                    }
                });

                // Stored so onDestroy can cancel a lookup that is still running.
                parentRequest = parent;

                return true;
            }
            else if (item.getItemId() == R.id.menu_item_send_file) {
                SendAttachmentActivity.startSendActivity(this, new MxFile[] { file });
                return true;
            }
            // Unrecognised items go to super; the finally block still refreshes the toolbar.
            return super.onContextItemSelected(item);
        }
        finally {
            // Refresh the action bar after any context action
            updateActionBar();
        }
    }

    /**
     * Validates the URI, builds the mode-specific layout and title, creates the model and list
     * adapter, builds the action bar from the menu resource for the mode, and registers for mount
     * events. The listing is not requested here; onResume does that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        uri = intent.getData();
        // The default 4 is also the default used when clearing recent documents in
        // onToolboxItemClicked.
        appNameIndex = intent.getIntExtra("app_name_index", 4);
        // Returns right after finish, so nothing below runs for an intent without a usable URI.
        if (uri == null || getEngine().getFileSystemForUri(uri) == null) {
            Log.e(TAG, "No URI provided in intent data. Finishing.");
            finish();
            return;
        }

        mimeTypeFilter = intent.getParcelableExtra(EXTRA_KEY_MIME_TYPE_FILTER);

        // Save-as mode gets the helper's layout: the confirm button runs the helper's extension
        // check and rename, and the close button returns result 2, which parents pass upward.
        if (isInSaveFileAsActionMode(intent)) {
            saveFileAsHelper = new SaveFileAsHelper(this, R.layout.filelist_save_file_as, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Validate file name by its extension and prompt to append it if necessary.
                    saveFileAsHelper.checkExtensionAndRename();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(2);
                    finish();
                }
            }, intent, this, true);
        } else {
            // Plain layout with the view switcher; the title is the file system name followed by
            // the folder name.
            setContentView(R.layout.filelist);
            mViewSwitcher = (ViewSwitcher) findViewById(id.view_switcher);
            final String name = getEngine().getFileSystemForUri(uri).getName(this);
            String folderName = getIntent().getStringExtra("name");

            // Without a "name" extra, as for a root or a browse-to parent, the title is found
            // asynchronously: the parent is listed and the entry whose URI equals this one
            // supplies the name. With no parent, or on any error, the file system name alone is
            // used; if no entry matches, the title is left unchanged.
            if (null != folderName) {
                setTitle(name + " > " + folderName);
            } else {
                // Post event to request the title
                getEngine().getParent(uri, new MxResponseListener() {
                    public void handleResponse(Uri data) {
                        if (data == null) {
                            setTitle(name);
                        } else {
                            getEngine().requestChildren(data, new MxResponseListener() {
                                public void handleResponse(MxFile[] data) {
                                    for(MxFile file : data) {
                                        if(file.getUri().equals(uri)) {
                                            setTitle(name + " > " + file.getName());
                                            return;
                                        }
                                    }
                                }

                                @Override
                                public void handleResponse(Object data) {
                                    handleResponse((MxFile[])data);
                                }

                                @Override
                                public void handleError(Exception error) {
                                    setTitle(name);
                                }
                            });
                        }
                    }

                    @Override
                    public void handleResponse(Object data) {
                        handleResponse((Uri)data);
                    }

                    @Override
                    public void handleError(Exception error) {
                        setTitle(name);
                    }
                });
            }
        }

        // Computed only after uri is set, because recent documents change the mode.
        MultiselectMode multiselectMode = getMultiselectMode();

        // model is still null here, so getSortBy gives the preference or DATE for recent
        // documents.
        model = new FileListModel(multiselectMode, getSortBy());
        if (RecentDocumentsFileSystem.isRecentDocumentsFolder(uri)) {
            model.setIsRecentFileList(true);
        }
        // The list view is set up in every mode, including save-as, since scrolling and key
        // handling fall back to it.
        initListView();
        listAdapter= new FileListAdapter(this, model, RecentDocumentsFileSystem.isRecentDocumentsFolder(uri));
        mListView.setAdapter(listAdapter);
        // The adapter calls onToolboxUpdate when check states change, which refreshes the toolbar.
        listAdapter.setUpdateToolboxListener(this);
        registerForContextMenu(mListView);

        // Clears the engine's cached listing for this URI before onResume's first refreshListing.
        getEngine().clearListingCache(uri);

        // Without this placeholder mActionBar stays null and updateActionBar returns early.
        FrameLayout actionBarPlaceHolder = (FrameLayout) findViewById(ResourceHelper.getViewId("toolbox_placement"));

        if (null != actionBarPlaceHolder) {
            mActionBar = new QOScrollPopupActionBar(actionBarPlaceHolder, this);
            // The menu resource is chosen by the first matching mode: save-as, save, pick, recent
            // documents, then plain browsing.
            if (isInSaveFileAsActionMode(getIntent())) {
                mActionBar.parseFromMenuResource(R.menu.file_list_menu_save_file_as_action);
            } else if (isInSaveActionMode(getIntent())) {
                mActionBar.parseFromMenuResource(R.menu.file_list_menu_save_files_action);
            } else if (isInPickActionMode(getIntent())) {
                mActionBar.parseFromMenuResource(R.menu.file_list_menu_pick_action);
            } else if (RecentDocumentsFileSystem.isRecentDocumentsFolder(uri)) {
                mActionBar.parseFromMenuResource(R.menu.file_list_menu_recent_documents);
            } else {
                mActionBar.parseFromMenuResource(R.menu.file_list_menu);
                if (getIntent().hasExtra("com.lormelio.android.SupportedNewDocuments")) {
                    String[] docTypes = getIntent().getStringArrayExtra("com.lormelio.android.SupportedNewDocuments");
                    // The new-document button (id 14) only appears when files can be created here
                    // and the extra is a non-empty, even-length array of name and MIME pairs.
                    if (getEngine().getContainerCapabilities(uri).contains(FileSystem.Capability.CREATE_FILE)
                            && docTypes != null && docTypes.length > 0 && docTypes.length % 2 == 0) {
                        mActionBar.addItem(drawable.sm_toolbar_newfile, 14, 0);
                        mActionBar.setItemText(14, getString(ResourceHelper.getStringId("new_doc")));
                    }
                }
            }
            // Feature flags remove items after the menu is parsed, so updateActionBar's enableItem
            // calls only affect items that remain.
            if(FeatureFlags.hasDefaultLogin) {
            	mActionBar.removeItem(id.menu_item_sign_out);
            }
            if(!FeatureFlags.hasHelpMenu)
            	mActionBar.removeItem(R.id.menu_item_help);
            if(!FeatureFlags.hasUpdatesMenu)
            	mActionBar.removeItem(R.id.check_for_updates);
            if(!FeatureFlags.hasChangeViewModeButton)
            	mActionBar.removeItem(R.id.menu_item_change_view_mode);
            // The model is still empty at this point, so item-dependent buttons start disabled
            // until the first listing arrives.
            updateActionBar();

            // Make sure the layout is created
            final View view = mActionBar.createGetView();
            mActionBar.setRootViewMinHeight(mActionBar.getRootViewMinHeight() - 80);

            // A null view means the toolbar has nothing to show, and the placeholder is hidden
            // instead.
            if (null != view) {
                actionBarPlaceHolder.addView(view);
            } else {
                actionBarPlaceHolder.setVisibility(View.GONE);
            }
        }


        // Paired with removeObserver in onDestroy; unmount events reach fileSystemUnmounted.
        LocalFileSystems.getInstance(this).addObserver(this);

    }

    /**
     * No menu is built for positions outside the model or in the pick, save and save-as modes.
     * Recent documents get their own menu. Otherwise the file menu is trimmed by multiselect mode,
     * view mode and capabilities.
     */
    @Override
    public void onCreateContextMenu (ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        if (position < 0 || position >= model.getCount()) {
            // Position outside the file list: no menu
        } else if (isPickOrSaveAction(this.getIntent()) || isInSaveFileAsActionMode(getIntent())) {
            // Nothing to show if we are PICKing or SAVing action
        } else {
            MxFile selectedItem = model.getItem(position);
            if (RecentDocumentsFileSystem.isRecentDocumentsFolder(uri)) {
                getMenuInflater().inflate(R.menu.recent_docs_context_menu, menu);
                menu.setHeaderTitle(selectedItem.getName());
            } else {
                getMenuInflater().inflate(R.menu.file_context_menu, menu);
                menu.setHeaderTitle(selectedItem.getName());

                // MULTISELECT_ALL keeps the check item for both files and folders.
                switch (getMultiselectMode()) {
                    case MULTISELECT_NONE:
                        menu.removeItem(R.id.menu_item_check_file);
                        break;
                    case MULTISELECT_FILES_ONLY:
                        if (selectedItem.isDirectory()) {
                            menu.removeItem(R.id.menu_item_check_file);
                        }
                        break;
                }
                // Rename, delete, copy and cut depend on the item's own capabilities; paste-into
                // depends on the capabilities of the item's container.
                EnumSet<Capability> itemCap = getEngine().getCapabilities(selectedItem.getUri());
                EnumSet<Capability> containerCap = getEngine().getContainerCapabilities(selectedItem.getUri());

                // The carousel has no check marks, so the check item is removed whatever the
                // multiselect mode.
                if (isCarouselMode()) {
                    menu.removeItem(R.id.menu_item_check_file);
                }
                // Remove some menu items if capabilities are missing
                if (!itemCap.contains(Capability.RENAME)) {
                    menu.removeItem(R.id.menu_item_rename_file);
                }
                if (!itemCap.contains(Capability.DELETE)) {
                    menu.removeItem(R.id.menu_item_delete_file);
                }
                // Paste-into only makes sense on a folder, with files on the clipboard.
                boolean canPaste = getClipboard().hasFiles()
                        && selectedItem.isDirectory()
                        && containerCap.contains(Capability.CREATE_FILE);

                if (!canPaste) {
                    menu.removeItem(R.id.menu_item_paste_into);
                }
                if (!itemCap.contains(Capability.GET_FILE)) {
                    menu.removeItem(R.id.menu_item_copy_file);
                }
                if (!itemCap.containsAll(EnumSet.of(Capability.GET_FILE, Capability.DELETE))) {
                    menu.removeItem(R.id.menu_item_cut_file);
                }
                // Send is only offered for plain files, matching the toolbar's send rule.
                if (!isRegularFile(selectedItem)) {
                    menu.removeItem(R.id.menu_item_send_file);
                }

                // The check item is a toggle: a marked item shows the deselect title instead.
                MenuItem selectMenuItem = menu.findItem(R.id.menu_item_check_file);
                if (selectMenuItem != null) {

                    if (selectedItem.getMarked()) {
                        selectMenuItem.setTitle(R.string.menu_item_deselect_file);
                    }
                }
            }
        }
    }

    /**
     * Cancels thumbnail loading (list mode only), any outstanding listing and parent requests, and
     * the mount observer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isListMode() && mListView != null) {
        	((FileListAdapter) mListView.getAdapter()).cancelAllThumbnailRequests();
        }
        if (null != childrenRequest) {
            childrenRequest.cancel();
        }
        if (parentRequest != null) {
            parentRequest.cancel();
        }
        LocalFileSystems.getInstance(this).removeObserver(this);
    }



    @Override
    protected void onPause() {
        // The snapshot is re-applied by handleResponse after onResume's refresh.
        savedSelection = model.getMultipleSelection().toArray(new MxFile[model.getMultipleSelection().size()]);
        // Reset here so a pendingUri set while paused, for example by a rename result, can still
        // be scrolled to.
        pendingScrollDone = false;
        super.onPause();
    }

    /**
     * The model is empty while restoring, so the bundle is kept until handleResponse can apply it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle onSaveInstanceState) {
        super.onRestoreInstanceState(onSaveInstanceState);
        restoredState = onSaveInstanceState;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs against the model's current files, before the refresh below replaces them.
        scrollToPendingItem();

        resetTimeDateFormatter();

        // Every resume reloads the listing, which is how changes made by child activities such as
        // paste, delete or archive creation show up.
        refreshListing();
    }

    /**
     * Callback from SaveFileAsHelper with the chosen name: SaveFileAsActivity gets the target
     * directory, the source URI and the destination MIME type from the intent, under request 9.
     */
    @Override
    public void onSaveFileAs(String fileName) {
        String uriMimeType = getIntent().getStringExtra("com.lormelio.android.DestinationMimeType");
        SaveFileAsActivity.startActivityForResult(this, uri,
                getIntent().getStringExtra("com.lormelio.android.SourceUri"), fileName, uriMimeType, 9);
    }

    /**
     * The selection saved here is restored through restoredState after the next listing.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the selection state of the listing
        Log.d(TAG, "onSaveInstanceState uri="  + uri);
        model.saveSelectionState(outState);
    }

    /**
     * With the search flag off it starts a global search and returns false. Pick and save-as
     * disable search. Otherwise a local search starts with a MIME filter from the intent in its
     * app data.
     */
    @Override
    public boolean onSearchRequested() {
    	if(!FeatureFlags.hasSearch) {
        	startSearch(null, false, null, true);
            return false;
        } else if (isInPickActionMode(getIntent()) || isInSaveFileAsActionMode(getIntent())) {
            // No search while picking a file or saving as
            return false;
        } else {
            Bundle appData = new Bundle();
            appData.putParcelable(EXTRA_KEY_MIME_TYPE_FILTER, createMimeTypeFilterFromIntent());
            startSearch(null, false, appData, false);
            return true;
        }
    }

    /**
     * Dispatches toolbar and toolbox clicks. In carousel mode with items, f is the centred file
     * and single-file actions use it; list mode uses the selection instead.
     */
    @Override
    public void onToolboxItemClicked(int id) {
        MxFile f = null;
        if(isCarouselMode() && model.getCount() != 0 && mCoverFlowView.getSelectedView() != null) {
            f = (MxFile) mCoverFlowView.getSelectedView().getTag();
        }
        String[] docTypes = getIntent().getStringArrayExtra("com.lormelio.android.SupportedNewDocuments");
        int firstItemId = 14;
        // New-document item ids run from 15 to 14 plus the number of pairs, for example 15 to 16
        // for a four-entry array.
        int lastItemId = firstItemId + (docTypes != null ? docTypes.length / 2 : 0);
        if (id > firstItemId && id <= lastItemId) {
            // Maps an id back to the MIME slot of its pair: id 16 gives (16 - 14 - 1) * 2 + 1 = 3,
            // the second MIME type.
            int pos = (id - firstItemId - 1) * 2 + 1;
            Intent createIntent = new Intent();
            createIntent.setAction(Intent.ACTION_VIEW);
            // Targets a fixed dispatcher class inside the calling package, with this directory as
            // data and the chosen MIME as type.
            createIntent.setClassName(getIntent().getStringExtra(EXTRA_KEY_CALLING_PACKAGE),
                    "com.qo.android.lormelio.LormelioDispatcher");
            createIntent.setDataAndType(uri, docTypes[pos]);
            createIntent.putExtra("com.lormelio.android.NewDocumentType", docTypes[pos]);
            createIntent.putExtra("register_do_not_show", true);
            
            startActivity(createIntent);
        } else if (id == 14) {
            // Id 14 is the new-document button itself; it opens the popup whose items land in the
            // branch above.
            showNewDocumentToolbox();
        } else if (id == R.id.menu_item_delete_multiple_selection) {
            // In list mode the whole selection is deleted; in the carousel only the centred file,
            // which may be null.
            if (isListMode()) {
                deleteMultipleSelection();
            } else {
                deleteFile(f);
            }
        } else if (id == R.id.menu_item_copy_multiple_selection) {
            if (isListMode()) {
                copyMultipleSelection();
            } else {
                copyFile(f);
            }
        } else if (id == R.id.menu_item_cut_multiple_selection) {
        	if (isListMode()) {
        		cutMultipleSelection();
        	} else {
        		cutFile(f);
        	}
        } else if (id == R.id.menu_item_paste) {
            PasteActivity.startActivityForResult(this, uri, 7);
        } else if (id == R.id.menu_item_file_sort) {
            Intent intent = new Intent(getBaseContext(), SortFilesActivity.class);
            intent.putExtra("sort_order", model.getSortBy());
            intent.putExtra("save_settings",
            		!RecentDocumentsFileSystem.isRecentDocumentsFolder(uri));
            intent.putExtra("possible_sort_orders", model.getPossibleSortOrders());
            startActivityForResult(intent, 6);
        } else if (id == R.id.menu_item_clear_recent) {
            int recentDocumentsType = getIntent().getIntExtra("app_name_index", 4);
        	// App index 5, no app (-1, as the launcher passes it on), or the recent-types flag
        	// being off, clears every recent document. Otherwise only the entries of this app
        	// type are cleared.
        	if (recentDocumentsType == 5 || recentDocumentsType == -1 || !FeatureFlags.hasQORecentTypes)
        		getRecentFiles().clear();
        	else
        		getRecentFiles().clear(recentDocumentsType);
            refreshListing();
        } else if (id == R.id.menu_item_create_archive) {
            MxFile[] files = getSelectedFiles();
            // Nothing is started for an empty selection.
            if (files.length > 0) {
                CreateArchiveActivity.startActivityForResult(this, uri, files, 11);
            }
        } else if (id == R.id.menu_item_create_folder) {
            Intent intent = new Intent(getBaseContext(), CreateFolderActivity.class);
            intent.setData(uri);
            // Request 3: the created folder's URI comes back as data and is queued for selection.
            startActivityForResult(intent, 3);
        } else if (id == R.id.menu_item_rename_file) {
            // In list mode the first selected file is renamed; the toolbar enables rename only
            // when exactly one file is selected.
            if (isListMode()) {
               MxFile[] files = getSelectedFiles();
               if (files.length > 0) {
                   startRename(files[0]);
               }
            } else {
               startRename(f);
            }
        } else if (id == R.id.menu_item_search) {
            onSearchRequested();
        } else if (id == R.id.menu_item_file_properties) {
            if (isListMode()) {
               MxFile[] files = getSelectedFiles();
               if (files.length > 0) {
                   showFileProperties(files[0]);
               }
            } else {
               showFileProperties(f);
            }
        } else if (id == R.id.menu_item_change_view_mode) {
            // Passing the current mode toggles between list and carousel, as changeViewMode
            // explains.
            changeViewMode(mCurrentViewMode);
        } else if (id == R.id.menu_item_about) {
        	ExternalFilesAction.createAboutDialog(this, getIntent()).show();
        } else if (id == 13) {
            // Id 13 is the Help item added to the file-system info toolbox below.
            startActivity(Help.createIntent(this, getIntent()));
		} else if (id == R.id.menu_fs_info) {
            // Builds a small popup under the info button with About and Help entries.
            toolbox = new QOVerticalToolbox(mActionBar.getItemViewById(R.id.menu_fs_info), this);
            toolbox.addToolboxItem(ResourceHelper.getDrawableId("sm_toolbar_dd_about"),
                    getString(ResourceHelper.getStringId("About")), R.id.menu_item_about);
            if(FeatureFlags.hasHelpMenu)
            	mActionBar.removeItem(13);
            toolbox.addToolboxItem(ResourceHelper.getDrawableId("sm_toolbar_dd_help"),
                    getString(ResourceHelper.getStringId("Help")), 13);
            toolbox.show();
        } else if (id == R.id.menu_item_save_files) {
            String arrayOfExtensions[] = getIntent().getStringArrayExtra("com.lormelio.SAVE");
            SaveActivity.startActivityForResult(this, uri, arrayOfExtensions, 5);
        } else if (id == R.id.menu_item_sign_out) {
            // Signing out clears the stored password, the server token, the clipboard and every
            // recent document, then returns result 4, which each parent listing passes upward.
            CredentialsStore.clearPassword(this);
            ServerData.setToken("");
            getClipboard().clear();
            getRecentFiles().clear();
            setResult(4);
            finish();
        } else if (id == R.id.menu_item_send_multiple_selection) {
            // Sends the whole selection in list mode, or only the centred file in the carousel.
            if(isListMode()) {
                SendAttachmentActivity.startSendActivity(this, getSelectedFiles());
            } else {
                SendAttachmentActivity.startSendActivity(this, new MxFile[] { f });
            }
        }
    }

    /**
     * Called by the list adapter when check states change, so the toolbar follows the selection.
     */
    @Override
    public void onToolboxUpdate() {
        updateActionBar();
    }

    /**
     * Mount events need no action here; only unmounts affect the listing.
     */
    @Override
    public void fileSystemMounted(Uri mountPoint) {}
}
