/*
 * Edits Word paragraphs as a pair of char[] text and CharacterRun[] runs sorted by startAt, and
 * keeps the document model, the layout and the undo history in step. getTextAndRuns reads a
 * paragraph into an Object[] pair; removeText, insertTextIntoRuns, subRuns, splitRunsAt and
 * concatRuns return new pairs; createParagraph or buildParagraph turn a pair back into a
 * WordParagraph with cloned paragraph and list properties. replaceParagraph2, removeParagraph2 and
 * insertParagraphRecord first log a ParagraphUpdate with the undo manager, then change the model
 * and the layout through the Quickword instance.
 */
package unnamed;

import android.text.TextUtils;

import com.qo.android.quickword.Quickword;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public final class ParagraphUtils {
    private static final AbstractLogger logger;
    /**
     * Compares runs by startAt; every run array given to findRunIndex must already be sorted this
     * way, because Arrays.binarySearch relies on that order.
     */
    public static final Comparator ASCENDING_ORDER;
    
    private ParagraphUtils() {
    }
    
    static {
        logger = AbstractLogger.getLogger(ParagraphUtils.class);
        ASCENDING_ORDER = new StartOffsetComparator();
    }
    
    /**
     * Returns the index of the run covering textPos: an exact start match returns that run,
     * otherwise the run that starts before textPos. With runs at 0, 5 and 10, textPos 7 makes
     * binarySearch return -3, which becomes 1. A textPos before the first run's start gives -1,
     * and with equal starts any matching run may be found.
     */
    public static int findRunIndex(final CharacterRun[] characterRuns, final int textPos) {
        final CharacterRun o = new CharacterRun();
        o.setStartAt(textPos);
        int binarySearch = Arrays.binarySearch(characterRuns, o, ParagraphUtils.ASCENDING_ORDER);
        if (binarySearch < 0) {
            // not an exact start: take the run before the insertion point
            binarySearch++;
            // binarySearch returned -(insertion point) - 1; after the increment this yields
            // insertion point - 1.
            binarySearch = -binarySearch - 1;
        }
        return binarySearch;
    }
    
    /**
     * Adds doParagraph to the model at current and builds its layout item. In a table the
     * paragraph goes into the cell (WordTableCell at slot 0 of getContentAt, its layout TableCell
     * at slot 1) and the layout takes the cell's paragraph and character properties; at top level
     * both stay null. The shared id returned by the insert becomes the item's block id before
     * applyStyle places it.
     */
    public static ParagraphLayoutItem insertParagraph2(final TextPosition current, final WordParagraph doParagraph) {
        XCharacterProperties runProps = null;
        XParagraphProperties paragraph = null;
        int n;
        if (current.isNested()) {
            final Object[] contentAt = PageNavigator.getContentAt(current);
            final TableCell tableCell = (TableCell)contentAt[1];
            final WordTableCell tableCell2 = (WordTableCell)contentAt[0];
            // A leaf index past the cell's last layout item means the end of the cell, so insert
            // at its last index; otherwise at the model index of the block now shown there.
            if (current.getLeafItemIdx() > tableCell.items.size() - 1) {
                n = tableCell2.insertParagraph(tableCell2.getLastIndex(), doParagraph);
            }
            else {
                n = tableCell2.insertParagraph(tableCell2.indexOfSharedId(((LayoutBlock)tableCell.items.get(current.getLeafItemIdx())).getBlockSharedId()), doParagraph);
            }
            final TableCell tableCell3 = (TableCell)contentAt[1];
            final XParagraphProperties paragraphProperties = tableCell3.getParagraphProperties();
            runProps = tableCell3.getCharacterProperties();
            paragraph = paragraphProperties;
        }
        else {
            int lastId;
            // A position inside the page model's blocks anchors on the id before the block now at
            // that position; a position past the last block anchors on the document's last id.
            if (current.getItemIdx(0) < Quickword.getInstance().getLayout().getPageModel().getBlockCount()) {
                final int blockSharedId = Quickword.getInstance().getLayout().getItem(current.getLeafItemIdx()).getBlockSharedId();
                lastId = Quickword.getInstance().getEditor().getDocument().getPreviousId(blockSharedId);
            }
            else {
                lastId = Quickword.getInstance().getEditor().getDocument().getLastId();
            }
            n = Quickword.getInstance().getEditor().getDocument().insertParagraph(lastId, doParagraph);
        }
        ParagraphUtils.logger.debug("insertParagraph() inserted sharedId: " + n);
        final ParagraphLayoutItem paragraphLayout = LayoutUtil.createParagraphLayout(doParagraph, Quickword.getInstance(), Quickword.getInstance().getEditor().getDocument(), paragraph, runProps);
        paragraphLayout.setBlockSharedId(n);
        Quickword.getInstance().getLayout().applyStyle(paragraphLayout, current);
        return paragraphLayout;
    }
    
    /**
     * Replaces the paragraph at textPosition with doParagraph. The old paragraph is fetched from
     * ObjectStore by the current layout item's shared id and logged before rebuildParagraph runs,
     * because afterwards that position holds the new block.
     */
    public static ParagraphLayoutItem replaceParagraph2(final TextPosition textPosition, final WordParagraph doParagraph, final TextPosition after) {
        ParagraphUtils.logger.debug("replaceParagraph() textPosition: " + textPosition);
        final ParagraphUpdate paragraphUpdate = new ParagraphUpdate();
        paragraphUpdate.doParagraph = doParagraph;
        paragraphUpdate.position = textPosition;
        paragraphUpdate.undoParagraph = (WordParagraph)ObjectStore.getObject(Integer.valueOf(Quickword.getInstance().getLayout().getParagraphAt(textPosition).getBlockSharedId()));
        paragraphUpdate.after = after;
        ParagraphUtils.logger.debug("replaceParagraph() update: " + paragraphUpdate.toString());
        Quickword.getUndoManager().addUpdate(paragraphUpdate);
        return rebuildParagraph(textPosition, doParagraph);
    }
    
    /**
     * Makes a run that has the source's start offset and its properties combined onto an empty
     * XCharacterProperties; only these two are set here.
     */
    private static CharacterRun copyRun(final CharacterRun characterRun) {
        final CharacterRun characterRun2 = new CharacterRun(Style.combineCharacterProperties(new XCharacterProperties(), characterRun.getRunProperties()));
        characterRun2.setStartAt(characterRun.startAt);
        return characterRun2;
    }
    
    /**
     * Clone of the paragraph's list properties, or null when it has none, so the rebuilt paragraph
     * gets its own list-properties object.
     */
    private static NumberedListProperties copyParagraphStyle(final WordParagraph paragraph4) {
        final NumberedListProperties numberedListProperties = (NumberedListProperties)paragraph4.getListProps();
        NumberedListProperties clone = null;
        if (numberedListProperties != null) {
            clone = (NumberedListProperties)numberedListProperties.clone();
        }
        return clone;
    }
    
    /**
     * Builds a new paragraph with count characters removed just before textPos, as removeText
     * defines it.
     */
    public static WordParagraph deleteText(final int count, final int textPos, final WordParagraph paragraph4) {
        final Object[] array = removeText(count, textPos, getTextAndRuns(paragraph4));
        return createParagraph((char[])array[0], (CharacterRun[])array[1], paragraph4);
    }
    
    /**
     * Looks up the model paragraph behind a layout item by its block shared id and points it at
     * the document's current part before returning it.
     */
    public static WordParagraph paragraphOf(final ParagraphLayoutItem paragraphLayoutItem) {
        final WordParagraph paragraph4 = (WordParagraph)ObjectStore.getObject(Integer.valueOf(paragraphLayoutItem.getBlockSharedId()));
        paragraph4.setContext(Quickword.getInstance().getEditor().getDocument().getPart());
        return paragraph4;
    }
    
    /**
     * Builds a new paragraph with charSequence inserted at offset n, with the run placement that
     * insertTextIntoRuns picks.
     */
    public static WordParagraph insertText(final CharSequence charSequence, final int n, final WordParagraph paragraph4) {
        final Object[] array = insertTextIntoRuns(charSequence, n, getTextAndRuns(paragraph4));
        return createParagraph((char[])array[0], (CharacterRun[])array[1], paragraph4);
    }
    
    /**
     * Turns a text/run pair back into a paragraph carrying cloned paragraph and list properties of
     * paragraph4; hyperlinks is assigned the same reference as paragraph4's.
     */
    public static WordParagraph createParagraph(final char[] array, final CharacterRun[] array2, final WordParagraph paragraph4) {
        final WordParagraph buildParagraph = buildParagraph(array, array2, copyParagraphProperties(paragraph4), copyParagraphStyle(paragraph4));
        buildParagraph.hyperlinks = paragraph4.hyperlinks;
        return buildParagraph;
    }
    
    /**
     * Builds a WordParagraph in the document's part with one CharacterRun per entry of array2.
     * Each run's text runs from its startAt to the next run's startAt, or to the text end for the
     * last run: "abef" with runs at 0 and 2 gives "ab" and "ef". Starts must be ascending and
     * inside the text.
     */
    private static WordParagraph buildParagraph(final char[] array, final CharacterRun[] array2, final XParagraphProperties paragraphProps, final ListLevel listProps) {
        final Document document = Quickword.getInstance().getEditor().getDocument();
        final WordParagraph paragraph4 = new WordParagraph(document.getPart(), document);
        if (paragraphProps != null) {
            // Both callers pass clones here, so clearing layoutOptions does not reach the source
            // paragraph's properties.
            paragraphProps.layoutOptions = null;
        }
        paragraph4.setParagraphProps(paragraphProps);
        paragraph4.setListProps(listProps);
        for (int i = 0; i < array2.length; ++i) {
            int n;
            if (i < array2.length - 1) {
                n = array2[i + 1].startAt - array2[i].startAt;
            }
            else {
                n = array.length - array2[i].startAt;
            }
            // Zero-length runs are dropped when there is text, but kept when the text is empty, so
            // an empty paragraph still has a run.
            if (array.length <= 0 || n != 0) {
                final CharacterRun characterRun = new CharacterRun(new String(array, array2[i].startAt, n));
                characterRun.setProps(array2[i].getRunProperties());
                characterRun.setStartAt(array2[i].startAt);
                // The picture comes from the run's internal object when it has one, otherwise from
                // a clone of the image span's picture.
                if (array2[i].getInternalObject() != null) {
                    characterRun.setPicture(array2[i].getInternalObject().m_picture);
                }
                else if (array2[i].getRunProperties().imageSpan != null) {
                    characterRun.setPicture(array2[i].getRunProperties().imageSpan.xPicture.clone());
                }
                // isFirst maps to setBr, isEndOfLine to setPageBreak, and footnote references keep
                // their id.
                if (array2[i].isFirst()) {
                    characterRun.setBr(true);
                }
                if (array2[i].isEndOfLine()) {
                    characterRun.setPageBreak(true);
                }
                if (array2[i].isFootnoteReference()) {
                    characterRun.setFootnoteId(array2[i].getFootnoteId());
                    characterRun.setFootnoteReference();
                }
                paragraph4.addRun(characterRun);
            }
        }
        return paragraph4;
    }
    
    /**
     * Same as createParagraph, but takes the text and runs packed as the pair the array methods
     * return.
     */
    public static WordParagraph createParagraphFromArrays(final Object[] array, final WordParagraph paragraph4) {
        final WordParagraph buildParagraph = buildParagraph((char[])array[0], (CharacterRun[])array[1], copyParagraphProperties(paragraph4), copyParagraphStyle(paragraph4));
        buildParagraph.hyperlinks = paragraph4.hyperlinks;
        return buildParagraph;
    }
    
    /**
     * Clone of the paragraph properties, or null when there are none; buildParagraph clears
     * layoutOptions on this clone.
     */
    private static XParagraphProperties copyParagraphProperties(final WordParagraph paragraph4) {
        final XParagraphProperties paragraphProps = paragraph4.getParagraphProps();
        XParagraphProperties clone = null;
        if (paragraphProps != null) {
            clone = (XParagraphProperties)paragraphProps.clone();
        }
        return clone;
    }
    
    /**
     * Adds n to startAt of every run from index to the end, in place; removeText uses a negative n
     * to close a gap.
     */
    private static void shiftRuns(int index, final CharacterRun[] array, final int n) {
        while (index < array.length) {
            array[index].setStartAt(array[index].startAt + n);
            ++index;
        }
    }
    
    /**
     * Removes the paragraph at textPosition from the model without logging undo, then puts the
     * cursor back at textPosition. In a table the cell removes the block by its index; at top
     * level the document removes and clears the entry at the id before the block.
     */
    public static void removeParagraphAt(final TextPosition textPosition) {
        final int blockSharedId = Quickword.getInstance().getLayout().getParagraphAt(textPosition).getBlockSharedId();
        if (textPosition.isNested()) {
            final WordTableCell tableCell3 = (WordTableCell)PageNavigator.getContentAt(textPosition)[0];
            tableCell3.removeAt(tableCell3.indexOfSharedId(blockSharedId));
        }
        else {
            final Document document = Quickword.getInstance().getEditor().getDocument();
            final int previousId = document.getPreviousId(blockSharedId);
            document.removeParagraph(previousId);
            document.clearParagraph(previousId);
        }
        Quickword.getInstance().getLayout().setCursorPosition(textPosition);
    }
    
    /**
     * Logs a removal (doParagraph null, the current paragraph as undoParagraph) before
     * removeParagraphAt, which needs the layout item still in place to read its shared id.
     */
    public static void removeParagraph2(final TextPosition position, final TextPosition after) {
        ParagraphUtils.logger.debug("removeParagraph() at: " + position);
        final int blockSharedId = Quickword.getInstance().getLayout().getParagraphAt(position).getBlockSharedId();
        final ParagraphUpdate paragraphUpdate = new ParagraphUpdate();
        paragraphUpdate.position = position;
        paragraphUpdate.doParagraph = null;
        paragraphUpdate.undoParagraph = (WordParagraph)ObjectStore.getObject(Integer.valueOf(blockSharedId));
        paragraphUpdate.after = after;
        ParagraphUtils.logger.debug("removeParagraph() update: " + paragraphUpdate);
        Quickword.getUndoManager().addUpdate(paragraphUpdate);
        removeParagraphAt(position);
    }
    
    /**
     * Logs an insertion with no undoParagraph and with after built from position and 0, then
     * inserts through insertParagraph2; the returned layout item is not kept.
     */
    public static void insertParagraphRecord(final TextPosition position, final WordParagraph doParagraph) {
        ParagraphUtils.logger.debug("insertParagraph() at: " + position);
        final ParagraphUpdate paragraphUpdate = new ParagraphUpdate();
        paragraphUpdate.position = position;
        paragraphUpdate.doParagraph = doParagraph;
        paragraphUpdate.undoParagraph = null;
        paragraphUpdate.after = new TextPosition(position, 0);
        ParagraphUtils.logger.debug("insertParagraph() update: " + paragraphUpdate);
        Quickword.getUndoManager().addUpdate(paragraphUpdate);
        insertParagraph2(position, doParagraph);
    }
    
    public static void clearSectionProperties(final WordParagraph paragraph4) {
        if (paragraph4.getParagraphProps() != null) {
            paragraph4.getParagraphProps().setSectionProperties(null);
        }
    }
    
    /**
     * Copies section properties from paragraph4 to paragraph5, giving the target empty paragraph
     * properties first when it has none; a source without paragraph properties changes nothing.
     */
    public static void copySectionProperties(final WordParagraph paragraph4, final WordParagraph paragraph5) {
        if (paragraph4.getParagraphProps() != null) {
            if (paragraph5.getParagraphProps() == null) {
                paragraph5.setParagraphProps(new XParagraphProperties());
            }
            paragraph5.getParagraphProps().setSectionProperties(paragraph4.getParagraphProps().getSectionProperties());
        }
    }
    
    /**
     * Rewrites each run's properties: styles and the run's own properties are combined,
     * xCharacterProperties is laid over them, and missing values get defaults.
     */
    public static void applyCharacterProperties(final WordParagraph paragraph4, final FontContext fontContext, final XCharacterProperties xCharacterProperties) {
        final List runs = paragraph4.getRuns();
        for (int i = 0; i < runs.size(); ++i) {
            final CharacterRun characterRun = (CharacterRun)runs.get(i);
            final XCharacterProperties combineCharacterProperties = Style.combineCharacterProperties(Style.getCombinedXRunProperties(paragraph4, characterRun.getRunProperties(), fontContext.getDocument()), xCharacterProperties);
            combineCharacterProperties.setDefaultsNoNulls();
            // A missing or empty font name falls back to one of two fixed names, chosen by the
            // context's documentType.
            if (combineCharacterProperties.getStringFontName() == null || combineCharacterProperties.getStringFontName().equals("")) {
                String stringFontName;
                if (fontContext.documentType == 1) {
                    stringFontName = "Times New Roman";
                }
                else {
                    stringFontName = "Arial";
                }
                combineCharacterProperties.setStringFontName(stringFontName);
            }
            final XCharacterProperties characterProperties = characterRun.getRunProperties();
            // Object, picture, data and image-span settings are taken back from the run's original
            // properties, so the overlay cannot change what kind of content a run holds.
            combineCharacterProperties.setFObj(characterProperties.isFObj());
            combineCharacterProperties.setFOle2(characterProperties.isFOle2());
            combineCharacterProperties.setFSpec(characterProperties.isFSpec());
            combineCharacterProperties.setFcObj(characterProperties.getFcObj());
            combineCharacterProperties.setFcPic(characterProperties.getPict());
            combineCharacterProperties.setData(characterProperties.isData());
            combineCharacterProperties.imageSpan = characterProperties.imageSpan;
            characterRun.setProps(combineCharacterProperties);
        }
    }
    
    /**
     * Clones n3 runs, read from index 0 of array, into array2 starting at index n2.
     */
    private static void copyRuns(final CharacterRun[] array, final int n, final CharacterRun[] array2, final int n2, final int n3) {
        for (int i = 0; i < n3; ++i) {
            array2[n2 + i] = array[i + 0].clone();
        }
    }
    
    private static CharacterRun[] copyRunArray(final CharacterRun[] array, final int n) {
        final CharacterRun[] array2 = new CharacterRun[n];
        copyRuns(array, 0, array2, 0, n);
        return array2;
    }
    
    /**
     * Deletes textPos characters ending at offset n, so the first parameter is the count and the
     * second the cursor: "abcdef" with textPos 2 and n 4 gives "abef". Needs 0 < textPos <= n <=
     * text length; zero for either throws. Runs are edited as clones, and the input arrays are
     * left alone.
     */
    public static Object[] removeText(final int textPos, final int n, final Object[] array) {
        final char[] array2 = (char[])array[0];
        final CharacterRun[] array3 = (CharacterRun[])array[1];
        final CharacterRun[] copyRunArray = copyRunArray(array3, array3.length);
        if (n == 0 || textPos == 0) {
            throw new IllegalArgumentException("cursorPos: " + n + ", count: " + textPos);
        }
        final char[] array4 = new char[array2.length - textPos];
        System.arraycopy(array2, 0, array4, 0, n - textPos);
        System.arraycopy(array2, n, array4, n - textPos, array2.length - n);
        final int n2 = n - textPos;
        // startIdx is the run holding the last deleted character; a run starting exactly at n
        // begins after the deletion, so step back one.
        int startIdx = findRunIndex(copyRunArray, n);
        if (startIdx > 0 && n == copyRunArray[startIdx].startAt) {
            --startIdx;
        }
        // n3 is the last run starting before the deleted range; a run starting exactly at n2 makes
        // it step back, possibly to -1.
        int n3 = findRunIndex(copyRunArray, n2);
        if (n2 == copyRunArray[n3].startAt) {
            --n3;
        }
        final ArrayList list = new ArrayList<CharacterRun>();
        // Later runs move left by the deleted count, and startIdx's run, if it began inside the
        // deleted range, is pulled back to n2.
        shiftRuns(startIdx + 1, copyRunArray, -textPos);
        if (copyRunArray[startIdx].startAt > n2) {
            copyRunArray[startIdx].setStartAt(n2);
        }
        // Result is runs 0..n3, then startIdx's run if it still has length, then the shifted rest.
        // Runs at 0 and 3 on "abcdef" with 2 deleted at 4 give startIdx 1, n3 0 and run 1 moved to
        // 2, so "ab" and "ef". Zero-length entries can occur; buildParagraph drops them when there
        // is text.
        for (int i = 0; i <= n3; ++i) {
            list.add(copyRunArray[i]);
        }
        int length;
        if (startIdx + 1 < copyRunArray.length) {
            length = copyRunArray[startIdx + 1].startAt;
        }
        else {
            length = array4.length;
        }
        if (copyRunArray[startIdx].startAt < length) {
            list.add(copyRunArray[startIdx]);
        }
        for (int j = startIdx + 1; j < copyRunArray.length; ++j) {
            list.add(copyRunArray[j]);
        }
        return new Object[] { array4, list.toArray(new CharacterRun[list.size()]) };
    }
    
    /**
     * Keeps the text and runs from offset n to the end, starts made relative to n.
     */
    public static Object[] truncateFrom(final int n, final Object[] array) {
        return subRuns(n, ((char[])array[0]).length, array);
    }
    
    // returns { char[] text, CharacterRun[] runs }, never with an empty run list
    public static Object[] getTextAndRuns(final WordParagraph paragraph4) {
        final Object[] textAndRuns = paragraph4.getTextAndRuns();
        final char[] array = (char[])textAndRuns[0];
        CharacterRun[] array2 = (CharacterRun[])textAndRuns[1];
        // A paragraph without runs gets one run at 0 with properties from LayoutUtil, so the run
        // indexing in the edit methods always has an entry at 0.
        if (array2.length == 0) {
            final XCharacterProperties runProperties = LayoutUtil.getRunProperties(paragraph4, null);
            final CharacterRun characterRun = new CharacterRun(runProperties);
            characterRun.setStartAt(0);
            array2 = new CharacterRun[] { characterRun };
        }
        return new Object[] { array, array2 };
    }
    
    public static Object[] concatParts(final Object[] array, final Object[] array2) {
        return concatRuns((char[])array[0], (CharacterRun[])array[1], (char[])array2[0], (CharacterRun[])array2[1]);
    }
    
    /**
     * Copies array with o inserted at n, which must lie in 0..length. Array.newInstance keeps the
     * runtime component type, so callers can still cast the result to CharacterRun[].
     */
    private static Object[] insertElement(final Object o, final Object[] array, final int n) {
        final Object[] array2 = (Object[])Array.newInstance(array.getClass().getComponentType(), array.length + 1);
        System.arraycopy(array, 0, array2, 0, n);
        array2[n] = o;
        System.arraycopy(array, n, array2, n + 1, array.length - n);
        return array2;
    }
    
    /**
     * Joins two text/run pairs; the second's runs are cloned and shifted by the first text's
     * length. An empty side loses its runs: both empty keeps only the first's, an empty first
     * beside a non-empty second keeps only the second's. "ab" with a run at 0 plus "cd" with a run
     * at 0 gives runs at 0 and 2.
     */
    public static Object[] concatRuns(final char[] array, final CharacterRun[] array2, final char[] array3, final CharacterRun[] array4) {
        final char[] array5 = new char[array.length + array3.length];
        System.arraycopy(array, 0, array5, 0, array.length);
        System.arraycopy(array3, 0, array5, array.length, array3.length);
        boolean b;
        if (array.length == 0) {
            b = true;
        }
        else {
            b = false;
        }
        boolean b2;
        if (array3.length == 0) {
            b2 = true;
        }
        else {
            b2 = false;
        }
        boolean b3;
        if (b && !b2) {
            b3 = false;
        }
        else {
            b3 = true;
        }
        boolean b4;
        if (!b2) {
            b4 = true;
        }
        else {
            b4 = false;
        }
        final CharacterRun[] array6 = new CharacterRun[(b3 ? array2.length : 0) + (b4 ? array4.length : 0)];
        if (b3) {
            copyRuns(array2, 0, array6, 0, array2.length);
        }
        if (b4) {
            copyRuns(array4, 0, array6, b3 ? array2.length : 0, array4.length);
        }
        // Shifting is needed only when both run sets are kept; when the first text is empty its
        // runs are left out and the offset would be 0.
        if (b3 && b4) {
            for (int i = 0; i < array4.length; ++i) {
                array6[array2.length + i].setStartAt(array6[array2.length + i].startAt + array.length);
            }
        }
        return new Object[] { array5, array6 };
    }
    
    /**
     * Splits a text/run pair at offset n into left text, left runs, right text and right runs. An
     * empty half gets one copy of the first (left) or last (right) original run at offset 0, so
     * each half still has a run with formatting.
     */
    public static Object[] splitRunsAt(final Object[] array, final int n) {
        final Object[] subRuns = subRuns(0, n, array);
        final Object[] subRuns2 = subRuns(n, ((char[])array[0]).length, array);
        final CharacterRun[] array2 = (CharacterRun[])array[1];
        final char[] array3 = (char[])subRuns[0];
        CharacterRun[] array4 = (CharacterRun[])subRuns[1];
        final char[] array5 = (char[])subRuns2[0];
        CharacterRun[] array6 = (CharacterRun[])subRuns2[1];
        if (array3.length == 0) {
            final CharacterRun copyRun = copyRun(array2[0]);
            copyRun.setStartAt(0);
            array4 = new CharacterRun[] { copyRun };
        }
        if (array5.length == 0) {
            final CharacterRun copyRun2 = copyRun(array2[array2.length - 1]);
            copyRun2.setStartAt(0);
            array6 = new CharacterRun[] { copyRun2 };
        }
        return new Object[] { array3, array4, array5, array6 };
    }
    
    /**
     * Puts paragraph4 into the model in place of the paragraph at textPosition and builds its
     * layout item. In a table the cell replaces the block at its index; at top level the document
     * inserts after the id before the old block. Shading and page break carry over from the old
     * layout item, and the new shared id becomes the block id before applyParagraph.
     */
    public static ParagraphLayoutItem rebuildParagraph(final TextPosition textPosition, final WordParagraph paragraph4) {
        final ParagraphLayoutItem paragraphAt = Quickword.getInstance().getLayout().getParagraphAt(textPosition);
        final int blockSharedId = paragraphAt.getBlockSharedId();
        int n;
        XParagraphProperties paragraph = null;
        XCharacterProperties runProps = null;
        if (textPosition.isNested()) {
            final Object[] contentAt = PageNavigator.getContentAt(textPosition);
            final int indexOfSharedId = ((WordTableCell)contentAt[0]).indexOfSharedId(blockSharedId);
            n = ((WordTableCell)contentAt[0]).replaceParagraph(indexOfSharedId, paragraph4);
            final TableCell tableCell = (TableCell)contentAt[1];
            paragraph = tableCell.getParagraphProperties();
            runProps = tableCell.getCharacterProperties();
        }
        else {
            final int previousId = Quickword.getInstance().getEditor().getDocument().getPreviousId(blockSharedId);
            n = Quickword.getInstance().getEditor().getDocument().insertParagraphAfter(previousId, paragraph4);
        }
        ParagraphUtils.logger.debug("replaceParagraph() new sharedId: " + n + ", prev sharedId: " + blockSharedId);
        final ParagraphLayoutItem paragraphLayoutItem = new ParagraphLayoutItem(Quickword.getInstance(), paragraph4, paragraph, runProps);
        paragraphLayoutItem.setShadingColor(paragraphAt.getShadingColor());
        paragraphLayoutItem.m_PageBreak = paragraphAt.m_PageBreak;
        paragraphLayoutItem.setBlockSharedId(n);
        Quickword.getInstance().getLayout().applyParagraph(paragraphLayoutItem, textPosition);
        return paragraphLayoutItem;
    }
    
    /**
     * Slices the pair to offsets [n, n2) with run starts made relative to n: runs at 0 and 3 on
     * "abcdef" with subRuns(2, 5) give "cde" with runs at 0 and 1. Throws when n is negative or n2
     * is below n; an n2 past the text end is clamped.
     */
    public static Object[] subRuns(final int n, final int n2, final Object[] array) {
        if (n < 0 || n2 - n < 0) {
            throw new IllegalArgumentException("start: " + n + ", end: " + n2);
        }
        final char[] array2 = (char[])array[0];
        final CharacterRun[] array3 = (CharacterRun[])array[1];
        // Empty text yields an empty slice with at most one clone of the first run.
        if (array2.length == 0) {
            final CharacterRun[] array4 = new CharacterRun[(array3.length > 0) ? 1 : 0];
            if (array3.length > 0) {
                array4[0] = array3[0].clone();
            }
            return new Object[] { new char[0], array4 };
        }
        final int runIndex = findRunIndex(array3, n);
        final int runIndex2 = findRunIndex(array3, n2);
        int n3 = runIndex2;
        // A run starting exactly at n2 lies wholly after the slice, so the last included run is
        // the one before it.
        if (runIndex2 > 0) {
            n3 = runIndex2;
            if (array3[runIndex2].startAt == n2) {
                n3 = runIndex2 - 1;
            }
        }
        int n4 = n3 - runIndex + 1;
        // At least one run is returned: subRuns(3, 3) on runs at 0 and 3 computes zero here and is
        // raised to one.
        if (n4 <= 0) {
            n4 = 1;
        }
        final CharacterRun[] array5 = new CharacterRun[n4];
        for (int i = 0; i < n4; ++i) {
            array5[i] = array3[runIndex + i].clone();
            array5[i].setStartAt(array5[i].startAt - n);
            // A run that began before n starts at 0 within the slice.
            if (array5[i].startAt < 0) {
                array5[i].setStartAt(0);
            }
        }
        int n5;
        if (n2 > array2.length) {
            n5 = array2.length;
        }
        else {
            n5 = n2;
        }
        final int n6 = n5 - n;
        char[] array6;
        // An empty range returns the shared ArrayUtils2.EMPTY_CHAR_OPT array.
        if (n6 <= 0) {
            array6 = ArrayUtils2.EMPTY_CHAR_OPT;
        }
        else if (n == 0 && n6 == array2.length) {
            array6 = array2;
        }
        else {
            array6 = new char[n6];
            System.arraycopy(array2, n, array6, 0, n6);
        }
        return new Object[] { array6, array5 };
    }
    
    /**
     * Inserts charSequence at offset n, which must lie in 0..text length, and returns a new pair;
     * runs are cloned first, so the input runs are not shifted.
     */
    public static Object[] insertTextIntoRuns(final CharSequence charSequence, final int n, final Object[] array) {
        final char[] array2 = (char[])array[0];
        final CharacterRun[] array3 = (CharacterRun[])array[1];
        final CharacterRun[] copyRunArray = copyRunArray(array3, array3.length);
        // Into empty text the inserted characters become the whole content, carried by the first
        // existing run or, if there is none, a run with empty properties.
        if (array2.length == 0) {
            final CharacterRun characterRun = new CharacterRun(new XCharacterProperties());
            characterRun.setStartAt(0);
            CharacterRun characterRun2;
            if (copyRunArray.length > 0) {
                characterRun2 = copyRunArray[0];
            }
            else {
                characterRun2 = characterRun;
            }
            final char[] array4 = new char[charSequence.length()];
            TextUtils.getChars(charSequence, 0, charSequence.length(), array4, 0);
            return new Object[] { array4, new CharacterRun[] { characterRun2 } };
        }
        final char[] array5 = new char[array2.length + charSequence.length()];
        System.arraycopy(array2, 0, array5, 0, n);
        TextUtils.getChars(charSequence, 0, charSequence.length(), array5, n);
        System.arraycopy(array2, n, array5, charSequence.length() + n, array2.length - n);
        // The text normally joins the run ending at n, taking the formatting of the characters
        // before the cursor; at offset 0 it joins the first run.
        int runIndex = findRunIndex(copyRunArray, n);
        if (n > 0 && copyRunArray[runIndex].startAt == n) {
            --runIndex;
        }
        // images, breaks and page breaks can't be extended, so typed text gets its own run
        if (copyRunArray[runIndex].getRunProperties().imageSpan != null || copyRunArray[runIndex].isFirst() || copyRunArray[runIndex].isEndOfLine()) {
            // This holds at offset 0: the special run itself shifts right and the new run goes in
            // front of it; otherwise the new run is placed right after it.
            if (n == copyRunArray[runIndex].startAt) {
                shiftRuns(runIndex, copyRunArray, charSequence.length());
                final CharacterRun copyRun = copyRun(copyRunArray[runIndex]);
                copyRun.setStartAt(n);
                return new Object[] { array5, insertElement(copyRun, copyRunArray, runIndex) };
            }
            shiftRuns(runIndex + 1, copyRunArray, charSequence.length());
            final CharacterRun copyRun2 = copyRun(copyRunArray[runIndex]);
            copyRun2.setStartAt(n);
            return new Object[] { array5, insertElement(copyRun2, copyRunArray, runIndex + 1) };
        }
        else {
            // For an ordinary run only later runs move, so the run holding n grows: "abcdef" with
            // runs at 0 and 3, inserting "xy" at 3, extends run 0 to "abcxy" and moves run 1 to 5.
            shiftRuns(runIndex + 1, copyRunArray, charSequence.length());
        }
        return new Object[] { array5, copyRunArray };
    }
}
