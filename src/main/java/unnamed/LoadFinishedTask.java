/*
 * Runnable that reports loading as complete: it sets the shared instance's loading progress to
 * 100, then hides all its progress displays.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

final class LoadFinishedTask implements Runnable {
	private PagedDocumentView view;

    LoadFinishedTask(final PagedDocumentView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        Quickword.getInstance().setLoadingProgress(100);
        Quickword.getInstance().hideAllProgress();
    }
}
