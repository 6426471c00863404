/*
 * Routes documents to this package's editor activities by building view intents and starting them
 * for result. openDocument works from a file path and hands off to openDocumentWithPicker when the
 * file-picker flag is set; openIntentDocument reopens whatever the hosting activity was started
 * with. Each route settles a MIME type from the content resolver, from the file name or by
 * sniffing the first bytes in guessDocumentType. It then maps the type family to a fixed activity
 * class. runWithCleanup and killBackgroundApps clear other apps first, and RunAndPostThread reads
 * the activity field to post back to the window.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.WaitingKillAppsActivity;
import com.qo.logger.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public final class DocumentOpener {

	public static String SHARED_FILE_PATH = "FilePath"; //$NON-NLS-1$
	/**
	 * Read directly by RunAndPostThread and WindowFeatureRunnable to reach the window; it also
	 * supplies the package name, resources and content resolver for every launch.
	 */
	Activity activity;

	public DocumentOpener(Activity activity) {
		this.activity = activity;
	}

	private String resolveMimeType(Intent intent, String type) {
		Uri data = intent.getData();
		// A file URI is typed only by its last path segment, so this branch can return null for an
		// unknown name; the sniffing fallback exists only in the other branch.
		if (data.getScheme().contains("file")) {
		    type = MimeTypes.getMimeTypeFromName(data.getLastPathSegment());
		} else {
		    // Provider errors are logged and swallowed; the finally block then sniffs the content
		    // with allowNull false, so this branch never returns null.
		    try {
				type = activity.getContentResolver().getType(data);
			} catch (Exception e) {
				Log.error("Can't get content type, trying guessing: ", e);
			} finally {
				if (type == null) {
				    type = guessDocumentType(data, false);
				}
			}
		}
		return type;
	}

	/**
	 * Guesses the document type from the first bytes of the content.
	 * Returns null when nothing matches and allowNull is set.
	 */
	@SuppressWarnings("null")
	private String guessDocumentType(final Uri data, final boolean allowNull) {
		String type = null;
		InputStream inputStream = null;
		// A missing resource leaves the stream null, which the else branch below turns into
		// text/plain even when allowNull is true.
		try {
			inputStream = activity.getContentResolver().openInputStream(data);
		} catch (FileNotFoundException e) {
			//we do nothing
		}

		if (inputStream != null) {
			try {
				final int size = 4096;
				// The read is limited to what available() reports, capped at 4096 bytes: 10000
				// available gives a 4096-byte buffer, while 0 or 2 gives a buffer under 3 bytes,
				// which is treated as text/plain.
				final int available = inputStream.available();
				byte[] b = new byte[Math.min(available, size)];
				inputStream.read(b);
				if (b.length < 3) {
					return "text/plain";
				} else if (b[0] == 0x50 && b[1] == 0x4b) { // "PK" for Zip
					if (SoftInputBridge.indexOfBytes(b, new byte[] {}) != -1) {
						return MimeTypes.getMimeTypeForExtension(""); //$NON-NLS-1$
					} else if (SoftInputBridge.indexOfBytes(b, new byte[] {}) != -1) {
						return MimeTypes.getMimeTypeForExtension(""); //$NON-NLS-1$
					} else if (SoftInputBridge.indexOfBytes(b, new byte[] {}) != -1) {
						return MimeTypes.getMimeTypeForExtension(""); //$NON-NLS-1$
					} else {
						// An unmatched zip signature only logs and falls through; the later checks
						// fail on the first byte, so the method ends with the null or text/plain
						// fallback.
						Log.error("Can't guess zip document type");
					}
				}
				if (b[0] == (byte) 0xD0 && b[1] == (byte) 0xCF) { // 0xD0CF for ole2
					// Maps the stream's file channel read-only for the full reported length, which
					// needs the stream to be a FileInputStream; a failed cast, mapping or parse
					// lands in the Throwable handler below.
					try {
						CompoundFileReader compoundfilereader =
								new CompoundFileReader(((FileInputStream) inputStream).getChannel().map(FileChannel.MapMode.READ_ONLY, 0, available));
						CompoundFile cf =
								compoundfilereader.parse();
						// Each entry lookup sits in its own try, so a FileNotFoundException from
						// one does not skip the next; if several entries exist, this order decides
						// the type.
						try {
							if (cf != null && cf.getEntry("WordDocument") != null) {
								return MimeTypes.getMimeTypeForExtension("doc"); //$NON-NLS-1$
							}
						} catch (FileNotFoundException ignored) {
						}
						
						try {
							if (cf != null && (cf.getEntry("Workbook") != null || //$NON-NLS-1$
								cf.getEntry("WORKBOOK") != null)) { //$NON-NLS-1$
								return MimeTypes.getMimeTypeForExtension(""); //$NON-NLS-1$
							}
						} catch (FileNotFoundException ignored) {
						}
						
						try {
							if (cf != null && (cf.getEntry("PowerPoint Document") != null)) { //$NON-NLS-1$
								return MimeTypes.getMimeTypeForExtension(""); //$NON-NLS-1$
							}
						} catch (FileNotFoundException ignored) {
						}
					} catch (Throwable th1) {
						Log.error("Exception when guessDocumentType: " + th1);
					}
					// Reached when no known stream name matched or parsing failed; the PDF check
					// below then fails on the first byte.
					Log.error("Can't guess ole2 document type");
				}
				if (b[0] == 0x25 && b[1] == 0x50 && b[2] == 0x44 && b[3] == 0x46) {// "%PDF" for pdf
					return MimeTypes.getMimeTypeForExtension("pdf"); //$NON-NLS-1$
				}
			} catch (IOException e) {
			    Log.error("guessDocumentType: ", e);
			} finally {
				// The stream is closed on every exit, including the early returns inside the try.
				try {
					inputStream.close();
				} catch (IOException e) {

				}
			}
		} else {
			type = "text/plain";
		}
		// Nothing matched or an IOException occurred: callers that need a definite type get
		// text/plain, while openIntentDocument passes allowNull true so it can tell an unknown
		// type apart.
		if (type == null && !allowNull) {
			type = "text/plain";
		}
		
		return type;
	}

	/**
	 * Opens the editor.
	 * 
	 * @param intent the intent
	 * @param mimeType the mime type
	 * @param uri the uri
	 */
	private void openWithEditor(final int requestCode, final Intent intent, String mimeType, final Uri uri) {
		// The lowered copy is used only to pick the activity; the intent keeps the caller's
		// original spelling of the type.
		String lowerMimeType = mimeType.toLowerCase();

		boolean shouldOpen = true;
		
		// Families are tested in this order, so a type accepted by more than one predicate goes to
		// the first match.
		if (MimeTypes.isExcel(lowerMimeType)) {
		    intent.setClassName(activity.getPackageName(), 
					"com.qo.android.quicksheet.Quicksheet"); //$NON-NLS-1$
		} else if (MimeTypes.isWord(lowerMimeType) || MimeTypes.isText(lowerMimeType)) {
		    intent.setClassName(activity.getPackageName(), 
					"com.qo.android.quickword.Quickword"); //$NON-NLS-1$
		} else if (MimeTypes.isPresentation(lowerMimeType)) {
		    intent.setClassName(activity.getPackageName(), 
					"com.qo.android.quickpoint.Quickpoint"); //$NON-NLS-1$
		} else if (MimeTypes.isPdf(lowerMimeType)) {
		    // With the render-screen flag set, the PDF activity receives its options as extras; a
		    // large screen with the tablet-UI flag gets the toolbar, and every other device gets
		    // the smartphone bar.
		    if (FeatureFlags.hasRepliGoPDF) {
		        intent.setClassName(activity.getPackageName(), 
		                "com.qo.android.am.pdflib.app.RenderScreen"); //$NON-NLS-1$

				intent.putExtra("enablePremier",
						FeatureFlags.hasPremierPDF);
				intent.putExtra("enableSettings",
						FeatureFlags.hasNightMode);
				intent.putExtra("enableErrorDisplay", false);
				intent.putExtra("enableWindowIcon", false);

				if (FeatureFlags.hasFMTabletUI
						&& OfficeActivity.isLargeScreen(activity.getResources())) {
					intent.putExtra("enableToolbar", true);
				} else
					intent.putExtra("enableSmartphoneBar", true);

				// The toolbar colour is looked up by resource name at launch time.
				intent.putExtra(
						"actionBarBackgroundColor",
						activity.getResources().getColor(
							ResourceHelper.getColorId("QPDF_toolbox_background")));

				intent.setClassName(activity.getPackageName(),
						"com.qo.android.am.pdflib.app.RenderScreen");

				intent.putExtra("enablePremier",
						FeatureFlags.hasPremierPDF);
				intent.putExtra("enableSettings",
						FeatureFlags.hasNightMode);
				intent.putExtra("enableErrorDisplay", false);
				intent.putExtra("enableWindowIcon", false);

				if (FeatureFlags.hasStaticActionBar) {
					intent.putExtra("enableSpinner", false);
					intent.putExtra("enableTabletBar", true);
				}
			} else {
				intent.setClassName(activity.getPackageName(), 
						"com.qo.android.quickpdf.Quickpdf"); //$NON-NLS-1$
			}
		} else {
			// Unsupported types are never launched; UpdateChecker shows its notice instead.
			shouldOpen = false;
			UpdateChecker.showCheckUpdatesNotSupported(true, activity);
		}
		
		if (shouldOpen) {
			intent.setDataAndType(uri, mimeType);

			try {
				// The launch happens only when FeatureFlags.hasMXInternal is set; launch failures
				// such as a missing activity are logged, not thrown.
				if (FeatureFlags.hasMXInternal) {
					activity.startActivityForResult(intent, requestCode);
				}
			} catch (Exception e) {
				Log.error(e);
			}
		}
	}

	final void killBackgroundApps(boolean blocking) {
		// Hands the ActivityManager to WaitingKillAppsActivity.killWithActivityManager on the
		// caller's thread.
		ActivityManager m = ((ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE));
		WaitingKillAppsActivity.killWithActivityManager(m);
	}

	/**
	 * For request codes other than 4, runWithCleanup with no task kills background apps on this
	 * thread before the intent is built.
	 */
	private synchronized void openDocumentWithPicker(String path, final int requestCode, final Intent srcIntent) {
		runWithCleanup(requestCode, null);

		Intent newIntent = new Intent();

		// Source extras are copied first and the shared settings bundle second, so a settings key
		// replaces a source extra of the same name.
		Bundle bundle = srcIntent.getExtras();
		if (bundle != null) {
			newIntent.putExtras(bundle);
		}
		newIntent.putExtras(PropertiesFileSettings.getInstance().settings);

		Uri uri = null;
		String type;

		newIntent.setAction(Intent.ACTION_VIEW);

		// An existing data URI is kept only for a new-document or encoding request; otherwise the
		// path string itself is parsed as the URI.
		if (srcIntent.getData() != null && (srcIntent.getStringExtra("documentNew") != null || //$NON-NLS-1$
				srcIntent.getStringExtra("encoding") != null)) { //$NON-NLS-1$
			uri = srcIntent.getData();
		} else {
			uri = Uri.parse(path);
		}

		newIntent.setData(uri);

		// The type falls back from the content resolver to the file name to text/plain, so
		// openWithEditor always receives a non-null type.
		type = activity.getContentResolver().getType(uri);

		if (type == null) {
			type = MimeTypes.getMimeTypeFromName(uri.getLastPathSegment());
		}

		if (type == null) {
			type = "text/plain"; //$NON-NLS-1$
		}

		openWithEditor(requestCode, newIntent, type, uri);
	}

	/**
	 * Reopens the hosting activity's own intent in an editor under request code 3, after adjusting
	 * its data, type and flags.
	 */
	public final void openIntentDocument() {

		Intent intent = activity.getIntent();
		
		// A non-null NewDocumentType extra marks a request to create a document rather than open
		// existing content.
		Object value = intent.getExtras() == null ? null : intent.getExtras().get("com.lormelio.android.NewDocumentType");

		final Uri data = intent.getData();
		// Content is sniffed with allowNull true; the sniffed type replaces the intent's type only
		// for existing content that sniffs as a supported document type.
		final String mimeType = guessDocumentType(data, true);
		if (value == null && mimeType != null && MimeTypes.isDocument(mimeType)) {
		    intent.setDataAndType(data, mimeType);
		}

		// Read after the possible setDataAndType, so it holds the sniffed type when one was
		// applied, and captured before setData below, which clears the intent's type.
		String newType = intent.getType();
		int flags = 0; 
		intent.fillIn(intent, flags);

		// setFlags replaces every flag already on the intent rather than adding to them.
		if (FeatureFlags.hasMXFilePicker) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		//If we are in the file picker, then we need to create blank file
		if (FeatureFlags.hasMXFilePicker && value != null) {
			// The original path travels in the documentNew extra while the data points at the
			// blank file; if no file is created, the intent is left unchanged.
			String uri = intent.getData().getPath();  
			File newFile = DocumentActions.returnNewDocument(newType, activity);
			if (newFile != null) {
				intent.setData(Uri.fromFile(newFile));
				intent.putExtra("documentPath", newFile.getPath());
				intent.putExtra("documentNew", uri);
			}
		} 

		// With neither a declared nor a sniffed type, the type is resolved from the scheme, the
		// resolver or the content.
		if (newType == null) {
			newType = resolveMimeType(intent, newType);
		}

		openWithEditor(3, intent, newType, intent.getData());
	}

	/**
	 * Request code 4 runs the task at once on the calling thread; any other code runs it on a
	 * RunAndPostThread after background apps are killed, or with no task just kills background
	 * apps here.
	 */
	public final void runWithCleanup(final int requestCode, Runnable r) {
		if (requestCode == 4) {
			r.run();
		} else {
			if (r != null) {
				RunAndPostThread rip = new RunAndPostThread(this, r);
				rip.start();
			} else {
				killBackgroundApps(false);
			}
		}
	}

	/**
	 * Without the file-picker flag, builds a fresh view intent carrying the path under document,
	 * plus documentNew and encoding when the caller's intent has them.
	 */
	public synchronized final void openDocument(String path, final int requestCode, final Intent intent) {
		if (FeatureFlags.hasMXFilePicker) {
			openDocumentWithPicker(path, requestCode, intent);
		} else {
			Intent newIntent = new Intent();

			newIntent.putExtra("document", path); //$NON-NLS-1$

			// A new-document request also kills background apps on this thread before the launch.
			if (intent.hasExtra("documentNew")) { //$NON-NLS-1$
				killBackgroundApps(false);
				newIntent.putExtra("documentNew", (String) intent.getExtras().get("documentNew")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (intent.hasExtra("encoding")) { //$NON-NLS-1$
				newIntent.putExtra("encoding", (String) intent.getExtras().get("encoding")); //$NON-NLS-1$ //$NON-NLS-2$
			}


			newIntent.putExtras(PropertiesFileSettings.getInstance().settings);

			Uri uri = null;
			String type;

			newIntent.setAction(Intent.ACTION_VIEW);

			StorageFile f = new StorageFile(path);
			// A media-store URI for the file is preferred, with the plain file URI as the
			// fallback.
			uri = FileStorageUtils.getMediaUri(activity, f);
			if (uri == null) {
				uri = Uri.fromFile(f);
			}
			newIntent.setData(uri);

			// The caller's data string passes through toInternalPath, URI parsing and
			// toInternalPath again, and its parent goes back in internal form; an empty or absent
			// string skips this.
			String s = intent.getDataString();
			if (s != null && !s.equals("")) {
				// tell the calling application in which folder the file was opened
				String resolvedFile = FileStorageUtils.toInternalPath(Uri.parse(
						FileStorageUtils.toInternalPath(s)).getPath());
				File DirFile = new StorageFile(resolvedFile);
				newIntent.putExtra(
						"parentFolder",
						FileStorageUtils.toInternalPath(DirFile.getParent()));
			}

			// On this route the type comes only from the path's name, with no content sniffing.
			type = MimeTypes.getMimeTypeFromName(path);
			boolean openAsDocument = true;

			if (MimeTypes.isDocument(type)) {

				// These checks are independent ifs rather than else-ifs, so when several match,
				// the last setClassName call wins.
				if (MimeTypes.isExcel(type)) {
					newIntent.setClassName(activity.getPackageName(), 
							"com.qo.android.quicksheet.Quicksheet"); //$NON-NLS-1$
				}

				if (MimeTypes.isWord(type) || MimeTypes.isText(type)) {
					newIntent.setClassName(activity.getPackageName(), 
								"com.qo.android.quickword.Quickword"); //$NON-NLS-1$
				}	

				if (MimeTypes.isPresentation(type)) {
					newIntent.setClassName(activity.getPackageName(), 
							"com.qo.android.quickpoint.Quickpoint"); //$NON-NLS-1$
				}			
				
				if (MimeTypes.isPdf(type)) {
					// When both PDF flags are set, the render-screen activity wins because its
					// class is set second.
					if (FeatureFlags.hasQPDF) {
						newIntent.setClassName(activity.getPackageName(), 
								"com.qo.android.quickpdf.Quickpdf"); //$NON-NLS-1$
					}
					if (FeatureFlags.hasRepliGoPDF) {
					    newIntent.setClassName(activity.getPackageName(), 
					            "com.qo.android.am.pdflib.app.RenderScreen"); //$NON-NLS-1$
						newIntent.putExtra("enablePremier",
								FeatureFlags.hasPremierPDF);
						newIntent.putExtra("enableSettings",
								FeatureFlags.hasNightMode);
						newIntent.putExtra("enableErrorDisplay", false);
						newIntent.putExtra("enableWindowIcon", false);

						if (FeatureFlags.hasFMTabletUI
								&& OfficeActivity.isLargeScreen(activity.getResources())) {
							newIntent.putExtra("enableToolbar", true);
						} else
							newIntent.putExtra("enableSmartphoneBar", true);
					}
				}
			} else {
				openAsDocument = false;
			}

			// A non-document gets no explicit class, so the system resolves the view intent to any
			// matching activity, with read and write URI grants and request code 4 instead of the
			// caller's.
			if (!openAsDocument) {
				int checkedRequestCode = 4;
				newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
				newIntent.setDataAndType(uri, MimeTypes.getMimeTypeFromName(Uri.fromFile(f).getLastPathSegment()));
				try {
					activity.startActivityForResult(newIntent, checkedRequestCode);
				} catch (Exception e) {
					Log.error(e);
				}
			} else {

				// Documents keep the caller's request code; both branches type the intent from the
				// file URI's last segment, not from the media URI.
				newIntent.setDataAndType(uri, MimeTypes.getMimeTypeFromName(Uri.fromFile(f).getLastPathSegment()));

				try {
					activity.startActivityForResult(newIntent, requestCode);
				} catch (Exception e) {
					Log.error(e);
				}
			}
		}
	}
}
