/*
 * Completes the binding that DictWidget.connect starts. When the system reports the service
 * connected, it turns the binder into a DictService, stores it on the widget, and registers the
 * widget's callback so search results can reach it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

final class DictServiceConnection implements ServiceConnection {
    private DictWidget widget;

	DictServiceConnection(DictWidget widget) {
	    this.widget = widget;
    }

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		DictWidget widget = this.widget;
        DictService service = null;
        if (iBinder == null) {
            widget.service = null;
        } else {
            // A same-process service is used directly; otherwise calls go through a proxy.
            IInterface iInterface = iBinder.queryLocalInterface("com.diotek.diodict.p1.engeng.service.IDioDictService");
            if ((iInterface != null) && (iInterface instanceof DictService)) {
            	service = (DictService) iInterface;
            }
            else{
            	// Unknown object, wrap it in a proxy object
            	service = new DictServiceProxy(iBinder);
            }

            widget.service = service;
        }
        try {
        	// Registration goes through widget.service, so it must come after the service is
        	// stored; a failure is only printed.
        	widget.service.registerCallback(widget.callback);
        } catch (RemoteException e) {
        	e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {

    }
}
