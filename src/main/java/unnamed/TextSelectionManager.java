package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.SelectionDictionaryListener;
import com.qo.android.quickword.editors.SelectionWebSearchListener;
import com.qo.android.quickword.editors.SelectionCutListener;
import com.qo.android.quickword.editors.SelectionCopyListener;
import com.qo.android.quickword.editors.SelectionPasteListener;
import com.qo.android.quickword.editors.SelectionStopReadingListener;
import com.qo.android.quickword.editors.SelectionReadAloudListener;
import com.qo.logger.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Text selection in the page view: selection handles, dragging, keyboard
 * navigation, clipboard operations and the floating toolbar.
 */
public final class TextSelectionManager implements PairListener {
    private PageControl pageControl;
    TextPosition selectionStart;
    TextPosition selectionEnd;
    boolean selectionActive = false;
    int handleRadius = 8;
    private int handleHitSize = 30;
    Bitmap dragPointBitmap;
    Paint selectionPaint = new Paint();
    private int dragOffsetX;
    private int dragOffsetY;
    private boolean endActive = true;
    private boolean dragging = false;
    private Set listeners = new HashSet<>();
    private final EditorListener actionModeCallback = new EditorCommitListener(this);
    private HandleAnimationTask cursorHandle = new HandleAnimationTask(this);
    private AutoScrollTask autoScrollTask = new AutoScrollTask(this);
    private final TtsStateListener ttsListener = new EditorViewListener(this);
    private final AnchorProvider toolbarProvider = new SelectionRectProvider(this);

    public TextSelectionManager(PageControl pageControl) {
        this.pageControl = pageControl;
        dragPointBitmap = BitmapFactory.decodeResource(pageControl.getContext().getResources(), ResourceHelper.getDrawableId("drag_point_small_qw"));
        handleRadius = dragPointBitmap.getWidth() / 2;
        handleHitSize = 2 * handleRadius;
        selectionPaint.setAntiAlias(true);
    }

    final void setupFloatingToolbar() {
        ButtonsFloatingToolbar crp = pageControl.getFloatingToolbar();
        crp.removeAllButtons();

        ImageButton cutButton = crp.addButtonWithImage(1, ResourceHelper.getDrawableId("context_cut"),
                new SelectionCutListener(this));
        ImageButton copyButton = crp.addButtonWithImage(2, ResourceHelper.getDrawableId("context_copy"),
                new SelectionCopyListener(this));
        ImageButton pasteButton = crp.addButtonWithImage(3, ResourceHelper.getDrawableId("context_paste"),
                new SelectionPasteListener(this));
        if (!pageControl.pageActions.isReadyToSend()) {
        	pasteButton.setEnabled(false);
        }
        if (selectionStart == selectionEnd) {
        	cutButton.setEnabled(false);
        	copyButton.setEnabled(false);
        }

        if (FeatureFlags.hasTTS) {
            if (SpeechManager.isSpeaking()) {
                crp.addButtonWithImage(ResourceHelper.getDrawableId("context_ic_stop_speak"),
                        new SelectionStopReadingListener(this));
            }
            else {
                crp.addButtonWithImage(ResourceHelper.getDrawableId("context_ic_start_speak"),
                        new SelectionReadAloudListener(this));
            }
        }

        if (TextPosition.ASCENDING_ORDER.compare(selectionStart, selectionEnd) != 0) {
            TextPosition[] startPair = getWordRangeForward(selectionStart);
            TextPosition[] endPair = getWordRangeBackward(selectionEnd);
            TextPosition startWord = startPair != null ? startPair[0] : selectionStart;
            TextPosition endWord = endPair != null ? endPair[1] : selectionEnd;

            ParagraphLayoutItem p = pageControl.getParagraphAt(startWord);
            int start = startWord.getCursorPos();
            int end = endWord.getCursorPos();
            // the looked-up text is limited to 100 characters of one paragraph
            if ((startWord.getLeafItemIdx() != endWord.getLeafItemIdx()) || (end - start) > 100) {
                end = start + 100;
            }

            Object[] content = start >= 0 && end - start >= 0 ? ParagraphUtils.subRuns(start, end, ParagraphUtils.getTextAndRuns(p.getParagraph())) : null;
            String word = (content != null && content.length > 0) ? new String((char[]) content[0]) : null;
            if (word != null && word.length() > 0) {
                if (FeatureFlags.hasDioDict && Quickword.getInstance().getDioDictionary().isBound()) {
                    crp.addButtonWithImage(ResourceHelper.getDrawableId("context_ic_diodict_enabled"),
                            new SelectionDictionaryListener(this, word));
                }

                crp.addButtonWithImage(ResourceHelper.getDrawableId("context_search_google_enabled"),
                        new SelectionWebSearchListener(this));
            }
        }
    }

    public final void addSelectionListener(TextSelectionListener selectionListener) {
        listeners.add(selectionListener);
    }

    private TextPosition getCurrentCaret() {
        return pageControl.getQuickword().getCaret();
    }

