/*
 * Switches the speech item to its stop form while speaking; QuickwordTtsCallback runs it on the UI
 * thread.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;

final class TtsStopMenuRunnable implements Runnable
{

    private QuickwordTtsCallback owner;

    TtsStopMenuRunnable(QuickwordTtsCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // The start item's id keeps the same item but gives it the stop icon; TtsStartMenuRunnable
        // later restores the speech icon.
        Quickword.actionBarOf(owner.quickword)
                .setItemIcon(ResourceHelper.getMenuItemId("menu_quickword_tts_start"), //NON NLS
                        ResourceHelper.getDrawableId("ged_actionbar_stop_tts"));    //NON NLS
        // The overflow entry's text becomes the stop_speak label, and the vertical toolbox is then
        // dismissed.
        Quickword.actionBarOf(owner.quickword)
                .setItemText(ResourceHelper.getMenuItemId("menu_quickword_tts_start_from_more"), //NON NLS
                        owner.quickword.getResources().getString(ResourceHelper.getStringId("stop_speak")));
        Quickword.actionBarOf(owner.quickword).dismissVerticalToolbox();
    }
}
