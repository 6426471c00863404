/*
 * Binder interface of the dictionary service: callback registration, a search whose output is
 * fetched afterwards with getBitmap and getCurrentText, word lookup, and status queries. The proxy
 * and the stub map each method to a fixed call code.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public interface DictService extends IInterface {

    void registerCallback(DictCallback cb) throws RemoteException;

    void unregisterCallback(DictCallback cb) throws RemoteException;

    int search(String text, int mode, int w, int h, int flags, int[] base, int[] theme,
	    boolean debug) throws RemoteException;

    Bitmap getBitmap() throws RemoteException;

    String lookup(String text, int mode) throws RemoteException;

    String getCurrentText() throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean checkFeature(int features) throws RemoteException;

    int getVersion() throws RemoteException;
}
