package unnamed;

import com.qo.android.filesystem.StorageHelper;

import java.io.Serializable;

/**
 * Background thread that takes objects queued in the FIFO queue and saves
 * them into storage without blocking the caller.
 *
 * @see StorageHelper#tempObjectsStore
 * @see StorageHelper#storageFIFO
 */
public final class StorageWriterThread extends Thread {
    /**
     * Runs at minimum priority. Once the queue has been found empty, it sleeps 200 ms between
     * polls.
     */
    public StorageWriterThread() {
        super("qo-storage-thread");
        setPriority(MIN_PRIORITY);
    }
    
    
    @Override
    public final void run() {
        boolean needToSleep = false;

        while (!isInterrupted()) {
            if (needToSleep) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }


            int objectIndex;
            Serializable obj = null;

            // The lock is held only while taking one index and looking up its object. The store
            // runs outside it, so queuing threads are not blocked by the write.
            synchronized (StorageHelper.storageFIFO) {
                if (StorageHelper.storageFIFO.isEmpty()) {
                    // we've done everything we could - temporarily stopping
                    // until more objects are queued
                    needToSleep = true;
                    continue;
                }

                objectIndex = ((Integer) StorageHelper.storageFIFO.removeLast()).intValue();

                // Entries of -1 are dequeued and skipped.
                if (objectIndex != -1) {
                    obj = (Serializable) StorageHelper.tempObjectsStore.get(objectIndex);
                }
            }

            if (obj != null) {
                // The write is completed even if the thread was interrupted meanwhile.
                StorageHelper.storeObjectInternal(obj);
            }
        }
    }
}