    private void drawSelectionRects(TextLayout layout, int idx, float offsetX, float offsetY, Canvas canvas, Paint paint) {
        int lineFrom = selectionStart.getLeafItemIdx() == idx? layout.getLineForOffset(selectionStart.getCursorPos()) : 0;
        int lineTo = layout.getLineCount() - 1;

        if (selectionEnd.getLeafItemIdx() == idx) {
            lineTo = layout.getLineForOffset(selectionEnd.getCursorPos());
        }

        for (int line = lineFrom; line <= lineTo; line++) {
            Rect r = new Rect();
            layout.getLineBounds(line, r);
            int charStart = line == lineFrom && idx == selectionStart.getLeafItemIdx()? selectionStart.getCursorPos() : layout.getLineStart(line);
            r.left = (int) layout.getPrimaryHorizontal(charStart);
            if (line == lineTo) {
            	if (idx == selectionEnd.getLeafItemIdx()) {
            		r.right = (int) layout.getPrimaryHorizontal(selectionEnd.getCursorPos());
            	} else {
            		int charEnd = layout.getLineEnd(line);
            		r.right = (int)layout.getPrimaryHorizontal(charEnd) + 5;
            	} 
            }
            
            LayoutUtil.fillRect(offsetX + r.left, offsetY + r.top, r.width(), r.height(), canvas, paint, 0x887DAED2);
        }
    }

    private void moveSelectionHorizontally(boolean right) {
    	TextPosition pos = getActiveHandlePosition();
        TextPosition newPos = (right? PageNavigator.nextPosition(pos, pageControl) : PageNavigator.previousPosition(pos, pageControl));
        if (newPos.equals(pos)) {
        	Log.verbose("TESTPOINT: reaching table or end of doc");
        	return;
        }
        
        setActiveEnd(newPos);
        if (endActive) {
        	cursorHandle.pending = false;
        } else {
        	cursorHandle.ready = false;
        }
        normalizeSelection();
        updateToolbarButtons();
        pageControl.invalidatePage(pos);
        Log.verbose("TESTPOINT: selection is modified horizontally in paragraph (" + newPos.getItemIdx(0) + ")");
        pageControl.showFloatingToolbar();
    }

    private void handleAutoScroll(boolean scrollable, MotionEvent e) {
        if (autoScrollTask.running &&  autoScrollTask.scrollBackward == scrollable) {
            if (autoScrollTask.event.getX() != e.getX() || autoScrollTask.event.getY() != e.getY()) {
                autoScrollTask.event = MotionEvent.obtain(e);
            }
        } else {
            if (autoScrollTask.running) {
                autoScrollTask.running = false;
                pageControl.removeCallbacks(autoScrollTask);
            }

            autoScrollTask.scrollBackward = scrollable;
            autoScrollTask.running = true;
            autoScrollTask.event = MotionEvent.obtain(e);
            if (PageNavigator.hitTest(autoScrollTask.event.getX(), autoScrollTask.event.getY(), pageControl) != null) {
                pageControl.postDelayed(autoScrollTask, 100);
            }
        }

        cursorHandle.animating = false;
    }

    private void drawHandle(int[] coords, boolean hitLeft, Canvas canvas) {
        LayoutUtil.fillRect(coords[0], coords[1], 1, coords[2], canvas, selectionPaint, selectionPaint.getColor());
        LayoutUtil.fillRect(coords[0], hitLeft? coords[1] - 10 : coords[1] + coords[2], 1, 10, canvas, selectionPaint, selectionPaint.getColor());
        int[] pos = getHandleAnchor(coords, hitLeft);
        canvas.drawBitmap(dragPointBitmap, pos[0] - handleRadius, pos[1] - handleRadius, null);
    }

    public static boolean isTextParagraph(LayoutBlock item) {
        return item instanceof ParagraphLayoutItem;
    }

    static boolean clearSelectionActive(TextSelectionManager manager) {
        manager.selectionActive = false;
        return false;
    }

    static int[] handleCoordsOf(TextSelectionManager manager, TextPosition pos, boolean leftHandle) {
        return manager.getHandleCoords(pos, leftHandle);
    }

    static int[] handleAnchorOf(TextSelectionManager manager, int[] dims, boolean hitLeft) {
        return manager.getHandleAnchor(dims, hitLeft);
    }

    public final CharacterFormat getSelectionRange() {
        int firstIdx = selectionStart.getLeafItemIdx();
        int lastIdx = selectionEnd.getLeafItemIdx();
        CharacterFormat format = null;
        for (int idx = firstIdx; idx <= lastIdx; idx++) {
            ParagraphLayoutItem item = pageControl.getParagraphAt(new TextPosition(selectionStart, idx, 0));
            WordParagraph paragraph = item.getParagraph();
            Object[] textAndRuns = ParagraphUtils.getTextAndRuns(paragraph);
            int start = idx == firstIdx ? selectionStart.getCursorPos() : 0;
            int end = idx == lastIdx ? selectionEnd.getCursorPos() : item.getParagraph().getTextLength() - 1;
            if (end < 0) {
                end = 0;
            }
            if (format == null) {
                format = WordFormatUtils.createRangeStyle(textAndRuns, start, end, paragraph.getParagraphProps());
            } else {
                format = CharacterFormat.merge(format, WordFormatUtils.createRangeStyle(textAndRuns, start, end, paragraph.getParagraphProps()));
            }
        }
        return format;
    }

    private boolean isNearHandle(TextPosition pos, int x, int y, boolean hitLeft) {
        int[] handleCoords = getHandleCoords(pos, hitLeft);
        int[] anchor = getHandleAnchor(handleCoords, hitLeft);
        return (anchor[0] - x) * (anchor[0] - x) + (anchor[1] - y) * (anchor[1] - y) < handleHitSize * handleHitSize;
    }

