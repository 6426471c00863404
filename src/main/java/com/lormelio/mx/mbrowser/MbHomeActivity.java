/*
 * Shows a home screen of document folders that a background search reports one at a time, each as
 * an expandable grid section stacked in a vertical container. Searches start on create, on resume
 * and on storage mount, and each start cancels the search before it; every folder report is
 * applied on the UI thread, refreshing an existing section or inflating a new one. Dragging a file
 * onto another folder's section opens a copy-or-move dialog, and the static action bar swaps
 * between selection and normal items while a drag is under way. The chosen sort order is held in a
 * static field that the whole process shares. A feature flag picks either a static action bar or a
 * toolbar, and the static bar can offer new-document entries supplied in the launching intent.
 */
package com.lormelio.mx.mbrowser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.actionbar.QOActionBarHelper;
import com.qo.android.quickcommon.actionbar.QOVerticalToolbox;
import com.qo.logger.Log;
import com.lormelio.mx.DeleteActivity;
import com.lormelio.mx.ExternalFilesAction;
import com.lormelio.mx.FileListModel;
import com.lormelio.mx.FilePropertiesActivity;
import com.lormelio.mx.Help;
import com.lormelio.mx.SendAttachmentActivity;
import com.lormelio.mx.SortFilesActivity;
import com.lormelio.mx.common.ActionsListener;
import com.lormelio.mx.common.DnDListViewListener;
import com.lormelio.mx.common.DragExecutor;
import com.lormelio.mx.engine.FileSystemEventObserver;
import com.lormelio.mx.engine.LocalFileSystems;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.FileOperationsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.StringTokenizer;

import unnamed.FeatureFlags;
import unnamed.MimeTypes;

