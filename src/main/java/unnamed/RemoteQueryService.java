/*
 * Binder interface with three remote calls: a check on a prefix, a name lookup for a string, and a
 * list of all entries.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface RemoteQueryService extends IInterface
{
    public boolean isAllowed (String p_prefix) throws RemoteException;

    public String queryName (String p_string) throws RemoteException;

    public List listAll () throws RemoteException;
}