    private int[] getHandleCoords(TextPosition pos, boolean leftHandle) {
        int[] dims;
        ParagraphLayoutItem p = pageControl.getParagraphAt(pos);

        TextLayout layout = p.getLayout(p.getWidth(), pageControl.getZoom());
        int line = layout.getLineForOffset(pos.getCursorPos());
        boolean emptySpace = !leftHandle && ((pos.getCursorPos() == 0 && TextPosition.ASCENDING_ORDER.compare(pos, selectionStart) > 0)
                || (pos.getCursorPos() == layout.getLineStart(line) && line != 0));

        if (!emptySpace) {
            dims = PageNavigator.getLayoutOffsets(pos, pageControl, false);
        } else {
            if (pos.getCursorPos() == 0) {
                dims = PageNavigator.getLayoutOffsets(PageNavigator.previousPosition(pos, pageControl), pageControl, false);
                dims[0] += 5;
            } else {
                dims = PageNavigator.getLayoutOffsets(pos, pageControl, true);
            }
        }
        return dims;
    }

    private int[] getHandleAnchor(int[] dims, boolean hitLeft) {
        int[] pos = { dims[0], hitLeft? dims[1] - handleRadius - 10 : dims[1] + dims[2] + handleRadius + 10 };
        return pos;
    }

    private TextPosition[] getWordRangeForward(TextPosition from) {
        PageControl pageControl = this.pageControl;
        TableCell cell = from.hasNested() ? (TableCell) PageNavigator.getContentAt(from)[1] : null;
        int length = cell != null ? cell.items.size() : pageControl.getPageModel().getBlockCount();
        for (int idx = from.getLeafItemIdx(); idx < length; idx++) {
            LayoutBlock item = cell != null ? (LayoutBlock) cell.items.get(idx) : pageControl.getItem(idx);
            if (item instanceof ParagraphLayoutItem) {
                int[] range = PatternUtils.findNextWordRange(((ParagraphLayoutItem)item).getText(), idx == from.getLeafItemIdx()? from.getCursorPos() : 0);
                if (range != PatternUtils.WORD_RANGE_NOT_FOUND) {
                    return new TextPosition[] { new TextPosition(from, idx, range[0]), new TextPosition(from, idx, range[1]) };
                }
            } else {
                break;
            }
        }
        
        for (int idx = from.getLeafItemIdx(); idx >= 0; idx--) {
        	LayoutBlock item = cell != null ? (LayoutBlock) cell.items.get(idx) : pageControl.getItem(idx);
        	if (item instanceof ParagraphLayoutItem) {
        		int[] range = PatternUtils.findPreviousWordRange(((ParagraphLayoutItem) item).getText(), idx == from.getLeafItemIdx()? from.getCursorPos() : ((ParagraphLayoutItem) item).getText().length());
        		if (range != PatternUtils.WORD_RANGE_NOT_FOUND) {
        			return new TextPosition[] { new TextPosition(from, idx, range[0]), new TextPosition(from, idx, range[1]) };
        		}
        	} else {
        		break;
        	}
        }
        
        return null;
    }

    private TextPosition getActiveHandlePosition() {
        return endActive ? selectionEnd : selectionStart;
    }

    public static void scheduleAutoScroll(TextSelectionManager manager) {
        manager.pageControl.postDelayed(new DeferredRefreshTask(manager), 300);
    }

    private void setActiveEnd(TextPosition pos) {
        if (endActive) {
            selectionEnd = pos;
        } else {
            selectionStart = pos;
        }
    }

    private static int SCROLL_AREA_PERCENT = 20; 

    public static TtsStateListener getContextListener(TextSelectionManager textSelectionManager) {
        return textSelectionManager.ttsListener;
    }

    public static PageControl getPageControl(TextSelectionManager textSelectionManager) {
        return textSelectionManager.pageControl;
    }

    private void moveSelectionVertically(boolean down) {
        TextPosition pos = getActiveHandlePosition();
        PageControl pageControl = this.pageControl;

        ParagraphLayoutItem p = pageControl.getParagraphAt(pos);
        int paragraphIdx = pos.getLeafItemIdx();
        TextLayout layout = p.getLayout(p.getWidth(), pageControl.getZoom());

        int line = layout.getLineForOffset(pos.getCursorPos());
        int x = (int) layout.getPrimaryHorizontal(pos.getCursorPos());
        TextPosition newPos;
        // the position is shown at the end of the previous line or paragraph
        boolean emptySpace = (pos.getCursorPos() == 0 && TextPosition.ASCENDING_ORDER.compare(pos, selectionStart) > 0)
                || (pos.getCursorPos() == layout.getLineStart(line) && line != 0);

        if (!emptySpace) {
            newPos = down? PageNavigator.moveDown(pos, pageControl) : PageNavigator.moveUp(pos, pageControl);
        } else {
            if (pos.getCursorPos() == 0 && TextPosition.ASCENDING_ORDER.compare(pos, selectionStart) > 0) {
                int position = pos.getLeafItemIdx() - 1;
                p = pageControl.getParagraphAt(new TextPosition(pos, pos.getLeafItemIdx() - 1, 0));
                layout = p.getLayout(p.getWidth(), pageControl.getZoom());
                line = layout.getLineCount() - 1;
                int charEnd = layout.getLineEnd(line);
                x = (int) (layout.getPrimaryHorizontal(charEnd) + 5);
                paragraphIdx = position;
            } else {
                if (pos.getCursorPos() == layout.getLineStart(line) && line != 0) {
                    Rect bounds = new Rect();
                    layout.getLineBounds(--line, bounds);
                    x = bounds.right;
                }
            }

            if (down && line == layout.getLineCount() - 1) {
                int idx = pageControl.findParagraphIndex(pos, false);
                if (idx != -1 && idx == paragraphIdx + 1) {
                    ParagraphLayoutItem newP = pageControl.getParagraphAt(new TextPosition(pos, idx, 0));
                    TextLayout newLayout = newP.getLayout(newP.getWidth(), pageControl.getZoom());
                    newPos = new TextPosition(idx, newLayout.getOffsetForHorizontal(0, x));
                } else {
                    newPos = pos;
                }
            } else if (!down && line == 0) {
                int idx = pageControl.findParagraphIndex(pos, true);
                if (idx != -1 && idx == paragraphIdx - 1) {
                    ParagraphLayoutItem newP = pageControl.getParagraphAt(new TextPosition(pos, idx, 0));
                    TextLayout newLayout = newP.getLayout(newP.getWidth(), pageControl.getZoom());
                    newPos = new TextPosition(idx, newLayout.getOffsetForHorizontal(newLayout.getLineCount() - 1, x));
                } else {
                    newPos = pos;
                }
            } else {
            	line = down ? (line + 1) : (line -1);
                newPos = new TextPosition(pos, paragraphIdx, layout.getOffsetForHorizontal(line, x));
            }
        }

        if (pos.equals(newPos)) {
        	Log.verbose("TESTPOINT: reaching table or end of doc");
        	return;
        }
        
        setActiveEnd(newPos);
        if (endActive) {
        	cursorHandle.pending = false;
        } else {
        	cursorHandle.ready = false;
        }
        normalizeSelection();
        updateToolbarButtons();
        pageControl.invalidatePage(getActiveHandlePosition());
        Log.verbose("TESTPOINT: selection is modified vertically in paragraph (" + newPos.getItemIdx(0) + ")");
        pageControl.showFloatingToolbar();
    }

