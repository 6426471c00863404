/*
 * Runnable that calls finishUpdate on the CellAttributesCommand it holds when it runs.
 */
package unnamed;

final class OwnedRunnable implements Runnable {
    private ParagraphApplyTask       owner;
    private CellAttributesCommand    task;

    OwnedRunnable( ParagraphApplyTask owner, CellAttributesCommand task ) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.finishUpdate();
    }

}
