/*
 * Android activity that opens a presentation, lets the user view, edit and present its slides, and
 * saves it. initFromBundle picks the document class from the intent's MIME type and builds one of
 * two view trees. The narrow tree is a scrolling film with one SlideView per slide. The wide tree
 * is a slide list plus one large SlideView at child 0 of filmLayout. Loading runs through loadFile
 * or loadStream into the document, and the document calls back onSlideChanged for each slide so
 * views are created and UI-thread tasks are posted. The activity swaps the whole content view
 * between the normal tree, the slideshow root, the reorder root and the layout chooser. The flags
 * slideshowRunning, sortMode and insertMode record which one is shown, and currentIndex and
 * editIndex are shared by most methods. Most mode switches first call clearShapeSelection and
 * commitEditing, so a pending text edit or shape selection is closed before the content changes.
 */
package com.qo.android.quickpoint;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.qo.android.base.ResourceHelper;
import com.qo.android.dialogs.ColorPickerDlg2;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickcommon.INavigable;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.actionbar.QOProgressBarHolder;
import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quickcommon.actionbar.QOToolboxClickListener;
import com.qo.android.quickcommon.actionbar.QOVerticalToolbox;
import com.qo.android.quickcommon.actionbar.QPScrollPopupActionBar;
import com.qo.android.quickcommon.toolbox.QOAlignControl;
import com.qo.android.quickcommon.toolbox.QOColorControl;
import com.qo.android.quickcommon.toolbox.QOFontControl;
import com.qo.android.quickcommon.toolbox.QOToolbox;
import com.qo.android.quickcommon.ui.tablet.Toolbar;
import com.qo.android.quickpoint.reorder.ReorderView;
import com.qo.android.quickpoint.tablet.SlideListView;
import com.qo.logger.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.ActionBarController;
import unnamed.AddSlideViewTask;
import unnamed.CancelDialogListener;
import unnamed.ClearSelectionTask;
import unnamed.ColorConverter;
import unnamed.ColorSettings;
import unnamed.DeleteSlideDialog;
import unnamed.DocumentActions;
import unnamed.DocumentInfo;
import unnamed.DocumentLoadException;
import unnamed.DoneListener;
import unnamed.EditDoneTask;
import unnamed.EditListener;
import unnamed.EditingMode;
import unnamed.CursorMoveListener;
import unnamed.ElementContainer;
import unnamed.ElementInsertDeleteAction;
import unnamed.FeatureFlags;
import unnamed.FontRecord;
import unnamed.FontRecordTable;
import unnamed.FontFormatHolder;
import unnamed.FontProps;
import unnamed.FontWidthMap;
import unnamed.GetFileCallback;
import unnamed.GridBounds;
import unnamed.ImageSourceDialog;
import unnamed.InsertDeleteAction;
import unnamed.InsertDeleteType;
import unnamed.IntBox;
import unnamed.LayoutMetrics;
import unnamed.ListResetDialog;
import unnamed.MimeTypes;
import unnamed.MotionEventActions;
import unnamed.MoveListener;
import unnamed.MoveSlideTask;
import unnamed.PageElement;
import unnamed.PageSelectionListener;
import unnamed.PageView;
import unnamed.PointHitTest;
import unnamed.PptDocument;
import unnamed.PresentationDocument;
import unnamed.PresentationSaveHandler;
import unnamed.ProgressBackgroundTask;
import unnamed.ModalProgressDialog;
import unnamed.ProgressTracker;
import unnamed.QuickpointFinishTask;
import unnamed.QuickpointHandler;
import unnamed.QuickpointRefreshTask;
import unnamed.QuickpointToolboxPanel;
import unnamed.RangeChangeListener;
import unnamed.RangeRemoveListener;
import unnamed.RectChangeAction;
import unnamed.RectRestoreAction;
import unnamed.RedrawTask;
import unnamed.ReleaseSlideTask;
import unnamed.RemoveSlideListener;
import unnamed.ResetEditorTask;
import unnamed.ResetToolboxTask;
import unnamed.ResizeTask;
import unnamed.QuickpointSaveActions;
import unnamed.QuickpointSaveMenuAction;
import unnamed.OnScrolledListener;
import unnamed.SelectSlideTask;
import unnamed.IndexSelectionListener;
import unnamed.SelectionResetTask;
import unnamed.ShapeInsertDeleteAction;
import unnamed.ShowToolboxTask;
import unnamed.SheetRefFormatter;
import unnamed.SlideChangeListener;
import unnamed.SlideCollection;
import unnamed.SlideEventListener;
import unnamed.SlideImageLoader;
import unnamed.SlideSelectionListener;
import unnamed.SlideThumbnail;
import unnamed.SlideViewSelectTask;
import unnamed.SlideshowController;
import unnamed.SoftKeyboardUtil;
import unnamed.StorageFile;
import unnamed.TableStyleDefaults;
import unnamed.DrawingMlTableStyleList;
import unnamed.TextEditAction;
import unnamed.TextFormatState;
import unnamed.ToggleModeTask;
import unnamed.ToggleTask;
import unnamed.UndoAction;
import unnamed.UndoActionListener;
import unnamed.UndoManager;
import unnamed.UndoRedoHandler;
import unnamed.ViewFadeTask;
import unnamed.ViewShowTask;
import unnamed.ZoomChangeListener;
import unnamed.SlideZoomController;
import unnamed.ZoomControlHelper;
import unnamed.ZoomControlsHelper;

/**
 * Main activity of QuickPoint
 */
