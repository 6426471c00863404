/*
 * Finishes a border undo: it queues a highlight task when the edited sheet is still the active
 * one, then schedules a redraw of the edited range in either case.
 */
package unnamed;

final class BorderFinisher implements Runnable {
    private BorderSetter owner;

    BorderFinisher(BorderSetter borderSetter) {
        this.owner = borderSetter;
    }

    @Override
    public final void run() {
        if (owner.owner.owner.getSheetGrid().getSheetModel().getActiveSheetIndex() == owner.owner.sheetId) {
            final CellBorderPainter host = owner.owner.owner.getSheetGrid().borderProvider;
            host.gridControl.runOnUi(new HighlightColorTask(host));
        }
        owner.owner.owner.scheduleUpdate(owner.owner.range, owner.owner.sheetId);
    }
}
