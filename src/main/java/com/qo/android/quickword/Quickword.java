/*
 * An Android editor activity for Word and plain-text documents. openDocumentPath maps the intent's
 * MIME type to a document type, initFromBundle builds the page view, action bar, zoom and search
 * helpers, and loadFromSource creates a Document with a format-specific converter (docx parts,
 * compound .doc, or a text reader) before calling finishLoading. The handler reports progress to
 * handleProgressMessage; the fully-parsed message sets documentLoaded, restores a saved scroll
 * position, sets loadingState to 1 and refreshes the bar and menu. updateActionBar,
 * enableToolboxItems and onPrepareOptionsMenu decide which commands are shown and enabled from
 * documentLoaded, searchController.active, the selection state, the document type and feature
 * flags. Closing runs through closeDocument and finish, which show a save dialog instead of
 * finishing while edits are unsaved. A static instance, set in the constructor, lets the static
 * accessors reach the most recently created activity.
 */
package com.qo.android.quickword;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ZoomControls;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickcommon.INavigable;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.actionbar.QOActionBar;
import com.qo.android.quickcommon.actionbar.QOActionBarHelper;
import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quickcommon.actionbar.QOToolboxItem;
import com.qo.android.quickcommon.actionbar.QOVerticalToolbox;
import com.qo.android.quickcommon.zoom.OneFingerZoomControl;
import com.qo.android.quickword.actionbar.QWScrollPopupActionBar;
import com.qo.android.quickword.whirligig.ScrollArea;
import com.qo.android.quickword.whirligig.Whirligig;
import com.qo.logger.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import unnamed.AbstractLogger;
import unnamed.ActivityResultHandler;
import unnamed.ByteSlice;
import unnamed.ByteUtils;
import unnamed.CameraCapture;
import unnamed.CharsetDetector;
import unnamed.ClipboardLoadTask;
import unnamed.ClipboardController;
import unnamed.CompoundDocumentStream;
import unnamed.CompoundFileReader;
import unnamed.ConverterContext;
import unnamed.DictWidget;
import unnamed.DocConverter;
import unnamed.Document;
import unnamed.DocumentActions;
import unnamed.DocumentController;
import unnamed.DocumentInfo;
import unnamed.DocumentPageProvider;
import unnamed.DocxPartsConverter;
import unnamed.FeatureFlags;
import unnamed.FileStorageUtils;
import unnamed.FontContext;
import unnamed.FontEntryTable;
import unnamed.GalleryMenuItem;
import unnamed.GestureListener;
import unnamed.GridSizeProvider;
import unnamed.ImageHelper;
import unnamed.IoWrappedException;
import unnamed.ZoomablePage;
import unnamed.LocaleFactory;
import unnamed.MimeTypes;
import unnamed.NavigationBlock;
import unnamed.NightModeHelper;
import unnamed.PackageReader;
import unnamed.PagedDocumentView;
import unnamed.PercentageCounter;
import unnamed.QuickpointToolboxPanel;
import unnamed.QuickwordAutoSaveTask;
import unnamed.QuickwordBarRunnable;
import unnamed.QuickwordDialogListener;
import unnamed.QuickwordDialogs;
import unnamed.QuickwordDoneListener;
import unnamed.QuickwordIdleSaveTask;
import unnamed.QuickwordIntentLauncher;
import unnamed.QuickwordMessageHandler;
import unnamed.QuickwordPopupClickListener;
import unnamed.QuickwordResultReceiver;
import unnamed.QuickwordSaveMenu;
import unnamed.QuickwordToolboxClickListener;
import unnamed.QuickwordToolboxRefreshListener;
import unnamed.QuickwordTtsCallback;
import unnamed.QuickwordUiCallback;
import unnamed.QuickwordSaveMenuAction;
import unnamed.ScrollGestureDetector;
import unnamed.SearchController;
import unnamed.SearchDialog;
import unnamed.SessionObjectStore;
import unnamed.SessionRegistry;
import unnamed.SettingsDlg;
import unnamed.SoftInputBridge;
import unnamed.SpeechManager;
import unnamed.StorageFile;
import unnamed.StyleSheet;
import unnamed.TextConverter;
import unnamed.TextPosition;
import unnamed.ToastHelper;
import unnamed.TwoFingerGestureDetector;
import unnamed.WordUndoManager;
import unnamed.WaitDialog;
import unnamed.WordFormatUtils;
import unnamed.PageZoomController;
import unnamed.ZoomControlHelper;
import unnamed.ZoomModel;

public class Quickword extends OfficeActivity implements ZoomablePage, INavigable {
    /**
     * Bundle key for the nested bundle that onSaveInstanceState writes and RestoreInstanceState
     * reads; both must use the same key, or a restored activity opens at the top of the document.
     */
    private static String SCROLL_POS_KEY = "scroll position";

    /**
     * The most recently constructed activity, set from the constructor through setInstance. Static
     * helpers such as getUndoManager, getClipboard and the paste checks in updateActionBar read
     * it, so they act on whichever Quickword was created last, not necessarily the one calling
     * them.
     */
    private static Quickword theInstance;

    /**
     * Synchronized on the class, like setInstance, so a reader on another thread sees the latest
     * instance. Returns null until the first Quickword has been constructed.
     */
    public static synchronized Quickword getInstance() {
        return theInstance;
    }

    /**
     * Static accessors that take the activity as an argument let listener, task and dialog classes
     * that hold only a Quickword reference reach its private fields without further getters on the
     * instance.
     */
    public static ToastHelper getToastHelper(Quickword quickword) {
        return quickword.toastHelper;
    }

    /**
     * Returns the helper it stored so a caller can create, store and use the toast in one
     * expression. finish cancels whatever helper is stored here.
     */
    public static ToastHelper setToastHelper(Quickword quickword, ToastHelper toastHelper) {
        quickword.toastHelper = toastHelper;
        return toastHelper;
    }

    /**
     * finish compares this inherited result code with 1 to choose between save dialog 3 and save
     * dialog 0.
     */
    public static int getActivityResultCode(Quickword quickword) {
        return quickword.activityResultCode;
    }

