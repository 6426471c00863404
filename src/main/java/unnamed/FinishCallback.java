/*
 * Action handed to the unsupported-document dialog by QuickwordMessageHandler; performing it
 * finishes that handler's activity.
 */
package unnamed;

final class FinishCallback implements Action
{
    private QuickwordMessageHandler handler;

    FinishCallback(QuickwordMessageHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void perform()
    {
        handler.activity.finish();
    }
}
