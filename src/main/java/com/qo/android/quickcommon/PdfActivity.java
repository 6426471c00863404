/*
 * Base activity for document screens that reads a last-modified extra from its intent and can load
 * an optional motion-recognition engine by reflection. When the motion flag is set, onCreate
 * creates the engine and hands it the activity. onDestroy passes teardown on to it. The start,
 * stop and listener methods pass straight through to it, and each is a no-op while no engine was
 * loaded. Any failure to load the engine is logged or ignored, and the activity runs on without
 * motion support.
 */
package com.qo.android.quickcommon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.qo.android.motion.MotionEventZoomListener;
import com.qo.android.motion.MotionRecognitionEngine;
import com.qo.logger.Log;

import unnamed.FeatureFlags;

public abstract class PdfActivity extends Activity 
{
	/**
	 * Stays null when the flag is off or loading failed, which is why every use checks for null.
	 */
	private MotionRecognitionEngine mrengine = null;
	
	private String lastModified;

    public String getLastModified() {
        return lastModified;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // Null when the launching intent carried no "last_modified" extra.
        lastModified = intent.getStringExtra("last_modified");

        // With a static action bar the window title is hidden
        if (FeatureFlags.hasStaticActionBar)
        {
            // Window features must be requested before content is set, so this step stays ahead of
            // any setContentView in subclasses.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (FeatureFlags.hasMotionRecognition)
        {
            try
            {
                if (!FeatureFlags.hasMotionRecognition)
                {
                    throw new IllegalStateException("MotionRecognitionEngine not available for this version");
                }

                // Loaded by name so the engine class only has to exist in builds that ship it, and
                // the activity is passed in before any start or stop call.
                mrengine = (MotionRecognitionEngine) Class.forName("com.qo.android.samsung.motion.MotionRecognitionEngineU1").newInstance();
                mrengine.onCreate(this);
            }
            catch (IllegalAccessException e)
            {
                Log.error("initMR: ", e);
            }
            catch (InstantiationException e)
            {
                Log.error("initMR: ", e);
            }
            catch (ClassNotFoundException e)
            {
                Log.error("initMR: ", e);
            }
            catch (NoClassDefFoundError e)
            {
                //swallow it...this is ok
            }
            catch (Throwable e)
            {
                Log.error("fatal in initMR: ", e);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        if (mrengine != null)
        {
            mrengine.onDestroy();
        }
        super.onDestroy();
    }

    public void setMotionEventListener(MotionEventZoomListener zoomlisener)
    {
        if (mrengine != null)
            mrengine.setListener(zoomlisener);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public boolean onSearchRequested()
    {
        // Returning false keeps the search key from opening the system search UI.
        return false;
    }

    public void startMotion()
    {
        if (mrengine != null)
            mrengine.startMotion();
    }

    public void stopMotion()
    {
        if (mrengine != null)
            mrengine.stopMotion();
    }
}
