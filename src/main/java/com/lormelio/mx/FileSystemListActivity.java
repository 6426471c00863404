/*
 * Lists the file systems that the engine reports, sorted for display, and opens the chosen one in
 * FileListActivity. In editing builds it also adds an entry that starts a new document through a
 * type-choice dialog. The list is rebuilt by refreshFileSystems on create, on resume, on mount and
 * unmount events and on service-list responses. Every position-based handler indexes fileSystems,
 * so that list must stay in the same order as the adapter. Child activities report back through
 * onActivityResult by request code, and a background update check posts its dialog to the
 * main-thread handler under handlerToken.
 */
package com.lormelio.mx;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qo.android.R;
import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.actionbar.QOScrollPopupActionBar;
import com.qo.android.quickcommon.actionbar.QOVerticalToolbox;
import com.qo.android.updates.StartupUpdatesReceiver;
import com.qo.logger.Log;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemEventObserver;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.LocalFileSystems;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.engine.remote.Account;
import com.lormelio.mx.engine.remote.ServerData;
import com.lormelio.mx.engine.remote.Service;
import com.lormelio.mx.registration.RegistrationActivity;
import com.lormelio.mx.remote.CredentialsActivity;
import com.lormelio.mx.remote.RepositoryServiceListActivity;
import com.lormelio.mx.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.concurrent.CancellationException;

import unnamed.DeviceInfoUtils;
import unnamed.UpdateChecker;
import unnamed.FeatureFlags;
import unnamed.UpdateDialogHelper;
import unnamed.UpdateInfo;

public class FileSystemListActivity extends MxActivity implements FileSystemEventObserver {
	static final String TAG = FileSystemListActivity.class.getSimpleName();
	/**
	 * The Handler is built during construction on the main thread, so runnables posted from
	 * UpdateCheckThread run on the UI thread.
	 */
	Handler handler = new Handler();
	/**
	 * Tag object passed to postAtTime, so removeCallbacksAndMessages(handlerToken) in finish and
	 * onDestroy drops exactly those posts.
	 */
	Object handlerToken = new Object();
	private QOVerticalToolbox toolboxMenu;
	private SaveFileAsHelper saveFileAsHelper;
	/**
	 * Sorted list that backs the adapter; click and context-menu positions index straight into it,
	 * so it is only replaced together with a new adapter.
	 */
	private ArrayList<FileSystemInfo> fileSystems;
	/**
	 * True only when the launch action is exactly ACTION_PICK; used to hide the add-account item.
	 */
	private boolean pickAction;
	private boolean fullScreen;
	private WebBanner webBanner;

	/**
	 * Display labels for the new-document choices, loaded at the end of onCreate;
	 * NewDocumentTypeClickListener compares the picked label against them to choose a MIME type.
	 */
	String newWordDocxName;
	String newWordDocName;
	String newSheetXlsxName;
	String newSheetXlsName;
	String newSlidesPptxName;
	String newSlidesPptName;
	/**
	 * Read from the "app_name_index" extra, defaulting to -1; 0, 1 and 2 select the document,
	 * presentation and spreadsheet new-document labels.
	 */
	int appNameIndex;
	/**
	 * Pending service-list request; the response listener clears it on success or error, and
	 * onDestroy cancels it if still set.
	 */
	MxEngine.Request serviceListRequest;
	
	/**
	 * Must run before refreshFileSystems after any account change, so that the engine's
	 * file-system list reflects it.
	 */
	final void updateEngineSources() {
		((MxApplication) getApplication()).getEngine().updateSources();
	}

