/*
 * Binder stub for the storage management interface that unpacks each call and hands it to the
 * subclass's listAll, queryName or isAllowed. It then writes a no-exception marker and the result
 * into the reply parcel. Codes 1 to 3 select the method, and the descriptor passed to
 * attachInterface lets local callers get this object directly. Unknown codes fall through to
 * Binder.
 */
package unnamed;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class StorageManagerStub extends Binder
    implements RemoteQueryService
{

    public StorageManagerStub()
    {
        attachInterface(this, "com.android.storage.IStorageManagementService");
    }

    public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
        throws RemoteException
    {
        switch(i)
        {
        default:
            return super.onTransact(i, parcel, parcel1, j);

        // IBinder.INTERFACE_TRANSACTION: answers with the interface descriptor.
        case 1598968902: 
            parcel1.writeString("com.android.storage.IStorageManagementService");
            break;

        case 1: // '\001'
            // Rejects the call with a SecurityException when the caller's descriptor differs.
            parcel.enforceInterface("com.android.storage.IStorageManagementService");
            List list = listAll();
            parcel1.writeNoException();
            parcel1.writeStringList(list);
            break;

        case 2: // '\002'
            parcel.enforceInterface("com.android.storage.IStorageManagementService");
            String s1 = queryName(parcel.readString());
            parcel1.writeNoException();
            parcel1.writeString(s1);
            break;

        case 3: // '\003'
            parcel.enforceInterface("com.android.storage.IStorageManagementService");
            boolean flag = isAllowed(parcel.readString());
            parcel1.writeNoException();
            int k;
            if(flag)
                k = 1;
            else
                k = 0;
            // Parcels have no boolean writer here, so the result is written as 1 or 0.
            parcel1.writeInt(k);
            break;
        }
        return true;
    }
}
