/*
 * A timer task that clears its owner's settling flag when it runs, ending the release cooldown.
 */
package unnamed;

import java.util.TimerTask;

final class CooldownResetTask extends TimerTask
{
    private GestureState owner;
    
    CooldownResetTask(final GestureState owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        this.owner.settling = false;
    }
}