    private TextPosition[] getWordRangeBackward(TextPosition from) {
        PageControl pageControl = this.pageControl;
        TableCell cell = from.hasNested() ? (TableCell) PageNavigator.getContentAt(from)[1] : null;
        for (int idx = from.getLeafItemIdx(); idx >= 0; idx--) {
        	LayoutBlock item = cell != null ? (LayoutBlock) cell.items.get(idx) : pageControl.getItem(idx);
        	if (item instanceof ParagraphLayoutItem) {
        		int[] range = PatternUtils.findPreviousWordRange(((ParagraphLayoutItem)item).getText(), idx == from.getLeafItemIdx()? from.getCursorPos() : ((ParagraphLayoutItem) item).getText().length());
        		if (range != PatternUtils.WORD_RANGE_NOT_FOUND) {
        			return new TextPosition[] { new TextPosition(from, idx, range[0]), new TextPosition(from, idx, range[1]) };
        		}
        	} else {
        		return null;
        	}
        }
        
        int length = cell != null ? cell.items.size() : pageControl.getPageModel().getBlockCount();
        for (int idx = from.getLeafItemIdx(); idx < length; idx++) {
            LayoutBlock item = cell != null ? (LayoutBlock) cell.items.get(idx) : pageControl.getItem(idx);
            if (item instanceof ParagraphLayoutItem) {
                int[] range = PatternUtils.findNextWordRange(((ParagraphLayoutItem)item).getText(), idx == from.getLeafItemIdx()? from.getCursorPos() : 0);
                if (range != PatternUtils.WORD_RANGE_NOT_FOUND) {
                    return new TextPosition[] { new TextPosition(from, idx, range[0]), new TextPosition(from, idx, range[1]) };
                }
            } else {
                break;
            }
        }

        return null;
    }

    private void setDragging(boolean drag) {
        if (drag) {
            dragging = true;
            pageControl.getFloatingToolbar().hide();
        } else {
            dragging = false;
            pageControl.postDelayed(new SelectionCheckTask(this), 200);
        }
    }

    private void showContextMenu() {
        if (FeatureFlags.hasOneFingerZoom || Quickword.getInstance().isZooming()) {
            return;
        }

        Context dialogContext = Quickword.getInstance();
        ArrayList list = new ArrayList<>();
        list.add(dialogContext.getString(ResourceHelper.getStringId("StopSelectingText")));
        list.add(dialogContext.getString(ResourceHelper.getStringId("menu_dlg_cut")));
        list.add(dialogContext.getString(ResourceHelper.getStringId("menu_dlg_copy")));
        if (pageControl.pageActions.isReadyToSend()) {
            list.add(dialogContext.getString(ResourceHelper.getStringId("menu_dlg_paste")));
        }
        if (Quickword.getUndoManager().canUndo()) {
            list.add(dialogContext.getString(ResourceHelper.getStringId("undo")));
        }
        if (Quickword.getUndoManager().canRedo()) {
            list.add(dialogContext.getString(ResourceHelper.getStringId("redo")));
        }

        String[] labels = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {
            labels[i] = (String) list.get(i);
        }

        AlertDialogBuilder.newBuilder(dialogContext).setTitle(ResourceHelper.getStringId("SelectingText"))
                .setItems(labels, new ContextMenuListener(this, labels, dialogContext)).build().show();
    }

    /** Keeps the start before the end, swapping the handles if needed. */
    private void normalizeSelection() {
        if (TextPosition.ASCENDING_ORDER.compare(selectionStart, selectionEnd) > 0) {
            TextPosition start = selectionStart;
            selectionStart = selectionEnd;
            selectionEnd = start;
            endActive = !endActive;
            cursorHandle.animating = false;
            cursorHandle = new HandleAnimationTask(this);
            HandleAnimationTask handle = cursorHandle;
            int[] startCoords = getHandleCoords(selectionStart, true);
            int[] endCoords = getHandleCoords(selectionEnd, false);
            handle.handleAnchor = startCoords;
            handle.handleCoords = endCoords;
            handle.angle = 90;
            handle.animating = true;
            handle.ready = true;
            handle.pending = true;
            pageControl.post(handle);
        }
    }

