/*
 * Base activity for a document viewer and editor: it builds the window, opens the document named
 * by the launching intent, runs saves on a worker thread and reports their outcome through a
 * Handler. setupActivity is the entry point a subclass calls; it requests window features,
 * inflates the layout, prepares the shared dialogs and then calls initContent and loadDocument,
 * which hands the input to a DocumentLoaderThread. Save results come back through onActivityResult
 * or the save task, are posted to the handler as message 38 or 35, and handleMessage then toasts
 * and runs the post-save action chosen in postSaveAction. Fields such as documentUri,
 * documentName, documentFileObject, attachmentDocument and documentFromZip are shared state read
 * by the title, menu and save code. The finish() override holds back closing for up to three
 * seconds after a save so the saved toast can be seen.
 */
package com.qo.android.quickcommon;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.Process;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.motion.MotionRecognitionTiltEngine;
import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.logger.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import unnamed.ModalProgressDialog;
import unnamed.SaveAsDialog;
import unnamed.UpdateDialogHelper;
import unnamed.FeatureFlags;
import unnamed.EditingMode;
import unnamed.DocumentLoaderThread;
import unnamed.LoaderExecutor;
import unnamed.DocumentActions;
import unnamed.AlertDialogBuilder;
import unnamed.StorageFile;
import unnamed.FileStorageUtils;
import unnamed.MultiTouchEngineFactory;
import unnamed.MultiTouchEngine;
import unnamed.GestureState;
import unnamed.TwoFingerGestureDetector;
import unnamed.GestureListener;
import unnamed.CancelDialogClickListener;
import unnamed.RunTaskRunnable;
import unnamed.CancelFlagListener;
import unnamed.FinishOnCancelListener;
import unnamed.DismissDialogClickListener;
import unnamed.NoOpCancelListener;
import unnamed.ActivityTimerTask;
import unnamed.NoOpClickListener;
import unnamed.ApplyChoiceClickListener;
import unnamed.OfficeSaveFileTask;
import unnamed.ColorUtils;
import unnamed.StorageStateReceiver;
import unnamed.TypefaceLoader;
import unnamed.MimeTypes;
import unnamed.EmbeddedContext;
import unnamed.FontSizeListener;
import unnamed.ZoomControlHelper;
import unnamed.FloatSettings;
import unnamed.AttachmentNameResolver;
import unnamed.DialogHost;

/**
 * Subclasses supply the content view, the stream loader, the save preparation, the document title
 * and extension, and the handling of their own menu items through the abstract methods.
 */
public abstract class OfficeActivity extends Activity {

		/**
		 * True only when the last loadDocument found a content-scheme URI; it hides the New item
		 * and keeps the Save items visible in read-only mode.
		 */
		protected boolean attachmentDocument;
		public String    newFileFolder;
		public MultiTouchEngine    multiTouchController;
		public GestureState zoomListener;
		/**
		 * Its colorIndex chooses what handleMessage does after a successful save: 0 only toasts, 1
		 * finishes with result 2, 2 shows document info, 3 starts a new document, 5 finishes with
		 * the stored result, 6 shares the document.
		 */
		public ColorUtils postSaveAction = new ColorUtils(this);
		public Handler   handler;
		public Dialog    outOfMemoryDialog;
        /**
         * Set to RESULT_FIRST_USER with activityResultData when another activity returns an output
         * path; reset to 0 after each request 5 or 6 result.
         */
        protected int    activityResultCode = 0;
        protected Intent activityResultData = null;
        public DocumentActions menuItemAction;
		protected Menu menuToRefresh; 
        /**
         * Time of the last save shown in case 0 or 1 of handleMessage; 0 means no save yet, so
         * finish() closes at once.
         */
        private long lastSaveTime = 0;
        protected ProgressBar HTCcircleProgressBar;
        protected ProgressBar HTChorizontalProgressBar;
        /**
         * Set when the opened path lies inside the external temp directory; it hides the New item
         * and is cleared by setDocumentUri.
         */
        protected boolean documentFromZip = false;
        /**
         * Set once a save-as result arrives; from then on setDocumentUri always takes the URI it
         * is given.
         */
        private boolean savedAsNewDocument;
        public Uri documentUri;
        public String documentName;
        /**
         * Holds the "documentNew" extra; when non-null, saveMX always forces save-as.
         */
        public String newDocument = null;
        protected String parentFolder = null;
        private DialogHost errorDialog;
        public Dialog cannotOpenDialog;
        public Dialog activeDialog;
        public String saveFolder;
        protected StorageFile documentFileObject;
        protected int titleWidth;
        public String lastModified;
        public boolean documentModified;
        public ModalProgressDialog savingDialog;
	    /**
	     * Locale seen at creation or at the last configuration change; onConfigurationChanged
	     * compares against it to call onLocaleChanged only on a real change.
	     */
	    private Locale   currentLocale;
		protected MotionRecognitionTiltEngine mrengine;
        private StorageStateReceiver mediaReceiver;
        /**
         * Size of the opened input in bytes, recorded by loadDocument before the loader starts.
         */
        protected long savedStreamSize;
	    protected QOStaticActionBar mStaticActionBar = null;

	    public static void finishActivity(OfficeActivity activity) {
	        activity.finishWithoutDelay();
	    }

	    /**
	     * Divides the screen area in pixels by the density and compares with 2400; multiplication
	     * comes first in int arithmetic. Example: 800x1280 at 213 dpi gives 1024000 / 213 = 4807,
	     * so large; 480x800 at 240 dpi gives 384000 / 240 = 1600, so not large.
	     */
	    public static boolean isLargeScreen(Resources res) {
			DisplayMetrics metrics = res.getDisplayMetrics();
			return metrics.widthPixels * metrics.heightPixels / metrics.densityDpi >= 2400;
	    }

