/*
 * Closes the splash screen's dialog when the animation it listens to finishes; start and repeat
 * events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

public final class DismissOnAnimationEnd implements Animation.AnimationListener {
    private SplashScreen splashScreen;

    public DismissOnAnimationEnd(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    public final void onAnimationEnd(Animation animation) {
        this.splashScreen.splashDialog.dismiss();
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
