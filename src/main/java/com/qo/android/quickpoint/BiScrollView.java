/*
 * A two-axis scrolling container for a single child. It measures the child with its own specs,
 * places it at the padding origin (optionally centred), and clamps every scroll offset so the
 * child never leaves the padded viewport. A touch becomes a drag once it moves past the touch slop
 * and is tracked on both axes. On release it either becomes a Scroller fling, whose projected
 * target visibleRectListener may move, or goes to flingListener when it points only at edges
 * already reached. computeScroll applies the Scroller each frame through setClampedScroll, and
 * every scroll change reports the drawing rect to visibleRectListener. Key and trackball input
 * scroll in 100 px steps and post pendingTask after a delay, and newer input removes it; lock and
 * selection calls go to quickpoint, and the lock stops touch interception.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.qo.logger.Log;

import unnamed.FeatureFlags;
import unnamed.PointHitTest;
import unnamed.RectReceiver;
import unnamed.ScrollNotifier;
import unnamed.OnScrolledListener;
import unnamed.SelectionController;

public class BiScrollView extends FrameLayout implements SelectionController
{
    // edge flags: set when the content is scrolled to the given edge
    private static final int HORIZONTAL_EDGE_LEFT = 1;
    /**
     * Each value is a distinct bit, so several edges can be ORed into one int, as getEdgeFlags and
     * the fling code do.
     */
    private static final int HORIZONTAL_EDGE_RIGHT = 2;
    private static final int VERTICAL_EDGE_TOP = 4;
    private static final int VERTICAL_EDGE_BOTTOM = 8;

    /**
     * Set by updateLayout and read and cleared by the next onLayout.
     */
    boolean pendingRestore; // flag to keep the relative center position on the next layout
    /**
     * Receives fling velocities when the child fits the view (via the GestureDetector) and when a
     * fling heads only for edges already reached at touch-down; may be null.
     */
    PointHitTest flingListener;
    /**
     * Receives the drawing rect after each scroll change, and before a fling the projected end
     * rect, which it may move; may be null.
     */
    RectReceiver visibleRectListener;
    public OnScrolledListener scrollStateListener;

    /**
     * Display density times 160, e.g. density 2.0 gives 320 px per inch.
     */
    private final float pixelsPerInch;
    /**
     * Fling deceleration in px/s², used in onTouchEvent as distance = v² / (2 · deceleration).
     */
    private final float deceleration;

    /**
     * Speeds are px/s because velocity is computed per 1000 ms; release speeds are clamped to plus
     * or minus maxFlingVelocity, and a fling starts only if an axis exceeds minFlingVelocity.
     */
    private int maxFlingVelocity = 4000;
    private int minFlingVelocity = 50;

    /**
     * When slower/faster velocity is below this, the slower component is zeroed; 0 turns the lock
     * off. E.g. vx 1000, vy 500 gives 0.5, so vy becomes 0.
     */
    private float dominantAxisRatio = 0.6666667f;
    /**
     * Edges already reached at touch-down, captured on ACTION_DOWN and cleared after ACTION_UP,
     * then compared with the fling direction.
     */
    private int edgeFlags;
    /**
     * Posted with a delay after key, trackball and fling input, and removed by new key, trackball
     * or touch-down input.
     */
    private Runnable pendingTask;
    Scroller scroller;
    /**
     * Last touch point, shared by onInterceptTouchEvent and onTouchEvent to compute drag deltas.
     */
    private float lastX, lastY;
    private int touchSlop;
    private boolean isDragging;
    /**
     * Reused both for drawing-rect reports and for the fling target, so its contents hold only
     * right after either use.
     */
    private final Rect visibleRect = new Rect();
    private GestureDetector gestureDetector;
    private VelocityTracker velocityTracker;
    /**
     * Only the two-argument constructor overrides these from the gravity attribute.
     */
    private boolean centerHorizontally = true, centerVertically = false;

    /**
     * Must be set before touch, lock or selection calls, which dereference it.
     */
    Quickpoint quickpoint;
    /**
     * Set by reset and cleared by unlockInteraction; while set, onInterceptTouchEvent leaves every
     * touch to the child.
     */
    private boolean interactionLocked;

    public BiScrollView(Context context)
    {
        super(context);

        pixelsPerInch = getResources().getDisplayMetrics().density * 160.0F;
        deceleration = 386.0878f * pixelsPerInch * ViewConfiguration.getScrollFriction();
        pendingTask = new ScrollNotifier(this);

        initialize();
    }

    public BiScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        pixelsPerInch = getResources().getDisplayMetrics().density * 160.0F;
        deceleration = 386.0878f * pixelsPerInch * ViewConfiguration.getScrollFriction();
        pendingTask = new ScrollNotifier(this);

        // read "android:gravity" XML attribute
        int gravity = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "gravity", Gravity.LEFT | Gravity.TOP);
        // The default LEFT|TOP enables no centring; each axis is centred only when its masked
        // gravity is exactly CENTER_*, so gravity "center" enables both.
        centerVertically = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL;
        centerHorizontally = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;

        initialize();
    }

    public BiScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        // This constructor reads no gravity, so the field defaults (horizontal centring on,
        // vertical off) stay.
        super(context, attrs, defStyle);

        pixelsPerInch = getResources().getDisplayMetrics().density * 160.0F;
        deceleration = 386.0878f * pixelsPerInch * ViewConfiguration.getScrollFriction();
        pendingTask = new ScrollNotifier(this);

        initialize();
    }

    private int getContentWidth()
    {
        // Viewport width inside the padding, used as the visible size when clamping.
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    /**
     * Keeps a viewport of length size inside content of length totalSize. It returns 0 when the
     * content fits or offset is negative, and otherwise caps offset at totalSize - size. E.g. size
     * 100, total 300: offset 250 gives 200 and offset -5 gives 0.
     */
    private static int clampOffset(int offset, int size, int totalSize)
    {
        if ( size >= totalSize || offset < 0 )
        {
            return 0;
        }

        if ( size + offset > totalSize )
        {
            offset = totalSize - size;
        }

        return offset;
    }

	/**
	 * Returns the vertical delta that brings rect into view, or 0 when rect is already inside or
	 * spans the whole view. A rect below is centred if shorter than the view; a rect above mirrors
	 * this. E.g. height 400, scrollY 0, rect 500..600: delta = 500 - 0 - 150 = 350, placing it at
	 * 150..250.
	 */
	private int computeScrollDelta(Rect rect, int topMargin, int bottomMargin)
    {
        int height = getHeight();
        int scrollTop = getScrollY();

        int scrollBottom = scrollTop + height;
        int delta = 0;
        if (rect.bottom > scrollBottom && rect.top > scrollTop)
        {
            // if it's taller than the screen just show the top
            if (rect.height() < height)
            {
                delta += rect.top - scrollTop - (height - rect.height()) / 2;
            }
            else
            {
                delta += rect.top - scrollTop - topMargin;
            }
            // Caps the delta so the view never scrolls past the bottom of the last child.
            int bottom = (getChildAt(getChildCount() - 1)).getBottom();
            delta = Math.min(delta, bottom - scrollBottom);
        }
        else if (rect.top < scrollTop && rect.bottom < scrollBottom)
        {
            if (rect.height() < height)
            {
                delta -= (scrollBottom - rect.bottom - (height - rect.height()) / 2);
            }
            else
            {
                delta -= (scrollBottom - rect.bottom + bottomMargin);
            }
            // Caps upward scrolling at offset 0.
            delta = Math.max(delta, -getScrollY());
        }
        return delta;
    }

    private void scheduleHide(int delay)
    {
        // Earlier postings of pendingTask stay queued unless cancelPendingTask removed them first.
        postDelayed(pendingTask, delay);
    }

    private int getContentHeight()
    {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Shared setup run at the end of every constructor.
     */
    private void initialize()
    {
        scroller = new Scroller( getContext() );
        setFocusable( true );
        // The child gets focus first; this view takes focus only when no descendant does.
        setDescendantFocusability( FOCUS_AFTER_DESCENDANTS );
        setWillNotDraw(false);

        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();

        // The detector receives events only while the child fits the view, as onTouchEvent
        // decides.
        gestureDetector = new GestureDetector( getContext(), new BiScrollViewFlingListener(this) );
    }

    /**
     * Requires a child. Top and left are set when the scroll offset is 0; bottom and right are set
     * when the child's far edge, minus scrolling, is at or inside the padded far edge. E.g. child
     * bottom 1000, scrollY 600, height 400, no padding: 1000 - 600 - 400 = 0, so bottom is set.
     */
    private int getEdgeFlags()
    {
        int flags = 0;

        if ( ( Math.max( 0, getChildAt( 0 ).getBottom() - getScrollY() - ( getHeight() - getPaddingBottom() ) ) == 0 ) )
        {
            flags |= VERTICAL_EDGE_BOTTOM;
        }

        if ( getScrollY() == 0 )
        {
            flags |= VERTICAL_EDGE_TOP;
        }

        if ( getScrollX() == 0 )
        {
            flags |= HORIZONTAL_EDGE_LEFT;
        }

        if ( ( Math.max( 0, getChildAt( 0 ).getRight() - getScrollX() - ( getWidth() - getPaddingRight() ) ) == 0 ) )
        {
            flags |= HORIZONTAL_EDGE_RIGHT;
        }

        return flags;
    }

    private void cancelPendingTask()
    {
        removeCallbacks( pendingTask );
    }

    /**
     * Clamps, scrolls through the clamping scrollTo, then calls onScrollChanged itself so
     * visibleRectListener is told even when scrollTo skipped an unchanged position.
     */
    private void setClampedScroll(int x, int y)
    {
        int oldX = getScrollX();
        int oldY = getScrollY();

        if ( getChildCount() > 0 )
        {
            final View child = getChildAt( 0 );

            x = BiScrollView.clampOffset( x, getContentWidth(), child.getWidth() );
            y = BiScrollView.clampOffset( y, getContentHeight(), child.getHeight() );
        }

        scrollTo( x, y );
        onScrollChanged( getScrollX(), getScrollY(), oldX, oldY );
        // Redrawing calls computeScroll again, which keeps a running Scroller stepping frame by
        // frame.
        postInvalidate();
    }

    @Override
    public final void reset()
    {
        // The flag is set before quickpoint is told, so touches are no longer intercepted from
        // this point.
        interactionLocked = true;
        quickpoint.onInteractionLocked();
    }

    @Override
    public final void setRange(int start, int end)
    {
        quickpoint.onRangeChanged(start, end);
    }

    /**
     * Scrolls vertically at once by computeScrollDelta, with the parent's top and bottom padding
     * as margins; the parent must be a ViewGroup.
     */
    public final void scrollToShow(View child)
    {
        ViewGroup parent = (ViewGroup) child.getParent();
        Rect childRect = new Rect( child.getLeft(), child.getTop(), child.getRight(), child.getBottom() );

        final int delta = computeScrollDelta(childRect, parent.getPaddingTop(), parent.getPaddingBottom());
        if (delta != 0)
        {
            scrollBy(0, delta);
        }
    }

    /**
     * The drawing rect is the current scroll offset plus the view's size.
     */
    final void notifyVisibleRect(boolean animated)
    {
        if ( visibleRectListener != null )
        {
            getDrawingRect( visibleRect );
            visibleRectListener.setRectAnimated( visibleRect, animated );
        }
    }

    @Override
    public final boolean hasSelection() {
        return quickpoint.hasShapeSelected();
    }

    @Override
    public void addView(View child)
    {
        // Every addView overload refuses a second child; the rest of the class reads the single
        // child as getChildAt(0).
        if ( getChildCount() > 0 )
        {
            throw new IllegalStateException( "BiScrollView can host only one direct child" );
        }
        else
        {
            super.addView( child );
        }
    }

    @Override
    public void addView(View child, int index)
    {
        if ( getChildCount() > 0 )
        {
            throw new IllegalStateException( "BiScrollView can host only one direct child" );
        }
        else
        {
            super.addView( child, index );
        }
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params)
    {
        if ( getChildCount() > 0 )
        {
            throw new IllegalStateException( "BiScrollView can host only one direct child" );
        }
        else
        {
            super.addView( child, index, params );
        }
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params)
    {
        if ( getChildCount() > 0 )
        {
            throw new IllegalStateException( "BiScrollView can host only one direct child" );
        }
        else
        {
            super.addView( child, params );
        }
    }

    /**
     * A running animation is aborted first so the new 1000 ms scroll starts from the current
     * offset; computeScroll then applies it.
     */
    public final void smoothScrollBy(int dx, int dy)
    {
        if ( !scroller.isFinished() )
        {
            scroller.abortAnimation();
        }

        scroller.startScroll( getScrollX(), getScrollY(), dx, dy, 1000 );
        postInvalidate();
    }

    /**
     * Lays the content out again; with keepCenter the point at the centre of the view stays there.
     */
    public final void updateLayout(boolean keepCenter)
    {
        pendingRestore = keepCenter;
        requestLayout();
    }

    public final void smoothScrollToShow(View child)
    {
        ViewGroup parent = (ViewGroup) child.getParent();
        Rect childRect = new Rect( child.getLeft(), child.getTop(), child.getRight(), child.getBottom() );

        final int delta = computeScrollDelta(childRect, parent.getPaddingTop(), parent.getPaddingBottom());
        if (delta != 0)
        {
            smoothScrollBy(0, delta);
        }
    }

    @Override
    public final boolean unlockInteraction()
    {
        interactionLocked = false;
        return quickpoint.onInteractionUnlocked();
    }

    @Override
    protected int computeHorizontalScrollRange()
    {
        final View child = getChildAt( 0 );
        return child != null ? child.getRight() : getWidth();
    }

    @Override
    public void computeScroll()
    {
        // While the Scroller runs, each draw applies its position through clamping, and
        // setClampedScroll's postInvalidate schedules the next frame.
        if ( scroller.computeScrollOffset() )
        {
            setClampedScroll( scroller.getCurrX(), scroller.getCurrY() );
        }
    }

    @Override
    protected int computeVerticalScrollRange()
    {
        final View child = getChildAt( 0 );
        return child != null ? child.getBottom() : getHeight();
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec)
    {
        // Passes this view's specs through unchanged, so the child is not reduced by padding or by
        // its layout params.
        child.measure( parentWidthMeasureSpec, parentHeightMeasureSpec );
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        // While locked, the child gets every touch.
        if ( interactionLocked == true )
        {
            return false;
        }

        // Already scrolling
        if ( action == MotionEvent.ACTION_MOVE && isDragging == true )
        {
            return true;
        }

        switch ( action )
        {
            case MotionEvent.ACTION_MOVE:
            {
                final int dx = (int) Math.abs( lastX - x );
                final int dy = (int) Math.abs( lastY - y );

                // Past the touch slop on either axis the gesture becomes a drag, and the following
                // events go to onTouchEvent.
                if ( dx > touchSlop || dy > touchSlop )
                {
                    isDragging = true;
                }

                break;
            }

            case MotionEvent.ACTION_DOWN:
            {
                // Captured here too because a child that handles ACTION_DOWN keeps onTouchEvent
                // from seeing it.
                edgeFlags = getEdgeFlags();

                lastX = x;
                lastY = y;

                // A touch landing during a fling is claimed at once, so onTouchEvent can stop it.
                isDragging = !scroller.isFinished();
                break;
            }

            // Undecided
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                isDragging = false;
                break;
            }
        }

        return isDragging;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Each D-pad press scrolls 100 px along one axis.
        final int step = 100;
        int dx = 0, dy = 0;

        switch ( keyCode )
        {
            case KeyEvent.KEYCODE_DPAD_UP:
            {
                dy -= step;
                break;
            }

            case KeyEvent.KEYCODE_DPAD_DOWN:
            {
                dy += step;
                break;
            }

            case KeyEvent.KEYCODE_DPAD_LEFT:
            {
                dx -= step;
                break;
            }

            case KeyEvent.KEYCODE_DPAD_RIGHT:
            {
                dx += step;
                break;
            }
        }

        // Keys other than the four D-pad directions go to the superclass.
        if ( ( dx != 0 || dy != 0 ) == false )
        {
            return super.onKeyDown( keyCode, event );
        }

        // pendingTask is removed here and posted again by onKeyUp 500 ms later.
        cancelPendingTask();
        scrollBy( dx, dy );

        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        switch ( keyCode )
        {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            {
                scheduleHide(500);
                break;
            }
        }

        return super.onKeyUp( keyCode, event );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
    	int w = r - l, h = b - t;
    	int cx = w / 2, cy = h / 2;
        int nx = getScrollX(), ny = getScrollY();
        float cfx, cfy = cfx = Float.NaN;

        if (getChildCount() > 0)
        {
            final View child = getChildAt( 0 );
            final int cw = child.getMeasuredWidth(),
            		  ch = child.getMeasuredHeight();
            // cl holds the top edge, cr the left, cb the bottom and ct the right; they start at
            // the padding origin and child.layout takes them in left, top, right, bottom order.
            int cl = getPaddingTop(),
                cr = getPaddingLeft(),
                cb = child.getMeasuredHeight() + cl,
                ct = cr + cw;

        	if (centerHorizontally && child.getMeasuredWidth() < w)
        	{
        		// E.g. w 500, child width 300: both edges shift by 100.
        		cr += (w - cw) / 2;
        		ct += (w - cw) / 2;
        	}

        	if (centerVertically && child.getMeasuredHeight() < h)
        	{
        		cl += (h - ch) / 2;
        		cb += (h - ch) / 2;
        	}

        	// preserving the relative center position of the scroll offset; a child not laid out
        	// yet has no center to keep
            if (pendingRestore && child.getWidth() > 0 && child.getHeight() > 0)
            {
            	// Fractions of the old child size at the view centre, read before child.layout
            	// changes getWidth. E.g. cx 200, scrollX 200, old width 800 gives 0.5.
            	cfx = (getScrollX() + cx) / (float) child.getWidth();
            	cfy = (getScrollY() + cy) / (float) child.getHeight();
            }

            child.layout(cr, cl, ct, cb);

            if (!Float.isNaN(cfy))
            {
            	// Maps each fraction onto the new size, e.g. new width 1600 gives 0.5 · 1600 - 200
            	// = 600; cfx and cfy are set together, so testing cfy is enough.
            	nx = (int) (child.getWidth() * cfx) - cx;
            	ny = (int) (child.getHeight() * cfy) - cy;
            }
        }

        // Cleared whether or not a restore was possible, so the request applies to one layout
        // only.
        if (pendingRestore)
        {
        	pendingRestore = false;
        }

        // Stopping the fling keeps the next computeScroll from overwriting the new offset, which
        // is clamped to the new child size.
        scroller.forceFinished(true);
        setClampedScroll(nx, ny);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Requires a child; FrameLayout measures first, then the child is measured again with the
        // raw specs.
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        final View child = getChildAt( 0 );

        measureChild( child, widthMeasureSpec, heightMeasureSpec );
        int w = child.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(),
        	h = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();

        // E.g. a child needing 800 under AT_MOST 500 gives 500; EXACTLY gives the spec size and
        // UNSPECIFIED gives 800.
        setMeasuredDimension( resolveSize( w, widthMeasureSpec ), resolveSize( h, heightMeasureSpec ) );
    }

    @Override
    protected void onScrollChanged(int l, int t, int ol, int ot)
    {
        super.onScrollChanged( l, t, ol, ot );
        // The boolean passed is true when no Scroller animation is running.
        notifyVisibleRect( scroller.isFinished() );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The superclass result is ignored; this method always returns true.
        super.onTouchEvent( event );

        // With multitouch available and pinch zoom enabled, nothing beyond the superclass call
        // happens here.
        if ( !FeatureFlags.hasMultiTouch || !quickpoint.isPinchZoomEnabled() )
        {
            View child = getChildAt( 0 );
            // Scrollable when the child is larger than the padded area on either axis; with no
            // child it is not.
            boolean scrollable = child != null ? getContentWidth() < child.getWidth() || getContentHeight() < child.getHeight() : false;

            if ( scrollable == false )
            {
                // When the child fits, only the detector sees the event, and its onFling forwards
                // to flingListener.
                gestureDetector.onTouchEvent( event );
            }
            else
            {
                if ( velocityTracker == null )
                {
                    // Obtained lazily and recycled on ACTION_UP.
                    velocityTracker = VelocityTracker.obtain();
                }

                velocityTracker.addMovement( event );

                final int action = event.getAction();
                final float x = event.getX(), y = event.getY();

                switch ( action )
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        cancelPendingTask();

                        // A touch-down stops a fling where it is and reports the resulting rect.
                        if ( !scroller.isFinished() )
                        {
                            scroller.abortAnimation();
                            notifyVisibleRect( true );
                        }

                        lastX = x;
                        lastY = y;
                        // Captured again for touches that reach onTouchEvent without interception.
                        edgeFlags = getEdgeFlags();
                        break;
                    }

                    case MotionEvent.ACTION_MOVE:
                    {
                        quickpoint.onScrollTouchMove();

                        // Only scroll if there is a reason
                        final int dx = (int) ( lastX - x ), dy = (int) ( lastY - y );
                        lastX = x;
                        lastY = y;

                        // dx is the finger's leftward travel. Leftward scrolling happens only
                        // while scrollX > 0, and rightward scrolling is capped at the child's
                        // hidden right part dx2. E.g. child right 1200, scrollX 500, inner right
                        // 600: dx2 is 100, so a 150 px move scrolls 100.
                        if ( dx < 0 )
                        {
                            if ( getScrollX() > 0 )
                            {
                                scrollBy( dx, 0 );
                            }
                        }
                        else
                        {
                            if ( dx > 0 )
                            {
                                int right = getWidth() - getPaddingRight();
                                int x2 = child.getRight() - getScrollX();
                                int dx2 = x2 - right;

                                if ( dx2 > 0 )
                                {
                                    scrollBy( Math.min( dx2, dx ), 0 );
                                }
                            }
                        }

                        if ( dy < 0 )
                        {
                            if ( getScrollY() > 0 )
                            {
                                scrollBy( 0, dy );
                            }
                        }
                        else
                        {
                            if ( dy > 0 )
                            {
                                int bottom = getHeight() - getPaddingBottom();
                                int y2 = child.getBottom() - getScrollY();
                                int dy2 = y2 - bottom;

                                // Same rule vertically; ddy < dy means the drag reached the
                                // bottom, which is logged.
                                int ddy = Math.min( dy2, dy );
                                if ( dy2 > 0 )
                                {
                                    scrollBy( 0, ddy );
                                }

                                if ( ddy < dy )
                                {
                                    Log.verbose( "TESTPOINT: found document end" );
                                }
                            }
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                    {
                        quickpoint.onScrollTouchUp();
                        // Velocities are in px per second.
                        velocityTracker.computeCurrentVelocity( 1000 );

                        int vx = (int) velocityTracker.getXVelocity();
                        int vy = (int) velocityTracker.getYVelocity();

                        velocityTracker.recycle();
                        velocityTracker = null;

                        // E.g. vx -5000 becomes -4000 and vx 6000 becomes 4000.
                        if ( vx < 0 )
                        {
                            vx = Math.max( vx, -maxFlingVelocity );
                        }
                        else
                        {
                            vx = Math.min( vx, maxFlingVelocity );
                        }

                        if ( vy < 0 )
                        {
                            vy = Math.max( vy, -maxFlingVelocity );
                        }
                        else
                        {
                            vy = Math.min( vy, maxFlingVelocity );
                        }

                        // Below the minimum speed on both axes no fling starts and pendingTask is
                        // posted at once.
                        if ( Math.abs( vx ) > minFlingVelocity || Math.abs( vy ) > minFlingVelocity )
                        {
                    		if (dominantAxisRatio != 0 && vx != 0 && vy != 0)
                    		{
                    			final float ax = Math.abs(vx), ay = Math.abs(vy);
                    			final float max = Math.max(ax, ay),
                    						min = Math.min(ax, ay);

                    			// evaluate ratio between dominant and minor component
                    			// if we exceed allowed range, invalidate slowest component
                    			float ratio = min / max;
                    			if (ratio < dominantAxisRatio)
                    			{
                    				if (ax > ay)
                    				{
                    					// horizontal
                    					vy = 0;
                    				}
                    				else
                    				{
                    					// vertical
                    					vx = 0;
                    				}
                    			}
                    		}

                            // Fling velocity follows the finger, so vx > 0 heads for the left
                            // edge. If every edge this fling heads for was reached at touch-down,
                            // nothing scrolls and flingListener gets the raw velocities.
                            int currentFlags = 0;
                            if (vx > 0)
                            {
                            	currentFlags |= BiScrollView.HORIZONTAL_EDGE_LEFT;
                            }
                            else if (vx < 0)
                            {
                            	currentFlags |= BiScrollView.HORIZONTAL_EDGE_RIGHT;
                            }
                            if (vy > 0)
                            {
                            	currentFlags |= BiScrollView.VERTICAL_EDGE_TOP;
                            }
                            else if (vy < 0)
                            {
                            	currentFlags |= BiScrollView.VERTICAL_EDGE_BOTTOM;
                            }

                    		// is this fling to edge ?
                    		if ((edgeFlags & currentFlags) == currentFlags)
                    		{
                    			// fling towards edges that are already reached
                                if (flingListener != null)
                                {
                                    flingListener.hitTest(vx, vy);
                                }
                    		}
                    		else
                    		{
                                // negate values, so that fling will follow gesture
                                vx = -vx;
                                vy = -vy;

	                    		boolean animationUsed = false;

		                        if ( getChildCount() > 0 )
		                        {
		                            // The maxima are the largest offsets that keep the padded
		                            // viewport inside the child.
		                            int startX = getScrollX(), startY = getScrollY(), minX = 0, maxX = child.getWidth() - getContentWidth(),
		                            minY = 0, maxY = child.getHeight() - getContentHeight();

		                            float hypot = (float) Math.hypot( vx, vy );
		                            // Unit direction of the velocity; a zero speed falls back to
		                            // 1.0, where dist is 0 anyway.
		                            float x_rect = hypot == 0 ? 1.0f : vx / hypot, y_rect = hypot == 0 ? 1.0f : vy / hypot;
		                            // E.g. with deceleration 1000, a 2000 px/s fling travels
		                            // 4,000,000 / 2000 = 2000 px, split between the axes by the
		                            // unit vector.
		                            int dist = (int) ( ( hypot * hypot ) / ( 2 * deceleration ) );

		                            int resultDeltaY = Math.round( dist * y_rect );
		                            int resultDeltaX = Math.round( x_rect * dist );

		                            int finalX = startX + resultDeltaX, finalY = startY + resultDeltaY;

		                            // Projected viewport at the fling's end, offered to
		                            // visibleRectListener, which may move it.
		                            visibleRect.left = finalX;
		                            visibleRect.top = finalY;
		                            visibleRect.right = visibleRect.left + getWidth();
		                            visibleRect.bottom = visibleRect.top + getHeight();

		                            if ( visibleRectListener != null )
		                            {
		                                visibleRectListener.setRect( visibleRect );
		                            }

		                            // The listener may move the target rectangle; if so, scale the velocity
		                            // so that the fling ends at the adjusted position
		                            int ytemp = visibleRect.top;
		                            int xtemp = visibleRect.left;
		                            // Each ratio is adjusted travel over projected travel,
		                            // computed in float. The Y ratio is used when positive and not
		                            // 1, otherwise the X ratio. Distance grows with v², so the
		                            // speed is scaled by its square root: travel cut to a quarter
		                            // gives 0.25, so the multiplier is 0.5.
		                            float ratioY = (float) ( startY - ytemp ) / ( startY - finalY );
		                            float ratioX = (float) ( startX - xtemp ) / ( startX - finalX );

		                            float multiplier = ratioY > 0 && ratioY != 1 ? (float) Math.sqrt( ratioY ) : ( ratioX > 0 && ratioX != 1 ? (float) Math.sqrt( ratioX )
		                                : 1.0f );

		                            if ( multiplier != 1 )
		                            {
		                                vx *= multiplier;
		                                vy *= multiplier;
		                                animationUsed = true;
		                            }

		                            // The Scroller keeps the fling inside the min and max bounds
		                            // on each axis.
		                            scroller.fling( startX, startY, vx, vy, minX, maxX, minY, maxY );

		                            invalidate();

		                            // make the vertical end match the adjusted target
		                            if ( animationUsed )
		                            {
		                                // Only the vertical end is pinned to the adjusted target;
		                                // the horizontal end follows from the scaled velocity.
		                                scroller.setFinalY( ytemp );
		                            }
		                        }

		                        // pendingTask is posted after the fling's duration only when the
		                        // velocity was not rescaled.
		                        if ( !animationUsed )
		                        {
                                    scheduleHide(scroller.getDuration());
		                        }
                    		}
                        }
                        else
                        {
                            scheduleHide(0);
                        }

                        // Cleared so the next gesture's edges come from its own touch-down.
                        edgeFlags = 0;
                        break;
                    }
                }
            }
        }

        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event)
    {
        cancelPendingTask();

        // Trackball motion is scaled by 100 px per unit, and pendingTask follows 500 ms later.
        scrollBy( (int) ( event.getX() * 100.0f ), (int) ( event.getY() * 100.0f ) );

        scheduleHide(500);
        return true;
    }

    @Override
    public void scrollTo(int x, int y)
    {
        // Clamps both axes and skips the superclass call when nothing changes, so View's own
        // onScrollChanged fires only on real moves; with no child, nothing happens.
        if ( getChildCount() > 0 )
        {
            final View child = getChildAt( 0 );
            x = BiScrollView.clampOffset( x, getContentWidth(), child.getWidth() );
            y = BiScrollView.clampOffset( y, getContentHeight(), child.getHeight() );

            if ( x != getScrollX() || y != getScrollY() )
            {
                super.scrollTo( x, y );
            }
        }
    }
}
