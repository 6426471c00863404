package com.qo.android.quicksheet.sheetsbar;

import android.view.View;

import java.util.List;

import unnamed.DialogBuilder2;
import unnamed.RenameSheetDialog;

/**
 * Long-press handler that opens the rename dialog for the sheet at sheetIndex.
 */
class SheetsBarControl$1 implements View.OnLongClickListener {
	private SheetsBarControl control;
	private int sheetIndex;
	private List sheetNames;

	SheetsBarControl$1(SheetsBarControl control, int sheetIndex, List sheetNames) {
		this.control = control;
		this.sheetIndex = sheetIndex;
		this.sheetNames = sheetNames;
	}

	/**
	 * v must be a view registered in tabViewIndexMap; any tab other than sheetIndex returns false,
	 * leaving the long press unconsumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		// long press is handled only for the selected tab
		if (((Integer) control.tabViewIndexMap.get(v))
		    .intValue() == sheetIndex) {
			SheetsBarControl sheetsControl = control;
			int _sheetIndex = sheetIndex;
			List _sheetNames = sheetNames;
			if (sheetsControl.quicksheet != null) {
				sheetsControl.quicksheet.hideFormulaBar();
			}
			RenameSheetDialog dialog = new RenameSheetDialog(sheetsControl
			    .quicksheet, sheetsControl.activeSheetName, _sheetIndex,
			    sheetsControl.sheetSelectListeners, _sheetNames);
			if (dialog.dialog != null) {
				dialog.dialog.show();
			}
			// Focus is requested on the name field even when dialog.dialog is null.
			DialogBuilder2.focusField(dialog.nameEdit);
			return true;
		}

		return false;
	}
}