		/**
		 * Called after a save completes: resets subclass state, stamps lastModified with the
		 * current locale-formatted date and time when the file-picker flag is set, and posts
		 * message 38 carrying the saved path for handleMessage to report.
		 */
		private void sendSavedMessage(String path) {
			resetState();
			if(FeatureFlags.hasMXFilePicker){
				java.text.DateFormat formatter = DateFormat.getMediumDateFormat(this);
		        String date= formatter.format(Calendar.getInstance().getTime());
		        formatter = DateFormat.getTimeFormat(this);
		        String time= formatter.format(Calendar.getInstance().getTime());
		        lastModified = date +" "+ time;
			}

			Message msg = new Message();
			msg.what = 38;
			msg.obj = path;
			handler.sendMessage(msg);
		}

		/**
		 * Posts message 35 with the "file_wasnt_saved" string id in arg1; the handler decides how
		 * to show it.
		 */
		private void sendSaveFailedMessage() {
			Message msg = new Message();
			msg.what = 35;
			msg.arg1 = ResourceHelper.getStringId("file_wasnt_saved");
			handler.sendMessage(msg);
		}

        private void showCircleProgress() {
        	HTCcircleProgressBar.setVisibility( View.VISIBLE );

        }

		public Handler getHandler() {
			return handler;
		}

		public QOStaticActionBar getStaticActionBar() {
		    return mStaticActionBar;
		}

		public abstract File toLocalFile(File file) throws IOException;

		public abstract String getDocumentTitle();

		public abstract ArrayList getSaveLocations();

		public TwoFingerGestureDetector createOptionsBuilder(Context context,
				GestureListener listener) {
			return new TwoFingerGestureDetector(context,listener);
		}

		/**
		 * createMenuItemAction is overridable and runs during construction, before any subclass
		 * field initializers, so an override must not depend on subclass fields.
		 */
		public OfficeActivity() {
			super();
			createMenuItemAction();			
		}

		public abstract void initContent();

		/**
		 * Until a save-as has happened, a non-content current URI is replaced by the intent data
		 * rather than by uri; otherwise uri is taken. The name and file object always come from
		 * uri, and the zip flag is cleared.
		 */
		public final void setDocumentUri(Uri uri) {
			if(!savedAsNewDocument && !FileStorageUtils.isContentUri(documentUri.toString())){
				documentUri = getIntent().getData();
			}else{
				documentUri = uri;
			}
			documentName = uri.getLastPathSegment();
			documentFromZip = false;
			documentFileObject = new StorageFile(uri.getPath());
		}

		public abstract void initFromBundle(Bundle savedInstanceState);

		/**
		 * Window features must be requested before setContentView, so the branch below runs first;
		 * any Throwable from the whole setup is logged and ends the activity with result 0.
		 */
		public final void setupActivity(Bundle savedInstanceState, Handler handler, String layoutXmlName) {
			try {
				Intent intent = getIntent();
				EditingMode.setEditingFromIntent(this);
	            // Full-screen, custom progress bars or the static action bar all remove the title
	            // bar; the full-screen flag itself is skipped when the static action bar is used,
	            // since that bar needs the window chrome.
	            if (intent.getBooleanExtra("fullscreen", false) || FeatureFlags.hasHTCProgressBar || FeatureFlags.hasStaticActionBar) {
	                if (!FeatureFlags.hasStaticActionBar) {
	                	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	                }
	                requestWindowFeature(Window.FEATURE_NO_TITLE);
	            } else {
	                requestWindowFeature(Window.FEATURE_LEFT_ICON);
	                requestWindowFeature(Window.FEATURE_PROGRESS);
	                if (!FeatureFlags.hasNoIndeterminateProgress)
	                    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	            }
	            int layoutId = ResourceHelper.getLayoutId(layoutXmlName);
				setContentView(layoutId);
				// The custom progress bars are only touched after initFromBundle, which the
				// subclass uses to set up its views.
				initFromBundle(savedInstanceState);
                if (FeatureFlags.hasHTCProgressBar) {
                    hideCircleProgress();
                    HTChorizontalProgressBar.setVisibility(View.VISIBLE);
                    setLoadingProgress(1);
                }
                FileStorageUtils.initStoragePrefixes(this);
                // The receiver listens for mount, unmount and eject of file-scheme media and is
                // unregistered in onDestroy.
                mediaReceiver = new StorageStateReceiver(this);
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
                intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
                intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
                intentFilter.addDataScheme("file");
                registerReceiver(mediaReceiver, intentFilter);
				String message = getString(ResourceHelper.getStringId("out_of_memory"));
				// Dismissing this dialog by cancel finishes the activity, so an out-of-memory
				// report ends the session.
				outOfMemoryDialog = AlertDialogBuilder.newBuilder(this)
                        .setMessage( message )
                        .setPositiveButton(android.R.string.ok, new CancelDialogClickListener(this))
                        .create();
				outOfMemoryDialog.setOnCancelListener(new FinishOnCancelListener(this));
				// Each shared dialog is shown then hidden right away, so it is built up front and
				// later show calls only make it visible again.
				outOfMemoryDialog.show();
                outOfMemoryDialog.hide();

                cannotOpenDialog = AlertDialogBuilder.newBuilder(this)
                        .setMessage( getString(ResourceHelper.getStringId("document_cannot_be_opened")) )
                        .setPositiveButton(android.R.string.ok, new DismissDialogClickListener(this))
                        .create();
                cannotOpenDialog.setOnCancelListener(new NoOpCancelListener(this));
                cannotOpenDialog.show();
                cannotOpenDialog.hide();


				message = getString(ResourceHelper.getStringId("document_cannot_be_opened"));
				errorDialog = new DialogHost(this, message, true);
				errorDialog.show();
				if (errorDialog.dialog != null) {
					errorDialog.dialog.hide();
				}
				
				// initContent runs before loadDocument, so the subclass views exist before the
				// loader thread reports to the handler.
				initContent();
				loadDocument(handler);
			} catch (Throwable e) {
				Log.error("Exception on create: ", e);
				setResult(0);
				finish();
			}
		}

