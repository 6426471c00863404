package unnamed;

import android.view.View;

import java.util.Timer;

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
            timer.schedule(new CooldownResetTask(this), 500L);
        }
    }
}
