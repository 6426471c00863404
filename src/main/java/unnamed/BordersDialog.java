/*
 * Builds a borders dialog for the current cell selection: a chooser for which borders to draw, a
 * spinner, none, outer and inner buttons, and a color swatch, all wrapped in an OK/cancel dialog.
 * The dialog acts as the chooser's holder and reads the current borders from the outer holder
 * through getItems. The edited set goes back only when BordersOkListener calls the outer holder's
 * setItems. The initial swatch and line color come from the existing borders, and show displays
 * the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.ui.QOCenterFilledButtonView;
import com.qo.android.quicksheet.dialogs.border.BordersChooser;
import com.qo.android.quicksheet.dialogs.border.BordersSpinner;
import com.qo.android.quicksheet.dialogs.formatting.NoBordersClickListener;
import com.qo.android.quicksheet.dialogs.formatting.OuterBordersClickListener;
import com.qo.android.quicksheet.dialogs.formatting.InnerBordersClickListener;
import com.qo.android.quicksheet.dialogs.formatting.BorderColorClickListener;

import java.util.Iterator;
import java.util.Set;

public final class BordersDialog
    implements CellSetHolder
{

    public BordersDialog(Context context, CellSetHolder cellsetholder, WorksheetController worksheetcontroller)
    {
        this.context = context;
        listener = cellsetholder;
        dialogView = LayoutInflater.from(this.context).inflate(ResourceHelper.getLayoutId("dlg_qs_borders"), null);
        bordersChooser = (BordersChooser)dialogView.findViewById(ResourceHelper.getViewId("border_chooser"));
        bordersSpinner = (BordersSpinner)dialogView.findViewById(ResourceHelper.getViewId("borders_spinner"));
        bordersSpinner.listener = new BordersDialogHolder(this);
        dialogView.findViewById(ResourceHelper.getViewId("btn_none")).setOnClickListener(new NoBordersClickListener(this));
        dialogView.findViewById(ResourceHelper.getViewId("btn_outer")).setOnClickListener(new OuterBordersClickListener(this));
        innerButton = dialogView.findViewById(ResourceHelper.getViewId("btn_inner"));
        innerButton.setOnClickListener(new InnerBordersClickListener(this));
        colorView = (QOCenterFilledButtonView)dialogView.findViewById(ResourceHelper.getViewId("border_color_view"));
        // This is the default swatch color, kept when the borders give no color or their colors
        // disagree.
        colorView.fillColor = 0xff000000;
        colorView.setOnClickListener(new BorderColorClickListener(this));
        bordersChooser.listener = this;
        bordersChooser.syncWithListener();
        bordersSpinner.selectBorders(getItems());
        // A null controller leaves the inner button enabled.
        if(worksheetcontroller != null && worksheetcontroller.getSelection().isSingleCell())
            innerButton.setEnabled(false);
        updateColorFromBorders(getItems());
        Context context1 = this.context;
        String s = context1.getResources().getString(ResourceHelper.getStringId("menu_dlg_borders"));
        dialog = AlertDialogBuilder.create(context1).setView(dialogView).setTitle(s).setPositiveButton(android.R.string.ok, new BordersOkListener(this)).setNegativeButton(android.R.string.cancel, new BordersCancelListener(this)).build();
    }

    /**
     * Shows the shared color of the visible borders, meaning those that are non-null and have a
     * nonzero fontSize: the first loop takes the first such color, and the second looks for one
     * that differs. For example, two red borders give red, while red and blue give the default
     * 0xff000000. A null set changes nothing, and a set with no visible border gives the default.
     */
    private void updateColorFromBorders(Set set)
    {
        int i = 0xff000000;
        boolean flag = true;
        if(set != null)
        {
            Iterator iterator = set.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                BorderSpec borderline = (BorderSpec)iterator.next();
                if(borderline == null || borderline.fontSize == 0)
                    continue;
                i = borderline.color;
                break;
            } while(true);
            Iterator iterator1 = set.iterator();
            do
            {
                if(!iterator1.hasNext())
                    break;
                BorderSpec borderline = (BorderSpec)iterator1.next();
                if(borderline == null || borderline.color == i || borderline.fontSize == 0)
                    continue;
                flag = false;
                break;
            } while(true);
            if(!flag)
                i = 0xff000000;
            colorView.fillColor = i;
            bordersChooser.lineColor = i;
        }
    }

    /**
     * Forwards to the outer holder, or returns null when there is none; updateColorFromBorders
     * accepts null.
     */
    @Override
    public final Set getItems()
    {
        if(listener != null)
            return listener.getItems();
        else
            return null;
    }

    /**
     * Ignores the set, so nothing reaches the outer holder until OK is pressed.
     */
    @Override
    public final void setItems(Set set)
    {
    }

    public final void show()
    {
        if(dialog != null)
            dialog.show();
    }

    public Context context;
    /**
     * BordersCancelListener dismisses this field directly, while BordersOkListener dismisses
     * through the interface it receives.
     */
    Dialog dialog;
    CellSetHolder listener;
    private View dialogView;
    private View innerButton;
    public BordersChooser bordersChooser;
    private BordersSpinner bordersSpinner;
    QOCenterFilledButtonView colorView;

}