    private void stopAutoScroll() {
        if (autoScrollTask.running) {
            autoScrollTask.running = false;
        }
    }

    private void updateToolbarButtons() {
        ImageButton cutButton = pageControl.getFloatingToolbar().getButton(1);
        ImageButton copyButton = pageControl.getFloatingToolbar().getButton(2);
        if (selectionStart.equals(selectionEnd)) {
            cutButton.setEnabled(false);
            copyButton.setEnabled(false);
        } else {
            cutButton.setEnabled(true);
            copyButton.setEnabled(true);
        }
    }

    /** The selected text, or the whole text of the page when nothing is selected. */
    public final TextRange getTextRange() {
        return selectionActive ? new TextRange(pageControl, selectionStart, selectionEnd) : new TextRange(pageControl);
    }

    public final void endSelection() {
        if (selectionActive) {
            selectionActive = false;
            if (cursorHandle.animating) {
                cursorHandle.animating = false;
            }
            pageControl.getFloatingToolbar().hide();
            pageControl.postInvalidate();
            pageControl.getQuickword().setCaretPosition(selectionEnd);
            pageControl.getQuickword().updateCaret();
            pageControl.postInvalidate();
            for (TextSelectionListener listener : (Set<TextSelectionListener>) listeners) {
                listener.onSelectionEnded();
            }
            Log.verbose("TESTPOINT: selection ended");
        }
    }

    public final void drawHandles(Canvas canvas, ColorPainter renderContext) {
        if (selectionActive) {
            renderContext.applyForeground(selectionPaint);
            if (this.cursorHandle != null && this.cursorHandle.animating) {
                HandleAnimationTask handle = this.cursorHandle;
                handle.drawHandle(handle.selectionManager.getHandleCoords(handle.selectionManager.selectionStart, true), true, canvas);
                handle.drawHandle(handle.selectionManager.getHandleCoords(handle.selectionManager.selectionEnd, false), false, canvas);
            } else if (pageControl.getPageModel().getBlockCount() - 1 >= selectionStart.getItemIdx(0)
                    && pageControl.getPageModel().getBlockCount() - 1 >= selectionEnd.getItemIdx(0)) {
                drawHandle(getHandleCoords(selectionStart, true), true, canvas);
                drawHandle(getHandleCoords(selectionEnd, false), false, canvas);
            }
        }
    }

    @Override
    public final void onPairChanged(CharacterFormat format, CharacterFormat previousFormat) {
        if (selectionStart != null && selectionEnd != null) {
            if (TextPosition.ASCENDING_ORDER.compare(selectionStart, selectionEnd) != 0) {
                Quickword.getUndoManager().setSelection(selectionStart, selectionEnd);
                pageControl.getPageModel().beginUpdate();
                TableCell cell = selectionStart.hasNested() ? (TableCell) PageNavigator.getContentAt(selectionStart)[1] : null;
                for (int idx = selectionStart.getLeafItemIdx(); idx <= selectionEnd.getLeafItemIdx(); idx++) {
                    LayoutBlock item = cell != null ? (LayoutBlock) cell.items.get(idx) : pageControl.getItem(idx);
                    if (item instanceof ParagraphLayoutItem) {
                        WordParagraph paragraph = ((ParagraphLayoutItem) item).getParagraph();
                        Object[] textAndRuns = ParagraphUtils.getTextAndRuns(paragraph);
                        WordParagraph formatted = ParagraphUtils.createParagraphFromArrays(WordFormatUtils.applyStyleToRange(textAndRuns,
                                idx == selectionStart.getLeafItemIdx() ? selectionStart.getCursorPos() : 0,
                                idx == selectionEnd.getLeafItemIdx() ? selectionEnd.getCursorPos() : ((char[]) textAndRuns[0]).length,
                                format, previousFormat), paragraph);
                        // alignment is a paragraph property, not a run property
                        if (!"".equals(format.getLanguage()) && !format.getLanguage().equals(previousFormat.getLanguage())) {
                            int alignment = WordFormatUtils.indexOfAlignment(format.getLanguage());
                            formatted.getParagraphProps().setAlignment(WordFormatUtils.getJustificationName(alignment));
                        }
                        formatted.getParagraphProps().layoutOptions = null;
                        ParagraphUtils.replaceParagraph2(new TextPosition(selectionStart, idx, 0), formatted, getActiveHandlePosition());
                    }
                }
                pageControl.getPageModel().endUpdate();
            }
            pageControl.getQuickword().setModified(true);
            TextPosition start = selectionStart;
            TextPosition end = selectionEnd;
            int firstVisible = pageControl.getNavigationBlock().getBlockIdx();
            if (firstVisible <= start.getTopItemIdx()) {
                pageControl.invalidatePage(start);
            } else if (firstVisible >= end.getTopItemIdx()) {
                pageControl.invalidatePage(end);
            } else {
                pageControl.postInvalidate();
            }
            Log.verbose("TESTPOINT: FontFormatChanges ended");
        }
    }

