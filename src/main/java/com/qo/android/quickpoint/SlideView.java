/*
 * Shows one slide and maps touches and keys to a browse mode or a text-editing mode, chosen by the
 * type of inputMode: SIMPLE_FILTER for browsing, a ShapeReplacer while editing. Drawing and hit
 * tests go to the PageView adapter, with view coordinates turned into page units by removing
 * padding and dividing by the view-to-page scale. setAdapter and setPageMetrics must run before
 * measuring, and onMeasure and onAttachedToWindow throw without an adapter. Touches are handled
 * only after initGestures and initEditorGestures. startEditor enters editing and starts the cursor
 * blinker; endEditing leaves it and pauses the blinker.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import java.util.ArrayList;

import unnamed.ClickActionTask;
import unnamed.SlideContextMenuListener;
import unnamed.CursorBlinker;
import unnamed.AlertDialogBuilder;
import unnamed.EditListener;
import unnamed.CursorMoveListener;
import unnamed.FeatureFlags;
import unnamed.HyperlinkRegion;
import unnamed.PageElement;
import unnamed.PageView;
import unnamed.ShapeFilter;
import unnamed.ShapeReplacer;
import unnamed.SimpleFilter;
import unnamed.SizeProvider;
import unnamed.SlideMenuDialog;
import unnamed.SlideRefreshTask;
import unnamed.SoftKeyboardUtil;
import unnamed.SelectableTextEditor;
import unnamed.SpinAnimation;
import unnamed.UndoManager;

/** View that displays the shapes of a slide */
public class SlideView extends View
{
    // Shape filter used while no text is being edited
    public static final ShapeFilter SIMPLE_FILTER = new SimpleFilter();

    /**
     * Owner used for the clipboard, selection and editing callbacks; set by setQuickpoint and used
     * without null checks in the tap, menu and clipboard paths.
     */
    private Quickpoint quickpoint;

    /**
     * Gives onMeasure the available width and height for each orientation.
     */
    private SizeProvider pageMetrics;

    // Click detector for normal and editing modes
    private GestureDetector editorGestureDetector;
    /**
     * Browse-mode detector; null until initGestures, and onTouchEvent returns false while it is
     * null.
     */
    private GestureDetector gestureDetector;

    // Cursor blink task, first posted after 500 ms
    private CursorBlinker hideTask;

    /**
     * Current caret spin animation; startCaretBlink stops the previous one before replacing it.
     */
    private SpinAnimation blinkTask;

    // Calculated sizes
    private float aspectRatio;

    /**
     * Page size in page units, cached from the adapter bounds in setAdapter and used as the
     * divisor in every view-to-page scale.
     */
    private float pageWidth;

    private float pageHeight;

    // When set, touches are accepted regardless of the enabled state
    private boolean slideEnabled = true;

    // All slide drawing is delegated to adapter
    // currently each view can show slide content of one slide
    private PageView adapter;

    /**
     * Reset on each browse-mode down event and set through markScrolled; a long press after a
     * scroll shows no slide menu.
     */
    private boolean scrolled;

    // If edit operation is currently in progress
    private boolean inEditor;

    // Used for disabling the context menu
    private boolean menuDisabled;

    // Used to enable either simple filter for taps,
    // or ShapeReplacer for selected elements
    private ShapeFilter inputMode = SIMPLE_FILTER;

    // Clip bounds of the drawn area
    private Rect clipBounds = new Rect();

    public SlideView(Context context)
                                      {
        super(context);
        initView();
    }

    public SlideView(Context context, AttributeSet attrs)
                                                           {
        // Uses the platform edit-text style as the default style attribute.
        super(context, attrs, android.R.attr.editTextStyle);
        initView();
    }