		@SuppressWarnings("resource")
		public void loadDocument(Handler handler){
			Intent intent = getIntent();
	        String command = intent.getStringExtra("document");
	        if(FeatureFlags.hasMXFilePicker){
	        	lastModified = getIntent().getStringExtra("last_modified");
	        }
	        openDocumentPath(intent.getType());
	        updateTitleWidth();
	        final String newDocument = intent.getStringExtra("documentNew");
	        this.newDocument = newDocument;
			startProgress();
			documentUri = intent.getData();

			// Stays true unless a plain file path was taken from a wrapped URI; only then is the
			// ContentResolver stream skipped.
			boolean nobody = true;

			// a Quickpoint uri may wrap a plain file uri that is read directly (the subclass is named,
			// not imported, so that this base class does not depend on it)
			if("com.qo.android.quickpoint.Quickpoint".equals(getClass().getName()) && documentUri.getPathSegments().size() > 0) {
				// The first path segment is itself parsed as a URI; it counts as an archive entry
				// when both archive query parameters are present.
				Uri temp = Uri.parse(documentUri.getPathSegments().get(0));
				boolean internal = (temp.getQueryParameter("pathToArchive") != null) && (temp.getQueryParameter("pathInArchive") != null);
				String logData = Uri.decode(documentUri.getPathSegments().get(0));
				if(!internal){
					String logDataTemp;
					if( logData.startsWith("file://") ) {
						logDataTemp = logData.substring(7);
						command = logDataTemp;
						nobody = false;
					}
				}
			}

			Log.verbose("TESTPOINT activity started; "+
					"[path:" + Uri.decode(documentUri.getPathSegments().get(0)) + "] " +
							"[pid:" + Process.myPid() + "]");
			if (newDocument != null) { 
				// A new document made from a template in the prototypes directory does not set
				// newFileFolder; any other new-document path does.
				if (newDocument.indexOf(StorageHelper.getPrototypesDir()) == -1) {
					this.newFileFolder = newDocument;
				}
			}

			ContentResolver cr = getContentResolver();
			attachmentDocument = false;

			// File URIs and the app's own URIs are named by their last segment; the file object is
			// only opened when a path is known.
			if("file".equals(documentUri.getScheme()) || AttachmentNameResolver.isLormelioUri(documentUri)) {
				documentName = documentUri.getLastPathSegment();
                if (command != null) {
                	documentFileObject = EmbeddedContext.openFile(command);
                }
			} else if ("content".equals(documentUri.getScheme())) {
				// Content URIs are treated as attachments; the display name replaces documentName
				// only when the resolver returns a non-empty one.
				attachmentDocument = true;
                String attachment = AttachmentNameResolver.getDisplayName(this, documentUri);
                if(!attachment.equals("")){
                    documentName = attachment;
                }
                

			} else {
	            // Any other scheme relies on the "document" extra for both the file object and its
	            // name.
	            documentFileObject = EmbeddedContext.openFile(command);
	            documentName = documentFileObject.getName();
	            
	        }
	        // A path inside the external temp directory marks the document as taken from an
	        // archive, and its parent folder is read from the intent.
	        if (command != null && command.contains(StorageHelper.getExternalTempDir())) {
				documentFromZip = true;
				parentFolder = intent.getStringExtra("parentFolder"); 
			}
	        updateTitle();

			InputStream stream = null;
			if(nobody)
				try {
					stream = cr.openInputStream(documentUri);
				} catch (FileNotFoundException e) {
							Log.error(e);
							Message errorMessage = new Message();
							errorMessage.what = 15;
							handler.sendMessage(errorMessage);
				}
			// With neither a path nor a stream there is nothing to load, so the handler is told
			// the document cannot be opened.
			if( command == null && stream == null ) {
				Message msg = new Message();
				msg.what = 15;
				handler.sendMessage(msg);
			} else {
				try{
					if(stream == null ) {
						// Without a stream the size comes from the file at the path.
						savedStreamSize = new StorageFile(command).length();
					} else {
						if(stream instanceof FileInputStream){
							// A FileInputStream gives the full file size through its channel;
							// other streams only report available(), which can be less than the
							// whole content.
							savedStreamSize = ((FileInputStream)stream).getChannel().size();
						} else {
							savedStreamSize = stream.available();
						}
					}
					// The base check accepts everything; subclasses override isFileAcceptable to
					// reject input before any loading starts.
					if (!isFileAcceptable(command, stream)) {
						Message msg = new Message();
						msg.what = 15;
						handler.sendMessage(msg);
					} else {
						LoaderExecutor.startLoader(new DocumentLoaderThread(command, stream, this, handler));
						if(!EditingMode.isEditingEnabled()){
							Message mess = new Message();
							mess.what = 97;
							handler.sendMessage(mess);
						}
					}

				} catch(Exception e) {
					// Any failure while sizing or starting the loader ends the activity.
					Log.error(e);
					finish();
				}
			}
		}

		public final void setMenuToRefresh(Menu menu) {
			this.menuToRefresh = menu;
		}

		public void loadFile(File file) throws IOException {
			loadStream(new FileInputStream(file));
		}

		public abstract void loadStream(InputStream stream) throws IOException;

		public abstract void openDocumentPath(String mimeType);