    public final void drawSelection(LayoutBlock block, int itemIdx, Canvas canvas, float offsetX, float offsetY, Paint paint) {
        if (selectionActive && itemIdx >= selectionStart.getItemIdx(0) && itemIdx <= selectionEnd.getItemIdx(0)) {
            if (block instanceof ParagraphLayoutItem) {
                drawSelectionRects(((ParagraphLayoutItem) block).getLayout(block.getWidth(), pageControl.getZoom()), itemIdx, offsetX, offsetY, canvas, paint);
            } else {
                for (int idx = selectionStart.getLeafItemIdx(); idx <= selectionEnd.getLeafItemIdx(); idx++) {
                    TextPosition pos = new TextPosition(selectionStart, idx, 0);
                    ParagraphLayoutItem p = pageControl.getParagraphAt(pos);
                    if (!!pageControl.isPageLayoutActive()) {
                        pageControl.getZoom();
                    }
                    float[] offsets = PageNavigator.getOffset(pos, block);
                    drawSelectionRects(p.getLayout(p.getWidth(), !pageControl.isPageLayoutActive() ? pageControl.zoomManager.getZoomScale() : pageControl.getZoom()), idx,
                            offsetX + offsets[0] + ((TableLayoutItem) block).getShift(), offsetY + offsets[1], canvas, paint);
                }
            }
        }
    }

    public final void selectWordAt(TextPosition pos) {
        if (pageControl.getQuickword().getSearchDialog() != null && pageControl.getQuickword().getSearchDialog().isPopupShowing()) {
            pageControl.getQuickword().getSearchDialog().dismiss();
        }
        pageControl.getQuickword().prepareSelection();
        TextPosition[] word = getWordRangeForward(pos);
        if (word != null) {
            startSelection(word[0], word[1]);
        } else {
            startSelection(pos, pos);
        }
        pageControl.invalidatePage(selectionEnd);
    }

    public final void startSelection(TextPosition start, TextPosition end) {
        selectionStart = start;
        selectionEnd = end;
        endActive = true;
        Log.verbose("TESTPOINT: selection activated");
        selectionActive = true;
        pageControl.getQuickword().updateCaret();
        pageControl.prepareSelection();
        pageControl.setInputListener(actionModeCallback, new SpannableStringBuilder(""));
        pageControl.getFloatingToolbar().setToolbarProvider(toolbarProvider);
        pageControl.showFloatingToolbar();
        setupFloatingToolbar();
        pageControl.postInvalidate();
        pageControl.getFloatingToolbar().postInvalidate();
        for (TextSelectionListener listener : (Set<TextSelectionListener>) listeners) {
            listener.onSelectionStarted();
        }
    }

    public final boolean isSelectionActive() {
        return selectionActive;
    }

    public final boolean onKeyDown(int keyCode) {
        if (!selectionActive) {
            return false;
        }
        switch (keyCode) {
            case 19: // DPAD up
                moveSelectionVertically(false);
                return true;
            case 20: // DPAD down
                moveSelectionVertically(true);
                return true;
            case 21: // DPAD left
                moveSelectionHorizontally(false);
                return true;
            case 22: // DPAD right
                moveSelectionHorizontally(true);
                return true;
            case 23: // DPAD center
                showContextMenu();
                return true;
            case 66: { // enter: replace the selection with a paragraph break
                Quickword.getUndoManager().setSelection(selectionStart, selectionEnd);
                ParagraphLayoutItem first = pageControl.getParagraphAt(selectionStart);
                ParagraphLayoutItem last = pageControl.getParagraphAt(selectionEnd);
                WordParagraph firstParagraph = first.getParagraph();
                WordParagraph lastParagraph = last.getParagraph();
                Object[] firstRuns = ParagraphUtils.getTextAndRuns(firstParagraph);
                Object[] lastRuns = ParagraphUtils.getTextAndRuns(lastParagraph);
                Object[] head = ParagraphUtils.subRuns(0, selectionStart.getCursorPos(), firstRuns);
                Object[] tail = ParagraphUtils.subRuns(selectionEnd.getCursorPos(), ((char[]) lastRuns[0]).length, lastRuns);
                WordParagraph headParagraph = ParagraphUtils.createParagraphFromArrays(head, firstParagraph);
                WordParagraph tailParagraph = ParagraphUtils.createParagraphFromArrays(tail, firstParagraph);
                TextPosition next = new TextPosition(selectionStart, selectionStart.getLeafItemIdx() + 1, 0);
                ParagraphUtils.insertParagraphRecord(selectionStart, headParagraph);
                ParagraphUtils.replaceParagraph2(next, tailParagraph, next);
                int removed = selectionEnd.getLeafItemIdx() - selectionStart.getLeafItemIdx();
                for (int i = 0; i < removed; i++) {
                    ParagraphUtils.removeParagraph2(new TextPosition(selectionStart, selectionStart.getLeafItemIdx() + 2, 0), next);
                }
                pageControl.getQuickword().setModified(true);
                selectionStart = next;
                selectionEnd = next;
                endSelection();
                pageControl.getUndoManager().startSelection();
                return true;
            }
            case 67: // delete
                deleteSelection();
                return true;
            default:
                return false;
        }
    }

    boolean moveActiveHandle(MotionEvent event) {
        TextPosition pos = PageNavigator.hitTest(event.getX(), event.getY(), pageControl);
        if (pos == null) {
            return false;
        }
        if (!PageNavigator.isEmptyBetween(pos, endActive ? selectionStart : selectionEnd, pageControl)) {
            return false;
        }
        if (!endActive) {
            selectionStart = pos;
            cursorHandle.ready = false;
        } else {
            selectionEnd = pos;
            cursorHandle.pending = false;
        }
        normalizeSelection();
        pageControl.getFloatingToolbar().postInvalidate();
        updateToolbarButtons();
        pageControl.postInvalidate();
        return true;
    }

