/*
 * Puts the speech start item back after speaking stops; QuickwordTtsCallback runs it on the UI
 * thread.
 */
package unnamed;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;

final class TtsStartMenuRunnable implements Runnable
{

    private QuickwordTtsCallback owner;

    TtsStartMenuRunnable(QuickwordTtsCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // The same item id that TtsStopMenuRunnable gives the stop icon gets the speech icon back
        // here.
        Quickword.actionBarOf(owner.quickword)
                .setItemIcon(ResourceHelper.getMenuItemId("menu_quickword_tts_start"), //NON NLS
                        ResourceHelper.getDrawableId("ged_actionbar_tts_icon"));    //NON NLS
        // The overflow entry's text returns to the start label from menu_qw_tts_start, and the
        // vertical toolbox is then dismissed.
        Quickword.actionBarOf(owner.quickword)
                .setItemText(ResourceHelper.getMenuItemId("menu_quickword_tts_start_from_more"), //NON NLS
                        owner.quickword.getResources().getString(ResourceHelper.getStringId("menu_qw_tts_start")));
        Quickword.actionBarOf(owner.quickword).dismissVerticalToolbox();
    }
}
