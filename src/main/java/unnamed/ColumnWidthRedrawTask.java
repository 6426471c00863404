/*
 * Last step of a column resize; it notifies the sheet grid once the new width is set.
 */
package unnamed;

final class ColumnWidthRedrawTask implements Runnable {
    private ColumnWidthApplyTask    owner;

    ColumnWidthRedrawTask(ColumnWidthApplyTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.owner.sheet.getSheetGrid().notifyChanged();
    }
}
