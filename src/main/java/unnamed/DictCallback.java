/*
 * Binder interface with a single result notification that carries an int code.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface DictCallback extends IInterface {
	void onResult(int error) throws RemoteException;
	}
