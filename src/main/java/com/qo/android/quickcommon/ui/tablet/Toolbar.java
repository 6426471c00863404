package com.qo.android.quickcommon.ui.tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.actionbar.QOProgressBarHolder;

import unnamed.FeatureFlags;

/**
 * Lays out three containers from the "toolbar" layout: center, left and right. Once three direct
 * children exist, any further addView overload throws.
 */
public class Toolbar extends ViewGroup implements QOProgressBarHolder {
    private FrameLayout centerContainer;
    private FrameLayout leftContainer;
    private ProgressBar progressBar;
    private FrameLayout rightContainer;
    private TextView titleView;

    public Toolbar(Context context) {
        super(context);
        inflateLayout();
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    private void inflateLayout() {
        // Attaches the inflated views to this toolbar, so they pass through the addView overrides
        // and count toward the three-child limit.
        LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId("toolbar"), this, true);
    }

    /**
     * Replaces the content of the left container with the given view.
     */

    public final void setLeftView(View view) {
        leftContainer.removeAllViews();
        leftContainer.addView(view);
    }

    /**
     * 
     * @param text
     *            Sets the given text in a center text view
     */

    public final void setTitle(String text) {
        titleView.setText(text);
    }

    @Override
    public void addView(View child) {
        // The limit counts every direct child, including the inflated containers. A fourth child
        // throws instead of being added.
        if (getChildCount() >= 3) {
            throw new IllegalStateException("Toolbar can host only three direct child");
        }
        else {
            super.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (getChildCount() >= 3) {
            throw new IllegalStateException("Toolbar can host only three direct child");
        }
        else {
            super.addView(child, index);
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        if (getChildCount() >= 3) {
            throw new IllegalStateException("Toolbar can host only three direct child");
        }
        else {
            super.addView(child, width, height);
        }
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (getChildCount() >= 3) {
            throw new IllegalStateException("Toolbar can host only three direct child");
        }
        else {
            super.addView(child, index, params);
        }
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        if (getChildCount() >= 3) {
            throw new IllegalStateException("Toolbar can host only three direct child");
        }
        else {
            super.addView(child, params);
        }
    }

    /**
     * Replaces, rather than stacks, the content: after each call the right container holds only
     * the given view.
     */
    public final void setRightView(View view) {
        rightContainer.removeAllViews();
        rightContainer.addView(view);
    }

    /**
     * Looks up the containers, the progress bar and the title view, and hides
     * the toolbar when a static action bar is used instead.
     */

    @Override
    public void onFinishInflate() {
        // The container, progress bar and title fields are set only here. The setters, measuring
        // and layout all rely on this having run first.
        leftContainer = (FrameLayout) findViewById(ResourceHelper.getViewId("toolbar_left_container"));
        centerContainer = (FrameLayout) findViewById(ResourceHelper.getViewId("toolbar_center_container"));
        rightContainer = (FrameLayout) findViewById(ResourceHelper.getViewId("toolbar_right_container"));
        // Looked up inside the center container, so the layout must place the progress bar and
        // title under it.
        progressBar = (ProgressBar) centerContainer.findViewById(ResourceHelper.getViewId("progress_bar"));
        titleView = (TextView) centerContainer.findViewById(ResourceHelper.getViewId("title"));
        if (FeatureFlags.hasStaticActionBar) {
            // GONE rather than INVISIBLE, so the toolbar takes no space in its parent.
            setVisibility(View.GONE);
        }
    }

    /**
     * Lays out the center container from the left edge, followed by the left
     * and right containers at the right end.
     * 
     * @param changed
     *            changed flag
     * @param parentLeft
     *            The number of pixel where we have to draw left
     * @param parentTop
     *            The number of pixel where we have to draw top
     * @param parentRight
     *            The number of pixel where we have to draw right
     * @param parentBottom
     *            The number of pixel where we have to draw bottom
     */

    @Override
    protected void onLayout(boolean changed, int parentLeft, int parentTop, int parentRight, int parentBottom) {
        int wLeftView = leftContainer.getMeasuredWidth();
        int wRightView = rightContainer.getMeasuredWidth();
        parentBottom -= parentTop + getPaddingBottom();
        parentTop = getPaddingTop();
        parentRight -= parentLeft + getPaddingRight();
        // Right padding is removed before the side positions are derived. Example: edges 0..800,
        // no padding, left 100 wide, right 150 wide gives center 0..550, left 550..650, right
        // 650..800.
        int restrictedLeft = parentRight - wRightView;
        int leftContainerRight = restrictedLeft - wLeftView;
        parentLeft = getPaddingLeft();
        centerContainer.layout(parentLeft, parentTop, leftContainerRight, parentBottom);
        leftContainer.layout(leftContainerRight, parentTop, restrictedLeft, parentBottom);
        rightContainer.layout(restrictedLeft, parentTop, parentRight, parentBottom);
    }

    /**
     * Measures the left and right containers with at most half the width each,
     * gives the center container the remaining width, and takes the tallest
     * child plus padding as the height.
     * 
     * @param widthMeasureSpec
     *            the width that this should measure
     * @param heightMeasureSpec
     *            the height respect to this parent
     */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Each side may take up to half the width, so the two together can leave the center
        // container no width at all.
        int sideWidth = MeasureSpec.makeMeasureSpec(maxWidth / 2, MeasureSpec.AT_MOST);
        int rtWidth = MeasureSpec.makeMeasureSpec(maxWidth / 2, MeasureSpec.AT_MOST);
        int newheight = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        measureChild(leftContainer, sideWidth, newheight);
        measureChild(rightContainer, rtWidth, newheight);
        // The sides must be measured first, because the center gets only what they leave. Example:
        // 800 wide with sides of 120 and 200 leaves the center at most 480.
        int newWidth = MeasureSpec.makeMeasureSpec(
                maxWidth - (leftContainer.getMeasuredWidth() + rightContainer.getMeasuredWidth()), MeasureSpec.AT_MOST);
        measureChild(centerContainer, newWidth, newheight);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        // The width is always the spec size, whatever its mode; the height is the tallest child
        // plus vertical padding.
        setMeasuredDimension(maxWidth, super.getPaddingTop() + height + super.getPaddingBottom());
    }

    /**
     * Updates the progress bar's progress and shows it only while the
     * progress is between 0 and 10000.
     * 
     * @param newProgress
     *            new progress
     */

    @Override
    public void setProgress(int newProgress) {
        progressBar.setProgress(newProgress);
        // Visible only for 0 through 9999. A negative value or 10000 and above hides it, after the
        // value is still passed to the bar.
        boolean visibility = (newProgress >= 0 && newProgress < 10000);
        setProgressBarVisibility(visibility);
    }

    @Override
    public void setProgressBarIndeterminate(boolean enabled) {
        progressBar.setIndeterminate(enabled);
    }

    @Override
    public void setProgressBarVisibility(boolean visible) {
        // INVISIBLE rather than GONE keeps the bar's space, so the center container does not shift
        // when the bar hides.
        progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
