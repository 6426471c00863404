package com.lormelio.mx.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;

import com.lormelio.mx.MxActivity;

/**
 * The carousel of a listing: a horizontal gallery of file previews with the selected one in the
 * centre. Only reachable with hasChangeViewModeButton.
 */
@SuppressWarnings("deprecation")
public class CoverFlowView extends Gallery {
    private boolean highDpi;
    private MxActivity activity;

    public CoverFlowView(Context context) {
        super(context);
    }

    public CoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsHighDpi(boolean highDpi) {
        this.highDpi = highDpi;
    }

    public boolean isHighDpi() {
        return highDpi;
    }

    public void setMxActivity(MxActivity activity) {
        this.activity = activity;
    }

    public MxActivity getMxActivity() {
        return activity;
    }

    /**
     * True for the view of the selected (centred) item.
     */
    public boolean isCenteredView(View view) {
        return view != null && view == getSelectedView();
    }
}
