/*
 * Inflates a layout into this LinearLayout and, once inflation finishes, looks up a TextView and
 * an ImageView in it by resource names resolved at runtime, keeping them in package-visible
 * fields.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;

/** View showing the slide number and a note indicator */
public class SlideNumberView extends LinearLayout
{

    TextView numberText;
    ImageView noteImage;

    public SlideNumberView(Context context, AttributeSet attrs)
                                                                   {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId("quickpoint_slidenumber_controls"),
                                                  this, true);
    }

    @Override
    protected void onFinishInflate()
                                    {
        super.onFinishInflate();
        // Runs only after this view is itself inflated from XML; until then both fields stay null,
        // and each lookup gives null if its id is absent.
        numberText = (TextView)findViewById(ResourceHelper.getViewId("slide_number"));
        noteImage = (ImageView)findViewById(ResourceHelper.getViewId("slide_note"));
    }

}
