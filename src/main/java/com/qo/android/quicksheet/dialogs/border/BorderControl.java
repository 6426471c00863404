package com.qo.android.quicksheet.dialogs.border;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qo.android.quicksheet.QSSheetGridControl;

import unnamed.BorderColors;
import unnamed.CellRange;
import unnamed.CellRenderer;
import com.qo.android.base.ResourceHelper;
import unnamed.WorksheetController;

/**
 * The borders popup of the static action bar (layout qs_borders_popup): a borders chooser for the
 * selection, and the colour the selection's borders are drawn in.
 */
public class BorderControl extends LinearLayout {
    public QSSheetGridControl gridControl;
    public WorksheetController workbookController;
    public BordersChooser bordersChooser;
    public BordersChooser borderSelector;

    public BorderControl(Context context) {
        super(context);
    }

    public BorderControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bordersChooser = (BordersChooser) findViewById(ResourceHelper.getViewId("border_chooser"));
        borderSelector = bordersChooser;
    }

    /**
     * The colour of the first drawn side (left, top, right, bottom) of the range's top-left cell; 0
     * when it has none.
     */
    public final int colorFor(CellRange range) {
        CellRenderer cell = workbookController.getCellViewAt(range.firstRow, range.firstCol);
        if (cell == null || cell.getBorderColors() == null) {
            return 0;
        }
        BorderColors colors = cell.getBorderColors();
        if (colors.getLeft() != 0) {
            return colors.getLeft();
        }
        if (colors.getTop() != 0) {
            return colors.getTop();
        }
        if (colors.getRight() != 0) {
            return colors.getRight();
        }
        return colors.getBottom();
    }
}
