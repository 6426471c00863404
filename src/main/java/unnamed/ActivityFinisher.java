/*
 * Action that finishes the activity reached through a SheetMessageHandler; the not-supported
 * dialog receives it as its callback.
 */
package unnamed;

public final class ActivityFinisher
    implements Action
{

    public ActivityFinisher()
    {
    }

    ActivityFinisher(SheetMessageHandler sheetmessagehandler)
    {
        handler = sheetmessagehandler;
    }

    @Override
    public final void perform()
    {
        handler.sheet.finish();
    }

    private SheetMessageHandler handler;
}
