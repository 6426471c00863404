/*
 * Tracks the editing caret in a word-processing document and carries out caret-level edits. Key
 * presses, touches and paste move the caret through PageNavigator or rebuild the paragraph at the
 * caret with ParagraphUtils. Each of these rebuilds swaps in new paragraph objects through
 * replaceParagraph2, insertParagraphRecord or removeParagraph2. Each caret move through
 * setCursorPosition rebinds the page's input connection to the text of the paragraph now under the
 * caret, so typed text goes to that paragraph. Modified state comes from the undo manager's
 * current transaction id compared with a saved one, plus a dirty flag that flushChanges clears;
 * most actions call flushChanges before they move or edit. The caret and the composing underline
 * are painted in draw only while selectionMode is on.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedMap;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

/**
 * Editing controller methods
 */
public class TextSelectionController implements PairListener {
    private static final AbstractLogger logger = AbstractLogger.getLogger(TextSelectionController.class);
    public static final EditorListener EMPTY_LISTENER = new NoOpTextListener();
    /**
     * Caret position, created lazily as (0, 0) by getCursor; setCursorPosition and
     * setCursorSilently replace it, and the second does not rebind input.
     */
    TextPosition cursor;
    /**
     * Start and end of the range underlined by draw while composing; their offsets are measured
     * against the caret's paragraph layout.
     */
    TextPosition selectionStart;
    TextPosition selectionEnd;
    /**
     * Whether draw paints the caret rectangle; restartCursorBlink sets it to true.
     */
    boolean cursorVisible;
    /**
     * Undo transaction id recorded at the last updateSavedState(false); -1 until then, so
     * isModified compares against -1 before any save.
     */
    private int savedRevision = -1;
    private Quickword app = Quickword.getInstance();
    PageControl pageControl = Quickword.getInstance().getPageView();
    /**
     * True while the caret is active for editing; onKey, handleTouch, draw and the long-press menu
     * do nothing without it.
     */
    boolean selectionMode = false;
    /**
     * Marks an edit not yet reflected in the undo manager; it makes canUndo true, blocks canRedo,
     * and flushChanges clears it.
     */
    boolean dirty = false;
    /**
     * Runnable and handler for the blink, re-posted by restartCursorBlink; its visible flag is set
     * false by startSelection and reset to true by reset.
     */
    private CursorBlinkHandler cursorBlinker = new CursorBlinkHandler(this);
    /**
     * One Paint reused for both the composing underline and the caret, recoloured through
     * applyBackground before each draw.
     */
    private Paint highlightPaint = new Paint();


    /**
     * With the editing feature off, the controller starts detached: reset binds the empty
     * listener, and flushChanges is skipped because it runs only when the feature is enabled.
     */
    public TextSelectionController() {
        if (!WordFormatUtils.isFeatureEnabled()) {
            reset();
        }
    }

    /**
     * Looks up a string resource id by name through ResourceHelper and resolves it against the
     * page view's context.
     */
    private String getStringResource(String name) {
        return pageControl.getContext().getString(ResourceHelper.getStringId(name));
    }

