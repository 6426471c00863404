/*
 * Binder that stores the NotifyingService given at construction and passes every transaction code
 * and parcel unchanged to Binder's default onTransact handling.
 */
package unnamed;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.qo.android.updates.NotifyingService;

public final class NotifyBinder extends Binder {
    private NotifyingService service;

    public NotifyBinder(NotifyingService service) {
        super();
        this.service = service;
    }

    @Override
    protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return super.onTransact(code, data, reply, flags);
    }
}
