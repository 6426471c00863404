/*
 * A LinearLayout panel made of a handle and a content view, where the content opens and closes by
 * a tap on the handle button, a drag or a fling, or by setOpen. A PanelState field moves from
 * READY to ABOUT_TO_ANIMATE when a change starts, and to TRACKING or FLYING while a drag or fling
 * is under way. Touches pass from HandleTouchListener into a GestureDetector, whose
 * PanelOnGestureListener sets the drawing offsets. dispatchDraw shifts the children by those
 * offsets, and toggleRunnable is posted to carry the change on. contentWidth and contentHeight
 * come from the last layout and set how far the content can move.
 */
package com.qo.android.quickcommon.dialogs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import unnamed.PanelAnimationListener;
import unnamed.PanelListener;
import unnamed.PanelSettleRunnable;
import unnamed.PanelState;

public class ReplacePanel
  extends LinearLayout
{
  public static final int BOTTOM = 1;
  public static final int LEFT = 2;
  public static final int RIGHT = 3;
  public static final int TOP = 0;
  /**
   * Set once the panel is attached to a FrameLayout; only then is bringToFront used to draw it
   * above its siblings.
   */
  boolean attachedToFrameLayout;
  public int animationDuration = 600;
  public Animation.AnimationListener animationListener;
  private boolean animating;
  public View content;
  public int contentHeight;
  private int contentId;
  public int contentWidth;
  private Drawable closedDrawable;
  private float dragOffset;
  /**
   * Velocity along the panel's axis from the last fling: vertical velocity when orientation is 1,
   * horizontal otherwise.
   */
  public float flingVelocity;
  public Interpolator interpolator;
  private View.OnClickListener clickListener = new HandleClickListener(this);
  PanelOnGestureListener gestureListener;
  GestureDetector gestureDetector;
  private View handle;
  private int handleId;
  private ImageView handleButton;
  private Drawable openDrawable;
  /**
   * 1 is LinearLayout.VERTICAL, which the drag and drawing code treat as up-down movement and
   * every other value as sideways.
   */
  public int orientation;
  private PanelListener panelListener;
  /**
   * Canvas translation applied in dispatchDraw while tracking or flying; onScroll keeps it inside
   * the content size.
   */
  public float offsetX;
  public float offsetY;
  private int scrollState;
  /**
   * True while the current change hides visible content, false while it reveals hidden content; it
   * picks the handle image and the listener callback.
   */
  public boolean shrinkingFlag;
  public PanelState state;
  /**
   * Posted after a tap, a fling or a release without a gesture, to carry on the change that was
   * started.
   */
  Runnable toggleRunnable;
  private View.OnTouchListener touchListener = new HandleTouchListener(this);
  
  public ReplacePanel(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.animating = false;
    this.dragOffset = 0.0F;
    this.shrinkingFlag = true;
    this.openDrawable = null;
    this.closedDrawable = null;
    // Child ids are looked up by resource name, and onFinishInflate requires children with these
    // ids.
    this.handleId = ResourceHelper.getViewId("panelHandle");
    this.contentId = ResourceHelper.getViewId("panelContent");
    this.orientation = 1;
    this.scrollState = 0;
    this.toggleRunnable = new PanelSettleRunnable(this);
    this.animationListener = new PanelAnimationListener(this);
    // The layout starts vertical, so content and handle are stacked top to bottom.
    setOrientation(this.orientation);
    this.state = PanelState.READY;
    this.gestureListener = new PanelOnGestureListener(this);
    this.gestureDetector = new GestureDetector(this.gestureListener);
    // With long press off, holding the handle still lets the detector report scrolls rather than a
    // long press.
    this.gestureDetector.setIsLongpressEnabled(false);
    setBaselineAligned(false);
  }
  
  /**
   * With shrinkingFlag true the handle shows bg_down and the listener gets onPanelOpened;
   * otherwise it shows bg_up and onPanelClosed.
   */
  public final void refreshHandle()
  {
    if (this.shrinkingFlag) {
      this.handleButton.setImageResource(ResourceHelper.getDrawableId("bg_down"));
    } else {
      this.handleButton.setImageResource(ResourceHelper.getDrawableId("bg_up"));
    }
    if (this.panelListener != null)
    {
      if (this.shrinkingFlag) {
        this.panelListener.onPanelOpened(this);
      } else {
        this.panelListener.onPanelClosed(this);
      }
    }
  }
  
  @Override
  protected void dispatchDraw(Canvas canvas)
  {
    // before an opening animation starts, draw the content still hidden
    if ((this.state == PanelState.ABOUT_TO_ANIMATE) && (!this.shrinkingFlag))
    {
      // Content just made visible for opening is drawn one full size back: with contentHeight 200
      // in vertical mode the canvas moves up by 200, so nothing shows before the change runs.
      int offset = -(this.orientation == 1 ? this.contentHeight : this.contentWidth);
      if (this.orientation == 1) {
        canvas.translate(0.0F, offset);
      } else {
        canvas.translate(offset, 0.0F);
      }
    }
    // During a drag or fling the children follow the offsets from onScroll.
    if ((this.state == PanelState.TRACKING) || (this.state == PanelState.FLYING)) {
      canvas.translate(this.offsetX, this.offsetY);
    }
    super.dispatchDraw(canvas);
  }
  
  public View getContent()
  {
    return this.content;
  }
  
  public View getHandle()
  {
    return this.handle;
  }
  
  public ImageView getHandleButton()
  {
    return this.handleButton;
  }
  
  /**
   * Starts a change only from READY and returns false otherwise, so a second start while one is
   * under way is refused.
   */
  public boolean initChange()
  {
    boolean started;
    if (this.state != PanelState.READY)
    {
      started = false;
    }
    else
    {
      this.state = PanelState.ABOUT_TO_ANIMATE;
      // Visibility 0 is VISIBLE: visible content means this change closes it.
      this.shrinkingFlag = this.content.getVisibility() == 0;
      if (!this.shrinkingFlag) {
        // Content to be opened must be visible now so it can be drawn while it moves in.
        this.content.setVisibility(0);
      }
      started = true;
    }
    return started;
  }
  
  public boolean isOpen()
  {
    return this.content.getVisibility() == 0;
  }
  
  public boolean isShrinking()
  {
    return this.shrinkingFlag;
  }
  
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    ViewParent parent = getParent();
    // A FrameLayout parent lets children overlap, so bringToFront is only used there.
    if ((parent != null) && ((parent instanceof FrameLayout))) {
      this.attachedToFrameLayout = true;
    }
  }
  
  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.handle = findViewById(this.handleId);
    if (this.handle == null)
    {
      String handleName = getResources().getResourceEntryName(this.handleId);
      // A missing handle or content child fails inflation at once rather than later in the touch
      // code.
      throw new RuntimeException("Your ReplacePanel must have a child View whose id attribute is 'R.id." + handleName + "'");
    }
    this.handleButton = ((ImageView)this.handle.findViewById(ResourceHelper.getViewId("panelHandleButton")));
    this.handleButton.setOnTouchListener(this.touchListener);
    this.handleButton.setOnClickListener(this.clickListener);
    this.content = findViewById(this.contentId);
    if (this.content == null)
    {
      String contentName = getResources().getResourceEntryName(this.contentId);
      throw new RuntimeException("Your ReplacePanel must have a child View whose id attribute is 'R.id." + contentName + "'");
    }
    // Removing and re-adding puts content first and handle second, so the handle sits after the
    // content along the layout axis.
    removeView(this.handle);
    removeView(this.content);
    addView(this.content);
    addView(this.handle);
    this.content.setClickable(true);
    // 8 is GONE: the panel starts closed and takes no space.
    this.content.setVisibility(8);
  }
  
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    // Sizes are cached after every layout; dispatchDraw and the drag clamps read them.
    this.contentWidth = this.content.getWidth();
    this.contentHeight = this.content.getHeight();
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  
  public void setInterpolator(Interpolator interpolator)
  {
    this.interpolator = interpolator;
  }
  
  public void setOnPanelListener(PanelListener panelListener)
  {
    this.panelListener = panelListener;
  }
  
  /**
   * Returns false and does nothing unless the panel is READY and open differs from isOpen(); the
   * XOR is true only when they differ.
   */
  public boolean setOpen(boolean open, boolean animate)
  {
    boolean changed;
    if ((this.state == PanelState.READY) && (isOpen() ^ open))
    {
      this.shrinkingFlag = !open;
      if (animate)
      {
        this.state = PanelState.ABOUT_TO_ANIMATE;
        if (!this.shrinkingFlag) {
          this.content.setVisibility(0);
        }
        // The animated path only prepares the state and content; toggleRunnable, run later on the
        // UI thread, carries on the change.
        post(this.toggleRunnable);
      }
      else
      {
        // Without animation the content is shown or hidden at once and the handle and listener are
        // updated right away.
        this.content.setVisibility(open ? 0 : 8);
        refreshHandle();
      }
      changed = true;
    }
    else
    {
      changed = false;
    }
    return changed;
  }
  
  public void setShrinking(boolean shrinking)
  {
    this.shrinkingFlag = shrinking;
  }

  static class HandleTouchListener
    implements View.OnTouchListener
  {
    private int offsetX;
    private boolean tracking;
    private int offsetY;
    private ReplacePanel panel;

    HandleTouchListener(ReplacePanel panel)
    {
      this.panel = panel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
      // Touches are ignored while the panel is ANIMATING.
      if (panel.state != PanelState.ANIMATING)
      {
        int action = event.getAction();
        // Action 0 is ACTION_DOWN: it resets the direction and starts tracking.
        if (action == 0)
        {
          if (panel.attachedToFrameLayout) {
            panel.bringToFront();
          }
          this.offsetX = 0;
          this.offsetY = 0;
          // A hidden panel gets a unit direction: -1 on Y for vertical, +1 on X otherwise, which
          // the first move scales by the content size.
          if (panel.content.getVisibility() == 8)
          {
            if (panel.orientation == 1) {
              this.offsetY = -1;
            } else {
              this.offsetX = 1;
            }
          }
          this.tracking = true;
        }
        else
        {
          // on the first move, scale the direction by the content size and shift the events by it
          if (this.tracking)
          {
            // With contentHeight 200 and a closed vertical panel, offsetY becomes -200; the
            // vertical value goes into the gesture listener's offsetX field and the horizontal
            // into its offsetY, which is how onScroll reads them.
            this.offsetX *= panel.contentWidth;
            this.offsetY *= panel.contentHeight;
            panel.gestureListener.offsetY = this.offsetX;
            panel.gestureListener.offsetX = this.offsetY;
            this.tracking = false;
            // The sign is then flipped, so the next events are shifted by +200 on Y.
            this.offsetX = (-this.offsetX);
            this.offsetY = (-this.offsetY);
          }
          event.offsetLocation(this.offsetX, this.offsetY);
        }
        // Action 1 is ACTION_UP: when the detector does not take the release, as after a plain tap
        // since onSingleTapUp returns false, the change is carried on.
        if ((!panel.gestureDetector.onTouchEvent(event)) && (action == 1)) {
          panel.post(panel.toggleRunnable);
        }
      }
      // Returning false lets the button's own touch handling run as well, so its click listener
      // still fires.
      return false;
    }
  }

  static class HandleClickListener
    implements View.OnClickListener
  {
    private ReplacePanel panel;

    HandleClickListener(ReplacePanel panel)
    {
      this.panel = panel;
    }

    @Override
    public void onClick(View view)
    {
      // Verbose log line marking that the panel was brought forward.
      if (panel.attachedToFrameLayout)
      {
        panel.bringToFront();
        Log.verbose("TESTPOINT: replace bar is shown");
      }
      // After a touch, onDown has already left READY, so initChange returns false here and
      // toggleRunnable is not posted a second time.
      if (panel.initChange()) {
        panel.post(panel.toggleRunnable);
      }
    }
  }

  static class PanelOnGestureListener
    implements GestureDetector.OnGestureListener
  {
    float offsetX;
    float offsetY;
    private ReplacePanel panel;

    PanelOnGestureListener(ReplacePanel panel)
    {
      this.panel = panel;
    }

    @Override
    public boolean onDown(MotionEvent event)
    {
      this.offsetX = 0.0F;
      this.offsetY = 0.0F;
      // Each press starts a change when the panel is READY; the result is not checked.
      panel.initChange();
      return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
      panel.state = PanelState.FLYING;
      // The fling switches the state to FLYING and keeps the velocity along the panel's axis
      // before the change is carried on.
      panel.flingVelocity = panel.orientation == 1 ? velocityY : velocityX;
      panel.post(panel.toggleRunnable);
      return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {}

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
      panel.state = PanelState.TRACKING;
      float translateY;
      float translateX;
      if (panel.orientation == 1)
      {
        this.offsetX -= distanceY;
        // Vertical drags clamp to [-contentHeight, 0]: with contentHeight 200, a running value of
        // -250 draws at -200 and +30 draws at 0.
        translateY = Math.min(Math.max(this.offsetX, -panel.contentHeight), 0);
        translateX = 0.0F;
      }
      else
      {
        this.offsetY -= distanceX;
        // Sideways drags clamp to [0, contentWidth], so the content moves between its resting
        // place and one full width along.
        translateX = Math.min(Math.max(this.offsetY, 0), panel.contentWidth);
        translateY = 0.0F;
      }
      if ((translateX != panel.offsetX) || (translateY != panel.offsetY))
      {
        panel.offsetX = translateX;
        panel.offsetY = translateY;
      }
      // Redraw on every scroll so dispatchDraw picks up the new offsets.
      panel.invalidate();
      return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {}

    @Override
    public boolean onSingleTapUp(MotionEvent event)
    {
      // Returning false leaves a plain tap unhandled, so the touch listener posts toggleRunnable
      // on release.
      return false;
    }
  }
}