	/**
	 * Builds a fresh list and adapter on every call rather than updating the existing adapter in
	 * place.
	 */
	final void refreshFileSystems(boolean doAnimation) {
		// Get the MX engine.
		MxEngine engine = ((MxApplication) getApplication()).getEngine();
		// Get the file systems that are supported by the current activity
        EnumSet<FileSystem.Capability> capabilities = EnumSet.noneOf(FileSystem.Capability.class);
        Intent intent = getIntent();
		// In save and save-as modes the capability set passed to the engine narrows to GET_FILE
		// plus CREATE_FILE; otherwise an empty set is passed.
		if (ExternalFilesAction.isInSaveActionMode(intent) ||
                ExternalFilesAction.isInSaveFileAsActionMode(intent)) {
            capabilities = EnumSet.of(FileSystem.Capability.GET_FILE, FileSystem.Capability.CREATE_FILE);
        }
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList so that the
        // placeholder entry can be added below.
        fileSystems = new ArrayList(Arrays.asList(engine.getFileSystems(capabilities)));
		
		if(FeatureFlags.hasEditingFunctionality)
		{
			// The placeholder is added only for indices that have a label list in
			// FileSystemItemClickListener; other indices would open an empty dialog.
			if(appNameIndex == 0 || appNameIndex == 2 || appNameIndex == 1)
				fileSystems.add(new FileSystemInfo.FakeFileSystemInfo()); //add fake file system for document creation
		}
		// Ordered first by sort index, then by name (see FileSystemOrderComparator).
		Collections.sort(fileSystems, new FileSystemOrderComparator(this));
		FileSystemInfo[] fs = new FileSystemInfo[fileSystems.size()];
		fs = fileSystems.toArray(fs);
		// The array keeps the sorted order, so list position n shows fileSystems.get(n).
		mListView.setAdapter(new FileSystemListAdapter(engine, fs, appNameIndex));
		if (doAnimation) {
			/* construct the animation */
			AnimationSet set = new AnimationSet(true);
			/* Each view fades in and moves in from the top */
			Animation animation = new AlphaAnimation(0, 1);
			animation.setDuration(100);
			set.addAnimation(animation);
			animation = new TranslateAnimation(
			    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
			    );
			animation.setDuration(100);
			set.addAnimation(animation);
			// Each row fades in while sliding down from one row height above over 100 ms; a delay
			// of 0.5 means each next row starts 0.5 × 100 = 50 ms after the previous one.
			LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
			mListView.setLayoutAnimation(controller);
		}
	}

	public void openFileSystem(int position) {
		Intent intent = getIntent();
		Intent newIntent = new Intent(getBaseContext(), FileListActivity.class);
		// The child list opens at the selected file system's root URI.
		newIntent.setData(fileSystems.get(position).m_rootUri);
		
		if (fileSystems.get(position).m_account != null) {
			fileSystems.get(position).m_account.getService().getTypesAllowedToUpload().isEmpty();
		}
		
		// getCallingPackage is non-null only when this activity was started for a result.
		newIntent.putExtra("com.lormelio.mx.CallingPackage", getCallingPackage());
		if (saveFileAsHelper != null) {
			saveFileAsHelper.attachModifiedFileName(newIntent);
		}
		// Extras and, where allowed, the action are forwarded so the child keeps this launch's
		// pick or save mode.
		ExternalFilesAction.copyExtras(intent, newIntent);
		if (ExternalFilesAction.shouldPassAction(intent)) {
			newIntent.setAction(intent.getAction());
		}
		newIntent.putExtra("com.lormelio.mx.MimeTypeFilter", createMimeTypeFilterFromIntent());
		// Request code 2; its result is handled in onActivityResult and can finish this activity
		// as well.
		startActivityForResult(newIntent, 2);
	}

	public void editAccount(int position) {
		// Rows without an account, such as local storage or the placeholder, are ignored.
		Account account = fileSystems.get(position).m_account;
		if (account != null) {
			// Request code 0; an OK result refreshes the list with animation.
			CredentialsActivity.startActivityForResult(this, account, 0);
		}
	}

