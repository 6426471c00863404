/*
 * Undo step of a sheet rename: through the Quicksheet document, it gives the sheet at index its
 * name back.
 */
package unnamed;

final class QuicksheetCloseCallback implements Runnable {
    private QuicksheetCloseTask    owner;

    QuicksheetCloseCallback(QuicksheetCloseTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.document.renameSheet(this.owner.owner.index, this.owner.owner.name);
    }
}