    public final TextPosition[] getSortedSelection() {
        TextPosition[] positions = {selectionStart, selectionEnd};
        Arrays.sort(positions, TextPosition.ASCENDING_ORDER);
        return positions;
    }

    public final void deleteSelection() {
        Quickword.getUndoManager().setSelection(selectionStart, selectionEnd);
        WordParagraph firstParagraph = pageControl.getParagraphAt(selectionStart).getParagraph();
        WordParagraph lastParagraph = pageControl.getParagraphAt(selectionEnd).getParagraph();
        Object[] firstParts = ParagraphUtils.splitRunsAt(ParagraphUtils.getTextAndRuns(firstParagraph), selectionStart.getCursorPos());
        Object[] lastParts = ParagraphUtils.splitRunsAt(ParagraphUtils.getTextAndRuns(lastParagraph), selectionEnd.getCursorPos());
        // keep the text before the start and after the end
        Object[] joined = ParagraphUtils.concatRuns((char[]) firstParts[0], (CharacterRun[]) firstParts[1], (char[]) lastParts[2], (CharacterRun[]) lastParts[3]);
        WordParagraph merged = ParagraphUtils.createParagraph((char[]) joined[0], (CharacterRun[]) joined[1], firstParagraph);
        pageControl.getPageModel().beginUpdate();
        ParagraphUtils.replaceParagraph2(selectionEnd, merged, selectionStart);
        for (int i = 0; i < selectionEnd.getLeafItemIdx() - selectionStart.getLeafItemIdx(); i++) {
            ParagraphUtils.removeParagraph2(selectionStart, selectionStart);
        }
        pageControl.getPageModel().endUpdate();
        selectionEnd = selectionStart;
        pageControl.getQuickword().setModified(true);
        endSelection();
        pageControl.getUndoManager().startSelection();
    }

    public final boolean canEdit() {
        Quickword.getInstance();
        pageControl.isPageLayoutActive();
        return !EditingMode.isEditingEnabled() ? false : WordFormatUtils.isFeatureEnabled();
    }

    public final boolean onSingleTapUp(MotionEvent event) {
        if (!selectionActive) {
            return false;
        }
        if (!Quickword.getInstance().isEditMode()) {
            return false;
        }
        if (dragging) {
            return true;
        }
        if (!isNearHandle(selectionStart, (int) event.getX(), (int) event.getY(), true)
                && !isNearHandle(selectionEnd, (int) event.getX(), (int) event.getY(), false)) {
            TextPosition pos = PageNavigator.hitTest(event.getX(), event.getY(), pageControl);
            if (pos != null) {
                selectionStart = pos;
                selectionEnd = pos;
            }
            endSelection();
            pageControl.getUndoManager().startSelection();
            pageControl.requestFocus();
        }
        return true;
    }

    public final void selectWordAtCaret() {
        selectWordAt(getCurrentCaret());
    }

    public final boolean showContextMenuIfActive() {
        if (FeatureFlags.hasOneFingerZoom) {
            return false;
        }
        if (Quickword.getInstance().isZooming()) {
            return false;
        }
        if (!WordFormatUtils.isFeatureEnabled()) {
            return false;
        }
        Quickword.getInstance();
        pageControl.isPageLayoutActive();
        if (!selectionActive) {
            return false;
        }
        if (!dragging) {
            showContextMenu();
        }
        return true;
    }

    public final boolean onTouchDown(MotionEvent event) {
        if (!selectionActive) {
            return false;
        }
        if (isNearHandle(selectionStart, (int) event.getX(), (int) event.getY(), true)) {
            endActive = false;
            setDragging(true);
            int[] coords = getHandleCoords(selectionStart, true);
            dragOffsetX = (int) event.getX() - coords[0];
            dragOffsetY = (int) event.getY() - (coords[2] / 2 + coords[1]);
            pageControl.postInvalidate();
            return true;
        }
        if (isNearHandle(selectionEnd, (int) event.getX(), (int) event.getY(), false)) {
            endActive = true;
            setDragging(true);
            int[] coords = getHandleCoords(selectionEnd, false);
            dragOffsetX = (int) event.getX() - coords[0];
            dragOffsetY = (int) event.getY() - (coords[2] / 2 + coords[1]);
            pageControl.postInvalidate();
            return true;
        }
        return false;
    }

    /** Ends the selection with the caret at the given position. */
    public final void moveCursor(TextPosition pos) {
        selectionStart = pos;
        selectionEnd = pos;
        endSelection();
        pageControl.getUndoManager().startSelection();
        pageControl.requestFocus();
    }

    public final void collapseToCaret() {
        startSelection(getCurrentCaret(), getCurrentCaret());
    }

    public final boolean isDragging() {
        return dragging;
    }

    public final boolean onTouchMove(MotionEvent event) {
        if (!selectionActive) {
            return false;
        }
        if (!dragging) {
            pageControl.getFloatingToolbar().hide();
            return false;
        }
        if (!moveActiveHandle(MotionEvent.obtain(0L, 0L, 0, event.getX() - dragOffsetX, event.getY() - dragOffsetY, 0))) {
            stopAutoScroll();
            return true;
        }
        // scroll while the finger is near the top or bottom edge
        int scrollArea = pageControl.getHeight() * SCROLL_AREA_PERCENT / 100;
        if (event.getY() < scrollArea) {
            handleAutoScroll(true, event);
        } else if (event.getY() > pageControl.getHeight() - scrollArea) {
            handleAutoScroll(false, event);
        } else {
            stopAutoScroll();
        }
        return true;
    }

