/*
 * Client of the dictionary service. connect binds to it by explicit intent through the application
 * instance, DictServiceConnection stores the resulting DictService and registers callback, and
 * lookup sends a search. The result comes back through callback, which posts to handler, which
 * then fetches the text and bitmap and shows a dialog. query and currentText are shared with that
 * handler so it can compare what was asked with what was found.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.qo.android.quickword.Quickword;

public final class DictWidget {
	 	/**
	 	 * True when bindService accepted the request; service can still be null until the
	 	 * connection callback runs.
	 	 */
	 	private boolean bound;
	    private int searchMode = 0x100;

	    // DiodictService Binder
	    DictService service;

	    // ServiceConnection for the binder
	    private ServiceConnection connection = new DictServiceConnection(this);

	    DictCallback callback = new ResultCallback(this);

	    public static final int[] widgetBaseTheme = { 0xff000000, 0xff181818, 0xffaa00ff, 0xffa3a3a3, 0xff000000,
	        0xff181818, 0xff0881d3, 0xffff0000, 0xffff0000,
	    };
	    public static final int[] widgetadvTheme = { 0xffff0000, 0xffff00ff, 0xffff00ff, 0xffff00ff, 0xffff00ff,
	        0xffff00ff, 0xffff0000, 0xffffff00, 0xffaa00ff, 0xff00297c, 0xff00297c, 0xff00297c, 0xff00297c,
	    };

	    String currentText;
	    String query;

	    public ResultHandler handler = new ResultDialogHandler(this);

	    /***
	     * Connect to the dictionary service
	     */
	    public final void connect() {
	        Intent intent = new Intent();
	        intent.setClassName("com.diotek.diodict.p1.engeng",
	                "com.diotek.diodict.p1.engeng.service.DioDictService");

	        bound = Quickword.getInstance().bindService(intent, connection, Context.BIND_AUTO_CREATE);
	    }

	    /***
	     * Lookup a dictionary word
	     * @param text Word to lookup
	     */
	    public final void lookup(String text) {
	        // Does nothing until the bind has succeeded and the connection callback has supplied
	        // service.
	        if (this.bound && this.service != null) {
	            try {
	                // Stored before the call so the result handler can compare it with the
	                // service's current text.
	                this.query = text;
	                // The outcome arrives later through the registered callback.
	                this.service.search(text, this.searchMode, 300, 300, 17, widgetBaseTheme,
	                        widgetadvTheme, true);
	            } catch (RemoteException e) {
	                e.printStackTrace();
	            }
	        }
	    }

	    /***
	     * @return Service binding state
	     */
	    public final boolean isBound() {
	        return this.bound;
	    }

	    /***
	     * Disconnect from the dictionary service
	     */
	    public final void disconnect() {
	        if (this.connection != null) {
	            Quickword.getInstance().unbindService(this.connection);
	        }
	        // Clearing both fields makes lookup a no-op until connect runs and the connection
	        // callback fires again.
	        this.bound = false;
	        this.service = null;
	    }

}
