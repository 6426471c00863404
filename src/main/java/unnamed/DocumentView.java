package unnamed;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public abstract class DocumentView
{

    /**
     * This flag is static, so it is shared by every DocumentView instance.
     */
    private static AtomicBoolean m_busy4Scrolling = new AtomicBoolean();
    protected static volatile boolean drawContent = true;
    private float scale;
    protected DrawItemList sectionLayout;
    protected PageControl pageControl;
    protected ZoomablePage layoutHost;
    private BasePageScroller scrollListener;

    public DocumentView(ZoomablePage zoomablepage, PageControl pagecontrol, BasePageScroller scrolllistener)
    {
        scale = 1.0F;
        layoutHost = null;
        layoutHost = zoomablepage;
        sectionLayout = pagecontrol.getDrawArray();
        pageControl = pagecontrol;
        scrollListener = scrolllistener;
    }

    public static boolean isBusy()
    {
        return m_busy4Scrolling.get();
    }

    /**
     * An edit of the blocks starts: scroll gestures wait (isBusy) until endUpdate.
     */
    public final void beginUpdate()
    {
        m_busy4Scrolling.set(true);
    }

    public final void endUpdate()
    {
        m_busy4Scrolling.set(false);
    }

    /**
     * Text is being changed in place: the page view holds back drawing the blocks until
     * endEditing, which redraws.
     */
    public final void beginEditing()
    {
        drawContent = false;
    }

    public final void endEditing()
    {
        drawContent = true;
        pageControl.postInvalidate();
    }

    public final float getScale()
    {
        return scale;
    }

    public abstract int getBlockCount();

    public abstract int getLineCount(int i);

    public abstract int getPositionOffset(LayoutBlock layoutblock, float f);

    public abstract LayoutBlock getBlock(int i);

    /**
     * The block is chosen by the top-level item index of the position.
     */
    public final ParagraphLayoutItem getParagraph(TextPosition textposition)
    {
        int i = textposition.getItemIdx(0);
        LayoutBlock layoutblock = getBlock(i);
        return PageNavigator.findItem(textposition, layoutblock);
    }

    public abstract ViewState getViewState();

    public abstract TextPosition getCurrentPosition();

    public abstract TextPosition getPositionAt(float x, float y);

    public TextLayout getPositionRect(TextPosition textposition)
    {
        int i = textposition.getItemIdx(0);
        LayoutBlock layoutblock = getBlock(i);
        TextLayout textlayout = null;
        // A nested position is resolved level by level. Level 0 picks a cell in the top table,
        // levels 1 to depth-2 descend into inner tables, and the leaf index picks the paragraph.
        // Example: at depth 3, exactly one inner descent happens.
        if(textposition.isNested())
        {
            TableLayoutItem tablelayoutitem = (TableLayoutItem)layoutblock;
            TableCell tablecell = tablelayoutitem.getCell(textposition.getRowIdx(0), textposition.getCellIdx(0));
            int j = 1;
            do
            {
                if(j >= -1 + textposition.getDepth())
                    break;
                int k = textposition.getItemIdx(j);
                tablecell = ((TableLayoutItem)tablecell.items.get(k)).getCell(textposition.getRowIdx(j), textposition.getCellIdx(j));
                j++;
            } while(true);
            int l = textposition.getLeafItemIdx();
            ParagraphLayoutItem paragraphlayoutitem = (ParagraphLayoutItem)tablecell.items.get(l);
            int contentWidth = tablecell.getContentWidth();
            pageControl.getZoom();
            textlayout = paragraphlayoutitem.getLayout(contentWidth, pageControl.getZoom());
        } else
        {
            ParagraphLayoutItem paragraphlayoutitem1 = (ParagraphLayoutItem)layoutblock;
            int widthToFit = getLineCount(textposition.getItemIdx(0));
            textlayout = paragraphlayoutitem1.getLayout(widthToFit, pageControl.getZoom());
        }
        return textlayout;
    }

    public final Iterator blockIterator()
    {
        return new DocumentViewIterator(this);
    }

    /**
     * Clears the busy flag after requesting a redraw and before the host refreshes.
     */
    public final void finishScrolling()
    {
        pageControl.postInvalidate();
        m_busy4Scrolling.set(false);
        layoutHost.onStatusChanged();
    }

    public void setScale(float f)
    {
        scale = f;
    }

    public abstract void drawBlocks(Canvas canvas, int i, int j, int k);

    public abstract void drawBlock(LayoutBlock layoutblock);

    public abstract void applyParagraph(ParagraphLayoutItem paragraphlayoutitem, TextPosition textposition);

    public abstract void setCursor(TextPosition textposition);

    /**
     * The list is rebuilt from scratch, with entries keyed by block index. Only exact
     * ParagraphLayoutItem blocks are checked; subclasses are skipped.
     */
    public final void writeSectionProperties(SectionPropertiesMap sectionpropertieslist)
    {
        sectionpropertieslist.removeFrom(0);
        Document document = Quickword.getInstance().getDocumentModel().getDocumentRoot();
        int i = getBlockCount();
        for(int k = 0; k < i; k++)
        {
            LayoutBlock layoutblock = getBlock(k);
            if(layoutblock.getClass() == ParagraphLayoutItem.class)
            {
                XParagraphProperties xparagraphproperties = ((ParagraphLayoutItem)layoutblock).getParagraph().getParagraphProps();
                SectionProperties sectionproperties = null;
                if(xparagraphproperties != null)
                    sectionproperties = xparagraphproperties.getSectionProperties();
                if(sectionproperties != null)
                    sectionpropertieslist.append(k, sectionproperties);
            }
        }

        // The list always ends with a document-level entry at index getBlockCount(). A default
        // SectionProperties is used when the document has none.
        SectionProperties sectionproperties1 = document.getRelations();
        if(sectionproperties1 == null)
            sectionproperties1 = new SectionProperties();
        sectionpropertieslist.append(i, sectionproperties1);
    }

    public void onDetach()
    {
    }

    public abstract void insertParagraph(ParagraphLayoutItem paragraphlayoutitem, TextPosition textposition);

    public abstract int[] getLineIndices(TextPosition textposition, boolean flag);

    public abstract boolean hasContent();

    public boolean onFling(float f)
    {
        return false;
    }

    public abstract void moveCursor(TextPosition textposition);

    /**
     * Before the last touch stamp (PageControl.getLastTouchTime) nothing scrolls and true is returned. The finally block clears the
     * busy flag and refreshes even if scrollBy throws.
     */
    public final boolean handleScrollTimeout(float f, long l)
    {
        boolean flag = true;
        try
        {
            return l >= pageControl.getLastTouchTime() ? scrollListener.scrollBy(f) : flag;
        }
        finally
        {
            m_busy4Scrolling.set(false);
            layoutHost.onStatusChanged();
        }
    }

    public abstract boolean isLayoutComplete();

    /**
     * Pages laid out so far; the reflow view counts its blocks.
     */
    public int getLoadedPageCount()
    {
        return getBlockCount();
    }

    /**
     * True when the page at the view's y coordinate is already shown at fit-to-width scale, so
     * fit to width has nothing to do. The reflow view always fits its width.
     */
    public boolean checkFitToWidth(int y)
    {
        return true;
    }

    /**
     * Position of the selected object (a picture), or null when none is selected.
     */
    public TextPosition getSelectedObjectPosition()
    {
        return null;
    }

    public void onAttach()
    {
    }

    /**
     * Redraws the view with the blocks as they are now.
     */
    public void refresh()
    {
        pageControl.postInvalidate();
    }

    /**
     * A block changed in place: its layout is dropped, so it is laid out again when next
     * measured or drawn, and the view redraws.
     */
    public void updateBlock(LayoutBlock layoutblock)
    {
        layoutblock.resetLayout();
        refresh();
    }

    /**
     * The text at the position is to be drawn again (cursor, highlight or match moved).
     */
    public void invalidatePosition(TextPosition textposition)
    {
        refresh();
    }

    public boolean onTouchEvent(MotionEvent motionevent)
    {
        return false;
    }

    public float[] getCursorRect(TextPosition textposition)
    {
        int i = textposition.getItemIdx(0);
        LayoutBlock layoutblock = getBlock(i);
        if(!pageControl.isPageLayoutActive())
            pageControl.getZoom();
        return PageNavigator.getOffset(textposition, layoutblock);
    }
}
