package com.qo.android.quicksheet.menu;

import com.android.internal.view.menu.MenuBuilder;
import com.qo.android.quicksheet.Quicksheet;

/**
 * The formula builder's menu (FormulaBuilder.menu): a plain menu of the sheet's context, built on
 * the platform's own menu class.
 */
public final class QSMenu extends MenuBuilder {
    public QSMenu(Quicksheet sheet) {
        super(sheet);
    }
}
