/*
 * Saves the host's document through its menu-item action, passing the URI, file object, document,
 * name and parent folder. It dismisses any save progress dialog whether the save returns or
 * throws.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointFinishTask implements Runnable {
	private Quickpoint quickpoint;
	
	public QuickpointFinishTask(Quickpoint host) {
		quickpoint = host;
	}

	@Override
	public final void run() {
		try {
			((PresentationSaveHandler) Quickpoint.menuItemActionOf(quickpoint))
			.saveDocument(quickpoint.documentUri, Quickpoint.documentFileObjectOf(quickpoint),
					Quickpoint.documentOf(quickpoint), quickpoint.documentName, Quickpoint.parentFolderOf(quickpoint));
	
		} finally {
			if (Quickpoint.saveProgressDialogOf(quickpoint) != null) {
				Quickpoint.saveProgressDialogOf(quickpoint).dismiss();
			}
		}
	}
}
