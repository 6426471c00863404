/*
 * Applies a picked color as the foreground color of one page element, records undo history,
 * refreshes the page and views, then restarts shape editing on that element. It also carries two
 * static array-compare helpers. The no-argument constructor leaves all fields null, so
 * onColorChanged needs the two-argument one.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class SlideSelectionListener implements ColorListener
{
    private Quickpoint quickpoint;
    private PageElement state;
    private RectRestoreAction historyEntry;

    public SlideSelectionListener()
    {
    }

    public SlideSelectionListener(Quickpoint quickpoint, PageElement state)
    {
        this.quickpoint = quickpoint;
        this.state = state;
        // The undo entry is built once from the state given here and reused for every later color
        // change.
        historyEntry = new RectRestoreAction(state);
    }

    public static boolean bytesEqual(byte[] first, byte[] second)
    {
        if (first.length == second.length)
        {
            for (int i = 0; i < first.length; i++)
            {
                if (first[i] != second[i])
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Checks that each left element equals a distinct right element. Matched right slots are set
     * to null, so the caller's array is changed. [a,a] against [a,b] gives false, and [a] against
     * [a,b] gives true.
     */
    public static boolean sameElements(Object[] left, Object[] right)
    {
        for (int i = 0; i < left.length; i++)
        {
            boolean match = false;
            for (int j = 0; !match && j < right.length; j++)
            {
                if (left[i].equals(right[j]))
                {
                    right[j] = null;
                    match = true;
                }
            }
            if (!match)
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public final void onColorChanged(int color)
    {
        ColorSettings setting = state.getContent();
        setting.foregroundColor = color;
        if (setting.foregroundColor != null)
        {
            // Only a color that differs from the saved state's color adds the entry to undo
            // history.
            if (!setting.foregroundColor.equals(historyEntry.savedState.foregroundColor))
            {
                UndoManager.getInstance().recordAction(historyEntry);
            }

            state.setContent(setting);
            int pageIndex = state.pageView.getPageIndex();
            PageView page = Quickpoint.documentOf(quickpoint).getSlide(pageIndex);
            page.refresh();
            quickpoint.refreshViews();

            int index = state.index;
            quickpoint.startShapeEditing(pageIndex, page.getElement(index));
        }
    }
}
