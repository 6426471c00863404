/*
 * Turns the alignment dialog's checked radio buttons into a horizontal and a vertical code, passes
 * them to the dialog's listener, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.base.ResourceHelper;

final class AlignOkListener
    implements android.content.DialogInterface.OnClickListener
{

    AlignOkListener(AlignDialog aligndialog)
    {
        owner = aligndialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The click parameter i is reused to hold the horizontal code: left gives 1, center 2 and
        // right 3.
        AlignDialog aligndialog = owner;
        boolean flag;
        if(aligndialog.horizontalGroup != null)
        {
            int k = aligndialog.horizontalGroup.getCheckedRadioButtonId();
            int l = ResourceHelper.getViewId("h_left");
            int j = ResourceHelper.getViewId("h_center");
            int rightId = ResourceHelper.getViewId("h_right");
            if(k == l)
            {
                i = 1;
                flag = true;
            } else
            if(k == j)
            {
                i = 2;
                flag = true;
            } else
            if(k == rightId)
            {
                i = 3;
                flag = true;
            } else
            {
                // With no group or no matching button, the code defaults to 2 and flag stays
                // false.
                i = 2;
                flag = false;
            }
        } else
        {
            i = 2;
            flag = false;
        }
        byte byte0;
        // Any existing vertical group sets flag true, even with nothing checked, so the listener
        // is then always called; for example, right with no vertical choice sends (3, 1).
        if(aligndialog.verticalGroup != null)
        {
            int k = aligndialog.verticalGroup.getCheckedRadioButtonId();
            int topId = ResourceHelper.getViewId("v_top");
            ResourceHelper.getViewId("v_center");
            int bottomId = ResourceHelper.getViewId("v_bottom");
            if(k == topId)
            {
                byte0 = 0;
                flag = true;
            } else
            if(k == bottomId)
            {
                byte0 = 2;
                flag = true;
            } else
            {
                // Both v_center and an unchecked group give 1.
                byte0 = 1;
                flag = true;
            }
        } else
        {
            byte0 = 1;
        }
        // With no vertical group, the call happens only if a horizontal button matched.
        if(flag)
            aligndialog.listener.onPositionChanged((short)i, (short)byte0);
        dialoginterface.dismiss();
    }

    private AlignDialog owner;
}
