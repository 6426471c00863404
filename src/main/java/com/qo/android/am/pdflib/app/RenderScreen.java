/*
 * Hosts the PDF viewer screen. It builds the window, the RenderView and the optional action bars,
 * loads the document named by each incoming intent, and turns menu, toolbar and key events into
 * calls on the RenderView. Options-menu choices, smartphone and tablet bar clicks and several key
 * shortcuts all go through handleMenu. handleMenu reads the current RenderState to check whether a
 * document is loaded before acting. onCreate must run first: it requests window features, inflates
 * the layout, binds rv and then calls onNewIntent, which later intents reuse to close the current
 * document and open another. Results from the bookmarks, file picker and speech-data activities
 * return through onActivityResult, and the printing and navigation interfaces are answered from rv
 * and a PrintManager.
 */
package com.qo.android.am.pdflib.app;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qo.android.am.pdflib.render.ColorMode;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.base.ResourceHelper;
import com.qo.android.dialogs.menu.ExtMenuItemAction;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.printing.IPrintable;
import com.qo.android.quickcommon.INavigable;
import com.qo.android.quickcommon.PdfActivity;
import com.qo.android.quickcommon.actionbar.QOScrollPopupActionBar;
import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quickcommon.actionbar.QOToolboxClickListener;
import com.qo.android.quickcommon.actionbar.QOToolboxItem;
import com.qo.android.quickcommon.actionbar.QOVerticalToolbox;
import com.qo.android.utils.mail.ExtMailHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RenderScreen extends PdfActivity implements IPrintable, INavigable {
    /**
     * Menu item ids shared by the options menu, both action bars and handleMenu. handleMenu
     * receives the same value whichever UI raised it, so every id must stay unique across the
     * whole list, including MENU_READ_ALOUD, which sits out of numeric order at 48.
     */
    private static final int MENU_OPEN = 1;
    private static final int MENU_SAVE = 2;
    private static final int MENU_SEND = 3;
    private static final int MENU_READING_VIEW = 4;
    private static final int MENU_PAGE_VIEW = 5;
    private static final int MENU_FIT_PAGE = 6;
    private static final int MENU_FIT_WIDTH = 7;
    private static final int MENU_GO_TO_PAGE = 8;
    private static final int MENU_BOOKMARKS = 9;
    private static final int MENU_FIND = 10;
    private static final int MENU_SELECT_TEXT = 11;
    private static final int MENU_ROTATE = 12;
    private static final int MENU_ROTATE_LEFT = 13;
    private static final int MENU_ROTATE_RIGHT = 14;
    private static final int MENU_ROTATE_180 = 15;
    private static final int MENU_PROPERTIES = 16;
    private static final int MENU_REGISTER = 17;
    private static final int MENU_UPDATES = 18;
    private static final int MENU_ABOUT = 19;
    
    /**
     * These ids mostly name parent entries that own sub-items in the action bars (File, View,
     * More, Rotate, Settings), followed by the fixed zoom steps that handleMenu turns into
     * performZoom arguments.
     */
    private static final int MENU_FILE = 20;
    private static final int MENU_EDIT = 21;
    private static final int MENU_VIEW = 22;
    private static final int MENU_MORE = 23;
    private static final int MENU_CLOSE = 24;
    private static final int MENU_ZOOM = 25;
    private static final int MENU_HELP = 26;
    private static final int MENU_ZOOM_FIT = 27;
    private static final int MENU_ZOOM_25 = 28;
    private static final int MENU_ZOOM_50 = 29;
    private static final int MENU_ZOOM_66 = 30;
    private static final int MENU_ZOOM_75 = 31;
    private static final int MENU_ZOOM_90 = 32;
    private static final int MENU_ZOOM_100 = 33;
    private static final int MENU_ZOOM_125 = 34;
    private static final int MENU_ZOOM_150 = 35;
    private static final int MENU_ZOOM_200 = 36;
    private static final int MENU_ZOOM_300 = 37;
    private static final int MENU_ZOOM_400 = 38;
    private static final int MENU_COLOR_MODE = 39;
    private static final int MENU_SETTINGS = 40;
    private static final int MENU_SETTINGS_ORIGINAL_MODE = 41;
    private static final int MENU_SETTINGS_NEGATIVE_MODE = 42;
    private static final int MENU_SETTINGS_POSITIVE_MODE = 43;
    private static final int MENU_READ_ALOUD = 48;
    private static final int MENU_BUY_NOW = 44;
    private static final int MENU_PRINT = 45;
    private static final int MENU_BRIGHTNESS = 46;
    private static final int MENU_SAVE_AS = 47;
    
    /**
     * Public error result codes. All are negative and far below Activity.RESULT_OK (-1) and
     * RESULT_CANCELED (0), so they cannot be confused with those values.
     */
    public static final int RESULT_ERR_BAD_CATALOG = -10001;
    public static final int RESULT_ERR_DAMAGED_FILE = -10002;
    public static final int RESULT_ERR_OPEN_FILE = -10003;
    public static final int RESULT_ERR_OPEN_UKNOWN = -10004;
    public static final int RESULT_ERR_OUT_OF_MEMORY = -10005;
    public static final int RESULT_ERR_PASSWORD_NOT_SUPPORTED = -10006;

    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against these to
     * tell which activity has returned.
     */
    private final static int REQUEST_EXPLORER_PICK = 10000;
    private final static int REQUEST_BOOKMARKS_PICK = 10001;
    private final static int REQUEST_CHECK_TTS_DATA = 10002;
    private final static int REQUEST_SETTINGS = 10003;
    private final static int REQUEST_SAVE_AS_NORMAL = 10004;
    private final static int REQUEST_SAVE_AS_CLOSE_ONLY = 10005;
    private final static int REQUEST_SAVE_AS_CLOSE_AND_EXIT = 10006;
    
    /**
     * The document view taken from the layout in onCreate. Nearly every method dereferences it, so
     * it must be bound before onNewIntent or any menu handling runs.
     */
    RenderView rv;
    /**
     * Value returned by the bookmarks screen under the "cookie" extra and sent back to it on the
     * next launch. onNewIntent clears it, so a newly opened document starts without one.
     */
    private String bookmarkCookie;
    
    /**
     * When true, onPrepareOptionsMenu leaves out the settings, open, save, print and updates
     * entries.
     */
    private boolean specialDonutVersion = false;

	/**
	 * do not enable smartphone or tablet action bar by default
	 */
	private boolean supportsSmartphoneBar = false;
	/**
	 * Created only by setupSmartphoneBar. Elsewhere a non-null value is the test for whether this
	 * bar is in use, for example in onPrepareOptionsMenu and updateOrientation.
	 */
	private QOScrollPopupActionBar smartphoneBar;
	/**
	 * Created only by setupTabletBar. A non-null value makes setTitle, onKeyDown and
	 * updateActionBarProgress defer to the tablet bar.
	 */
	private QOStaticActionBar tabletBar;
	/**
	 * Read from the "enableTabletBar" extra in onCreate, and only when isPremierVersion is true;
	 * otherwise it stays false.
	 */
	private boolean supportsTabletBar = false;
    /**
     * In onCreate it decides whether the progress window features are requested. In setTitle it
     * decides whether the "cer_title" view receives the title when there is no tablet bar.
     */
    private boolean supportsCustomTitle;
    
	/**
	 * Taken from the "enableSpinner" extra (default true). It decides whether the indeterminate
	 * progress feature is requested and is passed on to rv.initView.
	 */
	private boolean supportsIndeterminateProgress = true;
	
    
    /**
     * Shows exactly one of the title bar and the full-screen off button. Full screen hides the
     * title and reveals the button, and the other branch reverses both.
     */
    private void setFullScreenMode(boolean fullScreen, boolean permanent) {
        View titleBar = findViewById(ResourceHelper.getViewId("cer_title_bar"));
        View offButton = findViewById(ResourceHelper.getViewId("cer_full_screen_off"));
        
        if (fullScreen) {
            titleBar.setVisibility(View.GONE);
            offButton.setVisibility(View.VISIBLE);
        } else {
            offButton.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Central dispatcher for ids from the options menu, both action bars, key shortcuts and
     * showBookmarks. It reads the RenderState once up front. Branches that need an open document
     * test rs for null and docLoaded, and several show the wait-for-page message otherwise. Ids
     * not listed reach default and do nothing.
     */
    final void handleMenu(int id) {
        RenderState rs = rv.getRenderState();
        ExtMenuItemAction action = new ExtMenuItemAction(this);
        
        // Send is answered here, before the switch: the intent's data URI goes to
        // ExtMenuItemAction.processSend and the method returns at once.
        if (id == MENU_SEND) {
            action.processSend(getIntent().getData());
            return;
        }
        
        switch (id) {
            case MENU_READING_VIEW:
                rv.setReadMode(true);
                break;
                
            case MENU_PAGE_VIEW:
                rv.setReadMode(false);
                break;
                
            // Rotation steps are in degrees: left passes -90, right 90 and the half turn 180.
            case MENU_ROTATE_LEFT:
                rv.rotate(-90);
                break;
                
            case MENU_ROTATE_RIGHT:
                rv.rotate(90);
                break;
                
            case MENU_ROTATE_180:
                rv.rotate(180);
                break;
                
            // The color dialog is offered only once the document is loaded. The chosen mode comes
            // back through the ResultReceiver.
            case MENU_SETTINGS:
            	if(rs != null && rs.docLoaded) {
            		// rs is copied into a final local so the anonymous receiver can still use it
            		// after handleMenu has returned.
            		final RenderState renderState = rs;
            		// A ResultReceiver built with a null Handler runs onReceiveResult on whatever
            		// thread sends the result. That is why the view is refreshed with
            		// postInvalidate, which may be called off the UI thread.
            		action.processSettings(new ResultReceiver(null){

						@Override
						protected void onReceiveResult(int resultCode, Bundle resultData) {
		                    ColorMode colorMode = null;
		                    
		                    // Result code 1 selects the default ColorMode, and codes 2 and 3 read
		                    // the BG and FG colors from the bundle. Any other code leaves
		                    // colorMode null, so nothing changes.
		                    if(resultCode == 1) {
		                    	colorMode = new ColorMode();
		                    } else if(resultCode == 2 || resultCode == 3) {
		                    	int bgRgb = resultData.getInt("BG");
		                    	int fgRgb = resultData.getInt("FG");
		                    	
		                    	// Forces full opacity onto the received colors. For example,
		                    	// 0x00336699 becomes 0xff336699.
		                    	bgRgb |= 0xff000000;
		                    	fgRgb |= 0xff000000;
		                    	
		                    	colorMode = new ColorMode(bgRgb, fgRgb);
		                    }
		                    
		                    if(colorMode != null) {
		                    	// The order is reset(true) on rc, then setColorMode, then the
		                    	// redraw. The preset color entries below use the same sequence.
		                    	renderState.rc.reset(true);
		                        renderState.pdfRender.setColorMode(colorMode);
		                        rv.postInvalidate();
		                    }
						}
					});	
            		
            	}
                break;
                
            // The three preset modes pick the same position from two parallel string arrays:
            // original 0, negative 1, positive 2. Both arrays therefore need at least three
            // entries in matching order.
            case MENU_SETTINGS_ORIGINAL_MODE:
            case MENU_SETTINGS_NEGATIVE_MODE:
            case MENU_SETTINGS_POSITIVE_MODE:
            	
            	if(rs != null && rs.docLoaded) {
                    Resources resources = getResources();
                    
                    String[] bgColors = resources.getStringArray(ResourceHelper.getArrayId("night_mode_bg_colors"));
                    String[] textColors = resources.getStringArray(ResourceHelper.getArrayId("night_mode_text_colors"));
                    
                    ColorMode colorMode = null;
                    
                    int index = 0;
                    if (id == MENU_SETTINGS_ORIGINAL_MODE){
                        index = 0;
                    } else if (id == MENU_SETTINGS_NEGATIVE_MODE) {
                        index = 1;
                    } else {
                        index = 2;
                    }
                    
                    // Drops the first three characters of each entry and parses the rest as hex.
                    // An entry whose tail is "1A2B3C" yields 0x1A2B3C, which the OR below turns
                    // into 0xFF1A2B3C. An entry shorter than three characters throws
                    // StringIndexOutOfBoundsException, and non-hex text throws
                    // NumberFormatException.
                    int bgRgb = Integer.valueOf(bgColors[index].substring(3), 16);
                    int fgRgb = Integer.valueOf(textColors[index].substring(3), 16);
                    
                    bgRgb |= 0xff000000;
                    fgRgb |= 0xff000000;
                    
                    colorMode = new ColorMode(bgRgb, fgRgb);
                    
                    rs.rc.reset(true);
                    rs.pdfRender.setColorMode(colorMode);

                    rv.postInvalidate();
            	}
                break;
                
            // performZoom receives 0 for fit page and 1 for fit width. Each fixed zoom entry
            // passes the number in its name times 100, so MENU_ZOOM_25 gives 2500 and
            // MENU_ZOOM_400 gives 40000. MENU_ZOOM_FIT passes the same value as fit width.
            case MENU_FIT_PAGE:
                rv.performZoom(0);
                break;
                
            case MENU_FIT_WIDTH:
                rv.performZoom(1);
                break;
            case MENU_ZOOM_FIT:
                rv.performZoom(1);
                break;
            case MENU_ZOOM_25:
                rv.performZoom(2500);
                break;
            case MENU_ZOOM_50:
                rv.performZoom(5000);
                break;
            case MENU_ZOOM_66:
                rv.performZoom(6600);
                break;
            case MENU_ZOOM_75:
                rv.performZoom(7500);
                break;
            case MENU_ZOOM_90:
                rv.performZoom(9000);
                break;
            case MENU_ZOOM_100:
                rv.performZoom(10000);
                break;
            case MENU_ZOOM_125:
                rv.performZoom(12500);
                break;
            case MENU_ZOOM_150:
                rv.performZoom(15000);
                break;
            case MENU_ZOOM_200:
                rv.performZoom(20000);
                break;
            case MENU_ZOOM_300:
                rv.performZoom(30000);
                break;
            case MENU_ZOOM_400:
                rv.performZoom(40000);
                break;
                
            case MENU_ABOUT:
                Utils.showAboutDlg(this);
                break;
                
            case MENU_UPDATES:
                Utils.showUpdatesDlg(this);
                break;

            // The properties dialog reads the loaded document's state. Before loading finishes,
            // the user is told to wait for the page instead.
            case MENU_PROPERTIES:
                if(rs != null && rs.docLoaded) {
                    Utils.showPropertiesDlg(this, rs);
                } else {
                    Utils.showWaitPageLoad(RenderScreen.this);
                }
                break;
                
            case MENU_HELP:
                action.processHelp();
                break;
                
            case MENU_SEND:
                Uri uri = Uri.fromFile(new File(rs.pathName));
                if( rs.tempFile != null ) {
                    if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {//no sd card
                        Utils.showAlertDlg(this, ResourceHelper.getStringId("cer_err_send_storage"), false);
                        uri = null;
                    } else {
                        try {
                            File tempFile = createSendFile(uri, rs.docTitle);
                            uri = Uri.fromFile(tempFile);
                        } catch (Exception e) {
                            Utils.showAlertDlg(this, ResourceHelper.getStringId("cer_err_operation_failed"), false);
                            uri = null;
                        }
                    }
                }
                
                if( uri != null ){
                    String subject = rs.docTitle;
                    FileOperation.send(this, subject, uri);
                }
                break;
            case MENU_OPEN:
                action.processOpen(this);
                break;
                
            case MENU_SAVE:
                rv.doSave();
                break;
                
            case MENU_GO_TO_PAGE:
                action.processGoTo(this);
                break;

            // The find bar comes from rv, which receives it in onCreate when the "cer_findbar" id
            // resolves to something other than -1.
            case MENU_FIND: {
                FindBar bar = rv.getFindBar();
                bar.show(true);

                break;
            }

            // Selection starts only when rs.pageBlocked is true and okToExtractText allows it. A
            // refused permission shows the copy-security alert, and pageBlocked being false shows
            // the wait message.
            case MENU_SELECT_TEXT: {
                if(rs.pageBlocked) {
                    if (!rs.pdfRender.okToExtractText()) {
                        Utils.showAlertDlg(this, ResourceHelper.getStringId("cer_security_copy"), false);
                    } else {
                        RenderView rv = this.rv;
                        rv.startSelection(6);
                    }
                } else {
                    Utils.showWaitPageLoad(RenderScreen.this);
                }
                
                break;
            }
                
            // BookmarksScreen.init receives the loaded document's pdfRender before the pick
            // activity starts. The saved cookie, if any, is sent along, and the result is handled
            // under REQUEST_BOOKMARKS_PICK in onActivityResult.
            case MENU_BOOKMARKS: {
                if (rs == null || !rs.docLoaded) {
                    Utils.showWaitPageLoad(RenderScreen.this);
                } else {
                    /**
                     * Tell bookmarks what pdf file we are using
                     */
                    BookmarksScreen.init(rs.pdfRender);
                    Intent intent = new Intent(this, BookmarksScreen.class);
                    intent.setAction(Intent.ACTION_PICK);
                    if (bookmarkCookie != null) {
                        intent.putExtra("cookie", bookmarkCookie);
                    }
                    startActivityForResult(intent, REQUEST_BOOKMARKS_PICK);
                }
                break;
            }
            
            // Printing is checked in order: first that a document is loaded, then its own print
            // permission through okToPrint. Only then is the job handed to processPrint.
            case MENU_PRINT: {
                if(rs == null || !rs.docLoaded) {
                    Utils.showWaitPageLoad(RenderScreen.this);
                } else if(!rs.pdfRender.okToPrint()) {
                    Utils.showAlertDlg(this, ResourceHelper.getStringId("cer_security_print"), false);
                } else {
                    action.processPrint(this);
                }
                break;
            }
            // Read aloud first asks the platform whether speech data is installed. Reading starts
            // later, from onActivityResult.
            case MENU_READ_ALOUD:
                triggerTTS();
                break;
            default:
                break;
        }
        
    }
    
    /**
     * Copies the content behind uri into a new temp file named after the last path part of
     * fileName, in 16 KB chunks, until read returns -1. The output is closed in its own finally
     * and the input in the outer one, so both are closed even when a read or write throws, and the
     * IOException still reaches the caller. removeAfterClose is passed straight to
     * FileOperation.createTempFile.
     */
    final private File copyToTempFile(Uri uri, String fileName, boolean removeAfterClose) throws IOException {
        ContentResolver cr = getContentResolver();
        InputStream in = cr.openInputStream(uri);
        try {
            File tempFile = FileOperation.createTempFile(this, lastNameComponent(fileName), removeAfterClose);
            FileOutputStream out = new FileOutputStream(tempFile);
            try {
                byte[] buf = new byte[16 * 1024];
                int len;
                while((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
            
            return tempFile;
        } finally {
            in.close();
        }
    }
    
    /**
     * Uses the same copy loop and closing order as copyToTempFile, but the destination file comes
     * from FileOperation.createSendFile.
     */
    final private File createSendFile(Uri uri, String fileName) throws IOException {
        ContentResolver cr = getContentResolver();
        InputStream in = cr.openInputStream(uri);
        try {
            File sendFile = FileOperation.createSendFile(this, lastNameComponent(fileName));
            FileOutputStream out = new FileOutputStream(sendFile);
            try {
                byte[] buf = new byte[16 * 1024];
                int len;
                while((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
            
            return sendFile;
        } finally {
            in.close();
        }
    }
    
    /**
     * Returns the text after the last '/' or platform separator, whichever comes later. For
     * "/sdcard/docs/a.pdf" the last '/' is at 12, giving "a.pdf". With neither separator the index
     * is -1, so substring(0) returns the whole name; null is returned as null.
     */
    private static String lastNameComponent(String name) {
        if (name == null) {
            return null;
        }
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf(File.separatorChar));
        return name.substring(index + 1);
    }

    /**
     * Builds the scrolling smartphone action bar inside "parentView" and routes every click to
     * handleMenu with the item's id. The ExtMenuItemAction capability checks for the intent's data
     * URI decide which entries appear. They are made once here, and only onCreate calls this
     * method, so a later document does not rebuild the bar.
     */
    private void setupSmartphoneBar(){
        smartphoneBar = new QOScrollPopupActionBar(findViewById(ResourceHelper.getViewId("parentView")),
                new QOToolboxClickListener(){
                    @Override
                    public void onToolboxItemClicked(int id) {
                        handleMenu(id);
                    }
        });
        Resources r = getResources();
        ExtMenuItemAction action = new ExtMenuItemAction(this);
        
        Uri uri = getIntent().getData();
        boolean canOpen = action.canOpen(uri);
        boolean canSave = action.canSave(uri);
        boolean canPrint = action.canPrint(uri);
        boolean canReflow = action.canReflow(uri);
        
        /**
         * add FILE menu item if necessary
         */
        if(canOpen || canSave || canPrint) { 
            // The File parent is added only if at least one of its three children will be, so it
            // never opens empty.
            smartphoneBar.addItem(ResourceHelper.getDrawableId("sm_toolbar_file"),r.getString(ResourceHelper.getStringId("cer_menu_file")), MENU_FILE, 0, -1);
            if(canOpen)
                smartphoneBar.addSubItem(MENU_FILE,ResourceHelper.getDrawableId("sm_toolbar_dd_open_file"),r.getString(ResourceHelper.getStringId("cer_menu_open")), MENU_OPEN,0);
            if(canSave)
                smartphoneBar.addSubItem(MENU_FILE,ResourceHelper.getDrawableId("sm_toolbar_dd_save"),r.getString(ResourceHelper.getStringId("cer_menu_save")), MENU_SAVE,0);
            if(canPrint)
                smartphoneBar.addSubItem(MENU_FILE,ResourceHelper.getDrawableId("sm_toolbar_dd_print"),r.getString(ResourceHelper.getStringId("cer_menu_print")), MENU_PRINT,0);
        }
        
        /**
         * add View button only if reflow is supported
         */
        if(canReflow) {
            // The page-view and reading-view buttons form a pair. Page view starts hidden, and
            // updateActionBarIcons swaps their visibility as rv changes mode.
            smartphoneBar.addItem(ResourceHelper.getDrawableId("sm_toolbar_default_page_view"),r.getString(ResourceHelper.getStringId("cer_menu_page_view")), MENU_PAGE_VIEW, 0, -1);
            smartphoneBar.setItemVisibility(MENU_PAGE_VIEW, View.GONE);
            
            smartphoneBar.addItem(ResourceHelper.getDrawableId("sm_toolbar_reflow_page_view"),r.getString(ResourceHelper.getStringId("cer_menu_reading_view")), MENU_READING_VIEW, 0, -1);
        }
        
        smartphoneBar.addItem(ResourceHelper.getDrawableId("sm_toolbar_bookmark"),r.getString(ResourceHelper.getStringId("cer_menu_bookmarks")), MENU_BOOKMARKS, 0, -1);
        
        smartphoneBar.addItem(ResourceHelper.getDrawableId("sm_toolbar_search"),r.getString(ResourceHelper.getStringId("cer_menu_find")), MENU_FIND, 0, -1);
        
        /**
         * Add rotate button only if reflow is supported
         */
        if(canReflow) {
            // Rotate parent with left and right sub-items; updateActionBarIcons disables it while
            // rv is in reading view.
            smartphoneBar.addItem(ResourceHelper.getDrawableId("sm_toolbar_rotate"), r.getString(ResourceHelper.getStringId("cer_menu_rotate")),
                    MENU_ROTATE, 0, -1);
            
            smartphoneBar.addSubItem(MENU_ROTATE, ResourceHelper.getDrawableId("sm_toolbar_dd_rotate_left"),
                    r.getString(ResourceHelper.getStringId("cer_menu_rotate_left")), MENU_ROTATE_LEFT, 0);
            smartphoneBar.addSubItem(MENU_ROTATE, ResourceHelper.getDrawableId("sm_toolbar_dd_rotate_right"),
                    r.getString(ResourceHelper.getStringId("cer_menu_rotate_right")), MENU_ROTATE_RIGHT, 0);
        }
        
        // The color presets appear only when the launching intent sets "enableSettings".
        if(isSettingsEnabled()) {
        	smartphoneBar.addItem(ResourceHelper.getDrawableId("sm_toolbar_settings"),r.getString(ResourceHelper.getStringId("cer_menu_settings")), MENU_SETTINGS, 0, -1);
        	smartphoneBar.addSubItem(MENU_SETTINGS,ResourceHelper.getDrawableId("sm_toolbar_dd_settings_original_mode"),r.getString(ResourceHelper.getStringId("item_quickword_originalmode")), MENU_SETTINGS_ORIGINAL_MODE,0);
        	smartphoneBar.addSubItem(MENU_SETTINGS,ResourceHelper.getDrawableId("sm_toolbar_dd_settings_negative_mode"),r.getString(ResourceHelper.getStringId("item_quickword_negativemode")), MENU_SETTINGS_NEGATIVE_MODE,0);
        	smartphoneBar.addSubItem(MENU_SETTINGS,ResourceHelper.getDrawableId("sm_toolbar_dd_settings_positive_mode"),r.getString(ResourceHelper.getStringId("item_quickword_positivemode")), MENU_SETTINGS_POSITIVE_MODE,0);
        }
        
        smartphoneBar.addItem(ResourceHelper.getDrawableId("sm_toolbar_go_to_page"),r.getString(ResourceHelper.getStringId("cer_menu_go_to_page")), MENU_GO_TO_PAGE, 0, -1);
        
        /**
         * always add the more button
         */
        smartphoneBar.addItem(ResourceHelper.getDrawableId("sm_toolbar_more"),r.getString(ResourceHelper.getStringId("cer_menu_more")), MENU_MORE, 0, -1);
       
        /**
         * the following elements are in the more submenu
         */
        smartphoneBar.addSubItem(MENU_MORE,ResourceHelper.getDrawableId("sm_toolbar_dd_file_properties"),
                r.getString(ResourceHelper.getStringId("cer_menu_properties")), MENU_PROPERTIES, 0);
        
        // Send, updates and help each depend on a capability check for the same URI. Properties
        // and about are always added to More.
        if(action.canSend(uri)) {
            smartphoneBar.addSubItem(MENU_MORE,ResourceHelper.getDrawableId("sm_toolbar_dd_send"),
                    r.getString(ResourceHelper.getStringId("cer_menu_send")), MENU_SEND, 0);
        }
        
        if(action.canUpdate(uri)) {
            smartphoneBar.addSubItem(MENU_MORE,ResourceHelper.getDrawableId("sm_toolbar_dd_updates"),
                    r.getString(ResourceHelper.getStringId("cer_menu_updates")), MENU_UPDATES, 0);                            
        }
        
        smartphoneBar.addSubItem(MENU_MORE,ResourceHelper.getDrawableId("sm_toolbar_dd_about"),
                r.getString(ResourceHelper.getStringId("cer_menu_about")), MENU_ABOUT, 0);
        
        if(action.canHelp(uri)) {
            smartphoneBar.addSubItem(MENU_MORE,ResourceHelper.getDrawableId("sm_toolbar_dd_help"),
                    r.getString(ResourceHelper.getStringId("cer_menu_help")), MENU_HELP, 0);
        }
        // A nonzero "actionBarBackgroundColor" extra tints the bar. The default 0 leaves the bar's
        // own background, so fully transparent black cannot be chosen this way.
        int color = getIntent().getIntExtra("actionBarBackgroundColor", 0);
        if(color != 0){
        	smartphoneBar.setBackgroundColor(color);
        }

    }
    
    /**
     * Inflates the static tablet bar, makes it the first child of "parentView" and places rv below
     * it. It then fills the bar with the same capability-driven entries as the smartphone bar,
     * except that sub-items pass -1 for the icon. Styling, drop-down layout and separators are set
     * before createGetView, and item views are looked up only after it.
     */
    private void setupTabletBar(){
        ViewGroup parentView = (ViewGroup) findViewById(ResourceHelper.getViewId("parentView"));
        
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tabletBar = (QOStaticActionBar)inflater.inflate(ResourceHelper.getLayoutId("ged_actionbar_layout"), parentView, false);

        // The cast requires rv to sit in a RelativeLayout. The BELOW rule places it under the view
        // with id "static_action_bar".
        RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) rv.getLayoutParams();
        rParams.addRule(RelativeLayout.BELOW, ResourceHelper.getViewId("static_action_bar"));
        
        // Index 0 makes the bar the first child, ahead of the views already in the layout.
        parentView.addView(tabletBar,0);
        tabletBar.setParentView(parentView);
        
        
        Resources r = getResources();
        ExtMenuItemAction action = new ExtMenuItemAction(this);
        
        Uri uri = getIntent().getData();
        boolean canOpen = action.canOpen(uri);
        boolean canSave = action.canSave(uri);
        boolean canPrint = action.canPrint(uri);
        boolean canReflow = action.canReflow(uri);
        
        /**
         * add FILE menu item if necessary
         */
        if(canOpen || canSave || canPrint) { 
        	tabletBar.addItem(ResourceHelper.getDrawableId("ged_actionbar_file"),r.getString(ResourceHelper.getStringId("cer_menu_file")), MENU_FILE, 0, 2, -1);
            if(canOpen)
            	tabletBar.addSubItem(MENU_FILE, -1,r.getString(ResourceHelper.getStringId("cer_menu_open")), MENU_OPEN,0);
            if(canSave)
            	tabletBar.addSubItem(MENU_FILE, -1,r.getString(ResourceHelper.getStringId("cer_menu_save")), MENU_SAVE,0);
            if(canPrint)
            	tabletBar.addSubItem(MENU_FILE, -1,r.getString(ResourceHelper.getStringId("cer_menu_print")), MENU_PRINT,0);
        }
        
        /**
         * add View button only if reflow is supported
         */
        if(canReflow) {
        	// As on the smartphone bar, the page-view entry starts hidden, and
        	// updateActionBarIcons later swaps it with the reading-view entry.
        	tabletBar.addItem(ResourceHelper.getDrawableId("ged_actionbar_pageview_icon"),r.getString(ResourceHelper.getStringId("cer_menu_page_view")), MENU_PAGE_VIEW, 0, 2, -1);
        	tabletBar.setItemVisibility(MENU_PAGE_VIEW, QOStaticActionBar.GONE);
            
        	tabletBar.addItem(ResourceHelper.getDrawableId("ged_actionbar_reflowview_icon"),r.getString(ResourceHelper.getStringId("cer_menu_reading_view")), MENU_READING_VIEW, 0, 2, -1);
        }
        
        tabletBar.addItem(ResourceHelper.getDrawableId("ged_actionbar_gotopage_icon"),r.getString(ResourceHelper.getStringId("cer_menu_go_to_page")), MENU_GO_TO_PAGE, 0, 2, -1);

        tabletBar.addItem(ResourceHelper.getDrawableId("ged_actionbar_bookmark_icon"),r.getString(ResourceHelper.getStringId("cer_menu_bookmarks")), MENU_BOOKMARKS, 0, 2, -1);
       
        tabletBar.addItem(ResourceHelper.getDrawableId("ged_actionbar_search_icon"),r.getString(ResourceHelper.getStringId("cer_menu_find")), MENU_FIND, 0, 2, -1);
        
        /**
         * Add rotate button only if reflow is supported
         */
        if(canReflow) {
        	// Rotate parent with left and right sub-items; updateActionBarIcons disables it while
        	// rv is in reading view.
        	tabletBar.addItem(ResourceHelper.getDrawableId("ged_actionbar_rotate_icon"), r.getString(ResourceHelper.getStringId("cer_menu_rotate")),
                    MENU_ROTATE, 0, 2, -1);
            
        	tabletBar.addSubItem(MENU_ROTATE, -1,r.getString(ResourceHelper.getStringId("cer_menu_rotate_left")), MENU_ROTATE_LEFT, 0);
        	tabletBar.addSubItem(MENU_ROTATE, -1, r.getString(ResourceHelper.getStringId("cer_menu_rotate_right")), MENU_ROTATE_RIGHT, 0);
        }
        
        /**
         * always add the more button
         */
        tabletBar.addItem(ResourceHelper.getDrawableId("ged_actionbar_more_icon"),r.getString(ResourceHelper.getStringId("cer_menu_more")),
                MENU_MORE, 0, 2, -1);
       
        
        /**
         * the following elements are in the more submenu
         */
        if(action.canSend(uri)) {
        	tabletBar.addSubItem(MENU_MORE,-1, r.getString(ResourceHelper.getStringId("cer_menu_send")), MENU_SEND, 0);
        }
        
        if(action.canUpdate(uri)) {
        	tabletBar.addSubItem(MENU_MORE, -1, r.getString(ResourceHelper.getStringId("cer_menu_updates")), MENU_UPDATES, 0);                            
        }
        tabletBar.addSubItem(MENU_MORE,-1, r.getString(ResourceHelper.getStringId("cer_menu_properties")), MENU_PROPERTIES, 0);
        
        tabletBar.addSubItem(MENU_MORE,-1, r.getString(ResourceHelper.getStringId("cer_menu_about")), MENU_ABOUT, 0);
        
        if(action.canHelp(uri)) {
        	tabletBar.addSubItem(MENU_MORE,-1, r.getString(ResourceHelper.getStringId("cer_menu_help")), MENU_HELP, 0);
        }
       
        
        int color = getIntent().getIntExtra("actionBarBackgroundColor", 0);
        if(color != 0){
        	tabletBar.setBackgroundColor(color);
        }
        
        // The branding drawables, drop-down background and drop-down color are applied before
        // createGetView builds the bar's views.
        tabletBar.setLeftIcon(ResourceHelper.getDrawableId("ged_actionbar_quickpdf_icon"));
        tabletBar.setBackgroundGradient(ResourceHelper.getDrawableId("ged_actionbar_quickpdf_background"));
        tabletBar.setDropDownMenuBackground( ResourceHelper.getDrawableId("ged_actionbar_dd_quickpdf_background"));
        tabletBar.setDropDownMenuBackgroundColor(ResourceHelper.getColorId("QPDF_static_actionbar_dd_triangle"));
        
        QOVerticalToolbox.LayoutInfo layoutInfo = new QOVerticalToolbox.LayoutInfo(
        		ResourceHelper.getLayoutId("ged_actionbar_dd_layout"), 
				ResourceHelper.getLayoutId("ged_actionbar_dd_item_layout"), 
				ResourceHelper.getDrawableId("ged_actionbar_devider"),
				ResourceHelper.getLayoutId("sm_toolbar_custom_view"));
        
        tabletBar.setDropDownLayoutInfo(layoutInfo);
        
        tabletBar.setHasSeparators(false);
        
        tabletBar.createGetView();
        
        
        // Gives every item a long-press toast showing its label. Returning false leaves the long
        // click unconsumed.
        Object[] items = tabletBar.getItems().toArray();
        for(int i = 0; i < items.length; i++){
        	final QOToolboxItem item = (QOToolboxItem) items[i];
        	View v = tabletBar.getItemViewById(item.getId());
        	v.setOnLongClickListener(new View.OnLongClickListener(){

				@Override
				public boolean onLongClick(View v) {
					Toast.makeText(RenderScreen.this, item.getText() , Toast.LENGTH_SHORT).show();
					return false;
				}});
        }
        
       
    	// Tablet bar clicks take the same route through handleMenu as the options menu and the
    	// smartphone bar.
    	tabletBar.setQOToolboxClickListener(new QOToolboxClickListener(){

			@Override
			public void onToolboxItemClicked(int id) {
				handleMenu(id);
			}
        });
    	
    	// With the tablet bar, the find bar is restyled too: background, a hidden close control
    	// and bar-specific previous and next icons.
    	FindBar fBar = (FindBar) findViewById(ResourceHelper.getViewId("cer_findbar"));   
    	if(color != 0){
	    	fBar.setBackgroundColor(color);
    	}
    	fBar.setBackgroundResource(ResourceHelper.getDrawableId("ged_actionbar_quickpdf_background"));
    	
    	fBar.getCloseControl().setVisibility(View.GONE);
    	fBar.getPrevControl().setImageResource(ResourceHelper.getDrawableId("ged_actionbar_find_previous_icon"));
    	fBar.getNextControl().setImageResource(ResourceHelper.getDrawableId("ged_actionbar_find_next_icon"));
    }
    
    private void setupCustomTitle() {
    	//do nothing
    }
    
    private void setupGalleryViews() {
        // do nothing
    }

    /**
     * Reads the current display size and passes it to rs.rc.updateDisplaySize once a render state
     * exists. It then closes any open drop-down on either bar and refreshes a bar that is active.
     */
    private void updateOrientation(int orientation) {
        DisplayMetrics dm = new DisplayMetrics();
        
        WindowManager wm = getWindowManager();
        Display d = wm.getDefaultDisplay();
        d.getMetrics(dm);
        
        if(rv!=null){
        	RenderState rs = rv.getRenderState();
        	if(rs != null && rs.rc != null){
        		rs.rc.updateDisplaySize(dm.widthPixels, dm.heightPixels);
        	}
        }
        
        if(smartphoneBar != null) {
            // onConfigurationChanged is called on the bar before its open drop-down is dismissed.
            if(smartphoneBar.isVerticalToolboxActive()) {
                smartphoneBar.onConfigurationChanged();
                smartphoneBar.dismissVerticalToolbox();
            }
            if(smartphoneBar.isActive()) {
            	smartphoneBar.update();
            }
        }
        
        if(tabletBar != null) {
        	if(tabletBar.isVerticalToolboxActive()) {
        		tabletBar.onConfigurationChanged();
        		tabletBar.dismissVerticalToolbox();
            }
            if(tabletBar.isActive()) {
            	tabletBar.update();
            }
        }
    }
    
    /**
     * Premier mode comes from the "enablePremier" extra (default false). It gates the action bars,
     * the key shortcuts, the motion event listener, autosave and several options-menu entries.
     */
    public boolean isPremierVersion(){
        return getIntent().getBooleanExtra("enablePremier", false);
    }
    
    /**
     * Read from the "enableSettings" extra (default false). It controls the settings entry in the
     * options menu and the settings entries in the smartphone bar.
     */
    public boolean isSettingsEnabled(){
    	return getIntent().getBooleanExtra("enableSettings", false);
    }
    
    /**
     * Dispatches on request code. A picked file reopens through onNewIntent, and a bookmark
     * follows its URI or jumps to a page. The speech-data check either starts reading or opens the
     * voice-data installer. Non-OK results from the picker and bookmarks are ignored.
     */
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        if (request == REQUEST_EXPLORER_PICK) {
            if (result == RESULT_OK) {
                onNewIntent(data);
            }
        } else if (request == REQUEST_BOOKMARKS_PICK) {
            if (result == RESULT_OK) {
                bookmarkCookie = data.getStringExtra("cookie");

                /**
                 * If a valid URI is returned then we are opening a
                 * URI destination.
                 */
                String uri = data.getStringExtra("uri");

                // A returned "uri" extra takes precedence over page coordinates. Without it,
                // "page_num" defaults to 0 and only values above 0 move the view, with "x_scroll"
                // and "y_scroll" (default 0) passed as an XYPoint.
                if (uri != null) {
                    rv.gotoURI(uri);
                } else {
                    int pageNum = data.getIntExtra("page_num", 0);
                    if (pageNum > 0){
                        int x = data.getIntExtra("x_scroll", 0);
                        int y = data.getIntExtra("y_scroll", 0);
                        rv.gotoLocation(pageNum, 9, new XYPoint(x, y), true);
                    }
                }
            }
        } else if (request == REQUEST_CHECK_TTS_DATA) {
        	// Any result other than CHECK_VOICE_DATA_PASS opens the platform's voice-data
        	// installer instead of reading. Nothing here starts reading after the install.
        	if (result != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
        		Intent tts_intent = new Intent();
        		tts_intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        		startActivity(tts_intent);
        	} else {
        		rv.startTTS();
        	}
        }
    }

    /**
     * When this runs, the activity stays alive, so updateOrientation has to adjust the render size
     * and bars in place.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation(newConfig.orientation);
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        // The bar flags are read only in premier mode. Otherwise both stay false and neither bar
        // is built below.
        super.onCreate(icicle);
        
        if(isPremierVersion()) {
        	supportsSmartphoneBar = getIntent().getBooleanExtra("enableSmartphoneBar", false);
        	supportsTabletBar = getIntent().getBooleanExtra("enableTabletBar", false);
        }
       
        // Window features must be requested before setContentView, so the icon, progress and
        // spinner features are requested above the layout inflation. The icon drawable itself is
        // set only after setContentView.
        if (getIntent().getBooleanExtra("enableWindowIcon",true)){
            requestWindowFeature(Window.FEATURE_LEFT_ICON);
        }
		// StorageHelper is initialized here and cleaned up again in onDestroy.
		StorageHelper.init( this, "qpdf" );
		StorageHelper.storePid();        
        this.supportsIndeterminateProgress = getIntent().getBooleanExtra("enableSpinner", true);
        
        if(!this.supportsCustomTitle) {
            requestWindowFeature(Window.FEATURE_PROGRESS);
        	if(supportsIndeterminateProgress){
        		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        	}
        }
        
        setContentView(ResourceHelper.getLayoutId("cer_render"));
        rv = (RenderView) findViewById(ResourceHelper.getViewId("cer_render_view"));
        // Scans the system shared library names for one entry. On a match it clears the foreground
        // of rv's grandparent if that is a FrameLayout, then stops after the first match.
        String[] libs = getPackageManager().getSystemSharedLibraryNames();
        for(int j = 0; j < libs.length; j++) {
            if(libs[j].equalsIgnoreCase("com.samsung.device")) {
                // on Samsung devices clear the foreground of the enclosing frame
                ViewParent parent = rv.getParent();        
                if(parent != null){
                    ViewParent grandParent = parent.getParent();            
                    if(grandParent != null && grandParent instanceof FrameLayout) {
                        ((FrameLayout)grandParent).setForeground(null);
                    }
                }
                break;
            }
        }
        if (getIntent().getBooleanExtra("enableWindowIcon",true)){
        	setFeatureDrawableResource( Window.FEATURE_LEFT_ICON,  ResourceHelper.getDrawableId("cer_ic_app") );
        }
        
        if(supportsSmartphoneBar) {
        	setupSmartphoneBar();
        }
        
        if(supportsTabletBar){
        	setupTabletBar();
        }
        
        rv.setPageNumControl((TextView) findViewById(ResourceHelper.getViewId("cer_page_num")));

        // Only premier mode registers rv as the motion event listener.
        if (isPremierVersion()){
            setMotionEventListener(rv);
        } 
        // An id of -1 from ResourceHelper is treated as absent, so a layout without these views
        // leaves rv without a find bar or toolbar.
        int fBarId = ResourceHelper.getViewId("cer_findbar");
        if (fBarId != -1){
            rv.setFindBar((FindBar)findViewById(fBarId));
        }
        int toolbarId = -1;
        
        // The on-screen toolbar is wired only on devices without multitouch support.
        if(!Utils.isMultitouchSupported(this)) {
            toolbarId = ResourceHelper.getViewId("cer_toolbar");
        }
        if (toolbarId != -1){
            rv.setToolBar((ToolBar)findViewById(toolbarId));
        }
        // The launching intent opens through the same path as later intents. onNewIntent therefore
        // needs rv, the bars and the find bar to be set up by this point.
        onNewIntent(getIntent());
    }
    @Override
    public void onDestroy() {
    	// cleanup pairs with StorageHelper.init in onCreate.
    	super.onDestroy();
    	StorageHelper.cleanup();
    }
    
    
    /**
     * data scheme:
     * 	file://path_to_pdf 	- open from SD card
     * 	content://path_to_pdf - open from a content provider
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // A loaded document is closed with closeDocWithSave first. The URI is then resolved into a
        // title and a file path, and a content URI without a usable file path is copied to a temp
        // file. Everything is then handed to rv.initView with the mode flags.
        File tempFile = null;
        boolean backwards = false;
        boolean docLoaded = false;
        // docLoaded records whether a document was open before this call. At the end it decides
        // whether rv is invalidated after initView.
        RenderState rs = rv.getRenderState();
        if(rs != null) {
            docLoaded = rs.docLoaded;
            if(docLoaded) {
                tempFile = null;
                backwards = false;
                rv.closeDocWithSave(backwards);
            }
        }

        /**
         * A new file has been intended to be loaded
         */
        String docTitle = null;
        String pathName = null;

        bookmarkCookie = null;
        
        Uri uri = intent.getData();

        if (uri != null) {
            String scheme = intent.getScheme();
            String segment = uri.getLastPathSegment();

            if(scheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
                docTitle = null;
                pathName = null;
                
                if (segment != null) {
                    if (segment.toLowerCase().startsWith(ContentResolver.SCHEME_FILE + "://")) {//it is a file uri
                        segment = segment.substring(7);
                        docTitle = segment.substring(segment.lastIndexOf('/') + 1);
                        pathName = segment;
                    } else if (segment.toLowerCase().endsWith(".pdf")) {
                        File file = new File(segment);//check if file exists
                        if(file.exists()) {
                            docTitle = segment.substring(segment.lastIndexOf('/') + 1);
                            pathName = segment;
                        }
                    }
                }

                // If no title was found, ExtMailHelper supplies the attachment name and the
                // content is copied to a temp file with removeAfterClose false. An IOException
                // leaves both pathName and tempFile null.
                if (docTitle == null) {
                	ExtMailHelper mailHelper = new ExtMailHelper();
                    docTitle = mailHelper.getAttachmentName(this, uri);//in case we don't have filename
                    try {
                        tempFile = copyToTempFile(uri, docTitle, false);
                        pathName = tempFile.getAbsolutePath();
                    } catch (IOException e) {
                        pathName = null;
                    }
                }
            } else if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
                // For file URIs the title is the last segment and the path is the URI path, with
                // no existence check.
                docTitle = segment;
                pathName = uri.getPath();
            }
        }

        // A "documentName" extra overrides any title derived from the URI. With no title at all,
        // the window shows the application name.
        String docTitle1 = intent.getStringExtra("documentName");
        if (docTitle1 != null)
            docTitle = docTitle1;

        String appName = getResources().getString(ResourceHelper.getStringId("cer_app_name"));
        setTitle(docTitle != null ? docTitle : appName);

        // These values apply outside premier mode. Premier mode switches flags, turns on autosave
        // and allows Save As only when a file path was resolved.
        int actionBarHeiht = 0;
        boolean autoSaveAvailable = false;
        boolean saveAsEnabled = false;
        int flags = 131074;
        if(isPremierVersion()) {
            flags = 131073;
            autoSaveAvailable = true;
            saveAsEnabled = pathName != null;
        }

        rv.initView(uri, docTitle, pathName, tempFile, actionBarHeiht, flags,
        		this.supportsCustomTitle, 
        		this.supportsIndeterminateProgress, 
        		true, autoSaveAvailable, saveAsEnabled);
        
        // rv is invalidated only when a document was already open before this intent arrived.
        if(docLoaded) {
        	rv.invalidate();
        }
    }
    
    /**
     * Handles key releases in a fixed order. With no loaded document every key goes to the
     * superclass, and Back goes to rv.backPressed. Other keys are swallowed while text-to-speech
     * is active, and find mode and non-premier mode pass them to the superclass. Only premier mode
     * reaches the letter shortcuts, and there every key except DPAD center first cancels a
     * selection.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        RenderView rvl = rv;
        
        RenderState rs = rvl.getRenderState();
        if(rs == null || !rs.docLoaded) {
            return super.onKeyUp(keyCode, event);
        }
        
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
            return rvl.backPressed();
        }
        
        if (rvl.isTTSActive(false)){
            return true;
        }
        if (rvl.getFindManager().inFindMode()){
            return super.onKeyUp(keyCode, event);
        }
        
        if( !isPremierVersion() ) {
            return super.onKeyUp(keyCode, event);
        } else {
            if(keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
                rvl.cancelSelection(true);
            }
            
            if (keyCode == KeyEvent.KEYCODE_B) {
                handleMenu(MENU_BOOKMARKS);
            } else if (keyCode == KeyEvent.KEYCODE_F || keyCode == KeyEvent.KEYCODE_SEARCH) {
                handleMenu(MENU_FIND);
            } else if (keyCode == KeyEvent.KEYCODE_G) {
                // G opens go-to-page only for documents with more than one page, matching the
                // options menu.
                if(rvl.getNumPages() > 1) {
                    handleMenu(MENU_GO_TO_PAGE);
                }
            } else if (keyCode == KeyEvent.KEYCODE_I) {
                rvl.zoomIn();
            } else if (keyCode == KeyEvent.KEYCODE_O) {
                rvl.zoomOut();
            } else if (keyCode == KeyEvent.KEYCODE_N) {
                 int numPages = rvl.getNumPages();
                 int pageNum = rvl.getPageNum();
                 // Pages count from 1. N moves forward only below the last page, so on page 5 of 5
                 // it does nothing, and P moves back only above page 1.
                 if(pageNum < numPages)
                    rvl.gotoPage(pageNum + 1, null, true, false, true);
            } else if (keyCode == KeyEvent.KEYCODE_P) {
                int pageNum = rvl.getPageNum();
                if(pageNum > 1)
                    rvl.gotoPage(pageNum - 1, null, true, false, true);
            } else if (keyCode == KeyEvent.KEYCODE_R) {
                // R toggles between reading view and page view.
                rvl.setReadMode( !rvl.isReadingView() );
            } else if (keyCode == KeyEvent.KEYCODE_W) {   //fit page
                // W always ends in page view with fit-page zoom (0), leaving reading view first if
                // needed.
                if(rvl.isReadingView()) {
                    rvl.setReadMode(false);
                }
                rvl.performZoom(0);
            }

            return super.onKeyUp(keyCode, event);
        }
    }
    
    /**
     * Starts the platform's voice-data check. The outcome arrives under REQUEST_CHECK_TTS_DATA in
     * onActivityResult, which starts reading only if the check passes.
     */
    public void triggerTTS() {
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkIntent, REQUEST_CHECK_TTS_DATA);        
    }
    
    @Override
    protected void onPause() {
        // Speech is cancelled whenever the activity pauses, before the superclass pause runs.
        if( rv != null  ){
            rv.cancelTTS();
        }
        
        super.onPause();
    }
    
    /**
     * Rebuilds the menu from scratch each time, after cancelling any selection. While speech is
     * active, an empty menu is returned. With the smartphone bar, the bar is rebuilt and shown
     * instead and false is returned, so no options menu appears. Otherwise entries are added by
     * capability and mode, with id counting up from 1 as their order.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        rv.cancelSelection( true );
        menu.clear();
        
        if(rv.isTTSActive(false)) {
            return true;
        }
        
        if( smartphoneBar != null ){
            smartphoneBar.removeAllViews();
            smartphoneBar.show();
            return false;
        }
        
        int id = 1;
        ExtMenuItemAction action = new ExtMenuItemAction(this);
        Uri uri = getIntent().getData();
        
        if(!specialDonutVersion) {
        	if(isSettingsEnabled()){	
	            menu.add(0, MENU_SETTINGS, id++, ResourceHelper.getStringId("cer_menu_settings"))
	            .setIcon(ResourceHelper.getDrawableId("cer_ic_menu_settings"));
        	}
        	
            if(action.canOpen(uri)){
                menu.add(0, MENU_OPEN, id++, ResourceHelper.getStringId("cer_menu_open"))
                .setIcon(ResourceHelper.getDrawableId("cer_ic_menu_open"));
            }
            
            if(action.canSave(uri)) {
                menu.add(0, MENU_SAVE, id++, ResourceHelper.getStringId("cer_menu_save"))
                .setIcon(ResourceHelper.getDrawableId("cer_ic_menu_save"));
            }
            
            if(action.canPrint(uri)) {
                menu.add(0, MENU_PRINT, id++, ResourceHelper.getStringId("cer_menu_print"))
                .setIcon(ResourceHelper.getDrawableId("cer_ic_menu_print"));
            }
        }
        
        if(isPremierVersion()) {
            // Premier mode offers whichever of the two views is not current. Other modes offer the
            // fit-page and fit-width zooms instead.
            if(rv.isReadingView()) {
                menu.add(0, MENU_PAGE_VIEW, id++, ResourceHelper.getStringId("cer_menu_page_view"))
                .setIcon(ResourceHelper.getDrawableId("cer_ic_menu_page_view"));
            } else {
                menu.add(0, MENU_READING_VIEW, id++, ResourceHelper.getStringId("cer_menu_reading_view"))
                .setIcon(ResourceHelper.getDrawableId("cer_ic_menu_reading_view"));
            }
        } else {
            menu.add(0, MENU_FIT_PAGE, id++, ResourceHelper.getStringId("cer_menu_fit_page"))
            .setIcon(ResourceHelper.getDrawableId("cer_ic_menu_fit_page"));
            
            menu.add(0, MENU_FIT_WIDTH, id++, ResourceHelper.getStringId("cer_menu_fit_width"))
            .setIcon(ResourceHelper.getDrawableId("cer_ic_menu_fit_width"));
        }
        
        // Go to page is listed only when the document has more than one page.
        if(rv.getNumPages() > 1) {
            menu.add(0, MENU_GO_TO_PAGE, id++, ResourceHelper.getStringId("cer_menu_go_to_page"))
            .setIcon(ResourceHelper.getDrawableId("cer_ic_menu_go_to_page"));
        }
        
        if(isPremierVersion()) {
            menu.add(0, MENU_BOOKMARKS, id++, ResourceHelper.getStringId("cer_menu_bookmarks"))
            .setIcon(ResourceHelper.getDrawableId("cer_ic_menu_bookmarks"));
            
            FindBar findBar = rv.getFindBar();
            if(findBar != null) {
                menu.add(0, MENU_FIND, id++, ResourceHelper.getStringId("cer_menu_find"))
                .setIcon(ResourceHelper.getDrawableId("cer_ic_menu_find"));
            }
            
            // Rotation is offered only outside reading view, as with the bars, which disable
            // rotate there.
            if(!rv.isReadingView()) {
                SubMenu submenu = 
                    menu.addSubMenu(0, MENU_ROTATE, id++, ResourceHelper.getStringId("cer_menu_rotate"));
                submenu.setIcon(ResourceHelper.getDrawableId("cer_ic_menu_rotate"));
                
                submenu.add(0, MENU_ROTATE_LEFT, id++, ResourceHelper.getStringId("cer_menu_rotate_left"));
                submenu.add(0, MENU_ROTATE_RIGHT, id++, ResourceHelper.getStringId("cer_menu_rotate_right"));
            }
        }
        // This entry is answered by the send branch at the top of handleMenu.
        if(action.canSend(uri)) {
            menu.add(0, MENU_SEND, id++, ResourceHelper.getStringId("cer_menu_send"));
        }
        
        if(!specialDonutVersion) {
            if(action.canUpdate(uri)) {
            	menu.add(0, MENU_UPDATES, id++, ResourceHelper.getStringId("cer_menu_updates"))
            	.setIcon(ResourceHelper.getDrawableId("cer_ic_menu_updates"));
            }
        }
        
        // Properties and about are always listed, whatever the URI allows.
        menu.add(0, MENU_PROPERTIES, id++, ResourceHelper.getStringId("cer_menu_properties"))
        .setIcon(ResourceHelper.getDrawableId("cer_ic_menu_properties"));
        
        menu.add(0, MENU_ABOUT, id++, ResourceHelper.getStringId("cer_menu_about"))
        .setIcon(ResourceHelper.getDrawableId("cer_ic_menu_about"));
        
        if(action.canHelp(uri)) {
            menu.add(0, MENU_HELP, id++, ResourceHelper.getStringId("cer_menu_help"))
            .setIcon(ResourceHelper.getDrawableId("cer_ic_menu_help"));
        }

        return true;
    }

    /**
     * Always reports the item as handled after passing its id to handleMenu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        this.handleMenu(item.getItemId());
        return true;
    }
    
    /**
     * Returns whether the tablet action bar is present.
     */
    public boolean updateActionBarProgress(int max) {
    	if(tabletBar != null){
    		return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * Keeps the bars in step with rv's current mode. Reading view shows the page-view button,
     * hides the reading-view one and disables rotate, and page view does the reverse. Nothing
     * happens before a document is loaded or when the URI does not support reflow.
     */
    public void updateActionBarIcons(){
        if( rv == null ) return;

        RenderState rs = rv.getRenderState();
        if( rs == null || !rs.docLoaded ) return;
        
        ExtMenuItemAction action = new ExtMenuItemAction(this);
        Uri uri = getIntent().getData();
        boolean canReflow = action.canReflow(uri);
        
        if(canReflow) {
            if(smartphoneBar != null){
                if(rv.isReadingView()) {
                    smartphoneBar.setItemVisibility(MENU_PAGE_VIEW, View.VISIBLE);
                    smartphoneBar.setItemVisibility(MENU_READING_VIEW, View.GONE);
                    
                    /**
                     * rotate is disabled in reflow mode
                     */
                    smartphoneBar.enableItem(MENU_ROTATE, false);
                } else {
                    smartphoneBar.setItemVisibility(MENU_READING_VIEW, View.VISIBLE);
                    smartphoneBar.setItemVisibility(MENU_PAGE_VIEW, View.GONE);
                    
                    smartphoneBar.enableItem(MENU_ROTATE, true);
                }
                smartphoneBar.update();
            }
            
            if(tabletBar != null) {
            	if(rv.isReadingView()) {
            		tabletBar.setItemVisibility(MENU_PAGE_VIEW, QOStaticActionBar.VISIBLE);
            		tabletBar.setItemVisibility(MENU_READING_VIEW, QOStaticActionBar.GONE);
                    
                    /**
                     * rotate is disabled in reflow mode
                     */
            		tabletBar.enableItem(MENU_ROTATE, false);
                } else {
                	tabletBar.setItemVisibility(MENU_READING_VIEW, QOStaticActionBar.VISIBLE);
                	tabletBar.setItemVisibility(MENU_PAGE_VIEW, QOStaticActionBar.GONE);
                    
                	tabletBar.enableItem(MENU_ROTATE, true);
                }
            	tabletBar.update();
            }
        }
    }
    
    public void updateSiblingViews(boolean isBusy){
    }
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // The tablet bar gets the first chance at key presses. The superclass sees a key only when
        // the bar does not consume it.
        if( tabletBar != null && tabletBar.onKeyDown(keyCode,event) )
            return true;
        return super.onKeyDown( keyCode, event );
    }



    /**
     * Printing keeps one PrintManager for the whole job: startPrinting creates it over the current
     * document, getRowRaster reads rows from it, and stopPrinting discards it. Rows may therefore
     * only be requested between start and stop.
     */
    @Override
    public void startPrinting(int firstPage, int lastPage) {
        printManager = new PrintManager(rv.getRenderState().pdfRender);
        printManager.startPrinting(firstPage, lastPage);
    }
    
    @Override
    public void stopPrinting() {
        printManager.stopPrinting();
        printManager = null;
    }
    
    private PrintManager printManager;
    
    @Override
    public void getRowRaster(byte[] rowBuffer) {
        printManager.getRowRaster(rowBuffer);
    }
    
    /**
     * Navigation targets page numbers, passed to gotoPage as in the N and P shortcuts. The page
     * count also serves as the maximum navigation number.
     */
    @Override
    public void goTo(int destination) {
        rv.gotoPage(destination, null, true, false, true);
    }
    
    @Override
    public int getPageCount() {
        return rv.getNumPages();
    }
    
    @Override
    public int getNavigationType() {
        return 0;
    }
    
    @Override
    public int getMaxNavigationNumber() {
        return rv.getNumPages();
    }

    @Override
    public int getCurrentNumber() {
        return rv.getPageNum();
    }
    
    /**
     * Each preview builds its own PrintManager, separate from one that may be running a print job.
     */
    @Override
    public Bitmap getPagePreview(int destination, Rect pageSize) {
        return new PrintManager(rv.getRenderState().pdfRender).getPagePreview(destination, pageSize);
    }

    /**
     * Takes the same route as the bookmarks menu entry, including the wait message when no
     * document is loaded.
     */
    public void showBookmarks() {
        this.handleMenu(MENU_BOOKMARKS);
    }
    public void showSearch( String query ) {
    }
    
    public void showSaveAs(final boolean quitAfterSaveAs, final boolean exitAfterSaveAs) {
    }
    
    /**
     * The title goes to the tablet bar when one exists, otherwise to the "cer_title" view when
     * custom titles are on. Failing both, it goes to the window title with two leading spaces, so
     * "a.pdf" becomes "  a.pdf".
     */
    @Override
    public void setTitle(CharSequence title){
        if(tabletBar != null){
        	tabletBar.setTitle(title);
        } else if( supportsCustomTitle ) {
            TextView titleView = (TextView) findViewById(ResourceHelper.getViewId("cer_title"));
            titleView.setText(title);
        } else {
            super.setTitle("  " + title);
        }
    }
}
