/*
 * Replaces one search hit, or starts a search when none is stored. The hit is the range at the
 * matches' current index within the current match. The paragraph's text and runs are edited, and a
 * new paragraph replaces the old one at the match position. The cursor is kept after the new text,
 * and the matches are then updated from the rebuilt paragraph.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

import java.util.List;

final class ParagraphReplaceOnceTask extends AsyncTask
{
    private SearchController controller;

    private String searchText;

    private String replacement;

    ParagraphReplaceOnceTask(SearchController s, String name, String search, String replace)
    {
        super(name);

        this.controller = s;
        this.searchText = search;
        this.replacement = replace;
    }

    @Override
    public final void execute()
    {
        controller.replacing = true;

        // finished is true when matches are stored; with none, execute only starts a search for
        // searchText.
        final boolean finished = !controller.matches.isEmpty();

        boolean modified = false;

        if (!finished)
        {
            controller.startSearch(searchText);
        }
        else
        {
            final SearchMatch match = controller.matches.getCurrentMatch();

            final TextPosition selectionPos = SearchMatches.getLocation(match, 0);

            // match is not null; otherwise, finished would be false
            final ParagraphLayoutItem pli = controller.pageControl.getParagraphAt(selectionPos);
            final List ranges = match.ranges;
            // With no ranges, nothing is replaced and modified stays false, so the document is not
            // marked dirty.
            if (!ranges.isEmpty())
            {
                final WordParagraph par = pli.getParagraph();
                // The matches' index selects which range of the current match is replaced.
                IntPair range = (IntPair) ranges.get(controller.matches.getMatchIndex());

                Object[] modifiedObjects = par.getTextAndRuns();

                // The new text goes in at the range end before the old text is removed, so the
                // removal still finds the old text at range.first..range.second.
                modifiedObjects = ParagraphUtils.insertTextIntoRuns(replacement, range.second,
                        modifiedObjects);
                modifiedObjects = ParagraphUtils.removeText((range.second - range.first), range.second,
                        modifiedObjects);

                // shift the cursor if it lies after the replaced range in the same paragraph
                TextPosition curPos = controller.pageControl.getUndoManager().getCursor();
                // Same rule as replace-all: only a cursor in this paragraph past range.first
                // moves, by the length change, and never to before range.first plus the
                // replacement length.
                if (curPos.getItemIdx(0) == selectionPos.getItemIdx(0))
                {
                    if (curPos.getCursorPos() > range.first)
                    {
                        TextPosition selPos = new TextPosition(controller.pageControl.getUndoManager()
                                .getCursor(), 0);
                        TextPosition actualPosition = new TextPosition(selectionPos, 0);
                        if (selPos.equals(actualPosition))
                        {
                            int newPosition = curPos.getCursorPos() + replacement.length() - (range.second - range.first);
                            controller.pageControl.getUndoManager().setCursorPosition(
                                    new TextPosition(curPos, Math.max(newPosition, range.first + replacement.length())));
                        }
                    }
                }
                final WordParagraph p = ParagraphUtils.createParagraph((char[]) modifiedObjects[0],
                        (CharacterRun[]) modifiedObjects[1], par);
                // The undo position is set at the match just before the paragraph is swapped.
                Quickword.getUndoManager().setPosition(selectionPos);

                ParagraphUtils.replaceParagraph2(selectionPos, p, selectionPos);

                // The paragraph is looked up again after the swap, so the matches are taken from
                // the new text.
                controller.matches.addMatches(controller.pageControl.getParagraphAt(SearchMatches.getLocation(match, 0)));

                controller.clearSelection();
                modified = true;
            }

            // mark the document as modified
            if (!controller.pageControl.getUndoManager().isModified() && modified)
            {
                // /CLOVER:OFF
                TextSelectionController.markDirty(controller.pageControl.getUndoManager());
                // /CLOVER:ON
            }

            controller.replacing = false;
            controller.pageControl.refreshPageModel();

        }

    }
}
