/*
 * Execute step of a sheet rename: through the Quicksheet document, it gives the sheet at index the
 * command's value.
 */
package unnamed;

final class QuicksheetOpenCallback implements Runnable {
    private QuicksheetOpenTask    owner;

    QuicksheetOpenCallback(QuicksheetOpenTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.document.renameSheet(this.owner.owner.index, this.owner.owner.value);
    }
}