		/**
		 * Opens the save-as picker with request code 6, choosing the tablet file manager on large
		 * screens when that UI flag is set. The proposed file name is corrected so its extension
		 * fits the document type handled in onActivityResult.
		 */
		public final void startSaveAs(String resource, String fileType) {
            Intent intent = null;
            if ((isLargeScreen(getResources()) && FeatureFlags.hasFMTabletUI))
            {
                intent = new Intent();
                intent.setClassName(OfficeActivity.this, "com.lormelio.mx.tablet.FileManagerActivity");
                intent.putExtra("tablet_save_as_mode", 1);
            }
            else
            {
                intent = new Intent("com.lormelio.action.SAVE_FILE_AS");
                intent.setClassName(OfficeActivity.this, "com.lormelio.mx.FileSystemListActivity");
            }
            
            if (FeatureFlags.hasHomeScreen){
            	intent.putExtras(UpdateDialogHelper.createPickerArguments(this, getSaveLocations()));
            }
            intent.putExtra("com.lormelio.android.SourceUri", fileType);

            String name = Uri.parse(resource).getLastPathSegment();
            String newFilePath = getIntent().getType();
            String extension = FileStorageUtils.getExtension(name);
            // A name with no extension, or only a dot, gets the document extension: "report."
            // becomes "report" plus getDocumentExtension().
            if(TextUtils.isEmpty(extension.replace(".", ""))){
            	if(name.endsWith(".")){
            		name = name.substring(0, name.length() - 1);
            	}
            	name = name + getDocumentExtension();            	
            }else if(!MimeTypes.matchesMime(newFilePath, extension)) {
            	List<String> extensionList = new ArrayList<String>();
            	extensionList.add(".docx");
            	extensionList.add(".doc");
            	extensionList.add(".xlsx");
            	extensionList.add(".xls");
            	extensionList.add(".ppt");
            	if(extensionList.contains(extension)){
            		name = name.substring(0, name.length() - (extension.length()));
            		name = name + getDocumentExtension();            		
                } 
            }
            intent.putExtra("com.lormelio.android.OriginalFileName", name);
            intent.putExtra("com.lormelio.android.DestinationMimeType", getIntent().getType());
            startActivityForResult(intent, 6);
        }

		/**
		 * The save runs in a separate thread owned by the modal progress dialog; cancelling the
		 * dialog only goes through CancelFlagListener, and the dialog instance is kept in
		 * savingDialog.
		 */
		public final void saveInBackground(boolean saveAs) {
			
			final OfficeSaveFileTask saveTask = new OfficeSaveFileTask(this, saveAs);
			Thread saveThread = new Thread(new RunTaskRunnable(this, saveTask));
			savingDialog = new ModalProgressDialog(this, getString(ResourceHelper.getStringId("saving")), saveThread, true, false);
			savingDialog.setTitle(getString(ResourceHelper.getStringId("progress_dlg_save_file_title")));
			savingDialog.setCancelListener(new CancelFlagListener(this));
			savingDialog.show();
		}

		/**
		 * Returns true only for message 38; message 49 shows its toast but still reports false, so
		 * callers may handle it further.
		 */
		public boolean handleMessage(Message msg) {
			String feedbackMessage;
			boolean handled = false;
			switch (msg.what) {
			case 38: {
				// The saved path is turned into an external path and its leading separator dropped
				// before being put into the "file_saved_to" text.
				String savedPath = FileStorageUtils.toExternalPath((String) msg.obj);
				String displayPath = savedPath;
				if (displayPath.startsWith(File.separator)) {
					displayPath = displayPath.substring(1);
				}

				feedbackMessage = getString(ResourceHelper.getStringId("file_saved_to"), displayPath);

				Toast toast = Toast.makeText(this, feedbackMessage, Toast.LENGTH_LONG);
				switch (postSaveAction.colorIndex) {
				case 0:
					lastSaveTime = System.currentTimeMillis();
					
					toast.show();
					break;
				case 1:
					toast.show();
					Intent result = new Intent();
					result.putExtra("exitFeedback", feedbackMessage);
					setResult(2, result);
					lastSaveTime = System.currentTimeMillis();
					finish();
					break;
				case 2:
					toast.show();
					DocumentActions.showDocumentInfo(this);
					break;
				case 3:
					toast.show();
					// The new document goes in the folder of the saved file: "/docs/a.doc" gives
					// "/docs", and a path with no separator gives an empty folder.
					int index = savedPath.lastIndexOf(File.separator);
					if (index == -1) {
						DocumentActions.createNewDocument(saveFolder, this, "");
					} else {
						DocumentActions.createNewDocument(saveFolder, this, savedPath.substring(0, index));
					}
					break;

				case 5:
					toast.show();
					this.setResult(activityResultCode, activityResultData);
					finish();
					break;
				case 6: {
					toast.show();
					Intent email = new Intent(Intent.ACTION_SEND);
					String mimeType = getIntent().getType();
					email.putExtra(Intent.EXTRA_STREAM, documentUri);
					email.setType(mimeType);
					try {
						startActivity(email);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(this, ResourceHelper.getStringId("mail_account_is_not_configured"), Toast.LENGTH_LONG).show();
					}
					// Sharing is a one-off action, so the selector is reset to plain toasting
					// afterwards.
					postSaveAction.colorIndex = 0;
					break;
				}
				}
				handled = true;
				break;
			}
			case 49:
				// arg1 holds a string resource id; when obj carries a path, the "file_saved_to"
				// text replaces it.
				feedbackMessage = getString(msg.arg1);
				if(msg.obj != null){
					String savedPath = FileStorageUtils.toExternalPath((String) msg.obj);
					if (savedPath.startsWith(File.separator))
						savedPath = savedPath.substring(1);

					feedbackMessage = getString(ResourceHelper.getStringId("file_saved_to"), savedPath);
				}
				Toast.makeText(this, feedbackMessage, Toast.LENGTH_LONG).show();
				break;
			}

			return handled;
		}

		public final void showErrorDialog() {
			try {
				errorDialog.show();
			} catch (Throwable t) {
				Log.error("showErrorDialog", t);
			}
		}

