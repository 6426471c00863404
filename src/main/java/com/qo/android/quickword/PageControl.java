/*
 * A custom Android View that draws a word-processing document through one of two models. A
 * PagedDocumentView serves page layout, and a ReflowDrawDelegate fed by a PageScroller serves
 * reflow; initLayoutMode picks one and toggleLayoutMode swaps them. Touches pass through
 * selection, magnifier and scroll-wheel handling before reaching the model or a GestureDetector
 * backed by TapHandler. Keys pass through selection, cursor and soft-input handling. Flings run on
 * a Scroller whose steps are posted every 25 ms back into continueFling. Longer work goes to
 * ensureHandler as numbered messages, so setEnsureHandler, initLayoutMode, initToolbars and
 * setWhirligig must run before input arrives.
 */
package com.qo.android.quickword;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.Scroller;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.actionbar.QOProgressBarHolder;
import com.qo.android.quickcommon.actionbar.QOStaticActionBar.LayoutChangeListener;
import com.qo.android.quickcommon.actionbar.QOVerticalToolbox;
import com.qo.android.quickcommon.toolbox.QOColorControl;
import com.qo.android.quickcommon.toolbox.QOFontControl;
import com.qo.android.quickcommon.toolbox.QOGEDFontControl;
import com.qo.android.quickcommon.toolbox.QOToolbox;
import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;
import com.qo.android.quickcommon.ui.tablet.Toolbar;
import com.qo.android.quickword.dialogs.QWTTSControls;
import com.qo.android.quickword.dialogs.QWUndoRedoControls;
import com.qo.android.quickword.ui.PasteFloatingToolbar;
import com.qo.android.quickword.whirligig.Whirligig;
import com.qo.logger.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.CharacterFormat;
import unnamed.DrawItemList;
import unnamed.PageControlListener;
import unnamed.PageAlphaRunnable;
import unnamed.PageAlphaScaleRunnable;
import unnamed.SelectedItemUpdater;
import unnamed.PageLayoutSwitchTask;
import unnamed.ZoomResetRunnable;
import unnamed.SelectionRefreshRunnable;
import unnamed.PageRefreshRunnable;
import unnamed.ToolboxEnableRunnable;
import unnamed.PageBoundsProvider;
import unnamed.FontChangeListener;
import unnamed.ParagraphChangeListener;
import unnamed.ColorChangeListener;
import unnamed.FontColorUpdater;
import unnamed.PageActions;
import unnamed.TintPainter;
import unnamed.ColorPainter;
import unnamed.PictureShape;
import unnamed.PageLoadingListener;
import unnamed.LinkSpec;
import unnamed.WordFormatUtils;
import unnamed.PageZoomController;
import unnamed.TableCell;
import unnamed.LayoutBlock;
import unnamed.ParagraphLayoutItem;
import unnamed.TableLayoutItem;
import unnamed.ParagraphUtils;
import unnamed.TextSelectionController;
import unnamed.TextSelectionManager;
import unnamed.BitmapLoader;
import unnamed.NavigationBlock;
import unnamed.DocumentView;
import unnamed.DrawNavigationBlock;
import unnamed.PagedDocumentView;
import unnamed.ReflowDrawDelegate;
import unnamed.TextPosition;
import unnamed.PageNavigator;
import unnamed.BasePageScroller;
import unnamed.PageScroller;
import unnamed.FeatureFlags;
import unnamed.DeviceInfoUtils;
import unnamed.TaskManager;
import unnamed.AbstractLogger;
import unnamed.CharacterProperties2;
import unnamed.StyleRegistry;
import unnamed.CharacterRun;
import unnamed.Document;
import unnamed.SoftInputBridge;
import unnamed.EditorListener;
import unnamed.IntBox;
import unnamed.GridBounds;
import unnamed.FontSettable;
import unnamed.TextFormatState;
import unnamed.NightModeHelper;
import unnamed.ZoomModel;
import unnamed.FloatSettings;
import unnamed.GridSizeProvider;

/**
 * Implementing FloatSettings means zoom gestures call setCurrentZoom and setFinalZoom here and
 * read the zoom getters, which answer from the page model or the PageZoomController depending on
 * the active model.
 */
