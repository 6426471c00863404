/*
 * Undo-manager step of a sheet rename undo; it only hands QuicksheetCloseCallback to the grid
 * control's runOnUi.
 */
package unnamed;

final class QuicksheetCloseTask implements Runnable {
    final QuicksheetCommand owner;

    QuicksheetCloseTask(QuicksheetCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.document.getGridControl().runOnUi(new QuicksheetCloseCallback(this));
    }
}
