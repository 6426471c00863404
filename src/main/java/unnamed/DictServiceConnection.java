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
        DictService localDictService = null;
        if (iBinder == null) {
            widget.service = null;
        } else {
            // A service in the same process returns its own object here. Any other binder is
            // wrapped in a proxy that marshals each call.
            IInterface localIInterface = iBinder.queryLocalInterface("com.diotek.diodict.p1.engeng.service.IDioDictService");
            if ((localIInterface != null) && (localIInterface instanceof DictService)) {
            	localDictService = (DictService) localIInterface;
            }
            else{
            	// Unknown object, wrap it in a proxy object
            	localDictService = new DictServiceProxy(iBinder);
            }

            widget.service = localDictService;
        }
        try {
        	// Registering here routes results to widget.callback and from there to widget.handler.
        	widget.service.registerCallback(widget.callback);
        } catch (RemoteException e) {
        	e.printStackTrace();
        }
    }

    /**
     * Leaves widget.service as it was.
     */
    @Override
    public final void onServiceDisconnected(ComponentName componentName) {

    }
}