    public SlideView(Context context, AttributeSet attrs, int defStyle)
                                                                         {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * These static accessors expose private state; markScrolled and setInEditor also return the
     * value they assign.
     */
    public static Quickpoint getQuickpoint(SlideView sv)
    {
        return sv.quickpoint;
    }

    /** Returns element at specified coordinates */
    private PageElement getElementAt(float x, float y)
    {
        // Page units come from subtracting padding and dividing by content size over page size.
        // E.g. a 400 px content width for an 800-unit page gives scale 0.5, so x=210 with 10 px
        // left padding maps to (210-10)/0.5 = 400.
        int t = getPaddingTop();
        int l = getPaddingLeft();
        int b = getPaddingBottom();
        int r = getPaddingRight();
        int w = getWidth() - l - r;
        int h = getHeight() - t - b;
        float scaleX = w / pageWidth;
        float scaleY = h / pageHeight;

        return adapter.findElementAt((x - l) / scaleX, (y - t) / scaleY);
    }

    public static PageView getAdapterOf(SlideView sv)
    {
        return sv.adapter;
    }

    public static boolean markScrolled(SlideView sv)
    {
        return sv.scrolled = true;
    }

    public static boolean setInEditor(SlideView slideView, boolean inEditor)
    {
        return slideView.inEditor = inEditor;
    }

    public static boolean isInEditor(SlideView view)
    {
        return view.inEditor;
    }

    /** Check if the user may interact with this slide */
    private boolean canInteract()
    {
        // Both the global switch and the current slide's own flag must allow interaction.
        return Quickpoint.isInteractionEnabled() && adapter.getSlide().isInteractive();
    }

    private void initView()
    {
        // Starts disabled; onDownClick still accepts touches while slideEnabled is true.
        setEnabled(false);
        setDrawingCacheEnabled(false);
        setFocusable(true);
        setClickable(true);
        setLongClickable(true);
    }

    /** Schedule a refresh after a delay */
    private void scheduleRefresh()
    {
        // Each call posts a new task, so repeated calls queue several refreshes, each one second
        // later.
        postDelayed(new SlideRefreshTask(this), 1000);
    }

    private void showEditorMenu()
    {
        final SelectableTextEditor editor = getEditor();
        final Context c = getContext();
        final ArrayList<String> items = new ArrayList<String>();

        // With a selection the menu offers stop, copy and cut; without one, start selecting. Paste
        // appears only when the clipboard has text, and the input method entry is always last.
        if (editor.hasSelection())
        {
            items.add(c.getString(ResourceHelper.getStringId("StopSelectingText")));
            items.add(c.getString(ResourceHelper.getStringId("menu_dlg_copy")));
            items.add(c.getString(ResourceHelper.getStringId("menu_dlg_cut")));
        }
        else
        {
            items.add(c.getString(ResourceHelper.getStringId("SelectingText")));
        }

        if (quickpoint.getClipboard().hasText())
        {
            items.add(c.getString(ResourceHelper.getStringId("menu_dlg_paste")));
        }

        items.add(c.getString(ResourceHelper.getStringId("InputMethod")));

        String[] array = new String[items.size()];
        for (int i = 0; i < items.size(); i++)
        {
            array[i] = items.get(i);
        }

        // The listener gets the same array that is shown, together with the editor, so clicked
        // indexes line up with these labels.
        AlertDialogBuilder.from(c).setTitle(ResourceHelper.getStringId("SelectingText"))
                        .setItems(array, new SlideContextMenuListener(this, array, c, editor)).create().show();
    }

    /** Show menu for commonly used operations */
    private void showSlideMenu()
    {
        try
        {
            // Skipped while menuDisabled; the dialog is shown only if it was built and has at
            // least one item.
            if (!menuDisabled)
            {
                // Casts the context to Quickpoint; a ClassCastException here is caught below and
                // only logged.
                SlideMenuDialog sm = new SlideMenuDialog((Quickpoint)getContext(), adapter);
                if (sm.dialog != null && sm.items.length > 0)
                {
                    sm.dialog.show();

                    Log.verbose("TESTPOINT: longpress menu appears");
                }
            }
        }
        catch (Throwable th)
        {
            // Any failure while building or showing the menu is logged instead of reaching the key
            // or gesture handler.
            Log.error(th);
        }
    }

    /** Get zoom value for displaying page at 1x scale to specified rectangle */
    public final float getScale()
    {
        // Computes the scale from the current laid-out size. onMeasure sizes the view to the page
        // aspect ratio, so the X and Y scales are expected to match; the assert runs only when
        // assertions are enabled.
        int t = getPaddingTop();
        int l = getPaddingLeft();
        int b = getPaddingBottom();
        int r = getPaddingRight();
        int w = getWidth() - l - r;
        int h = getHeight() - t - b;
        float scaleX = w / pageWidth;
        float scaleY = h / pageHeight;

        assert scaleX == scaleY;
        return scaleX;
    }

    /** Get zoom value for displaying page to specified size rectangle */
    public final float getFitZoom(int w, int h)
    {
        // Finds the widest page that fits the box, then how much wider the box is, never below 1.
        // E.g. a 1000x400 box with no padding and aspect 4/3 gives min(1000, 533) = 533 and a zoom
        // of 1000/533 ≈ 1.88.
        int t = getPaddingTop();
        int l = getPaddingLeft();
        int b = getPaddingBottom();
        int r = getPaddingRight();
        int width = w - (l + r);
        int height = h - (t + b);

        int pageWidth = (int)Math.min(width, height * aspectRatio);

        // Fit into target size
        return Math.max(1.0f, width / (float)pageWidth);
    }

    public final PageView getAdapter()
    {
        return adapter;
    }

    public final SelectableTextEditor getEditor()
    {
        // Returns null outside editing, so copy, cut, paste, startCaretBlink and the editor
        // handlers depend on editing being active.
        return inputMode instanceof ShapeReplacer ? ((ShapeReplacer)inputMode).replacement : null;
    }

    public final void disableTouch()
    {
        // Once this is cleared, onDownClick accepts touches only when the view is enabled and the
        // adapter has a draw list.
        this.slideEnabled = false;
    }

    public final void setQuickpoint(Quickpoint qp)
    {
        quickpoint = qp;
    }

    public final void setPageMetrics(SizeProvider pageSizes)
    {
        this.pageMetrics = pageSizes;
    }

    /** Start text editor instead of clickable shapes */
    public final void startEditor(PageElement element, float x, float y)
    {
        // Turns on the shared undo manager and drops any highlighted link before the new input
        // mode takes over the shape.
        UndoManager.getInstance().enabled = true;
        adapter.clearActiveLink();

        // Enable the shape replacer
        inputMode = new ShapeReplacer(element.index, element.getGeometry(), (int)pageWidth, (int)pageHeight,
                                      clipBounds);

        // Immediately enable editing context
        SelectableTextEditor editor = getEditor();
        // The editor comes from the new ShapeReplacer, so it is attached and wired to the owner
        // before the cursor is placed at the tap point.
        editor.attachView(this);
        // The Quickpoint instance must implement both EditListener and CursorMoveListener, or these
        // casts throw.
        editor.setListener((EditListener)quickpoint);
        editor.setMoveListener((CursorMoveListener)quickpoint);
        editor.moveCursorTo(x, y);

        // The blinker is created once and reused, and is unpaused if endEditing paused it.
        // Removing its pending callbacks first leaves one blink scheduled, which first runs 500 ms
        // later.
        if (hideTask != null)
        {
            hideTask.paused = false;
        }
        if (hideTask == null)
        {
            hideTask = new CursorBlinker(this);
        }

        hideTask.removeCallbacks(hideTask);
        hideTask.postDelayed(hideTask, 500);

        inEditor = true;
        postInvalidate();
        invalidate();

        // Schedule a delayed refresh of the view
        scheduleRefresh();
    }

    public final void setAdapter(PageView adapter)
    {
        // Setting the same adapter again does nothing. A new adapter recomputes the page size and
        // aspect ratio, e.g. 960x720 bounds give 1.333.
        if (this.adapter != adapter)
        {
            this.adapter = adapter;

            // Cache the page size
            RectF pageBounds = adapter.getBounds();
            pageWidth = pageBounds.width();
            pageHeight = pageBounds.height();
            aspectRatio = pageWidth / pageHeight;

            invalidate();
        }
    }

    public final void setMenuDisabled(boolean menuDisabled)
    {
        this.menuDisabled = menuDisabled;
    }

    public final boolean isEditing()
    {
        return inputMode instanceof ShapeReplacer;
    }

    public final void initGestures()
    {
        // Each browse callback forwards to a protected handler, so subclasses can override the
        // behaviour.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                return SlideView.this.onDoubleTapClick(e);
            }

            @Override
            public boolean onDown(MotionEvent e)
            {
                return SlideView.this.onDownClick(e);
            }

            @Override
            public void onLongPress(MotionEvent e)
            {
                SlideView.this.onLongPressClick(e);
            }

            @Override
            public void onShowPress(MotionEvent e)
            {
                SlideView.this.onShowPressClick(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                return SlideView.this.onSingleTapClick(e);
            }
        });
    }

    public final boolean hasClipboardText()
    {
        return quickpoint.getClipboard().hasText();
    }

    public final void initEditorGestures()
    {
        // Editing callbacks: single tap always reports handled, and show-press is not overridden,
        // so links are not triggered while editing.
        editorGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                return SlideView.this.onDoubleTapEditorClick(e);
            }

            @Override
            public boolean onDown(MotionEvent e)
            {
                return SlideView.this.onDownEditorClick(e);
            }

            @Override
            public void onLongPress(MotionEvent e)
            {
                SlideView.this.onLongPressEditorClick(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                SlideView.this.onSingleTapEditorClick(e);
                return true;
            }
        });
    }

    public void copy()
    {
        // Does nothing without a selection; otherwise copies the text to the owner's clipboard and
        // clears the selection, leaving the text in place.
        SelectableTextEditor ed = getEditor();
        if (ed.hasSelection())
        {
            quickpoint.getClipboard().setText(ed.getSelectedText());
            ed.clearSelection();

            invalidate();
        }
    }

    public void cut()
    {
        // Like copy, but deletes the selected text instead of only clearing the selection.
        SelectableTextEditor ed = getEditor();
        if (ed.hasSelection())
        {
            quickpoint.getClipboard().setText(ed.getSelectedText());
            ed.deleteSelectedText();

            invalidate();
        }
    }

    /** Stop editing text and layout shape replacement */
    public final void endEditing()
    {
        // Acts only while editing; in browse mode the call does nothing.
        if (inputMode instanceof ShapeReplacer)
        {
            InputMethodManager manager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            int pos = getEditor().getCursorPosition();
            // Collapses the input method's selection to the cursor position, and the -1 composing
            // bounds mean there is no composition.
            manager.updateSelection(this, pos, pos, -1, -1);
            BaseInputConnection.removeComposingSpans(getEditor().getHost().getSlideCount());
            getEditor().clearSelection();
            getEditor().invalidateLayout();

            // Disable routine which flips visibility
            if (!hideTask.paused)
            {
                // hideTask is not null here, because inputMode becomes a ShapeReplacer only in
                // startEditor, which also creates it.
                hideTask.removeCallbacks(hideTask);
                hideTask.paused = true;
            }

            // Restoring SIMPLE_FILTER next also makes getEditor return null and sends touches to
            // the browse detector.
            adapter.refresh();

            // No more rendering overrides
            inputMode = SIMPLE_FILTER;
            invalidate();
        }
    }

    /** Start the caret spin animation if the editor requests it */
    public final void startCaretBlink()
    {
        // Acts only when the editor reports a direction change; any running spin is stopped, then
        // a new one starting at angle 0 is posted on this view.
        if (getEditor().directionChanged())
        {
            // Start spinning cursor
            if (blinkTask != null)
            {
                blinkTask.spinning = false;
            }
            blinkTask = new SpinAnimation(this);
            blinkTask.angle = 0;
            blinkTask.spinning = true;
            blinkTask.view.post(blinkTask);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        // onMeasure and onDraw use the adapter without checks, so a missing adapter fails here
        // first.
        if (adapter == null)
        {
            throw new IllegalStateException("SlideAdapter should be set before use");
        }
        super.onAttachedToWindow();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        // While editing, the editor's input helper supplies the IME connection; otherwise the
        // default View behaviour applies.
        return inputMode instanceof ShapeReplacer
            ? ((ShapeReplacer)inputMode).replacement.getInputHelper().createInputConnection(outAttrs)
            : super.onCreateInputConnection(outAttrs);
    }

    /** Handle double tap on an element or on an empty area */
    protected boolean onDoubleTapClick(MotionEvent e)
    {
        // On an element this starts shape editing on this page and clears any link highlight; on
        // empty space it clears the shape selection. It reports handled even when interaction is
        // off.
        if (canInteract())
        {
            PageElement el = getElementAt(e.getX(), e.getY());

            if (el != null)
            {
                quickpoint.startShapeEditing(adapter.getPageIndex(), el);
                adapter.clearActiveLink();
                adapter.refresh();
            }
            else
            {
                quickpoint.clearShapeSelection();
            }
        }
        return true;
    }

    protected boolean onDoubleTapEditorClick(MotionEvent e)
    {
        // Passes raw view coordinates, unlike the browse handlers, which convert them to page
        // units first.
        getEditor().placeCursorAt(e.getX(), e.getY());

        invalidate();
        return true;
    }

    /** Check if swipe can be started on this location */
    protected boolean onDownClick(MotionEvent e)
    {
        // The result becomes the onTouchEvent return for the down event, so false means the view
        // gets no more of that gesture. It accepts while slideEnabled, or while enabled with a
        // draw list.
        scrolled = false;
        return slideEnabled || (isEnabled() && adapter.hasDrawList());
    }

    protected boolean onDownEditorClick(MotionEvent e)
    {
        // Editing mode always accepts the down event.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Draws in padding-relative coordinates clipped to the content area. clipBounds is the
        // same Rect given to ShapeReplacer in startEditor and is reset here on every draw.
        int t = getPaddingTop();
        int l = getPaddingLeft();
        int b = getPaddingBottom();
        int r = getPaddingRight();
        int w = getWidth() - l - r;
        int h = getHeight() - t - b;

        canvas.save();
        canvas.translate(l, t);
        clipBounds.set(0, 0, w, h);
        canvas.clipRect(clipBounds);

        // Clean flush the entire view
        canvas.drawColor(0xFFFFFFFF);

        // Draw all slide shapes
        if (adapter.hasDrawList())
        {
            // inputMode is passed as the filter, so the active mode affects what the adapter
            // draws; without a draw list only the white background appears.
            this.adapter.draw(canvas, clipBounds, inputMode);
        }

        canvas.restore();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e)
    {
        // startTracking is needed for onKeyLongPress to be called later for this key.
        if (Quickpoint.isInteractionEnabled())
        {
            // Track the key for long presses
            e.startTracking();
        }

        // Don't pass up events during text editions
        if (inputMode instanceof ShapeReplacer)
        {
            SelectableTextEditor ed = getEditor();
            switch (keyCode)
            {
                // Arrow keys extend the selection if there is one, otherwise they move the cursor;
                // both cases consume the key.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (ed.hasSelection())
                    {
                        ed.moveSelectionEnd(keyCode);

                        startCaretBlink();
                    }
                    else
                    {
                        ed.moveCursor(keyCode);
                    }
                    invalidate();
                    return true;
                // Back clears a selection first; with no selection it calls refreshEdit. While
                // editing, Back is always consumed.
                case KeyEvent.KEYCODE_BACK:
                    if (ed.hasSelection())
                    {
                        ed.clearSelection();
                    }
                    else
                    {
                        quickpoint.refreshEdit();
                    }
                    return true;
                default:
                    // Other keys go to the input helper, and unhandled ones fall through to View.
                    if (ed.getInputHelper().handleKeyDown(keyCode, e))
                    {
                        return true;
                    }
            }
        }

        return super.onKeyDown(keyCode, e);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event)
    {
        // A long press on the centre key opens the editor menu while editing and the slide menu
        // otherwise. Unlike a touch long press, it skips the canInteract and scroll checks.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
        {
            if (inputMode instanceof ShapeReplacer)
            {
                showEditorMenu();
            }
            else
            {
                showSlideMenu();
            }

            return true;
        }

        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // While editing, key-up goes to the editor's input helper first.
        if (inputMode instanceof ShapeReplacer && ((ShapeReplacer)inputMode).replacement.getInputHelper().handleKeyUp(keyCode, event))
        {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** Remove hyperlink selection if any, show context menu for the slide */
    protected void onLongPressClick(MotionEvent e)
    {
        // The link highlight is cleared even when no menu follows. The menu is suppressed after a
        // scroll, when pinch zoom is on for multi-touch devices, or when interaction is off.
        adapter.clearActiveLink();
        adapter.refresh();

        if (!scrolled && (!FeatureFlags.hasMultiTouch || !quickpoint.isPinchZoomEnabled()) && canInteract())
        {
            showSlideMenu();
        }
    }

    /** Show context menu of the text editor */
    protected void onLongPressEditorClick(MotionEvent e)
    {
        if (canInteract())
        {
            showEditorMenu();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        // The measure specs are ignored; the size comes from pageMetrics for the current
        // orientation.
        if (adapter == null)
        {
            throw new IllegalStateException("SlideAdapter should be set before use");
        }

        // Available size for the current orientation
        int w = this.pageMetrics.measureAlongAxis(getContext().getResources().getConfiguration().orientation);
        int h = this.pageMetrics.measureAcrossAxis(getContext().getResources().getConfiguration().orientation);

        int t = getPaddingTop();
        int l = getPaddingLeft();
        int b = getPaddingBottom();
        int r = getPaddingRight();

        int width = w - (l + r);
        int height = h - (t + b);

        // Fits the page aspect ratio into the content area. E.g. 1000x600 content with aspect 4/3
        // gives width min(1000, 800) = 800 and height min(600, 750) = 600.
        int pageWidth = (int)Math.min(width, height * aspectRatio);
        int pageHeight = (int)Math.min(height, width / aspectRatio);

        // Fit into target size
        setMeasuredDimension(pageWidth + l + r, pageHeight + t + b);
    }

    /** Handle a press on a link */
    protected void onShowPressClick(MotionEvent e)
    {
        // Uses the same view-to-page conversion as getElementAt. When a link is hit, the adapter
        // is refreshed and the link action runs 100 ms later through ClickActionTask.
        int t = getPaddingTop();
        int l = getPaddingLeft();
        int b = getPaddingBottom();
        int r = getPaddingRight();
        int w = getWidth() - l - r;
        int h = getHeight() - t - b;
        float scaleX = w / pageWidth;
        float scaleY = h / pageHeight;

        // Scale x,y of the event the same way as the bitmap coordinates
        HyperlinkRegion link = adapter.findLinkAt((e.getX() - l) / scaleX, (e.getY() - t) / scaleY);
        if (link != null)
        {
            adapter.refresh();
        }
        if (link != null)
        {
            postDelayed(new ClickActionTask(this, link), 100);
        }
    }

    /** Handle tap on an element or on an empty area */
    protected boolean onSingleTapClick(MotionEvent e)
    {
        // Ignored unless interaction is on and the slide has a draw list; it always reports
        // handled.
        if (Quickpoint.isInteractionEnabled() && adapter.hasDrawList())
        {
            final float x = e.getX();
            final float y = e.getY();

            PageElement el = getElementAt(x, y);
            // A tap on an element with geometry starts text editing at the raw tap point.
            // Otherwise a shape selection is cleared, or refreshEdit is called if there is none.
            if (canInteract() && el != null && el.getGeometry() != null)
            {
                quickpoint.startTextEditing(adapter.getPageIndex(), el, x, y);
            }
            else
            {
                if (quickpoint.hasShapeSelected())
                {
                    quickpoint.clearShapeSelection();
                }
                else
                {
                    quickpoint.refreshEdit();
                }

                // Tapping empty space (or, with editing off, any place) on a slide other than the
                // current page makes this view the current slide view.
                if (quickpoint.getCurrentIndex() != adapter.getPageIndex())
                {
                    quickpoint.postSlideSelect(SlideView.this);
                }
            }
        }
        return true;
    }

    protected void onSingleTapEditorClick(MotionEvent e)
    {
        if (canInteract())
        {
            final float x = e.getX();
            final float y = e.getY();

            PageElement el = getElementAt(x, y);
            // A tap on the shape being edited (index equal to the replacer's targetId) only moves
            // the cursor and shows the keyboard. A tap on another shape starts editing it with
            // that element's own page index, and empty space calls refreshEdit.
            if (el != null && el.getGeometry() != null
                && el.index == (inputMode instanceof ShapeReplacer ? ((ShapeReplacer)inputMode).targetId : -1))
            {
                SelectableTextEditor editor = getEditor();
                editor.clearSelection();
                editor.moveCursorTo(x, y);
                SoftKeyboardUtil.getInstance();
                SoftKeyboardUtil.showKeyboard(this);

                invalidate();
                scheduleRefresh();
            }
            else if (el != null && el.getGeometry() != null)
            {
                quickpoint.startTextEditing(el.pageView.getPageIndex(), el, x, y);
            }
            else
            {
                quickpoint.refreshEdit();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // super.onTouchEvent runs first for standard press handling, but its result is discarded.
        // The active detector's result is returned, or false if that detector was never created.
        super.onTouchEvent(event);

        return inputMode instanceof ShapeReplacer
            ? (editorGestureDetector == null ? false : editorGestureDetector.onTouchEvent(event))
            : (gestureDetector == null ? false : gestureDetector.onTouchEvent(event));
    }

    public void paste()
    {
        // Needs editing mode, because getEditor returns null otherwise.
        getEditor().insertText(quickpoint.getClipboard().getText());
        invalidate();
    }
}
