/*
 * Activity base for the tablet file browser that turns user actions on files into clipboard
 * updates, dialogs and launches of the helper activities for open, rename, create folder, paste,
 * delete, pick, save-as and send. onCreate fetches the application's shared clipboard and engine
 * and reads the app index from the launching intent; the capability checks and helpers below
 * depend on those fields, so they work only after onCreate has run. Multi-selection actions read
 * the selection from a TabletFileListModel, act on it, then clear it. Results of the launched
 * activities come back under the request codes declared here.
 */
package com.lormelio.mx.tablet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.lormelio.mx.Clipboard;
import com.lormelio.mx.CreateFolderActivity;
import com.lormelio.mx.DeleteActivity;
import com.lormelio.mx.ExternalFilesAction;
import com.lormelio.mx.MxActivity;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.OpenActivity;
import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.PickActivity;
import com.lormelio.mx.RenameActivity;
import com.lormelio.mx.SaveFileAsActivity;
import com.lormelio.mx.SendAttachmentActivity;
import com.lormelio.mx.engine.ArchiveUtils;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.recentdocs.RecentFiles;
import com.lormelio.mx.util.Util;

import java.util.ArrayList;
import java.util.EnumSet;

import unnamed.FeatureFlags;

public class FileOperationsActivity extends MxActivity {
	
	/**
	 * Request codes given to startActivityForResult; they must stay distinct so each result can be
	 * matched to the activity that produced it.
	 */
	protected static final int REQUEST_CODE_CREDENTIALS = 0;
	protected static final int REQUEST_CODE_FILE_LIST_SAVE = 1;
	protected static final int REQUEST_CODE_RENAME = 2;
	protected static final int REQUEST_CODE_CREATE_FOLDER = 3;	
	protected static final int REQUEST_CODE_PICK_ACTIVITY = 4;
	protected static final int REQUEST_CODE_SAVE_ACTIVITY = 5;
	protected static final int REQUEST_CODE_SORT_FILE_LIST = 6;
	protected static final int REQUEST_CODE_PASTE = 7;
	protected static final int REQUEST_CODE_DELETE = 8;
	protected static final int REQUEST_CODE_SAVE_FILE_AS = 9;
	protected static final int REQUEST_CODE_OPEN_ACTIVITY = 12;
	protected static final int REQUEST_CODE_ADD_ACCOUNT = 13;
	protected static final int REQUEST_CODE_SEARCH_ACTIVITY = 14;
	
	protected static final int REQUEST_CODE_FILE_LIST = 10;
	
	/** The clipboard reference */
	protected Clipboard mClipboard;
	
	/** The engine reference */
	protected MxEngine mEngine;
	
	/**
	 * Taken from the "app_name_index" extra in onCreate, or -1 when the extra is missing, so
	 * canCreateFile returns false for an intent without it.
	 */
	protected int mAppIndex;

	protected MimeTypeFilter mMimeTypefilter;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mClipboard = ((MxApplication) this.getApplication()).getClipboard();
		mEngine = ((MxApplication) this.getApplication()).getEngine();
		
