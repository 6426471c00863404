package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointFinishTask implements Runnable {
	private Quickpoint quickpoint;
	
	public QuickpointFinishTask(Quickpoint host) {
		quickpoint = host;
	}

	@Override
	public final void run() {
		// The progress indicator is hidden in finally, so it closes even when saving throws. The
		// exception still propagates.
		try {
			((PresentationSaveHandler) Quickpoint.getSaveHandler(quickpoint))
			.saveDocument(quickpoint.saveTarget, Quickpoint.getSaveOptions(quickpoint),
					Quickpoint.getDocument(quickpoint), quickpoint.saveFormat, Quickpoint.getSaveCallback(quickpoint));
	
		} finally {
			if (Quickpoint.getProgressIndicator(quickpoint) != null) {
				Quickpoint.getProgressIndicator(quickpoint).hide();
			}
		}
	}
}