    /**
     * Lists every charset the JVM reports, in the sorted key order of availableCharsets, and
     * preselects the one used by the open document.
     */
    static void showChangeEncodingDialog(TextSelectionController controller) {
        SortedMap<String, Charset> charsets = Charset.availableCharsets();
        // The array is sized from the map, so the loop below fills each slot exactly once.
        String[] names = new String[charsets.size()];
        Iterator<Charset> iterator = charsets.values().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            names[i] = iterator.next().name();
            i++;
        }
        String title = controller.pageControl.getContext().getString(ResourceHelper.getStringId("change_encoding"));
        String current = Quickword.getInstance().getDocumentHolder().charset.name();
        int selected = 0;
        // Linear search for the current charset name; if none matches, the index runs past the end
        // and falls back to 0, the first charset in the list.
        while (true) {
            if (selected >= names.length) {
                selected = 0;
                break;
            }
            if (names[selected].equals(current)) {
                break;
            }
            selected++;
        }
        // FontSelectListener gets the same names array, so a chosen index maps back to the name
        // shown.
        new AlertDialog.Builder(controller.pageControl.getContext()).setTitle(title)
                .setSingleChoiceItems(names, selected, new FontSelectListener(controller, names))
                .create().show();
    }


    /**
     * Returns true for characters that separate words, i.e. anything except
     * letters, decimal digits and the apostrophe.
     */
    private static boolean isWordChar(char c) {
        // Returns true for separators: anything other than the apostrophe, a letter of the four
        // letter categories, or a decimal digit. For example, space and '-' give true, while 'a',
        // '7' and '\'' give false.
        int type = Character.getType(c);
        return c != '\'' && type != Character.UPPERCASE_LETTER && type != Character.LOWERCASE_LETTER
                && type != Character.TITLECASE_LETTER && type != Character.MODIFIER_LETTER
                && type != Character.DECIMAL_DIGIT_NUMBER;
    }

    /**
     * Static helper that redraws the page unless DocumentView reports it is busy.
     */
    static void invalidateIfAllowed(TextSelectionController controller) {
        // Redraw requests are dropped while the blocks are being edited (DocumentView busy).
        if (!DocumentView.isBusy()) {
            controller.pageControl.postInvalidate();
        }
    }


    /**
     * Moves the caret one step forward or back to the position PageNavigator computes, flushing
     * pending state first.
     */
    private void moveByWord(boolean toNextWord) {
        // Pending dirty state is committed before the caret leaves its place.
        flushChanges();

        TextPosition newCursor;

        if (toNextWord) {
            newCursor = PageNavigator.nextPosition(getCursor(), pageControl);
        } else {
            newCursor = PageNavigator.previousPosition(getCursor(), pageControl);
        }

        // When the caret already sits at the document edge, PageNavigator returns an equal
        // position and nothing is redrawn.
        if (!getCursor().equals(newCursor)) {
            setCursorSilently(newCursor);
            pageControl.postInvalidate();
            // The rectangle is read after setCursorSilently, so the log shows the new caret place.
            Log.verbose("TESTPOINT cursor is moved to [" + getCursorRect().left + ":"+ getCursorRect().top + ":" + getCursorRect().bottom +
                    "] in paragraph (" + newCursor.getItemIdx(0) + ")");

        }
    }


    /**
     * Moves the caret one line up or down through PageNavigator; an unchanged position is logged
     * as reaching the top or bottom.
     */
    private void moveVertically(boolean down) {
        flushChanges();

        TextPosition newCursor;

        if (down) {
            newCursor = PageNavigator.moveDown(getCursor(), pageControl);
        } else {
            newCursor = PageNavigator.moveUp(getCursor(), pageControl);
        }

        // Unlike moveByWord, the log here runs before the caret is set, so it reports the old
        // rectangle.
        if (!getCursor().equals(newCursor)) {
            Log.verbose("TESTPOINT cursor is moved to [" + getCursorRect().left + ":"+ getCursorRect().top + ":" + getCursorRect().bottom +
                    "] in paragraph (" + newCursor.getItemIdx(0) + ")");
            setCursorSilently(newCursor);
            pageControl.postInvalidate();
        } else if (down) {
            Log.verbose("TESTPOINT Bottom of the document is reached - editor");
        } else {
            Log.verbose("TESTPOINT Top of the document is reached - editor");
        }
    }

    /**
     * Sets the dirty flag on the given controller and always returns true.
     */
    static boolean markDirty(TextSelectionController controller) {
        controller.dirty = true;
        return true;
    }


    /**
     * Style to apply to the next typed text instead of the run style at the caret. Enter and
     * onPairChanged set it; arrow keys, taps that move the caret and Delete paths clear it.
     * getActiveStyle prefers it when it is not null.
     */
    CharacterFormat pendingHighlight = null;

    /**
     * Leaves editing mode: clears selectionMode, stops a pending blink, and points input at
     * EMPTY_LISTENER with a one-space buffer.
     */
    private void reset() {
        // flushChanges runs only with the feature enabled; the disabled path goes straight to the
        // state reset.
        if (WordFormatUtils.isFeatureEnabled()) {
            flushChanges();
        }

        selectionMode = false;

        // startSelection sets visible to false, so this branch runs after an editing session. It
        // removes the queued blink and restores the flag for the next startSelection.
        if (!cursorBlinker.visible) {
            cursorBlinker.removeCallbacks(cursorBlinker);
            cursorBlinker.visible = true;
        }

        // A single space is given as the buffer text while no paragraph is bound.
        pageControl.setInputListener(EMPTY_LISTENER, new SpannableStringBuilder(" "));
    }


    /**
     * Input connection shared by all paragraph bindings; setCursorPosition, onPairChanged and the
     * Delete list path call its reset.
     */
    final EditorInputConnection textChangeListener = new EditorInputConnection(this);


    /**
     * True while an input method composition is open; draw uses it to decide whether to underline
     * the selection range.
     */
    boolean composing = false;

    /**
     * Ends composition. If the input buffer still holds a composing span, the paragraph text is
     * rebound at the caret offset. A redraw is requested only when the flag actually changed.
     */
    public final void commitComposing() {
        boolean previouslyComposing = composing;
        composing = false;

        // getComposingSpanStart returns a negative value when the buffer has no composing span, so
        // the rebind happens only while one exists.
        if (BaseInputConnection.getComposingSpanStart(pageControl.getInputConnectionManager().text) >= 0) {
            ParagraphLayoutItem item = pageControl.getPageModel().getParagraph(cursor);
            pageControl.setInputListener(textChangeListener, new SpannableStringBuilder(item.getText()), cursor.getCursorPos());
        }

        // Comparing old and new values avoids a redraw when composing was already false.
        if (previouslyComposing != composing) {
            pageControl.postInvalidate();
        }
    }


    /**
     * Editing is allowed only with the feature enabled, no document search under way, no area
     * selection or page selection, no one-finger zoom in progress, no panning outside page layout,
     * no scroll, and a page model with at least one block. The first failing check decides the
     * result.
     */
    private boolean canEditSelection() {
        boolean enabled;

        if (!WordFormatUtils.isFeatureEnabled()) {
            enabled = false;
        } else if (app.getLoadingState().searching) {
            // no editing while the document is loading
            enabled = false;
        } else {
            pageControl.isPageLayoutActive();
            if (pageControl.selectedAreaManager.isSelectionActive()) {
                enabled = false;
            } else if (pageControl.hasSelection()) {
                enabled = false;
            } else if (FeatureFlags.hasOneFingerZoom && app.getZoomControl().zooming) {
                enabled = false;
            } else if (app.isPanEnabled() && !pageControl.isPageLayoutActive()) {
                enabled = false;
            } else if (pageControl.isPageLayoutScrolling()) {
                enabled = false;
            } else {
                // An absent model or a model with zero blocks leaves nothing to place a caret in.
                enabled = pageControl.getPageModel() != null && pageControl.getPageModel().getBlockCount() != 0;
            }
        }
        return enabled;
    }


    /**
     * Commits pending state, then turns the caret into a selection through selectedAreaManager;
     * shift plus an arrow key in onKey comes here.
     */
    private void selectFromCaret() {
        flushChanges();
        pageControl.selectedAreaManager.collapseToCaret();
    }


    /**
     * Restarts the blink cycle: any queued tick is removed and one is posted 500 ms ahead, so
     * repeated calls never stack ticks. The caret is shown at once.
     */
    final void restartCursorBlink() {
        // Recreates the handler if the field was cleared, so the post below has a target.
        if (cursorBlinker == null) {
            cursorBlinker = new CursorBlinkHandler(this);
        }
        cursorBlinker.removeCallbacks(cursorBlinker);
        cursorBlinker.postDelayed(cursorBlinker, 500L);
        cursorVisible = true;
        pageControl.postInvalidate();
    }


    public final int getCursorPosition() {
        return getCursor().getCursorPos();
    }

    /**
     * getLayoutOffsets returns {x, top, height}; the caret is a 1-pixel-wide rectangle. For
     * example, {10, 20, 15} gives Rect(10, 20, 11, 35).
     */
    public final Rect getCursorRect() {
        int[] cursorPos = PageNavigator.getLayoutOffsets(getCursor(), pageControl, false);
        return new Rect(cursorPos[0], cursorPos[1], cursorPos[0] + 1, cursorPos[1] + cursorPos[2]);
    }

    /**
     * Style of the character just before the caret, taken from the paragraph's text and runs.
     */
    public final CharacterFormat getCurrentRunStyle() {
        WordParagraph paragraph = pageControl.getPageModel().getParagraph(getCursor()).getParagraph();
        int cursorpos = getCursor().getCursorPos();
        Object[] textguts = ParagraphUtils.getTextAndRuns(paragraph);
        // At offset 0 there is no preceding character, so the range is (0, 0); at offset 5 it is
        // (4, 5), the character left of the caret.
        int index = cursorpos > 0 ? cursorpos - 1 : cursorpos;
        return WordFormatUtils.createRangeStyle(textguts, index, cursorpos, paragraph.getParagraphProps());
    }

    /**
     * Never returns null: the first call without a caret stores and returns position (0, 0).
     */
    public final TextPosition getCursor() {
        TextPosition textPosition;
        if (this.cursor != null) {
            textPosition = this.cursor;
        } else {
            textPosition = new TextPosition(0, 0);
            this.cursor = textPosition;
        }
        return textPosition;
    }

    public final PageControl getPageControl() {
        return pageControl;
    }

    /**
     * Returns the word around the caret, or null when the caret offset is negative, the span is
     * empty, holds no letter or is longer than 48 characters.
     */
    public final String getWordAtCursor() {
        ParagraphLayoutItem alItem = pageControl.getPageModel().getParagraph(getCursor());
        String text = alItem.getText();
        int cursorpos = getCursor().getCursorPos();
        if (cursorpos < 0) {
            return null;
        }
        int length = text.length();

        int beg = cursorpos;
        int end = cursorpos;

        // beg walks left while the preceding char is not a separator, and end walks right while
        // the char at end is not one. In "it's ok" with the caret at 2, the result is beg 0 and
        // end 4, so the word is "it's".
        while (beg > 0 && !isWordChar(text.charAt(beg - 1))) {
            beg--;
        }

        while (end < length && !isWordChar(text.charAt(end))) {
            end++;
        }

        // Spans made only of digits or apostrophes, such as "42", are rejected here.
        boolean foundLetter = false;
        for (int i = beg; i < end; i++) {
            if (Character.isLetter(text.charAt(i))) {
                foundLetter = true;
                break;
            }
        }
        if (!foundLetter) {
            return null;
        }

        // empty word
        if (beg == end) {
            return null;
        }

        // limit to 48 chars
        if (end - beg > 48) {
            return null;
        }

        return TextUtils.substring(text, beg, end);
    }


    /**
     * Guard against re-entering paste; volatile so that a paste started from another thread sees
     * the flag.
     */
    private volatile boolean pasting = false;

    /**
     * Inserts the clipboard paragraphs at the caret. The caret's paragraph is split into the text
     * before and after the offset. The first clipboard paragraph joins the before part and the
     * last joins the after part. Any paragraphs between them are inserted as they are, and the
     * caret ends after the pasted text.
     */
    public final void paste() {
        // A call made while a paste is under way does nothing.
        if (!pasting) {
            pasting = true;
            ClipboardController doc = Quickword.getDocument();
            if (doc.isEmpty()) {
                pasting = false;
                return;
            }

            CharacterFormat characterStyle = getCurrentRunStyle();
            XCharacterProperties charProps = characterStyle.toXCharacterProperties();

            // Clipboard buffer bounds computed for the caret; only the image paste below uses it.
            ClipboardData buffer = ImageHelper.computeBounds(cursor);

            // When the extra clipboard feature flag is on and that clipboard has external content,
            // its text and image are used first. The regular clipboard is read only if the image
            // paste reports false.
            if (FeatureFlags.hasSamsungClipboard) {
                boolean pastedFromSamsungClipboard;
                if (!doc.samsungClipboard.hasExternalContent()) {
                    pastedFromSamsungClipboard = false;
                } else {
                    doc.reset();
                    doc.samsungClipboard.pasteText(doc, charProps);
                    pastedFromSamsungClipboard = doc.samsungClipboard.pasteImage(doc, buffer);
                }

                // Text may already have been added by pasteText here; the regular clipboard is
                // still read whenever no image was pasted.
                if (!pastedFromSamsungClipboard) {
                    try {
                        doc.pasteFromClipboard(charProps);
                    } catch (IOException e) {
                        Log.error(e);
                    }
                }
            } else {
                try {
                    doc.pasteFromClipboard(charProps);
                } catch (IOException e) {
                    Log.error(e);
                }
            }

            // Nothing was pasted, so the flag is released and the model is left untouched.
            if (doc.getElementCount() == 0) {
                pasting = false;
                return;
            }

            // The caret offset is read before flushChanges, and it becomes the split point.
            int savedCacheIndex = getCursor().getCursorPos();
            pageControl.getPageModel().beginEditing();
            flushChanges();

            WordParagraph mc4 = pageControl.getParagraphAt(getCursor()).getParagraph();
            // splitRunsAt returns {charsBefore, runsBefore, charsAfter, runsAfter}. In this method
            // son and dizi hold the part before the caret, and beforestr and beforeruns hold the
            // part after it.
            Object[] objects = ParagraphUtils.splitRunsAt(ParagraphUtils.getTextAndRuns(mc4), savedCacheIndex);
            char[] son = (char[]) objects[0];
            CharacterRun[] dizi = (CharacterRun[]) objects[1];
            char[] beforestr = (char[]) objects[2];
            CharacterRun[] beforeruns = (CharacterRun[]) objects[3];

            // Inside a table cell, the cell's character properties are passed on when the pasted
            // paragraph is styled.
            XCharacterProperties cellParagraphCharacterStyle = null;
            if (getCursor().isNested()) {
                TableCell cell = (TableCell) PageNavigator.getContentAt(getCursor())[1];
                cellParagraphCharacterStyle = cell.getCharacterProperties();
            }

            // One clipboard paragraph: the result is before + clipboard + after as a single
            // paragraph. For example, "abcd" with the caret at 2 and "XY" pasted gives "abXYcd",
            // with the caret at 4.
            if (doc.getElementCount() == 1) {
                WordParagraph clipboardParagraph = doc.getPage(0);
                ParagraphUtils.applyCharacterProperties(clipboardParagraph, app.getDefaultStyle(), cellParagraphCharacterStyle);
                Object[] objects1 = ParagraphUtils.getTextAndRuns(clipboardParagraph);
                char[] paragraph4Chars = (char[]) objects1[0];
                CharacterRun[] paragraph4Runs = (CharacterRun[]) objects1[1];

                // son is reassigned to before + clipboard, so its length is the caret target; the
                // second concat adds the after part.
                objects = ParagraphUtils.concatRuns(son, dizi, paragraph4Chars, paragraph4Runs);
                son = (char[]) objects[0];
                dizi = (CharacterRun[]) objects[1];
                objects = ParagraphUtils.concatRuns(son, dizi, beforestr, beforeruns);
                WordParagraph merged = ParagraphUtils.createParagraphFromArrays(objects, mc4);
                // Cleared layout options let the merged paragraph be laid out anew.
                merged.getParagraphProps().layoutOptions = null;

                TextPosition end = new TextPosition(getCursor(), son.length);
                ParagraphUtils.replaceParagraph2(getCursor(), merged, end);
                setCursorPosition(end);

                pageControl.refreshPageModel();
            } else {
                // Two or more clipboard paragraphs: the first is before + clip[0], any middle ones
                // are inserted as they are, and the last is clip[n-1] + after.
                WordParagraph clipboardParagraph = doc.getPage(0);
                ParagraphUtils.applyCharacterProperties(clipboardParagraph, app.getDefaultStyle(), cellParagraphCharacterStyle);
                Object[] objects1 = ParagraphUtils.getTextAndRuns(clipboardParagraph);
                char[] paragraph4Chars = (char[]) objects1[0];
                CharacterRun[] paragraph4Runs = (CharacterRun[]) objects1[1];

                objects = ParagraphUtils.concatRuns(son, dizi, paragraph4Chars, paragraph4Runs);
                WordParagraph firstParagraph = ParagraphUtils.createParagraphFromArrays(objects, mc4);
                firstParagraph.getParagraphProps().layoutOptions = null;
                // Section properties are dropped from the first and middle paragraphs; only the
                // last one receives the original paragraph's section properties.
                ParagraphUtils.clearSectionProperties(firstParagraph);

                ParagraphUtils.insertParagraphRecord(getCursor(), firstParagraph);

                // For n clipboard paragraphs this covers indexes 1..n-2, inserted at leaf index +
                // i; with n = 2 it does not run.
                for (int i = 1; i < doc.getElementCount() - 1; i++) {
                    WordParagraph middleParagraph = doc.getPage(i);
                    middleParagraph.getParagraphProps().layoutOptions = null;
                    ParagraphUtils.clearSectionProperties(middleParagraph);

                    // The caret keeps its leaf index through the loop, so positions are counted
                    // from the original paragraph's index.
                    TextPosition insertPos = new TextPosition(getCursor(), getCursor().getLeafItemIdx() + i, 0);
                    ParagraphUtils.insertParagraphRecord(insertPos, middleParagraph);
                }

                clipboardParagraph = doc.getPage(doc.getElementCount() - 1);
                objects = ParagraphUtils.getTextAndRuns(clipboardParagraph);
                son = (char[]) objects[0];
                dizi = (CharacterRun[]) objects[1];

                // The after part becomes a paragraph of its own so the default and cell character
                // properties can be applied to it before it is joined.
                WordParagraph tailParagraph = ParagraphUtils.createParagraphFromArrays(new Object[]{beforestr, beforeruns}, mc4);
                ParagraphUtils.applyCharacterProperties(tailParagraph, app.getDefaultStyle(), cellParagraphCharacterStyle);

                objects = ParagraphUtils.getTextAndRuns(tailParagraph);
                beforestr = (char[]) objects[0];
                beforeruns = (CharacterRun[]) objects[1];

                // son now holds the last clipboard paragraph's text, so son.length is where the
                // caret lands inside the new last paragraph.
                objects = ParagraphUtils.concatRuns(son, dizi, beforestr, beforeruns);
                WordParagraph lastParagraph = ParagraphUtils.createParagraphFromArrays(objects, clipboardParagraph);
                lastParagraph.getParagraphProps().layoutOptions = null;

                // The original paragraph's section properties move to the last paragraph, the one
                // that ends the pasted block.
                ParagraphUtils.copySectionProperties(mc4, lastParagraph);
                ParagraphUtils.insertParagraphRecord(new TextPosition(getCursor(), getCursor().getLeafItemIdx()
                        + doc.getElementCount() - 1, 0), lastParagraph);

                // Caret target: the last inserted paragraph, leaf index + n - 1, at the end of the
                // pasted text.
                TextPosition end = new TextPosition(getCursor(), getCursor().getLeafItemIdx() + doc.getElementCount() - 1, son.length);

                // Removes the paragraph at leaf index + n, using the computed end as the position
                // after the removal.
                ParagraphUtils.removeParagraph2(new TextPosition(getCursor(), getCursor().getLeafItemIdx()
                        + doc.getElementCount(), 0), end);

                setCursorPosition(end);
                pageControl.postInvalidate();
            }

            pasting = false;

            // With true, updateSavedState leaves savedRevision and dirty unchanged.
            updateSavedState(true);
            pageControl.getPageModel().endEditing();
            Log.verbose("TESTPOINT: paste is completed");
        }
    }


    /**
     * Paints the composing underline and the caret, and only in selectionMode.
     */
    public final void draw(Canvas canvas) {
        if (selectionMode) {
            // Line numbers come from the caret paragraph's layout, so selectionStart and
            // selectionEnd are read as offsets inside that paragraph.
            if (composing) {
                TextLayout textLayout = pageControl.getPageModel().getPositionRect(cursor);
                int selectionStartLine = textLayout.getLineForOffset(selectionStart.getCursorPos());
                int selectionEndLine = textLayout.getLineForOffset(selectionEnd.getCursorPos());

                pageControl.getPainter().applyBackground(this.highlightPaint, 0);

                // When both ends share a line, one segment is drawn from the start x to the end x.
                if (selectionStartLine == selectionEndLine) {
                    int[] startCursorPos = PageNavigator.getLayoutOffsets(selectionStart, pageControl, false);
                    int[] endCursorPos = PageNavigator.getLayoutOffsets(selectionEnd, pageControl, false);
                    // The line descent is scaled by zoom / density in page layout and by 1
                    // otherwise. The underline sits that far above the bottom of the caret box.
                    // For example, top 100, height 20, descent 4, zoom 2 and density 2 give y =
                    // 116.
                    float descenderDepth = textLayout.getLineDescent(selectionStartLine) * (pageControl.isPageLayoutActive() ? pageControl.getZoom() / PageZoomController.getDensity() : 1.0F);
                    int lineBottom = (int) (startCursorPos[1] + startCursorPos[2] - descenderDepth);
                    canvas.drawLine(startCursorPos[0], lineBottom, endCursorPos[0], lineBottom, highlightPaint);
                } else {
                    // Each spanned line gets its own segment: the first starts at selectionStart,
                    // the last ends at selectionEnd, and the lines between run from line start to
                    // line end.
                    for (int i = selectionStartLine; i <= selectionEndLine; i++) {
                        TextPosition startPos = i == selectionStartLine ? selectionStart : new TextPosition(cursor, textLayout.getLineStart(i));
                        TextPosition endPos = i == selectionEndLine ? selectionEnd : new TextPosition(cursor, textLayout.getLineEnd(i));
                        int[] startCursorPos = PageNavigator.getLayoutOffsets(startPos, pageControl, false);
                        // End positions here are measured with the final flag set to true, unlike
                        // the single-line case.
                        int[] endCursorPos = PageNavigator.getLayoutOffsets(endPos, pageControl, true);
                        float descenderDepth = textLayout.getLineDescent(i) * (pageControl.isPageLayoutActive() ? pageControl.getZoom() / PageZoomController.getDensity() : 1.0F);
                        int lineBottom = (int) (startCursorPos[1] + startCursorPos[2] - descenderDepth);
                        canvas.drawLine(startCursorPos[0], lineBottom, endCursorPos[0], lineBottom, highlightPaint);
                    }
                }
            }
            // The caret is skipped while hidden by the blink or while the view is not VISIBLE.
            if (cursorVisible && pageControl.getVisibility() == View.VISIBLE) {
                final Rect cursorRect = getCursorRect();
                // Drawn only when the rectangle overlaps the view vertically, from 0 to its
                // height.
                if (cursorRect.top < pageControl.getHeight() && cursorRect.bottom > 0) {
                    int tableCellShadingColor = 0;
                    // In a table cell the cell's shading colour is passed to applyBackground, or 0
                    // when the cell has no options.
                    if (cursor.isNested()) {
                        TableCell cell = (TableCell) PageNavigator.getContentAt(cursor)[1];
                        tableCellShadingColor = cell.cellOptions == null ? 0 : cell.cellOptions.getShadingColor();
                    }
                    pageControl.getPainter().applyBackground(this.highlightPaint, tableCellShadingColor);
                    canvas.drawRect(cursorRect, this.highlightPaint);
                }
            }
        }
    }

    /**
     * Applies a character format change to the word under the caret. Without such a word, the
     * change is kept as pendingHighlight for the next typed text. A language change also resets
     * paragraph alignment.
     */
    @Override
    public final void onPairChanged(CharacterFormat fromRunStyle, CharacterFormat toRunStyle) {
        int endPos = getCursor().getCursorPos();
        WordParagraph paragraph = pageControl.getPageModel().getParagraph(getCursor()).getParagraph();
        String paragraphText = paragraph.getText();
        int startPos;
        // A word is searched only for offsets from 1 to length - 2; other offsets give an empty
        // range.
        if (endPos > 0 && endPos < paragraphText.length() - 1) {
            int wordStart = endPos;
            // wordStart walks left to the nearest space, tab or newline (or -1), and wordEnd walks
            // right to the next one (or the length). Either stays at endPos when the char at
            // endPos is whitespace.
            while (wordStart >= 0 && (wordStart >= paragraphText.length() || (paragraphText.charAt(wordStart) != ' '
                    && paragraphText.charAt(wordStart) != '\t' && paragraphText.charAt(wordStart) != '\n'))) {
                wordStart--;
            }
            int wordEnd = endPos;
            while (wordEnd < paragraphText.length() && paragraphText.charAt(wordEnd) != ' ' && paragraphText.charAt(wordEnd) != '\t'
                    && paragraphText.charAt(wordEnd) != '\n') {
                wordEnd++;
            }
            // For "hello world" with the caret at 2, wordStart is -1 and wordEnd is 5, so startPos
            // is 0. With the caret at 6, the start of "world", startPos equals endPos and the
            // range stays empty.
            if (wordStart != endPos && wordEnd != endPos) {
                startPos = wordStart + 1;
            } else if (endPos == 0 && wordEnd > endPos) {
                startPos = endPos;
            } else if (endPos == paragraphText.length() && wordStart < endPos) {
                startPos = wordStart + 1;
                wordEnd = endPos;
            } else {
                wordEnd = endPos;
                startPos = endPos;
            }
            // A non-empty range is widened to the whole word by moving endPos to wordEnd;
            // otherwise both ends collapse onto the caret.
            if (startPos != endPos && wordEnd != endPos) {
                endPos = wordEnd;
            } else {
                startPos = endPos;
            }
        } else {
            startPos = endPos;
        }
        // startPos is below endPos only for a word with the caret strictly inside it.
        if (startPos < endPos) {
            Quickword.getUndoManager().setPosition(cursor);
            textChangeListener.reset();
            // fromRunStyle takes toRunStyle's highlight before the range is restyled; the passed
            // object is changed in place.
            fromRunStyle.setHighlightColor(toRunStyle.getHighlightColor());
            Object[] runsAndText = ParagraphUtils.getTextAndRuns(paragraph);
            Object[] changeBoldRuns = WordFormatUtils.applyStyleToRange(runsAndText, startPos, endPos, fromRunStyle, toRunStyle);
            WordParagraph d4 = ParagraphUtils.createParagraphFromArrays(changeBoldRuns, paragraph);
            // A non-empty language that differs from the target sets the paragraph alignment to
            // the justification name mapped from that language.
            if (!"".equals(fromRunStyle.getLanguage()) && !fromRunStyle.getLanguage().equals(toRunStyle.getLanguage())) {
                int index = WordFormatUtils.indexOfAlignment(fromRunStyle.getLanguage());
                d4.getParagraphProps().setAlignment(WordFormatUtils.getJustificationName(index));
            }
            d4.getParagraphProps().layoutOptions = null;
            // dirty is set and then cleared by flushChanges two lines on, which also refreshes the
            // undo controls if shown.
            dirty = true;
            ParagraphUtils.replaceParagraph2(getCursor(), d4, getCursor());
            restartCursorBlink();
            flushChanges();
            pageControl.postInvalidate();
            pageControl.postInvalidate();
        } else {
            // With no word to restyle, only a language change rebuilds the paragraph, for its
            // alignment.
            if (!"".equals(fromRunStyle.getLanguage()) && !toRunStyle.getLanguage().equals(fromRunStyle.getLanguage())) {
                Quickword.getUndoManager().setPosition(cursor);
                textChangeListener.reset();
                Object[] runsAndText = ParagraphUtils.getTextAndRuns(paragraph);
                WordParagraph d4 = ParagraphUtils.createParagraphFromArrays(runsAndText, paragraph);
                int index = WordFormatUtils.indexOfAlignment(fromRunStyle.getLanguage());
                d4.getParagraphProps().setAlignment(WordFormatUtils.getJustificationName(index));
                d4.getParagraphProps().layoutOptions = null;
                dirty = true;
                ParagraphUtils.replaceParagraph2(getCursor(), d4, getCursor());
                restartCursorBlink();
                flushChanges();
                pageControl.postInvalidate();
                pageControl.postInvalidate();
            }
            // The style waits for the next input without a highlight colour; the caller's object
            // is changed in place.
            pendingHighlight = fromRunStyle;
            pendingHighlight.setHighlightColor(CharacterFormat.NO_HIGHLIGHT_COLOR);
        }
        restartCursorBlink();
    }


    /**
     * Moves the caret and rebinds input to the target paragraph's text, with the selection placed
     * at the caret offset. It also ends composition, shows the font menu and restarts the blink.
     * It does nothing when the feature is off.
     */
    public final void setCursorPosition(final TextPosition cursor) {
        if (!WordFormatUtils.isFeatureEnabled()) {
            return;
        }

        // The layout is looked up before the field changes, so a failing lookup leaves the old
        // caret in place.
        ParagraphLayoutItem actualLayout = pageControl.getPageModel().getParagraph(cursor);
        this.cursor = cursor;
        composing = false;

        // The buffer is rebuilt from the paragraph text each time; composing spans from an earlier
        // paragraph are not carried over.
        pageControl.setInputListener(textChangeListener, new SpannableStringBuilder(actualLayout.getText()));

        // The input method sees a collapsed selection at the caret offset.
        Selection.setSelection(pageControl.getInputConnectionManager().text, cursor.getCursorPos());
        textChangeListener.reset();

        pageControl.showFontFormatMenu();
        restartCursorBlink();
    }


    /**
     * Only false records the undo manager's current transaction as saved and clears dirty; true
     * leaves both unchanged.
     */
    public final void updateSavedState(boolean fromWordDoc) {
        if (!fromWordDoc) {
            savedRevision = Quickword.getUndoManager().getCurrentTransactionId();
            dirty = false;
        }
    }


    /**
     * Shows the long-press action list and returns true if a menu was shown or the controller is
     * in selectionMode.
     */
    public final boolean showContextMenu() {
        boolean result = false;

        ArrayList<NamedAction> actions = new ArrayList<NamedAction>();
        // Feature off and document type 2: the menu offers the speech start or stop item, when
        // that flag is on, and the encoding change.
        if (!WordFormatUtils.isFeatureEnabled() && Quickword.getInstance().getDocumentType() == 2) {
            if (FeatureFlags.hasTTS) {
                if (SpeechManager.isSpeaking()) {
                    actions.add(new SimpleCommandAction(this, getStringResource("menu_dlg_tts_stop")));
                } else {
                    actions.add(new ResetViewAction(this, getStringResource("menu_dlg_tts_start")));
                }
            }

            actions.add(new ToggleLayoutAction(this, getStringResource("change_encoding")));

            NamedAction[] zealot = actions.toArray(new NamedAction[actions.size()]);
            String[] strColl = NamedAction.getTitles(zealot);
            ActionChoiceDialogListener listener = new ActionChoiceDialogListener(this, zealot);

            AlertDialogBuilder.with(Quickword.getInstance()).setItems(strColl, listener).build().show();
            result = true;
        } else if (WordFormatUtils.isFeatureEnabled()
                && (!pageControl.isPageLayoutActive() || WordFormatUtils.isFeatureEnabled())) {
            // With the feature on and selectionMode off, no menu appears and false is returned.
            if (selectionMode) {
                result = true;
                if (Quickword.getInstance().getDocumentType() != 2) {
                    actions.add(new GalleryMenuItem(getStringResource("insert_from_gallery")));

                    if (ImageHelper.hasCameraFeature(Quickword.getInstance())) {
                        actions.add(new CameraCapture(getStringResource("insert_from_camera")));
                    }
                }
                actions.add(new EditorRefreshAction(this, getStringResource("SelectingText")));

                actions.add(new InputMethodPickerAction(this, getStringResource("InputMethod")));

                // Paste is offered only when pageActions reports it is ready.
                if (pageControl.pageActions.isReadyToSend()) {
                    actions.add(new CheckedAction(this, getStringResource("menu_dlg_paste")));
                }

                if (FeatureFlags.hasTTS) {
                    if (SpeechManager.isSpeaking()) {
                        actions.add(new ClearSelectionAction(this, getStringResource("menu_dlg_tts_stop")));
                    } else {
                        actions.add(new ResetDocumentAction(this, getStringResource("menu_dlg_tts_start")));
                    }
                }

                if (Quickword.getInstance().getDocumentType() == 2) {
                    actions.add(new ToggleSettingAction(this, getStringResource("change_encoding")));
                }

                if (canUndo()) {
                    actions.add(new SaveAndRefreshAction(this, getStringResource("undo")));
                }

                if (canRedo()) {
                    actions.add(new SaveAndCloseAction(this, getStringResource("redo")));
                }

                // Titles and actions share an index, so the listener maps the tapped row back to
                // its action.
                NamedAction[] zealot = actions.toArray(new NamedAction[actions.size()]);
                String[] strColl = NamedAction.getTitles(zealot);
                ActionChoiceListener listener = new ActionChoiceListener(this, zealot);

                AlertDialogBuilder.with(Quickword.getInstance()).setItems(strColl, listener).build().show();
                // Builds "[title1,title2,]" for the verbose log, with a trailing comma.
                String log = "[";
                for (NamedAction action : actions) {
                    log += action.title + ",";
                }
                log += "]";
                Log.verbose("TESTPOINT: Long-press menu appears" + log);
            }
        }
        return result;
    }


    /**
     * Handles hardware keys in selectionMode: arrows move the caret, Enter splits the paragraph,
     * and Delete at offset 0 joins with or steps into the previous paragraph. Other keys, and
     * Delete elsewhere, return false.
     */
    public final boolean onKey(int keyCode, KeyEvent event) {
        boolean result = false;

        // Outside editing every key is left for other handlers.
        if (!selectionMode) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                pendingHighlight = null;
                // With shift held, the arrow keys start a selection at the caret instead of moving.
                if (event.isShiftPressed()) {
                    selectFromCaret();
                    return true;
                }
                moveVertically(false);
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                pendingHighlight = null;
                if (event.isShiftPressed()) {
                    selectFromCaret();
                    return true;
                }
                moveVertically(true);
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                pendingHighlight = null;
                if (event.isShiftPressed()) {
                    selectFromCaret();
                    return true;
                }
                moveByWord(false);
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                pendingHighlight = null;
                if (event.isShiftPressed()) {
                    selectFromCaret();
                    return true;
                }
                moveByWord(true);
                return true;

            // Splits the paragraph at the caret into two and moves the caret to the start of the
            // second.
            case KeyEvent.KEYCODE_ENTER: {
                pageControl.hideKeyboard();
                CharacterFormat activeCharacterStyle = getActiveStyle();
                // The style is read before flushChanges so a pending format survives the split.
                flushChanges();

                WordParagraph currentParagraph = pageControl.getParagraphAt(getCursor()).getParagraph();
                // splitRunsAt returns {before chars, before runs, after chars, after runs} at the
                // caret offset.
                Object[] objects = ParagraphUtils.splitRunsAt(ParagraphUtils.getTextAndRuns(currentParagraph), getCursor().getCursorPos());
                char[] beforeChars = (char[]) objects[0];
                CharacterRun[] beforeRuns = (CharacterRun[]) objects[1];
                char[] remainingChars = (char[]) objects[2];
                CharacterRun[] remainingRuns = (CharacterRun[]) objects[3];

                WordParagraph beforeParagraph = ParagraphUtils.createParagraph(beforeChars, beforeRuns, currentParagraph);
                // An empty half has no runs to carry a style, so the active style is stored as
                // paragraph character properties. For example, Enter at offset 0 styles the empty
                // first paragraph this way.
                if (beforeChars.length == 0 && activeCharacterStyle != null) {
                    XCharacterProperties characterProperties = activeCharacterStyle.toXCharacterProperties();
                    beforeParagraph.getParagraphProps().setCharacterProperties(characterProperties);
                }

                ParagraphUtils.clearSectionProperties(beforeParagraph);
                WordParagraph afterParagraph = ParagraphUtils.createParagraph(remainingChars, remainingRuns, currentParagraph);

                // Same for an empty second half, as when Enter is pressed at the end of the text.
                if (remainingChars.length == 0 && activeCharacterStyle != null) {
                    XCharacterProperties characterProperties = activeCharacterStyle.toXCharacterProperties();
                    afterParagraph.getParagraphProps().setCharacterProperties(characterProperties);
                }

                Quickword.getUndoManager().setPosition(getCursor());
                ParagraphUtils.replaceParagraph2(getCursor(), beforeParagraph, getCursor());
                // The second paragraph goes at leaf index + 1, offset 0, which is also the new
                // caret.
                TextPosition end = new TextPosition(getCursor(), getCursor().getLeafItemIdx() + 1, 0);
                ParagraphUtils.insertParagraphRecord(end, afterParagraph);
                updateSavedState(true);
                setCursorPosition(end);
                // Text typed next continues in the style active before Enter.
                pendingHighlight = activeCharacterStyle;
                pageControl.postInvalidate();
                pageControl.postInvalidate();
                Log.verbose("TESTPOINT: Paragraph is split in two");
                return true;
            }

            // Only Delete at offset 0 is handled here; any other offset breaks to the default
            // false.
            case KeyEvent.KEYCODE_DEL: {
                if (getCursor().getCursorPos() != 0) {
                    break;
                }
                pageControl.hideKeyboard();
                // Index found by PageControl for the caret, or -1 when none is found.
                int index = pageControl.findParagraphIndex(getCursor(), true);
                boolean insideSectionBreak = false;
                if (index != -1) {
                    TextPosition paraPos = new TextPosition(getCursor(), index, 0);
                    WordParagraph paraCand = pageControl.getParagraphAt(paraPos).getParagraph();
                    SectionProperties sectionProps = paraCand.getParagraphProps() != null ? paraCand.getParagraphProps().getSectionProperties() : null;
                    // A paragraph carrying section properties is treated as a section break and is
                    // never merged.
                    if (sectionProps != null) {
                        insideSectionBreak = true;
                    }
                }

                // At offset 0 the caret instead moves to the end of that paragraph. The offset > 0
                // branch is the only early exit.
                if (insideSectionBreak) {
                    if (getCursor().getCursorPos() > 0) {
                        setCursorPosition(new TextPosition(getCursor(), getCursor().getCursorPos() - 1));
                        break;
                    }

                    index = pageControl.findParagraphIndex(getCursor(), true);
                    if (index != -1) {
                        TextPosition paraPos = new TextPosition(cursor, index, 0);
                        ParagraphLayoutItem actualLayout = pageControl.getParagraphAt(paraPos);
                        TextPosition end = new TextPosition(paraPos, actualLayout.getParagraph().getTextLength());
                        setCursorPosition(end);
                    }
                    break;
                }

                // A list paragraph loses its list formatting first; a second Delete is needed to
                // merge.
                WordParagraph currentParagraph = pageControl.getParagraphAt(getCursor()).getParagraph();
                ListLevel paraProps = currentParagraph.getListProps();
                boolean ret = false;
                if (paraProps != null) {
                    pendingHighlight = null;
                    Quickword.getUndoManager().setPosition(getCursor());
                    textChangeListener.reset();
                    Object[] objects = ParagraphUtils.getTextAndRuns(currentParagraph);
                    WordParagraph copy = ParagraphUtils.createParagraphFromArrays(objects, currentParagraph);
                    // The copy keeps the same text and runs, with only the list level removed.
                    copy.setListProps((ListLevel) null);
                    ParagraphUtils.replaceParagraph2(getCursor(), copy, getCursor());
                    ret = true;
                }

                if (ret) {
                    return true;
                }

                // Merging requires the found paragraph to be the one directly before the caret's
                // leaf index.
                int index1 = pageControl.findParagraphIndex(getCursor(), true);
                if (index1 == getCursor().getLeafItemIdx() - 1 && index1 != -1) {
                    TextPosition paraPos1 = new TextPosition(getCursor(), index1, 0);
                    flushChanges();
                    pendingHighlight = null;
                    ParagraphLayoutItem prevActual = pageControl.getParagraphAt(paraPos1);
                    ParagraphLayoutItem currentActual = pageControl.getParagraphAt(getCursor());
                    WordParagraph paraPrev = prevActual.getParagraph();
                    WordParagraph paraCurr = currentActual.getParagraph();
                    Object[] prevObjects = ParagraphUtils.getTextAndRuns(paraPrev);
                    Object[] currObjects = ParagraphUtils.getTextAndRuns(paraCurr);
                    // The merged paragraph is previous + current text and runs, built on the
                    // previous paragraph's properties.
                    Object[] mergeObjects = ParagraphUtils.concatRuns((char[]) prevObjects[0], (CharacterRun[]) prevObjects[1],
                            (char[]) currObjects[0], (CharacterRun[]) currObjects[1]);
                    WordParagraph mergeParagraph = ParagraphUtils.createParagraph((char[]) mergeObjects[0], (CharacterRun[]) mergeObjects[1], paraPrev);
                    // The caret lands at the old end of the previous text. For example, "ab" +
                    // "cd" puts it at 2, between b and c.
                    TextPosition curPos = new TextPosition(paraPos1, ((char[]) prevObjects[0]).length);
                    Quickword.getUndoManager().setPosition(getCursor());
                    // The previous paragraph is replaced by the merged one before the current one
                    // is removed.
                    ParagraphUtils.replaceParagraph2(paraPos1, mergeParagraph, paraPos1);
                    ParagraphUtils.removeParagraph2(getCursor(), curPos);
                    updateSavedState(true);
                    setCursorPosition(curPos);
                    pageControl.postInvalidate();
                    pageControl.postInvalidate();
                    Log.verbose("TESTPOINT: Paragraphs at cursor are merged");
                }
                // Returns true even when no merge happened, so the key is not passed on.
                return true;
            }

            default:
                break;
        }

        return result;
    }


    /**
     * Moves the caret to the tapped text position in selectionMode; taps outside text return
     * false.
     */
    public final boolean handleTouch(MotionEvent event) {
        pageControl.isPageLayoutActive();
        if (!WordFormatUtils.isFeatureEnabled() || !selectionMode) {
            return false;
        }

        TextPosition cursorPos = PageNavigator.hitTest(event.getX(), event.getY(), pageControl);
        if (cursorPos == null) {
            return false;
        }

        // A tap on the caret's own position only ends composition; a tap elsewhere drops the
        // pending style and moves the caret.
        if (cursorPos.equals(getCursor())) {
            commitComposing();
        } else {
            pendingHighlight = null;
            flushChanges();
            setCursorPosition(cursorPos);
            pageControl.postInvalidate();
        }

        return true;
    }

    /**
     * pendingHighlight, when set, wins over the style of the character before the caret.
     */
    public final CharacterFormat getActiveStyle() {
        return pendingHighlight != null ? pendingHighlight : getCurrentRunStyle();
    }

    /**
     * Enters editing when canEditSelection allows it and otherwise falls back to reset. Only the
     * first entry binds the input to the caret paragraph.
     */
    public final void startSelection() {
        if (!canEditSelection()) {
            reset();
        } else {
            // The input is bound only on entry into selectionMode; repeated calls keep the
            // existing buffer.
            if (!selectionMode) {
                DocumentView documentModel = pageControl.getPageModel();
                ParagraphLayoutItem actualLayout = documentModel.getParagraph(getCursor());

                pageControl.setInputListener(textChangeListener, new SpannableStringBuilder(actualLayout.getText()));
                Selection.setSelection(pageControl.getInputConnectionManager().text, getCursor().getCursorPos());
            }
            selectionMode = true;
            // Lowering the visible flag lets a later reset find it false and cancel the blink
            // callbacks.
            cursorBlinker.visible = false;
            restartCursorBlink();
        }
    }

    /**
     * true enters editing at the cursor (as startSelection); false leaves it, binding input to the
     * empty listener.
     */
    public final void setEditing(boolean editing) {
        if (editing) {
            startSelection();
        } else {
            reset();
        }
    }

    /**
     * An undo entry holding the paragraph at the cursor as it is now, taken before an edit such as
     * a paste so that undo brings that paragraph back.
     */
    public final ParagraphUpdate createUndoUpdate() {
        // position and after are both the current caret.
        ParagraphUpdate update = new ParagraphUpdate();
        update.position = cursor;
        update.after = cursor;
        // The stored paragraph is fetched from ObjectStore by the layout item's shared block id;
        // doParagraph is the same object.
        update.undoParagraph = (WordParagraph) ObjectStore.getObject(Integer.valueOf(pageControl.getParagraphAt(cursor).getBlockSharedId()));
        update.doParagraph = update.undoParagraph;
        return update;
    }

    /**
     * Replaces the caret without rebinding input, showing menus or restarting the blink; used for
     * arrow-key moves.
     */
    public final void setCursorSilently(TextPosition cursor) {
        this.cursor = cursor;
    }

    public final boolean isSelectionActive() {
        return canEditSelection();
    }

    public final void startTextSelection() {
        flushChanges();
        pageControl.selectedAreaManager.selectWordAtCaret();
    }

    /**
     * Hides the search highlights: their offsets no longer hold once the text has changed.
     */
    final void hideFindOverlay() {
        SearchController search = app.getSearchController();
        if (search != null && search.active) {
            search.hide();
        }
    }

    /**
     * Modified when the undo manager's current transaction differs from the one recorded as saved,
     * or while an edit is pending in dirty.
     */
    public final boolean isModified() {
        return savedRevision != Quickword.getUndoManager().getCurrentTransactionId() || dirty;
    }

    /**
     * A pending dirty edit counts as undoable even when the undo manager has nothing.
     */
    public final boolean canUndo() {
        return Quickword.getUndoManager().canUndo() || dirty;
    }

    /**
     * Redo is blocked while an edit is pending.
     */
    public final boolean canRedo() {
        return Quickword.getUndoManager().canRedo() && !dirty;
    }

    /**
     * Commits a pending edit by clearing dirty; the call with true does not touch savedRevision.
     */
    public final void flushChanges() {
        if (dirty) {
            updateSavedState(true);
            dirty = false;
            // The undo/redo controls are refreshed only when shown, since canUndo and canRedo
            // change with dirty.
            if (pageControl.getUndoRedoControls().isShown()) {
                pageControl.getUndoRedoControls().updateDrawableState();
            }
        }
    }
}
