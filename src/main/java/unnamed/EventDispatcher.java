package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * CopyOnWriteArrayList lets listeners be added while a notify loop runs, which then goes over a
 * snapshot. Each notify calls a differently named callback, for example notifyResume calls onStop.
 */
public final class EventDispatcher {
    List listeners = new CopyOnWriteArrayList();

    EventDispatcher() {
    }

    public final void notifyStop() {
        for (Object object : this.listeners) {
            ((ViewLifecycle)object).onDestroy2();
        }
    }


    // The callers' other name for addListener.
    public final void register(ViewLifecycle viewLifecycle) {
        addListener(viewLifecycle);
    }

    public final void addListener(ViewLifecycle viewLifecycle) {
        this.listeners.add(viewLifecycle);
    }

    // A listener that has gone (a destroyed activity and its model) is told nothing more.
    public final void unregister(ViewLifecycle viewLifecycle) {
        this.listeners.remove(viewLifecycle);
    }


    public final void notifyStart() {
        for (Object object : this.listeners) {
            ((ViewLifecycle)object).onCreate2();
        }
    }

    public final void notifyFocusLost() {
        for (Object object : this.listeners) {
            ((ViewLifecycle)object).onResume2();
        }
    }

    public final void notifyResume() {
        for (Object object : this.listeners) {
            ((ViewLifecycle)object).onLoadCompleted();
        }
    }

    public final void notifyTerminate() {
        for (Object object : this.listeners) {
            ((ViewLifecycle)object).onTextChanged();
        }
    }

    // The names the sheet's tasks signal by: the cell flush, the recalculation and the cache
    // refresh finished, the sheet reset after a load or a cleanup, memory to be released.
    public final void onFlushFinished() {
        notifyStart();
    }

    public final void onRecalcFinished() {
        notifyFocusLost();
    }

    public final void onRefreshFinished() {
        notifyStop();
    }

    public final void reset() {
        notifyResume();
    }

    public final void releaseCache() {
        notifyTerminate();
    }
}