		/**
		 * Maps menu ids resolved by name through ResourceHelper to actions; ids not listed go to
		 * handleExtendedOptionsItemSelected. Any exception is logged and not rethrown.
		 */
		public void handleOptionsItemSelected(int id) {
			try {
				if (id == ResourceHelper.getMenuItemId("menu_about")){
					menuItemAction.showAboutDialog();
				}else if (id == ResourceHelper.getMenuItemId("check_for_updates")){
					menuItemAction.openShopDetails();
				}else if (id == ResourceHelper.getMenuItemId("menu_lormelio_register")) {
					menuItemAction.openRegisterUrl();
				}else if (id == ResourceHelper.getMenuItemId("menu_goto")) {
					DocumentActions.showGoToDialog(this);
				}else if (id == ResourceHelper.getMenuItemId("menu_help")) {
					menuItemAction.openHelp();
				}else if (id == ResourceHelper.getMenuItemId("menu_new")) {
					
				String path;
				int idx;
				if (documentUri != null && documentUri.getPath() != null
						&& documentUri.getPath().indexOf(StorageHelper.getPrototypesDir()) != -1) {
						path = newFileFolder;
						menuItemAction.showInfoDialog(this, path);
					} else {
						idx = documentUri.toString().lastIndexOf(File.separator);
						path = documentUri.toString().substring(0, idx);
						menuItemAction.showInfoDialog(this, path);
					}
				}else if (id == ResourceHelper.getMenuItemId("menu_print")) {
					onBeforePrint();
					SaveAsDialog.createPrintManager(this);
					// The print spool directory under the external temp directory is made when it
					// is absent.
					File printfolder = new File(StorageHelper.getExternalTempDir() 
							+ "/spool");
					if (!printfolder.exists() || printfolder.isFile()) {
						printfolder.mkdirs();
					}
				}else {
					handleExtendedOptionsItemSelected(id);
				}
			}catch (Exception e) {
				Log.error("OfficeActivity.handleOptionsItemSelected failed : ");
				Log.error(e);
			}
		}

		protected abstract void handleExtendedOptionsItemSelected(int id);

		public abstract void prepareSave();
		
		public final void showErrorMessage(int resId){
			String message = getString( resId );
            new DialogHost(this, message, false).show();
		}


		
		/**
		 * False unless multitouch is enabled and initMTZoom created a gesture state; then it
		 * reports that state's held flag.
		 */
		public final boolean isPinchZoomEnabled() {
			return FeatureFlags.hasMultiTouch ? (zoomListener != null ? zoomListener.held : false) : false;
		}

		/**
		 * Same guards as pinch zoom, reporting the gesture state's settling flag instead.
		 */
		public final boolean isPanEnabled() {
			return FeatureFlags.hasMultiTouch ? (zoomListener != null ? zoomListener.settling : false) : false;
		}