    public final void searchSelectionOnWeb() {
        try {
            TextPosition[] startPair = getWordRangeForward(selectionStart);
            TextPosition[] endPair = getWordRangeBackward(selectionEnd);
            TextPosition startWord = startPair != null ? startPair[0] : selectionStart;
            TextPosition endWord = endPair != null ? endPair[1] : selectionEnd;
            ParagraphLayoutItem p = pageControl.getParagraphAt(startWord);
            int start = startWord.getCursorPos();
            int end = endWord.getCursorPos();
            Object[] content = ParagraphUtils.subRuns(start,
                    startWord.getLeafItemIdx() == endWord.getLeafItemIdx() && end - start <= 100 ? end : start + 100,
                    ParagraphUtils.getTextAndRuns(p.getParagraph()));
            String query = new String((char[]) content[0]).replace('\u0001', ' ');
            if (' ' != query.charAt(0) || query.length() != 1) {
                Intent intent = new Intent("android.intent.action.WEB_SEARCH");
                intent.putExtra("query", query);
                Quickword.getInstance().startActivity(intent);
            }
        } catch (IllegalArgumentException e) {
            // invalid text range: nothing to search for
        }
    }

    public final void copySelection() {
        if (selectionActive) {
            ClipboardController clipboard = Quickword.getClipboard();
            clipboard.reset();
            ParagraphLayoutItem first = pageControl.getParagraphAt(selectionStart);
            ParagraphLayoutItem last = pageControl.getParagraphAt(selectionEnd);
            if (selectionStart.getLeafItemIdx() == selectionEnd.getLeafItemIdx()) {
                WordParagraph paragraph = first.getParagraph();
                Object[] part = ParagraphUtils.subRuns(selectionStart.getCursorPos(), selectionEnd.getCursorPos(), ParagraphUtils.getTextAndRuns(paragraph));
                WordParagraph copy = ParagraphUtils.createParagraph((char[]) part[0], (CharacterRun[]) part[1], paragraph);
                ParagraphUtils.clearSectionProperties(copy);
                copy.normalizeRuns();
                clipboard.addPageIndex(copy.serialize());
            } else {
                WordParagraph paragraph = first.getParagraph();
                Object[] textAndRuns = ParagraphUtils.getTextAndRuns(paragraph);
                WordParagraph copy = ParagraphUtils.createParagraphFromArrays(ParagraphUtils.subRuns(selectionStart.getCursorPos(), ((char[]) textAndRuns[0]).length, textAndRuns), paragraph);
                ParagraphUtils.clearSectionProperties(copy);
                copy.normalizeRuns();
                clipboard.addPageIndex(copy.serialize());
                for (int i = selectionStart.getLeafItemIdx() + 1; i < selectionEnd.getLeafItemIdx(); i++) {
                    clipboard.addPageIndex(pageControl.getParagraphAt(new TextPosition(selectionStart, i, 0)).getParagraph().serialize());
                }
                WordParagraph lastParagraph = last.getParagraph();
                Object[] lastTextAndRuns = ParagraphUtils.getTextAndRuns(lastParagraph);
                if (selectionEnd.getCursorPos() == ((char[]) lastTextAndRuns[0]).length) {
                    clipboard.addPageIndex(pageControl.getParagraphAt(selectionEnd).getParagraph().serialize());
                    clipboard.dirty = true;
                } else {
                    WordParagraph lastCopy = ParagraphUtils.createParagraphFromArrays(ParagraphUtils.subRuns(0, selectionEnd.getCursorPos(), lastTextAndRuns), lastParagraph);
                    ParagraphUtils.clearSectionProperties(lastCopy);
                    lastCopy.normalizeRuns();
                    clipboard.addPageIndex(lastCopy.serialize());
                }
            }
            try {
                String text = clipboard.readClipboardText();
                try {
                    clipboard.getClipboardManager().setText((text == null ? "" : text).toString().replaceAll("\b", "").replaceAll("\u0001", ""));
                } catch (Throwable e) {
                    Log.error("Can't set text to system clipboard", e);
                }
                clipboard.lastText = clipboard.getClipboardText().toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (FeatureFlags.hasSamsungClipboard) {
                SamsungClipboardManager samsungClipboard = clipboard.samsungClipboard;
                if (FeatureFlags.hasSamsungClipboard) {
                    samsungClipboard.pasteFile(clipboard);
                    samsungClipboard.copyDocumentText(clipboard);
                }
            }
            Log.verbose("TESTPOINT: copy is completed");
        }
    }

    public final void cutSelection() {
        if (selectionActive) {
            copySelection();
            deleteSelection();
            Log.verbose("TESTPOINT: cut is completed");
        }
    }

    /**
     * Replaces the selection with the clipboard: the selected text is deleted and the clipboard
     * pasted at the cursor.
     */
    public final void paste() {
        if (selectionActive) {
            deleteSelection();
        }
        pageControl.getUndoManager().paste();
    }

    public final void deleteAndRefresh() {
        deleteSelection();
        pageControl.getQuickword().onSelectionDeleted();
    }

    public final void onTouchUp() {
        if (selectionActive) {
            setDragging(false);
            stopAutoScroll();
            pageControl.postInvalidate();
        }
    }

    public final void hideSelectionUi() {
        pageControl.getFloatingToolbar().hide();
        cursorHandle.animating = false;
    }
}
