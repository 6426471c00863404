/*
 * Receives the service's result on a Binder thread and hands the error code to the widget's
 * handler as a what-0 message, so it is processed on the handler's thread.
 */
package unnamed;

final class ResultCallback extends DictCallbackStub {
    private  DictWidget widget;

    ResultCallback(DictWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onResult(int error) {
        ResultHandler handler = this.widget.handler;
        handler.obtainMessage(0, Boolean.valueOf(false));
        handler.sendMessage(handler.obtainMessage(0, Integer.valueOf(error)));
    }
}
