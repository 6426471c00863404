/*
 * Client-side DictService that turns each call into one synchronous Binder transaction on the
 * wrapped remote object. Every method obtains request and reply parcels, writes the interface
 * descriptor and then its arguments, and calls transact with a fixed method code. It then rethrows
 * any exception the service reported, reads the result, and recycles both parcels in a finally
 * block. The codes and the order of writes must match the service stub's switch exactly, or the
 * other side reads the wrong fields.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

  final class DictServiceProxy implements DictService {
	private IBinder remote;


	    DictServiceProxy(IBinder remote) {
		this.remote = remote;
	    }

	    @Override
	    public final void registerCallback(DictCallback cb) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
		    _data.writeInterfaceToken("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    // A null callback is sent as a null binder, which the stub's asInterface turns back
		    // into null.
		    _data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
		    // Code 1 registers the callback, so the service can later send results to this binder.
		    remote.transact(1,_data,_reply, 0);
		    _reply.readException();
		}
		finally {
		    _reply.recycle();
		    _data.recycle();
		}
	    }

	    @Override
	    public final void unregisterCallback(DictCallback cb) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
		    _data.writeInterfaceToken("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    _data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
		    // Code 2 should carry the same callback binder that was registered.
		    remote.transact(2, _data, _reply, 0);
		    _reply.readException();
		}
		finally {
		    _reply.recycle();
		    _data.recycle();
		}
	    }

	    @Override
	    public final int search(String text, int mode, int w, int h, int flags, int base[], int theme[],
		    boolean fullscreen) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
		    _data.writeInterfaceToken("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    // Arguments go in the exact order the stub reads them: the string, four ints, two int
		    // arrays, then the boolean encoded as 1 or 0.
		    _data.writeString(text);
		    _data.writeInt(mode);
		    _data.writeInt(w);
		    _data.writeInt(h);
		    _data.writeInt(flags);
		    _data.writeIntArray(base);
		    _data.writeIntArray(theme);
		    _data.writeInt((fullscreen?1:0));
		    remote.transact(3, _data, _reply, 0);
		    // readException rethrows a service-side failure, so the result int is read only after
		    // a successful call.
		    _reply.readException();
		    _result = _reply.readInt();
		}
		finally {
		    _reply.recycle();
		    _data.recycle();
		}
		return _result;
	    }

	    @Override
	    public final Bitmap getBitmap() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		Bitmap _result;
		try {
		    _data.writeInterfaceToken("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    remote.transact(4, _data, _reply, 0);
		    _reply.readException();
		    // The service writes a leading int first: zero means there is no bitmap, and nonzero
		    // means a parceled Bitmap follows.
		    if (0!=_reply.readInt()){
			_result = Bitmap.CREATOR.createFromParcel(_reply);
		    }else{
			_result = null;
		    }
		}
		finally {
		    _reply.recycle();
		    _data.recycle();
		}
		return _result;
	    }

	    @Override
	    public final String lookup(String text, int mode) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		String _result;
		try {
		    _data.writeInterfaceToken("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    _data.writeString(text);
		    _data.writeInt(mode);
		    remote.transact(5, _data, _reply, 0);
		    _reply.readException();
		    _result = _reply.readString();
		}
		finally {
		    _reply.recycle();
		    _data.recycle();
		}
		return _result;
	    }

	    @Override
	    public final String getCurrentText() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		String _result;
		try {
		    _data.writeInterfaceToken("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    remote.transact(6, _data, _reply, 0);
		    _reply.readException();
		    _result = _reply.readString();
		}
		finally {
		    _reply.recycle();
		    _data.recycle();
		}
		return _result;
	    }

	    @Override
	    public final boolean isReady() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
		    _data.writeInterfaceToken("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    // Codes do not follow declaration order: isReady uses 9, checkFeature 8 and getVersion
		    // 7, matching the stub's cases.
		    remote.transact(9, _data, _reply, 0);
		    _reply.readException();
		    // Booleans come back as ints, and any nonzero value is true.
		    _result = (0 != _reply.readInt());
		}
		finally {
		    _reply.recycle();
		    _data.recycle();
		}
		return _result;
	    }

	    @Override
	    public final boolean checkFeature(int feature) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
		    _data.writeInterfaceToken("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    _data.writeInt(feature);
		    remote.transact(8, _data, _reply, 0);
		    _reply.readException();
		    _result = (0 != _reply.readInt());
		}
		finally {
		    _reply.recycle();
		    _data.recycle();
		}
		return _result;
	    }

	    @Override
	    public final int getVersion() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
		    _data.writeInterfaceToken("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    remote.transact(7, _data, _reply, 0);
		    _reply.readException();
		    _result = _reply.readInt();
		}
		finally {
		    _reply.recycle();
		    _data.recycle();
		}
		return _result;
	    }

	    @Override
	    public final IBinder asBinder() {

		return remote;
	    }
	}
