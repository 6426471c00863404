/*
 * Posted by ParagraphLoadTask through the grid's runOnUi, it calls finishUpdate on the snapshot
 * command that task has already fetched.
 */
package unnamed;

final class ParagraphLoadFinishTask implements Runnable {

  private ParagraphLoadTask loadTask;
  private RangeSnapshotCommand loader;

  ParagraphLoadFinishTask(ParagraphLoadTask loadTask, RangeSnapshotCommand loader) {
      this.loadTask = loadTask;
      this.loader = loader;
  }

  @Override
  public final void run() {
        loader.finishUpdate();
  }
}
