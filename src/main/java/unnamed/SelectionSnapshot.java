package unnamed;

import com.qo.android.quickword.PageControl;

/**
 * The selection of a page control at one moment: its two ends, or none when no selection was
 * active (TextSelectionManager.createSnapshot).
 */
public final class SelectionSnapshot {
    public final PageControl pageControl;
    public final TextPosition start;
    public final TextPosition end;

    public SelectionSnapshot(PageControl pageControl) {
        this(pageControl, null, null);
    }

    public SelectionSnapshot(PageControl pageControl, TextPosition start, TextPosition end) {
        this.pageControl = pageControl;
        this.start = start;
        this.end = end;
    }
}
