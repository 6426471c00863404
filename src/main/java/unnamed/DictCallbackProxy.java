/*
 * Sends onResult across processes: it writes the callback descriptor and the error int into a
 * parcel and transacts call code 1 on the wrapped binder, which the callback stub decodes.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

 final class DictCallbackProxy implements DictCallback {
	     private IBinder remote;

	     DictCallbackProxy(IBinder iBinder) {
	    	 this.remote = iBinder;
	     }

	     @Override
	     public final void onResult(int error) throws RemoteException {
	    	 Parcel data = Parcel.obtain();
	         Parcel reply = Parcel.obtain();
	         try {
	        	 data.writeInterfaceToken("com.diotek.diodict.p1.engeng.service.IDioDictCallback");
	        	 data.writeInt(error);
	        	 remote.transact(1, data, reply, 0);
	             // Rethrows any exception the receiving side reported; the finally block recycles
	             // both parcels in either case.
	             reply.readException();
	         }
	         finally {
	        	 reply.recycle();
	        	 data.recycle();
	         }
	     }

	     @Override
	     public final IBinder asBinder() {

	         return this.remote;
	     }

	 }