public class Quickpoint
    extends OfficeActivity
    implements RangeChangeListener, RangeRemoveListener,
               INavigable, QOToolboxClickListener, GetFileCallback, PointHitTest, OnScrolledListener,
               IndexSelectionListener, MoveListener, ZoomChangeListener, SlideChangeListener, SlideEventListener,
               PageSelectionListener, EditListener, CursorMoveListener {

    /**
     * Static, so it is reachable without an activity reference; initFromBundle decodes it from the
     * drag_point_small_qw drawable each time it runs.
     */
    public static Bitmap dragPointBitmap;
    /**
     * Set by the constructor to the most recently constructed activity; getInstance and
     * isInteractionEnabled read it.
     */
    private static Quickpoint instance;
    /**
     * Cleared and set through setInteractive; isInteractionEnabled reports true only while this is
     * true and interactionLocked is false.
     */
    private boolean interactive = true;
    /**
     * Raised by onInteractionLocked and dropped by onInteractionUnlocked; it blocks
     * isInteractionEnabled independently of interactive.
     */
    private boolean interactionLocked;
    public static final HashMap fontScaleX = new FontWidthMap();

    /**
     * Fit-to-screen scale recorded by updateFitZoom; on its next run that method removes this
     * value from the zoom controller's step list when it was above 1.
     */
    float zoomScale;
    private ClipboardManager clipboardManager;
    private View rootView;
    private ViewGroup slideContainer;
    private TextView noSlidesText;
    private QPScrollPopupActionBar popupActionBar;
    QOToolbox toolbox;
    private Toolbar tabletToolbar;
    /**
     * In the narrow layout this is the same object as scrollView; in the wide layout it is the
     * separate scroller that holds the slide list.
     */
    private BiScrollView listScrollView;
    /**
     * Holds the slide views: one per slide in the narrow layout, and a single view at child 0 in
     * the wide layout, which is why many methods use index 0 when isWideLayout() is true.
     */
    FilmLayout filmLayout;
    private QuickpointProgressDialog progressDialog;
    private ResizerView resizer;
    private SlideNumberView slideNumber;
    private SlideView tabletSlideView;
    private SlideVisibilityManager visibilityManager;
    private SlideshowControls slideshowControls;
    private SlideshowView slideshowView;
    private ReorderView reorderView;
    /**
     * Only set in the wide layout; initFromBundle leaves it null in the narrow one.
     */
    private SlideListView slideListView;
    private ZoomControlHelper zoomHelper;
    private LayoutMetrics layoutMetrics;
    private SlideshowController slideshowController;
    SlideZoomController filmZoomController;
    private ZoomControlsHelper zoomControlsHelper;
    /**
     * Created in initFromBundle, as PptDocument for the binary MIME type and PresentationDocument
     * for the Open XML ones, with this activity as its slide, selection and general listener.
     */
    private SlideCollection document;
    /**
     * Filled once from the font_table raw resource; the font dialog adds these names to the
     * document fonts for documents that are not PresentationDocument.
     */
    private String[] fontTableNames;
    ModalProgressDialog saveProgressDialog;
    /**
     * Row that capturePhoto inserts for the camera to write into; onActivityResult clears it
     * before inserting the image, or deletes the row when the capture is cancelled.
     */
    private Uri cameraImageUri;
    private View envelopeView;
    BiScrollView scrollView;
    private boolean slideshowWasRunning;
    private String[] fontFaces;
    /**
     * Position of the slide being shown; updateSlideNumber and the notes listener read it as an
     * index into document.visibleIndices.
     */
    private int currentIndex;
    /**
     * Slide that holds the text editor or the selected shape; methods turn it into child 0 when
     * the wide layout is active.
     */
    private int editIndex;
    private boolean slideshowRunning;
    /**
     * Height below the decor view, computed once in createSlideView and reused for every later
     * slide view.
     */
    private int bottomInset;
    /**
     * True while the reorder view is the content; the back key then restores rootView and takes
     * the current slide from the reorder selection.
     */
    private boolean sortMode;
    /**
     * True while the layout chooser is shown; the back key and a chosen layout both leave it
     * through exitInsertMode.
     */
    private boolean insertMode;

    // Wide layout variables
    private View insertSlideButton;
    private View removeSlideButton;
    private View insertImageButton;
    private View saveButton;
    private View startSlideshowButton;
    private View fontToolboxButton;

    private View slideshowRoot;
    private View reorderRoot;

    /**
     * Created on the first startSlideshow and reused; it is held while a slideshow runs and
     * released on pause or stop.
     */
    private PowerManager.WakeLock wakeLock = null;

    private final int movingSlideMessageId = ResourceHelper.getStringId("moving_slide");
    private final int deletingSlideMessageId = ResourceHelper.getStringId("deleting_slide");

    /**
     * True until updateFitZoom has worked out the fit scale; onConfigurationChanged sets it again
     * so the fit step is recomputed for the new size.
     */
    boolean zoomPending = true;
    /**
     * Stays true until the first onSlideChanged of a modified document posts a redraw;
     * shouldDisableStart reads it too.
     */
    private boolean firstRunDone = true;

    /**
     * One shared runnable, posted by setZoom and onConfigurationChanged, so repeated posts reuse
     * the same task object.
     */
    private ToggleModeTask toggleModeTask = new ToggleModeTask(this);
    /**
     * Posted 100 ms after a touch down and removed when a second finger lands, so a pinch does not
     * clear the selection.
     */
    private ClearSelectionTask clearSelectionTask = new ClearSelectionTask(this);

    private ActionBarController actionBarController = null;
    /**
     * Registered with the UndoManager singleton in the constructor.
     */
    private UndoActionListener undoListener = new UndoRedoHandler(this);

    /**
     * The constructor publishes this object as the static instance and registers the undo
     * listener; both happen before onCreate, so the static accessors work from then on.
     */
    public Quickpoint() {
        instance = this;
        handler = new QuickpointHandler(this, this);
        UndoManager.getInstance().addActionListener(undoListener);
    }

    /**
     * Rebuilds the slide views from the document
     */
    private void refreshSlides() {
        // Narrow layout: reuse the child at each slide index, create the missing ones, and drop
        // surplus children. Wide layout: point the single slide view at the slide selected in the
        // list.
        if (!isWideLayout()) {
            int size = document.getSlideCount();
            for (int i = 0; i < size; i++) {
                SlideView slideView = (SlideView) slideContainer.getChildAt(i);
                PageView sheet = document.getSlide(i);
                if (sheet != null) {
                    // createSlideView adds the view through a UI-thread task, so called on the UI
                    // thread it is attached at once; otherwise it is attached later but still gets
                    // its adapter here.
                    if (slideView == null) {
                        slideView = createSlideView(sheet);
                    }
                    slideView.setAdapter(sheet);
                }
            }

            // Removes from the end until the child count equals the slide count; for example 5
            // children and 3 slides removes children 4 and then 3.
            while (slideContainer.getChildCount() > size) {
                slideContainer.removeViewAt(slideContainer.getChildCount() - 1);
            }

            scrollView.updateLayout(true);

            updateSlideNumber();
        } else {
            // The wide layout takes its slide from the list's selectedIndex, then reselects
            // currentIndex so the list and the big view agree.
            PageView sheet = document.getSlide(slideListView.selectedIndex);
            SlideView slideView = (SlideView) filmLayout.getChildAt(0);
            slideView.setAdapter(sheet);
            slideView.setEnabled(true);

            slideListView.select(currentIndex);
            visibilityManager.reset();
        }
    }

    /**
     * Updates the slide number text and the notes icon
     */
    private void updateSlideNumber() {
        // A presentation that failed to load, or has no visible slide, has no number to show.
        if (!document.hasVisibleSlides()) {
            // visibleIndices is read below at currentIndex, so this early return keeps an empty or
            // failed document from reaching it.
            return;
        }
        // Shown number is the real slide number, one-based, over the visible count; for example
        // visibleIndices {0, 2, 3} with currentIndex 1 gives "3/3".
        String slideNum = (document.visibleIndices[currentIndex] + 1) + "/" + document.getVisibleCount();
        slideNumber.numberText.setText(slideNum);
        PageView sheet = document.getSlide(document.visibleIndices[currentIndex]);
        // The notes icon is hidden during a slideshow even when the slide has notes.
        boolean hasNote = !slideshowRunning && sheet != null && sheet.getNotes() != null;
        slideNumber.noteImage.setVisibility(hasNote ? View.VISIBLE : View.GONE);
    }

    /**
     * Posts ResetToolboxTask to the UI thread, so it may be called from the worker threads that
     * move or remove slides.
     */
    private void showStaticTitleHandler() {
        runOnUiThread(new ResetToolboxTask(this));
    }

    /**
     * Shows saving progress dialog
     */
    private void showSaveDialog() {
        // The save itself runs in QuickpointFinishTask on the thread handed to the modal dialog;
        // cancel is disabled so the save cannot be interrupted from the dialog.
        Thread thread = new Thread(new QuickpointFinishTask(this));
        saveProgressDialog = new ModalProgressDialog(this, getString(ResourceHelper.getStringId("saving")), thread, true, false);
        saveProgressDialog.disableCancel();
        saveProgressDialog.setTitle(getString(ResourceHelper.getStringId("progress_dlg_save_file_title")));
        saveProgressDialog.show();
    }

    /**
     * Start slideshow from current slide, if tab hide title
     */
    private void startSlideshow() {
        // Takes a screen-bright wake lock, ends editing, then swaps the slideshow root in as the
        // content view. stopSlideshow undoes each of these steps.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (wakeLock == null) {
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "com.qo.android.quickpoint.slideshow");
        }
        wakeLock.acquire();

        clearShapeSelection();
        commitEditing(true, true);
        // The start slide is captured before the slideshow flag branch resets currentIndex to 0,
        // so the show still begins at the slide that was current.
        int index = currentIndex;
        visibilityManager.reset();
        if (FeatureFlags.hasHTCSlideShow) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            currentIndex = 0;
        }

        slideshowRunning = true;
        if (FeatureFlags.hasMultiTouch && multiTouchController != null) {
            multiTouchController.setFallbackMode(true);
        }
        // The controls and slide number are looked up in slideshowRoot each time, and
        // zoomControlsHelper is pointed at them, so its show and hide timers act on the
        // slideshow's copies.
        slideshowControls = (SlideshowControls) slideshowRoot.findViewById(ResourceHelper.getViewId("qp_slideshow_controls"));
        zoomControlsHelper.slideshowControls = slideshowControls;

        // The controller is built once and reused by later slideshows of the same activity.
        if (slideshowController == null) {
            slideshowController = new SlideshowController(this, document, slideshowView);
        }

        slideshowControls.callback = slideshowView;
        // slideNumber now refers to the slideshow's number view; stopSlideshow sets it back to the
        // one in rootView, so updateSlideNumber writes to whichever tree is shown.
        slideNumber = (SlideNumberView) slideshowRoot.findViewById(ResourceHelper.getViewId("slidenumber_controls"));
        zoomControlsHelper.navigationView = slideNumber;
        slideshowView.setController(slideshowController);
        slideshowView.setControls(slideshowControls);
        slideshowView.showSlide(index);

        if (!isWideLayout()) {
            // In the narrow layout the platform title bar is hidden for the slideshow.
            setTitleContainerVisibility(View.GONE);
        }

        setContentView(slideshowRoot);
        slideshowView.showSlideFrom(index);
    }

    /**
     * Handles back key (cancel editing)
     */
    private void handleBackKey() {
        // Text mode ends editing and hides the keyboard; shape mode only drops the shape
        // selection; any other mode does nothing.
        if (actionBarController.isTextMode()) {
            commitEditing(true, true);
        } else if (actionBarController.isShapeMode()) {
            clearShapeSelection();
        }
    }

    /**
     * Hides the progress message posted by showProgressMessage()
     */
    private void hideProgressMessage() {
        // Reposts the same progress runnable that showProgressMessage posted, this time with
        // messageId 0 and no delay.
        QuickpointProgressDialog dialog = this.progressDialog;
        View view = this.filmLayout;
        dialog.messageId = 0;
        view.post(dialog);
    }

    /**
     * This and the other static ...Of methods give helper tasks that hold a Quickpoint access to
     * its private fields and methods.
     */
    public static int currentIndexOf(Quickpoint quickpoint) {
        return quickpoint.currentIndex;
    }

    /**
     * Writes currentIndex and returns the value written, so a caller can assign and use it in one
     * expression.
     */
    public static int setCurrentIndex(Quickpoint quickpoint, int index) {
        quickpoint.currentIndex = index;
        return index;
    }

    public static ModalProgressDialog saveProgressDialogOf(Quickpoint quickpoint) {
        return quickpoint.saveProgressDialog;
    }

    /**
     * Reads the platform's internal title_container id by reflection; getInt ignores the object
     * argument because the field is static.
     */
    private View findTitleContainer() {
        Object object = new Object();
        int titleId = -1;
        try {
            titleId = Class.forName("com.android.internal.R$id").getDeclaredField("title_container").getInt(object);
        } catch (NoSuchFieldException e) {
            // the platform has no title container
        } catch (Exception e) {
            e.printStackTrace();
            titleId = -1;
        }
        return findViewById(titleId);
    }

    public static TextView noSlidesTextOf(Quickpoint quickpoint) {
        return quickpoint.noSlidesText;
    }

    public static DocumentActions menuItemActionOf(Quickpoint quickpoint) {
        return quickpoint.menuItemAction;
    }

    public static BiScrollView scrollViewOf(Quickpoint quickpoint) {
        return quickpoint.scrollView;
    }

    public static FilmLayout filmLayoutOf(Quickpoint quickpoint) {
        return quickpoint.filmLayout;
    }

    public static Quickpoint getInstance() {
        return instance;
    }

    /**
     * Get the slide (tab) view at index
     */
    private SlideView getSlideView(int index) {
        // In the wide layout every slide shares the single view at child 0, so the index only
        // matters in the narrow layout.
        int viewIndex = isWideLayout() ? 0 : index;
        return (SlideView) filmLayout.getChildAt(viewIndex);
    }

    public static SlideView slideViewAt(Quickpoint quickpoint, int index) {
        return quickpoint.getSlideView(index);
    }

    /**
     * Creates new slide view and adds it to the layout
     */
    private SlideView createSlideView(PageView sheet) {
        // Scroll limits come from the envelope's current size and margins from filmLayout's
        // padding, so this needs the views to be laid out first.
        layoutMetrics.updateScrollLimit(envelopeView.getWidth(), envelopeView.getHeight());
        layoutMetrics.margins.set(filmLayout.getPaddingLeft(),
                                  filmLayout.getPaddingTop(),
                                  filmLayout.getPaddingRight(),
                                  filmLayout.getPaddingBottom());

        SlideView slideView = (SlideView) View.inflate(this, ResourceHelper.getLayoutId("quickpoint_slide"), null);
        slideView.setAdapter(sheet);
        slideView.setQuickpoint(this);
        if (FeatureFlags.hasStaticActionBar) {
            layoutMetrics.startInset = mStaticActionBar.getHeight();
            // Worked out once as screen height minus decor height; for example 1280 − 1184 gives
            // an inset of 96 pixels.
            if (bottomInset == 0) {
                bottomInset = getResources().getDisplayMetrics().heightPixels - getWindow().getDecorView().getHeight();
            }
            layoutMetrics.endInset = bottomInset;
            // With the static action bar the view uses the unbounded sizer with the bar height and
            // the bottom inset; without it the plain page sizer is used.
            slideView.setPageMetrics(layoutMetrics.unboundedSizer);
        } else {
            slideView.setPageMetrics(layoutMetrics.pageSizer);
        }

        // The view is added on the UI thread because onSlideChanged, which calls this method, can
        // run on the loading thread.
        runOnUiThread(new AddSlideViewTask(this, slideView));

        return slideView;
    }

    public static SlideListView slideListViewOf(Quickpoint quickpoint) {
        return quickpoint.slideListView;
    }

    private File getFileFromUri(Uri uri) {
        // Reads the file path from the MediaStore DATA column; returns null when the query has no
        // rows, and closes the cursor in every case.
        Cursor cursor = null;

        try {
            String[] projection = { MediaStore.Images.Media.DATA };
            cursor = getContentResolver().query(uri, projection, null, null, null);
            // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no DATA
            // column.
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new File(cursor.getString(columnIndex));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private String getMimeTypeOfUri(Uri uri) {
        // Same query pattern for the MIME_TYPE column; the result is null when there are no rows.
        Cursor cursor = null;

        try {
            String[] projection = { MediaStore.Images.Media.MIME_TYPE };
            cursor = getContentResolver().query(uri, projection, null, null, null);
            // getColumnIndex returns -1 for a missing column instead of throwing.
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static String parentFolderOf(Quickpoint quickpoint) {
        return quickpoint.parentFolder;
    }

    public static StorageFile documentFileObjectOf(Quickpoint quickpoint) {
        return quickpoint.documentFileObject;
    }

    public static ActionBarController actionBarControllerOf(Quickpoint quickpoint) {
        return quickpoint.actionBarController;
    }

    public static ToggleModeTask toggleModeTaskOf(Quickpoint quickpoint) {
        return quickpoint.toggleModeTask;
    }

    public static ZoomControlsHelper zoomControlsHelperOf(Quickpoint quickpoint) {
        return quickpoint.zoomControlsHelper;
    }

    public static SlideCollection documentOf(Quickpoint quickpoint) {
        return quickpoint.document;
    }

    /**
     * Scrolls the rectangle of the view into the visible area.
     */
    private void scrollRectIntoView(Rect rect, View view, boolean smooth) {
        // Scrolls scrollView so that rect, given in view's content coordinates, becomes visible.
        // On each axis a rect smaller than the viewport is centred; a larger one is aligned to the
        // parent's padding.
        final int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        final int[] envelopeLocation = new int[2];
        slideContainer.getLocationOnScreen(envelopeLocation);
        // Adds the screen-position difference between view and slideContainer plus view's padding,
        // which moves the rect into slideContainer coordinates, the same space as the scroll
        // offsets.
        final int[] offset = new int[]{
            viewLocation[0] - envelopeLocation[0] + view.getPaddingLeft(),
            viewLocation[1] - envelopeLocation[1] + view.getPaddingTop()
        };

        rect.offset(offset[0], offset[1]);

        ViewGroup parent = (ViewGroup) view.getParent();

        final int leftPadding = parent.getPaddingLeft();
        final int rightPadding = parent.getPaddingRight();
        final int topPadding = parent.getPaddingTop();
        final int bottomPadding = parent.getPaddingBottom();

        int dx = 0;
        int dy = 0;

        final int parentWidth = scrollView.getWidth();
        final int left = scrollView.getScrollX();
        final int right = left + parentWidth;
        if (rect.left < left) {
            if (rect.width() < parentWidth) {
                // Centring example: viewport 400 wide at scrollX 100, rect left 40 and width 100
                // gives dx = 40 − 100 − 150 = −210. The new scrollX is −110, whose centre 90 is
                // the rect's centre.
                dx += rect.left - left - (parentWidth - rect.width()) / 2;
            } else {
                dx += rect.left - left - leftPadding;
            }
        }
        if (rect.right > right) {
            if (rect.width() < parentWidth) {
                // Mirror case: right edge 500, rect 500..600 gives dx −= 500 − 600 − 150, so dx =
                // 250. The new scrollX is 350, and the viewport centre 550 matches the rect's
                // centre.
                dx -= right - rect.right - (parentWidth - rect.width()) / 2;
            } else {
                dx -= rightPadding + (right - rect.right);
            }
        }

        final int parentHeight = scrollView.getHeight();
        final int top = scrollView.getScrollY();
        final int bottom = top + parentHeight;
        if (rect.top < top) {
            if (rect.height() < parentHeight) {
                dy += rect.top - top - (parentHeight - rect.height()) / 2;
            } else {
                dy += rect.top - top - topPadding;
            }
        }
        if (rect.bottom > bottom) {
            if (rect.height() < parentHeight) {
                dy -= bottom - rect.bottom - (parentHeight - rect.height()) / 2;
            } else {
                dy -= bottomPadding + (bottom - rect.bottom);
            }
        }

        // smooth selects the animated scroll; otherwise the offset is applied at once.
        if (smooth) {
            scrollView.smoothScrollBy(dx, dy);
        } else {
            scrollView.scrollBy(dx, dy);
        }
    }

    protected void setupToolbox(View fontToolboxButton) {
        // Builds the wide layout's tabbed toolbox, anchored at the font button, with Font, Align
        // and Color tabs and their starting data.
        toolbox = QOToolbox.create(this, fontToolboxButton);

        LayoutInflater inflater = LayoutInflater.from(getBaseContext());

        //Font toolbox
        QOFontControl fontViewPan = (QOFontControl) inflater.inflate(ResourceHelper.getLayoutId("styles_toolbox_font_view"), null);
        toolbox.addTab("Font", getString(ResourceHelper.getStringId("tbl_toolbox_font")), fontViewPan);
        TextFormatState fontData = new TextFormatState();
        fontData.fontNames = getResources().getStringArray(ResourceHelper.getArrayId("font_faces"));
        // Fixed list of offered point sizes, 11 to 18 in steps of 1.
        fontData.fontSizes = new int[]{11, 12, 13, 14, 15, 16, 17, 18};
        fontViewPan.setFontData(fontData);

        //Align toolbox
        QOAlignControl alignControl = (QOAlignControl) inflater.inflate(ResourceHelper.getLayoutId("styles_toolbox_align_view"), null);
        toolbox.addTab("Align", getString(ResourceHelper.getStringId("tbl_toolbox_align")), alignControl);
        IntBox alignData = new IntBox();
        alignData.value = 1;
        alignControl.setAlignData(alignData);

        //Color toolbox
        QOColorControl colorView = (QOColorControl) inflater.inflate(ResourceHelper.getLayoutId("styles_toolbox_color_view"), null);
        toolbox.addTab("Color", getString(ResourceHelper.getStringId("tbl_toolbox_color")), colorView);

        GridBounds colorData = new GridBounds();
        colorData.left = 1;
        colorData.right = 2;
        colorData.top = 0xffcca8aa;

        // Fills two 64-entry ramps with the same colours: r and g grow by 4 per step with blue
        // fixed at 255, from (0, 0, 255) at i = 0 to (252, 252, 255) at i = 63. columnWidths holds
        // them ascending and rowHeights descending.
        colorData.columnWidths = new int[64];
        colorData.rowHeights = new int[64];
        for (int i = 0; i < 64; i++) {
            int color = Color.rgb(i * 4, i * 4, 255);
            colorData.columnWidths[i] = color;
            colorData.rowHeights[64 - 1 - i] = color;
        }

        colorView.setColorData(colorData);
    }

    public static void scrollToEditingSlideOf(Quickpoint quickpoint) {
        quickpoint.scrollToEditingSlide(true);
    }

    public static void scrollToPositionOf(Quickpoint quickpoint, int position) {
        quickpoint.scrollToPosition(position);
    }

    /**
     * Scrolls the film to the place changed by the undoable action.
     */
    public static void scrollToUndoTarget(Quickpoint quickpoint, UndoAction undoable, boolean smooth) {
        // Scrolls the film so the point an undo or redo step changed comes into view. The point is
        // taken from the action type, scaled by the slide view's current scale, and scrolled to as
        // an empty rect.
        Rect shapeRect = new Rect();
        // The slide view is looked up by the action's slide index among filmLayout's children,
        // or is child 0 in the wide layout.
        View slideView = quickpoint.filmLayout.getChildAt(quickpoint.isWideLayout() ? 0 : undoable.getSheet());
        float scale = ((SlideView) slideView).getScale();
        int x;
        int y;

        if (undoable instanceof TextEditAction) {
            x = (int) (((TextEditAction) undoable).x * scale);
            y = (int) (scale * ((TextEditAction) undoable).y);
        } else if (undoable instanceof RectChangeAction) {
            // Uses the centre of the changed bounds; for example bounds (100, 200, 300, 400) at
            // scale 0.5 give the point (100, 150).
            shapeRect.set(((RectChangeAction) undoable).bounds);
            x = (int) ((shapeRect.left + shapeRect.width() / 2) * scale);
            y = (int) (scale * (shapeRect.top + shapeRect.height() / 2));
        } else if (undoable instanceof RectRestoreAction) {
            ((RectRestoreAction) undoable).setBounds(shapeRect);
            x = (int) ((shapeRect.left + shapeRect.width() / 2) * scale);
            y = (int) (scale * (shapeRect.top + shapeRect.height() / 2));
        } else if (undoable instanceof InsertDeleteAction) {
            x = (int) ((shapeRect.left + shapeRect.width() / 2) * scale);
            y = (int) (scale * (shapeRect.top + shapeRect.height() / 2));
        } else {
            // Action types not listed above are rejected with IllegalArgumentException.
            throw new IllegalArgumentException("Incorrect type of undoable object");
        }

        // Collapsing the rect to a point lets scrollRectIntoView centre on it, because a
        // zero-width rect is always narrower than the viewport.
        shapeRect.set(x, y, x, y);
        quickpoint.scrollRectIntoView(shapeRect, slideView, smooth);
    }

    /**
     * Start smooth scroll to the slide
     */
    public static void smoothScrollTo(Quickpoint quickpoint, View slideView) {
        // Uses the list scroller, which in the wide layout is the slide list rather than the big
        // slide.
        quickpoint.listScrollView.smoothScrollToShow(slideView);
    }

    private void loadPresentation(InputStream is, File file) {
        // A non-null file is loaded directly and the stream is ignored. Failures are not rethrown:
        // they are logged and reported to the handler with a message code, and
        // DocumentLoadException gets a code of its own.
        ProgressTracker tracker = new ProgressTracker(this, this);
        long poiStartTime = System.currentTimeMillis();
        Log.verbose("TESTPOINT: Start loading presentation");
        try {
            if (file != null) {
                document.loadFromFile(file, tracker);
            } else {
                document.loadFromStream(is, tracker);
            }
        } catch (Throwable t) {
            if (t instanceof DocumentLoadException) {
                final Message message = new Message();
                message.what = 98;
                handler.sendMessage(message);
            } else {
                Log.error("openDocument: ", t);
                final Message message = new Message();
                message.what = 15;
                handler.sendMessage(message);
            }
        }
        // The timing log and the layout steps below run after a failed load as well as after a
        // successful one.
        Log.info("Document was parsed by POI in " + (System.currentTimeMillis() - poiStartTime) + " ms.");

        Log.verbose("TESTPOINT: End loading presentation");

        // The narrow layout posts a progress task with the current orientation; both layouts then
        // resize the slides on the UI thread.
        if (!isWideLayout()) {
            int orientation = getResources().getConfiguration().orientation;
            filmLayout.post(new ProgressBackgroundTask(this, orientation));
        }
        runOnUiThread(new ResizeTask(this));
    }

    /**
     * Commits editing of current slide. Hides keyboard if requested.
     */
    private void commitEditing(boolean hideKeyboard, boolean commitShapeChanges) {
        // Does nothing unless a text editor is open. The edit context is read before endEditing,
        // then refreshed with the view disabled when commitShapeChanges is set and the context is
        // not empty.
        if (isSlideEditing()) {
            int index = isWideLayout() ? 0 : editIndex;
            SlideView slideView = (SlideView) filmLayout.getChildAt(index);
            PageElement editContext = slideView.getEditor().getHost().getSlideBounds();
            slideView.endEditing();

            // setupEditingToTextAdapter passes commitShapeChanges false, so editing ends before a
            // save without this refresh.
            if (editContext != null && commitShapeChanges && !editContext.isEmpty()) {
                slideView.setEnabled(false);
                editContext.refresh();
                slideView.setEnabled(true);
            }

            // Re-attaches the visible-range listener, which capturePhoto and toLocalFile detach.
            setVisibleRectListener(true);
            if (hideKeyboard) {
                SoftKeyboardUtil.getInstance().hideKeyboard(slideView);
                Log.verbose("TESTPOINT: leave edit text");
            }
        }
    }

    public static boolean isSlideEditingOf(Quickpoint quickpoint) {
        return quickpoint.isSlideEditing();
    }

    public static int editIndexOf(Quickpoint quickpoint) {
        return quickpoint.editIndex;
    }

    private SlideView getSlideViewAtIndex(int index) {
        // Unlike getSlideView, in the wide layout this returns the thumbnail in the slide list:
        // child 1 of the list item at index, or null when that item does not exist.
        SlideView slideView;
        if (isWideLayout()) {
            final ViewGroup container = (ViewGroup) slideListView.getChildAt(index);
            slideView = container == null ? null : (SlideView) container.getChildAt(1);
        } else {
            slideView = (SlideView) slideContainer.getChildAt(index);
        }
        return slideView;
    }

    /**
     * Insert image captured from camera or picked from the gallery
     */
    private void insertImageFromUri(Uri imageUri) throws IOException {
        // Copies the picked image into the temp dir, then loads it into a slide. A file with the
        // same name already in the temp dir is overwritten.
        String mimeType = getMimeTypeOfUri(imageUri);
        File imageFile = getFileFromUri(imageUri);
        File pickedFile;
        if (imageFile != null && imageFile.length() > 0L) {
            pickedFile = new File(StorageHelper.getTempDir() + "/" + imageFile.getName());
            FileInputStream fis = new FileInputStream(imageFile);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(pickedFile);
                // GIF and BMP sources are decoded and rewritten as JPEG at quality 100; PNG, JPEG
                // and an unknown MIME type are copied byte for byte.
                if (mimeType != null && (mimeType.equals("image/gif") || mimeType.equals("image/bmp"))) {
                    BitmapFactory.decodeStream(fis).compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } else if (mimeType == null || mimeType.equals("image/png") || mimeType.equals("image/jpeg")) {
                    FileChannel source = fis.getChannel();
                    FileChannel destination = fos.getChannel();

                    source.transferTo(0L, source.size(), destination);
                    destination.close();
                    source.close();
                } else {
                    // Any other MIME type throws; onActivityResult catches it and shows the
                    // cannot-paste toast.
                    throw new UnsupportedOperationException("Not an image");
                }
            } finally {
                fis.close();
                if (fos != null) {
                    fos.close();
                }
            }
        } else {
            pickedFile = null;
        }

        int index;
        // With nothing being edited the image goes to the current slide; otherwise editing is
        // ended and the edited slide receives it.
        if (!isSlideEditing() && !hasShapeSelected()) {
            index = currentIndex;
        } else {
            commitEditing(true, true);
            clearShapeSelection();
            index = editIndex;
        }

        // A missing or empty copy inserts nothing and leaves the visible-range listener as it was.
        if (pickedFile != null && pickedFile.length() > 0L) {
            document.getSlide(index).loadImage(pickedFile);
            setVisibleRectListener(true);
        }
    }

    public static void scrollToCurrentViewOf(Quickpoint quickpoint) {
        quickpoint.scrollToCurrentView(true);
    }

    /**
     * After the edit dialog closes: back to the current slide.
     */
    public final void restoreView(boolean smooth) {
        scrollToCurrentView(smooth);
    }

    public static void handleBackKeyOf(Quickpoint quickpoint) {
        quickpoint.handleBackKey();
    }

    /**
     * Scroll to current slide
     */
    private void scrollToCurrentView(boolean smooth) {
        // Only scrolls when a view exists at currentIndex and it is at least as tall as the list
        // scroller. The scroll is animated unless a slideshow is running.
        if (currentIndex >= 0) {
            final View slideView = slideContainer.getChildAt(currentIndex);
            if (slideView != null && slideView.getHeight() >= listScrollView.getHeight()) {
                if (!slideshowRunning) {
                    listScrollView.smoothScrollToShow(slideView);
                } else {
                    listScrollView.scrollToShow(slideView);
                }
            }
        }
    }

    public static void hideTitleContainerOf(Quickpoint quickpoint) {
        quickpoint.setTitleContainerVisibility(View.GONE);
    }

    /**
     * Scroll current shape to the screen
     */
    private void scrollToEditingSlide(boolean smooth) {
        // Scrolls to the editor's selection bounds, so the caret area and not the whole slide is
        // brought into view; nothing happens when no editor is open.
        int index = isWideLayout() ? 0 : editIndex;
        View v = filmLayout.getChildAt(index);
        if (v != null && isSlideEditing()) {
            final Rect rect = new Rect();
            ((SlideView) v).getEditor().getSelectionBounds(rect);
            scrollRectIntoView(rect, v, smooth);
        }
    }

    public static void refreshMenuOf(Quickpoint quickpoint) {
        quickpoint.refreshMenu();
    }

    public static void refreshSlidesOf(Quickpoint quickpoint) {
        quickpoint.refreshSlides();
    }

    public static void startSlideshowOf(Quickpoint quickpoint) {
        quickpoint.startSlideshow();
    }

    /**
     * Replaces the previous fit-to-screen zoom step by the one of the current layout.
     */
    static void updateFitZoom(Quickpoint quickpoint) {
        // Runs once per zoomPending period and only when a slide view exists. It replaces the
        // previous fit step in the controller's step list with the fit scale for the current
        // scroller size.
        if (quickpoint.zoomPending && quickpoint.filmLayout.getChildCount() > 0) {
            float fitScale = ((SlideView) quickpoint.filmLayout.getChildAt(0))
                    .getFitZoom(quickpoint.scrollView.getWidth(), quickpoint.scrollView.getHeight());
            if (quickpoint.zoomScale > 1.0F) {
                SlideZoomController controller = quickpoint.filmZoomController;
                float oldScale = quickpoint.zoomScale;
                if (oldScale <= 0.0F) {
                    throw new IllegalArgumentException("Zoom scale can not be negative");
                }
                // binarySearch needs zoomScales sorted ascending; a match is cut out, for example
                // {1, 1.5, 2, 3} with old scale 1.5 becomes {1, 2, 3}.
                int position = Arrays.binarySearch(controller.zoomScales, oldScale);
                if (position >= 0) {
                    float[] scales = new float[controller.zoomScales.length - 1];
                    System.arraycopy(controller.zoomScales, 0, scales, 0, position);
                    System.arraycopy(controller.zoomScales, position + 1, scales, position, scales.length - position);
                    controller.zoomScales = scales;
                    if (position == 0 || position == controller.zoomScales.length - 1) {
                        controller.setZoomScale(controller.currentZoomScale, true);
                    }
                }
            }
            // A fit scale of 1 or less is not added, because it would be at or below the usual
            // smallest step; it is still recorded in zoomScale.
            if (fitScale > 1.0F) {
                quickpoint.filmZoomController.addZoomScale(fitScale);
            }
            quickpoint.zoomScale = fitScale;
            quickpoint.zoomPending = false;
        }
    }

    public static void updateSlideNumberOf(Quickpoint quickpoint) {
        quickpoint.updateSlideNumber();
    }

    public static boolean hasUnsavedChanges() {
        return UndoManager.getInstance().hasChanges();
    }

    private void setTitleContainerVisibility(int visibility) {
        View container = findTitleContainer();
        if (container != null) {
            container.setVisibility(visibility);
        }
    }

    /**
     * Shows given slide on screen
     */
    private void scrollToPosition(int position) {
        // A running slideshow jumps straight to the slide, the wide layout scrolls the list, and
        // the narrow layout shows the view after a 1000 ms delay.
        if (slideshowRunning) {
            slideshowView.showSlide(position);
        } else if (isWideLayout()) {
            slideListView.scrollToSlide(position);
        } else {
            // getChildAt returns null for a position outside the film; the null is passed on to
            // ViewShowTask.
            View slideView = filmLayout.getChildAt(position);
            handler.postDelayed(new ViewShowTask(this, slideView), 1000L);
        }
    }

    public static boolean isEditingEnabled() {
        return EditingMode.isEditingEnabled();
    }

    private void showProgressMessage(int stringId) {
        // The message is set on the shared progress runnable and posted 800 ms later;
        // hideProgressMessage posts the same runnable with messageId 0.
        QuickpointProgressDialog dialog = this.progressDialog;
        View view = this.filmLayout;
        dialog.messageId = stringId;
        view.postDelayed(dialog, 800L);
    }

    /**
     * Returns true if user is editing slide text
     */
    private boolean isSlideEditing() {
        // Asks the view at editIndex (child 0 in the wide layout) whether it has an open editor;
        // false when no view exists.
        SlideView slideView = getSlideView(editIndex);
        return slideView != null && slideView.isEditing();
    }

    @Override
    public final void onSelectionCleared() {
        resizer.resetState();
        if (FeatureFlags.hasStaticActionBar) {
            mStaticActionBar.post(new SelectionResetTask(this));
        }
    }

    public final void showResizerToolbar() {
        resizer.showToolbar();
    }

    public final void hideResizerToolbar() {
        resizer.hideToolbar();
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    public final ClipboardManager getClipboard() {
        return clipboardManager;
    }

    public final SlideVisibilityManager getVisibilityManager() {
        return visibilityManager;
    }

    @Override
    public final File toLocalFile(File file) throws IOException {
        // The visible-range listener is detached only while document.save runs. It is re-attached
        // even if save throws.
        setVisibleRectListener(false);
        try {
            document.save(file.getAbsolutePath());
        } finally {
            setVisibleRectListener(true);
        }
        // Returns the same File it was given, after the document has been written to its absolute
        // path.
        return file;
    }

    @Override
    public final String getDocumentTitle() {
        return documentName;
    }

    @Override
    public final ArrayList getSaveLocations() {
        return MimeTypes.getPointExtensions();
    }

    public final ZoomControlsHelper getZoomControlsHelper() {
        return zoomControlsHelper;
    }

    public final SlideCollection getDocument() {
        return document;
    }

    /**
     * Returns font settings of the currently edited slide
     */
    public final FontProps getFontSettings() {
        // Reads the text format from the editor of the edited slide view; this assumes that view
        // exists at editIndex.
        int index = isWideLayout() ? 0 : editIndex;
        return ((SlideView) filmLayout.getChildAt(index)).getEditor().getTextFormat();
    }

    @Override
    public final void initContent() {
        // The popup action bar is only created without the static action bar; otherwise
        // popupActionBar stays null, which the null checks in onKeyDown and onConfigurationChanged
        // allow for.
        View envelopeView = findViewById(ResourceHelper.getViewId("quickpoint_envelope"));
        if (envelopeView != null && !FeatureFlags.hasStaticActionBar) {
            popupActionBar = new QPScrollPopupActionBar(envelopeView, this);
            popupActionBar.setBackgroundColorRes(ResourceHelper.getColorId("QP_toolbox_background"));
        }
    }

    @Override
    public final void setZoom(float factor, float rotation, boolean notify) {
        // Marks the scroll position for restoring before the zoom changes the film size. The mode
        // task is only posted when the change is to be notified.
        scrollView.pendingRestore = true;
        filmLayout.setZoom(factor, rotation, notify);
        if (notify) {
            filmLayout.post(toggleModeTask);
        }
    }

    /**
     * Highlights Trashcan button
     */
    public final void highlightDeleteButton(int x, int y) {
        // Shows the delete item as pressed while the screen point is inside the area tested below,
        // which checks x against the item's left edge and y against its bottom edge only.
        ActionBarController actionBarController = this.actionBarController;
        int menuItemId = ResourceHelper.getMenuItemId("menu_delete_shape");
        View view = actionBarController.actionBar.getItemViewById(menuItemId);
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        boolean isInside = x >= location[0] && y <= location[1] + view.getHeight();
        actionBarController.actionBar.setItemPressed(menuItemId, isInside);
    }

    /**
     * Starts editing of the given shape
     */
    public final void startShapeEditing(int index, PageElement editContext) {
        // Any open text editor is closed, and the keyboard hidden, before the shape is given to
        // the resizer.
        commitEditing(true, true);

        int viewIndex = isWideLayout() ? 0 : index;
        editIndex = index;

        SlideView slideView = (SlideView) filmLayout.getChildAt(viewIndex);

        // The resizer gets the slide view, the document's slide size and the shape, in that order.
        resizer.setSlideView(slideView);
        resizer.setSlideSize(document);
        resizer.setShape(editContext);

        if (FeatureFlags.hasStaticActionBar) {
            actionBarController.enterShapeMode();
        }

        Log.verbose("TESTPOINT: enter edit shape");
    }

    /**
     * Start editing text
     */
    public final void startTextEditing(int index, PageElement editContext, float xf, float yf) {
        // The shape selection is dropped and the old editor closed without hiding the keyboard,
        // since showKeyboard is called again right below.
        clearShapeSelection();
        commitEditing(false, true);

        editIndex = index;
        int viewIndex = isWideLayout() ? 0 : index;
        SlideView slideView = (SlideView) filmLayout.getChildAt(viewIndex);

        resizer.setSlideView(slideView);
        slideView.startEditor(editContext, xf, yf);

        SoftKeyboardUtil.getInstance().showKeyboard(slideView);

        Log.verbose("TESTPOINT: enter edit text");
    }

    @Override
    public final void onResult(Context context, String fileName) {
        // Runs once a save-as target is picked: it ends editing, empties the undo history, and
        // points the context at the new file before starting the save.
        setupEditingToTextAdapter();
        UndoManager.getInstance().reset();

        Uri targetUri = Uri.fromFile(new File(fileName));

        ((OfficeActivity) context).documentUri = targetUri;
        ((OfficeActivity) context).documentName = targetUri.getLastPathSegment();
        showSaveDialog();
        ((OfficeActivity) context).updateTitle();
    }

    /**
     * Loads fonts, creates the document for the intent's MIME type and inits all views
     */
    @Override
    public final void initFromBundle(Bundle savedInstanceState) {
        // change standard POILogger to custom (Android encoding fix)
        System.setProperty("org.apache.poi.util.POILogger", "org.apache.poi.util.AndroidPOILogger");
        // System properties read by Apache POI when it parses the binary format.
        System.setProperty("org.apache.poi.hslf.DropUnknownRecords", "true");
        System.setProperty("org.apache.poi.hslf.DropZipRecords", "true");

        StorageHelper.init(this, "qp", false);
        StorageHelper.storePid();

        // The font table is read only while the field is still null, so a second call on the same
        // activity keeps the names already loaded.
        if (fontTableNames == null) {
            try {
                InputStream is = getResources().openRawResource(ResourceHelper.getRawId("font_table"));
                byte[] buffer;
                try {
                    buffer = new byte[is.available()];
                    is.read(buffer);
                } finally {
                    is.close();
                }
                // Record names are copied in table order into a parallel array of the same length.
                FontRecord[] fonts = new FontRecordTable(buffer, 0).getRecords();

                fontTableNames = new String[fonts.length];

                for (int i = 0; i < fonts.length; i++) {
                    String name = fonts[i].getName();
                    fontTableNames[i] = name;
                }
            } catch (IOException e) {
                // When the table cannot be read the names stay null and the binary-format font
                // dialog cannot add them.
                Log.error("Cannot read default fonts: " + e);
            }
        }

        if (fontFaces == null) {
            fontFaces = getResources().getStringArray(ResourceHelper.getArrayId("font_faces"));
        }

        String documentMimeType = getIntent().getType();
        // A null intent type makes equals throw NullPointerException; it is caught below, logged,
        // and the activity finishes.
        try {
            if (documentMimeType.equals("application/vnd.ms-powerpoint")) {
                document = new PptDocument();

                document.slideListener = this;
                document.selectionListener = this;
                document.listener = this;

                // Slideshow-type files set document.modified, which loadDocument also sets from
                // the file name and which shouldDisableStart and onSlideChanged read.
                if (getIntent().getData().getPath().endsWith(".pps")) {
                    document.modified = true;
                }
            } else if (documentMimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation") ||
                       documentMimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.template") ||
                       documentMimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.slideshow") ||
                       documentMimeType.equals("application/vnd.ms-powerpoint.presentation.macroenabled.12") ||
                       documentMimeType.equals("application/vnd.ms-powerpoint.slideshow.macroenabled.12") ||
                       documentMimeType.equals("application/vnd.ms-powerpoint.template.macroenabled.12") ||
                       documentMimeType.equals("application/vnd.ms-powerpoint.addin.macroenabled.12")) {

                document = new PresentationDocument();

                document.slideListener = this;
                document.selectionListener = this;
                document.listener = this;

                String filePath = getIntent().getData().getPath();
                if (documentMimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.slideshow") ||
                    documentMimeType.equals("application/vnd.ms-powerpoint.slideshow.macroenabled.12") ||
                    filePath.endsWith(".ppsx") ||
                    filePath.endsWith(".ppsm")) {
                    document.modified = true;
                }
            } else {
                Log.error("Wrong MIME type for QP: " + documentMimeType);
                // An unsupported MIME type ends the activity before any view is built, so the rest
                // of this method never runs for it.
                finish();
                return;
            }
        } catch (Exception e) {
            Log.error(e);
            finish();
            return;
        }

        layoutMetrics = new LayoutMetrics(this);
        layoutMetrics.padding.set(5, 5, 7, 9);

        zoomControlsHelper = new ZoomControlsHelper();

        // The slideshow tree is built once here and kept detached; startSlideshow swaps it in as
        // the content view.
        slideshowRoot = View.inflate(this, ResourceHelper.getLayoutId("quickpoint_slideshow"), null);
        slideshowView = (SlideshowView) slideshowRoot.findViewById(ResourceHelper.getViewId("slideshow_view"));
        slideshowView.setQuickpoint(this);
        slideshowView.setAdapter(document);
        slideshowView.setMessageText(getString(ResourceHelper.getStringId("slideshow_ended")));

        ProgressBar fullscreenProgress = (ProgressBar) slideshowRoot.findViewById(ResourceHelper.getViewId("fullscreen_progress"));
        zoomControlsHelper.overlayView = fullscreenProgress;

        if (isWideLayout()) {
            rootView = View.inflate(this, ResourceHelper.getLayoutId("quickpoint_tablet"), null);
        } else {
            rootView = View.inflate(this, ResourceHelper.getLayoutId("quickpoint"), null);
        }

        // Find & initialize controls
        envelopeView = rootView.findViewById(ResourceHelper.getViewId("quickpoint_envelope"));
        resizer = (ResizerView) rootView.findViewById(ResourceHelper.getViewId("resizer"));
        noSlidesText = (TextView) rootView.findViewById(ResourceHelper.getViewId("no_slides"));

        // Slide number for both layouts:
        slideNumber = (SlideNumberView) rootView.findViewById(ResourceHelper.getViewId("slidenumber_controls"));
        // One listener serves both the note icon and the number view, so a tap on either shows the
        // notes.
        OnNoteSlideClickListener noteListener = new OnNoteSlideClickListener();
        slideNumber.noteImage.setOnClickListener(noteListener);
        slideNumber.setOnClickListener(noteListener);

        // Scrollers
        scrollView = (BiScrollView) rootView.findViewById(ResourceHelper.getViewId("scroll_view"));
        scrollView.quickpoint = this;
        if (isWideLayout()) {
            // Only the wide layout reacts to flings on the big slide; they go to hitTest.
            scrollView.flingListener = this;
        }
        filmLayout = (FilmLayout) scrollView.findViewById(ResourceHelper.getViewId("film_layout"));

        if (isWideLayout()) {
            listScrollView = (BiScrollView) rootView.findViewById(ResourceHelper.getViewId("list_scroll_view"));
            listScrollView.quickpoint = this;
        } else {
            // The narrow layout uses one scroller for both jobs, so the film and the list move
            // together.
            listScrollView = scrollView;
        }
        // The scroll-state listener is registered only in the narrow layout, where onScrolled
        // snaps back to the current slide.
        listScrollView.scrollStateListener = isWideLayout() ? null : this;
        slideContainer = filmLayout;

        if (isWideLayout()) {
            slideListView = (SlideListView) listScrollView.findViewById(ResourceHelper.getViewId("list_item_view"));

            slideListView.scrollView = listScrollView;
            slideListView.quickpoint = this;
            slideListView.selectionListener = this;
        } else {
            slideListView = null;
        }

        if (isWideLayout()) {
            // The tablet toolbar buttons start disabled; the editing buttons are hidden when
            // editing is turned off, while slideshow and font stay visible.
            tabletToolbar = (Toolbar) rootView.findViewById(ResourceHelper.getViewId("toolbar"));

            View leftPanel = View.inflate(this, ResourceHelper.getLayoutId("quickpoint_toolbar_left"), null);
            View rightPanel = View.inflate(this, ResourceHelper.getLayoutId("quickpoint_toolbar_right"), null);
            tabletToolbar.setLeftView(leftPanel);
            tabletToolbar.setRightView(rightPanel);

            insertSlideButton = tabletToolbar.findViewById(ResourceHelper.getViewId("insert_slide"));
            insertSlideButton.setEnabled(false);
            insertSlideButton.setVisibility(EditingMode.isEditingEnabled() ? View.VISIBLE : View.GONE);
            insertSlideButton.setOnClickListener(new InsertSlideClickListener());

            removeSlideButton = tabletToolbar.findViewById(ResourceHelper.getViewId("remove_slide"));
            removeSlideButton.setEnabled(false);
            removeSlideButton.setVisibility(EditingMode.isEditingEnabled() ? View.VISIBLE : View.GONE);
            removeSlideButton.setOnClickListener(new RemoveSlideClickListener());

            saveButton = tabletToolbar.findViewById(ResourceHelper.getViewId("save"));
            saveButton.setEnabled(false);
            saveButton.setVisibility(EditingMode.isEditingEnabled() ? View.VISIBLE : View.GONE);
            saveButton.setOnClickListener(new SaveClickListener());

            insertImageButton = tabletToolbar.findViewById(ResourceHelper.getViewId("insert_image"));
            insertImageButton.setEnabled(false);
            insertImageButton.setVisibility(EditingMode.isEditingEnabled() ? View.VISIBLE : View.GONE);
            insertImageButton.setOnClickListener(new InsertImageClickListener());

            startSlideshowButton = tabletToolbar.findViewById(ResourceHelper.getViewId("start_slideshow"));
            startSlideshowButton.setEnabled(false);
            startSlideshowButton.setOnClickListener(new StartSlideshowClickListener());

            fontToolboxButton = tabletToolbar.findViewById(ResourceHelper.getViewId("font_toolbox"));
            fontToolboxButton.setEnabled(false);
            fontToolboxButton.setOnClickListener(new FontToolboxClickListener());

            setupToolbox(fontToolboxButton);
        }

        // The reorder tree, like the slideshow tree, is built once and swapped in by the sort menu
        // item.
        reorderRoot = View.inflate(this, ResourceHelper.getLayoutId("quickpoint_reorder"), null);
        reorderView = (ReorderView) reorderRoot.findViewById(ResourceHelper.getViewId("reorder_view"));
        reorderView.document = document;

        // The visibility manager tracks the slide list in the wide layout and the film in the
        // narrow one; page selection events are only wired in the narrow one.
        visibilityManager = new SlideVisibilityManager(isWideLayout() ? slideListView : slideContainer);
        visibilityManager.rangeListener = this;
        visibilityManager.pageListener = isWideLayout() ? null : this;

        listScrollView.visibleRectListener = visibilityManager;

        filmZoomController = new SlideZoomController(this);
        filmZoomController.zoomListener = this;
        filmZoomController.zoomControls = zoomControlsHelper;

        filmLayout.zoomController = filmZoomController;

        ZoomControls zoomButtons = (ZoomControls) rootView.findViewById(ResourceHelper.getViewId("zoom_controls"));
        collapseStaticActionBar();
        zoomButtons.setOnZoomInClickListener(new OnZoomInClickListener());
        zoomButtons.setOnZoomOutClickListener(new OnZoomOutClickListener());
        // Zoom in is enabled below the largest step and zoom out above the first one, which is
        // treated as the smallest.
        zoomButtons.setIsZoomInEnabled(filmZoomController.currentZoomScale < filmZoomController.getMaxZoomScale());
        zoomButtons.setIsZoomOutEnabled(filmZoomController.currentZoomScale > filmZoomController.zoomScales[0]);
        zoomControlsHelper.zoomButtons = zoomButtons;
        // The zoom buttons and slide number start invisible and are shown by zoomControlsHelper
        // later.
        zoomButtons.setVisibility(View.INVISIBLE);

        zoomControlsHelper.navigationView = slideNumber;
        slideNumber.setVisibility(View.INVISIBLE);
        if (FeatureFlags.hasHTCProgressBar) {
            HTChorizontalProgressBar = (ProgressBar) rootView.findViewById(ResourceHelper.getViewId("progress_bar_qp"));
            HTCcircleProgressBar = (ProgressBar) rootView.findViewById(ResourceHelper.getViewId("circle_progress_bar_qp"));
        }

        zoomHelper = new ZoomControlHelper();

        // The root tree becomes the content here; progressDialog and the clipboard are set up
        // after it.
        setContentView(rootView);

        progressDialog = new QuickpointProgressDialog(this);
        dragPointBitmap = BitmapFactory.decodeResource(getResources(), ResourceHelper.getDrawableId("drag_point_small_qw"));

        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        //if static actionbar find it & set description
        mStaticActionBar = (QOStaticActionBar) findViewById(ResourceHelper.getViewId("static_action_bar"));
        // actionBarController is only created here, when the static action bar exists and its flag
        // is on; it then also becomes the undo manager's listener.
        if (mStaticActionBar != null) {
            if (FeatureFlags.hasStaticActionBar) {
                if (tabletToolbar != null) {
                    tabletToolbar.setVisibility(View.GONE);
                }
                actionBarController = new ActionBarController(this);
                UndoManager.getInstance().listener = actionBarController;
                mStaticActionBar.setOnDoneListener(new DoneListener(this));
            } else {
                mStaticActionBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void loadDocument(Handler handler) {
        // After the base class has loaded, a file whose name ends in .pps, .ppsx or .ppsm gets
        // document.modified set when it is not set already.
        super.loadDocument(handler);
        // slideshow files open as a slideshow
        if (!document.modified && !TextUtils.isEmpty(documentName)
                && (documentName.endsWith(".pps") || documentName.endsWith(".ppsx") || documentName.endsWith(".ppsm"))) {
            document.modified = true;
        }
    }

    public final void onFilmTouch(MotionEvent event) {
        // Ignored until the document is notifying changes and has a visible slide.
        if (document.isNotifyingChanges() && document.hasVisibleSlides()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!slideshowRunning) {
                    // The selection is cleared 100 ms after a touch down unless a slideshow runs.
                    scrollView.postDelayed(clearSelectionTask, 100L);
                }
            } else if (event.getAction() == MotionEventActions.ACTION_POINTER_2_DOWN && !slideshowRunning) {
                // A second finger cancels that pending clear and hides the navigation view and
                // zoom buttons at once, so a pinch keeps the selection.
                scrollView.removeCallbacks(clearSelectionTask);
                ZoomControlsHelper helper = this.zoomControlsHelper;
                helper.cancelSecondaryHide();
                helper.cancelHide();
                if (helper.navigationView != null) {
                    helper.navigationView.setVisibility(View.GONE);
                }
                if (helper.zoomButtons != null) {
                    helper.zoomButtons.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void postSlideSelect(SlideView slideView) {
        // Posts the selection to the activity's handler, so it runs after the current event has
        // finished.
        getHandler().post(new SlideViewSelectTask(this, slideView));
    }

    /**
     * Loads & parses document from file
     * @param file Input file to open.
     */
    @Override
    public final void loadFile(File file) {
        // Passing null as the stream makes loadPresentation read from the file.
        loadPresentation(null, file);
    }

    /**
     * Loads & parses document from stream
     * @param is Stream containing document's data
     */
    @Override
    public final void loadStream(InputStream is) {
        // Passing null as the file makes loadPresentation read from the stream.
        loadPresentation(is, null);
    }

    @Override
    public final void openDocumentPath(String mimeType) {
        // Only the default name is chosen here, by MIME type; any exception is logged and
        // documentName keeps its old value.
        try {
            if (mimeType.equals("application/vnd.ms-powerpoint")) {
                documentName = getString(ResourceHelper.getStringId("defaultPptName"));
            } else {
                documentName = getString(ResourceHelper.getStringId("defaultPptxName"));
            }
        } catch (Exception e) {
            Log.error(e);
        }
    }

    public final void formatShape(PageElement editContext) {
        ColorSettings selection = editContext.getContent();
        // A shape with no colour settings only logs an error and shows nothing.
        if (selection == null) {
            Log.error("Quickpoint.formatShape(): cannot get font settings");
        } else if (FeatureFlags.hasStaticActionBar) {
            ActionBarController actionBarController = this.actionBarController;
            SlideSelectionListener listener = new SlideSelectionListener(this, editContext);
            // The shape's foreground colour goes into data.bottom as the preselected colour of the
            // picker.
            int color = selection.foregroundColor;

            QOColorControl control = (QOColorControl) LayoutInflater.from(actionBarController.quickpoint.getBaseContext())
                    .inflate(ResourceHelper.getLayoutId("styles_toolbox_shape_color_view"), null);
            control.setListener(new ColorConverter(actionBarController, listener));
            control.setDefaultTextMode(false);
            GridBounds data = new GridBounds();
            data.right = 2;
            data.bottom = color;
            control.setupPointView();
            control.setColorData(data);

            // The toolbox is anchored at the font-format action bar item and replaces any toolbox
            // the controller held before.
            actionBarController.layoutToolbox = new QOVerticalToolbox(actionBarController.actionBar.getItemViewById(ResourceHelper.getMenuItemId("menu_font_format")), null);
            actionBarController.layoutToolbox.setScrollViewBackground(ResourceHelper.getDrawableId("ged_actionbar_dd_quickpoint_background"));
            actionBarController.layoutToolbox.setBackgroundColorRes(ResourceHelper.getColorId("QP_static_actionbar_dd_triangle"));
            actionBarController.layoutToolbox.setCustomView(control);
            actionBarController.layoutToolbox.show();
        } else {
            // Without the static action bar the colour is picked in a dialog with the same
            // listener type.
            new ColorPickerDlg2(this, new SlideSelectionListener(this, editContext), selection.foregroundColor.intValue()).show();
        }
    }

    /**
     * Called when a slide of the document has been loaded
     */
    @Override
    public final void onSlideChanged(PageView sheet) {
        // The first slide of a modified document posts one redraw; clearing the flag keeps later
        // slides from posting more.
        if (firstRunDone && document.modified) {
            runOnUiThread(new RedrawTask(this));
            firstRunDone = false;
        }

        if (isWideLayout()) {
            int index = this.currentIndex;

            // Create Slide view
            if (tabletSlideView == null) {
                layoutMetrics.updateScrollLimit(envelopeView.getWidth(), envelopeView.getHeight());
                RectF documentBounds = document.getSlideBounds();
                layoutMetrics.scale = documentBounds.width() / documentBounds.height();
                slideListView.document = document;

                if (document.getSlideCount() > 0) {
                    tabletSlideView = createSlideView(document.getSlide(0));
                }

                // The list uses the grid sizer; slide views created later use the page sizers.
                slideListView.pageMetrics = layoutMetrics.gridSizer;
            }

            runOnUiThread(new SelectSlideTask(this, index));
        } else {
            // The narrow layout adds one view for every slide reported, then posts ToggleTask.
            createSlideView(sheet);
            runOnUiThread(new ToggleTask(this));
        }
    }

    /**
     * Applies font change
     */
    public final void applyFontProps(FontProps props) {
        // Applies the props to the edited slide's editor and redraws that view.
        int index = isWideLayout() ? 0 : editIndex;
        SlideView slideView = (SlideView) filmLayout.getChildAt(index);
        slideView.getEditor().setTextFormat(props);
        slideView.invalidate();
    }

    /**
     * Switches the tablet slide list to the neighbour slide on fling
     */
    @Override
    public final boolean hitTest(float velocityX, float velocityY) {
        // Flings only count once the document is ready. The smaller axis is zeroed, and in
        // portrait the horizontal speed is used as if it were vertical.
        if (document.isNotifyingChanges() && document.hasVisibleSlides()) {
            int index = this.currentIndex;
            boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            if (Math.abs(velocityX) < Math.abs(velocityY)) {
                velocityX = 0.0F;
            } else {
                velocityY = 0.0F;
            }
            if (portrait) {
                // Example: in portrait vx = −800 and vy = 200 zero vy, then vy becomes −800, so
                // the index grows by one; a negative speed moves to the next slide.
                velocityY = velocityX;
            }
            if (velocityY < 0.0F) {
                index++;
            } else if (velocityY > 0.0F) {
                index--;
            }
            // Out-of-range targets do nothing. A move first resets zoom to the smallest step, then
            // scrolls the list to the slide and by one item width (portrait) or height
            // (landscape).
            if (index != this.currentIndex && index >= 0 && index < document.getSlideCount()) {
                filmZoomController.setZoomScale(filmZoomController.zoomScales[0], true);
                slideListView.scrollToSlide(index);
                if (portrait && velocityY < 0.0F) {
                    listScrollView.scrollBy(slideListView.getChildAt(index).getWidth(), 0);
                } else if (portrait && velocityY > 0.0F) {
                    listScrollView.scrollBy(-slideListView.getChildAt(index).getWidth(), 0);
                } else if (!portrait && velocityY < 0.0F) {
                    listScrollView.scrollBy(0, slideListView.getChildAt(index).getHeight());
                } else if (!portrait && velocityY > 0.0F) {
                    listScrollView.scrollBy(0, -slideListView.getChildAt(index).getHeight());
                }
            }
            // true means the fling was handled, even when the index did not change.
            return true;
        }
        return false;
    }

    public final String[] getFontTableNames() {
        return fontTableNames;
    }

    public final void finishWithResult(int action) {
        // Shows the save choices with the given action; finish calls this when unsaved changes
        // exist.
        new QuickpointSaveActions(this, action).show();
    }

    @Override
    public final void onItemMoved(int from, int to) {
        // Disables the views from and to inclusive while a slide is moved; with from greater than
        // to no view is touched.
        for (int i = from; i <= to; i++) {
            SlideView slide = getSlideViewAtIndex(i);
            if (slide != null) {
                slide.setEnabled(false);
            }
        }
    }

    public final void setVisibleRectListener(boolean visibleRectListenerEnable) {
        // true attaches the visibility manager to the list scroller; false detaches it so
        // scrolling stops loading or releasing slides.
        if (visibleRectListenerEnable) {
            listScrollView.visibleRectListener = visibilityManager;
        } else {
            listScrollView.visibleRectListener = null;
        }
    }

    public final String[] getFontFaces() {
        return fontFaces;
    }

    @Override
    public final void prepareSave() {
    }

    @Override
    public final void onScrolled() {
        // The film snaps back to the current slide only when no text is being edited.
        if (!isSlideEditing()) {
            scrollToCurrentView(true);
        }
        scrollView.invalidate();
    }

    @Override
    public final void onItemSwapped(int from, int to) {
        // Re-enables the views in the moved range, but only for positions that still have a slide.
        for (int i = from; i <= to; i++) {
            if (document.getSlide(i) != null) {
                SlideView slide = getSlideViewAtIndex(i);
                if (slide != null) {
                    slide.setEnabled(true);
                }
            }
        }
    }

    @Override
    protected void createMenuItemAction() {
        menuItemAction = new PresentationSaveHandler(this);
    }

    @Override
    public final void onRangeRemoved(int start, int end) {
        // A negative start is treated as 0.
        if (start < 0) {
            start = 0;
        }

        // Removing a range ends editing and disables the big view; the big view then shows slide
        // end and the selection moves to it.
        if (start != end) {
            clearShapeSelection();
            commitEditing(true, true);
            // tabletSlideView is only set in the wide branch of onSlideChanged.
            tabletSlideView.setEnabled(false);
        }

        PageView sheet = document.getSlide(end);
        tabletSlideView.setAdapter(sheet);
        tabletSlideView.setEnabled(true);

        onIndexSelected(end);
    }

    @Override
    public final void onIndexSelected(int index) {
        // currentIndex takes the value even when it is negative; only a non-negative index updates
        // the number and shows the navigation view.
        this.currentIndex = index;
        if (index >= 0) {
            updateSlideNumber();

            ZoomControlsHelper helper = this.zoomControlsHelper;
            helper.cancelHide();
            // Takes the navigation view out of a pending fade, so an older hide does not fade it
            // just after it is shown again.
            if (helper.pendingHideTask != null) {
                ViewFadeTask fadeTask = helper.pendingHideTask;
                View navigationView = helper.navigationView;
                if (fadeTask.views.contains(navigationView)) {
                    fadeTask.views.remove(navigationView);
                }
            }
            if (helper.navigationView.getVisibility() != View.VISIBLE) {
                helper.navigationView.requestLayout();
                // A hidden navigation view is re-laid out and faded in from 0 to 1 alpha.
                helper.animateView(helper.navigationView, 0, 0.0F, 1.0F);
            }
            // hides slide number after 3 secs without user activity
            helper.hideTask = new ViewFadeTask(helper, helper.navigationView);
            helper.timer.schedule(helper.hideTask, 3000L);
        }
    }

    @Override
    public final void onRangeChanged(int from, int to) {
        SlideCollection document = this.document;
        // Converts list positions to slide indices before moving; for example visibleIndices {0,
        // 2, 5} with from 1 and to 2 moves slide 2 to slide 5. The task runs on the calling
        // thread.
        int fromSlide = document.visibleIndices[from];
        int toSlide = document.visibleIndices[to];
        new MoveSlideTask(document, fromSlide, toSlide).run();
    }

    @Override
    public final void updateTitle() {
        // The wide toolbar shows its own title; the base class updates the usual one in both
        // layouts.
        if (isWideLayout()) {
            tabletToolbar.setTitle(documentName);
        }
        super.updateTitle();
    }

    public void enableToolboxItems() {
        // Only used with the popup action bar. Items start all enabled, or all disabled during a
        // slideshow, and are then switched off one by one below.
        if (!FeatureFlags.hasStaticActionBar) {
            if (!isMenuCanBeShown()) {
                popupActionBar.enableItems(false);
            } else {
                popupActionBar.enableItems(!slideshowRunning);

                if (shouldDisableStart()) {
                    popupActionBar.enableItem(ResourceHelper.getMenuItemId("menu_start_slideshow"), false);
                }
                popupActionBar.enableItem(ResourceHelper.getMenuItemId("menu_quickpoint_undo"), UndoManager.getInstance().canUndo());
                popupActionBar.enableItem(ResourceHelper.getMenuItemId("menu_quickpoint_redo"), UndoManager.getInstance().canRedo());
                if (!document.hasVisibleSlides()) {
                    popupActionBar.enableItem(ResourceHelper.getMenuItemId("menu_goto"), false);
                }
                if (document.getSlideCount() <= 1) {
                    popupActionBar.enableItem(ResourceHelper.getMenuItemId("menu_sort"), false);
                }

                int index = isWideLayout() ? 0 : editIndex;
                SlideView sv = (SlideView) filmLayout.getChildAt(index);
                // Font format stays enabled while text that can be edited is open, or while a
                // shape that can be resized is selected; otherwise it is switched off.
                if (!isSlideEditing() || (sv.getEditor() != null && !sv.getEditor().isTextEditable())) {
                    if (!hasShapeSelected() || !resizer.canResize()) {
                        popupActionBar.enableItem(ResourceHelper.getMenuItemId("menu_font_format"), false);
                    }
                }

                // Remove slide is switched off while the open editor holds no editable text.
                if (isSlideEditing() && (sv.getEditor() == null || !sv.getEditor().isTextEditable())) {
                    popupActionBar.enableItem(ResourceHelper.getMenuItemId("menu_remove_slide"), false);
                }

                if (!ImageSourceDialog.hasCamera(this)) {
                    popupActionBar.enableItem(ResourceHelper.getMenuItemId("menu_insert_from_camera"), false);
                }
            }
        }
    }

    @Override
    public final void onPageSelected(int index) {
        // Redraws the slideshow when one runs, otherwise the selected slide's view and, in the
        // wide layout, the big view when it shows that slide.
        if (slideshowRunning) {
            slideshowView.postInvalidate();
        } else {
            if (isWideLayout() && index == currentIndex) {
                tabletSlideView.postInvalidate();
            }
            SlideView slideView = getSlideViewAtIndex(index);
            if (slideView != null) {
                slideView.postInvalidate();
            }
        }
    }

    @Override
    public final void onBeforeMove(int from, int to) {
        // Asks for the moving-slide message, which appears 800 ms later; onAfterMove hides it.
        showProgressMessage(movingSlideMessageId);
    }

    @Override
    public void finish() {
        // With editing on and unsaved changes, the activity does not finish here; the save choices
        // are shown, with the action picked from activityResultCode.
        if (EditingMode.isEditingEnabled() && UndoManager.getInstance().hasChanges()) {
            if (activityResultCode == 1) {
                finishWithResult(3);
            } else {
                finishWithResult(0);
            }
        } else {
            // Otherwise the document is reset, the temp storage cleaned, and the activity
            // finished.
            if (document != null) {
                document.reset();
            }
            StorageHelper.cleanup();
            super.finish();
        }
    }

    @Override
    public final void resetState() {
        // Marks the current state as saved: no new document, not modified, no undo history.
        super.newDocument = null;
        document.setModified(false);
        UndoManager.getInstance().reset();
    }

    /**
     * Shows the list of slide layouts to insert a new slide
     */
    public final void showLayoutChooser(final int index) {
        // Ends editing and selection, then shows the layouts the document offers. The wide layout
        // uses a dialog; the narrow one replaces the content until exitInsertMode.
        clearShapeSelection();
        commitEditing(true, true);
        visibilityManager.reset();
        insertMode = true;

        if (FeatureFlags.hasMultiTouch && multiTouchController != null) {
            multiTouchController.setFallbackMode(true);
        }

        View insertView = View.inflate(this, ResourceHelper.getLayoutId("quickpoint_insert"), null);
        ListView listView = (ListView) insertView.findViewById(ResourceHelper.getViewId("select_layout_list"));

        // The adapter keeps three parallel lists; header rows have a null thumbnail and a null
        // layout.
        final SlideLayoutListAdapter adapter = new SlideLayoutListAdapter(this);
        for (SlideThumbnail slide : (Iterable<SlideThumbnail>) document.getSlidesIterable()) {
            Bitmap bitmap = slide.getThumbnail();
            String title = slide.getTitle();
            if (title == null) {
                // Without a title the footer value is used as a string resource name.
                title = adapter.context.getString(ResourceHelper.getStringId(slide.getFooter()));
            }

            String category = slide.getSubtitle();
            // A header is added when the subtitle differs from the last header so far; for example
            // subtitles A, A, B give header A, slide 1, slide 2, header B, slide 3.
            if (category != null) {
                if (adapter.titles.size() == 0) {
                    adapter.thumbnails.add(null);
                    adapter.titles.add(category);
                    adapter.layouts.add(null);
                } else {
                    String previousCategory = null;
                    // Walks the whole list and keeps the title of the last header row.
                    for (int i = 0; i < adapter.titles.size(); i++) {
                        if (adapter.layouts.get(i) == null) {
                            previousCategory = (String) adapter.titles.get(i);
                        }
                    }

                    if (!category.equals(previousCategory)) {
                        adapter.thumbnails.add(null);
                        adapter.titles.add(category);
                        adapter.layouts.add(null);
                    }
                }
            }

            adapter.thumbnails.add(bitmap);
            adapter.titles.add(title);
            adapter.layouts.add(slide);
        }
        listView.setAdapter(adapter);

        final AlertDialog dialog;
        if (isWideLayout()) {
            dialog = new AlertDialog.Builder(this).create();
        } else {
            dialog = null;
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SlideThumbnail layout = (SlideThumbnail) adapter.layouts.get(position);
                // A tap on a header row is ignored.
                if (layout == null) {
                    // category header
                    return;
                }
                // The new slide is inserted at the index the chooser was opened for.
                document.insertSlide(index, layout);
                if (dialog != null) {
                    dialog.dismiss();
                }
                exitInsertMode();
            }
        });

        if (isWideLayout()) {
            dialog.setTitle(getString(ResourceHelper.getStringId("insert_slide")));
            dialog.setCancelable(true);
            // Cancelling the wide dialog is handled by CancelDialogListener.
            dialog.setOnCancelListener(new CancelDialogListener(this));
            dialog.setView(insertView);
            dialog.show();
        } else {
            setContentView(insertView);
        }
    }

    @Override
    public final void onAfterMove(int from, int to) {
        // The moved slide becomes current, the toolbar is reset and the progress message hidden;
        // every move also empties the undo stack.
        this.currentIndex = to;
        showStaticTitleHandler();
        hideProgressMessage();
        UndoManager.getInstance().clearUndoStack();
    }

    public final boolean isScrollFinished() {
        // True once the film scroller's animation has stopped.
        return scrollView.scroller.isFinished();
    }

    @Override
    public int getCurrentNumber() {
        // One-based number of the current slide for the navigation UI.
        return currentIndex + 1;
    }

    @Override
    protected String getDocumentExtension() {
        // Maps the lowercased intent MIME type to a file extension; any other type throws
        // RuntimeException.
        String mimeType = getIntent().getType().toLowerCase();
        String extension;
        if (mimeType.equals("application/vnd.ms-powerpoint")) {
            extension = ".ppt";
        } else if (mimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
            extension = ".pptx";
        } else if (mimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.template")) {
            extension = ".potx";
        } else if (mimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.slideshow")) {
            extension = ".ppsx";
        } else if (mimeType.equals("application/vnd.ms-powerpoint.presentation.macroenabled.12")) {
            extension = ".pptm";
        } else if (mimeType.equals("application/vnd.ms-powerpoint.slideshow.macroenabled.12")) {
            extension = ".ppsm";
        } else if (mimeType.equals("application/vnd.ms-powerpoint.template.macroenabled.12")) {
            extension = ".potm";
        } else if (mimeType.equals("application/vnd.ms-powerpoint.addin.macroenabled.12")) {
            extension = ".ppam";
        } else {
            throw new RuntimeException("Unexpected type: " + mimeType);
        }

        return extension;
    }

    @Override
    public int getMaxNavigationNumber() {
        // Navigation counts only visible slides.
        return document.getVisibleCount();
    }

    @Override
    public int getNavigationType() {
        return 1;
    }

    public QOProgressBarHolder getProgressBarHolder() {
        return FeatureFlags.hasStaticActionBar ? mStaticActionBar : tabletToolbar;
    }

    @Override
    public void goTo(int position) {
        // position is one-based; it is shifted down by one and mapped to a visible position before
        // scrolling.
        if (document.hasVisibleSlides()) {
            scrollToPosition(document.findVisiblePosition(position - 1));
        }
    }

    /**
     * Shows confirm dialog for slide deletion
     */
    public final void showDeleteSlideDialog(int index) {
        // Ends editing and selection first; the dialog shows the slide's real number,
        // visibleIndices[index] + 1.
        clearShapeSelection();
        commitEditing(true, true);
        ListResetDialog confirmDialog = new ListResetDialog(
            this, this, new RemoveSlideListener(this, index),
            document.visibleIndices[index] + 1);
        // The dialog is only shown when ListResetDialog created one.
        if (confirmDialog.dialog != null) {
            confirmDialog.dialog.show();
        }
    }

    public final boolean hasShapeSelected() {
        // false when the resizer does not exist yet or holds no shape.
        return resizer != null && resizer.hasShape();
    }

    @Override
    protected void handleExtendedOptionsItemSelected(int itemId) {
        if (itemId == ResourceHelper.getMenuItemId("menu_quickpoint_save")) {
            save();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickpoint_save_as")) {
            saveAs();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_properties")) {
            long streamSize;
            // The size comes from the opened file when there is one, else from the recorded stream
            // size.
            if (documentFileObject != null) {
                StorageFile file = documentFileObject;
                streamSize = file.computeSize(file);
            } else {
                streamSize = savedStreamSize;
            }
            DocumentInfo info = QuickpointToolboxPanel.createSummaryHelper(document.getSelection());
            menuItemAction.showFileProperties(documentFileObject, info, streamSize, documentName);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_picker")) {
            DocumentActions.showDocumentInfo(this);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_start_slideshow")) {
            startSlideshow();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_stop_slideshow")) {
            stopSlideshow();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_sort")) {
            // Sort mode: end editing, rebuild the reorder list from the document, and show the
            // reorder tree.
            clearShapeSelection();
            commitEditing(true, true);

            if (FeatureFlags.hasMultiTouch && multiTouchController != null) {
                multiTouchController.setFallbackMode(true);
            }

            visibilityManager.reset();

            ReorderView reorderView = this.reorderView;
            int position = reorderView.selectedPosition;
            // The old selection is kept and restored below only if still in range; for example
            // position 4 with 3 items leaves the selection at 0.
            reorderView.selectedPosition = 0;

            reorderView.removeAllViews();
            reorderView.itemViews.clear();
            reorderView.context.getString(ResourceHelper.getStringId("no_slide_title"));

            for (int slideIndex = 0; slideIndex < reorderView.document.getSlideCount(); slideIndex++) {
                View itemView = LayoutInflater.from(reorderView.context).inflate(
                    ResourceHelper.getLayoutId("quickpoint_reorder_item"), null);
                ((ImageView) itemView.findViewById(ResourceHelper.getViewId("preview"))).setImageBitmap(null);

                String numberText = reorderView.getContext().getString(
                    ResourceHelper.getStringId("reorder_slide_number_format"), Integer.valueOf(slideIndex + 1));
                ((TextView) itemView.findViewById(ResourceHelper.getViewId("number"))).setText(numberText);

                String slideTitle = reorderView.document.getSlide(slideIndex).getTitle();
                String titleText = slideTitle != null
                    ? slideTitle
                    : reorderView.getContext().getString(ResourceHelper.getStringId("no_slide_title"));
                ((TextView) itemView.findViewById(ResourceHelper.getViewId("title"))).setText(titleText);

                reorderView.itemViews.add(itemView);
                reorderView.addView(itemView);
            }

            if (reorderView.itemViews.size() > position) {
                reorderView.selectedPosition = position;
            }

            setContentView(reorderRoot);
            sortMode = true;
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickpoint_undo")) {
            UndoManager manager = UndoManager.getInstance();
            // Undo and redo take the head of their stack, apply it, and drop any shape selection.
            manager.performAction((UndoAction) manager.undoStack.poll());
            resizer.setShape((PageElement) null);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickpoint_redo")) {
            UndoManager manager = UndoManager.getInstance();
            manager.performAction((UndoAction) manager.redoStack.poll());
            resizer.setShape((PageElement) null);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickpoint_send_file")) {
            // With unsaved changes the user is asked to save first; otherwise the document URI is
            // sent with the intent's MIME type.
            if (UndoManager.getInstance().hasChanges()) {
                new QuickpointSaveMenuAction(this).show();
            } else {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                String type = getIntent().getType();
                emailIntent.putExtra(Intent.EXTRA_STREAM, documentUri);
                emailIntent.setType(type);
                try {
                    startActivity(emailIntent);
                } catch (ActivityNotFoundException anfe) {
                    // No app that accepts ACTION_SEND leads to a toast instead of a crash.
                    Toast.makeText(this, ResourceHelper.getStringId("mail_account_is_not_configured"), Toast.LENGTH_LONG).show();
                }
            }
        } else if (itemId == ResourceHelper.getMenuItemId("menu_font_format")) {
            // A selected shape opens the resizer's editor; with the static action bar the font
            // panel appears as a toolbox; otherwise a font dialog opens.
            if (hasShapeSelected()) {
                resizer.editShape();
            } else if (FeatureFlags.hasStaticActionBar) {
                ActionBarController actionBarController = this.actionBarController;

                actionBarController.layoutToolbox = new QOVerticalToolbox(actionBarController.actionBar.getItemViewById(ResourceHelper.getMenuItemId("menu_font_format")), null);
                actionBarController.layoutToolbox.setScrollViewBackground(ResourceHelper.getDrawableId("ged_actionbar_dd_quickpoint_background"));
                actionBarController.layoutToolbox.setBackgroundColorRes(ResourceHelper.getColorId("QP_static_actionbar_dd_triangle"));
                actionBarController.layoutToolbox.setCustomView(new QuickpointToolboxPanel(actionBarController.quickpoint,
                        ResourceHelper.getLayoutId("ged_actionbar_dd_toolbox_view_layout")).toolbox);
                actionBarController.layoutToolbox.show();
            } else {
                FontProps font = getFontSettings();
                if (font == null) {
                    Log.error("Quickpoint.formatFont(): cannot get font settings");
                } else {
                    // The font list is the document's fonts plus the built-in faces or the font
                    // table names, depending on the document class. The HashSet drops duplicates
                    // and does not keep their order.
                    HashSet<String> fontsSet = new HashSet<String>(document.getFontNames());
                    int showFlags;
                    if (document instanceof PresentationDocument) {
                        fontsSet.addAll(Arrays.asList(fontFaces));
                        showFlags = 127;
                    } else {
                        fontsSet.addAll(Arrays.asList(fontTableNames));
                        showFlags = 119;
                    }
                    FontFormatHolder fontHolder =
                        new FontFormatHolder(this, new SheetRefFormatter(this), font, new ArrayList<String>(fontsSet), showFlags);
                    if (fontHolder.dialog != null) {
                        fontHolder.dialog.show();
                    }
                }
            }
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickpoint_keyboard")) {
            int index = isWideLayout() ? 0 : editIndex;
            SlideView slideView = (SlideView) filmLayout.getChildAt(index);
            // Releases the slide after 500 ms and refreshes after 1000 ms, so the refresh follows
            // the release.
            slideView.postDelayed(new ReleaseSlideTask(this), 500L);
            slideView.postDelayed(new QuickpointRefreshTask(this), 1000L);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_insert_from_gallery")) {
            pickImage();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_insert_from_camera")) {
            capturePhoto();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickpoint_new_slide")) {
            showLayoutChooser(currentIndex);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_remove_slide")) {
            // Remove slide first drops a selected shape, then applies an inline edit, and only
            // asks to delete the slide when neither is active.
            if (resizer.hasShape()) {
                resizer.clearShape();
            } else if (resizer.isInlineEditing()) {
                resizer.applySlideChange();
            } else {
                showDeleteSlideDialog(currentIndex);
            }
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickpoint_insert_shape") && FeatureFlags.hasStaticActionBar) {
            actionBarController.showInsertShapeToolbox();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_insert_textbox")) {
            // Each insert item passes a shape type name to insertShape; textbox starts text
            // editing, the others start shape editing.
            insertShape("textbox");
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quickpoint_insert_shape") && FeatureFlags.hasStaticActionBar) {
            actionBarController.showInsertShapeToolbox();
        } else if (itemId == ResourceHelper.getMenuItemId("menu_insert_down_arrow")) {
            insertShape("downArrow");
        } else if (itemId == ResourceHelper.getMenuItemId("menu_insert_up_arrow")) {
            insertShape("upArrow");
        } else if (itemId == ResourceHelper.getMenuItemId("menu_insert_left_arrow")) {
            insertShape("leftArrow");
        } else if (itemId == ResourceHelper.getMenuItemId("menu_insert_right_arrow")) {
            insertShape("rightArrow");
        } else if (itemId == ResourceHelper.getMenuItemId("menu_insert_rectangle")) {
            insertShape("rect");
        } else if (itemId == ResourceHelper.getMenuItemId("menu_insert_round_rectangle")) {
            insertShape("roundRect");
        } else if (itemId == ResourceHelper.getMenuItemId("menu_insert_oval")) {
            insertShape("ellipse");
        } else if (itemId == ResourceHelper.getMenuItemId("menu_insert_line")) {
            insertShape("line");
        } else if (FeatureFlags.hasStaticActionBar) {
            if (itemId == ResourceHelper.getMenuItemId("menu_quickpoint_cut")) {
                ((SlideView) filmLayout.getChildAt(0)).cut();
            } else if (itemId == ResourceHelper.getMenuItemId("menu_quickpoint_copy")) {
                ((SlideView) filmLayout.getChildAt(0)).copy();
            } else if (itemId == ResourceHelper.getMenuItemId("menu_quickpoint_paste")) {
                ((SlideView) filmLayout.getChildAt(0)).paste();
            } else if (itemId == ResourceHelper.getMenuItemId("menu_delete_shape")) {
                resizer.clearShape();
                clearShapeSelection();
            }
        }
    }

    @Override
    public final void showProgress() {
        // The wide layout shows an indeterminate bar in the toolbar or action bar; the narrow one
        // uses the base class.
        if (isWideLayout()) {
            getProgressBarHolder().setProgressBarIndeterminate(true);
            getProgressBarHolder().setProgressBarVisibility(true);
        } else {
            super.showProgress();
        }
    }

    public final void showSlide(int position) {
        // The wide layout scrolls the list and selects the slide; the narrow one hands the page to
        // the visibility manager.
        if (isWideLayout()) {
            scrollToPosition(position);
            onIndexSelected(position);
        } else {
            visibilityManager.setPage(position);
        }
    }

    /**
     * Deletes the slide if the trashcan button is pressed; returns true otherwise
     */
    public final boolean onDeleteButtonPressed() {
        // If the trash item is pressed, the delete-slide dialog opens for the list's selected
        // slide and false is returned. The bar returns to default mode in both cases.
        boolean deleteShape = true;
        ActionBarController actionBarController = this.actionBarController;
        int id = ResourceHelper.getMenuItemId("menu_delete_shape");

        if (actionBarController.actionBar.isItemPressed(id)) {
            showDeleteSlideDialog(slideListView.selectedIndex);
            deleteShape = false;
        }

        this.actionBarController.enterDefaultMode();
        return deleteShape;
    }

    protected void insertShape(String type) {
        // The target slide follows the same rule as image insertion: the current slide, or the
        // edited slide after editing ends.
        int index;
        if (!isSlideEditing() && !hasShapeSelected()) {
            index = currentIndex;
        } else {
            commitEditing(true, true);
            clearShapeSelection();
            index = editIndex;
        }

        PageView sheet = document.getSlide(index);
        // For slides of type ElementContainer the autoshape list is parsed from a raw resource
        // into the document; a parse error is logged and the insertion goes on.
        if (sheet instanceof ElementContainer) {
            int rawId = ResourceHelper.getRawId("list_autoshapes2007");
            InputStream autoShapesStream = getResources().openRawResource(rawId);
            try {
                ((PresentationDocument) document).layout = new SlideImageLoader(autoShapesStream);
            } catch (IOException e) {
                Log.error("Blank auto shapes file parsing error. ", e);
            } catch (XmlPullParserException e) {
                Log.error("Blank auto shapes file parsing error. ", e);
            }
        }
        // The shape type is given to the slide through setTitle, and the slide is refreshed and
        // redrawn before the new element is looked up.
        sheet.setTitle(type);
        sheet.refresh();
        updateSlideViews();

        // The new element is taken as the one found at the slide centre.
        PageElement element = sheet.findElementAt(sheet.getBounds().centerX(), sheet.getBounds().centerY());
        if (sheet instanceof ElementContainer) {
            // The undo record type follows the slide type, so undo removes the element the same
            // way it was added.
            UndoManager.getInstance().recordAction(new ElementInsertDeleteAction(element, InsertDeleteType.INSERTED));
        } else {
            UndoManager.getInstance().recordAction(new ShapeInsertDeleteAction(element, InsertDeleteType.INSERTED));
        }

        if (type.equals("textbox")) {
            startTextEditing(index, element, document.getSlideBounds().centerX(), document.getSlideBounds().centerY());
        } else {
            startShapeEditing(index, element);
        }
    }

    @Override
    protected boolean isMenuCanBeShown() {
        // Menus need a document with a selection that is notifying changes.
        return document != null && document.getSelection() != null && document.isNotifyingChanges();
    }

    @Override
    protected boolean isTabletUIDisabled() {
        return !FeatureFlags.hasQPTabletUI;
    }

    @Override
    public final void hideProgress() {
        // Clears the indeterminate bar that showProgress set in the wide layout.
        if (isWideLayout()) {
            getProgressBarHolder().setProgressBarIndeterminate(false);
            getProgressBarHolder().setProgressBarVisibility(false);
        } else {
            super.hideProgress();
        }
    }

    @Override
    public final void onBeforeRemove(int index) {
        // Before a removal: the delayed deleting message, the slide's menu disabled, and the
        // visibility manager told; onAfterRemove undoes the first two.
        showProgressMessage(deletingSlideMessageId);
        SlideView slide = getSlideView(index);
        if (slide != null) {
            slide.setMenuDisabled(true);
        }
        visibilityManager.onBeforeRemove(index);
    }

    /**
     * Restores the slide view after a slide was removed.
     */
    @Override
    public final void onAfterRemove(int index) {
        showStaticTitleHandler();
        SlideView slide = getSlideView(index);
        if (slide != null) {
            slide.setMenuDisabled(false);
        }
        hideProgressMessage();
    }

    public final boolean isDocumentReady() {
        // Ready means loaded far enough to notify changes and having at least one visible slide.
        return document != null && document.isNotifyingChanges() && document.hasVisibleSlides();
    }

    public final boolean shouldDisableStart() {
        // Reads as (modified and firstRunDone) or no visible slides, so a modified document blocks
        // the start until its first slide has been redrawn.
        return document.modified && firstRunDone || !document.hasVisibleSlides();
    }

    /**
     * Redraws the visible slides
     */
    public final void updateSlideViews() {
        // During a slideshow in controller state 1, the advance is scheduled again from the next
        // slide, using the current slide's element count as the steps.
        if (slideshowRunning) {
            slideshowView.postInvalidate();
            if (this.slideshowController != null && this.slideshowController.state == 1) {
                SlideshowController controller = this.slideshowController;
                int steps = controller.slides.getSlide(controller.slideshowView.getCurrentSlide()).getElementCount();
                controller.scheduleAdvance(controller.slideshowView.getCurrentSlide() + 1, steps);
            }
        } else {
            int count = document.getSlideCount();
            // Outside a slideshow only enabled views are redrawn, so views disabled during a move
            // or removal are skipped.
            for (int i = 0; i < count; i++) {
                SlideView slideView = getSlideViewAtIndex(i);
                if (slideView != null && slideView.isEnabled()) {
                    slideView.postInvalidate();
                }
            }
            if (isWideLayout()) {
                tabletSlideView.postInvalidate();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 9 is the camera capture and 10 the gallery pick; other codes go to the base
        // class.
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    case 9:
                        if (cameraImageUri != null) {
                            Uri imageUri = cameraImageUri;
                            // The URI is cleared before inserting, so a failure cannot leave it
                            // set for a later result.
                            cameraImageUri = null;
                            insertImageFromUri(imageUri);
                            return;
                        }
                        break;
                    case 10:
                        insertImageFromUri(data.getData());
                        return;
                    default:
                        break;
                }
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                // Any failure shows a toast with the picked file's name, or an empty name when
                // none can be found.
                File uriFile = data != null && data.getData() != null ? getFileFromUri(data.getData()) : null;
                Toast.makeText(this, getString(
                    ResourceHelper.getStringId("qw_toast_unable_to_paste_image"), uriFile != null ? uriFile.getName() : ""),
                               Toast.LENGTH_LONG).show();
            }
        } else {
            if (cameraImageUri != null) {
                // A cancelled or failed result deletes the MediaStore row made for the camera, if
                // any.
                getContentResolver().delete(cameraImageUri, null, null);
            }

            switch (requestCode) {
                case 9:
                    // A cancelled capture re-attaches the visible-range listener that capturePhoto
                    // detached.
                    setVisibleRectListener(true);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    protected void onBeforePrint() {
        // Printing works on the committed text, so editing is ended first.
        commitEditing(true, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;

        // In the narrow layout landscape hides the title; portrait shows it again unless a
        // slideshow runs or the progress-bar flag is set.
        if (!isWideLayout()) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setTitleContainerVisibility(View.GONE);
            } else if (!slideshowRunning && !FeatureFlags.hasHTCProgressBar) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setTitleContainerVisibility(View.VISIBLE);
            }
        }

        // The fit zoom is recomputed for the new size, and the mode task is posted only when the
        // document is ready.
        zoomPending = true;
        if (document.isNotifyingChanges() && document.hasVisibleSlides()) {
            filmLayout.post(toggleModeTask);
        }

        // An open vertical toolbox is told about the change and closed; an open popup bar is
        // updated.
        if (popupActionBar != null && popupActionBar.isVerticalToolboxActive()) {
            popupActionBar.onConfigurationChanged();
            popupActionBar.dismissVerticalToolbox();
        }

        if (popupActionBar != null && popupActionBar.isActive()) {
            popupActionBar.update();
        }

        listScrollView.pendingRestore = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isWideLayout()) {
            // The wide layout asks for no title before setupActivity builds the content, since
            // window features must be requested before content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setupActivity(savedInstanceState, handler, "quickpoint_tablet");
        } else {
            setupActivity(savedInstanceState, handler, "quickpoint");
        }

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window uses 32-bit RGBA pixels.
        layoutParams.format = PixelFormat.RGBA_8888;
        getWindow().setAttributes(layoutParams);

        try {
            InputStream is = getResources().openRawResource(ResourceHelper.getRawId("table_styles_default_xml"));
            // The default table styles are parsed once into a static list; on failure only an
            // error is logged.
            DrawingMlTableStyleList.defaultList = (DrawingMlTableStyleList) TableStyleDefaults.getInstance().parseChildren(is).get(0);
            is.close();
        } catch (Exception e) {
            Log.error("Can not load table_styles_default_xml");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The slideshow gets its own menu resource.
        if (slideshowRunning) {
            inflater.inflate(ResourceHelper.getLayoutId("quickpoint_slideshow_menu"), menu);
        } else {
            inflater.inflate(ResourceHelper.getLayoutId("quickpoint_menu"), menu);
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the slideshow flag set, any key stops a running slideshow.
        if (FeatureFlags.hasHTCSlideShow && slideshowRunning) {
            stopSlideshow();
            return true;
        }

        // Keys the popup action bar handles go no further.
        if (popupActionBar != null && popupActionBar.onKeyDown(keyCode, event)) {
            return true;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (slideshowRunning) {
                    stopSlideshow();
                    return true;
                }
                // Leaving sort mode restores the root tree, takes the current slide from the
                // reorder selection, and rebuilds the slide views.
                if (sortMode) {
                    // exit sort mode & get back to normal view
                    sortMode = false;
                    scrollView.setFocusable(true);
                    scrollView.requestFocus();
                    setContentView(rootView);
                    currentIndex = reorderView.selectedPosition;
                    refreshSlides();
                    if (FeatureFlags.hasMultiTouch && multiTouchController != null) {
                        multiTouchController.setFallbackMode(false);
                    }
                    return true;
                }
                if (insertMode) {
                    exitInsertMode();
                    return true;
                }
                // With the static action bar, back leaves shape or text mode before it can reach
                // the base class.
                if (FeatureFlags.hasStaticActionBar) {
                    ActionBarController actionBarController = this.actionBarController;
                    if (actionBarController.isShapeMode() || actionBarController.isTextMode()) {
                        handleBackKey();
                        return true;
                    }
                }
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLocaleChanged() {
    }

    @Override
    public void onPause() {
        // A running slideshow is paused, its wake lock released, and whether it was playing is
        // kept for onResume.
        super.onPause();

        if (slideshowRunning) {
            slideshowWasRunning = slideshowController.isRunning();
            slideshowController.pause();
            wakeLock.release();
        }

        // The keyboard is hidden for the edited view, if it exists.
        int index = isWideLayout() ? 0 : editIndex;
        SlideView slideView = (SlideView) filmLayout.getChildAt(index);
        if (slideView != null) {
            SoftKeyboardUtil.getInstance().hideKeyboard(slideView);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With the popup action bar the menu is turned into popup items and shown as the popup.
        // Returning false keeps the platform menu from appearing.
        boolean menuDisabled = true;
        if (!FeatureFlags.hasStaticActionBar && popupActionBar != null && !sortMode) {
            setMenuToRefresh(menu);
            if (isMenuCanBeShown()) {
                menuDisabled = false;
            }
            handleOnPrepareOptionsMenu(menu, menuDisabled, zoomHelper);

            int index = isWideLayout() ? 0 : editIndex;
            SlideView sv = (SlideView) filmLayout.getChildAt(index);

            if (!slideshowRunning) {
                menu.removeItem(ResourceHelper.getMenuItemId("menu_stop_slideshow"));
            } else {
                menu.removeItem(ResourceHelper.getMenuItemId("menu_start_slideshow"));
            }

            if (isWideLayout()) {
                menu.removeItem(ResourceHelper.getMenuItemId("menu_goto"));
                menu.removeItem(ResourceHelper.getMenuItemId("menu_sort"));
            }

            // The keyboard item is only kept while an editor with editable text is open.
            if (sv == null || !sv.isEditing() || (sv.isEditing() && !sv.getEditor().isTextEditable())) {
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quickpoint_keyboard"));
            }

            if (!ImageSourceDialog.hasCamera(this)) {
                menu.removeItem(ResourceHelper.getMenuItemId("menu_insert_from_camera"));
            }

            // With editing off, every item that changes the document is removed.
            if (!EditingMode.isEditingEnabled()) {
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quickpoint_undo"));
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quickpoint_redo"));
                menu.removeItem(ResourceHelper.getMenuItemId("menu_font_format"));
                menu.removeItem(ResourceHelper.getMenuItemId("menu_remove_slide"));
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quickpoint_insert_shape"));
                menu.removeItem(ResourceHelper.getMenuItemId("menu_quickpoint_insert"));
            }

            popupActionBar.resetContent();
            popupActionBar.parseFromMenu(menu);

            if (!menuDisabled) {
                // Items are only switched on one by one when the menu can be shown.
                enableToolboxItems();
            }

            if (sv != null) {
                SoftKeyboardUtil.getInstance().hideKeyboard(sv);
            }

            popupActionBar.show();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The slideshow only resumes if it was playing when paused; the wake lock is taken again
        // in either case.
        if (slideshowRunning) {
            if (slideshowWasRunning) {
                slideshowView.resumeSlide();
            }
            wakeLock.acquire();
        }
    }

    @Override
    public void onStart() {
        // Multi-touch zoom is set up on the film before the base class's onStart.
        initMTZoom(filmLayout, zoomHelper, 0.02F);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onToolboxItemClicked(int itemId) {
        // Toolbox clicks go through the same handling as menu items.
        handleOptionsItemSelected(itemId);
    }

    public final void resetEditor() {
        // Posted to the film so the editor reset runs on its thread.
        filmLayout.post(new ResetEditorTask(this));
    }

    @Override
    protected void populateMenuAfterConfigChange() {
        // Rebuilds the menu saved by setMenuToRefresh, if any.
        if (menuToRefresh != null) {
            onPrepareOptionsMenu(menuToRefresh);
        }
    }

    @Override
    public final void onCursorMoved() {
        // Moving the caret keeps the selection on screen with a smooth scroll.
        scrollToEditingSlide(true);
    }

    public final void saveAs() {
        // Editing ends first; then the file picker or the save-as dialog is used, depending on the
        // flag.
        setupEditingToTextAdapter();

        if (FeatureFlags.hasMXFilePicker) {
            saveMX(true);
        } else {
            ((PresentationSaveHandler) menuItemAction).showSaveAsDialog(documentUri, documentName, parentFolder);
        }
    }

    public final void save() {
        if (FeatureFlags.hasMXFilePicker) {
            setupEditingToTextAdapter();
            saveMX(false);
        } else if (EditingMode.isEditingEnabled()) {
            if (isNewDocument()) {
                handleExtendedOptionsItemSelected(ResourceHelper.getMenuItemId("menu_quickpoint_save_as"));
            } else {
                setupEditingToTextAdapter();
                if (documentUri.toString().startsWith("content://") && !UndoManager.getInstance().hasChanges()) {
                    menuItemAction.loadDocument(documentUri, documentName, handler);
                } else {
                    showSaveDialog();
                }
            }
        } else {
            setupEditingToTextAdapter();
            menuItemAction.loadDocument(documentUri, documentName, handler);
        }
    }

    protected void setupEditingToTextAdapter() {
        // Ends editing and hides the keyboard, but skips the shape refresh.
        commitEditing(true, false);
    }

    /**
     * Starts capture photo intent
     */
    public final void capturePhoto() {
        // The visible-range listener is detached while the camera runs; the result handling
        // re-attaches it.
        setVisibleRectListener(false);

        try {
            // An empty MediaStore row gives the camera a place to write; its URI is kept for
            // onActivityResult.
            cameraImageUri =
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, 9);
        } catch (Exception e) {
            // If the camera cannot start, the URI is dropped and a toast is shown.
            cameraImageUri = null;
            Toast.makeText(this, getString(ResourceHelper.getStringId("camera_not_available")), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts insert image intent
     */
    public final void pickImage() {
        try {
            Intent picker = new Intent(Intent.ACTION_PICK);
            picker.setType("image/*");
            // Request 10 is read back in onActivityResult as a gallery pick.
            startActivityForResult(picker, 10);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, getString(ResourceHelper.getStringId("gallery_not_available")), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops the slideshow and returns to the slide view
     */
    public final void stopSlideshow() {
        // Reverses startSlideshow: the wake lock is released, the controller paused, and the root
        // tree and its slide number restored, showing the slide the slideshow was on.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        slideshowRunning = false;
        slideshowController.pause();
        if (FeatureFlags.hasMultiTouch && multiTouchController != null) {
            multiTouchController.setFallbackMode(false);
        }
        scrollToPosition(slideshowView.getCurrentSlide());
        zoomControlsHelper.slideshowControls = slideshowControls;
        slideNumber = (SlideNumberView) rootView.findViewById(ResourceHelper.getViewId("slidenumber_controls"));
        zoomControlsHelper.navigationView = slideNumber;
        updateSlideNumber();

        int orientation = getResources().getConfiguration().orientation;
        if (!isWideLayout()) {
            // The narrow layout shows the title again only in portrait and without the
            // progress-bar flag; the wide one just leaves full screen.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE && !FeatureFlags.hasHTCProgressBar) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setTitleContainerVisibility(View.VISIBLE);
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(rootView);
        if (FeatureFlags.hasHTCSlideShow) {
            // With the slideshow flag the fixed landscape orientation is lifted.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        listScrollView.updateLayout(true);
    }

    /**
     * @return the timer that hides the slideshow controls when the user is idle
     */
    public final ZoomControlsHelper getIdleTimer() {
        // The idle timer is the same object as zoomControlsHelper.
        return zoomControlsHelper;
    }

    /**
     * Keeps the slide number in step with the slide the slideshow shows.
     */
    public final void onSlideShown(int index) {
        // The slide the slideshow now shows becomes current, and its number is updated.
        currentIndex = index;
        updateSlideNumber();
    }

    /**
     * A touch on the running slideshow shows its controls.
     */
    public final void onSlideshowTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the first finger down shows the controls.
            zoomControlsHelper.showSlideshowControls();
        }
    }

    /**
     * @return false while a save runs or the scroll view has locked interaction
     */
    public static boolean isInteractionEnabled() {
        // false as well when no activity has been constructed.
        return instance != null && instance.interactive && !instance.interactionLocked;
    }

    public final void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public final void onInteractionLocked() {
        interactionLocked = true;
    }

    public final boolean onInteractionUnlocked() {
        interactionLocked = false;
        // Always reports that the unlock was handled.
        return true;
    }

    /**
     * Scrolling the film shows the zoom controls.
     */
    public final void onScrollTouchMove() {
        // Outside a slideshow, moving the film shows the zoom controls.
        if (!slideshowRunning) {
            zoomControlsHelper.show();
        }
    }

    public final void onScrollTouchUp() {
        scrollView.invalidate();
    }

    /**
     * Redraws the slide views and the slideshow.
     */
    public final void refreshViews() {
        // Redraws every film child and the slideshow view; unlike updateSlideViews it does not
        // skip disabled views.
        for (int i = 0; i < filmLayout.getChildCount(); i++) {
            filmLayout.getChildAt(i).postInvalidate();
        }
        if (slideshowView != null) {
            slideshowView.postInvalidate();
        }
    }

    /**
     * After loading: the fit-to-screen zoom step, the slide views, the no-slides message and the
     * toolbox.
     */
    public static void resizeSlides(Quickpoint quickpoint) {
        // After loading: update the fit zoom, rebuild the slide views, update the no-slides
        // message, then post the toolbox display.
        updateFitZoom(quickpoint);
        quickpoint.refreshSlides();
        toggleState(quickpoint);
        quickpoint.filmLayout.post(new ShowToolboxTask(quickpoint));
    }

    /**
     * Keeps the slide number and the no-slides message in step with the slides loaded so far.
     */
    public static void toggleState(Quickpoint quickpoint) {
        boolean hasSlides = quickpoint.document.hasVisibleSlides();
        // The message is shown only while there is no visible slide.
        quickpoint.noSlidesText.setVisibility(hasSlides ? View.GONE : View.VISIBLE);
        // The number is only updated while currentIndex is below the visible count loaded so far.
        if (hasSlides && quickpoint.currentIndex < quickpoint.document.getVisibleCount()) {
            quickpoint.updateSlideNumber();
        }
    }

    /**
     * After a zoom change while text is edited: keeps the edited shape on screen.
     */
    public static void stopEditing(Quickpoint quickpoint) {
        // Keeps the edited text on screen without animation after a zoom change.
        quickpoint.scrollToEditingSlide(false);
    }

    /**
     * After a zoom change while nothing is edited: keeps the current slide on screen.
     */
    public static void startEditing(Quickpoint quickpoint) {
        // Keeps the current slide on screen without animation after a zoom change.
        quickpoint.scrollToCurrentView(false);
    }

    /**
     * In landscape the slides take the whole screen, without the title bar.
     */
    public static void applyLayoutMode(Quickpoint quickpoint) {
        quickpoint.setTitleContainerVisibility(View.GONE);
    }

    public static void selectSlideView(Quickpoint quickpoint, SlideView slideView) {
        // The edited slide is taken from the page index the view's adapter reports.
        quickpoint.editIndex = slideView.getAdapter().getPageIndex();
    }

    public static Runnable createRefreshTask(Quickpoint quickpoint) {
        return new QuickpointRefreshTask(quickpoint);
    }

    /**
     * Runs an undo or redo step and shows the place it changed.
     */
    public static void applyUndoAction(Quickpoint quickpoint, UndoAction action, boolean smooth) {
        // Runs the step, scrolls to where it acted, then redraws every view.
        action.execute();
        scrollToUndoTarget(quickpoint, action, smooth);
        quickpoint.refreshViews();
    }

    public final void clearShapeSelection() {
        // Clears the resizer's shape and, with the static action bar, returns the bar to default
        // mode.
        resizer.setShape((PageElement) null);
        if (FeatureFlags.hasStaticActionBar) {
            actionBarController.enterDefaultMode();
        }
    }

    public final void refreshEdit() {
        // Ends editing, hides the keyboard and refreshes the shape.
        commitEditing(true, true);
    }

    /**
     * Exit insert-mode & get back to normal view
     */
    public final void exitInsertMode() {
        // Focus goes back to the film, and multi-touch leaves fallback mode.
        scrollView.setFocusable(true);
        scrollView.requestFocus();

        if (FeatureFlags.hasMultiTouch && multiTouchController != null) {
            multiTouchController.setFallbackMode(false);
        }

        insertMode = false;

        // Only the narrow layout replaced the content view; the wide one used a dialog.
        if (!isWideLayout()) {
            setContentView(rootView);
        }

        refreshSlides();
    }

    @Override
    public final void onSelectionChanged() {
        // Refreshes the resizer toolbar, hides the keyboard for the edited view, and with the
        // static action bar posts the end-of-editing task.
        resizer.refreshToolbar();

        int index = isWideLayout() ? 0 : editIndex;
        SlideView sv = (SlideView) filmLayout.getChildAt(index);
        SoftKeyboardUtil.getInstance().hideKeyboard(sv);

        if (FeatureFlags.hasStaticActionBar) {
            mStaticActionBar.post(new EditDoneTask(this));
        }
    }

    /**
     * The listeners below connect the tablet toolbar buttons, the note icon and the zoom buttons
     * to the matching activity methods.
     */
    private class InsertImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            pickImage();
        }
    }

    private class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            save();
        }
    }

    private class InsertSlideClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            showLayoutChooser(currentIndex);
        }
    }

    private class RemoveSlideClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            showDeleteSlideDialog(currentIndex);
        }
    }

    private class StartSlideshowClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            startSlideshow();
        }
    }

    private class FontToolboxClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            toolbox.show();
        }
    }

    private class OnNoteSlideClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Looks up the current slide the same way updateSlideNumber does; missing or empty
            // notes open no dialog.
            PageView currentSlide = document.getSlide(document.visibleIndices[currentIndex]);
            String notes = currentSlide != null ? currentSlide.getNotes() : null;
            if (!TextUtils.isEmpty(notes)) {
                new AlertDialog.Builder(Quickpoint.this).setMessage(notes).show();
            }
        }
    }

    private class OnZoomInClickListener implements View.OnClickListener {

        /**
         * Zoom in and zoom out step the film's zoom controller one scale step at a time.
         */
        @Override
        public void onClick(View view) {
            filmZoomController.zoomIn();
        }
    }

    private class OnZoomOutClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            filmZoomController.zoomOut();
        }
    }
}