public class MbHomeActivity extends FileOperationsActivity implements ActionsListener, DnDListViewListener, FileSystemEventObserver, FileSearchResultListener,
		MbDnDListener {

	/**
	 * Intent extra naming the package whose dispatcher receives new-document requests from the
	 * create-file toolbox.
	 */
	public static final String EXTRA_KEY_CALLING_PACKAGE = "com.lormelio.mx.CallingPackage";

	private static final String TAG = MbHomeActivity.class.getSimpleName();

	/**
	 * Request codes matched in onActivityResult; any other code only logs a warning.
	 */
	private static final int REQUEST_ACTIVITY_SETTINGS = 4;
	private static final int REQUEST_ACTIVITY_SORT_FILES = 6;

	/**
	 * Increased once for every folder report that reaches the UI thread, whether or not it adds a
	 * section; reset when a search starts.
	 */
	int folderCount;

	LinearLayout foldersContainer;
	MbScrollView foldersScrollView;
	private ProgressBar progressBar;

	private QOVerticalToolbox createFileToolbox;

	/**
	 * Set after a tap opens or picks a file so that later taps do nothing until onResume clears
	 * it, which stops one tap burst from opening a file twice.
	 */
	boolean itemClickSuppressed;

	private MbToolbar toolbar;

	DnDStaticActionBar staticActionBar;

	private LinearLayout noItemsView;

	/**
	 * Static, so a sort order chosen in one instance carries over to new instances in the same
	 * process; read through getSortBy.
	 */
	private static FileListModel.SortBy sSortBy = FileListModel.SortBy.NAME;

	/**
	 * Sent to the sort screen as the set of orders the user may choose from.
	 */
	private static final EnumSet POSSIBLE_SORT_MODES = EnumSet.of(FileListModel.SortBy.NAME, FileListModel.SortBy.TYPE, FileListModel.SortBy.SIZE,
			FileListModel.SortBy.DATE);

	static final String[] POINT_EXTENSIONS = new String[] { ".ppt", ".pptx", ".pptm", ".pps", ".ppsm", ".ppsx", ".pot", ".potx", ".potm", ".ppa" };
	static final String[] EXCEL_EXTENSIONS = new String[] { ".xls", ".xlsx", ".xlsm", ".xla", ".xlt", ".xlam", ".xltm", ".xltx" };
	static final String[] WORD_EXTENSIONS = new String[] { ".doc", ".docx", ".docm", ".dot", ".dotm", ".dotx" };
	static final String[] TXT_EXTENSIONS = new String[] { ".txt" };

	static final String[] PDF_EXTENSIONS = new String[] { ".pdf" };
	/**
	 * Capacity is the total length of the five arrays; the block below adds PDF, presentation,
	 * spreadsheet, word-processor and text extensions in that order, each with its leading dot.
	 */
	static ArrayList KNOWN_EXTENSIONS = new ArrayList(PDF_EXTENSIONS.length + POINT_EXTENSIONS.length + EXCEL_EXTENSIONS.length + WORD_EXTENSIONS.length
			+ TXT_EXTENSIONS.length);
	static {
		KNOWN_EXTENSIONS.addAll(Arrays.asList(PDF_EXTENSIONS));
		KNOWN_EXTENSIONS.addAll(Arrays.asList(POINT_EXTENSIONS));
		KNOWN_EXTENSIONS.addAll(Arrays.asList(EXCEL_EXTENSIONS));
		KNOWN_EXTENSIONS.addAll(Arrays.asList(WORD_EXTENSIONS));
		KNOWN_EXTENSIONS.addAll(Arrays.asList(TXT_EXTENSIONS));
	}

	/**
	 * Walks the container's children in order and returns the first one whose equals accepts the
	 * given Uri, cast to MbFolderLayout; returns null when none matches or the container is empty.
	 */
	private MbFolderLayout findFolderLayout(final Uri folderToFindUri) {

		for (int i = 0; i < foldersContainer.getChildCount(); ++i) {
			if (foldersContainer.getChildAt(i).equals(folderToFindUri)) {
				return (MbFolderLayout) foldersContainer.getChildAt(i);
			}
		}

		return null;
	}

	/**
	 * Hides the no-items view and shows toolbar progress before the task runs, so an earlier
	 * "nothing found" state does not linger during a new search.
	 */
	private void startFileSearch() {

		setNoItemsVisible(false);
		toolbar.setProgressBarVisibility(true);

		// Only one search is tracked at a time, so the running task is cancelled and dropped
		// before its replacement is created.
		cancelFileSearch();
		mFileSearchAsyncTask = new FileSearchAsyncTask(this);
		mFileSearchAsyncTask.execute();

	}

	/**
	 * Safe to call with no task in progress; afterwards the field is null, which the identity
	 * check in onSearchFinish relies on.
	 */
	private void cancelFileSearch() {

		if (mFileSearchAsyncTask != null) {
			mFileSearchAsyncTask.cancel(true);
			mFileSearchAsyncTask = null;
		}
	}

	public FileSearchAsyncTask mFileSearchAsyncTask;

	/**
	 * Posts all view work to the UI thread, whichever thread reports the folder; a folder that
	 * already has a section is only refreshed, so a repeated search does not add duplicate
	 * sections.
	 */
	private synchronized void refreshFolderOnUiThread(final File folder, final MbFolderAdapter dataAdapter) {

		final String folderPath = folder.getAbsolutePath();

		runOnUiThread(new Runnable() {
			public void run() {

				final MbFolderLayout existingFolderLayout = findFolderLayout(new MxFile(folder).getUri());

				if (existingFolderLayout != null) {
					existingFolderLayout.refresh();
				} else {

					// Builds the section title: a leading external-storage root is replaced by the
					// SD-card label, and the remaining path parts are joined with " / ", so with
					// root /mnt/sdcard the folder /mnt/sdcard/Docs/Work shows as the label
					// followed by " / Docs / Work".
					StringBuilder folderPathred = new StringBuilder();
					String aPath = folderPath;
					String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
					if (folderPath.startsWith(sdCardPath)) {
						aPath = folderPath.substring(sdCardPath.length());
						folderPathred.append(getResources().getString(ResourceHelper.getStringId("text_sd_card")));
					}
					StringTokenizer st = new StringTokenizer(aPath, File.separator);
					while (st.hasMoreTokens()) {
						String token = st.nextToken();
						if (token != null && !token.equals("")) {
							if (folderPathred.length() > 0) {
								folderPathred.append(" / ");
							}
							folderPathred.append(token);
						}
					}
					// This local shadows the absolute-path variable from here on, so folderPath
					// below means the display title, not the file path.
					final String folderPath = folderPathred.toString();

					LayoutInflater layoutInflater = LayoutInflater.from(MbHomeActivity.this);
					final MbFolderLayout folderLayout = (MbFolderLayout) layoutInflater
							.inflate(ResourceHelper.getLayoutId("mb_folder_view"), null);

					TextView folderPathTextView = (TextView) folderLayout.findViewById(ResourceHelper.getViewId("folder_path"));
					folderPathTextView.setText(folderPath);

					final GridControlExtDnD gridControl = (GridControlExtDnD) folderLayout.findViewById(ResourceHelper.getViewId("grid_control"));

					final View expanderView = folderLayout.findViewById(ResourceHelper.getViewId("expander"));
					// Toggles the grid between states 0 and 1, but only when the grid reports it
					// can expand.
					expanderView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (gridControl.canExpand()) {
								int state = (gridControl.getState() == 0) ? 1 : 0;
								gridControl.setState(state);
							}
						}
					});
					// The scroll view gets drag-state callbacks and, with this activity and the
					// static bar when the flag is on, receives the grid's drag events.
					gridControl.setDnDStateListener(foldersScrollView);
					gridControl.addDnDListener(MbHomeActivity.this);
					if (FeatureFlags.hasStaticActionBar) {
						gridControl.addDnDListener(staticActionBar);
					}

					gridControl.addDnDListener(foldersScrollView);

					final ImageView expanderIcon = (ImageView) folderLayout.findViewById(ResourceHelper.getViewId("expander_img"));
					final TextView expanderLabel = (TextView) folderLayout.findViewById(ResourceHelper.getViewId("expander_label"));

					gridControl.setAdapter(dataAdapter);

					// Each new section starts in state 1, which the setup listener below shows
					// with the down arrow and expand label.
					gridControl.setState(1);

					// Runs once the grid has measured itself: an expandable grid gets the up arrow
					// and collapse label in state 0, otherwise the down arrow and expand label; a
					// grid that cannot expand has its arrow and label hidden and the expander
					// disabled.
					gridControl.setMeasureListener(new GridControlExt.OnSetupFinishedListener() {

						@Override
						public void onSetupFinished() {
							if (gridControl.canExpand()) {
								Drawable expanderIndicatorImage = getResources().getDrawable(
										(gridControl.getState() == 0) ? ResourceHelper.getDrawableId("mb_arrow_up") : ResourceHelper.getDrawableId("mb_arrow_down"));
								expanderLabel.setText((gridControl.getState() == 0) ? ResourceHelper.getStringId("mb_collapse") : ResourceHelper.getStringId("mb_expand"));
								expanderIcon.setImageDrawable(expanderIndicatorImage);
							} else {
								expanderLabel.setVisibility(View.INVISIBLE);
								expanderIcon.setVisibility(View.INVISIBLE);
								expanderView.setEnabled(false);
							}
						}
					});

					gridControl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

							// The tapped cell's tag carries its file; cells without one are
							// ignored.
							MxFile file = (MxFile) view.getTag();
							if (file == null) {
								return;
							}

							// In pick mode the tapped file is returned as the pick, otherwise it
							// is opened; a failure is only logged, and since the flag is set after
							// the call, a throwing open leaves taps enabled.
							try {
								if (!itemClickSuppressed) {

									if (isInPickActionMode()) {
										pickFiles(new MxFile[] { file });
									} else {
										openFile(file);
									}
									itemClickSuppressed = true;

								}
							} catch (Throwable th) {
								Log.w(TAG, "Could not open or pick tapped file: " + th);
							}

						}
					});

					if (!(gridControl instanceof GridControlExtDnD)) {
						gridControl.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

								MxFile file = (MxFile) view.getTag();
								if (file != null) {
									Intent intent = new Intent(getBaseContext(), FilePropertiesActivity.class);
									intent.putExtra("file", file);
									startActivity(intent);
								}
								return true;
							}

						});
					}

					// New sections are appended, so sections appear in the order the search
					// reports folders.
					foldersContainer.addView(folderLayout);

				}

				// Runs for both the refresh and the new-section paths.
				MbHomeActivity.this.folderCount++;
			}

		});

	}

	/**
	 * During a selection the delete and send items are shown and create-file and more are hidden,
	 * and the reverse otherwise; nothing changes when there is no static bar or the flag is off.
	 */
	private void setActionBarItemsForSelection(boolean isSelection) {
		if (staticActionBar != null && FeatureFlags.hasStaticActionBar) {
			int toHideShown = isSelection ? View.VISIBLE : View.GONE;
			staticActionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_item_delete_multiple_selection"), toHideShown);
			staticActionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_item_send_multiple_selection"), toHideShown);
			staticActionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_item_create_file"), isSelection ? View.GONE : View.VISIBLE);
			staticActionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_item_more"), isSelection ? View.GONE : View.VISIBLE);
		}
	}

	// Shows the "no items" view instead of the folders, or the folders instead of it.
	private void setNoItemsVisible(boolean visible) {
		foldersScrollView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
		noItemsView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

	}

	@Override
	public void actionsCancelled() {
	}

	@Override
	public void actionsStarted() {
	}

	@Override
	public void fileSystemMounted(Uri storagePath) {
		// All sections are removed before searching again, so every folder found after the mount
		// gets a freshly built section.
		if (foldersContainer != null) {
			foldersContainer.removeAllViews();
		}
		startFileSearch();

	}

	@Override
	public void fileSystemUnmounted(Uri storagePath) {
		// Only hides the sections behind the no-items view; they stay in the container until the
		// next mount or search.
		setNoItemsVisible(true);
	}

	@Override
	public boolean isActionPermitted(int actionId, Object dataObject) {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ACTIVITY_SETTINGS:
			// A result from settings is passed on to this activity's caller and this screen
			// closes.
			if (resultCode == Activity.RESULT_OK) {
				setResult(resultCode, data);
				finish();
			}
			break;
		case REQUEST_ACTIVITY_SORT_FILES:
			if (resultCode == Activity.RESULT_OK) {
				FileListModel.SortBy codeSent = (FileListModel.SortBy) data.getSerializableExtra("sort_order");
				// Sections are only marked for refresh when the order actually changes; choosing
				// the same order leaves them untouched.
				if (codeSent != sSortBy) {
					sSortBy = codeSent;
					// refresh folders
					for (int i = 0; i < foldersContainer.getChildCount(); i++) {
						final MbFolderLayout existingFolderLayout = (MbFolderLayout) foldersContainer.getChildAt(i);
						existingFolderLayout.markToRefresh();
					}
				}

			}
			break;
		default:
			Log.w(TAG, "Got unhandled activity result. requestCode=" + requestCode);
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The observer is added before the views are looked up and removed again in onDestroy.
		LocalFileSystems.getInstance(this).addObserver(this);
		setContentView(ResourceHelper.getLayoutId("mb_home_screen_activity"));
		// These views must be found before startFileSearch below, which uses the scroll view, the
		// no-items view and the toolbar.
		foldersContainer = (LinearLayout) findViewById(ResourceHelper.getViewId("folders_container"));
		noItemsView = (LinearLayout) findViewById(ResourceHelper.getViewId("noitems_view"));
		foldersScrollView = (MbScrollView) findViewById(ResourceHelper.getViewId("folders_scrollview"));
		progressBar = (ProgressBar) findViewById(ResourceHelper.getViewId("actionbar_progress"));

		staticActionBar = (DnDStaticActionBar) findViewById(ResourceHelper.getViewId("static_actionbar"));
		staticActionBar.setParentView(findViewById(ResourceHelper.getViewId("root_layout")));
		staticActionBar.setActionsListener(this);

		toolbar = (MbToolbar) findViewById(ResourceHelper.getViewId("toolbar"));
		toolbar.setTitle(ResourceHelper.getStringId("home_screen_qo_label"));

		staticActionBar.setVisibility(FeatureFlags.hasStaticActionBar ? View.VISIBLE : View.GONE);
		toolbar.setVisibility(FeatureFlags.hasStaticActionBar ? View.GONE : View.VISIBLE);

		// The static bar is filled from its menu resource, loses its help item when help is off,
		// and starts in the non-selection layout.
		if (FeatureFlags.hasStaticActionBar) {
			QOActionBarHelper.fillFromMenuResource(this, staticActionBar, ResourceHelper.getMenuId("mb_static_actionbar"));

			if (!FeatureFlags.hasHelpMenu) {
				staticActionBar.removeItem(ResourceHelper.getMenuItemId("menu_item_help"));
			}

			staticActionBar.setQOToolboxClickListener(this);
			staticActionBar.setLeftIcon(ResourceHelper.getDrawableId("ged_actionbar_products_icon"));
			staticActionBar.setBackgroundGradient(ResourceHelper.getDrawableId("ged_actionbar_products_background"));
			staticActionBar.setDropDownMenuBackground(ResourceHelper.getDrawableId("ged_actionbar_dd_fm_background"));
			staticActionBar.setDropDownMenuBackgroundColor(ResourceHelper.getColorId("FM_static_actionbar_dd_triangle"));
			staticActionBar.setDropDownLayoutInfo(new QOVerticalToolbox.LayoutInfo(ResourceHelper.getLayoutId("ged_actionbar_dd_layout"), ResourceHelper.getLayoutId("ged_actionbar_dd_item_layout"), ResourceHelper.getDrawableId("ged_actionbar_devider"), ResourceHelper.getLayoutId("sm_toolbar_custom_view")));
			staticActionBar.setTitle(getResources().getString(ResourceHelper.getStringId("home_screen_qo_label")));
			staticActionBar.setBackgroundColorRes(ResourceHelper.getColorId("FM_toolbox_background"));
			staticActionBar.setHasSeparators(false);
			setActionBarItemsForSelection(false);
			staticActionBar.createGetView();
		}

		foldersScrollView.setDnDListener(this);

		// onResume also starts a search right after creation, and that call cancels this one.
		startFileSearch();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(ResourceHelper.getMenuId("mb_browser_menu"), menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the observer and cancels any running search, so no folder reports reach this
		// activity after it is destroyed.
		LocalFileSystems.getInstance(this).removeObserver(this);
		cancelFileSearch();
	}

	@Override
	public boolean onDragging(AdapterView<?> v, int dragPosition, int x, int y) {
		return false;
	}

	@Override
	public void onDrop(Object dataObject, View dropToView) {
		// Only a drop on a folder section counts; a drop on the folder the file already lives in
		// does nothing.
		if (dropToView != null && dropToView instanceof MbFolderLayout) {
			MxFile draggedFile = (MxFile) dataObject;
			final Uri currentFolder = ((MbFolderLayout) dropToView).getFolderUri();
			Uri draggedFileCurrentFolder = draggedFile.getParentUri();

			if (!draggedFileCurrentFolder.equals(currentFolder)) {
				File folder = new File(currentFolder.getPath());
				// After the copy-or-move dialog is opened, both the target and the source sections
				// are marked to refresh, the source found by the dragged file's parent Uri.
				createCopyOrMoveDialog(draggedFileCurrentFolder, new MxFile[] { draggedFile }, currentFolder, folder.getName());
				((MbFolderLayout) dropToView).markToRefresh();
				final MbFolderLayout existingFolderLayout = findFolderLayout(draggedFile.getParentUri());
				if (existingFolderLayout != null) {
					existingFolderLayout.markToRefresh();
				}
			}
		}

	}

	@Override
	public boolean onFinishDrop(AdapterView<?> v, int dragPosition, int x, int y) {
		// A finished drop returns the static bar to its normal items, undoing onStartDrag.
		setActionBarItemsForSelection(false);
		return false;
	}

	@Override
	public void onFolderFound(File folder, MbFolderAdapter folderAdapter) {
		refreshFolderOnUiThread(folder, folderAdapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (ResourceHelper.getMenuItemId("menu_item_about") == item.getItemId()) {
			// show about
			ExternalFilesAction.createAboutDialog(this, getIntent()).show();
		}
		
		// Returns true for every item, although only the about item is handled here.
		return true;
	}

	@Override
	public void onPauseDragging() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the search on each resume, so files changed while the activity was away show
		// up, and re-enables taps disabled by itemClickSuppressed.
		startFileSearch();
		itemClickSuppressed = false;
	}

	@Override
	public void onSearchFinish(FileSearchAsyncTask task, boolean foldersFound) {
		// Hides both progress indicators and shows the no-items view only when the search found no
		// folders.
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		toolbar.setProgressBarVisibility(false);
		setNoItemsVisible(!foldersFound);
		// Drops the reference to the finished task. Cancelling a task that has already completed
		// has no effect; a newer search held in the field runs on.
		if (task == mFileSearchAsyncTask) {
			cancelFileSearch();
		}
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}

	@Override
	public void onSearchStart() {
		// The counter is reset here, at the start of a search, because it counts that search's
		// folder reports.
		this.folderCount = 0;
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(true);
		}
	}

	@Override
	public boolean onStartDrag(AdapterView<?> v, int dragPosition, DragExecutor dragExecutor) {
		setActionBarItemsForSelection(true);
		return false;
	}

	@Override
	public void onToolboxItemClicked(int itemId) {

		// The extra holds pairs: a description at each even index and its MIME type at the next
		// odd index, so the type count is half the array length and is 0 when the extra is absent.
		final String[] supportedNewDocuments = getIntent().getStringArrayExtra("com.lormelio.android.SupportedNewDocuments");
		final int newDocumentTypesCount = supportedNewDocuments != null ? (supportedNewDocuments.length / 2) : 0;

		if (itemId == ResourceHelper.getMenuItemId("menu_item_create_file")) {
			View createFileItemView = staticActionBar.getItemViewById(itemId);
			createFileToolbox = new QOVerticalToolbox(createFileItemView, this);

			createFileToolbox.setScrollViewBackground(ResourceHelper.getDrawableId("ged_actionbar_dd_fm_background"));
			createFileToolbox.setBackgroundColorRes(ResourceHelper.getColorId("FM_static_actionbar_dd_triangle"));
			// Toolbox item ids are this base plus the pair index plus one, so the first pair gets
			// base + 1; the range check and index arithmetic in the last branch depend on this
			// numbering.
			int toolboxItemConst = 1862270976;
			int index = 0;

			for (int curItem = 0; supportedNewDocuments != null && curItem < supportedNewDocuments.length; curItem += 2, ++index) {
				String documentDescription = supportedNewDocuments[curItem];
				// A generic icon is used unless the MIME type is recognised as a word-processor,
				// presentation or spreadsheet type.
				int icon = ResourceHelper.getDrawableId("cer_ic_app");
				String mimeType = supportedNewDocuments[curItem + 1];
				if (MimeTypes.isWord(mimeType)) {
					icon = ResourceHelper.getDrawableId("sm_toolbar_quickword");
				} else if (MimeTypes.isPresentation(mimeType)) {
					icon = ResourceHelper.getDrawableId("sm_toolbar_quickpoint");
				} else if (MimeTypes.isExcel(mimeType)) {
					icon = ResourceHelper.getDrawableId("sm_toolbar_quicksheet");
				}

				createFileToolbox.addToolboxItem(icon, documentDescription, toolboxItemConst + index + 1);
			}

			createFileToolbox.show();

		} else if (itemId == ResourceHelper.getMenuItemId("menu_item_file_sort")) {

			Intent sortIntent = new Intent(getBaseContext(), SortFilesActivity.class);
			// The current order, the permitted orders and a request to save the choice go to the
			// sort screen, and its result is handled under REQUEST_ACTIVITY_SORT_FILES.
			sortIntent.putExtra("sort_order", sSortBy);
			sortIntent.putExtra("save_settings", true);
			sortIntent.putExtra("possible_sort_orders", POSSIBLE_SORT_MODES);

			startActivityForResult(sortIntent, REQUEST_ACTIVITY_SORT_FILES);
		} else if (ResourceHelper.getMenuItemId("menu_item_about") == itemId) {
			ExternalFilesAction.createAboutDialog(this, getIntent()).show();
		} else if (ResourceHelper.getMenuItemId("menu_item_help") == itemId) {
			startActivity(Help.createIntent(this, getIntent()));
		} else if ((itemId > 1862270976) && (itemId <= newDocumentTypesCount + 1862270976)) {
			int actualClickedItemIndex = (((itemId - 1862270976) - 1) * 2) + 1;
			// A "New Documents" folder under external storage is created when missing and passed
			// as the view intent's data together with the chosen MIME type.
			String newDocuments = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "New Documents";
			File pathToCreation = new File(newDocuments);
			if (!pathToCreation.exists()) {
				pathToCreation.mkdirs();
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// The dispatcher class is looked up inside the package named by
			// EXTRA_KEY_CALLING_PACKAGE in the launching intent.
			intent.setClassName(getIntent().getStringExtra(EXTRA_KEY_CALLING_PACKAGE), "com.qo.android.lormelio.LormelioDispatcher");
			intent.setDataAndType(Uri.fromFile(pathToCreation), supportedNewDocuments[actualClickedItemIndex]);
			intent.putExtra("com.lormelio.android.NewDocumentType", supportedNewDocuments[actualClickedItemIndex]);
			intent.putExtra("register_do_not_show", true);
			startActivity(intent);

		}

	}

	@Override
	public void performAction(int actionId, Object dataObject) {

		// Each action handles the single file carried as the data object.
		MxFile itemData = (MxFile) dataObject;

		if (actionId == ResourceHelper.getMenuItemId("menu_item_delete_multiple_selection")) {
			// The delete screen starts with request code 8, which onActivityResult does not list,
			// and the file's folder section is marked to refresh right away.
			DeleteActivity.startForResult(this, new MxFile[] { itemData }, 8);
			final MbFolderLayout existingFolderLayout = findFolderLayout(itemData.getParentUri());
			if (existingFolderLayout != null) {
				existingFolderLayout.markToRefresh();
			}
		} else if (actionId == ResourceHelper.getMenuItemId("menu_item_send_multiple_selection")) {
			SendAttachmentActivity.startSendActivity(this, new MxFile[] { itemData });
		} else if (actionId == ResourceHelper.getMenuItemId("menu_item_rename_file")) {
			rename(itemData);
		}
	}

	/**
	 * Lets other classes read the order shared by every instance.
	 */
	public static FileListModel.SortBy getSortBy() {
		return sSortBy;
	}

}
