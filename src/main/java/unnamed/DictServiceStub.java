/*
 * Service-side base that unpacks incoming Binder transactions, calls the matching abstract
 * DictService method a subclass implements, and writes the result into the reply. Each case first
 * checks the interface descriptor and reads arguments in the same order the proxy wrote them. It
 * then writes a no-exception marker before any return value. Codes 1 to 9 map to the nine methods,
 * the descriptor-query code answers with the descriptor string, and any other code goes to
 * Binder's default handling.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DictServiceStub extends Binder implements DictService {
	    public DictServiceStub() {
		// Attaching under the descriptor lets queryLocalInterface return this object directly to
		// callers in the same process, so no parceling happens.
		this.attachInterface(this, "com.diotek.diodict.p1.engeng.service.IDioDictService");
	    }

	    @Override
	    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	    {

		switch (code){

		case 0x1:{
		    // enforceInterface throws when the request's token differs from this descriptor, so a
		    // mismatched client fails before any argument is read.
		    data.enforceInterface("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    DictCallback _arg0;
		    // asInterface wraps the raw binder: a proxy for a remote callback, the object itself
		    // when it is local, or null for a null binder.
		    _arg0 = DictCallbackStub.asInterface(data.readStrongBinder());
		    registerCallback(_arg0);
		    reply.writeNoException();
		    return true;
		}
		case 0x2:{
		    data.enforceInterface("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    DictCallback _arg0;
		    _arg0 = DictCallbackStub.asInterface(data.readStrongBinder());
		    unregisterCallback(_arg0);
		    reply.writeNoException();
		    return true;
		}
		case 0x3:{
		    data.enforceInterface("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    String _arg0;
		    _arg0 = data.readString();
		    int _arg1;
		    _arg1 = data.readInt();
		    int _arg2;
		    _arg2 = data.readInt();
		    int _arg3;
		    _arg3 = data.readInt();
		    int _arg4;
		    _arg4 = data.readInt();
		    int _arg5[];
		    // createIntArray reads back what writeIntArray wrote, including a null array.
		    _arg5 = data.createIntArray();
		    int _arg6[];
		    _arg6 = data.createIntArray();
		    boolean _arg7;
		    // Any nonzero int decodes as true.
		    _arg7 = (data.readInt()) != 0;
		    int _result = search(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
		    reply.writeNoException();
		    reply.writeInt(_result);
		    return true;
		}
		case 0x4:{
		    data.enforceInterface("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    Bitmap _result = getBitmap();
		    reply.writeNoException();
		    // Writes 1 followed by the bitmap, or only 0 for null, matching the flag the proxy
		    // reads first.
		    if (_result != null){
			reply.writeInt(1);
			_result.writeToParcel(reply, 1);
		    }
		    else {
			reply.writeInt(0);
		    }
		    return true;
		}
		case 0x5:{
		    data.enforceInterface("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    String _arg0;
		    _arg0 = data.readString();
		    int _arg1;
		    _arg1 = data.readInt();
		    String _result = lookup(_arg0, _arg1);
		    reply.writeNoException();
		    reply.writeString(_result);

		    return true;
		}
		case 0x6:{
		    data.enforceInterface("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    String _result = getCurrentText();
		    reply.writeNoException();
		    reply.writeString(_result);
		    return true;
		}
		case 0x7:{
		    data.enforceInterface("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    int _result = getVersion();
		    reply.writeNoException();
		    reply.writeInt(_result);
		    return true;
		}
		case 0x8:{
		    data.enforceInterface("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    int _arg0;
		    _arg0 = data.readInt();
		    boolean _result = checkFeature(_arg0);
		    reply.writeNoException();
		    // Booleans travel as 1 or 0.
		    reply.writeInt(_result?1:0);
		    return true;
		}
		case 0x9:{
		    data.enforceInterface("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    boolean _result = isReady();
		    reply.writeNoException();
		    reply.writeInt(_result?1:0);
		    return true;
		}
		// Answers a descriptor query with the descriptor string, without an interface check.
		case 1598968902:{
		    reply.writeString("com.diotek.diodict.p1.engeng.service.IDioDictService");
		    return true;
		}
		}
	// Unknown codes fall back to Binder's own handling.
	return super.onTransact(code, data, reply, flags);
	    }
	}
