/*
 * Replaces every search match in the document in one pass and then resets the search. Matches come
 * from the controller, or from a fresh scan of the page model if it holds none. Each match's
 * paragraph is rebuilt from its text and runs with all its ranges replaced, and the cursor is
 * moved so it stays after replaced text. The controller's replacing flag is set during the work,
 * and afterwards the task clears the matches, marks the document dirty, refreshes the page model,
 * cancels the background task and reports the count.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

import java.util.Iterator;

final class ParagraphReplaceAllTask implements Runnable
{
    private SearchController controller;

    private String searchText;

    private String replacement;

    ParagraphReplaceAllTask(SearchController s, String search, String replace)
    {
        this.controller = s;
        searchText = search;
        replacement = replace;
    }

    @Override
    public final void run()
    {
        controller.replacing = true;

        boolean modified = false;

        int replaceNumber = 0;

        if (controller.matches.isEmpty())
        {
            controller.matches.clear();
            // The scan uses the stored search text over the page model's block iterator, so
            // replace-all works even when no search has been run.
            controller.matches = new SearchMatches(searchText, controller.pageControl
                    .getPageModel().blockIterator());
        }

        if (!controller.matches.isEmpty())
        {

            // The cursor is read before any text changes, so the undo position is where the user
            // left it.
            TextPosition undoPos = controller.pageControl.getUndoManager().getCursor();

            // record the cursor position for undo before replacing
            Quickword.getUndoManager().setPosition(undoPos);

            for (final Iterator iterator = controller.matches.getMatches().iterator(); iterator.hasNext();)
            {

                final SearchMatch match = (SearchMatch) iterator.next();
                TextPosition startPos = SearchMatches.getLocation(match, 0);
                final ParagraphLayoutItem pli = controller.pageControl.getParagraphAt(startPos);
                final WordParagraph par = pli.getParagraph();
                // Element 0 is the paragraph's char array and element 1 its CharacterRun array, as
                // createParagraph below reads them.
                Object[] modifiedObjects = par.getTextAndRuns();
                int shift = 0;
                for (Iterator r = match.ranges.iterator(); r.hasNext();)
                {

                    final IntPair range = (IntPair) r.next();
                    replaceNumber++;
                    // shift is the net number of characters already removed earlier in this
                    // paragraph. Example: ranges 5..8 and 10..13 with "ab": the first replacement
                    // drops one character, shift becomes 1, and the second range is replaced at
                    // 9..12. This holds when the ranges come in ascending order.
                    int s_shifted = range.first - shift;
                    int e_shifted = range.second - shift;
                    // Inserting at the range end first leaves the offsets before it unchanged for
                    // the removal of the old text that follows.
                    modifiedObjects = ParagraphUtils.insertTextIntoRuns(replacement, e_shifted,
                            modifiedObjects);
                    modifiedObjects = ParagraphUtils.removeText((e_shifted - s_shifted), e_shifted,
                            modifiedObjects);

                    // shift the cursor if it lies after the replaced range in the same paragraph
                    TextPosition curPos = controller.pageControl.getUndoManager().getCursor();
                    // The cursor moves only when it lies in the same paragraph after the range
                    // start. Example: cursor 12, range 5..8, replacement "ab" gives 12 + 2 - 3 =
                    // 11, never before the end of the replacement.
                    if (curPos.getItemIdx(0) == startPos.getItemIdx(0))
                    {
                        if (curPos.getCursorPos() > s_shifted)
                        {
                            TextPosition selectionPos = new TextPosition(controller.pageControl.getUndoManager()
                                    .getCursor(), 0);
                            TextPosition paragraphPos = new TextPosition(startPos, 0);
                            // Both positions are rebuilt at offset 0, so only the paragraph path
                            // is compared, not the cursor offsets.
                            if (selectionPos.equals(paragraphPos))
                            {
                                int newPosition = curPos.getCursorPos() + replacement.length() - (range.second - range.first);
                                controller.pageControl.getUndoManager().setCursorPosition(
                                        new TextPosition(curPos, Math.max(newPosition, s_shifted + replacement.length())));
                            }
                        }
                    }
                    shift += (e_shifted - s_shifted - replacement.length());
                    modified = true;
                }

                // The paragraph is rebuilt once per match, after all its ranges, and put back at
                // the match's own position.
                final WordParagraph p = ParagraphUtils.createParagraph((char[]) modifiedObjects[0],
                        (CharacterRun[]) modifiedObjects[1], par);
                ParagraphUtils.replaceParagraph2(startPos, p, startPos);
            }
        }
        // Clearing the matches makes the next search scan again over the changed text.
        controller.matches.clear();

        controller.pageControl.sendMessage79();

        // mark the document as modified
        if (!controller.pageControl.getUndoManager().isModified() && modified)
        {
            // /CLOVER:OFF
            TextSelectionController.markDirty(controller.pageControl.getUndoManager());
            // /CLOVER:ON
        }

        controller.replacing = false;

        controller.pageControl.refreshPageModel();

        Quickword.getInstance().cancelBackgroundTask();

        // replaceNumber counts ranges, not matches, so a match with several ranges adds more than
        // one.
        controller.pageControl.sendZoomMessage(replaceNumber);

    }
}