		// Defaults to -1 here, but clearRecentDocuments reads the same extra with a default of 4.
		mAppIndex = getIntent().getIntExtra("app_name_index", -1);
	}

	public boolean isInSearchResultsMode() {
		return ((MxApplication) getApplication()).hasSearchResults();
	}

	public boolean isInPickActionMode() {
		return ExternalFilesAction.isInPickActionMode(this.getIntent());
	}
		
	public boolean isInSaveAsMode() {
		return ExternalFilesAction.isInSaveFileAsActionMode(this.getIntent());
	}

	/**
	 * Returns true only when editing is enabled and the app index is 0, 1, 2 or 5; the default of
	 * -1 never matches.
	 */
	public boolean canCreateFile(){
		if (!FeatureFlags.hasEditingFunctionality) {
			return false;
		}

		// only these app indices allow creating new documents
		return mAppIndex == 1 || 
			   mAppIndex == 0 || 
			   mAppIndex == 2 || 
			   mAppIndex == 5;
	}
	
	/**
	 * Chooses the capability that the destination must support based on what is being pasted.
	 * Files alone need CREATE_FILE, folders alone need CREATE_FOLDER, and a mix needs both. An
	 * empty array leaves both flags true, and because the file-only branch is checked first it
	 * returns the CREATE_FILE result.
	 */
	public boolean canPasteData(MxFile files[] , Uri destinationFolder){
		boolean allChildrenAreDirectories = true;
		boolean allChildrenAreFiles = true;
		EnumSet<FileSystem.Capability> capabilities;

		for (MxFile file : files) {
			if (file.isDirectory()) {
				allChildrenAreFiles = false;
			} else {
				allChildrenAreDirectories = false;
			}
		}

		capabilities = getEngine().getContainerCapabilities(destinationFolder);
		boolean updateSupported = capabilities
				.contains(FileSystem.Capability.CREATE_FILE);
		boolean createSupported = capabilities
				.contains(FileSystem.Capability.CREATE_FOLDER);

		if (allChildrenAreFiles) {
			return updateSupported;
		} else if (allChildrenAreDirectories) {
			return createSupported;
		} else {
			return updateSupported && createSupported;
		}
	}
	
	public boolean canPasteInsideFolder(TabletFileListModel model){
		// Needs a non-empty clipboard, and the folder must be neither a zip folder nor a path
		// inside an archive.
		return clipboardIsNotEmpty() && (!model.isZipFolder() && !ArchiveUtils.isArchiveEntry(model.getRootUri()));
	}
	
	public boolean clipboardIsNotEmpty(){
		return mClipboard.getFiles().length > 0;
	}
	
	@Override
	protected void initListView() {
	}

	@Override
	protected void changeViewMode(int mode) {
		
	}
	
	protected void clearRecentDocuments() {
		// Uses 4 when the extra is missing. Index 5, or a build without the recent-types flag,
		// clears every recent entry; any other index clears only that app's entries.
		int appname = getIntent().getIntExtra("app_name_index", 4);
		RecentFiles recentFiles = getRecentFiles();
		if (appname != 5 && FeatureFlags.hasQORecentTypes) {
			recentFiles.clear(appname);
		} else {
			recentFiles.clear();
		}
	}

	@Override
	protected RecentFiles getRecentFiles() {
		return ((MxApplication) getApplication()).getRecentFiles();
	}
	
	public void copyMultipleSelection(TabletFileListModel model) {
		// The selection is read before clearMultipleSelection runs, so the toast count reflects
		// the files that were actually copied, for example "3" for three selected files.
		MxFile[] selectedFiles = model.getSelectedFiles();
		mClipboard.copy(model.getRootUri(), selectedFiles);
		String message = String.format(this.getString(ResourceHelper.getStringId("toast_copied_x_files_format")), 
				selectedFiles.length);
		Toast text = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		text.show();
		model.clearMultipleSelection();
	}
	
	public void cutMultipleSelection(TabletFileListModel model) {
		// Same flow as copy, but the clipboard records a cut, so a later paste moves the files.
		MxFile[] selectedFiles = model.getSelectedFiles();
		mClipboard.cut(model.getRootUri(), selectedFiles);		
		String message = String.format(this.getString(ResourceHelper.getStringId("toast_cut_x_files_format")), 
				selectedFiles.length);
		Toast text = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		text.show();
		model.clearMultipleSelection();
	}
	
	public void deleteMultipleSelection(TabletFileListModel model) {
		// The selection is passed to DeleteActivity first and cleared only afterwards; the outcome
		// comes back under REQUEST_CODE_DELETE.
		DeleteActivity.startForResult(this, model.getSelectedFiles(), REQUEST_CODE_DELETE);
		model.clearMultipleSelection();
	}
	
	@Override
	public void onToolboxItemClicked(int item) {
		
	}
	
	public void openFile(MxFile file) {
		OpenActivity.startActivityForResult(this, file, getIntent().getStringExtra("com.lormelio.android.UpdatesURL"), REQUEST_CODE_OPEN_ACTIVITY);
	}
	
	public void createFolder(Uri directoryUri) {
		Intent intent = new Intent(getBaseContext(), CreateFolderActivity.class);
		intent.setData(directoryUri);
		
		startActivityForResult(intent, REQUEST_CODE_CREATE_FOLDER);
	}
	
	public void rename(MxFile file) {
		Intent intent = new Intent(getBaseContext(), RenameActivity.class);
		intent.putExtra("file", file);
		
		startActivityForResult(intent, REQUEST_CODE_RENAME);
	}
	
	public void paste(Uri destinationFolder) {
		PasteActivity.startActivityForResult(this, destinationFolder, REQUEST_CODE_PASTE);	
	}
	
	public void pickFiles(MxFile[] selectedFiles) {
		PickActivity.startActivityForResult(this, selectedFiles, REQUEST_CODE_PICK_ACTIVITY);
	}
	
	protected void saveAs(String fileExtension, String mimeType, Uri destinationFolder) {
		// The source path comes from the launching intent; getStringExtra yields null when that
		// extra is absent.
		String filePath = getIntent().getStringExtra("com.lormelio.android.SourceUri");
		SaveFileAsActivity.startActivityForResult(this, destinationFolder, filePath, fileExtension, mimeType, REQUEST_CODE_SAVE_FILE_AS);
	}
	
	protected void onNewDocPressed(final int index, final Uri parenUri, final FileHorizontalScrollView scrollView) {
		// The extra is a flat array of pairs. The first element of each pair fills the list
		// labels, and the second is sent as the new document's type. With four entries, length is
		// 2, so row 1 shows entry 2 and sends entry 3. An odd trailing entry is dropped by the
		// integer division. When the extra is missing, no dialog appears.
		String[] suppportedDocuments = getIntent().getStringArrayExtra("com.lormelio.android.SupportedNewDocuments");
		if(suppportedDocuments != null) {
			int length = suppportedDocuments.length / 2;			
			String[] mime = new String[length];
			final String[] filetypes = new String[length];
			
			for(int i = 0; i < length; i++) {
				mime[i] = suppportedDocuments[i * 2];
				filetypes[i] = suppportedDocuments[i * 2 + 1];
			}

			final Dialog appPickerDialog = new Dialog(this);
			appPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			appPickerDialog.setOnKeyListener(Util.getSearchConsumeKeyListener());
			appPickerDialog.setContentView(ResourceHelper.getLayoutId("tbl_create_layout"));
			
			ListView listView = (ListView) appPickerDialog.findViewById(ResourceHelper.getViewId("new_items_list")); 
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, ResourceHelper.getLayoutId("styles_listitem"), mime);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The clicked position indexes the same pair that produced its label, because
					// both arrays were filled in the same loop.
					String filetype = filetypes[position];
					
					Intent newActivity = new Intent();
					newActivity.setAction(Intent.ACTION_VIEW);
					// Opens the new document through a dispatcher activity in this package, with
					// the parent folder as data and the chosen type as both MIME type and extra.
					newActivity.setClassName(getPackageName(),
				               "com.qo.android.lormelio.LormelioDispatcher");
					newActivity.setDataAndType(parenUri, filetype);					
					newActivity
							.putExtra(
									"com.lormelio.android.NewDocumentType",
									filetype);
					newActivity.putExtra("register_do_not_show", true);
					startActivity(newActivity);
					// Trims the scroll view from the given index once the document is launched,
					// then closes the picker.
					scrollView.removeViewsFromIndex(index);
					appPickerDialog.dismiss();
				}
			});
			Button cancelButton = (Button) appPickerDialog.findViewById(ResourceHelper.getViewId("cancel_button"));
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					appPickerDialog.dismiss();
				}
			});
			appPickerDialog.show();
		}
	}
	
	@Override
	protected void initCarouselView() {
	}


	public void createCopyOrMoveDialog(final Uri sourceCurrentUri,
			final MxFile[] selectionToCopy, final Uri destinationUri,
			String destinationName) {
		// Move is offered only when the source container supports DELETE, because a cut-and-paste
		// removes the originals.
		final boolean canMove = mEngine.getContainerCapabilities(
				sourceCurrentUri).contains(FileSystem.Capability.DELETE);
		ArrayList<String> items = new ArrayList<String>();
		items.add(getString(ResourceHelper.getStringId("copy_move_cancel_dlg_copy"), destinationName));
		if (canMove) {
			items.add(getString(ResourceHelper.getStringId("copy_move_cancel_dlg_move"),
					destinationName));
		}
		items.add(getString(ResourceHelper.getStringId("copy_move_cancel_dlg_cancel")));
		String[] menuItems = items
				.toArray(new String[items.size()]);
		new AlertDialog.Builder(this)
				.setTitle(ResourceHelper.getStringId("copy_move_cancel_dlg_action"))
				.setSingleChoiceItems(menuItems, 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Without move, the list is copy and cancel, so position 1 is
								// cancel. The canMove check keeps that choice from performing a
								// cut. Cancel in either layout matches no action and only
								// dismisses the dialog.
								switch (which) {
								case 0:
									// Each choice loads the clipboard first and then starts the
									// paste activity, which takes its files from the clipboard.
									getClipboard().copy(sourceCurrentUri,
											selectionToCopy);
									paste(destinationUri);
									break;
								case 1:
									if (canMove) {
										getClipboard().cut(sourceCurrentUri,
												selectionToCopy);
										paste(destinationUri);
									}
									break;
								}
							}
						}).create().show();
	}

	public void sendAttachment(MxFile[] selectedFiles){
		SendAttachmentActivity.startSendActivity(this, selectedFiles);
	}
	
	/**
	 * Returns the items that come before the first archive. For example, [a, b, x.zip, c] yields
	 * [a, b], and an archive at index 0 yields an empty list. When there is no archive, the same
	 * list object is returned, not a copy.
	 */
	protected ArrayList<Uri> cutToZip(ArrayList<Uri> fileUris) {
		int zipIndex = -1;
		for(int i = 0; i < fileUris.size(); i++){
			if (ArchiveUtils.isArchive(fileUris.get(i))) {
				zipIndex = i;
				break;
			}
		}
		
		if (zipIndex >= 0) {
			return new ArrayList<Uri>(fileUris.subList(0, zipIndex));
		} else {
			return fileUris;
		}
	}
	
	/**
	 * Return the engine used by the application.
	 * 
	 * @return The current engine
	 */
	@Override
	public MxEngine getEngine() {
		return mEngine;
	}

	@Override
	public Clipboard getClipboard() {
		return this.mClipboard;
	}	
}
