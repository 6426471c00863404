/*
 * Finds the ancestors of a URI by asking the engine for one parent at a time on a background
 * thread, then reports the chain root-first to the listener together with the starting URI. Engine
 * answers arrive through the response-listener callbacks. A one-permit semaphore makes the
 * background loop block after each request until a response, an error or cancelTask releases it.
 */
package com.lormelio.mx.tablet;

import android.net.Uri;
import android.util.Log;

import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxEngine.Request;
import com.lormelio.mx.engine.MxResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Semaphore;

import unnamed.BackgroundTask;

public class BrowseToTask extends BackgroundTask implements MxResponseListener
{
   private static final String TAG = BrowseToTask.class.getSimpleName();

   private MxEngine engine;
   private Request currentRequest;

   private IBrowseToListener listener;
   private ArrayList results;
   /**
    * doInBackground takes the single permit at once, so each later acquire waits for a release
    * from a callback or cancelTask.
    */
   private final Semaphore responseSemaphore = new Semaphore(1);

   private Uri currentUri;
   private Uri originalUri;

   // when true, we don't need to notify the creator about success
   private boolean failed;

   // set by cancelTask so the walk stops issuing parent requests
   private volatile boolean cancelled;

   public BrowseToTask(final IBrowseToListener browseToListener, final Uri browseTo, final MxEngine mxEngine) {
      listener = browseToListener;
      currentUri = browseTo;
      originalUri = browseTo;
      engine = mxEngine;

      results = new ArrayList<Uri>();
   }

   /**
    * Releasing the permit wakes a loop blocked on a response, and the cancelled flag then keeps it
    * from issuing another request.
    */
   public void cancelTask() {
      if (currentRequest != null) {
         currentRequest.cancel();
      }
      cancelled = true;
      responseSemaphore.release();
      this.cancel(true);
   }

   @Override
   protected Object doInBackground(final Object[] params) {
      return doInBackground((Void[]) params);
   }

   protected ArrayList doInBackground(final Void... unused) {
      // do an initial grab for the lock, nom nom
      try {
         responseSemaphore.acquire();
      } catch (InterruptedException e) {
         Log.e(TAG, e.getLocalizedMessage());
      }

      // Ends when the engine answers with a null parent, an error clears currentUri, or the task is cancelled.
      while (currentUri != null && !cancelled) {
         final Uri willBeSingular = currentUri;
         currentRequest = engine.getParent(willBeSingular, this);

         try {
            responseSemaphore.acquire();
         } catch (InterruptedException e) {
            Log.e(TAG, "Interrupted while waiting for parent", e);
            break;
         }
      }

      return results;
   }

   /**
    * Clears the results and the current URI so the loop exits, and marks the task failed so
    * onPostExecute does not also report a result.
    */
   @Override
   public void handleError(final Exception error) {
      results = new ArrayList();
      currentUri = null;
      responseSemaphore.release();
      listener.handleBrowseToError(error, originalUri);

      failed = true;
   }

   /**
    * A null parent ends the walk and is not stored, and the starting URI itself is never added.
    * Starting from a/b/c with parents a/b, then a, then null, results hold a/b and a, reported as
    * a, a/b.
    */
   public void handleResponse(final Uri result) {
      currentUri = result;
      if (currentUri != null) {
         results.add(result);
      }
      responseSemaphore.release();
   }

   @Override
   public void handleResponse(final Object result) {
      this.handleResponse((Uri) result);
   }

   @Override
   protected void onPostExecute(final Object result) {
      onPostExecute((ArrayList) result);
   }

   protected void onPostExecute(final ArrayList result) {
      super.onPostExecute(result);

      if (!failed) {
         Collections.reverse(result);
         listener.handleBrowseToResult(result, originalUri);
      }
   }
}