public class PageControl extends View
        implements SharedPreferences.OnSharedPreferenceChangeListener, LayoutChangeListener, FloatSettings {

    protected static final int                        CURSOR_POS_HELPER = 100;

    protected static final int    PAGE_LAYOUT_TABLE_LEFT_MARGIN = 10;

    /** debug trace */
    private static final AbstractLogger            logger                         = AbstractLogger.getLogger(PageControl.class);

    /**
     * This is a color resource id, looked up by name once when the class loads;
     * updateBackgroundColor paints it behind page layout.
     */
    public static final int   pagelayoutBackgroundColor      = ResourceHelper.getColorId("QW_background");

    /** last vertical fling position */
    private int lastScrollY;
    private ImageButton fontFormatButton;
    private DocumentView pageModel;
    private QOVerticalToolbox staticToolbox;
    private QOColorControl colorControl;
    private QOToolbox toolbox;
    private ButtonsFloatingToolbar floatingToolbar;
    private Toolbar toolbar;
    private QWAlignControl alignControl;
    private QWTTSControls ttsControls;
    private QWUndoRedoControls undoRedoControls;
    PasteFloatingToolbar pasteToolbar;
    private Whirligig whirligig;
    private FontSettable fontControl;
    public boolean zooming;
    /**
     * Holds the start and end of the link shown by triggerHighlightRange. While it is non-null,
     * hasSelection is true and a new highlight is refused.
     */
    public TextPosition[] highlightRange;
    /** last horizontal fling position */
    private int lastScrollX;
    private ImageButton pageViewButton;
    private ImageButton reflowViewButton;
    private ImageButton insertImageButton;
    /**
     * The block list is created in initLayoutMode for both modes. Reflow horizontal flings and
     * D-pad scrolls shift item offsets in it.
     */
    public DrawItemList drawArray;
    private ImageButton searchButton;
    /**
     * Receives the numbered messages this view sends. Only sendZoomMessage and sendMessage19 check
     * it for null, so setEnsureHandler must come before any other sender runs.
     */
    public Handler ensureHandler;
    private ImageButton saveButton;
    /**
     * Records the cursor controller's position when setFinishedLoading(true) is called.
     */
    private int savedCursor;
    private ImageButton undoRedoButton;
    /**
     * This is the reflow scroller. It is null in page layout (the wide branch of initLayoutMode,
     * or after clearLayoutState), so each read in this class checks it first.
     */
    public BasePageScroller m_transporter;
    protected boolean searchHighlighted;
    /**
     * The cursor and selection controller is created in initToolbars. Measuring, touches, zoom and
     * loading dereference it, so initToolbars must run before they do.
     */
    private TextSelectionController undoManager = null;
    /**
     * Starts true when a hardware keyboard is exposed at construction.
     */
    private boolean softInputShown = false;
    protected boolean spinnerCanBeCancelled = false;
    /**
     * When toggleLayoutMode leaves a mode, it saves that mode's zoom here: the page scale when
     * leaving page layout, and the zoom controller's index (in zoomLevel) when leaving reflow.
     * Both are exposed through the static accessors.
     */
    private float pageLayoutZoom = 500;
    private int zoomLevel = 500;
    private int scrollDelta = 0;
    protected int maxScrollX = 0;
    public Quickword uiViewInterface = Quickword.getInstance();
    /**
     * The reflow scroll anchor: the index of the first drawn block and the offset into it. It is
     * shared with the PageScroller and is the starting point of getPageOffset.
     */
    private final DrawNavigationBlock scrollOffsets = new DrawNavigationBlock();
    /**
     * toggleLayoutMode flips this flag itself, while isPageLayoutActive tests the model's type
     * instead.
     */
    public boolean pageLayoutMode = false;
    protected boolean firstPagesLoaded = false;
    protected Paint mPaint = null;
    protected boolean pageLayoutEnabled = false;
    protected int visiblePageNumber = 1;
    private int pendingPage = -1;
    /**
     * Orientation seen at the last onMeasure, so the next call can tell a rotation from a change
     * of height.
     */
    private int orientation = getContext().getResources().getConfiguration().orientation;
    public TextSelectionManager selectedAreaManager = new TextSelectionManager( this );
    /**
     * The zoom scale before the current zoom gesture, updated by setCurrentZoom without pan and by
     * setFinalZoom in reflow.
     */
    private float lastZoom = 1;
    /**
     * Time in ms of the last touch or programmatic jump. canStartFling accepts only motions more
     * than 25 ms after it.
     */
    private long lastTouchTime = -1;
    private SoftInputBridge inputConnectionManager = new SoftInputBridge( this, FeatureFlags.hasAutoCapitalizeSentences );
    /**
     * Set on ACTION_DOWN when that touch stopped a running fling, and cleared otherwise; read
     * through isFlinging.
     */
    private boolean flinging = false;
    public final PageLoadingListener pageLoadingListener = new PageLoadingListener( this );
    public final PageActions pageActions = new PageActions( this );
    private int savedScrollX = 0;
    /**
     * Canvas save count carried between onDraw calls while panning is on. Later panned frames
     * restore to it before drawing.
     */
    private int drawCount = 0;
    /**
     * While true, onDraw draws nothing; toggleLayoutMode sets it before the model is switched.
     */
    public volatile boolean redrawing = false;
    /**
     * While true, taps, flings, scrolls and long presses are ignored.
     */
    public volatile boolean interactionLocked = false;
    private boolean contentHidden;
    /**
     * Monitor taken by syncPageItem around block updates.
     */
    public Object layoutLock = new Object();
    /**
     * Color transform used for drawing; restorePainter replaces it.
     */
    private ColorPainter painter = ColorPainter.DEFAULT_PAINTER;
    /**
     * awakenScrollBars, looked up by reflection on the superclass. It is null on SDK 4 and lower
     * or when the lookup throws, and scrollVertically then falls back to postInvalidate.
     */
    private Method awakenScrollBarsMethod;
    protected Scroller flingScroller;
    /**
     * Horizontal pan in page layout; horizontalScroll keeps it at 0 or below.
     */
    public int mScrollX;
    public PageZoomController zoomManager;
    private TapHandler tapHandler;
    private GestureDetector gestureDetector;

    /**
     * The context must be a Quickword instance, because it is cast to one for the
     * PageZoomController below.
     */
    public PageControl( Context context, AttributeSet set ) {
        super( context, set, android.R.attr.editTextStyle );

        // The reflective lookup is only tried above SDK 4.
        if ( DeviceInfoUtils.getSdkVersion() > 4 ){
            try{
                awakenScrollBarsMethod = this.getClass().getSuperclass().getDeclaredMethod("awakenScrollBars");
            }catch ( Exception e ) {
                Log.error( e );
                awakenScrollBarsMethod = null;
            }
        }
        else {
            awakenScrollBarsMethod = null;
        }

        /* flingScroller */
        flingScroller = new Scroller( context );
        mScrollX = 0;

        /* Paint */
        mPaint = new Paint();

        // This writes a static shared by every instance, and must precede the PageZoomController
        // construction below so it picks up the new default.
        if ( FeatureFlags.hasLargeDefaultZoom ){
            // For example, with five reflow zoom levels the default becomes index 4, the last one.
            PageZoomController.DEFAULT_ZOOM_LEVEL_RL = PageZoomController.zoomLevelsRL.length - 1;
        }

        // pageModel is still null here, so isPageLayoutActive passes false.
        zoomManager = new PageZoomController( (Quickword) context, this, isPageLayoutActive() );

        // With the progress-bar flag set, the background stays as the theme gives it.
        if( !FeatureFlags.hasHTCProgressBar ) {
            setBackgroundColor( Color.WHITE ); 
        }

        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        tapHandler = new TapHandler( this );
        gestureDetector = new GestureDetector( context, tapHandler );

        // TapHandler also receives double taps.
        gestureDetector.setOnDoubleTapListener(tapHandler);

        // lastZoom starts at the controller's initial scale.
        lastZoom = zoomManager.getZoomScale();
        // Soft input counts as shown when the configuration reports a hardware keyboard that is
        // not hidden.
        softInputShown = context.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;

        // reset preferences to their defaults
        SharedPreferences sp = GridSizeProvider.getPreferences( context, "QOPrefs" );
        // Each construction writes these values over whatever was stored before. commit writes
        // them before the night mode read below.
        SharedPreferences.Editor e = sp.edit();               
        if( FeatureFlags.hasDioDict ){
            e.putBoolean("DioDictEnabled", true);
            e.putInt("DioDictDictionary", -1);
        }
        if( FeatureFlags.hasNightMode ){
            String[] bgColors = context.getResources().getStringArray(ResourceHelper.getArrayId( "night_mode_bg_colors" ));
            String[] fgColors = context.getResources().getStringArray(ResourceHelper.getArrayId( "night_mode_text_colors" ));
            
            e.putInt( "NightMode", 0 );
            // Entry 0 of each color array is stored as the default background and foreground under
            // the keys BG and FG.
            int bgColor = Color.parseColor( bgColors[0] );
            int fgColor = Color.parseColor( fgColors[0] );
            
            e.putInt("BG", bgColor);
            e.putInt("FG", fgColor);
        }
        if( FeatureFlags.hasTTS ) {
            e.putInt("ttsLanguage", 0);
        }       
        e.putInt("FitMode", -1);
        e.commit();
        
        if( FeatureFlags.hasNightMode ) {
            NightModeHelper.saveNightModeIfSupported( context, 0 );
        }
        
        if( FeatureFlags.hasNightMode ) {
            sp = GridSizeProvider.getPreferences( context, "QOPrefs" );
            // The listener is only registered under the night mode flag; onSharedPreferenceChanged
            // does nothing with the change.
            sp.registerOnSharedPreferenceChangeListener(this);
            int mode = sp.getInt("NightMode", 0 ); 
            if( mode != 0) {
                String[] bgColors = context.getResources().getStringArray(ResourceHelper.getArrayId( "night_mode_bg_colors" ));
                String[] fgColors = context.getResources().getStringArray(ResourceHelper.getArrayId( "night_mode_text_colors" ));
                // mode indexes both color arrays directly, so a stored mode must be below their
                // lengths.
                int bgColor = Color.parseColor( bgColors[ mode ] );
                int fgColor = Color.parseColor( fgColors[ mode ] );
                restorePainter(mode, bgColor, fgColor);
            }         
        }

        setFocusable(true);
        setClickable(true);
        setLongClickable(true);
    }

    /**
     * The static accessors expose private state to collaborating classes that hold a PageControl.
     */
    public static float pageLayoutZoomOf(PageControl control) {
        return control.pageLayoutZoom;
    }

    public static int zoomLevelOf(PageControl control) {
        return control.zoomLevel;
    }

    public static ImageButton undoRedoButtonOf(PageControl control) {
        return control.undoRedoButton;
    }

    public static TextSelectionController undoManagerOf(PageControl control) {
        return control.undoManager;
    }

    public static DocumentView pageModelOf(PageControl control) {
        return control.pageModel;
    }

    /**
     * Replaces the model without touching m_transporter, scroll offsets or the background; returns
     * the model passed in.
     */
    public static DocumentView setPageModel(PageControl control, DocumentView pageModel) {
        control.pageModel = pageModel;
        return pageModel;
    }

    public static DrawNavigationBlock scrollOffsetsOf(PageControl control) {
        return control.scrollOffsets;
    }

    public static QOColorControl colorControlOf(PageControl control) {
        return control.colorControl;
    }

    public static QWAlignControl alignControlOf(PageControl control) {
        return control.alignControl;
    }

    public static FontSettable fontControlOf(PageControl control) {
        return control.fontControl;
    }

    public static void postEnsureMessageOf(PageControl control) {
        control.postEnsureMessage();
    }

    /**
     * Sends what 43 at once; it throws if ensureHandler has not been set.
     */
    public static void sendMessage43(PageControl control) {
        Message msg = new Message();
        msg.what = 43;
        control.ensureHandler.sendMessage(msg);
    }

    /**
     * Resolves the properties of the document's default character style and takes their locale.
     * When nothing resolves, the result is English.
     */
    public static Locale getDocumentLocale( Document doc ) {
        StyleRegistry styleRegistry = doc.getStyles();
        CharacterProperties2 props = styleRegistry.resolveCharacterProperties( styleRegistry.getDefaultCharacterStyleId() );
        return  ( props != null ) ? props.getLocale() : Locale.ENGLISH;
    }

    public final DocumentView getPageModel(){ return pageModel; }
    public final Quickword getQuickword(){ return uiViewInterface; }
    public final DrawNavigationBlock getScrollOffsets(){ return scrollOffsets; }

    /**
     * Returns the static action bar when that flag is set. Otherwise it returns the tablet
     * toolbar, which stays null unless initToolbars ran in wide layout.
     */
    public final QOProgressBarHolder getProgressBarHolder() {
        return FeatureFlags.hasStaticActionBar ? Quickword.getInstance().getStaticActionBar() : toolbar;
    }

    public final QOToolbox getToolbox(){ return toolbox; }
    public final ButtonsFloatingToolbar getFloatingToolbar(){ return floatingToolbar; }
    public final Toolbar getToolbar(){ return toolbar; }
    public final QWTTSControls getTtsControls(){ return ttsControls; }
    public final QWUndoRedoControls getUndoRedoControls(){ return undoRedoControls; }
    public final TextSelectionController getUndoManager(){ return undoManager; }
    public final PasteFloatingToolbar getPasteToolbar(){ return pasteToolbar; }
    public final SoftInputBridge getInputConnectionManager(){ return inputConnectionManager; }
    public final Paint getPaint(){ return mPaint; }
    public final DrawItemList getDrawArray(){ return drawArray; }

    /**
     * Returns the same object as getScrollOffsets, typed as a NavigationBlock.
     */
    public final NavigationBlock getNavigationBlock() {
        return scrollOffsets;
    }

    /**
     * Re-enables the toolbar after a load or a layout switch. Only wide layout has the buttons
     * (initToolbars creates them only there), so the early return keeps the other layouts from
     * reaching null buttons.
     */
    public final void updateToolbarState() {
        
        if( !Quickword.getInstance().isWideLayout() ){
            return;
        }
        
        saveButton.setEnabled(true);
        // Search is off while a text selection is active.
        searchButton.setEnabled(!selectedAreaManager.isSelectionActive());

        // Only the button that switches to the other mode is visible: page layout shows the reflow
        // button, and reflow shows the page view button.
        if (pageLayoutMode) {
            pageViewButton.setVisibility(View.GONE);
            reflowViewButton.setVisibility(View.VISIBLE);

            reflowViewButton.setEnabled(true);

            // Documents of type 2 keep the image and format buttons disabled in both modes.
            insertImageButton.setEnabled(Quickword.getInstance().getDocumentType() != 2);
            fontFormatButton.setEnabled(Quickword.getInstance().getDocumentType() != 2);
            // Undo/redo is enabled when either an undo or a redo is possible.
            undoRedoButton.setEnabled(Quickword.getUndoManager().canUndo() || Quickword.getUndoManager().canRedo());
        } else {
            reflowViewButton.setVisibility(View.GONE);
            pageViewButton.setVisibility(View.VISIBLE);

            pageViewButton.setEnabled(Quickword.getInstance().getDocumentType() != 2);
            fontFormatButton.setEnabled(Quickword.getInstance().getDocumentType() != 2);
            insertImageButton.setEnabled(Quickword.getInstance().getDocumentType() != 2);
            undoRedoButton.setEnabled(Quickword.getUndoManager().canUndo() || Quickword.getUndoManager().canRedo());
        }
    }
    
    /**
     * Disables the toolbar while a layout switch runs; updateToolbarState, via updateAfterLayout,
     * enables it again. The insert image button keeps its state.
     */
    private void updateToolbarEnabledState() {

        if( !Quickword.getInstance().isWideLayout() ){
            return;
        }

        saveButton.setEnabled(false);
        searchButton.setEnabled(false);
        undoRedoButton.setEnabled(false);
        pageViewButton.setEnabled(false);
        reflowViewButton.setEnabled(false);
        fontFormatButton.setEnabled(false);
    }

    /**
     * True only for the page model together with the enabled format feature.
     */
    public final boolean isPageLayoutFitMode() {
        return (pageModel instanceof PagedDocumentView) && (WordFormatUtils.isFeatureEnabled());
    }

    /**
     * Highlights the link under a tap for 2 s. The point is hit-tested, and the first link whose
     * start..end covers the cursor offset (both ends inclusive) is stored as highlightRange. For
     * example, a link 4..9 matches offsets 4 through 9. The view then refreshes and posts
     * SelectedItemUpdater with the link index after 2000 ms. A tap outside every link changes
     * nothing.
     */
    public final void triggerHighlightRange(float rawX, float rawY) {

        if (highlightRange != null) {
            return;
        }

        // TapHandler passes the tap's y as rawX and its x as rawY, so they are swapped back here.
        TextPosition position = PageNavigator.hitTest(rawY, rawX, this);
        ArrayList<LinkSpec> alinks = pageModel.getParagraph(position).getParagraph().getLinkObjects();
        if (alinks != null && alinks.size() > 0) {
            int pos = position.getCursorPos();

            for (int i = 0; i < alinks.size(); i++) {

                if (alinks.get(i).start <= pos && alinks.get(i).end >= pos) {

                    TextPosition startpos = new TextPosition(position, alinks.get(i).start);
                    TextPosition endpos = new TextPosition(position, alinks.get(i).end);

                    highlightRange = new TextPosition[] { startpos, endpos };

                    refreshPageModel();

                    postDelayed(new SelectedItemUpdater( this, alinks, i ), 2000);

                    return;
                }
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {

    }

    public final long getLastTouchTime() {
        return lastTouchTime;
    }

    public final void setLastTouchTime(long lastTouchTime) {
        this.lastTouchTime = lastTouchTime;
    }

    /**
     * Page layout reports its pixel range. Reflow reports the block count, so the scroll bar works
     * in block units there, and 0 with no scroller.
     */
    @Override
    protected int computeVerticalScrollRange() {
        if( pageModel instanceof PagedDocumentView) {
            return ((PagedDocumentView)pageModel).getMaxScrollY();
        } else{
            return ( m_transporter != null )? m_transporter.getCount() : 0;
        }
    }
    
    /**
     * Uses the same units as the range: the pixel scroll in page layout, the anchor block index in
     * reflow.
     */
    @Override
    protected int computeVerticalScrollOffset() {
        if (pageModel instanceof PagedDocumentView) {
            return ((PagedDocumentView)pageModel).getScrollY();
        } else{
            return ( m_transporter != null )? m_transporter.getScrollPosition().getBlockIdx() : 0;
        }
    }

    /**
     * Reflow extent is the view height divided by the block count, at least 1. For example, height
     * 800 with 300 blocks gives 2, while with 900 blocks the 0 is raised to 1. A null model also
     * gives 1.
     */
    @Override
    protected int computeVerticalScrollExtent() {
        if( pageModel == null ){
            return 1;
        } else {
            if (pageModel instanceof PagedDocumentView) {
                return uiViewInterface.getViewHeight();
            } else {
                int extend = 1;
                if (pageModel != null && pageModel.getBlockCount() > 0) {
                    extend = uiViewInterface.getViewHeight() / pageModel.getBlockCount();
                }
                if (extend == 0)
                    extend = 1;
                return extend;
            }
        }
    }

    final void cancelFling() {
        stopFling();
    }

    /**
     * Resets only lastScrollY; fling sets both fields to 0 before the next run.
     */
    public final void stopFling() {
        flingScroller.abortAnimation();
        lastScrollY = 0;
    }

    /**
     * Returns the image span of the run that covers the position's offset, or null when the offset
     * is at or past the paragraph's text length.
     */
    public final PictureShape getImageSpan(TextPosition dPosition) {
        ParagraphLayoutItem para = pageModel.getParagraph(dPosition);

        if( dPosition.getCursorPos() < para.getText().length()) {
            // Element 1 of getTextAndRuns holds the runs searched by offset.
            CharacterRun[] links = (CharacterRun[]) para.getParagraph().getTextAndRuns()[1];

            int index = ParagraphUtils.findRunIndex(links, dPosition.getCursorPos());
            return links[index].getRunProperties().imageSpan;
        }

        return null;
    }

    /**
     * false hides the document until the first pages of a load are ready (setFirstPagesLoaded) or
     * true is passed again; the view keeps its background.
     */
    public final void setContentVisible(boolean visible) {
        contentHidden = !visible;
        invalidate();
    }

    /**
     * Before a new load: back to the top with no pages.
     */
    public final void reset() {
        firstPagesLoaded = false;
        resetScrollOffset();
    }

    /**
     * While the document is closed, nothing of it is drawn any more.
     */
    public final void hideLayout() {
        setContentVisible(false);
    }

    /**
     * Width the document is laid out and drawn in.
     */
    public final int getViewWidth() {
        return getWidth();
    }

    /**
     * True while the format toolbox (or the static action bar's toolbox) is open.
     */
    public final boolean hasOpenPanel() {
        return (toolbox != null && toolbox.isShown()) || (staticToolbox != null && staticToolbox.isActive());
    }

    /**
     * Closes whichever panel is open; toggle on a shown toolbox hides it.
     */
    public final void closePanel() {
        if (staticToolbox != null && staticToolbox.isActive()) {
            dismissStaticToolbox();
        }
        if (toolbox != null && toolbox.isShown()) {
            toolbox.toggle();
        }
    }

    /**
     * The options menu is shown: the paste bar and the keyboard give way to it.
     */
    public final void onMenuShown() {
        pasteToolbar.hide();
        hideKeyboard();
    }

    /**
     * Before a text selection starts: the keyboard and the paste bar go away.
     */
    public final void prepareSelection() {
        hideKeyboard();
        pasteToolbar.hide();
    }

    public final boolean arePagesLoaded(){
        return firstPagesLoaded;
    }

    /**
     * Loading the first pages also undoes setContentVisible(false); passing false leaves
     * visibility as it is.
     */
    public final void setFirstPagesLoaded(boolean firstPagesLoaded) {
        this.firstPagesLoaded = firstPagesLoaded;
        if (firstPagesLoaded) {
            contentHidden = false;
        }
    }
    
    /**
     * The page the page layout shows across the middle of the view (counted from 1).
     */
    public final void setVisiblePageNumber(int pageNumber) {
        visiblePageNumber = pageNumber;
    }

    public final int getPageNumber() {
        return uiViewInterface.getCurrentNumber();
    }

    public final PageZoomController getZoomManager() {
        return zoomManager;
    }

    public final float getLastZoom() {
        return lastZoom;
    }

    /**
     * Tests the model's type, not pageLayoutMode; synchronized on this view.
     */
    public final synchronized boolean isPageLayoutActive() {
        return pageModel instanceof PagedDocumentView;
    }

    public final ColorPainter getPainter() {
        return painter;
    }

    /**
     * Flips the soft keyboard from this window, then restarts input so the IME asks
     * onCreateInputConnection again.
     */
    private void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.toggleSoftInputFromWindow(getWindowToken(),0,0);
        imm.restartInput( this ); 
    }

    /**
     * Sends what 40 at once. onDraw sends it when an active zoom ends, and page-layout zoom
     * changes send it too.
     */
    private void postEnsureMessage() {
        Message msg = new Message();
        msg.what = 40;
        ensureHandler.sendMessage( msg );
    }

    /**
     * Builds the format toolbox with Font, Align and Color tabs and binds each control to a
     * listener on this view. Without the static action bar, the toolbox hangs from the given
     * anchor. With it, the toolbox becomes the custom view of a vertical toolbox opened from the
     * action bar's format item, and the anchor is not used.
     */
    private void createToolbox( View anchor ){
        
        if( !FeatureFlags.hasStaticActionBar ){
            toolbox = QOToolbox.create( getContext(), anchor );
        } else {
            toolbox = QOToolbox.create( getContext(), ResourceHelper.getLayoutId( "ged_actionbar_dd_toolbox_view_layout" ), null, false );
            staticToolbox = new QOVerticalToolbox( 
                    Quickword.getInstance().getStaticActionBar().getItemViewById( ResourceHelper.getMenuItemId( "menu_quickword_format" ) ), null,
                    new QOVerticalToolbox.LayoutInfo( ResourceHelper.getLayoutId( "ged_actionbar_dd_toolbox_layout" ), 
                                    ResourceHelper.getLayoutId( "ged_actionbar_dd_item_layout" ), 
                                    ResourceHelper.getDrawableId( "ged_actionbar_devider" ),
                                    ResourceHelper.getLayoutId( "sm_toolbar_custom_view" ) ) );

            staticToolbox.setScrollViewBackground( ResourceHelper.getDrawableId( "ged_actionbar_dd_quickword_background" ) );
            staticToolbox.setBackgroundColorRes( ResourceHelper.getColorId( "QW_static_actionbar_dd_triangle" ) );
            staticToolbox.setCustomView( toolbox );
        }
        
        LayoutInflater inflater = LayoutInflater.from( getContext() );
        
        // The font control class differs by mode. Both are held as FontSettable so the listener
        // hookup after this branch is shared.
        if( !FeatureFlags.hasStaticActionBar ){
            fontControl = (QOFontControl) inflater.inflate( ResourceHelper.getLayoutId( "styles_toolbox_font_view" ), null );
            toolbox.addTab( "Font" , getContext().getString(ResourceHelper.getStringId( "tbl_toolbox_font" ) ), (QOFontControl)fontControl );
        }
        else {
            View fontView = inflater.inflate( ResourceHelper.getLayoutId( "ged_actionbar_dd_toolbox_font_view" ) , null );
            fontControl = new QOGEDFontControl( fontView );
            toolbox.addTab( "Font", getContext().getString(ResourceHelper.getStringId( "tbl_toolbox_font" ) ), ResourceHelper.getLayoutId( "ged_actionbar_dd_toolbox_styles_tab" ), fontView);
        }
        fontControl.setListener( new FontChangeListener( this ) );
        alignControl = (QWAlignControl) inflater.inflate( ResourceHelper.getLayoutId( "styles_toolbox_qw_align_view" ), null );
        toolbox.addTab( "Align", getContext().getString(ResourceHelper.getStringId( "ged_toolbox_align" ) ), 
                FeatureFlags.hasStaticActionBar
                    ? ResourceHelper.getLayoutId( "ged_actionbar_dd_toolbox_styles_tab" )
                    : ResourceHelper.getLayoutId( "styles_tab" ), 
                alignControl);
        alignControl.alignListener = new ParagraphChangeListener( this );
        colorControl = (QOColorControl) inflater.inflate( ResourceHelper.getLayoutId( "styles_toolbox_color_view" ), null );
        toolbox.addTab( "Color", getContext().getString(ResourceHelper.getStringId( "tbl_toolbox_color" ) ), 
                FeatureFlags.hasStaticActionBar
                    ? ResourceHelper.getLayoutId( "ged_actionbar_dd_toolbox_styles_tab" )
                    : ResourceHelper.getLayoutId( "styles_tab" ), 
                colorControl);
        colorControl.setListener( new ColorChangeListener( this ) );   
    }

    /**
     * Builds the toolbox only on the first call; later anchors are ignored.
     */
    public final void ensureToolbox( View anchor ){
        if( toolbox == null ){
            createToolbox( anchor );
        }
    }

    /**
     * Passes the new height to the reflow scroller, then handles two cases. With the same
     * orientation and a nonzero height smaller than before, any active selection and cursor
     * display are refreshed by posted runnables. Any other change clamps the reflow block offsets
     * to the new width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Configuration configuration = getContext().getResources().getConfiguration();

        // Read before super.onMeasure stores the new measured size.
        int prevHeight = getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if ( m_transporter != null ) {
            m_transporter.setViewSize(getMeasuredHeight());
        }

        if ( (configuration.orientation == orientation)
                && (getMeasuredHeight() != 0)
                && (prevHeight > getMeasuredHeight()) ) {

            if ( selectedAreaManager.isSelectionActive() ) {
                // Posted so the refresh runs after this measure pass completes.
                post(new SelectionRefreshRunnable( this ));
            }

            if ( undoManager.isSelectionActive() )
                post(new PageRefreshRunnable( this ));

        } else {
            if( !isPageLayoutActive() && pageModel != null ) {
                ((ReflowDrawDelegate) pageModel).clampBlockOffsets( getMeasuredWidth() );
            }
        }
        // Remembered so the next measure can detect a rotation.
        orientation = configuration.orientation;
    }

    public final boolean scrollByDelta( float value )
    {
        return scrollVertically( value, true );
    }

    /**
     * Scrolls by value pixels; positive moves toward the end of the document. Returns false when
     * the model cannot move, so a failed positive value means the end was reached and a failed
     * negative one the start. Zero returns true and still redraws when asked. An empty model
     * returns false with no redraw.
     */
    private boolean scrollVertically(float value, boolean redraw) {
        boolean res;

        if (pageModel.getBlockCount() <= 0) {
            return false;
        }
        if (value != 0) {
            if (isPageLayoutActive()) {
                (( PagedDocumentView ) pageModel).scrollBy( (float) Math.round( value ) );
                res = true;
            } else {
                // While loading, the scroller's edge limit is set to the progress dialog's current
                // value before each reflow scroll.
                if( m_transporter != null && Quickword.getInstance().getLoadingState().active ) {
                    m_transporter.setEdgeLimit( Quickword.getProgressDialog(Quickword.getInstance()).getValue() );
                }
                res = pageModel.handleScrollTimeout( value, System.currentTimeMillis());

            }
            if (!res && (value > 0)) {
                Log.verbose( "TESTPOINT Bottom of the document is reached" );
            } else if (!res && (value < 0)) {
                Log.verbose("TESTPOINT Top of the document is reached" );
            } else {
                Log.verbose( "TESTPOINT vertical scrolling is completed" );
            }
        }
        else {
            res = true;
        }
        // Redrawing goes through awakenScrollBars when it was found, otherwise postInvalidate. A
        // failed invoke is only logged.
        if (redraw) {
            if( awakenScrollBarsMethod != null ) {
                try{ awakenScrollBarsMethod.invoke(this); }
                catch(Exception e1){ 
                    Log.error("Failed to awaken scroll bars", e1 );
                }
            } else{
                postInvalidate();
            }
        }

        return res;
    }

    public final boolean hasSelection() {
        return highlightRange != null;
    }


    /**
     * Draws nothing while redrawing or hidden. With panning on, the first panned frame records a
     * save count and later frames restore to it before drawing. A Throwable from drawing is logged
     * and the frame ends; on OutOfMemoryError the drawable cache is cleared, a GC is requested and
     * message 16 is sent. After a good draw, a cancellable spinner is hidden once and an active
     * zoom is ended by sending message 40.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if ( uiViewInterface == null || redrawing || contentHidden ) 
            return;

        canvas.save();

        if ( uiViewInterface.isPanEnabled() ) {
            if ( drawCount > 0 ) {
                canvas.restoreToCount(drawCount);
            }
            if ( drawCount == 0 ) {
                drawCount = canvas.save();
            }

        } else {
            // Without panning, the multitouch flag drops the state saved for panning.
            if ( FeatureFlags.hasMultiTouch ) {
                savedScrollX = 0;
                drawCount = 0;
            }
        }

        try {
            pasteToolbar.invalidate();
            if ( pageModel != null ) {
                pageModel.drawBlocks(
                        canvas,
                        uiViewInterface.getViewWidth(),
                        uiViewInterface.getViewHeight(), 
                        getPaddingLeft() );
            } 

        } catch( Throwable t ) {
            Log.error("Exception in PageControl.onDraw: ", t );
            if( t instanceof OutOfMemoryError ) {
                BitmapLoader.DRAWABLE_CACHE.clear(); 
                System.gc();
                Message msg = new Message();
                msg.what = 16;
                ensureHandler.sendMessage(msg);
            }
            return;
        }

        if (spinnerCanBeCancelled) {
            uiViewInterface.hideProgress();
            spinnerCanBeCancelled = false;
        }

        if (zoomManager.isZoomActive()) {
            postEnsureMessage();
            zoomManager.setZoomActive(false);
            zooming = false;
        }
        canvas.restore();
    }

    @Override
    public void notifyLayoutChanged() {
        
        // Reopens an open static toolbox after the action bar's layout changes.
        if( staticToolbox != null && staticToolbox.isActive() ){
            staticToolbox.reopen();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Back is never consumed. Keys are swallowed while there is no model or a task is pending.
     * Without the format feature, the D-pad scrolls: up and down by 20 px, left and right by 20
     * through horizontalScroll. With it, the selection manager, the cursor controller and the
     * input bridge get the key in that order, and the first to consume it wins.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            return false;
        }
        if (!isEnabled()) {
            return super.onKeyUp(keyCode, event);
        }

        if (pageModel == null) {
            return true;
        } 
        if (TaskManager.getInstance().hasPending()) {
            return true;
        }

        if (!WordFormatUtils.isFeatureEnabled()) {

            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                scrollUp();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                scrollDown();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                horizontalScroll(-20);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                horizontalScroll(20);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
            }

        } else {

            if( selectedAreaManager.onKeyDown(keyCode ) ) return true;
            if( undoManager.onKey( keyCode, event ) ) return true;
            if (inputConnectionManager.handleKeyDown(keyCode, event)) return true;

            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Mirrors onKeyDown's guards. Only the input bridge sees key-ups, and only when the format
     * feature is on.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            return false;
        }
        logger.debug("onKeyUp() keyCode: " + keyCode);

        if (!isEnabled()) {
            return super.onKeyUp(keyCode, event);
        }
        if (pageModel == null) {
            return true;
        } 
        if (TaskManager.getInstance().hasPending()) {
            return true;
        }

        if (!WordFormatUtils.isFeatureEnabled()) {
            return super.onKeyUp(keyCode, event);

        } else {
            if (inputConnectionManager.handleKeyUp(keyCode, event)) {
                logger.debug("onKeyUp() consumed by inputConnectionManager");
                return true;
            }

            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Routes a touch through layers in priority order. Once a layer claims the event, the method
     * returns, and every path returns true, so this view consumes all touches it receives.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        uiViewInterface.collapseStaticActionBar();
        uiViewInterface.getScrollHelper().setActive( isPageLayoutActive() );

        // Touches before the model finishes its layout are swallowed.
        if (pageModel == null || !pageModel.isLayoutComplete()) {
            return true;
        }

        // During a zoom or a pinch, only the gesture detector sees events.
        if ( (zooming == true) || (uiViewInterface.isPinchZoomEnabled()) ) {
            gestureDetector.onTouchEvent(event);
            return true;
        }

        if ( (selectedAreaManager.isSelectionActive()) && ( selectedAreaManager.isDragging()) ) {

            // While a selection handle is dragged, moves update it. UP ends the drag and falls
            // through into default, so both return here.
            switch ( event.getAction() ) {
            case MotionEvent.ACTION_MOVE:
                selectedAreaManager.onTouchMove( event );
                break;
            case MotionEvent.ACTION_UP:
                selectedAreaManager.onTouchUp();
            default:
                return true;
            }
            return true;
        }

        // Magnifier mode in page layout: a move within 20% of an edge scrolls 20 px toward it. For
        // example, height 1000 gives 200 px bands at the top and bottom. UP selects the word under
        // the finger when editing is allowed and starts the zoom animation. The event then
        // continues to the later layers.
        if( FeatureFlags.hasMagnifier && ( pageModel instanceof PagedDocumentView ) && ((PagedDocumentView) pageModel).hasMinScroll() ) {

            switch ( event.getAction() ) {
            case MotionEvent.ACTION_MOVE:

                int SCROLL_AREA = (int)( getHeight() * 0.2 );
                
                if( event.getY() < SCROLL_AREA ) {
                    scrollVertically( -20, true );
                }
                else if( event.getY() > getHeight() - SCROLL_AREA ) {
                    scrollVertically( 20, true );
                }
                
                SCROLL_AREA = (int)( getWidth() * 0.2 );
                
                // The left band scrolls horizontally by +20 and the right band by -20.
                if( event.getX() < SCROLL_AREA ) {
                    ((PagedDocumentView) pageModel).scrollHorizontalBy( 20 );
                    refreshPageModel();
                }
                else if( event.getX() > getWidth() - SCROLL_AREA ) {
                    ((PagedDocumentView) pageModel).scrollHorizontalBy( -20 );
                    refreshPageModel();
                }
                
                undoManager.handleTouch( event );
                
                break;
            case MotionEvent.ACTION_UP:
                
                if (selectedAreaManager.canEdit() ) {
                    TextPosition pos = PageNavigator.hitTest(event.getX(), event.getY(), this);
                    if( pos != null ) {
                        selectedAreaManager.selectWordAt(pos);
                    }
                }
                
                ((PagedDocumentView) pageModel).startZoomAnimation(event, true);
                break;
            default:
                break;
            }
        }

        // The scroll wheel takes every event while it is active. A move counts as on its strip
        // when x is within 125 + 100 = 225 px of the right edge. setWhirligig must have been
        // called before touches arrive.
        if( whirligig.isActive() ) {
            switch ( event.getAction() ) {
            case MotionEvent.ACTION_MOVE:
                whirligig.onScroll( event.getY(), event.getX() > getWidth() - 125 - 100 );
                break;
            case MotionEvent.ACTION_UP:
                uiViewInterface.hideWhirligig();
                break;
                
            default:
                break;
            }
            return true;

        }

        switch ( event.getAction() ) {
        case MotionEvent.ACTION_DOWN:
            // A down during a fling stops it and marks this touch as a fling stop.
            if ( !flingScroller.isFinished() ) {
                stopFling();
                flinging = true;
            } else {
                flinging = false;
            }

            if ( selectedAreaManager.onTouchDown( event ) )
                return true;

            break;
        case MotionEvent.ACTION_UP:

            selectedAreaManager.onTouchUp();
            break;
        default:
            break;
        }

        // The model's own touch handling goes first. When it declines, the gesture detector,
        // through TapHandler, reads taps, scrolls and flings.
        if ( pageModel != null && pageModel.onTouchEvent( event ) ) {
            postInvalidate();
        } else {
            gestureDetector.onTouchEvent( event );
        }

        return true;

    }

    /**
     * Starts the Scroller from 0,0 with bounds of plus or minus 10000, hides the selection UI, and
     * schedules the first step for 25 ms after the start. For example, if setup took 7 ms, the
     * step is posted 18 ms later.
     */
    protected void fling(int velocityX, int velocityY, int extra, boolean horizontal, int itemIndex) {
        long startTime = SystemClock.uptimeMillis();
        if (selectedAreaManager.isSelectionActive()) {
            selectedAreaManager.hideSelectionUi();
        }
        lastScrollX = 0;
        lastScrollY = 0;
        // Scroller positions are relative to 0, so each step works on differences from lastScrollX
        // and lastScrollY.
        flingScroller.fling(0, 0, velocityX, velocityY, -10000, 10000, -10000, 10000);
        long elapsed = SystemClock.uptimeMillis() - startTime;
        long delay = elapsed > 25L ? 0L : 25L - elapsed;
        postDelayed(new PageAlphaRunnable(this, horizontal, itemIndex, startTime + 25L), delay);
    }

    /** One step of the fling animation; reschedules itself while the scroller is running. */
    public static void continueFling(PageControl control, boolean horizontal, int itemIndex, float speedFactor, long startTime) {
        SystemClock.uptimeMillis();
        if (control.flingScroller.computeScrollOffset()) {
            // Page layout takes the x difference, capped at 55, times the page scale, over the
            // density, divided by speedFactor; moves of 5 px or less are dropped. For example, a
            // difference of 80 at scale 1, density 2 and factor 1 gives 55/2 = 27 px.
            if (control.pageLayoutMode) {
                float scale = control.pageModel.getScale();
                int deltaX = control.flingScroller.getCurrX() - control.lastScrollX;
                int abs;
                if (Math.abs(deltaX) < 55) {
                    abs = Math.abs(deltaX);
                } else {
                    abs = 55;
                }
                int scrollX = (int) (deltaX > 0 ? scale * abs / PageZoomController.getDensity() / speedFactor
                        : -(scale * abs / PageZoomController.getDensity()) / speedFactor);
                if (Math.abs(scrollX) > 5) {
                    control.horizontalScroll(scrollX);
                }
            } else if (horizontal) {
                control.drawArray.adjustItemOffset(itemIndex, control.flingScroller.getCurrX() - control.lastScrollX);
                control.lastScrollX = control.flingScroller.getCurrX();
                control.refreshPageModel();
            }
            int currY = control.flingScroller.getCurrY();
            // Negated so the document moves with the finger: a rising scroller y becomes an upward
            // scroll.
            int deltaY = -(currY - control.lastScrollY);
            boolean onTime;
            // Only a step that runs within 25 ms of its slot redraws; a late step scrolls without
            // redrawing.
            if (SystemClock.uptimeMillis() - startTime < 25L) {
                onTime = true;
            } else {
                onTime = false;
            }
            boolean scrolled = control.scrollVertically(deltaY, onTime);
            control.lastScrollY = currY;
            if (!scrolled) {
                logger.debug("stop fling");
                control.flingScroller.abortAnimation();
                // A late step that hit the edge redraws once with a zero scroll.
                if (!onTime) {
                    control.scrollVertically(0.0F, true);
                }
            } else {
                // The next step is due 25 ms after this slot. speedFactor grows by 20% per step
                // (1, 1.2, 1.44, ...), which shrinks page-layout x movement.
                long elapsed = SystemClock.uptimeMillis() - startTime;
                long delay = elapsed > 25L ? 0L : 25L - elapsed;
                control.postDelayed(new PageAlphaScaleRunnable(control, horizontal, itemIndex,
                        speedFactor + 0.2F * speedFactor, 25L + startTime), delay);
            }
        } else if (control.selectedAreaManager.isSelectionActive()) {
            control.showFloatingToolbar();
        }
    }

    /**
     * Not shown with the static action bar, nor in wide layout while the toolbox is open.
     */
    public final void showFloatingToolbar() {
        if ((!Quickword.getInstance().isWideLayout() || !toolbox.isShown()) && !FeatureFlags.hasStaticActionBar) {
            floatingToolbar.show();
        }
    }

    public final void refreshPageModel() {
        if( pageModel != null ) {
            pageModel.refresh();
        }
    }

    public final int getPageCount() {
        return uiViewInterface.getViewHeight();
    }

    public final void applyParagraph( ParagraphLayoutItem para, TextPosition dPos ) {
        pageModel.applyParagraph( para , dPos );
    }

    public final void applyStyle( ParagraphLayoutItem para, TextPosition dPos ) {
        pageModel.insertParagraph( para , dPos );
    }

    /**
     * In reflow, every block's layout is reset so that heights are recomputed at the new zoom, and
     * the cursor controller restarts its selection. In page layout, the model is set to getMinZoom
     * (its own current scale) and message 40 is sent. Both mark the zoom active, which the next
     * good onDraw clears.
     */
    public final void applyZoomChange() {

        if ( !isPageLayoutActive() ) {
            zoomManager.setZoomActive(true);
            int blockCount = pageModel.getBlockCount();
            for ( int i = 0; i < blockCount; i++ ) {
                pageModel.getBlock(i).resetLayout();
            }

            undoManager.startSelection();
            
        } else {
            zoomManager.setZoomActive(true);
            pageModel.setScale( getMinZoom() );
            postEnsureMessage();
        }

        refreshPageModel();

        Log.verbose("TESTPOINT Zooming done");

    }

    /**
     * Returns the height of the block at the given index.
     */
    public final int getPageHeight( int index ) {
        LayoutBlock item = getItem( index );
        return item.layout( pageModel.getLineCount( index ), pageLayoutMode, getMinZoom() );
    }

    /**
     * Gives the y offset of block index from the view top, walking from the anchor block. Before
     * the anchor, it subtracts the heights of blocks anchor-1 down to index. Otherwise it adds the
     * heights of blocks anchor through index-1. For example, with anchor 3 at offset -20 and
     * heights of 100, index 5 gives 180 and index 1 gives -220. Every step lays the block out
     * again through getPageHeight.
     */
    public final float getPageOffset( int index ) {
        float offs;
        if ( index < scrollOffsets.getBlockIdx() ) {
            int height;
            offs = scrollOffsets.getBlockOffset();
            for ( int i = scrollOffsets.getBlockIdx() - 1; i >= 0; --i ) {
                height = getPageHeight( i );
                offs -= height;
                if ( i == index )
                    break;

            }

        } else {
            int height;
            offs = scrollOffsets.getBlockOffset();
            for ( int i = scrollOffsets.getBlockIdx(); i < pageModel.getBlockCount(); ++i ) {
                height = getPageHeight(i);
                if( i == index ) break;
                offs += height;
            }
        }
        return offs;
    }

    public final LayoutBlock getItem(int index) {
        return pageModel.getBlock(index);
    }

    public final void syncPageItem(LayoutBlock item) {
        // guards access to the page model's blocks
        synchronized (layoutLock) {
            pageModel.updateBlock(item);
        }
    }

    public final int getItemOffset( LayoutBlock item ) {
        return pageModel.getPositionOffset( item, getMinZoom() );
    }

    public final void setCursorPosition(TextPosition cursor) {
        pageModel.setCursor(cursor);
    }

    public final void dismissStaticToolbox(){
        if( staticToolbox != null ){
            staticToolbox.dismiss();
        }
    }

    /**
     * Copies the block index and offset; the draw-to index is left as it is.
     */
    public final void restoreScrollOffset(NavigationBlock scrollOffs) {
        scrollOffsets.setBlockIdx(scrollOffs.getBlockIdx());
        scrollOffsets.setBlockOffset(scrollOffs.getBlockOffset());
        refreshPageModel();
    }

    public final void resetScrollOffset() {
        scrollOffsets.setBlockIdx(0);
    }

    public final void invalidatePage(TextPosition position) {
        if ( pageModel != null ) {
            pageModel.invalidatePosition( position );
        }
        postInvalidate();
    }

    /**
     * true records the cursor position. false resets reflow's edge limit to 0 and clamps a
     * positive block offset to 0. With the format feature, it also moves the cursor to the loading
     * state's current match location when there is one. Both cases then restart the selection and
     * refresh the model.
     */
    public final void setFinishedLoading(boolean finishedLoading) {

        if (finishedLoading) {
            savedCursor =  undoManager.getCursorPosition();
        } else {
            if ( !isPageLayoutActive() ) {
                if( m_transporter != null ){
                    m_transporter.setEdgeLimit( 0 );
                }
                if( scrollOffsets.getBlockOffset() > 0 ){
                    scrollOffsets.setBlockOffset(0.0F);
                }
            }

            if (WordFormatUtils.isFeatureEnabled()) {

                TextPosition tempCursor = 
                Quickword.getInstance().getLoadingState().matches.getCurrentLocation();

                if ( tempCursor != null ) {
                    undoManager.setCursorPosition(tempCursor);
                    invalidateCursor();
                }
            }
        }

        undoManager.startSelection();
        refreshPageModel();
    }

    /**
     * Mode 0 restores the default painter; any other mode tints with the given colors.
     */
    public final void restorePainter(int mode, int bgColor, int fgColor) {
        painter = (mode == 0) ? ColorPainter.DEFAULT_PAINTER : new TintPainter(bgColor, fgColor) ;
        // Force redraw everything
        postInvalidate();
    }

    /**
     * Reads the colors under the same BG and FG keys the constructor writes to preferences.
     */
    public final void restorePainter(int mode, Bundle extras) {
        restorePainter(mode, extras.getInt("BG"), extras.getInt("FG"));
    }

    /**
     * Binds the listener and text with the selection at offset 0.
     */
    public final void setInputListener(EditorListener listener, SpannableStringBuilder text) {
        inputConnectionManager.listener = listener;
        inputConnectionManager.setTextAndSelection(text,0);
    }

    public final void setInputListener(EditorListener p, SpannableStringBuilder text, int pos) {
        inputConnectionManager.listener = p;
        inputConnectionManager.setTextAndSelection(text, pos);
    }

    /**
     * Takes focus first so the IME binds to this view, and restarts input before showing it.
     */
    public final void showKeyboard() {

        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.restartInput(this);
        imm.showSoftInput(this,0);
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.hideSoftInputFromWindow( getWindowToken(), 0 );
    }
    
    /**
     * Hides the circular progress now and sends message 41 400 ms later.
     */
    public final void scheduleHideKeyboard(){
        uiViewInterface.hideCircleProgress();
        Message msg = new Message();
        msg.what = 41;
        ensureHandler.sendMessageDelayed( msg, 400 );
    }

    public final void setSoftInputShown(boolean softInputShown) {
        this.softInputShown = softInputShown;
    }

    public final boolean isSoftInputShown() {
        return softInputShown;
    }

    public final boolean isFlingFinished() {
        return flingScroller.isFinished();
    }

    /**
     * Under the fit-to-width flag, FitMode is written back to -1, as the constructor does.
     */
    public final void applyFitMode(){
        if( FeatureFlags.hasHTCFitToWidth ) {

            SharedPreferences sp = GridSizeProvider.getPreferences( getContext(), "QOPrefs" );
            SharedPreferences.Editor e = sp.edit();

            e.putInt( "FitMode", -1 );
            e.commit();

        }
    }

    /**
     * The order matters. The fling stops and redrawing blocks onDraw before anything changes, and
     * the zoom of the mode being left is saved. pageLayoutMode flips early, so the later checks
     * see the target mode. A text selection ends, message 42 is sent and the buttons are disabled.
     * Entering page layout also hides the keyboard, the wide-layout toolbox and the scroll helper.
     * PageLayoutSwitchTask then runs the switch.
     */
    public final void toggleLayoutMode() {

        flingScroller.forceFinished(true);
        redrawing = true;

        // Stamping the touch time makes canStartFling refuse motions for the next 25 ms.
        lastTouchTime = System.currentTimeMillis();

        pasteToolbar.setEnabled(false);

        if ( pageLayoutMode ) {
            pageLayoutZoom = pageModel.getScale();
        } else {
            zoomLevel = zoomManager.getCurrentIndex();
        }

        pageLayoutMode = !pageLayoutMode;

        if( Quickword.getInstance().getLoadingState().active ){
            Quickword.getProgressDialog(Quickword.getInstance()).dismiss();
        }

        if ( selectedAreaManager.isSelectionActive() )
            selectedAreaManager.endSelection();

        Message msg = new Message();
        msg.what = 42;
        ensureHandler.sendMessage(msg);

        updateToolbarEnabledState();

        if ( pageLayoutMode ){
            hideKeyboard();
            if( Quickword.getInstance().isWideLayout() ){
                toolbox.dismiss();
            }
            uiViewInterface.getScrollHelper().setActive( false );
        }

        new PageLayoutSwitchTask(this, "changeLayout").execute();

        if ( pageLayoutMode ){
            applyFitMode();
        }
    }

    public final void updatePasteToolbarVisibility(){
        if ( pageActions.isReadyToSend() ) {
            pasteToolbar.showWithoutAnimation();
        } else {
            pasteToolbar.hide();
        }
    }

    public final boolean isRedrawing(){
        return redrawing;
    }

    /**
     * Fit to width in page layout: the page at the view's y coordinate is zoomed to fill the
     * view's width (a second call goes back to the zoom before).
     */
    public final void setPageRenderState(int state){
        if( pageModel instanceof PagedDocumentView ){
            ((PagedDocumentView)pageModel).zoomTo( state );
            postInvalidate();
        }
    }

    /**
     * Returns the current scale: the page model's in page layout, the zoom controller's otherwise.
     * getPageHeight, measureItem and getItemOffset lay blocks out with it.
     */
    @Override
    public final float getMinZoom() {
        return ( isPageLayoutActive() )? ((PagedDocumentView) pageModel).getScale() : zoomManager.getZoomScale();
    }

    /**
     * Page layout returns the model's defaultZoom, reflow the controller's zoom cap.
     */
    @Override
    public final float getMaxZoom() {
        return (isPageLayoutActive()) ? ((PagedDocumentView) pageModel).defaultZoom : zoomManager.getZoomCap();
    }

    /**
     * Page layout returns the model's minZoomLevel; reflow returns the first entry of the zoom
     * controller's values, which requires it to be a ZoomModel at runtime.
     */
    @Override
    public final float getZoom() {
        return (isPageLayoutActive()) ? ((PagedDocumentView) pageModel).minZoomLevel : ((ZoomModel) zoomManager).values[0];
    }

    @Override
    public final void setCurrentZoom( float value ) {

        // Page layout zooms around the last multitouch event; while panning is off, the event
        // anchors the pinch (handleTouchMove first event).
        // zoomManager.applyZoom runs in both modes.
        if ( isPageLayoutActive() ) {
            MotionEvent event = Quickword.getInstance().multiTouchController.getEvent();
            boolean zoomOut = !Quickword.getInstance().isPanEnabled();
            ((PagedDocumentView) pageModel).handleTouchMove( value, event, zoomOut, false );
        }

        // Without panning, each call stores the current scale as lastZoom, holds the zoom listener
        // and restarts the selection before applying the zoom.
        if ( !uiViewInterface.isPanEnabled() ) {
            lastZoom = zoomManager.getZoomScale();
            uiViewInterface.zoomListener.setHeld(true);
            undoManager.startSelection();
        }
        zoomManager.applyZoom( value );
    }

    /**
     * Sends message 78 with the value in arg1; nothing is sent while no handler is set.
     */
    public final void sendZoomMessage( int value ) {
        if (ensureHandler != null) {
            Message msg = new Message();
            msg.what = 78;
            msg.arg1 = value;
            ensureHandler.sendMessage(msg);
        }
    }

    /**
     * Page layout only clears the model's zoom flag. Reflow sets zooming, which sends touches to
     * the gesture detector, applies the zoom under the multitouch flag, stores it and posts
     * ZoomResetRunnable after 200 ms.
     */
    @Override
    public final void setFinalZoom( float zoom ) {
        if ( isPageLayoutActive() ) {
            ((PagedDocumentView) pageModel).resetZoomFlag();
        } else {
            zooming = true;
            if ( FeatureFlags.hasMultiTouch ){
                zoomManager.applyZoom( zoom );
            }

            lastZoom = zoom;
            postDelayed(new ZoomResetRunnable( this ), 200);
        }
    }

    /**
     * Returns true when no block lies at layoutY or the block there is a TableLayoutItem. The cast
     * requires the reflow model.
     */
    protected boolean pointOnTable(int layoutY) {
        int blockNum = ((ReflowDrawDelegate) pageModel).findBlockAtY(layoutY).getBlockIdx();

        if (blockNum != -1) {
            // Check if table exists at that block
            LayoutBlock blockItem = pageModel.getBlock(blockNum);
            if (blockItem == null || !(blockItem instanceof TableLayoutItem)) {
                return false;
            }
        }
        return true;
    }

    public final TextSelectionManager getSelectedAreaManager() {
        return selectedAreaManager;
    }

    public final boolean hasPageAt(TextPosition position) {
        return getImageSpan(position) != null;
    }

    public final ParagraphLayoutItem getParagraphAt(TextPosition position){
        return pageModel.getParagraph( position );
    }

    /**
     * Page layout only; reflow ignores the call. Setting lastTouchTime 50 ms ahead makes
     * canStartFling refuse motions up to 75 ms from now.
     */
    public final void goToPage( int page ) {
         if ( pageModel instanceof PagedDocumentView ) {
             lastTouchTime = System.currentTimeMillis() + 50;         // avoid fling
             ((PagedDocumentView) pageModel).goToPage( page, true);
             refreshPageModel();
             Log.verbose("TESTPOINT: Go To page finished");
         }   
    }

    /**
     * Moves the page-layout cursor, ends any text selection, restarts the cursor controller and
     * refreshes the action bar.
     */
    public final void showPosition(TextPosition position) {
        if ( pageModel instanceof PagedDocumentView ) {
            ((PagedDocumentView) pageModel).moveCursor( position );
        }
        if ( selectedAreaManager.isSelectionActive() ) {
            selectedAreaManager.endSelection();
        }
        undoManager.startSelection();
        uiViewInterface.refreshActionBar();
    }

    public final void clearUndoState() {
        undoManager.flushChanges();
    }

    /**
     * Page layout uses the color resource; reflow uses white.
     */
    public final void updateBackgroundColor(){
        if ( isPageLayoutActive() ) {
            setBackgroundColor( getResources().getColor( pagelayoutBackgroundColor ) );
        } else {
            setBackgroundColor( Color.WHITE );
        }
    }

    public final void initLayoutMode() {
        // Wide layout starts in page layout. Otherwise the scroller must be built before the
        // reflow delegate that takes it. The block list exists in both modes, since a switch of
        // mode clears and refills it.
        drawArray = new DrawItemList(uiViewInterface);
        if( Quickword.getInstance().isWideLayout() ) {
            pageLayoutMode = true;
            pageModel = new PagedDocumentView( uiViewInterface, this );
            updateBackgroundColor();
        } else {
            pageLayoutMode = false;
            // The scroller gets the view height and shares scrollOffsets as its anchor before the
            // delegate that uses it is built.
            m_transporter = new PageScroller( this, uiViewInterface.getViewHeight(), scrollOffsets );
            m_transporter.updateItemCount();
            pageModel = new ReflowDrawDelegate(uiViewInterface, this, m_transporter );
        }
    }

    public final void finishEditing() {

        if ( pageModel instanceof PagedDocumentView ) {
            ((PagedDocumentView) pageModel).clearPictureSelection();
        }
        undoManager.startSelection();

    }

    /**
     * With the static action bar, the vertical toolbox is only shown, never closed here. Otherwise
     * the toolbox toggles, and when that opens it, the controls are filled and the floating
     * toolbar hides. The toolbox must already exist.
     */
    public final void toggleToolbox() {
        if( FeatureFlags.hasStaticActionBar ){
            if( staticToolbox != null && !toolbox.isShown() ){
                staticToolbox.show();
            }
        } else {
            toolbox.toggle();
            if (toolbox.isShown()) {
                showFontFormatMenu();
                floatingToolbar.hide();
            }
        }
    }

    public final boolean isPageLayoutScrolling() {
        return (pageModel instanceof PagedDocumentView) && ((PagedDocumentView) pageModel).hasContent();
    }

    public final boolean isFlinging() {
        return flinging;
    }
    
    /**
     * Scrolls 20 px, except in reflow with the format feature on and no load running.
     */
    public final void scrollDown() {
        if( !WordFormatUtils.isFeatureEnabled() || isPageLayoutActive() || Quickword.getInstance().getLoadingState().active ) {
            scrollVertically( 20, true );
        }
    }
    
    public final void scrollUp() {
        if( !WordFormatUtils.isFeatureEnabled() || isPageLayoutActive() || Quickword.getInstance().getLoadingState().active ) {
            scrollVertically( -20, true );
        }
    }
    
    /**
     * In page layout, the model scrolls by dir and mScrollX moves the other way, clamped at 0. For
     * example, from 0, dir 20 gives -20 and dir -20 stays at 0. Any Throwable is logged, not
     * thrown.
     */
    public final void horizontalScroll(int dir) {
        try {
            if (pageLayoutMode) {
                ((PagedDocumentView) pageModel).scrollHorizontalBy( dir );
                mScrollX -= dir;

                if (mScrollX > 0) {
                    mScrollX = 0;
                }
            } else if ( !WordFormatUtils.isFeatureEnabled() && drawArray != null ) {
                // Reflow shifts the first TableLayoutItem item at or after the anchor block; with
                // none, only the refresh happens.
                int i = scrollOffsets.getBlockIdx();
                for (; i < drawArray.items.size(); i++) {
                    LayoutBlock bi = drawArray.getItem(i);
                    if (bi instanceof TableLayoutItem) {
                        break;
                    }
                }
                if (i < drawArray.items.size()) {
                    drawArray.adjustItemOffset(i, -dir);
                }
            }
            refreshPageModel();
        } catch (Throwable e) {
            Log.error("Exception in horizontalScroll", e );
        }
    }

    /**
     * Always claims to be a text editor; onCreateInputConnection still returns null while the
     * format feature is off.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if ( !WordFormatUtils.isFeatureEnabled() )
            return null;
        
        return inputConnectionManager.createInputConnection(outAttrs);
    }

    /**
     * With the format feature on, the cursor is placed where locatePosition finds offset 0 in
     * block 0, and both undo managers take it. The file-picker flag toggles and then hides the
     * keyboard. A new document toggles the keyboard open. ToolboxEnableRunnable is posted to run
     * after this.
     */
    public final void handleSelectionStart() {

        if (WordFormatUtils.isFeatureEnabled()) {
            LayoutBlock firstElement = pageModel.getBlock(0);

            TextPosition cursor = PageNavigator.locatePosition( 0, firstElement, 1.0f, 1.0f, getMinZoom());

            undoManager.setCursorPosition( cursor );
            undoManager.startSelection();
            Quickword.getUndoManager().setPosition(cursor);
            
            if( FeatureFlags.hasHTCFilePicker ){                
                toggleKeyboard();
                hideKeyboard();
            }
            
            if (uiViewInterface.isNewDocument()) {
                toggleKeyboard();
            }

            post( new ToolboxEnableRunnable( this ) );
        }
    }

    public final void invalidateCursor() {
        // In page layout, the cursor is only redrawn once the model's layout is complete.
        if (pageModel != null && (!pageLayoutMode || pageModel.isLayoutComplete())) {
            invalidatePage(undoManager.getCursor());
        }
    }

    /**
     * Drops any pending message 82, sends 12 and 81 at once, and sends 82 after 5 s. Repeated
     * calls therefore keep a single delayed 82, timed from the last call.
     */
    public final void requestSave() {
        ensureHandler.removeMessages( 82 );

        Message msg = new Message();
        msg.what = 12;
        ensureHandler.sendMessage(msg);

        hideKeyboard();

        msg = new Message();
        msg.what = 81;
        ensureHandler.sendMessage(msg);

        msg = new Message();
        msg.what = 82;
        ensureHandler.sendMessageDelayed(msg, 5000);
    }

    /**
     * Runs only in wide layout with the toolbox open or the static action bar in use, and never
     * for document type 2. Style comes from the selection when one is active, else from the
     * cursor. Opaque white (0xFFFFFFFF) font or highlight colors are passed as 0, and left and
     * right are fixed at 2 and 0. Alignment index 0 to 3 maps to 11, 12, 5, 10, and anything else
     * to 11. FontColorUpdater applies the values in a posted runnable.
     */
    public final void showFontFormatMenu() {

        if ( !Quickword.getInstance().isWideLayout() ||
            !( toolbox.isShown() || FeatureFlags.hasStaticActionBar )  
            || Quickword.getInstance().getDocumentType() == 2 ) {
            return;
        }

        CharacterFormat range;

        if ( selectedAreaManager.isSelectionActive() ) {
            range = selectedAreaManager.getSelectionRange();
        }
        else {
            range = undoManager.getActiveStyle();
        }

        final TextFormatState qws = range.toStyleData( this );
        
        final GridBounds coords = new GridBounds();

        coords.left = 2;

        coords.top = (range.getFontColor() == 0xFFFFFFFF) ? 0 : 
            range.getFontColor();

        coords.right = 0;

        coords.bottom = (range.getHighlightColor() == 0xFFFFFFFF) ? 0 : 
            range.getHighlightColor();

        final IntBox align = new IntBox();
        switch ( WordFormatUtils.indexOfAlignment( range.getLanguage() ) ) {
        case 0:
            align.value = 11;
            break;
        case 1:
            align.value = 12;
            break;
        case 2:
            align.value = 5;
            break;
        case 3:
            align.value = 10;
            break;
        default:
            align.value = 11;
            break;
        }

        post( new FontColorUpdater( this, qws, coords, align) );
    }

    /**
     * Must run before input and layout callbacks, since it creates the cursor controller, the
     * undo/redo controls and the TTS controls. Only wide layout inflates the toolbar, wires its
     * buttons, builds the toolbox (unless the static action bar is used) and disables the buttons
     * until a layout completes. The paste bar is set up in every layout.
     */
    public final void initToolbars( Quickword host ) {
        
        undoManager = new TextSelectionController();

        undoRedoControls = new QWUndoRedoControls( host, undoManager );
        undoRedoControls.setVisibility( View.INVISIBLE );
        
        ttsControls = new QWTTSControls( host, this );
        ttsControls.setVisibility( View.INVISIBLE );
        // The TTS controls follow selection changes.
        selectedAreaManager.addSelectionListener( ttsControls );
        
        floatingToolbar = (ButtonsFloatingToolbar) host.findViewById( ResourceHelper.getViewId( "floating_toolbar" ) );
        floatingToolbar.setVisibility( View.GONE );
        floatingToolbar.useSmartArrow( true );

        if (host.isWideLayout()) {

            ViewStub stub = (ViewStub) host.findViewById(ResourceHelper.getViewId( "toolbarStub" ));
            toolbar = (Toolbar) stub.inflate();

            toolbar = (Toolbar) host.findViewById( ResourceHelper.getViewId( "toolbar" ) );

            View leftView = View.inflate(host, ResourceHelper.getLayoutId( "quickword_toolbar_left" ), null);
            View rightView = View.inflate(host, ResourceHelper.getLayoutId( "quickword_toolbar_right" ), null);

            toolbar.setLeftView(leftView);
            toolbar.setRightView(rightView);

            // left tool bar
            saveButton = (ImageButton) leftView.findViewById(ResourceHelper.getViewId( "toolbar_save_save_as" ));
            // Save stays disabled until updateToolbarState runs.
            saveButton.setEnabled(false);
            saveButton.setVisibility(WordFormatUtils.isFeatureEnabled() ? View.VISIBLE : View.GONE);
            saveButton.setOnClickListener( new SaveButtonListener( this, host ) );

            undoRedoButton = (ImageButton) leftView.findViewById(ResourceHelper.getViewId( "toolbar_undo_redo" ));
            
            undoRedoButton.setEnabled(Quickword.getUndoManager().canUndo() || Quickword.getUndoManager().canRedo());
            undoRedoButton.setVisibility(WordFormatUtils.isFeatureEnabled() ? View.VISIBLE : View.GONE);
            undoRedoButton.setOnClickListener( new UndoRedoButtonListener( this ) );
            
            Quickword.getUndoManager().addListener(new PageControlListener( this ));

            searchButton = (ImageButton) leftView.findViewById(ResourceHelper.getViewId( "toolbar_search" ));
            searchButton.setOnClickListener( new SearchButtonListener( this, host ) );

            // right tool bar
            insertImageButton = (ImageButton) rightView.findViewById(ResourceHelper.getViewId( "toolbar_insert_image" ));
            insertImageButton.setEnabled(false);
            insertImageButton.setOnClickListener( new InsertImageButtonListener( this ) );
            
            pageViewButton = (ImageButton) rightView.findViewById(ResourceHelper.getViewId( "toolbar_page_view" ));
            pageViewButton.setOnClickListener( new PageViewButtonListener( this ) );
            
            reflowViewButton = (ImageButton) rightView.findViewById(ResourceHelper.getViewId( "toolbar_reflow_view" ));
            reflowViewButton.setOnClickListener( new ReflowViewButtonListener( this ) );

            fontFormatButton = (ImageButton) rightView.findViewById(ResourceHelper.getViewId( "toolbar_font_format" ));
            fontFormatButton.setVisibility(WordFormatUtils.isFeatureEnabled() ? View.VISIBLE : View.GONE);
            fontFormatButton.setOnClickListener( new FontFormatButtonListener( this ) );

            if( !FeatureFlags.hasStaticActionBar ){
                createToolbox( fontFormatButton );
            }
            
            // All mode buttons start disabled; updateAfterLayout re-enables them.
            updateToolbarEnabledState();
        }

        pasteToolbar = (PasteFloatingToolbar) host.findViewById(ResourceHelper.getViewId( "paste_bar" ));
        pasteToolbar.hideWithoutAnimation();
        // The paste bar starts hidden with no animation and places itself using bounds from this
        // view.
        pasteToolbar.setToolbarProvider(new PageBoundsProvider(this));

        pasteToolbar.addButtonWithImage( 1, ResourceHelper.getDrawableId("context_paste"), new PasteButtonListener( this ) );
    }

    /**
     * Must be set before touches reach onTouchEvent, which reads it on every event past the
     * earlier layers.
     */
    public final void setWhirligig( Whirligig whirligig ) {
        this.whirligig = whirligig;
    }

    /**
     * The scroll wheel shown at the right edge (set by setWhirligig).
     */
    public final Whirligig getScrollBarView() {
        return whirligig;
    }

    /**
     * Selects the picture at the position (page layout only; a tap on a picture).
     */
    public final void selectPosition( TextPosition position ) {
        if ( pageModel instanceof PagedDocumentView ) {
            ((PagedDocumentView) pageModel).setCursor2( position );
        }
    }

    /**
     * Zooms to the given factor: the page scale in page layout, the reflow zoom otherwise (which
     * lays the blocks out again).
     */
    public final void zoomTo( float zoom ) {
        if ( isPageLayoutActive() ) {
            pageModel.setScale( zoom );
            refreshPageModel();
        } else {
            zoomManager.applyZoom( zoom );
        }
    }

    /**
     * Height of the block laid out at the width of this view's content and the current zoom.
     */
    public final int measureItem( LayoutBlock item ) {
        return item.layout( getWidth() - getPaddingLeft() - getPaddingRight(), pageLayoutMode, getMinZoom() );
    }

    /**
     * Page layout takes over: the reflow scroller and its scroll position are dropped.
     */
    public static void clearLayoutState( PageControl control ) {
        control.m_transporter = null;
        // All three scroll fields return to 0.
        control.scrollOffsets.setBlockIdx( 0 );
        control.scrollOffsets.setBlockOffset( 0.0F );
        control.scrollOffsets.setDrawToBlockIdx( 0 );
    }

    /**
     * After a layout switch: background and toolbar follow the new mode and the view is redrawn.
     */
    public static void updateAfterLayout( PageControl control ) {
        control.updateBackgroundColor();
        control.updateToolbarState();
        control.refreshPageModel();
    }

    /**
     * The fling must be finished and the motion more than 25 ms after the last touch. For example,
     * with a last touch at 1000, a motion at 1025 is refused and one at 1026 is allowed.
     */
    public final boolean canStartFling(long lastMotionTime) {
        return flingScroller.isFinished() 
        && lastMotionTime > (lastTouchTime + 25);
    }

    /**
     * Finds the nearest ParagraphLayoutItem before (backward) or after the position's leaf index.
     * It searches the enclosing table cell's items when the position is nested, else the top-level
     * blocks. For example, leaf 4 searched backward with paragraphs at 1 and 3 returns 3. With no
     * match, both directions return -1.
     */
    public final int findParagraphIndex( TextPosition position, boolean backward ) {

        TableCell table = null;
        if( position.isNested() ) {
            Object[] elementData = PageNavigator.getContentAt(position);
            // For a nested position, element 1 of getContentAt is the enclosing TableCell.
            table = (TableCell) elementData[1];
        }

        int index = position.getLeafItemIdx();
        if( backward ) {
            --index;
            for( ; index >= 0; --index ) {
                LayoutBlock item = ( table != null )? (LayoutBlock) table.items.get( index ) :
                        getItem( index );
                if( item instanceof ParagraphLayoutItem ) break;
            }
            return index;
        }
        else {
            int length = ( table != null )? table.items.size() : pageModel.getBlockCount();
            ++index;
            for( ; index < length; ++index ) {
                LayoutBlock item = ( table != null )? (LayoutBlock) table.items.get( index ) :
                    getItem( index );
                if( item instanceof ParagraphLayoutItem ) break;
            }
            return (index < length )? index: -1;
        }
    }

    /**
     * Sends what 21 at once; ensureHandler must be set.
     */
    public final void sendMessage21() {
        Message msg = new Message();
        msg.what = 21;
        ensureHandler.sendMessage(msg);
    }

    /**
     * Sends what 22 at once; ensureHandler must be set.
     */
    public final void sendMessage22() {
        Message msg = new Message();
        msg.what = 22;
        ensureHandler.sendMessage(msg);
    }

    /**
     * Sends what 79 at once; ensureHandler must be set.
     */
    public final void sendMessage79() {
        Message msg = new Message();
        msg.what = 79;
        ensureHandler.sendMessage(msg);
    }
    
    /**
     * Sends what 19 only when a handler is set.
     */
    public final void sendMessage19() {
        if (ensureHandler != null) {
            Message msg = new Message();
            msg.what = 19;
            ensureHandler.sendMessage(msg);
        }
    }

    public final void setEnsureHandler(Handler ensureHandler) {
        this.ensureHandler = ensureHandler;
    }

    public final void setPageLayoutEnabled(boolean pageLayoutEnabled) {
        this.pageLayoutEnabled = pageLayoutEnabled;
    }

    /**
     * Caps reflow scrolling at the given position; page layout has no scroller, so the call does
     * nothing there.
     */
    public final void notifyTransporter( int scrollPos ){
        if( m_transporter != null ){
            m_transporter.setEdgeLimit( scrollPos );
        }
    }

}