    public static Intent getActivityResultData(Quickword quickword) {
        return quickword.activityResultData;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Stores the undo elements of the document and operates with them
    ///////////////////////////////////////////////////////////////////////////

    private final WordUndoManager undoManager = new WordUndoManager();

    /**
     * Goes through the static instance, so it throws NullPointerException if no Quickword has been
     * constructed yet. This activity-level stack drives the undo and redo menu items and commands;
     * the page view keeps a separate manager that tracks the cursor and the modified state.
     */
    public static WordUndoManager getUndoManager() {
        return Quickword.getInstance().undoManager;
    }

    /**
     * Returns the current activity's document field, which stays null until loadFromSource creates
     * a fresh ClipboardController for a load.
     */
    public static ClipboardController getClipboard() {
        return Quickword.getInstance().document;
    }

    public static AbstractLogger getLogger() {
        return logger;
    }

    /**
     * This accessor and the seven that follow all return the same static action bar field. It is
     * assigned in initFromBundle from findViewById and is null before that, or when the layout has
     * no view with the static_action_bar id.
     */
    public static QOStaticActionBar actionBarOf(Quickword quickword) {
        return quickword.mStaticActionBar;
    }

    public static QOStaticActionBar staticActionBarOf(Quickword quickword) {
        return quickword.mStaticActionBar;
    }

    public static QOStaticActionBar staticBarOf(Quickword quickword) {
        return quickword.mStaticActionBar;
    }

    public static QOStaticActionBar toolbarOf(Quickword quickword) {
        return quickword.mStaticActionBar;
    }

    public static QOStaticActionBar barOf(Quickword quickword) {
        return quickword.mStaticActionBar;
    }

    public static QOStaticActionBar topBarOf(Quickword quickword) {
        return quickword.mStaticActionBar;
    }

    public static QOStaticActionBar headerBarOf(Quickword quickword) {
        return quickword.mStaticActionBar;
    }

    public static QOStaticActionBar menuBarOf(Quickword quickword) {
        return quickword.mStaticActionBar;
    }

    /**
     * Null until initFromBundle looks the page view up in the layout.
     */
    public static PageControl pageViewOf(Quickword quickword) {
        return quickword.pageView;
    }

    public static FontContext documentHolderOf(Quickword quickword) {
        return quickword.documentHolder;
    }

    public static SearchDialog searchDialogOf(Quickword quickword) {
        return quickword.searchDialog;
    }

    public static ZoomControlHelper zoomControllerOf(Quickword quickword) {
        return quickword.zoomController;
    }

    /**
     * Lets outside listeners rerun the state-dependent item setup on any bar, static or popup,
     * without going through refreshActionBar's feature-flag choice.
     */
    public static void updateActionBarFor(Quickword quickword, QOActionBar bar) {
        quickword.updateActionBar(bar);
    }

    public static boolean contextMenuActiveOf(Quickword quickword) {
        return quickword.isContextMenuActive();
    }

    /**
     * Closes the document if it is still being loaded.
     */
    public static void cancelLoading(Quickword quickword) {
        // loadingState is 0 only until the fully-parsed message sets it to 1 or closeDocument sets
        // it to 2, so a cancel after loading completed, or after closing began, does nothing. The
        // loader is flagged to stop before the close begins.
        if (quickword.loadingState == 0) {
            quickword.stopLoading();
            quickword.closeDocument();
        }
    }

    /**
     * Found in initFromBundle; most methods use it without a null check and therefore assume
     * initFromBundle has already run.
     */
    private PageControl pageView;
    /**
     * Wraps the page view's zoom manager, the handler and the ZoomControls widget. It is created
     * in initFromBundle, and onStart, onCreateOptionsMenu and the zoom button listeners use it
     * without a null check.
     */
    private ZoomControlHelper zoomController;
    /**
     * Created once in the constructor and never replaced here. It carries documentType (0 docx, 1
     * doc, 2 txt), the closed and cancelled flags, the text charset and the current Document.
     */
    private FontContext documentHolder;
    /**
     * Taken from the .doc converter context during a .doc load and later handed to the template
     * context in loadDocumentFromResources; until a .doc document has been loaded it stays null.
     */
    private StyleSheet styleSheet;
    /**
     * Created and connected only when FeatureFlags.hasDioDict is set; onDestroy disconnects it
     * under the same condition.
     */
    private DictWidget dioDictionary;
    /**
     * Holds the pendingCallbacks map keyed by request code that onActivityResult consults; each
     * entry is removed when its result arrives, so a registered handler runs at most once.
     */
    private QuickwordIntentLauncher activityResults = new QuickwordIntentLauncher(this);

    /**
     * The dialog from the last createWaitDialog call. cancelBackgroundTask sends a message only
     * while this is non-null, and clearProgressDialog resets it.
     */
    private WaitDialog waitDialog;
    private ScrollArea scrollArea;
    private Whirligig whirligig;
    private SearchDialog searchDialog;
    private boolean resumed = false;
    /**
     * A scroll position restored from saved state and waiting for the document to finish loading.
     * The fully-parsed branch of handleProgressMessage applies it once and then sets it back to
     * null.
     */
    private NavigationBlock scrollPosition = null;
    /**
     * Both timestamps use -1 for not recorded; the timing texts built in handleProgressMessage
     * leave out the part whose timestamp is -1.
     */
    private long loadStartTime = -1;
    private long poiEndTime = -1;
    /**
     * Makes the first-page handling in handleProgressMessage run once per load; loadFromSource
     * resets it to false and the first-page and fully-parsed branches set it to true.
     */
    private boolean firstPageDisplayed = false;
    /**
     * 0 while loading, 1 after the fully-parsed message, 2 once closeDocument starts;
     * cancelLoading acts only while it is 0.
     */
    private int loadingState = 0;
    /**
     * -1 means measure again. getViewWidth and getViewHeight fill these from the display metrics,
     * onConfigurationChanged resets both to -1, and setPageHeight can overwrite the height
     * directly.
     */
    private int cachedWidth = -1;
    private int cachedHeight = -1;
    /**
     * True between onMenuOpened and onOptionsMenuClosed.
     */
    boolean menuOpen = false;
    /**
     * Replaced with a new controller on every load. updateActionBar enables paste only when it is
     * not empty, and finish saves its clipboard to file before closing.
     */
    public ClipboardController document;
    private boolean searchPending = false;
    /**
     * Set from the docx document or from the .doc language id, and left as it was for text files;
     * getTTSLocale falls back to it when the preference names no locale.
     */
    private Locale documentLocale;
    private ToastHelper toastHelper = null;
    /**
     * Registered with SessionRegistry in onCreate before setupActivity runs.
     */
    private SessionObjectStore sessionStore;

    /** Boolean flag indicating whether document has been properly loaded */
    protected boolean documentLoaded = false;

    /** Popup menu shown by menu button click */
    private QWScrollPopupActionBar popupActionBar = null;

    /** OneFingerZoomControl for All Products flavor */
    private OneFingerZoomControl oneFingerZoomControl;

    /**
     * Document type that toLocalFile uses to pick the output extension. The initial 3 matches
     * neither 0 nor 1, so until saveDocument copies the holder's type here the file is saved under
     * its given name.
     */
    private int saveType = 3;

    private static final AbstractLogger logger = AbstractLogger.getLogger(Quickword.class);

    /**
     * Created near the end of initFromBundle. Its active flag, true while a search runs, disables
     * most commands in the bar, the popup toolbox and the options menu.
     */
    private SearchController searchController;

    public Quickword() {
        // Set before anything else, so the static accessors already point at this object while the
        // constructor, onCreate and setupActivity run.
        Quickword.setInstance(this);
        this.documentHolder = new FontContext();
        // The handler is created here, before onCreate, because onCreate passes it to setupActivity
        // and initFromBundle hands it to the page view. The document holder needs it set before
        // any loading starts.
        this.handler = new QuickwordMessageHandler(this, this);

        // The holder receives the layout context and the handler before any document is set on it,
        // so whatever loading code reaches the holder can use both from the start.
        documentHolder.setLayoutContext(this);
        documentHolder.setHandler(handler);
    }

    /**
     * Detects whether the stream starts with Byte Order Marker and skips it if present.
     * Otherwise the charset is guessed from the first chunk of the stream.
     * 
     * @param is
     *        - input stream
     * @param number
     *        - number of bytes available for reading
     * @return detected charset
     */
    private static Charset detectCharset(PushbackInputStream is, final long number) {
        Charset charset = Charset.defaultCharset();

        // With fewer than 3 bytes reported there is no room for a byte order mark, and no
        // detection is tried: the platform default charset is returned without reading.
        if (number < 3) {
            return charset;
        }

        // Peeks at the first 3 bytes and pushes them back, so the stream position is unchanged
        // unless a mark is found below. A read failure ends with the default charset.
        byte[] b = new byte[3];
        try {
            is.read(b);
            is.unread(b);
        } catch (IOException ie) {
            return charset;
        }

        int amount = 0;
        // The standard byte order marks: FF FE selects UTF-16LE and FE FF selects UTF-16BE, both 2
        // bytes long, and EF BB BF selects UTF-8, 3 bytes long. For example, a file starting EF BB
        // BF 48 gives UTF-8 with amount 3.
        if (b[0] == (byte) 0xFF && b[1] == (byte) 0xFE) {
            charset = Charset.forName("UTF-16LE");
            amount = 2;
        } else if (b[0] == (byte) 0xFE && b[1] == (byte) 0xFF) {
            charset = Charset.forName("UTF-16BE");
            amount = 2;
        } else if (b[0] == (byte) 0xEF && b[1] == (byte) 0xBB && b[2] == (byte) 0xBF) {
            charset = Charset.forName("UTF-8");
            amount = 3;
        }

        // Skipping the mark means the reader built on this stream starts at the first real
        // character; in the UTF-8 example the text begins at byte 48. A failed skip is ignored.
        if (amount > 0) {
            try {
                is.skip(amount);
            } catch (IOException ie) {
            }
        } else {
            // Without a mark, a sample of at most PackageReader.CHUNK_SIZE bytes is read, pushed
            // back and given to the detector. The pushback buffer made in loadFromSource is
            // CHUNK_SIZE bytes, so the whole sample fits back into it.
            CharsetDetector charsetDetector = new CharsetDetector();
            try {
                byte[] array = null;
                final int bytesAvailable = is.available();
                // The sample is the smaller of available() and CHUNK_SIZE; for example, 500 bytes
                // available with a larger chunk size gives a 500-byte array.
                array =
                        new byte[bytesAvailable > PackageReader.CHUNK_SIZE ? PackageReader.CHUNK_SIZE : bytesAvailable];
                int count = is.read(array);
                if (count > 0) {
                    is.unread(array, 0, count);
                }
                // read returns -1 at the end of the stream, and Math.max turns that into an empty
                // sample instead of a negative length.
                ByteArrayInputStream bis = new ByteArrayInputStream(array, 0, Math.max(count, 0));
                charset = charsetDetector.detect(bis);
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Continue with default charset
            }
            // null charset means that it was not detected -> use default one
            if (charset == null) {
                charset = Charset.defaultCharset();
            }
        }

        return charset;
    }

    /**
     * closeDocument passes 0 and finish passes 3 or 0; the chosen dialog decides what happens
     * next, since neither caller finishes the activity on this path.
     */
    public final void showSaveDialog(final int dialogId) {
        new QuickwordSaveMenu(this, dialogId).show();
    }

    /**
     * Copies in CHUNK_SIZE blocks until read returns 0 or less. Both streams are closed after the
     * copy, also when it fails. Any IOException is rethrown as IoWrappedException, so callers see an
     * unchecked exception rather than a checked one.
     */
    private static void copyStream(final FileOutputStream stream, final CompoundDocumentStream inputStream) {
        try {
            byte[] buf = new byte[PackageReader.CHUNK_SIZE];
            int read;
            while ((read = inputStream.read(buf)) > 0) {
                stream.write(buf, 0, read);
            }
            inputStream.close();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
            try {
                stream.close();
            } catch (Exception ignored) {
            }
            // The IOException is wrapped in an unchecked IoWrappedException, so it passes through
            // loadFromSource's .doc branch to that method's caller.
            throw new IoWrappedException("Can't save stream, sdcard might be full", e);
        }
    }

    private void loadFromSource(final InputStream inputStream, final File file) throws IOException {
        // Resets the per-load state first: with documentLoaded false most commands stay disabled
        // until the fully-parsed message, and the page view is hidden and reset so no content from
        // an earlier load remains.
        documentLoaded = false;
        pageView.setContentVisible(false);
        pageView.reset();
        // Start time for the timing texts built in handleProgressMessage.
        loadStartTime = System.currentTimeMillis();
        Log.verbose("TESTPOINT: start loading document");
        firstPageDisplayed = false;
        // The shared temp directory is given to every PercentageCounter below.
        String sharedTempPath = StorageHelper.getTempDir();

        // Each load gets a new clipboard controller. The load task is posted to the handler, so it
        // runs after this method has returned rather than inline.
        document = new ClipboardController();
        handler.post(new ClipboardLoadTask(this));
        // documentType was set by openDocumentPath from the intent's MIME type before loading
        // starts.
        switch (documentHolder.documentType) {
        case 0: { // docx
            // Docx documents use page layout; the Document reads either the stream or the file,
            // and the docx parts converter is attached after the holder link.
            pageView.setPageLayoutEnabled(true);
            PercentageCounter counter = new PercentageCounter(documentHolder, sharedTempPath);
            Document document;
            if (inputStream != null) {
                document = new Document(inputStream, counter);
            } else {
                document = new Document(new FileInputStream(file), counter);
            }
            documentHolder.setDocument(document);
            document.setHolder(documentHolder);
            document.setConverter(new DocxPartsConverter());
            documentLocale = PageControl.getDocumentLocale(document);
            break;
        }
        case 1: { // doc
            pageView.setPageLayoutEnabled(true);
            ConverterContext converterContext;
            if (inputStream != null) {
                // A .doc stream must be a FileInputStream, because the cast throws
                // ClassCastException otherwise. The whole file is read into a heap buffer sized
                // from the channel, and rewind moves the position back to 0 so ConverterContext
                // reads from the start.
                FileChannel fc = ((FileInputStream) inputStream).getChannel();
                ByteBuffer bb = ByteBuffer.allocate((int) fc.size());
                fc.read(bb);
                ((Buffer) bb).rewind();
                converterContext = new ConverterContext(bb);
            } else {
                converterContext = new ConverterContext(new FileInputStream(file));
                // Arial as the font of the first style
                converterContext.getStyles().getStyle(0)._props.setFontIndex(converterContext.getFontIndex("Arial"));
            }
            // The document locale comes from the file's language id, for later use by
            // text-to-speech.
            documentLocale = LocaleFactory.getLocale(converterContext.getFileInfo().getLanguageId());
            try {
                // The compound file's Data stream is copied to a Data file in the temp directory,
                // which finish deletes. If the stream cannot be opened with FileNotFoundException
                // the copy is skipped and loading continues.
                CompoundDocumentStream data = converterContext.getFileSystem().openStream("Data");
                FileOutputStream stream = new FileOutputStream(StorageHelper.getTempDir() + "/Data");
                copyStream(stream, data);
            } catch (FileNotFoundException e) {
            }
            // Text and tables are parsed into the converter context before the Document is built.
            // The style sheet is kept so loadDocumentFromResources can reuse it when building a
            // template context.
            converterContext.parseText();
            converterContext.parseTables();
            PercentageCounter counter = new PercentageCounter(documentHolder, sharedTempPath);
            Document document = new Document(counter);
            document.setProperties(converterContext.getDocumentProperties());
            documentHolder.setDocument(document);
            document.setHolder(documentHolder);
            styleSheet = converterContext.getStyleSheet();
            document.setConverter(new DocConverter(document, converterContext, counter));
            break;
        }
        case 2: { // txt
            // Text files get reflow only; page layout is switched off.
            pageView.setPageLayoutEnabled(false);
            final int BLOCK_SIZE = PackageReader.CHUNK_SIZE;
            PushbackInputStream inputStreamWithPushback;
            if (inputStream != null) {
                // The pushback buffer of CHUNK_SIZE bytes lets detectCharset read a sample of up
                // to CHUNK_SIZE bytes and push it back without losing text.
                inputStreamWithPushback = new PushbackInputStream(inputStream, BLOCK_SIZE);
            } else {
                inputStreamWithPushback = new PushbackInputStream(new FileInputStream(file), BLOCK_SIZE);
            }
            Intent intent = this.getIntent();
            // A non-empty encoding extra in the intent overrides detection. Charset.forName throws
            // for an illegal or unsupported name, and that exception leaves this method.
            final String charsetName = intent.getStringExtra("encoding");
            Charset cs;
            if (charsetName != null && charsetName.length() > 0) {
                cs = Charset.forName(charsetName);
            } else {
                // savedStreamSize is used as the byte count; below 3 the default charset is chosen
                // without reading.
                cs = detectCharset(inputStreamWithPushback, savedStreamSize);
            }
            documentHolder.charset = cs;
            InputStreamReader textReader = new InputStreamReader(inputStreamWithPushback, cs);
            PercentageCounter counter = new PercentageCounter(documentHolder, sharedTempPath);
            Document dg = new Document(counter);
            documentHolder.setDocument(dg);
            dg.setHolder(documentHolder);
            // The converter reads through the chosen charset and receives savedStreamSize as the
            // size of the input.
            dg.setConverter(new TextConverter(textReader, counter, savedStreamSize));
            break;
        }
        default:
            break;
        }

        // Called for every type. An unknown type leaves whatever Document the holder already has.
        documentHolder.getDocument().finishLoading(documentHolder);

        // Page layout schedules a rebuild task now; handleProgressMessage schedules an idle
        // rebuild task when loading completes.
        if (pageView.isPageLayoutActive()) {
            new QuickwordAutoSaveTask(this, "Rebuild pages").schedule();
        }
    }

    @Override
    public void onDestroy() {
        // Disconnects only when the feature is on and initFromBundle created the widget.
        if (FeatureFlags.hasDioDict) {
            if (dioDictionary != null) {
                dioDictionary.disconnect();
            }
        }
        super.onDestroy();
    }

    public static ArrayList getAvailableFonts() {
        return FontEntryTable.getAvailableFonts();
    }

    /**
     * Perform closing document after all necessary checks
     */
    private void closeDocument() {
        // Set before anything else, so a later cancelLoading call does nothing while the close is
        // in progress.
        loadingState = 2;
        // hide layout
        pageView.hideLayout();
        // isDocumentOnExternalStorage is true when the page view has unsaved edits and the holder
        // is not closed. With editing enabled that case opens save dialog 0 and the activity stays
        // open. Otherwise closed is set, which also ends any wait loop in toLocalFile with an
        // IOException, and finish runs.
        if (isDocumentOnExternalStorage() && WordFormatUtils.isFeatureEnabled()) {
            showSaveDialog(0);
        } else {
            // request to close document
            documentHolder.closed = true;
            // finish activity
            finish();
        }
    }

    /**
     * Called first in initFromBundle. It only records the position; applying it waits for the
     * fully-parsed message. No saved state, or no inner bundle, means null, and loading then just
     * invalidates the view.
     */
    protected void RestoreInstanceState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Bundle scrollBundle = savedInstanceState.getBundle(SCROLL_POS_KEY);
            if (scrollBundle != null) {
                // get scroll position for restoring
                scrollPosition = (NavigationBlock) scrollBundle.getSerializable("ScrollPosition");
            } else {
                scrollPosition = null;
            }

        } else {
            scrollPosition = null;
        }
    }

    @Override
    public final float getZoom() {
        // In page layout this returns PageZoomController.maxPlZoom() whatever the current zoom is;
        // in reflow it returns the zoom manager's current scale. getScale rounds this value.
        if (pageView.isPageLayoutActive()) {
            return PageZoomController.maxPlZoom();
        }
        return pageView.getZoomManager().getZoomScale();
    }

    @Override
    public final int getViewHeight() {
        // Measured from the full display, not from the view: for example, a display 1280 pixels
        // high with 10 pixels of top and 10 of bottom padding gives 1260. The value is cached
        // until onConfigurationChanged resets it or setPageHeight replaces it.
        if (cachedHeight == -1) {
            final Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics rectgle = new DisplayMetrics();
            display.getMetrics(rectgle);
            cachedHeight = rectgle.heightPixels - pageView.getPaddingTop() - pageView.getPaddingBottom();
        }
        return cachedHeight;
    }

    /**
     * Returns how many milliseconds handling took. Message what 2 covers a parsed page and 3 the
     * fully parsed document; any other value is ignored, and 0 is returned at once.
     */
    public final long handleProgressMessage(Message message) {
        long handlingTime = System.currentTimeMillis();
        switch (message.what) {
        // a page was parsed
        case 2:
            try {
                // Runs once per load, when the page view reports pages loaded and no first page
                // has been recorded yet. It builds a timing text, sets the flag, and with HTC
                // progress bars sets the progress to 100, shows the bars and paints the view
                // white.
                if (pageView.arePagesLoaded() && !firstPageDisplayed) {
                    String firstPageDisplayed = "First page displayed.";
                    if (loadStartTime != -1) {
                        firstPageDisplayed += "Time from start:" + (System.currentTimeMillis() - loadStartTime) + " ms. ";
                    }

                    if (poiEndTime != -1) {
                        firstPageDisplayed += "Time from end of POI:" + (System.currentTimeMillis() - poiEndTime) + " ms.";
                    }

                    this.firstPageDisplayed = true;
                    if (FeatureFlags.hasHTCProgressBar) {
                        setLoadingProgress(100);
                        showProgressBars();
                        pageView.setBackgroundColor(Color.WHITE);
                    }
                }
            } catch (Throwable e) {
                // Errors are logged and not rethrown, so a failure in one message does not stop
                // later messages.
                Log.error(e);
            }

            break;

        // document completely parsed
        case 3:
            try {
                // Completion order: mark the document loaded, schedule an idle page rebuild in
                // page layout, then refresh the bar and the menu so commands waiting on
                // documentLoaded become enabled.
                setLoadingProgress(100);

                if (pageView != null) {
                    // document is completely loaded
                    documentLoaded = true; // set flag
                    if (pageView.isPageLayoutActive()) {
                        new QuickwordIdleSaveTask(this, "Rebuild pages").schedule();
                    }
                    // since document was loaded action bar should be refreshed
                    refreshActionBar();
                    // and also need to update menu, since some icons should be
                    // enabled.
                    refreshMenu();
                }

                // now trying to restore document state
                if (scrollPosition != null) {
                    // This place means that we're restoring activity
                    if (pageView != null) {
                        // A position saved before the activity was recreated is applied once the
                        // whole document exists, then cleared so a later load does not apply it
                        // again.
                        pageView.restoreScrollOffset(scrollPosition);
                    }
                    scrollPosition = null;
                } else {

                    // need to be invalidated the view to perform
                    // layout() method again
                    if (pageView != null) {
                        pageView.invalidate();
                    }
                }
                // After progress is hidden, the page view is told that loading and the first pages
                // are done; with HTC progress bars the content hidden in loadFromSource is made
                // visible here.
                hideAllProgress();
                // A document too short to reach the layout limit shows only now that it is loaded.
                pageView.setFirstPagesLoaded(true);
                pageView.setFinishedLoading(true);
                if (FeatureFlags.hasHTCProgressBar) {
                    pageView.setBackgroundColor(Color.WHITE);
                    firstPageDisplayed = true;
                    pageView.setContentVisible(true);
                }
                // From here on cancelLoading has no effect.
                loadingState = 1;

                // The timing text adds the time since the load started, and since the recorded end
                // time, leaving out any part whose timestamp is -1.
                String loadingCompleted = "TESTPOINT Document fully loaded.";
                if (loadStartTime != -1) {
                    loadingCompleted += "Time from start:" + (System.currentTimeMillis() - loadStartTime) + " ms. ";
                }
                if (poiEndTime != -1) {
                    loadingCompleted
                            += "Time from end of POI:" + (System.currentTimeMillis() - poiEndTime) + " ms.";
                }
                Log.verbose(loadingCompleted);
            } catch (Throwable e) {
                Log.error(e);
            }
            break;
        default:
            break;
        }

        return System.currentTimeMillis() - handlingTime;
    }

    public final Context getContext() {
        return this;
    }

    @Override
    public final Handler getHandler() {
        return handler;
    }

    /** @return the dioDictionary */
    public final DictWidget getDioDictionary() {
        return dioDictionary;
    }

    public final QuickwordIntentLauncher getActivityResults() {
        return activityResults;
    }

    /**
     * The dialog is stored so cancelBackgroundTask can reach it, and it is sent to the handler as
     * the object of a message whose what is 83, so the handler acts on it after this returns.
     */
    public final WaitDialog createWaitDialog(Thread t, String message) {
        waitDialog = new WaitDialog(this, message, t);

        Message msg = new Message();
        msg.what = 83;
        msg.obj = waitDialog;
        handler.sendMessage(msg);

        return waitDialog;
    }

    public final SearchController getSearchController() {
        return searchController;
    }

    private static synchronized void setInstance(final Quickword context) {
        theInstance = context;
    }

    /**
     * Builds a .doc converter context from two raw resources, which become the WordDocument and
     * 1Table entries of an in-memory compound file, and applies the style sheet from the last .doc
     * load. Any exception is logged and null is returned, so callers such as getExportOptions must
     * handle null.
     */
    public final ConverterContext loadDocumentFromResources() {
        ConverterContext converterContext = null;
        try {
            Context context = Quickword.getInstance();
            CompoundFileReader reader = new CompoundFileReader();
            InputStream stream =
                    context.getResources().openRawResource(ResourceHelper.getRawId("worddocument"));
            byte[] data;
            try {
                // Each resource is read in one call into an array sized from available(), and the
                // stream is closed in finally even when reading fails.
                data = new byte[stream.available()];
                stream.read(data);
            } finally {
                stream.close();
            }
            InputStream stream1 =
                    context.getResources().openRawResource(ResourceHelper.getRawId("table_uni"));
            byte[] data1;
            try {
                data1 = new byte[stream1.available()];
                stream1.read(data1);
            } finally {
                stream1.close();
            }
            reader.addEntry(new ByteArrayInputStream(data), "WordDocument");
            reader.addEntry(new ByteArrayInputStream(data1), "1Table");

            converterContext = new ConverterContext(reader);
            converterContext.setStyleSheet(styleSheet);
            // Only for a new document that has attributes: the creation date is set from the
            // current time, using the first four bytes of a ByteSlice built from that time, read
            // as an int.
            if (isNewDocument() && converterContext.getDocumentAttributes() != null) {
                // set creation date to the current date
                ByteSlice dttmCreate = new ByteSlice(Calendar.getInstance().getTime());
                converterContext.getDocumentAttributes().setCreated(ByteUtils.readIntAt(dttmCreate.getBytes(), 0));
                if (converterContext.getSummaryInformation() != null) {
                    converterContext.getSummaryInformation();
                }
            }
        } catch (Exception e) {
            Log.error(e);
            converterContext = null;
        }

        return converterContext;
    }

    @Override
    public final QOStaticActionBar getStaticActionBar() {
        return mStaticActionBar;
    }

    public final OneFingerZoomControl getZoomControl() {
        return oneFingerZoomControl;
    }

    @Override
    public final PageControl getPageView() {
        return pageView;
    }

    @Override
    public final FontContext getDocumentHolder() {
        return documentHolder;
    }

    @Override
    public final File toLocalFile(final File file) throws IOException {
        // Blocks the calling thread, polling once a second, until the document has loaded or the
        // holder is closed; the loop does not end while neither happens.
        while (!documentLoaded && !documentHolder.closed) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        if (documentHolder.closed) {
            // there was an issue with loading - exiting
            throw new IOException("error on loading");
        }

        File currentFile;
        int type = saveType;
        // saveType 1 writes the getBaseName result plus .doc and 0 writes it plus .docx, both in
        // the same parent folder; any other value, 2 for text or the initial 3, keeps the given
        // file. The file actually written is returned, which can differ from the argument.
        if (type == 1) {
            currentFile = new File(file.getParent(), FileStorageUtils.getBaseName(file.getName()) + ".doc");
        } else if (type == 0) {
            currentFile = new File(file.getParent(), FileStorageUtils.getBaseName(file.getName()) + ".docx");
        } else {
            currentFile = file;
        }

        documentHolder.save(type, currentFile);
        return currentFile;
    }

    @Override
    public final String getDocumentTitle() {
        return documentName;
    }

    @Override
    public final ArrayList getSaveLocations() {
        // The save locations offered are the Word and text extensions list from MimeTypes.
        return MimeTypes.getWordAndTextExtensions();
    }

    public final Locale getTTSLocale() {
        // The ttsLanguage preference in QOPrefs, default 0, indexes SpeechManager.LOCALES. If that
        // entry is null, the document locale is used, then the VM default; a locale SpeechManager
        // does not support is replaced by LOCALES[1]. For example, a null entry with a document
        // locale that SpeechManager supports returns the document locale.
        int localeIndex = GridSizeProvider.getPreferences(this, "QOPrefs").getInt("ttsLanguage", 0);
        Locale currentLocale = SpeechManager.LOCALES[localeIndex];
        Log.verbose("getTTSLocale: Settings locale: " + currentLocale + " Document locale: " //$NON-NLS-1$
                + documentLocale);
        if (null != documentLocale && currentLocale == null) {
            currentLocale = documentLocale;
        }
        // try to fetch default locale from VM
        if (currentLocale == null) {
            currentLocale = Locale.getDefault();
        }

        if (!SpeechManager.isLocaleSupported(currentLocale)) {
            currentLocale = SpeechManager.LOCALES[1];
        }
        Log.verbose("getTTSLocale: return locale " + currentLocale); //$NON-NLS-1$
        return currentLocale;
    }

    @Override
    public final TwoFingerGestureDetector createOptionsBuilder(final Context context, final GestureListener sender) {
        // The gesture detector handed out for the given listener is a ScrollGestureDetector.
        return new ScrollGestureDetector(context, sender);
    }

    /**
     * @return the searchDialog
     */
    public final SearchDialog getSearchDialog() {
        return searchDialog;
    }

    /**
     * @return the zoomController
     */
    public final ZoomControlHelper getZoomControlHelper() {
        return zoomController;
    }

    @Override
    public final void initContent() {
        FrameLayout rootFrame = (FrameLayout) findViewById(ResourceHelper.getViewId("qwRootFrame"));
        int backgroundId = ResourceHelper.getColorId("QW_toolbox_background");
        // The popup bar exists only when the static action bar feature is off, which is why
        // refreshActionBar, enableToolboxItems and onPrepareOptionsMenu check popupActionBar for
        // null.
        if (!FeatureFlags.hasStaticActionBar) {
            popupActionBar = new QWScrollPopupActionBar(rootFrame, new QuickwordToolboxClickListener(this));
            popupActionBar.setBackgroundColorRes(backgroundId);
        }
    }

    public final void startScroll(float position, boolean landscape) {
        // The whirligig becomes visible before it receives the start position and orientation;
        // hideWhirligig reverses both steps.
        whirligig.setVisibility(View.VISIBLE);
        whirligig.onStartScroll(position, landscape);
    }

    @Override
    public final void initFromBundle(Bundle savedInstanceState) {
        // Restores the pending scroll position before anything else, so the fully-parsed message
        // can apply it however quickly loading completes.
        RestoreInstanceState(savedInstanceState);

        pageView = (PageControl) findViewById(ResourceHelper.getViewId("quickwordview"));
        // The HTC progress bars are looked up only with the feature on; otherwise they keep their
        // inherited value, and showCircleProgress checks for null.
        if (FeatureFlags.hasHTCProgressBar) {
            HTChorizontalProgressBar = (ProgressBar) findViewById(ResourceHelper.getViewId("progress_bar_qw"));
            HTCcircleProgressBar = (ProgressBar) findViewById(ResourceHelper.getViewId("circle_progress_bar_qw"));
        }

        pageView.setDrawingCacheEnabled(false);
        // The page view gets the same handler that the document holder got in the constructor.
        pageView.setEnsureHandler(handler);

        Intent intent = getIntent();
        // Sets documentName and documentType, which loadFromSource switches on. A null MIME type
        // makes equals throw inside openDocumentPath's try, and the exception is only logged,
        // leaving both unchanged.
        openDocumentPath(intent.getType());

        mStaticActionBar = (QOStaticActionBar) findViewById(ResourceHelper.getViewId("static_action_bar"));
        // The bar is registered as a layout listener only if the layout has it. With the static
        // bar feature on it is fully configured; otherwise it is hidden.
        if (mStaticActionBar != null) {
            mStaticActionBar.addLayoutChangeListener(pageView);
            if (FeatureFlags.hasStaticActionBar) {
                FrameLayout toolboxRootFrame =
                        (FrameLayout) findViewById(ResourceHelper.getViewId("qwRootFrame"));
                mStaticActionBar.setParentView(toolboxRootFrame);
                // Items come from the static action bar menu resource. The click and popup
                // listeners route taps back to the activity through the Quickword reference they
                // hold.
                QOActionBarHelper.fillFromMenuResource(this, mStaticActionBar, ResourceHelper.getLayoutId("quickword_static_actionbar"));
                mStaticActionBar.setQOToolboxClickListener(new QuickwordToolboxRefreshListener(this));
                mStaticActionBar.setQOToolboxPopupClickListener(new QuickwordPopupClickListener(this));

                mStaticActionBar.setLeftIcon(ResourceHelper.getDrawableId("ged_actionbar_products_icon"));
                mStaticActionBar
                        .setBackgroundGradient(ResourceHelper.getDrawableId("ged_actionbar_products_background"));
                mStaticActionBar.setDropDownMenuBackground(ResourceHelper
                        .getDrawableId("ged_actionbar_dd_quickword_background"));
                mStaticActionBar.setDropDownMenuBackgroundColor(ResourceHelper
                        .getColorId("QW_static_actionbar_dd_triangle"));

                // The drop-down layout info groups the drop-down layout, item layout, divider
                // drawable and custom view layout resources.
                mStaticActionBar
                        .setDropDownLayoutInfo(new QOVerticalToolbox.LayoutInfo(
                                ResourceHelper.getLayoutId("ged_actionbar_dd_layout"),
                                ResourceHelper.getLayoutId("ged_actionbar_dd_item_layout"),
                                ResourceHelper.getDrawableId("ged_actionbar_devider"),
                                ResourceHelper.getLayoutId("sm_toolbar_custom_view")));

                mStaticActionBar.setHasSeparators(false);
                // The bar's views are created before updateActionBar sets item visibility and
                // enabled state on them.
                mStaticActionBar.createGetView();
                // fill action bar depending on current state
                updateActionBar(mStaticActionBar);

                mStaticActionBar.setOnDoneListener(new QuickwordDoneListener(this));

                // Selection changes, undo changes and, when text-to-speech is available, speech
                // state changes each get a listener that calls back into the activity.
                pageView.getSelectedAreaManager().addSelectionListener(new QuickwordDialogListener(this));
                Quickword.getUndoManager().addListener(new QuickwordUiCallback(this));

                if (FeatureFlags.hasStaticActionBar && FeatureFlags.hasTTS) {
                    SpeechManager.addStateListener(new QuickwordTtsCallback(this));
                }
            } else {
                mStaticActionBar.setVisibility(View.GONE);
            }
        }
        pageView.initToolbars(this);
        pageView.initLayoutMode();

        // StorageHelper is initialised with the qw prefix before the process id is stored through
        // it.
        StorageHelper.init(this, "qw", true);
        // store pid
        StorageHelper.storePid();

        // One Finger Document Zoom Controller
        if (FeatureFlags.hasOneFingerZoom) {
            // The one-finger zoom view gets the page view both as the object to zoom and as the
            // view it targets.
            oneFingerZoomControl = (OneFingerZoomControl) findViewById(ResourceHelper.getViewId("onefingerzoomview"));
            oneFingerZoomControl.zoomable = pageView;
            // Set target view for OneFingerZoomControl
            oneFingerZoomControl.targetView = pageView;
        }

        if (FeatureFlags.hasDioDict) {
            dioDictionary = new DictWidget();
            dioDictionary.connect();
        }

        ZoomControls qword_zoom_controller =
                (ZoomControls) findViewById(ResourceHelper.getViewId("qword_zoom_control"));

        // our ZoomControlHelper will be doing most of the rest work for us
        zoomController = new ZoomControlHelper(pageView.getZoomManager(), handler, qword_zoom_controller);

        collapseStaticActionBar();

        qword_zoom_controller.setOnZoomInClickListener(new OnZoomInClickListener(this));
        qword_zoom_controller.setOnZoomOutClickListener(new OnZoomOutClickListener(this));

        // we can disable zoom in with our custom zoom model if we want to
        qword_zoom_controller.setIsZoomInEnabled(zoomController.zoomModel.getCurrentZoom() < zoomController
                .zoomModel.getMaxZoom());

        qword_zoom_controller.setIsZoomOutEnabled(zoomController.zoomModel.getCurrentZoom() > zoomController
                .zoomModel.values[0]);

        // The search controller, speech context and whirligig come last; the scroll area reports
        // to the whirligig, and the page view is given the same whirligig.
        searchController = new SearchController(this, pageView);

        SpeechManager.setContext(this);
        scrollArea = (ScrollArea) findViewById(ResourceHelper.getViewId("scroll_view"));
        whirligig = (Whirligig) findViewById(ResourceHelper.getViewId("whirligig"));
        whirligig.setPageProvider(new DocumentPageProvider());
        scrollArea.setScrollListener(whirligig);
        pageView.setWhirligig(whirligig);
    }

    @Override
    public final void loadFile(File file) throws IOException {
        // Exactly one of the two sources is non-null; loadFromSource opens the file itself when
        // the stream is null.
        loadFromSource(null, file);
    }

    @Override
    public final void loadStream(InputStream stream) throws IOException {
        loadFromSource(stream, null);
    }

    @Override
    public final void openDocumentPath(final String mimeType) {
        try {
            // text/plain gives type 2 and application/msword or application/vnd.ms-word gives type
            // 1; any other MIME type, including the docx type, gives type 0, each with its
            // matching default name string.
            if (mimeType.equals("text/plain")) {
                documentName = this.getString(ResourceHelper.getStringId("defaultTxtName"));
                documentHolder.documentType = 2;
            } else if (mimeType.equals("application/msword") || mimeType.equals("application/vnd.ms-word")) {
                documentName = this.getString(ResourceHelper.getStringId("defaultDocName"));
                documentHolder.documentType = 1;
            } else {
                documentName = this.getString(ResourceHelper.getStringId("defaultDocxName"));
                documentHolder.documentType = 0;
            }
        } catch (Exception e) {
            Log.error(e);
        }
    }

    /**
     * Set the Search Dialog
     * @param dialog
     *        the search dialog
     */
    public final void setSearchDialog(final SearchDialog dialog) {
        this.searchDialog = dialog;
    }

    /**
     * Same as getViewWidth.
     */
    @Override
    public final int getWidth() {
        return getViewWidth();
    }

    @Override
    public final void handleOptionsItemSelected(final int newItem) {
        // refresh selection
        if (pageView != null && pageView.getUndoManager() != null) {
            // Pending page view changes are flushed before the base class handles the item, so the
            // chosen command works on the current text.
            pageView.getUndoManager().flushChanges();
        }
        super.handleOptionsItemSelected(newItem);
    }

    public final void saveDocument(final boolean saveAs) {
        // Copying the current type makes toLocalFile keep the format, so a .docx document is saved
        // as .docx again.
        saveType = documentHolder.documentType;
        if (FeatureFlags.hasMXFilePicker) {
            saveMX(saveAs);
        } else {

            if (saveAs) {
                menuItemAction.showSaveAsDialog(documentUri, documentName,
                        parentFolder);
            } else if (WordFormatUtils.isFeatureEnabled()
                    && (!documentUri.toString().startsWith("content://") || isDocumentOnExternalStorage())) {
                ((QuickwordDialogs) menuItemAction).openFile(documentFileObject, documentUri, documentName,
                        parentFolder);
            } else {
                menuItemAction.loadDocument(documentUri, documentName, handler);
            }
        }
    }

    @Override
    public final void prepareSave() {
        // Clears the page view's undo state before a save.
        pageView.clearUndoState();
    }

    /** Get width of editor's view */
    @Override
    public final int getViewWidth() {
        // Same scheme as getViewHeight: for example, a 720-pixel-wide display with 16 pixels of
        // left and 16 of right padding gives 688, cached until the next configuration change.
        if (cachedWidth == -1) {
            final Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics rectgle = new DisplayMetrics();
            display.getMetrics(rectgle);
            cachedWidth = rectgle.widthPixels - pageView.getPaddingLeft() - pageView.getPaddingRight();

        }
        return cachedWidth;
    }

    @Override
    public final void setLoadingProgress(int percent) {
        super.setLoadingProgress(percent);
        // In wide layout the page view's own bar also shows the progress, scaled by 100, so 45
        // percent sets 4500.
        if (isWideLayout()) {
            pageView.getProgressBarHolder().setProgressBarIndeterminate(false);
            pageView.getProgressBarHolder().setProgress(percent * 100);
        }
    }

    @Override
    protected void createMenuItemAction() {
        // Several branches cast menuItemAction to QuickwordDialogs, which only works because it is
        // created here as one.
        menuItemAction = new QuickwordDialogs(this);
    }

    /**
     * @return Vertical offset of page view
     */
    public final int getPageViewTopOnScreen() {
        int[] locOnScreen = new int[2];
        // Index 1 of the location array is the vertical screen coordinate.
        pageView.getLocationOnScreen(locOnScreen);
        return locOnScreen[1];
    }

    @Override
    public final boolean isLayoutReady() {
        // True while the page view is zooming or redrawing; false before the page view exists.
        return pageView != null && (pageView.getZoomManager().isZoomActive() || pageView.redrawing);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Once loaded, the one-finger zoom sees every touch. The pinch zoom helper gets
            // touches only when the document is loaded, the view is not redrawing and no
            // one-finger gesture is running, so the two never handle the same touch.
            if (FeatureFlags.hasOneFingerZoom && documentLoaded) {
                oneFingerZoomControl.onTouchEvent(ev);
            }
            if (pageView == null) {
                return super.dispatchTouchEvent(ev);
            }
            if (documentLoaded && !pageView.redrawing && !isGestureInProgress()) {
                zoomController.onTouchEvent(ev);
            }
        } catch (Throwable e) {
            // Errors are only logged, and the event always goes on to super so the views still
            // receive it.
            Log.error("Error in dispatchTouchEvent: ", e);
        }
        return super.dispatchTouchEvent(ev);
    }

    public final int getDocumentType() {
        // 3 is returned when there is no holder; it matches none of the three document types.
        int docType = 3;
        if (documentHolder != null) {
            docType = documentHolder.documentType;
        }
        return docType;
    }

    @Override
    public final void updateTitle() {
        super.updateTitle();
        // In wide layout the page view's toolbar shows the title as well.
        if (isWideLayout()) {
            pageView.getToolbar().setTitle(documentName);
        }
    }

    /**
     * Steps run in order and later ones override earlier ones. Everything starts disabled when the
     * menu cannot be shown; otherwise everything is enabled, and while loading everything is
     * disabled again and only the main editing and viewing items are restored once a page exists,
     * with info always on. Camera, undo and redo follow; an active search then leaves only info,
     * and a selection disables find. For example, loading with two pages and a search running
     * leaves info alone enabled.
     */
    public void enableToolboxItems() {
        if (popupActionBar != null) {
            if (!isMenuCanBeShown()) {
                popupActionBar.enableItems(false);
            } else {
                // the first thing - enabling all items
                popupActionBar.enableItems(true);
                // if document is not loaded - disable menu items
                if (!documentLoaded) {
                    popupActionBar.enableItems(false);
                    if (pageView.getPageModel().getLoadedPageCount() > 0) {
                        popupActionBar.enableItem(
                                ResourceHelper.getMenuItemId("menu_quickword_find"), true);
                        popupActionBar.enableItem(ResourceHelper.getMenuItemId("menu_quickword_keyboard"), true);
                        popupActionBar.enableItem(
                                ResourceHelper.getMenuItemId("menu_quickword_format"), true);
                        popupActionBar.enableItem(
                                ResourceHelper.getMenuItemId("menu_quickword_display_mode"),
                                true);
                        popupActionBar.enableItem(
                                ResourceHelper.getMenuItemId("menu_quickword_tts_start"), true);
                        popupActionBar.enableItem(
                                ResourceHelper.getMenuItemId("menu_quickword_insert"), true);
                        popupActionBar.enableItem(
                                ResourceHelper.getMenuItemId("menu_quickword_change_view"), true);
                        popupActionBar.enableItem(
                                ResourceHelper.getMenuItemId("menu_print"), true);
                        popupActionBar.enableItem(
                                ResourceHelper.getMenuItemId("menu_quickword_file"), true);
                    }

                    popupActionBar.enableItem(
                            ResourceHelper.getMenuItemId("menu_quickword_info"), true);
                }

                if (!ImageHelper.hasCameraFeature(getInstance())) {
                    popupActionBar.enableItem(
                            ResourceHelper.getMenuItemId("menu_insert_from_camera"), false);
                }
                popupActionBar.enableItem(ResourceHelper.getMenuItemId("menu_undo"),
                        undoManager.canUndo());
                popupActionBar.enableItem(ResourceHelper.getMenuItemId("menu_redo"),
                        undoManager.canRedo());

                // if search is active then disable all menu items except
                // the info item
                if (searchController.active) {
                    popupActionBar.enableItems(false);
                    popupActionBar.enableItem(
                            ResourceHelper.getMenuItemId("menu_quickword_info"), true);
                }

                if (pageView.getSelectedAreaManager().isSelectionActive()) {
                    popupActionBar.enableItem(ResourceHelper.getMenuItemId("menu_quickword_find"),
                            false);
                }
            }
        }
    }

    @Override
    public void finish() {

        // close Toast Handler
        if (toastHelper != null) {
            // Cancels a toast still showing, such as the text-not-found message, so it does not
            // outlive the activity.
            toastHelper.toast.cancel();
        }

        // With unsaved edits, the holder still open and editing enabled, a save dialog is shown
        // instead of finishing: 3 when the result code is 1, otherwise 0. Because closeDocument
        // sets closed before calling this, a close that went through closeDocument finishes
        // directly.
        if (isDocumentOnExternalStorage() && WordFormatUtils.isFeatureEnabled()) {
            if (activityResultCode == 1) {
                showSaveDialog(3);
            } else {
                showSaveDialog(0);
            }
        } else {

            // Deletes the Data file that a .doc load copied, saves the clipboard and only then
            // finishes.
            File temptable = new File(StorageHelper.getTempDir() + "/Data");
            if (temptable.exists()) {
                temptable.delete();
            }
            if (document != null) {
                document.saveClipboardToFile();
            }
            releaseResources();
            // do direct closing
            super.finish();
        }

    }

    @Override
    public final void resetState() {
        // Turns editing off in the page view's undo manager and drops the inherited new-document
        // reference.
        pageView.getUndoManager().setEditing(false);
        newDocument = null;
    }

    public final boolean isLoadingState() {
        // Reports whether a search is active.
        return searchController.active;
    }

    /** Get current page number */
    @Override
    public int getCurrentNumber() {
        // The page number visible in the page view, used for navigation.
        return pageView.visiblePageNumber;
    }

    @Override
    protected String getDocumentExtension() {
        int type = documentHolder.documentType;
        String string;

        // 0, 1 and 2 give .docx, .doc and .txt. The value 3, also returned by getDocumentType
        // without a holder, throws with the intent's data in the message, and any other value
        // falls back to .docx.
        switch (type) {
        case 0:
            string = ".docx";
            break;

        case 1:
            string = ".doc";
            break;

        case 2:
            string = ".txt";
            break;

        case 3:
            throw new RuntimeException("Unexpected type: " + type + " (mime-type: "
                                       + getIntent().getData() + ")");

        default:
            string = ".docx";
            break;
        }
        return string;
    }

    @Override
    public int getMaxNavigationNumber() {
        // Assumes the page model is a PagedDocumentView; the page count is the navigation limit.
        return ((PagedDocumentView) pageView.getPageModel()).getPageCount();
    }

    @Override
    public int getNavigationType() {
        return 0;
    }

    @Override
    public void goTo(int number) {
        // Posted to the page view, so the jump runs on the UI thread after the current work
        // instead of inside the caller.
        pageView.post(new QuickwordBarRunnable(this, number));
    }

    public final boolean isPageLayoutActive() {
        return pageView.isPageLayoutActive();
    }

    @Override
    protected void handleExtendedOptionsItemSelected(final int itemId) {
        // Each branch compares the item id with a freshly looked-up resource id, and the first
        // match wins. The tts_start branch further down is therefore reached only through the
        // tts_start_from_more id.
        if (itemId == ResourceHelper.getMenuItemId("menu_quickword_save")) {
            saveDocument(false);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickword_save_as")) {
            saveType = documentHolder.documentType;
            saveDocument(true);
        }

        else if (itemId == ResourceHelper.getMenuItemId("menu_quickword_format")) {
            // if we are in narrow layout or page layout
            if (!isWideLayout()) {
                ((QuickwordDialogs) menuItemAction).showFontFormatDialog();
            }
            // if we are in wide layout
            else {
                pageView.showFontFormatMenu();
            }
        } else if (itemId == ResourceHelper.getMenuItemId("menu_web_lookup")) {
            pageView.getSelectedAreaManager().searchSelectionOnWeb();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickword_paste")) {
            // With the context menu active the selected object is replaced: a one-position
            // selection from its position to the cursor plus one is built and pasted over. For
            // example, an object at position 12 gives a selection of 12 to 13. With a normal
            // selection the paste goes into it; otherwise an undo update is added to the
            // activity's undo stack before the page view pastes, so the paste can be undone.
            if (isContextMenuActive()) {
                TextPosition startPosition = pageView.getPageModel().getSelectedObjectPosition();
                TextPosition createPosition =
                        new TextPosition(startPosition, startPosition.getCursorPos() + 1);
                pageView.getSelectedAreaManager().startSelection(startPosition, createPosition);
                pageView.getSelectedAreaManager().paste();
            } else if (pageView.getSelectedAreaManager().isSelectionActive()) {
                pageView.getSelectedAreaManager().paste();
            } else {
                getUndoManager().addUpdate(pageView.getUndoManager().createUndoUpdate());
                pageView.getUndoManager().paste();
            }
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickword_copy")) {
            // Copy and cut build the same one-position selection around the selected object and
            // end it afterwards so no selection remains; with a normal selection they act on it
            // and keep it.
            if (isContextMenuActive()) {
                TextPosition startPosition = pageView.getPageModel().getSelectedObjectPosition();
                TextPosition createPosition =
                        new TextPosition(startPosition, startPosition.getCursorPos() + 1);
                pageView.getSelectedAreaManager().startSelection(startPosition, createPosition);
                pageView.getSelectedAreaManager().copySelection();
                pageView.getSelectedAreaManager().endSelection();
            } else if (pageView.getSelectedAreaManager().isSelectionActive()) {
                pageView.getSelectedAreaManager().copySelection();
            }
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickword_cut")) {
            if (isContextMenuActive()) {
                TextPosition startPosition = pageView.getPageModel().getSelectedObjectPosition();
                TextPosition createPosition =
                        new TextPosition(startPosition, startPosition.getCursorPos() + 1);
                pageView.getSelectedAreaManager().startSelection(startPosition, createPosition);
                pageView.getSelectedAreaManager().cutSelection();
                pageView.getSelectedAreaManager().endSelection();
            } else if (pageView.getSelectedAreaManager().isSelectionActive()) {
                pageView.getSelectedAreaManager().cutSelection();
            }
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickword_delete")) {
            // Delete acts only on a selected object in the context menu; with any other state the
            // item does nothing.
            if (isContextMenuActive()) {
                TextPosition startPosition = pageView.getPageModel().getSelectedObjectPosition();
                TextPosition createPosition =
                        new TextPosition(startPosition, startPosition.getCursorPos() + 1);
                pageView.getSelectedAreaManager().startSelection(startPosition, createPosition);
                pageView.getSelectedAreaManager().deleteSelection();
                pageView.getSelectedAreaManager().endSelection();
            }
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickword_keyboard")
                   || itemId == ResourceHelper.getMenuItemId("menu_quickword_keyboard_from_more")) {
            // The popup bar is dismissed first so it does not stay over the keyboard.
            if (popupActionBar != null) {
                popupActionBar.dismiss();
            }
            pageView.showKeyboard();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickword_zoom")) {
            ((QuickwordDialogs) menuItemAction).showZoomDialog(pageView);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_fit_to_width")) {
            ((QuickwordDialogs) menuItemAction).showZoomDialog(pageView);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickword_find")) {
            // An active selection is ended and the old search dialog reference dropped before a
            // new search opens.
            if (pageView.getSelectedAreaManager().isSelectionActive()) {
                pageView.getSelectedAreaManager().endSelection();
            }
            searchDialog = null;
            QuickwordDialogs.openSearch(pageView, documentName, this);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickword_change_view")
                   || itemId == ResourceHelper.getMenuItemId("menu_qw_reflow")
                   || itemId == ResourceHelper.getMenuItemId("menu_qw_page_view")) {
            ((QuickwordDialogs) menuItemAction).showViewMenu(pageView);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_picker")) {
            DocumentActions.showDocumentInfo(this);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_properties")) {
            // The size shown is computed from the file object when there is one; for a document
            // opened from a stream savedStreamSize is used.
            long streamSize = savedStreamSize;
            if (documentFileObject != null) {
                final StorageFile save = documentFileObject;
                streamSize = save.computeSize(save);
            }
            DocumentInfo sum = QuickpointToolboxPanel.createSummaryHelper(documentHolder.getDocument());
            menuItemAction.showFileProperties(documentFileObject, sum, streamSize, documentName);
            // General selection feature added for all products
        } else if (FeatureFlags.hasOneFingerZoom && itemId == ResourceHelper.getMenuItemId("menu_select_text")) {
            // Toggles: an existing selection ends, otherwise the word at the caret is selected; in
            // both cases the page view's undo manager is told a selection started.
            if (pageView.getSelectedAreaManager().isSelectionActive()) {
                pageView.getSelectedAreaManager().endSelection();
            } else {
                pageView.prepareSelection();
                pageView.getSelectedAreaManager().selectWordAtCaret();
            }
            pageView.getUndoManager().startSelection();
        } else if (FeatureFlags.hasOneFingerZoom && itemId == ResourceHelper.getMenuItemId("menu_add_to_dictionary")) {
            String selectedText = pageView.getUndoManager().getWordAtCursor();
            // A word at the cursor is sent to the system user dictionary insert screen with the
            // word extra; with no word nothing happens.
            if (selectedText != null) {
                Intent intent = new Intent("com.android.settings.USER_DICTIONARY_INSERT");
                intent.putExtra("word", selectedText);
                startActivity(intent);
            }
        } else if (itemId == ResourceHelper.getMenuItemId("menu_settings")) {
            SettingsDlg sdlg = new SettingsDlg(this);
            sdlg.settingsDialog.show();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickword_tts_start")) {
            startTextToSpeech();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_nightmode")) {
            NightModeHelper.showNightModeDialog(this, new QuickwordResultReceiver(this));
        } else if (itemId == ResourceHelper.getMenuItemId("menu_display_original")) {
            // Each display item passes its mode (0 original, 1 negative, 2 positive) to the page
            // view together with what saveNightMode returns after storing that mode.
            pageView.restorePainter(0, NightModeHelper.saveNightMode(this, 0));
        } else if (itemId == ResourceHelper.getMenuItemId("menu_display_negative")) {
            pageView.restorePainter(1, NightModeHelper.saveNightMode(this, 1));
        } else if (itemId == ResourceHelper.getMenuItemId("menu_display_positive")) {
            pageView.restorePainter(2, NightModeHelper.saveNightMode(this, 2));
        } else if (itemId == ResourceHelper.getMenuItemId("menu_insert_from_gallery")) {
            GalleryMenuItem insertGallery = new GalleryMenuItem(getString(ResourceHelper.getStringId("insert_from_gallery")));
            insertGallery.execute();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_insert_from_camera")) {
            CameraCapture capture = new CameraCapture(getString(ResourceHelper.getStringId("insert_from_camera")));
            capture.execute();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_undo")) {
            undoManager.undo();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_redo")) {
            undoManager.redo();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickword_tts_start")
                   || itemId == ResourceHelper.getMenuItemId("menu_quickword_tts_start_from_more")) {
            SpeechManager.setContext(this);
            SpeechManager.speak(pageView);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickword_send_file")) {
            sendFile();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickword_page_view")) {
            // The page view and reflow items both toggle the layout mode, so either item switches
            // to the other mode whichever mode is active.
            pageView.toggleLayoutMode();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickword_reflow")) {
            pageView.toggleLayoutMode();
        }
    }

    @Override
    public final void showProgress() {
        // In wide layout the page view's progress bar holder is used instead of the base class
        // progress.
        if (isWideLayout()) {
            pageView.getProgressBarHolder().setProgressBarIndeterminate(true);
            pageView.getProgressBarHolder().setProgressBarVisibility(true);
        } else {
            super.showProgress();
        }
    }

    @Override
    public final boolean isDocumentReady() {
        // Ready means loaded and not redrawing; onConfigurationChanged skips its relayout work
        // until this is true.
        return documentLoaded && !pageView.isRedrawing();
    }

    @Override
    protected boolean isMenuCanBeShown() {
        // if document was loaded
        return documentHolder != null && documentHolder.getDocument() != null;
    }

    @Override
    protected boolean isTabletUIDisabled() {
        return !FeatureFlags.hasQWTabletUI;
    }

    @Override
    public final void hideProgress() {
        if (isWideLayout()) {
            pageView.getProgressBarHolder().setProgressBarIndeterminate(false);
            pageView.getProgressBarHolder().setProgressBarVisibility(false);
        } else {
            super.hideProgress();
        }
    }

    /**
     * Checks is document on external storage accessible via third-party apps
     * @return true if document on external storage
     */
    public final boolean isDocumentOnExternalStorage() {
        // True exactly when the page view's undo manager reports unsaved edits and the holder is
        // not closed; closeDocument and finish use it to decide whether to ask about saving.
        return pageView != null && pageView.getUndoManager() != null && pageView.getUndoManager().isModified()
                && !documentHolder.closed;
    }

    @Override
    public final void startProgress() {
        // Wide layout shows the page view's bar at 0 and indeterminate until setLoadingProgress
        // switches it to a determinate value.
        super.startProgress();
        if (isWideLayout()) {
            pageView.getProgressBarHolder().setProgressBarVisibility(true);
            pageView.getProgressBarHolder().setProgress(0);
            pageView.getProgressBarHolder().setProgressBarIndeterminate(true);
        }
    }

    @Override
    public final void showProgressBars() {
        super.showProgressBars();
        if (isWideLayout()) {
            pageView.getProgressBarHolder().setProgressBarVisibility(true);
            pageView.getProgressBarHolder().setProgress(0);
            pageView.getProgressBarHolder().setProgressBarIndeterminate(true);
        }
    }

    /** Shows the circle progress (HTC progress bars). */
    public final void showCircleProgress() {
        // Null unless the HTC progress bars were found in initFromBundle.
        if (HTCcircleProgressBar != null) {
            HTCcircleProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /** The layout is paused while the page view is hidden (HTC progress bars). */
    public final boolean isLayoutPaused() {
        // Any visibility other than VISIBLE, hidden or gone, counts as paused.
        return pageView.getVisibility() != View.VISIBLE;
    }

    @Override
    public final void hideCircleProgress() {
        super.hideCircleProgress();
        if (isWideLayout()) {
            pageView.getProgressBarHolder().setProgressBarIndeterminate(false);
        }
    }

    @Override
    public final void hideAllProgress() {
        super.hideAllProgress();
        if (isWideLayout()) {
            pageView.getProgressBarHolder().setProgressBarVisibility(false);
        }
    }

    public final void refreshActionBar() {
        // Only the bar in use is updated; the other bar is null or never shown.
        if (FeatureFlags.hasStaticActionBar) {
            if (mStaticActionBar != null) {
                updateActionBar(mStaticActionBar);
            }
        } else {
            if (popupActionBar != null) {
                updateActionBar(popupActionBar);
            }
        }
    }

    private boolean isContextMenuActive() {
        // Requires wide layout and a page model that has content; updateActionBar and the
        // clipboard commands switch to acting on the selected object when this is true.
        return isWideLayout() && pageView != null && pageView.getPageModel() != null
                && pageView.getPageModel().hasContent();
    }

    /**
     * Update ActionBar depending on current settings
     * @param actionBarView
     *        - ActionBarView to update
     */
    private void updateActionBar(QOActionBar actionBarView) {
        // Context mode shows only cut, copy, paste and delete on a static bar, with paste enabled
        // only when the static instance's clipboard is not empty.
        if (isContextMenuActive()) {
            final QOActionBar staticActionBar = actionBarView;
            ((QOStaticActionBar) staticActionBar)
                    .setBackgroundGradient(ResourceHelper.getDrawableId("ged_actionbar_quickword_context_background"));
            QOStaticActionBar contextBar = (QOStaticActionBar) staticActionBar;
            contextBar.showDoneButton();
            staticActionBar.setItemsVisibility(View.GONE);
            // show relevant
            staticActionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quickword_cut"),
                    View.VISIBLE);
            staticActionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quickword_copy"),
                    View.VISIBLE);
            staticActionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quickword_paste"),
                    View.VISIBLE);
            staticActionBar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quickword_delete"),
                    View.VISIBLE);

            // set clipboard preference
            staticActionBar.enableItem(ResourceHelper.getMenuItemId("menu_quickword_paste"),
                    !(Quickword.getInstance().document.isEmpty()));
        }

        // selection context menu
        else {
            // QOStaticActionBar
            if (actionBarView instanceof QOStaticActionBar) {
                QOStaticActionBar toolbar = (QOStaticActionBar) actionBarView;

                // if we are in selection state
                boolean isKeyboardState = pageView.getSelectedAreaManager().isSelectionActive();
                toolbar.setBackgroundGradient(isKeyboardState ? ResourceHelper
                        .getDrawableId("ged_actionbar_quickword_context_background") : ResourceHelper
                        .getDrawableId("ged_actionbar_products_background"));
                // turning on and off items
                for (QOToolboxItem currentItem : (List<QOToolboxItem>) toolbar.getItems()) {
                    if (currentItem.getId() != ResourceHelper.getMenuItemId("menu_quickword_undo")) {
                        if (currentItem.getId() == ResourceHelper.getMenuItemId("menu_quickword_cut")
                                || currentItem.getId() == ResourceHelper.getMenuItemId("menu_quickword_copy")
                                || currentItem.getId() == ResourceHelper
                                        .getMenuItemId("menu_quickword_paste")
                                || currentItem.getId() == ResourceHelper
                                        .getMenuItemId("menu_quickword_cab_more")
                                || currentItem.getId() == ResourceHelper
                                        .getMenuItemId("menu_web_lookup")) {
                            toolbar.setItemVisibility(
                                    currentItem.getId(),
                                    isKeyboardState
                                            ? View.VISIBLE : View.GONE);
                        } else {
                            toolbar.setItemVisibility(
                                    currentItem.getId(),
                                    isKeyboardState
                                            ? View.GONE : View.VISIBLE);
                        }
                    }
                }
                // Delete stays hidden outside context mode, and format is shown only with the
                // editing feature.
                toolbar.setItemVisibility(
                        ResourceHelper.getMenuItemId("menu_quickword_delete"),
                        View.GONE);
                toolbar.setItemVisibility(
                        ResourceHelper.getMenuItemId("menu_quickword_format"),
                        WordFormatUtils.isFeatureEnabled()
                                ? View.VISIBLE : View.GONE);
                if (isKeyboardState) {
                    toolbar.setItemVisibility(
                            ResourceHelper.getMenuItemId("menu_quickword_tts_start"),
                            View.GONE);
                    // While selecting, TTS moves into the more menu, so more stays enabled if TTS
                    // exists or the keyboard entry inside it is usable, that is, the soft keyboard
                    // is not shown.
                    toolbar.enableItem(ResourceHelper.getMenuItemId("menu_quickword_cab_more"),
                            FeatureFlags.hasTTS || !pageView.isSoftInputShown());
                    toolbar.enableItem(
                            ResourceHelper.getMenuItemId("menu_quickword_tts_start_from_more"),
                            FeatureFlags.hasTTS);
                    toolbar.enableItem(
                            ResourceHelper.getMenuItemId("menu_quickword_keyboard_from_more"),
                            !pageView.isSoftInputShown());
                } else {
                    toolbar.setItemVisibility(
                            ResourceHelper.getMenuItemId("menu_quickword_tts_start"),
                            View.VISIBLE);
                }

                // Undo and redo are disabled during a search, and otherwise follow the activity
                // undo stack.
                boolean searchActive = searchController == null ? false : searchController.active;
                // set Undo\Redo preferences
                toolbar.enableItem(ResourceHelper.getMenuItemId("menu_quickword_undo"),
                        !searchActive);
                toolbar.enableItem(ResourceHelper.getMenuItemId("menu_undo"),
                        !searchActive && Quickword.getInstance().undoManager.canUndo());
                toolbar.enableItem(ResourceHelper.getMenuItemId("menu_redo"),
                        !searchActive && Quickword.getInstance().undoManager.canRedo());
                toolbar.setItemVisibility(ResourceHelper.getMenuItemId("menu_quickword_undo"),
                        (WordFormatUtils.isFeatureEnabled() ? View.VISIBLE
                                : View.GONE));
                // actions depend on selection state
                if (isKeyboardState) {
                    // set text selection mode
                    QOStaticActionBar modsBar = toolbar;
                    modsBar.showDoneButton();

                    toolbar.enableItem(ResourceHelper.getMenuItemId("menu_quickword_paste"),
                            !(Quickword.getInstance().document.isEmpty()));
                    // In selection mode the done button and paste are set and the method returns,
                    // so none of the normal-state settings below apply.
                    return;
                }

                // selection mode is off
                else {
                    QOStaticActionBar modsBar = toolbar;
                    modsBar.hideDoneButton();
                }
            }
            // any other action bar
            // set normal state
            actionBarView.setItemVisibility(ResourceHelper.getMenuItemId("menu_quickword_file"),
                    View.VISIBLE);

            actionBarView.setItemVisibility(ResourceHelper.getMenuItemId("menu_new"),
                    (WordFormatUtils.isFeatureEnabled() ? View.VISIBLE : View.GONE));
            actionBarView.setItemVisibility(ResourceHelper.getMenuItemId("menu_quickword_save"),
                    (WordFormatUtils.isFeatureEnabled() ? View.VISIBLE : View.GONE));
            actionBarView.setItemVisibility(ResourceHelper
                    .getMenuItemId("menu_quickword_save_as"),
                    (WordFormatUtils.isFeatureEnabled() ? View.VISIBLE : View.GONE));

            // if document wasn't loaded - disable all menu items
            actionBarView.enableItem(ResourceHelper.getMenuItemId("menu_quickword_file"),
                    documentLoaded && !searchController.active);
            actionBarView.enableItem(ResourceHelper.getMenuItemId("menu_quickword_save"),
                    WordFormatUtils.isFeatureEnabled() && documentLoaded
                             && !searchController.active);
            actionBarView.enableItem(ResourceHelper.getMenuItemId("menu_quickword_save_as"),
                    WordFormatUtils.isFeatureEnabled() && documentLoaded
                             && !searchController.active);

            actionBarView.enableItem(ResourceHelper.getMenuItemId("menu_quickword_keyboard"),
                    documentLoaded && !searchController.active);
            // The keyboard item is hidden while the soft keyboard is shown or editing is off; on
            // the static bar it is also hidden during a selection.
            if (!pageView.isSoftInputShown() && (WordFormatUtils.isFeatureEnabled())) {
                if (!FeatureFlags.hasStaticActionBar) {
                    actionBarView.setItemVisibility(
                            ResourceHelper.getMenuItemId("menu_quickword_keyboard"), View.VISIBLE);
                } else {
                    if (!pageView.getSelectedAreaManager().isSelectionActive()) {
                        actionBarView.setItemVisibility(ResourceHelper
                                .getMenuItemId("menu_quickword_keyboard"), View.VISIBLE);
                    } else {
                        actionBarView.setItemVisibility(ResourceHelper
                                .getMenuItemId("menu_quickword_keyboard"), View.GONE);
                    }
                }
            } else {
                actionBarView.setItemVisibility(
                        ResourceHelper.getMenuItemId("menu_quickword_keyboard"), View.GONE);
            }

            // Format additionally needs a document type other than text (2). The page view then
            // receives the format item's view.
            actionBarView
                    .enableItem(ResourceHelper.getMenuItemId("menu_quickword_format"),
                            documentLoaded && !searchController.active
                                    && Quickword.getInstance().getDocumentType() != 2);
            pageView.ensureToolbox(actionBarView.getItemViewById(ResourceHelper.getMenuItemId("menu_quickword_format")));
            // hide TTS button if feature is not available
            if (FeatureFlags.hasTTS) {
                actionBarView.setItemVisibility(
                        ResourceHelper.getMenuItemId("menu_quickword_tts_start"), View.VISIBLE);
                actionBarView.enableItem(
                        ResourceHelper.getMenuItemId("menu_quickword_tts_start"), documentLoaded
                                                                                  && !searchController.active);
            } else {
                actionBarView.setItemVisibility(
                        ResourceHelper.getMenuItemId("menu_quickword_tts_start"), View.GONE);
            }
            // hide Viewing options button, if we are in the TXT file
            if (documentHolder.documentType == 2) {
                actionBarView.setItemVisibility(
                        ResourceHelper.getMenuItemId("menu_quickword_change_view"), View.GONE);
                actionBarView.setItemVisibility(ResourceHelper.getMenuItemId("menu_qw_reflow"),
                        View.GONE);
                actionBarView.setItemVisibility(ResourceHelper.getMenuItemId("menu_qw_page_view"),
                        View.GONE);
            } else {
                if (pageView.isPageLayoutActive()) {
                    actionBarView.setItemVisibility(
                            ResourceHelper.getMenuItemId("menu_qw_reflow"), View.VISIBLE);
                    actionBarView.setItemVisibility(ResourceHelper.getMenuItemId("menu_qw_page_view"),
                            View.GONE);
                } else {
                    actionBarView.setItemVisibility(ResourceHelper.getMenuItemId("menu_qw_reflow"),
                            View.GONE);
                    actionBarView.setItemVisibility(
                            ResourceHelper.getMenuItemId("menu_qw_page_view"), View.VISIBLE);
                }
                actionBarView.enableItem(ResourceHelper.getMenuItemId("menu_qw_reflow"),
                        !pageView.isRedrawing() && documentLoaded && !searchController.active);
                actionBarView.enableItem(ResourceHelper.getMenuItemId("menu_qw_page_view"),
                        !pageView.isRedrawing() && documentLoaded && !searchController.active);
                // enable this button only if document loaded
                actionBarView.enableItem(ResourceHelper
                        .getMenuItemId("menu_quickword_change_view"), documentLoaded
                                                                      && !searchController.active);

                actionBarView.setItemVisibility(ResourceHelper
                        .getMenuItemId("menu_quickword_change_view"), View.VISIBLE);
            }

            // hide INSERT if this is TXT file
            if (documentHolder.documentType == 2 || !WordFormatUtils.isFeatureEnabled()) {
                actionBarView.setItemVisibility(
                        ResourceHelper.getMenuItemId("menu_quickword_insert"), View.GONE);
            } else {
                actionBarView.setItemVisibility(
                        ResourceHelper.getMenuItemId("menu_quickword_insert"), View.VISIBLE);
                actionBarView.enableItem(
                        ResourceHelper.getMenuItemId("menu_quickword_insert"), documentLoaded
                                                                               && !searchController.active);
                actionBarView.enableItem(ResourceHelper
                        .getMenuItemId("menu_insert_from_camera"), ImageHelper.hasCameraFeature(Quickword.getInstance())
                                                                   && documentLoaded && !searchController.active);
                actionBarView.enableItem(ResourceHelper
                        .getMenuItemId("menu_insert_from_gallery"),
                        documentLoaded && !searchController.active);
            }
            // Go-to is only meaningful in page layout, so reflow hides it.
            if (!pageView.isPageLayoutActive()) {
                actionBarView.setItemVisibility(ResourceHelper.getMenuItemId("menu_goto"),
                        View.GONE);
            } else {
                actionBarView.setItemVisibility(ResourceHelper.getMenuItemId("menu_goto"),
                        View.VISIBLE);
                actionBarView.enableItem(ResourceHelper.getMenuItemId("menu_goto"),
                        documentLoaded && !searchController.active);
            }

            // Fit to width is shown disabled while loading or searching. It is hidden with the HTC
            // view menu, in reflow, during a redraw, or when checkFitToWidth is true for the
            // middle page (page count divided by 2, so page 4 of 9); otherwise it is shown
            // enabled.
            if (!documentLoaded || searchController.active) {
                actionBarView.setItemVisibility(ResourceHelper
                        .getMenuItemId("menu_fit_to_width"), View.VISIBLE);
                actionBarView.enableItem(
                        ResourceHelper.getMenuItemId("menu_fit_to_width"), false);
            } else if (FeatureFlags.hasHTCViewMenu
                       || !pageView.isPageLayoutActive()
                       || pageView.isRedrawing()
                       || pageView
                               .getPageModel()
                               .checkFitToWidth(
                                       pageView.getPageCount() / 2)) {
                actionBarView.setItemVisibility(ResourceHelper
                        .getMenuItemId("menu_fit_to_width"), View.GONE);
            } else {
                actionBarView.setItemVisibility(ResourceHelper
                        .getMenuItemId("menu_fit_to_width"), View.VISIBLE);
                actionBarView.enableItem(
                        ResourceHelper.getMenuItemId("menu_fit_to_width"), true);
            }
            if (FeatureFlags.hasNightMode) {
                actionBarView.setItemVisibility(ResourceHelper
                        .getMenuItemId("menu_quickword_display_mode"), View.VISIBLE);
                actionBarView.enableItem(
                        ResourceHelper.getMenuItemId("menu_quickword_display_mode"),
                        documentLoaded && !searchController.active);
            } else {
                actionBarView.setItemVisibility(ResourceHelper
                        .getMenuItemId("menu_quickword_display_mode"), View.GONE);
            }

            // Find is also disabled during a selection, matching enableToolboxItems and
            // onPrepareOptionsMenu.
            actionBarView.enableItem(ResourceHelper.getMenuItemId("menu_quickword_find"),
                    documentLoaded && !searchController.active
                            && !pageView.getSelectedAreaManager().isSelectionActive());
            actionBarView.enableItem(ResourceHelper.getMenuItemId("menu_quickword_more"),
                    documentLoaded && !searchController.active);
            if (FeatureFlags.hasUpdatesMenu) {
                actionBarView.setItemVisibility(
                        ResourceHelper.getMenuItemId("check_for_updates"), View.VISIBLE);
                actionBarView.enableItem(
                        ResourceHelper.getMenuItemId("check_for_updates"), true);
            } else {
                actionBarView.enableItem(
                        ResourceHelper.getMenuItemId("check_for_updates"), false);
            }
        }
    }

    public static void showTextNotFound(Quickword quickword) {
        // The helper is stored on the activity so finish can cancel the toast if it is still
        // showing.
        quickword.toastHelper = ToastHelper.makeText(quickword, ResourceHelper.getStringId("dlg_no_occurrence_found"));
        quickword.toastHelper.toast.show();
        Log.verbose("TESTPOINT: text not found");
    }

    private static class OnZoomInClickListener implements View.OnClickListener {
        private Quickword quickword;

        @Override
        public void onClick(View v) {
            // The zoom-in message goes through the helper, and the controls are shown at once so
            // the new level is visible.
            quickword.zoomController.sendZoomMessage(9, 1);

            // immediately update zoom component
            quickword.zoomController.setVisible(true);
        }

        OnZoomInClickListener(Quickword quickword) {
            this.quickword = quickword;
        }
    }

    private static class OnZoomOutClickListener implements View.OnClickListener {
        private Quickword quickword;

        @Override
        public void onClick(View v) {
            // Mirrors the zoom-in listener with the zoom-out message.
            quickword
                    .zoomController
                    .sendZoomMessage(10, -1);

            // immediately update zoom component
            quickword.zoomController.setVisible(true);
        }

        OnZoomOutClickListener(Quickword quickword) {
            this.quickword = quickword;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        QuickwordIntentLauncher launcher = activityResults;
        logger.warning("onActivityResult() requestCode: " + requestCode + ", resultCode: " + resultCode);
        // a handler registered for this request code takes the result
        ActivityResultHandler h = (ActivityResultHandler) launcher.pendingCallbacks.remove(Integer.valueOf(requestCode));
        boolean handled;
        if (h == null) {
            handled = false;
        } else {
            h.onActivityResult(resultCode, data, launcher.quickword);
            handled = true;
        }
        if (!handled) {
            if (requestCode == 0 && resultCode == 1) {
                onSearchRequested();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Until the document is ready only the base class reacts. After that the middle-page
        // fit-to-width check runs when pages exist, both cached sizes are cleared so the next call
        // measures the new display, the zoom controls are hidden, the popup is updated, a hard
        // keyboard that is open marks input as shown, pending edits are flushed and the menu is
        // rebuilt.
        if (!isDocumentReady()) {
            super.onConfigurationChanged(newConfig);
        } else {
            if (pageView.getPageModel() != null && pageView.getPageModel().getLoadedPageCount() != 0) {
                pageView.getPageModel().checkFitToWidth(pageView.getPageCount() / 2);
            }
            // view sizes must be measured again
            cachedHeight = -1;
            cachedWidth = -1;
            super.onConfigurationChanged(newConfig);
            if (zoomController != null) {
                zoomController.setVisible(false);
            }
            boolean hardKeyboardOpen = newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
            if (popupActionBar != null && popupActionBar.isVerticalToolboxActive()) {
                popupActionBar.onConfigurationChanged();
                // An open vertical toolbox is told about the change and then dismissed.
                popupActionBar.dismissVerticalToolbox();
            }
            if (popupActionBar != null && popupActionBar.isActive()) {
                popupActionBar.update();
            }
            pageView.setSoftInputShown(hardKeyboardOpen);
            pageView.getUndoManager().flushChanges();
            populateMenuAfterConfigChange();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect before the content view is set, so it stays ahead
        // of setupActivity.
        if (isWideLayout() || FeatureFlags.hasStaticActionBar) {
            // no title bar
            requestWindowFeature(1);
        }
        // A new session store is created on every onCreate.
        sessionStore = new SessionObjectStore();
        // The session store is registered before setupActivity, so it already exists while the
        // activity is being set up.
        SessionRegistry.register(sessionStore);
        setupActivity(savedInstanceState, handler, "quickword");
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.format = 1;
        getWindow().setAttributes(attributes);
    }

    /**
     * Width the loader lays each block out at: the page view's width.
     */
    public final int getLayoutWidth() {
        return pageView.getViewWidth();
    }

    /**
     * Zoom the loader lays blocks out at, as a whole factor of at least 1.
     */
    public final int getScale() {
        // Rounds the zoom and never returns less than 1: 0.3 gives 1, 1.4 gives 1 and 2.6 gives 3.
        return Math.max(1, Math.round(getZoom()));
    }

    /**
     * Layout work (block heights) of one screen; while loading, blocks are laid out until twice
     * this is done, and the rest is laid out when shown.
     */
    public final int getWorkLimit() {
        return getViewHeight();
    }

    /**
     * True while a pinch zoom is being applied.
     */
    public final boolean isZooming() {
        return pageView != null && pageView.getZoomManager().isZoomActive();
    }

    /**
     * Asks the loader thread to stop; it unwinds at the next block it stores.
     */
    final void stopLoading() {
        // Only sets the holder's cancelled flag; the activity itself stops nothing.
        documentHolder.cancelled = true;
    }

    /**
     * True while the one-finger zoom gesture runs; the pinch zoom then gets no touches.
     */
    final boolean isGestureInProgress() {
        return FeatureFlags.hasOneFingerZoom && oneFingerZoomControl != null && oneFingerZoomControl.zooming;
    }

    /**
     * Fills the menu again with all of quickword_menu's items; onPrepareOptionsMenu then removes
     * and disables those that do not apply now.
     */
    final void prepareMenu(Menu menu) {
        // Clearing first means items removed during the last preparation come back, so each
        // preparation starts from the full menu.
        menu.clear();
        getMenuInflater().inflate(ResourceHelper.getLayoutId("quickword_menu"), menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Opening the menu hides the zoom controls and drops pending handler messages with what
        // values 11 and 40 before inflating.
        zoomController.setVisible(false);
        handler.removeMessages(11);
        handler.removeMessages(40);
        getMenuInflater().inflate(ResourceHelper.getLayoutId("quickword_menu"), menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (documentHolder != null && pageView != null) {
            // The popup bar sees keys first; if it consumes one, nothing else runs.
            if (popupActionBar != null && popupActionBar.onKeyDown(keyCode, event)) {
                handled = true;
            } else {
                switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back works down a fixed order: end an active search, close an open panel,
                    // end a selection, drop an idle search dialog, leave page layout in narrow
                    // layout, and only then close the document. A selection or idle dialog returns
                    // false, reporting the key as not consumed; every other step returns true.
                    if (searchController.active) {
                        searchDialog.dismiss();
                        searchDialog = null;
                        refreshActionBar();
                        return true;
                    }
                    if (pageView.hasOpenPanel()) {
                        pageView.closePanel();
                        refreshActionBar();
                        return true;
                    }
                    if (pageView.getSelectedAreaManager().isSelectionActive()) {
                        pageView.getSelectedAreaManager().hideSelectionUi();
                        pageView.getSelectedAreaManager().endSelection();
                        refreshActionBar();
                        return false;
                    }
                    if (searchDialog != null && !searchDialog.isPopupShowing()) {
                        this.searchPending = false;
                        searchDialog = null;
                        refreshActionBar();
                        return false;
                    }
                    if (pageView.isPageLayoutActive() && !isWideLayout()) {
                        pageView.toggleLayoutMode();
                        refreshActionBar();
                        return true;
                    }
                    closeDocument();
                    return true;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    // Volume up with TTS: the long-press, tracking and start-tracking methods are
                    // called by reflection on the event. A long press starts speech and tracking,
                    // and a tracked press is consumed so the volume does not change. Reflection
                    // errors are logged and the key goes to super.
                    if (FeatureFlags.hasTTS) {
                        try {
                            // long press handling is looked up by reflection
                            if ((Boolean) event.getClass().getDeclaredMethod("isLongPress").invoke(event)) {
                                startTextToSpeech();
                                event.getClass().getDeclaredMethod("startTracking").invoke(event);
                            }
                            if ((Boolean) event.getClass().getDeclaredMethod("isTracking").invoke(event)) {
                                return true;
                            }
                        } catch (Exception e) {
                            Log.error("error calling eclair API ", e);
                        }
                    }
                    break;
                default:
                    break;
                }
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (documentHolder != null && pageView != null && FeatureFlags.hasTTS) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                try {
                    // Consumes a volume-up release whose press was tracked, so the release does
                    // not reach super.
                    if ((Boolean) event.getClass().getDeclaredMethod("isTracking").invoke(event)) {
                        return true;
                    }
                } catch (Exception e) {
                    Log.error("error calling eclair API", e);
                }
                break;
            default:
                break;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onLocaleChanged() {

    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Logs the titles joined by semicolons inside brackets, for example "[Find;Save;]".
        String items = "[";
        for (int index = 0; index < menu.size(); index++) {
            items = items + menu.getItem(index).getTitle() + ";";
        }
        Log.verbose("TESTPOINT: MENU_IS_SHOWN " + items + "]");
        menuOpen = true;
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        Log.verbose("TESTPOINT: MENU_IS_HIDDEN");
        menuOpen = false;
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only used with the popup bar; with the static bar the method just returns false.
        // Returning false stops the system menu from being shown, and the prepared items are shown
        // in the popup action bar instead.
        if (!FeatureFlags.hasStaticActionBar && popupActionBar != null) {
            prepareMenu(menu);
            boolean menuDisabled = !isMenuCanBeShown();
            int isTxt;
            if (getDocumentType() == 2) {
                isTxt = 1;
            } else {
                isTxt = 0;
            }
            // The base class prepares the menu first; the steps below then remove and disable
            // items, and later steps override earlier ones.
            handleOnPrepareOptionsMenu(menu, menuDisabled, zoomController);
            if (documentHolder.documentType == 2) {
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quickword_change_view"));
            }
            if (!ImageHelper.hasCameraFeature(getInstance())) {
                MenuItem cameraItem = menu.findItem(ResourceHelper.getMenuItemId("menu_insert_from_camera"));
                if (cameraItem != null) {
                    cameraItem.setEnabled(false);
                }
            }
            MenuItem undoItem = menu.findItem(ResourceHelper.getMenuItemId("menu_undo"));
            if (undoItem != null) {
                undoItem.setEnabled(undoManager.canUndo());
            }
            MenuItem redoItem = menu.findItem(ResourceHelper.getMenuItemId("menu_redo"));
            if (redoItem != null) {
                redoItem.setEnabled(undoManager.canRedo());
            }
            // The view item shows the title and icon of the mode it switches to, unless the HTC
            // view menu is in use.
            MenuItem changeViewItem = menu.findItem(ResourceHelper.getMenuItemId("menu_quickword_change_view"));
            if (changeViewItem != null && !FeatureFlags.hasHTCViewMenu) {
                if (pageView.isPageLayoutActive()) {
                    changeViewItem.setTitle(getString(ResourceHelper.getStringId("menu_qw_reflow")));
                    changeViewItem.setIcon(ResourceHelper.getDrawableId("sm_toolbar_reflow_page_view"));
                } else {
                    changeViewItem.setTitle(getString(ResourceHelper.getStringId("menu_qw_page_view")));
                    changeViewItem.setIcon(ResourceHelper.getDrawableId("sm_toolbar_default_page_view"));
                }
            }
            if (FeatureFlags.hasHTCViewMenu) {
                menu.removeItem(ResourceHelper.getMenuItemId("menu_fit_to_width"));
            }
            if (!pageView.isPageLayoutActive()) {
                menu.removeItem(ResourceHelper.getMenuItemId("menu_goto"));
            }
            // While loading, group 0 is disabled apart from info, and a subset of items is
            // re-enabled once at least one page is loaded.
            if (!documentLoaded) {
                menu.setGroupEnabled(0, false);
                menu.findItem(ResourceHelper.getMenuItemId("menu_quickword_info")).setEnabled(true);
                boolean hasPages = pageView.getPageModel().getLoadedPageCount() > 0;
                MenuItem keyboardItem = menu.findItem(ResourceHelper.getMenuItemId("menu_quickword_keyboard"));
                if (keyboardItem != null) {
                    keyboardItem.setEnabled(hasPages);
                }
                MenuItem formatItem = menu.findItem(ResourceHelper.getMenuItemId("menu_quickword_format"));
                if (formatItem != null) {
                    formatItem.setEnabled(hasPages);
                }
                MenuItem loadingUndoItem = menu.findItem(ResourceHelper.getMenuItemId("menu_undo"));
                if (loadingUndoItem != null) {
                    loadingUndoItem.setEnabled(hasPages);
                }
                MenuItem loadingRedoItem = menu.findItem(ResourceHelper.getMenuItemId("menu_redo"));
                if (loadingRedoItem != null) {
                    loadingRedoItem.setEnabled(hasPages);
                }
                MenuItem displayModeItem = menu.findItem(ResourceHelper.getMenuItemId("menu_quickword_display_mode"));
                if (displayModeItem != null) {
                    displayModeItem.setEnabled(hasPages);
                }
                MenuItem ttsItem = menu.findItem(ResourceHelper.getMenuItemId("menu_quickword_tts_start"));
                if (ttsItem != null) {
                    ttsItem.setEnabled(hasPages);
                }
                MenuItem insertItem = menu.findItem(ResourceHelper.getMenuItemId("menu_quickword_insert"));
                if (insertItem != null) {
                    insertItem.setEnabled(hasPages);
                }
                MenuItem loadingChangeViewItem = menu.findItem(ResourceHelper.getMenuItemId("menu_quickword_change_view"));
                if (loadingChangeViewItem != null) {
                    loadingChangeViewItem.setEnabled(hasPages);
                }
                MenuItem printItem = menu.findItem(ResourceHelper.getMenuItemId("menu_print"));
                if (printItem != null) {
                    printItem.setEnabled(hasPages);
                }
            }
            // An active search disables group 0 again, including items enabled by the loading
            // step, and leaves only info.
            if (searchController.active) {
                menu.setGroupEnabled(0, false);
                menu.findItem(ResourceHelper.getMenuItemId("menu_quickword_info")).setEnabled(true);
            }
            // Same middle-page rule as the action bar: fit to width is removed in reflow or when
            // the page at page count divided by 2 already fits.
            if (!pageView.isPageLayoutActive()
                    || ((PagedDocumentView) pageView.getPageModel()).checkFitToWidth(pageView.getPageCount() / 2)) {
                menu.removeItem(ResourceHelper.getMenuItemId("menu_fit_to_width"));
            }
            if (pageView.isSoftInputShown()) {
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quickword_keyboard"));
            }
            // Format is removed for text files and in wide layout; undo, redo and insert are
            // removed when editing is off, and insert also for text files.
            if (isTxt != 0 || getInstance().isWideLayout()) {
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quickword_format"));
            }
            if (!WordFormatUtils.isFeatureEnabled()) {
                menu.removeItem(ResourceHelper.getMenuItemId("menu_undo"));
                menu.removeItem(ResourceHelper.getMenuItemId("menu_redo"));
            }
            if (isTxt != 0 || !WordFormatUtils.isFeatureEnabled()) {
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quickword_insert"));
            }
            if (!FeatureFlags.hasNightMode) {
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quickword_display_mode"));
            }
            if (!FeatureFlags.hasTTS) {
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quickword_tts_start"));
            }
            if (pageView.getSelectedAreaManager().isSelectionActive()) {
                menu.findItem(ResourceHelper.getMenuItemId("menu_quickword_find")).setEnabled(false);
            }
            // The floating toolbar is hidden so it does not overlap the popup.
            if (pageView.getFloatingToolbar().isShown()) {
                pageView.getFloatingToolbar().hide();
            }
            pageView.onMenuShown();
            // the menu is shown in the popup action bar instead
            popupActionBar.resetContent();
            popupActionBar.parseFromMenu(menu);
            enableToolboxItems();
            popupActionBar.show();
        }
        return false;
    }

    @Override
    public void onResume() {
        resumed = true;
        if (pageView != null) {
            // The page model is refreshed before the base class resumes.
            pageView.refreshPageModel();
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (pageView != null) {
            Bundle scrollBundle = new Bundle();
            // Saved under the key RestoreInstanceState reads; it is only written when the page
            // view exists.
            scrollBundle.putSerializable("ScrollPosition", pageView.getNavigationBlock());
            outState.putBundle(SCROLL_POS_KEY, scrollBundle);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSearchRequested() {
        // Returns true so the system's own search UI does not open.
        QuickwordDialogs.openSearch(pageView, documentName, this);
        return true;
    }

    @Override
    public void onStart() {
        // set zoom model for using MTZoomController
        initMTZoom(pageView, zoomController, 0.005f);
        ZoomModel model = zoomController.zoomModel;
        collapseStaticActionBar();
        model.enabled = false;
        super.onStart();
    }

    @Override
    public void onStop() {
        // stop reading if the reading is active
        if (FeatureFlags.hasTTS) {
            // Speech stops when the activity stops.
            SpeechManager.stop();
        }
        super.onStop();
    }

    public final void sendFile() {
        // A modified document goes through the save menu first; an unmodified one is sent with
        // ACTION_SEND, using the document URI as the stream and the intent's MIME type. If no app
        // handles the send, a toast is shown.
        if (pageView.getUndoManager().isModified()) {
            QuickwordSaveMenuAction saveMenuAction = new QuickwordSaveMenuAction(this);
            saveMenuAction.show();
        } else {
            Intent attachmentIntent = new Intent(android.content.Intent.ACTION_SEND);
            String mimeType = getIntent().getType();
            attachmentIntent.putExtra(android.content.Intent.EXTRA_STREAM, documentUri);
            attachmentIntent.setType(mimeType);
            try {
                startActivity(attachmentIntent);
            } catch (ActivityNotFoundException anfe) {
                ToastHelper.makeText(this, ResourceHelper.getStringId("mail_account_is_not_configured")).toast.show();
            }
        }
    }

    public final synchronized void releaseResources() {
    }

    public final void cancelBackgroundTask() {
        // Only a dialog created by createWaitDialog is cancelled; it is sent to the handler as the
        // object of a message whose what is 37.
        if (waitDialog != null) {
            Message msg = new Message();
            msg.what = 37;
            msg.obj = waitDialog;

            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onStatusChanged() {
    }

    public final Whirligig getWhirligig() {
        return whirligig;
    }

    public final OneFingerZoomControl getOneFingerZoomControl() {
        return oneFingerZoomControl;
    }

    /** The search state of the document: its matches, and whether a search runs. */
    public final SearchController getLoadingState() {
        // Returns the search controller.
        return searchController;
    }

    /** The model the layout and the converters work on. */
    public final FontContext getDocumentModel() {
        return documentHolder;
    }

    /**
     * Static access to the current wait dialog for helper classes; clearProgressDialog resets it
     * to null.
     */
    public static WaitDialog getProgressDialog(Quickword quickword) {
        return quickword.waitDialog;
    }

    public static void clearProgressDialog(Quickword quickword) {
        quickword.waitDialog = null;
    }

    /** Hide whirligig */
    public final void hideWhirligig() {
        whirligig.setVisibility(View.INVISIBLE);
        whirligig.onStopScroll(0);
    }

    public final void startTextToSpeech() {
        if (FeatureFlags.hasTTS) {
            SpeechManager.setContext(this);
            SpeechManager.speak(this.pageView);
        }
    }

    /** True in the reflow view, false in page layout. */
    public final boolean isReflowView() {
        return !pageView.isPageLayoutActive();
    }

    /** The fast-scroll strip at the right edge that drives the page thumbnails. */
    public final ScrollArea getScrollHelper() {
        return scrollArea;
    }

    /** The document, its view and cursor as the editor sees them. */
    public final DocumentController getController() {
        // Builds a new controller on every call, so this and the two getters below return
        // different objects each time.
        return new DocumentController(this);
    }

    public final DocumentController getDocumentController() {
        return getController();
    }

    public final DocumentController getEditor() {
        return getController();
    }

    /** The page control, which keeps the laid-out paragraphs. */
    public final PageControl getLayout() {
        return pageView;
    }

    /** The clipboard document of the current activity (null until loading starts). */
    public static ClipboardController getDocument() {
        // Static, so it reads the most recently created activity.
        return getClipboard();
    }

    /** The document holder, which keeps the font table and font type the defaults come from. */
    public final FontContext getDefaultStyle() {
        return documentHolder;
    }

    public final TextPosition getCaret() {
        // The caret is the cursor kept by the page view's undo manager, not the activity's undo
        // stack.
        return pageView.getUndoManager().getCursor();
    }

    public final void setCaretPosition(final TextPosition position) {
        pageView.getUndoManager().setCursorPosition(position);
    }

    /** Redraws the page that holds the cursor. */
    public final void updateCaret() {
        // Only the page containing the cursor is invalidated.
        pageView.invalidatePage(pageView.getUndoManager().getCursor());
    }

    public final void setModified(final boolean modified) {
        // Updates the inherited flag and then refreshes the bar so its items follow the new state.
        documentModified = modified;
        refreshActionBar();
    }

    /** Ends composing text and folds the action bar before a selection starts. */
    public final void prepareSelection() {
        // Composing text is committed before the action bar collapses.
        pageView.getUndoManager().commitComposing();
        collapseStaticActionBar();
    }

    /** Editing is on for this document (the feature, and no read-only request). */
    public final boolean isEditMode() {
        // Only checks the editing feature.
        return WordFormatUtils.isFeatureEnabled();
    }

    public final void onSelectionDeleted() {
        // A deleted selection marks the document modified and re-applies the toolbox enable rules.
        setModified(true);
        enableToolboxItems();
    }

    public final boolean hasSelection() {
        return pageView.getSelectedAreaManager().isSelectionActive();
    }

    /** The input connection, whose pending state a plain tap clears. */
    public final SoftInputBridge getTouchHandler() {
        return pageView.getInputConnectionManager();
    }

    /** The .doc template (the raw compound file) that a .doc save is written into. */
    public final ConverterContext getExportOptions() {
        return loadDocumentFromResources();
    }

    /** After a switch to page layout: the thumbnails take the page count, the zoom buttons the page zoom. */
    public final void updateSectionView() {
        // Assumes the page model is a PagedDocumentView, that is, page layout is active.
        PagedDocumentView pages = (PagedDocumentView) pageView.getPageModel();
        whirligig.setPagesNumber(pages.getPageCount());
        zoomController.updateZoomControls(pages.getZoomLevelIndex());
    }

    public final PageZoomController getZoomController() {
        // Returns the page view's zoom manager, not the ZoomControlHelper kept in zoomController.
        return pageView.getZoomManager();
    }

    /** The height the view lays pages out in (the one getViewHeight reports). */
    public final void setPageHeight(final int height) {
        // Replaces the cached height until the next configuration change resets it to -1 and
        // getViewHeight measures the display again.
        cachedHeight = height;
    }

    /** Drops the edits: the document counts as unmodified from here on. */
    public final void discardChanges() {
        // Marks the current state as saved and clears the flag; unlike setModified it does not
        // refresh the action bar.
        pageView.getUndoManager().updateSavedState(false);
        documentModified = false;
    }

}
