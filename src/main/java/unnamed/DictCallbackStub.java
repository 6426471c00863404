/*
 * Receiving side of the result callback. onTransact decodes call code 1 into an onResult call on a
 * subclass, and asInterface turns a received binder into a callable DictCallback.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DictCallbackStub extends Binder implements DictCallback {
    public static DictCallback asInterface(IBinder obj) {
	DictCallback intf;
	// A null binder yields a null callback rather than a proxy.
	if (obj == null) {
	    intf = null;
	}
	else {
	    IInterface iin = obj.queryLocalInterface("com.diotek.diodict.p1.engeng.service.IDioDictCallback");
	    // queryLocalInterface finds the object only when it lives in this process and was attached
	    // in the constructor; it is then called directly.
	    if ((iin != null) && (iin instanceof DictCallback)) {
		intf = (DictCallback) iin;
	    }
	    else {
		// Otherwise every call must cross processes, so the binder is wrapped in a proxy.
		intf = new DictCallbackProxy(obj);
	    }
	}

	return intf;
    }

    public DictCallbackStub() {
	this.attachInterface(this, "com.diotek.diodict.p1.engeng.service.IDioDictCallback");
    }

    @Override
    public IBinder asBinder() {

	return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)throws RemoteException {

	boolean hasError = true;

	switch (code){
	// This code answers with the descriptor string without an interface check.
	case 1598968902:{
	    reply.writeString("com.diotek.diodict.p1.engeng.service.IDioDictCallback");
	    return true;
	}
	case 0x1:{
	    // Rejects a request whose token is not this callback's descriptor before the error code is
	    // read.
	    data.enforceInterface("com.diotek.diodict.p1.engeng.service.IDioDictCallback");
	    int _arg0;
	    _arg0 = data.readInt();
	    onResult(_arg0);
	    reply.writeNoException();
	    return hasError;
	}
	}
	// Unhandled codes go to Binder's default behaviour.
	return super.onTransact(code, data, reply, flags);
    }
}
