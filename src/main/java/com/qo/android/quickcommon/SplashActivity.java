/*
 * Startup screen that either shows an animated splash dialog or goes straight to a storage check.
 * With the splash flag set, the dialog's icon runs a fade-in and then a fade-out, and a dismiss
 * listener takes over when the dialog closes. continueStartup lets those helper classes start the
 * storage check later. The storage check sets up storage prefixes and the storage helper, then
 * schedules a repeating timer task that is given the activity and the timer.
 */
package com.qo.android.quickcommon;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.qo.android.filesystem.StorageHelper;

import java.util.Timer;

import unnamed.DismissOnAnimationEnd;
import unnamed.FeatureFlags;
import unnamed.FileStorageUtils;
import unnamed.SplashDismissListener;
import unnamed.SplashScreen;
import unnamed.SplashTimerTask;

public class SplashActivity extends Activity
{
    private static final Object token = new Object();

    /**
     * Bound to the thread that constructs the activity, which for an activity is the main thread.
     */
    private final Handler handler = new Handler();

    private boolean active = true;

    /**
     * Does nothing unless the file-picker flag is set. The task first runs at once and then every
     * 100 ms, and it receives its own Timer.
     */
    private void startStorageCheck()
    {
        if (FeatureFlags.hasMXFilePicker)
        {
            FileStorageUtils.initStoragePrefixes(this);
            StorageHelper.init(this, "qo", false);
            Timer timer = new Timer();
            timer.schedule(new SplashTimerTask(this, timer), 0, 100);
        }
    }

    /**
     * Static entry points so helper classes can reach the private method and field.
     */
    public static void continueStartup(SplashActivity act)
    {
        act.startStorageCheck();
    }
    
    public static boolean isActive(SplashActivity act)
    {
        return act.active;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (FeatureFlags.hasSplash)
        {
            SplashScreen splashScreen = new SplashScreen(this);
            SplashDismissListener listener = new SplashDismissListener(this);
            splashScreen.splashDialog.setOnDismissListener(listener);
            AnimationSet splashAnimation = new AnimationSet(true);
            splashAnimation.addAnimation(AnimationUtils.loadAnimation(splashScreen.context, android.R.anim.fade_in));
            Animation fadeOut = AnimationUtils.loadAnimation(splashScreen.context, android.R.anim.fade_out);
            // The fade-out starts 1000 ms after the set begins, and the set gives its 2000 ms
            // duration to both child animations.
            fadeOut.setStartOffset(1000);
            splashAnimation.addAnimation(fadeOut);
            splashAnimation.setDuration(2000);
            splashScreen.iconView.startAnimation(splashAnimation);
            // The listener is attached before show, so the end of the animation can reach the
            // splash screen.
            Animation.AnimationListener animationListener = new DismissOnAnimationEnd(splashScreen);
            splashAnimation.setAnimationListener(animationListener);
            splashScreen.splashDialog.show();
        }
        else
        {
            // Without a splash the storage check starts straight away in onCreate.
            startStorageCheck();
        }
    }
}
