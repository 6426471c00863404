package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.remote.Account;

class FileSystemListActivity$3 implements DialogInterface.OnClickListener {
	private FileSystemListActivity activity;
	private Account account;
	FileSystemListActivity$3(FileSystemListActivity a, Account acc) {
		activity = a;
		account = acc;
	}
	
	/**
	 * Order matters: delete the account, rebuild the engine sources, drop recent files under the
	 * account root's scheme, then refresh so the entry disappears.
	 */
	public void onClick(DialogInterface dialog, int whichButton) {
		/* User clicked OK so do some stuff */
		((MxApplication) activity.getApplication()).getAccountManager().deleteAccount(account);
		activity.updateEngineSources();
		activity.getRecentFiles().removedRecentFilesForDeletedAccount(account.getRoot().getScheme());
		activity.refreshFileSystems(true);
	}
}
