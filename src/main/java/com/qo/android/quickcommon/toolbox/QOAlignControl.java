package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qo.android.base.ResourceHelper;

import unnamed.AlignListener;
import unnamed.IntBox;
import unnamed.IntBoxChangeListener;

/**
 * Connects the alignment view to an IntBox value and reports changes to an IntBoxChangeListener.
 */
public class QOAlignControl extends LinearLayout implements AlignListener {

    /** The align data. */
    private IntBox alignData;

    /** The align view. */
    private QOAlignView alignView;

    /** The on value changed listener. */
    private IntBoxChangeListener listener;

    /**
     * Instantiates a new QO align control.
     * 
     * @param context the context
     */
    public QOAlignControl(Context context) {
        // The default view ctr calls 'this'
        this(context, null);
    }

    /**
     * Instantiates a new QO align control.
     * 
     * @param context the context
     * @param attrs the attrs
     */
    public QOAlignControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain an align_view child.
        alignView = (QOAlignView)findViewById(ResourceHelper.getViewId("align_view"));
        alignView.setChangedListener(this);
    }

    /*
     * (non-Javadoc)
     * @see unnamed.AlignListener#onNewAlign(int)
     */
    @Override
    public void onNewAlign(int newAlign) {
        // The old value is copied before the shared box is changed, so the listener gets both old
        // and new. The listener is called only when the value differs. setAlignData must have been
        // called first.
        IntBox oldVal = new IntBox(alignData);
        alignData.value = newAlign;
        if (listener != null && !alignData.equals(oldVal)) {
            listener.onValueChanged(oldVal, alignData);
        }
    }

    /**
     * Sets the align data and shows its alignment.
     */
    public void setAlignData(IntBox data) {
        // The box is kept, not copied, and is changed in place by later alignment events.
        this.alignData = data;
        alignView.setAlignment(alignData.value);
    }

    /**
     * Sets the listener notified when the alignment changes.
     */
    public void setListener(IntBoxChangeListener listener) {
        this.listener = listener;
    }
}