		@Override
	    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
	        boolean result;
	        if (multiTouchController != null && isMenuCanBeShown() && !isTouchDisabled()
	                && multiTouchController.onTouchEvent(motionEvent)) {
	            handler.removeMessages(10);
	            handler.removeMessages(9);
	            handler.removeMessages(11);
	            zoomListener.callback.setVisible(false);
	            result = true;
	        } else {
	            result = super.dispatchTouchEvent(motionEvent);
	        }
	        return result;
	    }

		protected void onBeforePrint() {
		}

	    /**
	     * progress runs from 0 to 100 and is scaled by 100 for the bar, so 37 gives 3700 on the
	     * window progress scale of 0 to 10000. At 100 or more the custom bar is hidden, or the
	     * window spinner turned off; 0 is not written to the custom bar.
	     */
	    public void setLoadingProgress(int progress) {

	        if(FeatureFlags.hasHTCProgressBar) {
	        	if(progress > 0)
	        		HTChorizontalProgressBar.setProgress(progress * 100);
	        	if (progress >= 100) {
	        		HTChorizontalProgressBar.setVisibility(View.GONE);
	        	}
	        } else {
		        setProgress(progress * 100);
		        setProgressBarIndeterminateVisibility(progress < 100);
		        if (progress >= 100){
		        	setProgressBarIndeterminate(true);
		        }	        	
	        }
	    }
	    
	    public boolean isNewDocument() {
	        return getIntent().hasExtra("documentNew");
	    }
	    
	    protected void createMenuItemAction() {		
	        menuItemAction = new DocumentActions(this);
		}

		public boolean isTouchDisabled() {
			return false;
		}

		/**
		 * The title may use the display width less 100 pixels; loadDocument refreshes it before
		 * the title is set.
		 */
		public final void updateTitleWidth() {
			DisplayMetrics metrics = new DisplayMetrics();
	    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    	titleWidth = metrics.widthPixels - 100;
		}

		protected abstract String getDocumentExtension();

		protected abstract boolean isMenuCanBeShown();

		protected abstract boolean isTabletUIDisabled();
		
		/**
		 * The static action bar always means a wide layout; otherwise a subclass may turn the
		 * tablet UI off, and only then does the screen size decide.
		 */
		public final boolean isWideLayout() {
			return  FeatureFlags.hasStaticActionBar ? true : isTabletUIDisabled() ? false : isLargeScreen(getResources());
		}

		public final boolean collapseStaticActionBar() {
			isWideLayout();
			return false;
		}

	
	    public void showProgress(){
	        if(FeatureFlags.hasHTCProgressBar){
	        	showCircleProgress();
	        }else{
	        	setProgressBarIndeterminateVisibility(true);
	        }

	    }

	    public void hideProgress(){
	        if(FeatureFlags.hasHTCProgressBar){
	        	hideCircleProgress();
	        }else{
	        	setProgressBarIndeterminateVisibility(false);
	        }
	    }

	    /**
	     * Both window progress indicators are cleared before the dialog is shown; a failure to
	     * show it is only logged.
	     */
	    public final void showOOMDialog(){
	        setProgressBarVisibility(false);
	        setProgressBarIndeterminateVisibility(false);
	        try {
	        	outOfMemoryDialog.show();
	        } catch (Throwable t) {
	            Log.error("alertOOMDialog", t);
	        }
	    }
	    
	    /**
	     * view must also implement FloatSettings. The tilt engine made in onCreate is bound when
	     * present, so this has to run after onCreate.
	     */
	    protected void initMTZoom(View view, ZoomControlHelper helper, float maxScale) {
			if (FeatureFlags.hasMultiTouch) {
				// the multitouch engine is optional; on failure it stays unset
				try {
					multiTouchController = MultiTouchEngineFactory.createEngine();
					zoomListener = new GestureState(view, helper);
					multiTouchController.setGestureState(zoomListener);
					multiTouchController.init(this, (FloatSettings) view);
					if (mrengine != null) {
						multiTouchController.bindTiltEngine(mrengine);
					}
				} catch (IllegalAccessException e) {
				} catch (InstantiationException e) {
				} catch (ClassNotFoundException e) {
				} catch (NoClassDefFoundError e) {
				} catch (Throwable t) {
				}
			}
		}

		@Override
		public void finish() {
			// Example: a finish 1000 ms after a save is deferred 2000 ms, or a full 3000 ms when
			// the longer-message flag is set; with no save yet, lastSaveTime is 0 and the activity
			// closes at once.
			boolean isForcedApplyDelay = System.currentTimeMillis() - lastSaveTime <= 3000;
			if(isForcedApplyDelay){
				new Timer().schedule(new ActivityTimerTask(this), 
											FeatureFlags.hasMoreTimeToShowSavingMessage ? 3000 : Math.max(0, 3000 - (System.currentTimeMillis() - lastSaveTime)));
			}else {
				super.finish();				
			}
			
		}

		public void updateTitle() {
	        if(FontSizeListener.isRtlLanguage()) {
	            // The right-to-left mark is put in front so the title is laid out right to left in
	            // RTL languages.
	            setTitle("\u200F" + getDocumentTitle());
	        } else {
	            setTitle(getDocumentTitle());
	        }
	    }

		protected boolean isFileAcceptable(String command, InputStream stream) {
			return true;
		}

		public abstract void resetState();
        
		/**
		 * Bypasses the post-save delay of the finish override.
		 */
		public final void finishWithoutDelay() {
			super.finish();
		}
		
        public void hideCircleProgress(){
        	HTCcircleProgressBar.setVisibility( View.INVISIBLE );
        }

        public void showProgressBars() {
            if (FeatureFlags.hasHTCProgressBar) {
                showCircleProgress();
            } else {
                setProgressBarVisibility(true);
                setProgress(0);
                setProgressBarIndeterminateVisibility(true);
            }
        }

        public void hideAllProgress() {
            if (FeatureFlags.hasHTCProgressBar) {
                HTChorizontalProgressBar.setVisibility(View.INVISIBLE);
                hideCircleProgress();
            } else {
                setProgressBarIndeterminate(true);
                setProgressBarVisibility(false);
                setProgressBarIndeterminateVisibility(false);
            }
        }

        /**
         * Resets progress to 0 at the start of a load; the custom bar path leaves the spinner
         * alone.
         */
        public void startProgress(){
            if(FeatureFlags.hasHTCProgressBar){
            	HTChorizontalProgressBar.setVisibility( View.VISIBLE );
            	HTChorizontalProgressBar.setProgress(0);
            }
            else{
            	setProgressBarVisibility(true);
                setProgress(0);
                setProgressBarIndeterminateVisibility(true);
            }
        }
        
        @Override
        public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 5) {
                if (resultCode == RESULT_OK) {
                	Uri documentURI = documentUri;
                	String documentPath = documentName;
                	// A content attachment is saved as an app file named after the document, and
                	// that file URI is stored as the save target in the intent.
                	if("content".equals(documentUri.getScheme()) && !AttachmentNameResolver.isLormelioUri(documentURI)){
                        documentPath = FileStorageUtils.toExternalPath(menuItemAction.getAppFile(documentName).getPath());
                        documentURI = Uri.fromFile(menuItemAction.getAppFile(documentName));
                        getIntent().putExtra("com.lormelio.mx.saveToUri", documentURI);
                    }else{
                    	// Otherwise an earlier save target and save folder from the intent, when
                    	// non-empty, give the reported path as folder plus last segment.
                    	Parcelable uri = getIntent().getParcelableExtra("com.lormelio.mx.saveToUri");
                    	StorageFile uriFolder = null;
                    	if(uri != null && !uri.toString().equals("")){
                    		documentURI = (Uri)uri;                    		
                    		documentPath = documentURI.getLastPathSegment();
                        }
                    	String savedPath = getIntent().getStringExtra("com.lormelio.mx.saveToFolderName");
                    	if(savedPath != null && !savedPath.toString().equals("")){
                    		uriFolder = new StorageFile(savedPath);
                    		documentPath = uriFolder.getPath() + File.separator + documentPath;
                    	}
                    }
                    setDocumentUri(documentURI);
                    updateTitle();
					sendSavedMessage(documentPath);

					// activityResultCode is RESULT_FIRST_USER only after another activity returned
					// an output path, so the activity closes once the save is reported.
					if (activityResultCode == RESULT_FIRST_USER){
						finish();
					}
                } else {
					sendSaveFailedMessage();
                }
                activityResultCode = 0;
                activityResultData = null;
            } else if (requestCode == 11) {
            } else if (requestCode == 6) {
                if (resultCode == RESULT_OK && data != null) {
                    String name = data.getStringExtra("com.lormelio.mx.saveAsName");
                    data.getExtras();
                    Uri uri = data.getData();
                    // Set before setDocumentUri so the chosen URI replaces the current one.
                    savedAsNewDocument = true;
                    setDocumentUri(uri);
                    getIntent().removeExtra("com.lormelio.mx.saveToUri");
                    getIntent().putExtra("com.lormelio.mx.saveToUri", uri);
                    // For file URIs the reported name is the full path of the new file object; for
                    // others the returned save-as name becomes the document name.
                    if(data.getData().getScheme().equalsIgnoreCase("file")){
                    	name = documentFileObject.getPath();
                    } else {
                    	documentName = name;
                    }
                    updateTitle();
					sendSavedMessage(name);
					if (activityResultCode == RESULT_FIRST_USER){
						finish();
					}
                } else if (resultCode != RESULT_CANCELED) {
					sendSaveFailedMessage();
                }
                activityResultCode = 0;
                activityResultData = null;
            } else {
                final String fileName = UpdateDialogHelper.getOutputPath(data);
                if (fileName != null) {
                    setResult(RESULT_FIRST_USER, data);
                    activityResultCode = RESULT_FIRST_USER;
                    activityResultData = data;
                    finish();
                }
            }
        }

        @Override
        public void onConfigurationChanged(final Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            final Locale newLocale = newConfig.locale;
            // Configuration changes that keep the same locale do not call onLocaleChanged.
            if (!newLocale.equals(currentLocale)) {
                onLocaleChanged();
                currentLocale = newLocale;
            }
        }

        protected abstract void onLocaleChanged();

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Stored here so the first configuration change has a locale to compare with.
            currentLocale = getResources().getConfiguration().locale;
            if (FeatureFlags.hasMotionRecognition){
            	// the motion engine is optional; on failure it stays unset
            	try {
                    if (FeatureFlags.hasMotionRecognition) {
                        // The tilt engine is loaded by class name, so a build without that class
                        // just leaves mrengine null.
                        mrengine = (MotionRecognitionTiltEngine) Class.forName("com.qo.android.samsung.motion.MotionRecognitionTiltEngineU1")
                                .newInstance();
                    } else {
                        throw new IllegalStateException("MotionRecognitionEngine not available for this version");
                    }
                } catch (IllegalAccessException e) {
                } catch (InstantiationException e) {
                } catch (ClassNotFoundException e) {
                } catch (NoClassDefFoundError e) {
                } catch (Throwable t) {
                }
            }
            if (mrengine != null) {
            	mrengine.onCreate(this);
            }
            // TypefaceLoader needs the asset manager before any content that loads fonts is built.
            TypefaceLoader.setAssetManager(getAssets());
        }

        /**
         * Releases in reverse order of setup: the tilt engine, the media receiver registered in
         * setupActivity, then each prepared dialog.
         */
        @Override
        public void onDestroy() {
            if (mrengine != null) {
            	mrengine.onDestroy();
            }
            if (mediaReceiver != null) {
                unregisterReceiver(mediaReceiver);
            }
            if (outOfMemoryDialog != null){
            	outOfMemoryDialog.dismiss();
            	outOfMemoryDialog = null;
            }
            if (cannotOpenDialog != null){
            	cannotOpenDialog.dismiss();
            	cannotOpenDialog = null;
            }
            if (errorDialog != null){
            	if (errorDialog.dialog != null) {
            		errorDialog.dialog.dismiss();
            	}
            	errorDialog = null;
            }
            super.onDestroy();
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (FeatureFlags.hasSoundEffectOnMenu) {
            	if (keyCode == KeyEvent.KEYCODE_MENU) {
            		getWindow().getDecorView().playSoundEffect(SoundEffectConstants.CLICK);
            	}
            }
            return super.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
			Log.verbose("TESTPOINT: MENU_IS_SHOWN");
            return super.onMenuOpened(featureId, menu);
        }

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			handleOptionsItemSelected(item.getItemId());
			Log.verbose("TESTPOINT: MENU_ITEM_SELECTED [title:"+item.getTitle()+"]");
            // Returns false even after the item was handled here.
            return false;
		}

		@Override
		public void onOptionsMenuClosed(Menu menu) {
			Log.verbose("TESTPOINT: MENU_IS_HIDDEN");
			super.onOptionsMenuClosed(menu);
		}

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            super.onPanelClosed(featureId, menu);
            // Once the panel is closed there is no menu to refresh, so
            // populateMenuAfterConfigChange and refreshMenu do nothing.
            menuToRefresh = null;
        }


        @Override
        public void onPause() {
            // Stops the multitouch engine on pause; it is not restarted here.
            if (multiTouchController != null) {
            	multiTouchController.stop();
            }

            super.onPause();
        }

        @Override
        public boolean onSearchRequested() {
            startSearch(null, false, null, true);
            return true;
        }

	    protected void populateMenuAfterConfigChange() {
			if (menuToRefresh != null){
				refreshMenu();
			}
		}

		/**
		 * Enable all Top menu items 
		 */
		protected void refreshMenu() {
			if (menuToRefresh != null) {
				menuToRefresh.setGroupEnabled(0, true);
			}
        }

		/**
		 * Save-as is forced for an existing read-only file or a new document; otherwise the
		 * caller's choice stands. documentModified is cleared and prepareSave called before any
		 * check.
		 */
		protected void saveMX(boolean saveAs) {
			boolean forceSaveAs;
			if (documentFileObject != null && !documentFileObject.canWrite() && documentFileObject.exists()) {
				forceSaveAs = true;
			} else if (newDocument != null) {
				forceSaveAs = true;
			} else {
				forceSaveAs = saveAs;
			}
			documentModified = false;
			prepareSave();
			boolean isContentUri = FileStorageUtils.isContentUri(documentUri.toString());
			// A content attachment saved in place is written into the SD card folder; if a file of
			// that name already exists there, the user confirms first and the save is started from
			// ApplyChoiceClickListener instead of here.
			if (isContentUri && !forceSaveAs && !AttachmentNameResolver.isLormelioUri(documentUri)) {
				String folderPath = FileStorageUtils.getSdCardPath(this);
				File folder = new File(folderPath);
				folder.mkdirs();
				// ask before overwriting a file of the same name in the save folder
				if (folder.canWrite() && new File(folder, documentName).exists()) {
					AlertDialogBuilder.newBuilder(this)
							.setMessage(ResourceHelper.getStringId("Do_you_want_to_replace"))
							.setPositiveButton(android.R.string.ok, new ApplyChoiceClickListener(this, saveAs, isContentUri))
							.setNegativeButton(android.R.string.cancel, new NoOpClickListener(this))
							.create()
							.show();
					return;
				}
			}
			saveInBackground(forceSaveAs);
		}

		@Override
		public void setTitle(CharSequence title) {
			super.setTitle(title);
			// Keeps the static action bar title in step with the window title.
			if (FeatureFlags.hasStaticActionBar && mStaticActionBar != null) {
				mStaticActionBar.setTitle(title.toString());
			}
		}

		/**
		 * Rebuilds the whole menu each time by clearing it and calling onCreateOptionsMenu, then
		 * enables group 0 unless macro is set. Items are then removed for read-only mode,
		 * attachments, archive documents and disabled features; removal of an absent item has no
		 * effect.
		 */
		protected void handleOnPrepareOptionsMenu(Menu menu, boolean macro, ZoomControlHelper zoomControl) {
			if (zoomControl != null) {
				zoomControl.setVisible(false);
			}
			menu.clear();
			onCreateOptionsMenu(menu);
			if ( macro ) {
				menu.setGroupEnabled(0, false);				
			} else {
				menu.setGroupEnabled(0, true);
			}
			String[] xlsHighLevelMenuItems = new String[]{"menu_quicksheet_file","menu_quickword_file", "menu_quickpoint_file"};
			if(!EditingMode.isEditingEnabled()){
				// Attachments keep their Save items in read-only mode; other documents lose them.
				if(!attachmentDocument){
					hideMenuItem(menu, "menu_quickword_file", "menu_quickword_save");		
					hideMenuItem(menu, "menu_quicksheet_file", "menu_quicksheet_save");			
					hideMenuItem(menu, "menu_quickpoint_file", "menu_quickpoint_save");
				}	
				hideMenuItem(menu, xlsHighLevelMenuItems, "menu_new");		
				hideMenuItem(menu, "menu_quicksheet_format");
				hideMenuItem(menu, "menu_quicksheet_file", "menu_quicksheet_save_as");
				hideMenuItem(menu, "menu_quicksheet_keyboard");
				hideMenuItem(menu, "menu_quickword_format");				
				hideMenuItem(menu, "menu_quickword_file", "menu_quickword_save_as");		
				hideMenuItem(menu, "menu_quickword_keyboard");
				hideMenuItem(menu, "menu_quickpoint_file", "menu_quickpoint_save_as");
				hideMenuItem(menu, "menu_sort");
			}
			
			if(FeatureFlags.hasRestrictionsOnOpen){
				if(attachmentDocument){
					hideMenuItem(menu, xlsHighLevelMenuItems, "menu_new");	
				}
			}
			if(documentFromZip){
				hideMenuItem(menu, xlsHighLevelMenuItems, "menu_new");
			}
			if(attachmentDocument){
				hideMenuItem(menu, xlsHighLevelMenuItems, "menu_new");
			}
			if(!FeatureFlags.hasOpenMenu){
				hideMenuItem(menu, "menu_picker");
				hideMenuItem(menu, "menu_quickword_file");
				hideMenuItem(menu, "menu_quicksheet_file");
				hideMenuItem(menu, "menu_quickpoint_file");
			}
			if(!SaveAsDialog.isPrintingAvailable(this)){
				hideMenuItem(menu, "menu_print");
				hideMenuItem(menu, "menu_quickpoint_file", "menu_print");				
				hideMenuItem(menu, "menu_quickword_file", "menu_print");
				hideMenuItem(menu, "menu_quicksheet_file", "menu_print");
			}
			if(!FeatureFlags.hasUpdatesMenu){
				hideMenuItem(menu, "menu_quickword_info", "check_for_updates");
				hideMenuItem(menu, "menu_quicksheet_info", "check_for_updates");
				hideMenuItem(menu, "menu_info", "check_for_updates");
			}
			if(!FeatureFlags.hasHelpMenu){
				hideMenuItem(menu, "menu_quickword_info", "menu_help");
				hideMenuItem(menu, "menu_quicksheet_info", "menu_help");
				hideMenuItem(menu, "menu_info", "menu_help");
			}
			
		}

	    protected void hideMenuItem(Menu menu, String itemId) {
			hideMenuItem(menu, (String)null, itemId);
		}

	    /**
	     * Removes the item from the top level and then, when parentId is given and found, from
	     * that parent's submenu, since the same id can appear in both places.
	     */
	    protected void hideMenuItem(Menu menu, String parentId, String itemId) {
			final int menuResId = ResourceHelper.getMenuItemId(itemId);
			menu.removeItem(menuResId);
			if(!TextUtils.isEmpty(parentId)) {
				MenuItem item = menu.findItem(ResourceHelper.getMenuItemId(parentId));
				if(item != null) {
					Menu menuInsert = item.getSubMenu();
					if(menuInsert.findItem(menuResId)!=null) {
							menuInsert.removeItem(menuResId);
					}
				}
			}
		}

		/**
		 * Tries each parent in turn, so one call clears an item from the top level and from every
		 * listed file menu.
		 */
		protected void hideMenuItem(Menu menu, String[] parentIds, String itemId) {
			hideMenuItem(menu, itemId);
			if(parentIds != null) {
				for(String parentId : parentIds) {
					hideMenuItem(menu, parentId, itemId);
				}
			}
		}

    }
