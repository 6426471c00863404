/*
 * Holds a view, a callback and two gesture flags. Setting held to true also sets settling at once.
 * Setting it to false leaves settling true and schedules a one-shot timer that clears it 500 ms
 * later.
 */
package unnamed;

import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public final class GestureState
{
    public boolean held;
    public boolean settling;
    public View view;
    public ZoomControlHelper callback;
    
    public GestureState() {
    }
    
    public GestureState(final View view, final ZoomControlHelper callback) {
        this.view = view;
        this.callback = callback;
    }
    
    public final void setHeld(final boolean b) {
        this.held = b;
        if (b) {
            this.settling = true;
        }
        else {
            final Timer timer = new Timer();
            final CooldownResetTask task = new CooldownResetTask(this);
            // Each release creates its own Timer, cancelled in the finally block so its thread
            // ends after the single run.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        task.run();
                    }
                    finally {
                        timer.cancel();
                    }
                }
            }, 500L);
        }
    }
}
