/*
 * Tracks a vertical scroll position over the page control's draw list as a top block index plus a
 * pixel offset into that block, kept in the shared NavigationBlock. scrollBy moves that pair by a
 * pixel delta and asks subclasses for each block's height through getItemHeight, which can measure
 * with getHeightOfItem. setViewSize and setEdgeLimit set the bounds that scrollBy checks, and
 * resetPosition re-reads the item count and pulls the top block back inside the list.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public abstract class BasePageScroller
{
    private NavigationBlock scrollPosition;

    private PageControl control;

    protected static int MIN_OFFSET = 10;

    private int itemCount = 0;

    private int viewSize;

    private int edgeLimit;

    public BasePageScroller(PageControl pageControl, int measuredHeight, NavigationBlock scrollPos)
    {
        control = pageControl;
        viewSize = measuredHeight;
        scrollPosition = scrollPos;
    }

    public final int getCount()
    {
        // Reports zero while the top block index is 0 or there is no draw list, and the full list
        // size otherwise.
        return scrollPosition.getBlockIdx() == 0 || control.getDrawArray() == null ? 0 : control.getDrawArray().items.size();
    }

    public abstract int getItemHeight(int idx);

    public final DrawItemList getLayout()
    {
        return control.getDrawArray();
    }

    public final NavigationBlock getScrollPosition()
    {
        return scrollPosition;
    }

    public final void updateItemCount()
    {
        if (control.getDrawArray() != null && scrollPosition.getBlockIdx() != 0)
        {
            // One less than the list size, raised to 1 when that gives 0: a list of 5 gives 4, and
            // a list of 1 gives 1.
            itemCount = control.getDrawArray().items.size() - 1;
            if (itemCount == 0)
            {
                itemCount = 1;
            }
        }
        else
        {
            itemCount = 0;
        }
    }

    public final void setViewSize(int measuredHeight)
    {
        viewSize = measuredHeight;
    }

    /**
     * Positive dy moves the content toward later blocks and negative dy moves it back. Returns
     * false when no forward move is possible or when the backward walk ends at block 0.
     */
    public final boolean scrollBy(float dy)
    {
        final float scrollPos = scrollPosition.getBlockOffset();
        int lastItem = scrollPosition.getBlockIdx();
        if (dy > 0)
        {
            float currentPos = MIN_OFFSET + scrollPosition.getBlockOffset();
            int h = 0;
            // Adds block heights from the top block until the content below the mid-line exceeds
            // dy or a negative height appears, so currentPos holds how far the content reaches.
            for (int i = scrollPosition.getBlockIdx(); i <= control.getDrawArray().items.size() - 1; i++)
            {
                h = getItemHeight(i);
                currentPos += h;
                if ((currentPos - viewSize / 2) > dy || h < 0)
                {
                    break;
                }
            }
            if (currentPos <= viewSize / 2)
            {
                return false;
            }
            // Example: viewSize 200, offset 0, heights 100, dy 30. currentPos goes to 110, then to
            // 210, where 210 - 100 > 30 stops the loop, so rDy is min(110, 30) = 30.
            final float rDy = Math.min(Math.abs(currentPos - viewSize / 2), dy);
            float itemsUp = scrollPos - rDy;
            for (int i = lastItem; i <= control.getDrawArray().items.size() - 1; i++)
            {
                h = getItemHeight(i);
                // The first block taller than the distance scrolled past it becomes the new top.
                // In the example, itemsUp of -30 stays on the same block with offset -30.
                if (-itemsUp < h)
                {
                    scrollPosition.setBlockIdx(i);
                    scrollPosition.setBlockOffset(itemsUp);
                    break;
                }
                itemsUp += h;
            }
            return true;
        }
        else
        {
            float itemsUp = scrollPos - dy;
            // At block 0 the offset may grow positive, leaving a gap above the first block, as
            // long as it stays below edgeLimit.
            if (lastItem == 0 && itemsUp < edgeLimit)
            {
                scrollPosition.setBlockOffset(itemsUp);
                return true;
            }
            else
            {
                for (int i = lastItem; i > 0; i--)
                {
                    // While the offset is positive, the blocks above are taken in one at a time.
                    // Top block 2 at offset -10 with dy -50 gives 40; subtracting a 100-pixel
                    // block 1 gives -60, so block 1 becomes the top at -60.
                    if (itemsUp > 0)
                    {
                        float height = getItemHeight(i - 1);
                        itemsUp -= height;//subtract height of upper item
                    }
                    else
                    {
                        scrollPosition.setBlockIdx(i);
                        scrollPosition.setBlockOffset(itemsUp);
                        return true;
                    }
                }
                // When the walk reaches block 0, the offset is capped at edgeLimit and false is
                // returned.
                itemsUp = itemsUp > edgeLimit ? edgeLimit : itemsUp;
                scrollPosition.setBlockIdx(0);
                scrollPosition.setBlockOffset(itemsUp);
                return false;
            }
        }
    }

    protected final int getHeightOfItem(int idx)
    {
        return control.measureItem(control.getDrawArray().getItem(idx));
    }

    /**
     * After the blocks were rebuilt: the item count is taken again and a top block past the new
     * last block moves to that last block's top.
     */
    public final void resetPosition()
    {
        updateItemCount();
        int size = control.getDrawArray() == null ? 0 : control.getDrawArray().items.size();
        if (scrollPosition.getBlockIdx() >= size)
        {
            // An empty list gives index 0 rather than -1.
            scrollPosition.setBlockIdx(size > 0 ? size - 1 : 0);
            scrollPosition.setBlockOffset(0.0F);
        }
    }

    public final void setEdgeLimit(int edgeLimit)
    {
        // edgeLimit starts at 0, so until it is set the first block's top cannot move below the
        // view's top.
        this.edgeLimit = edgeLimit;
    }

}