	public void deleteAccount(int position) {
		final Account account = fileSystems.get(position).m_account;
		if (account != null) {
			// Nothing is deleted here; DeleteAccountClickListener performs the removal only when
			// OK is pressed.
			new AlertDialog.Builder(this)
			    .setTitle(R.string.dlg_title_warning)
			    .setMessage(getString(R.string.dlg_confirm_delete_account, account.getName()))
			    .setOnKeyListener(Util.getSearchConsumeKeyListener())
			    .setPositiveButton(android.R.string.ok, new DeleteAccountClickListener(this, account))
			    .setNegativeButton(android.R.string.cancel, null)
			    .show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		appNameIndex = getIntent().getIntExtra("app_name_index", -1);
		final String intentAction = intent.getAction();
		pickAction = Intent.ACTION_PICK.equals(intentAction);

		// Window features must be requested before any content view is set, so this precedes
		// setContentView below.
		fullScreen = intent.getBooleanExtra("full_screen", false);
		if (fullScreen) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		
		// Check if we were launched by the save action and have been passed the set of files to save or
		// the file to checkin
		if (ExternalFilesAction.isPickOrSaveAction(intent) || ExternalFilesAction.isInSaveFileAsActionMode(intent)) {
			// A SAVE extra that is present but an empty array aborts the launch; an absent or null
			// extra passes this check.
			if (intent.hasExtra("com.lormelio.SAVE") &&
				intent.getStringArrayExtra("com.lormelio.SAVE") != null &&
				intent.getStringArrayExtra("com.lormelio.SAVE").length == 0) {
				Log.error("com.lormelio.action.SAVE", "Expected StringArrayExtra named 'com.lormelio.SAVE' containing list of files with absolute paths is missing");
				finish();
				return;
			}
			// Likewise, only a present but zero-length source URI aborts; a missing one is
			// allowed.
			if (intent.hasExtra("com.lormelio.android.SourceUri") &&
				intent.getStringExtra("com.lormelio.android.SourceUri") != null &&
				intent.getStringExtra("com.lormelio.android.SourceUri").length() == 0) {
				Log.error("com.lormelio.action.SAVE", "Expected StringExtra named com.lormelio.android.SourceUri containing file or content URI");
				finish();
				return;
			}
		}
		if (intent.hasExtra("application_name")) {
			setTitle(intent.getStringExtra("application_name"));
		}
		// show a progress indicator in the title bar
		if (!ExternalFilesAction.isPickOrSaveAction(intent) && !ExternalFilesAction.isInSaveFileAsActionMode(intent)) {
			// The title-bar progress feature is requested only outside pick and save modes, and
			// again before setContentView.
			getWindow().requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		}
		// Registration is undone in onDestroy; mount and unmount events trigger an animated
		// refresh.
		LocalFileSystems.getInstance(this).addObserver(this);
		if (ExternalFilesAction.isInSaveFileAsActionMode(intent)) {
			//Save As Action
			View.OnClickListener press = new SaveAsClickListener(this);
			// In save-as mode no fs_list layout is set here; the helper is given its own layout
			// and the press listener that finishes the activity.
			saveFileAsHelper = new SaveFileAsHelper(FileSystemListActivity.this, R.layout.fs_list_save_file_as, null, press, intent, null, false);
			initListView();
			Log.verbose("TESTPOINT: filelist opened for saving - ROOT");
		} else {
			setContentView(R.layout.fs_list);
			initListView();

			if (FeatureFlags.hasHomeScreen && fullScreen) {
				TextView headerText = (TextView) findViewById(ResourceHelper.getViewId("application_label"));
				if (headerText != null && appNameIndex != -1) {
					headerText.setVisibility(View.VISIBLE);

					int headerTextID = -1;

					// Index 4 and -1 have no case, leaving headerTextID at -1; -1 is already
					// excluded by the check above.
					switch (appNameIndex) {
						case 2:
							headerTextID = ResourceHelper.getStringId("label_quicksheet");
							break;
						case 1:
							headerTextID = ResourceHelper.getStringId("label_quickpoint");
							break;
						case 0:
							headerTextID = ResourceHelper.getStringId("label_quickword");
							break;
						case 3:
							headerTextID = ResourceHelper.getStringId("label_quickpdf");
							break;
						case 5:
							headerTextID = ResourceHelper.getStringId("label_filemanager");
							break;
					}
					headerText.setText(headerTextID);
				}
			}
			Log.verbose("TESTPOINT: filelist refreshed - ROOT");
		}
		// Create Menu Bar
		FrameLayout tboxPlacement = (FrameLayout) findViewById(ResourceHelper.getViewId("toolbox_placement"));
		// The action bar is built only when the current layout contains a toolbox_placement view.
		if (tboxPlacement != null) {
			mActionBar = new QOScrollPopupActionBar(tboxPlacement, this);

			// Save and save-as modes get the save menu, pick mode gets the pick menu, and all
			// other launches get the full menu.
			if (!ExternalFilesAction.isInSaveActionMode(getIntent()) && !ExternalFilesAction.isInSaveFileAsActionMode(getIntent())) {
				if(ExternalFilesAction.isInPickActionMode(getIntent())) {
					mActionBar.parseFromMenuResource(R.menu.fs_list_menu_pick_files_action);
				} else {
					mActionBar.parseFromMenuResource(R.menu.fs_list_menu);
				}
			} else {
				mActionBar.parseFromMenuResource(R.menu.fs_list_menu_save_files_action);
			}
			// hide menu items 
			if (!FeatureFlags.hasConnect || saveFileAsHelper != null || pickAction) {
				mActionBar.removeItem(ResourceHelper.getMenuItemId("menu_item_add_account"));
			}
			
			if(!ExternalFilesAction.isInSaveActionMode(getIntent()) && !ExternalFilesAction.isInSaveFileAsActionMode(getIntent()) 
				&& !ExternalFilesAction.isInPickActionMode(getIntent())) {
				// Sign out stays only when a non-empty authentication token exists and the launch
				// is not in a pick or save mode.
				String serverToken = getEngine().getAuthenticationToken();
				boolean hasSignOut = !(serverToken == null || serverToken.length() == 0);
				if(!hasSignOut) {
					mActionBar.removeItem(R.id.menu_item_sign_out);
				}
			}
			
			if(FeatureFlags.hasDefaultLogin){
				mActionBar.removeItem(R.id.menu_item_sign_out);
			}

			if (!FeatureFlags.hasHelpMenu) {
				mActionBar.removeItem(R.id.menu_item_help);
			}

			if (!FeatureFlags.hasUpdatesMenu) {
				mActionBar.removeItem(R.id.check_for_updates);
			}

			if (!FeatureFlags.hasSearch) {
				mActionBar.removeItem(R.id.menu_item_search);
			}

			View rootPopupActionView = mActionBar.createGetView();
			
			// get Action Bar View size and update based on no menu bar size decrease
			int rootPopUpSize = mActionBar.getRootViewMinHeight() - 80;
			mActionBar.setRootViewMinHeight(rootPopUpSize);
			

			// Set pop up Action Bar
			if (rootPopupActionView != null) {
				tboxPlacement.addView(rootPopupActionView);
			} else {
				tboxPlacement.setVisibility(View.GONE);
			}
			
		}

		if (!ExternalFilesAction.isPickOrSaveAction(intent) && !ExternalFilesAction.isInSaveFileAsActionMode(intent)) {
			if (FeatureFlags.hasBanner) {
				webBanner = new WebBanner();
				webBanner.displayWebBanner(this, mListView);
			}
		}
		// First fill is not animated; the context menu is registered afterwards on the same
		// ListView.
		refreshFileSystems(false);
		registerForContextMenu(mListView);
		
		// Asynchronous; ServiceListResponseListener updates the account manager and refreshes the
		// list when services arrive.
		serviceListRequest = ((MxApplication) getApplication()).getEngine().requestServiceList(new ServiceListResponseListener(this));
		if (!ExternalFilesAction.isPickOrSaveAction(intent) && !ExternalFilesAction.isInSaveFileAsActionMode(intent)) {
			MxEngine engine = ((MxApplication) getApplication()).getEngine();
			// Only a null token is replaced, and only if no credentials are stored; an existing
			// token, even an empty one, is kept.
			if (engine.getAuthenticationToken() == null) {
				if (CredentialsStore.getCredentials(this) == null) {
						engine.setAuthenticationToken("");
				}
			}
		}
		((MxApplication) getApplication()).setLaunchIntent(new Intent(getIntent()));
		
		if (FeatureFlags.hasUpdatesCheck) {
			Thread updateThread = new UpdateCheckThread(this);
			updateThread.start();
		}

		// These labels are read only on clicks, which come after onCreate returns, so loading them
		// after refreshFileSystems is enough.
		newWordDocxName = getString(ResourceHelper.getStringId("new_document_2007"));
		newWordDocName = getString(ResourceHelper.getStringId("new_document_2003"));
		newSheetXlsxName = getString(ResourceHelper.getStringId("new_spreadsheet_2007"));
		newSheetXlsName = getString(ResourceHelper.getStringId("new_spreadsheet_2003"));
		newSlidesPptName = getString(ResourceHelper.getStringId("new_presentation_2003"));
		newSlidesPptxName = getString(ResourceHelper.getStringId("new_presentation_2007"));

	}

	@Override
	protected void initCarouselView() {
		// Stub
	}

	@Override
	protected void initListView() {
		mListView = (ListView) findViewById(R.id.file_list);
	    mListView.setOnItemClickListener(new FileSystemItemClickListener(this));

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// An active action bar is updated for the new configuration, and an open toolbox popup is
		// dismissed rather than kept.
		if (mActionBar != null && mActionBar.isActive()) {
			// Changes the bar appearance
			mActionBar.update();
		}
		if (toolboxMenu != null && toolboxMenu.isActive()) {
			toolboxMenu.dismiss();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
	    ContextMenu.ContextMenuInfo menuInfo) {
		final int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		// Guards against a menu position that falls outside a list rebuilt to a smaller size.
		if (position < 0 || position >= fileSystems.size()) {
			return;
		}
		// No context menu in pick or save modes, so accounts cannot be edited or deleted there.
		if (ExternalFilesAction.isPickOrSaveAction(getIntent()) || ExternalFilesAction.isInSaveFileAsActionMode(getIntent())) {
			return;
		}
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.fs_list_context_menu, menu);
		FileSystemInfo fsInfo = fileSystems.get(position);
		// Edit and delete apply only to account-backed rows.
		if (fsInfo.m_account == null) {
			menu.removeItem(R.id.menu_item_edit_account);
			menu.removeItem(R.id.menu_item_delete_account);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 4 is ignored for every request code.
		if (resultCode == 4) {
			return;
		}
		// Result code 3 from any child opens registration with this activity's extras under
		// request code 3.
		if (resultCode == 3) {
			Intent intent = new Intent(this, RegistrationActivity.class);
			Bundle e = getIntent().getExtras();
			if (e != null) {
				intent.putExtras(e);
			}
			startActivityForResult(intent, 3);
		} else {
			switch (requestCode) {
				case 0:
					if (resultCode == RESULT_OK) {
						updateEngineSources();
						refreshFileSystems(true);
					}
					break;
				case 1:
					if (resultCode == RESULT_OK) {
						CredentialsActivity.showAddAccountToast(this, data.getStringExtra("account_name"));
						updateEngineSources();
						refreshFileSystems(true);
					}
					break;
				// File list results: OK passes data up and finishes, 2 finishes as cancelled, and
				// 0 (the value of RESULT_CANCELED) in save-as mode restores the file name from the
				// returned data.
				case 2:
					if (resultCode == RESULT_OK) {
						setResult(resultCode, data);
						finish();
					} else if (resultCode == 2) {
						
						setResult(RESULT_CANCELED);
						finish();
					} else if (resultCode == 0 && saveFileAsHelper != null) {
						saveFileAsHelper.resetFileName(data);
					}
					break;
				case 3:
					if (resultCode == RESULT_OK) {
						
						((MxApplication) getApplication()).getEngine().setAuthenticationToken(data.hasExtra("com.lormelio.mx.registration.token") ? data.getStringExtra("com.lormelio.mx.registration.token") : null);
					}
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs right after onCreate too, so the list is built twice on launch; this also picks up
		// changes made while paused.
		refreshFileSystems(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (handler != null) {
			// Drops any pending update-dialog post so it cannot run against a destroyed activity.
			handler.removeCallbacksAndMessages(handlerToken);
		}
		if (serviceListRequest != null) {
			serviceListRequest.cancel();
			serviceListRequest = null;
		}
		LocalFileSystems.getInstance(this).removeObserver(this);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Repeats the bounds check because the list may have changed while the menu was open.
		int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		if (position < 0 || position >= fileSystems.size()) {
			return false;
		}
		if (item.getItemId() == R.id.menu_item_edit_account) {
			editAccount(position);
			return true;
		} else if (item.getItemId() == R.id.menu_item_delete_account) {
			deleteAccount(position);
			return true;
		}
		return false;
	}

	@Override
	public boolean onSearchRequested() {
		// With search disabled, global search is started instead, and false is returned.
		if (!FeatureFlags.hasSearch) {
			startSearch(null, false, null, true);
			return false;
		}
		// Pick and save-as modes offer no search; plain save mode still searches.
		if (ExternalFilesAction.isInPickActionMode(getIntent()) || ExternalFilesAction.isInSaveFileAsActionMode(getIntent())) {
			// Do not have docs to search in this mode
			return false;
		}
		Bundle appData = new Bundle();
		// The MIME filter derived from the launch intent travels in the search app data.
		appData.putParcelable("com.lormelio.mx.MimeTypeFilter", createMimeTypeFilterFromIntent());
		startSearch(null, false, appData, false);
		return true;
	}

	@Override
	protected void changeViewMode(int mode) {
	}

	@Override
	public void fileSystemMounted(Uri fsRoot) {
		refreshFileSystems(true);
	}

	@Override
	public void fileSystemUnmounted(Uri fsRoot) {
		refreshFileSystems(true);
	}

	@Override
	public void finish() {
		// Removing posts here as well covers a finish that happens before onDestroy.
		if (handler != null) {
			handler.removeCallbacksAndMessages(handlerToken);
		}
		super.finish();
	}
	
	@Override
	public void onToolboxItemClicked(int id) {
		// Check all the toolbox items
		if (id == R.id.menu_item_about) {
			ExternalFilesAction.createAboutDialog(this, getIntent()).show();
		} else if (id == 14) {
			startActivity(Help.createIntent(this, getIntent()));
		} else if (id == R.id.menu_fs_info) {
			// fs_list_info pop menu
			toolboxMenu = new QOVerticalToolbox(mActionBar.getItemViewById(R.id.menu_fs_info), this);
			toolboxMenu.addToolboxItem(ResourceHelper.getDrawableId("sm_toolbar_dd_about"), getString(ResourceHelper.getStringId("About")), R.id.menu_item_about);
			
			if (FeatureFlags.hasHelpMenu) {
				toolboxMenu.addToolboxItem(ResourceHelper.getDrawableId("sm_toolbar_dd_help"), getString(ResourceHelper.getStringId("Help")), 14);
			}
			
			toolboxMenu.show();
		} else if (id == R.id.check_for_updates) {
			UpdateChecker.checkForUpdates(null, this, false); 
		} else if (id == R.id.menu_item_add_account) {
			Intent intent = new Intent(getBaseContext(), RepositoryServiceListActivity.class);
			startActivityForResult(intent, 1);
		} else if (id == R.id.menu_item_search) {
			onSearchRequested();
		} else if (id == R.id.menu_item_sign_out) {
			// Sign out clears the stored password, sets the server token to an empty string and
			// empties the clipboard and the recent files.
			CredentialsStore.clearPassword(this);
			ServerData.setToken("");
			getClipboard().clear();
			getRecentFiles().clear();
		} 
	}

	/**
	 * Used as the save-as press action; it only finishes the activity.
	 */
	static class SaveAsClickListener implements View.OnClickListener {
		private FileSystemListActivity activity;
		SaveAsClickListener(FileSystemListActivity a) {
			activity = a;
		}
		public void onClick(View v) {
			activity.finish();
		}
	}

	/**
	 * Runs the update check off the main thread and hands any dialog back to it through the
	 * activity handler.
	 */
	static class UpdateCheckThread extends Thread {
		private FileSystemListActivity activity;
		UpdateCheckThread(FileSystemListActivity a) {
			activity = a;
		}
		@Override
		public void run() {
			/* Check if we are due for the update check */
			if (StartupUpdatesReceiver.getInstance().isUpdateCheckDue(activity)) {
				/* Make the update check */
				final UpdateInfo updateInfo = UpdateChecker.fetchUpdateInfo(activity, 2);
				if (updateInfo != null && UpdateChecker.isUpdateAvailable(updateInfo)) { 
					String availableVersion = StartupUpdatesReceiver.getInstance().getNeedUpdate(activity);
					/* Only if the version is newer than other we have for the same update type. */
					if (DeviceInfoUtils.isNewerVersion(availableVersion, updateInfo.updateVersion)) {

						// Posted for the current uptime so it runs as soon as the main looper
						// reaches it, tagged with handlerToken so finish and onDestroy can remove
						// it.
						activity.handler.postAtTime(new UpdateDialogRunnable(activity, updateInfo), activity.handlerToken, SystemClock.uptimeMillis()); 
					}
				}
			}
		};
	}

	/**
	 * Order matters: the account is deleted, engine sources are rebuilt, recent files under the
	 * account's root scheme are dropped, and only then is the list refreshed.
	 */
	static class DeleteAccountClickListener implements DialogInterface.OnClickListener {
		private FileSystemListActivity activity;
		private Account account;
		DeleteAccountClickListener(FileSystemListActivity a, Account acc) {
			activity = a;
			account = acc;
		}

		public void onClick(DialogInterface dialog, int whichButton) {
			/* User clicked OK so do some stuff */
			((MxApplication) activity.getApplication()).getAccountManager().deleteAccount(account);
			activity.updateEngineSources();
			activity.getRecentFiles().removedRecentFilesForDeletedAccount(account.getRoot().getScheme());
			activity.refreshFileSystems(true);
		}
	}

	/**
	 * Lower sort index first, with ties broken by name.
	 */
	static class FileSystemOrderComparator implements Comparator<FileSystemInfo> {
		private FileSystemListActivity activity;
		FileSystemOrderComparator(FileSystemListActivity a) {
			activity  = a;
		}

		public int compare(FileSystemInfo lhs, FileSystemInfo rhs) {
			if(lhs.getM_indexToSort()==rhs.getM_indexToSort()) {
			 // String.compareTo is case-sensitive, so with equal indices "Zeta" sorts before
			 // "alpha" because uppercase letters have lower UTF-16 values.
			 return lhs.getName(activity).compareTo(rhs.getName(activity));
			} else {
				// Boxes the index so Integer.compareTo returns -1, 0 or 1; for indices 1 and 3 the
				// result is -1.
				return new Integer(lhs.getM_indexToSort()).compareTo(rhs.getM_indexToSort());
			}


		}
	}

	static class ServiceListResponseListener implements MxResponseListener<Service[]> {
		private FileSystemListActivity activity;
		ServiceListResponseListener(FileSystemListActivity a) {
			activity = a;
		}

		public void handleResponse(Service[] services) {
			// Clearing the field first keeps onDestroy from cancelling a request that has already
			// completed.
			activity.serviceListRequest = null;
			((MxApplication) activity.getApplication()).getAccountManager().updateServices(services);
			activity.updateEngineSources();
			activity.refreshFileSystems(false);
		}
		public void handleError(Exception e) {
			activity.serviceListRequest = null;
			// Cancellation is expected, for example after onDestroy cancels the request, so only
			// other failures are logged.
			if (!(e instanceof CancellationException)) {
				Log.error(FileSystemListActivity.TAG, "Could not fetch services.", e);
			}
		}
	}

	static class UpdateDialogRunnable implements Runnable{ 
		private FileSystemListActivity activity;
		private UpdateInfo updateInfo;
		UpdateDialogRunnable(FileSystemListActivity a, UpdateInfo info) {
			activity = a;
			updateInfo = info;
		}
		public void run() { 
			// The post can arrive after finish has been called, so the dialog is skipped for a
			// finishing activity.
			if (!activity.isFinishing()) {
				new UpdateDialogHelper(activity, false, updateInfo).dialog.show(); 
			}
		} 
	}

	/**
	 * Maps the chosen label to a MIME type and launches the dispatcher to create a document of
	 * that type.
	 */
	static class NewDocumentTypeClickListener implements DialogInterface.OnClickListener {
		private FileSystemListActivity activity;
		private String[] sources;
		NewDocumentTypeClickListener(FileSystemListActivity a, String[] s) {
			activity  = a;
			sources = s;
		}
		public void onClick(DialogInterface dialog, int which) {
			String type = "";
			String selectedSrc = sources[which];
			String ptypePpt = "application/vnd.ms-powerpoint";
			String ptypePptx = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
			String wtypeDoc = "application/msword";
			String wtypeDocx = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
			String stypeXls = "application/vnd.ms-excel";
			String stypeXlsx = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

			// If appNameIndex is not 0, 1 or 2, or the label matches neither name, type stays "".
			// For example, index 2 with newSheetXlsName picked gives "application/vnd.ms-excel".
			switch (activity.appNameIndex) {
				case 0:
					if (selectedSrc.equals(activity.newWordDocName)) {
						type = wtypeDoc;
					} else if (selectedSrc.equals(activity.newWordDocxName)) {
						type = wtypeDocx;
					}
					break;
				case 1:
					if (selectedSrc.equals(activity.newSlidesPptName)) {
						type = ptypePpt;
					} else if (selectedSrc.equals(activity.newSlidesPptxName)) {
						type = ptypePptx;
					}
					break;
				case 2:
					if (selectedSrc.equals(activity.newSheetXlsName)) {
						type = stypeXls;
					} else if (selectedSrc.equals(activity.newSheetXlsxName)) {
						type = stypeXlsx;
					}
					break;
			}

			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			// Explicit component in this package, so only the dispatcher class named here receives
			// the intent.
			i.setClassName(activity.getPackageName(), "com.qo.android.lormelio.LormelioDispatcher");
			File file = new File("");
			// The data URI is built from a File with an empty path, and the MIME type carries the
			// chosen format.
			i.setDataAndType(Uri.fromFile(file), type);
			i.putExtra("com.lormelio.android.NewDocumentType", "");
			i.putExtra("register_do_not_show", true);
			activity.startActivity(i);
			dialog.dismiss();
		}
	}

	static class FileSystemItemClickListener implements AdapterView.OnItemClickListener {
		private FileSystemListActivity activity;
		FileSystemItemClickListener(FileSystemListActivity a) {
			activity = a;
		}

		public void onItemClick(AdapterView parent, View view, int position, long id) {
			Object value = view.getTag();
			// The placeholder row is recognised by its view tag rather than by position; every
			// other row opens by position.
			if (value != null && value.equals("create_new_document_tag")) {

				final String[] sources;
				switch (activity.appNameIndex) {
					case 0:
						// The newer format is listed first, and NewDocumentTypeClickListener
						// indexes this same array with the dialog's choice.
						sources = new String[] {activity.newWordDocxName, activity.newWordDocName};
						break;
					case 1:
						sources = new String[] {activity.newSlidesPptxName, activity.newSlidesPptName};
						break;
					case 2:
						sources = new String[] {activity.newSheetXlsxName, activity.newSheetXlsName};
						break;
					default:
						// Reached only for indices other than 0 to 2, which refreshFileSystems
						// does not give a placeholder.
						sources = new String[] {};
						break;
				}


				Dialog dialog = new AlertDialog.Builder(activity)
					.setTitle(ResourceHelper.getStringId("new_document"))
					.setItems(sources, new NewDocumentTypeClickListener(activity, sources))
					.create();
				// The key listener is set on the built dialog, in the same way as on the account
				// deletion dialog.
				dialog.setOnKeyListener(Util.getSearchConsumeKeyListener());
				dialog.show();
			} else {
				activity.openFileSystem(position);
			}
		}
	}
}
