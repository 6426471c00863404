/*
 * Undo-manager step of a sheet rename; it only hands QuicksheetOpenCallback to the grid control's
 * runOnUi.
 */
package unnamed;

final class QuicksheetOpenTask implements Runnable {
    final QuicksheetCommand owner;

    QuicksheetOpenTask(QuicksheetCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.document.getGridControl().runOnUi(new QuicksheetOpenCallback(this));
    }
}
