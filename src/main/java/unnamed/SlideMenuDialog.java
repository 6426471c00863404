/*
 * Builds a titled list dialog for slide actions and handles its clicks itself. Insert and remove
 * are offered only when the layout is not wide, each acting on the target page's index read at
 * click time.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickpoint.Quickpoint;

import java.util.ArrayList;

public final class SlideMenuDialog implements DialogInterface.OnClickListener {
    public final Dialog dialog;
    public final String[] items;
    private final Quickpoint activity;
    private final String insertLabel;
    private final String removeLabel;
    private final PageView target;

    public SlideMenuDialog(Quickpoint activity2, PageView target2) {
        this.insertLabel = activity2.getString(ResourceHelper.getStringId("insert_slide"));
        this.removeLabel = activity2.getString(ResourceHelper.getStringId("remove_slide"));
        this.activity = activity2;
        this.target = target2;
        ArrayList itemList = new ArrayList();
        // In a wide layout the list stays empty, so the dialog shows only the document name as
        // title.
        if (!activity2.isWideLayout()) {
            itemList.add(this.insertLabel);
            itemList.add(this.removeLabel);
        }
        this.items = (String[]) itemList.toArray(new String[itemList.size()]);
        this.dialog = new AlertDialog.Builder(activity2).setItems(this.items, this).setTitle(activity2.documentName).create();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String item = this.items[which];
        // Matching by label rather than position keeps clicks correct however the list was filled.
        if (item.equals(this.insertLabel)) {
            this.activity.showLayoutChooser(this.target.getPageIndex());
        } else if (item.equals(this.removeLabel)) {
            this.activity.showDeleteSlideDialog(this.target.getPageIndex());
        }
        this.dialog.dismiss();
    }
}
