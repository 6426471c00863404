package com.qo.android.quicksheet.sheetsbar;

import android.view.View;

import java.util.Iterator;

import unnamed.DropdownListener;

/**
 * Close-button handler: asks every listener to remove the sheet at the index captured when the
 * tabs were built.
 */
class SheetsBarControl$DeleteSheetButtonListener implements View.OnClickListener {
	private SheetsBarControl control;
	private int sheetIndex;

	SheetsBarControl$DeleteSheetButtonListener(SheetsBarControl control, int i) {
		// The byte argument only selects the private constructor and is ignored.
		this(control, i, (byte) 0);
	}

	private SheetsBarControl$DeleteSheetButtonListener(SheetsBarControl control, int sheetIndex,
			byte b) {
		this.control = control;
		this.sheetIndex = sheetIndex;
	}

	@Override
	public void onClick(View view) {
		SheetsBarControl sheetsControl = control;
		final int sheetIndex = this.sheetIndex;
		// Nothing happens when no listeners are registered.
		if (sheetsControl.sheetSelectListeners != null
				&& sheetsControl.sheetSelectListeners.size() > 0) {
			Iterator it = sheetsControl.sheetSelectListeners.iterator();
			while (it.hasNext()) {
				((DropdownListener) it.next()).onTabRemoved(sheetIndex);
			}
		}
	}
}
