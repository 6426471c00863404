/*
 * Keeps the painter given to its constructor and reads its gridControl only when run, so the
 * refresh reaches whatever grid the painter holds at that moment.
 */
package unnamed;

/**
 * When run, refreshes the painter's gridControl view.
 */
public final class HighlightColorTask implements Runnable {
    private CellBorderPainter painter;

    public HighlightColorTask(CellBorderPainter cellBorderPainter) {
        this.painter = cellBorderPainter;
    }

    @Override
    public final void run() {
        this.painter.gridControl.refreshView();
    }
}
