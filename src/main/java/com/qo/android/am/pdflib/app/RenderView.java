/*
 * Displays a PDF document on a SurfaceView, drawing each frame synchronously into the surface
 * canvas and turning touch, key and trackball input into scrolling, zooming, link navigation,
 * selection and spoken text. All state lives in the RenderState rs: rs.pdfRender supplies page
 * content and text, and rs.rc does layout, scroll ranges and drawing. getMatrix maps page
 * coordinates to screen pixels for a page, and every hit test, overlay and selection point passes
 * through it or its inverse. Most changes run calcView to rebuild the layout and then
 * validateScroll to clamp rs.scroll. initView must create rs before a load starts, and onDraw
 * starts a pending load on its first frame.
 */
package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qo.android.am.pdflib.blocker.BlockObj;
import com.qo.android.am.pdflib.blocker.ObjRange;
import com.qo.android.am.pdflib.blocker.PageRect;
import com.qo.android.am.pdflib.pdf.BadCatalogException;
import com.qo.android.am.pdflib.pdf.CpdfRender;
import com.qo.android.am.pdflib.pdf.DamagedException;
import com.qo.android.am.pdflib.pdf.EncryptedException;
import com.qo.android.am.pdflib.pdf.OpenFileException;
import com.qo.android.am.pdflib.render.ColorMode;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;
import com.qo.android.base.ResourceHelper;
import com.qo.android.dialogs.menu.ExtMenuItemAction;
import com.qo.android.motion.MotionEventZoomListener;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SurfaceHolder callbacks set surfaceValid, which gates every draw. The text-to-speech
 * callbacks drive the spoken-page loop, and the zoom listener receives pinch scale factors from
 * outside the view.
 */
public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener,
		TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback, MotionEventZoomListener {
	// zoom controls
	public static final int CV_NONE = 0;
	/**
	 * CV_ values choose how calcView places the scroll after a layout change. With CV_CENTER, the
	 * page point under the screen centre stays centred. With CV_OFFSET, screenPos becomes an
	 * offset from the page's top-left.
	 */
	public static final int CV_CENTER = 1; // center of window
	/**
	 * With CV_OFFSET, calcView sets rs.scroll to the current page's device origin plus screenPos,
	 * whatever the mode.
	 */
	public static final int CV_OFFSET = 2; // user-specified offset
	/**
	 * With CV_RELATIVE, the page point under screenPos is kept under that same screen point across
	 * the zoom. pinchZoom uses this so the content under the fingers stays put.
	 */
	public static final int CV_RELATIVE = 3; // user-specified offset, relative
												// to touch points

	// scroll controls
	private static final int SCROLL_DIVISOR = 10;
	/**
	 * Directions passed to getNextVisibleLink when a key or trackball moves the link focus. They
	 * are already corrected for page rotation.
	 */
	private static final int DIR_LEFT = 1;
	private static final int DIR_UP = 2;
	private static final int DIR_RIGHT = 3;
	private static final int DIR_DOWN = 4;
	private static final int MIN_FLING_VELOCITY = 500;
	private static final int MIN_LINK_VISIBLE_WH = 2;

	// text to speech
	private static final int TTS_NONE = 0;
	/**
	 * TTS_ACTIVE is set by speakText. TTS_PENDING is resumed by continueTTS once the page has been
	 * blocked. Any state other than TTS_NONE makes touch and trackball input show a cancel toast
	 * instead of acting.
	 */
	private static final int TTS_STARTING = 1;
	private static final int TTS_ACTIVE = 2;
	private static final int TTS_PENDING = 3;

	// selection constants
	private static final int SELECT_MIN_MOVE_AMOUNT = 3;

	/**
	 * Selection modes. The TOUCH_ modes are live drag phases handled in onTouchEvent, and the
	 * _SELECTED modes are finished selections. The TRACKBALL_ modes move a cursor with key or
	 * trackball input: the first click anchors it and the second click finishes.
	 */
	public static final int SM_NONE = 0;
	public static final int SM_IMAGE_SELECTED = 1;
	public static final int SM_TEXT_SELECTED = 2;
	public static final int SM_TOUCH_SELECTING_IMAGE = 3;
	public static final int SM_TOUCH_SELECTING_TEXT = 4;
	public static final int SM_TOUCH_SELECTING_WORD = 5;
	public static final int SM_TRACKBALL_POSITIONING_CURSOR = 6;
	public static final int SM_TRACKBALL_SELECTING_TEXT = 7;

	// fling manager
	public static final int SH_NONE = 0;
	/**
	 * Source codes for scrollDelta. The three FLING_ codes allow extended scrolling past
	 * single-page limits. KEYPAD and TRACKBALL may step to a neighbouring page or screenful. TOUCH
	 * skips screenful stepping.
	 */
	public static final int SH_FLING_INITIAL = 1;
	public static final int SH_FLING_SUBSEQUENT = 2;
	public static final int SH_FLING_FINAL = 3;
	public static final int SH_KEYPAD = 4;
	public static final int SH_TOUCH = 5;
	public static final int SH_TRACKBALL = 6;

	/**
	 * Cast to Activity and to RenderScreen in many places, so the view must be hosted directly by
	 * such an activity.
	 */
	Context ctx;

	// debug /test flags
	private boolean historyEnabled;

	// rendering
	RenderState rs;
	private Resources res;

	// interaction state
	FlingManager flingManager = new FlingManager(this);

	// misc
	private SurfaceHolder holder;
	private Method awakenScrollBarsMethod;

	/**
	 * Set only by the surface callbacks. While false, invalidate draws nothing, because there is
	 * no canvas to lock.
	 */
	private boolean surfaceValid;
	private Toast pageToast;
	/**
	 * When false, syncVisiblePage will not switch pages. It is cleared on touch-down and by
	 * gotoLocation, and set again on touch-up and when scrollToLocation finishes, so a pending
	 * jump is not undone by a page sync.
	 */
	private boolean allowPageSync = true;

	/**
	 * The default colour has no alpha byte. drawPageRect forces the alpha after setColor, so such
	 * values still draw opaque.
	 */
	private int findColor = 0xc000;
	private ObjRange findRange;
	private FindManager findManager;
	private FindBar findBar;

	// link navigation
	int activeLink = -1;
	/**
	 * True while Enter or the centre key is held on the active link. The link is drawn filled, and
	 * it is followed on key-up.
	 */
	boolean activeLinkPressed;
	/**
	 * Holds the link rectangles for the current page. gotoPage clears them and CalcLinksThread
	 * fills them in the background.
	 */
	LinkRects linkRects = new LinkRects(this);

	// page history
	private Stack history = new Stack();

	// mouse interaction
	boolean longPressActive;
	/**
	 * Compared with the tap timeout on touch-up to decide whether the selection popup should be
	 * reshown.
	 */
	private long initialTouchDownTime;
	/**
	 * The scroll position at touch-down, kept for the gesture and long-press helpers that share
	 * this package.
	 */
	XYPoint initialTouchDownScrollPos = new XYPoint();
	/**
	 * Message 0 is the long-press timer. It is cancelled on every down, up or pinch event.
	 */
	Handler longPressHandler = new LongPressHandler(this);

	// popup buttons
	PopupBar popupBar;

	// layout variables
	ToolBar toolBar;

	// gesture variables
	private GestureDetector gestureDetector;

	// trackball variables
	private int trackBallDeltaX = 0;
	private int trackBallDeltaY = 0;
	/**
	 * Number of consecutive same-direction trackball ticks needed before a page or screenful step
	 * is taken. Keypad cursor moves also use it as the minimum step in pixels.
	 */
	private static final int TRACKBALL_SLOP = 3;
	/**
	 * After a trackball page step, further trackball scrolls are ignored for this many
	 * milliseconds, so one roll does not flip several pages.
	 */
	private static final int TRACKBALL_IGNORE_TIME = 500;
	private long ignoreTrackballUntilTime;

	// pinch zoom variables
	private static final int TZ_NONE = 0;
	private static final int TZ_PINCH_ZOOMING = 1;
	/**
	 * Set to TZ_PINCH_ZOOMING on the first two-finger move. While set, the gesture detector gets
	 * no events.
	 */
	private int touchZoomMode = TZ_NONE; // touch zoom status flag
	private Point touchZoomPt0 = new Point(); // first touch point
	private Point touchZoomPt1 = new Point(); // second touch point
	private Point touchZoomCenterPt = new Point(); // center point
	private int touchZoomCurrentDist;
	/**
	 * Pinch limits. In read mode they are the first and last reading levels. In page mode they run
	 * from the fit-page percent to the last entry of rs.zoomLevels.
	 */
	private int touchZoomMinLevel;
	private int touchZoomMaxLevel;
	private int touchZoomCurrentLevel;

	// pageturn control
	private boolean pageTurnEnabled = false;
	/**
	 * True during animatePageTurn. onDraw then overlays the curl, and onTouchEvent swallows
	 * touches unless pageTurnTouch is set.
	 */
	private boolean pageTurnActive;
	private boolean pageTurnTouch = false;
	/**
	 * The back bitmap is drawn full-screen under the curl, and the fore bitmap is clipped to the
	 * unturned part and mirrored onto the flap.
	 */
	private Bitmap pageTurnBackBitmap;
	private Bitmap pageTurnForeBitmap;
	/**
	 * The screen area of the page being turned: the whole client area in read mode, or the page's
	 * device rect offset by the scroll in page mode.
	 */
	private RectF pageTurnForeRect;
	private Point pageTurnCurPt = new Point();
	private Point pageTurnStartPt = new Point();

	// selection variables
	private BlockObj selectionBlockObj;
	/**
	 * The selected text as an object range. It is turned into page rects on demand by rs.pdfRender
	 * for drawing, hit testing and copying.
	 */
	ObjRange selectionRange;
	int selectionMode = SM_NONE;
	/**
	 * Selection end points in page coordinates, as given by getPagePoint. selectionPt0 is the
	 * fixed anchor and selectionPt1 follows the finger or cursor.
	 */
	private Point selectionPt0 = new Point();
	private Point selectionPt1 = new Point();
	private Point selectionPtEvent = new Point();
	/**
	 * The screen offset from the finger to the dragged handle's text edge. It is added to later
	 * move events so the handle does not jump under the finger.
	 */
	Point selectionPtOffset = new Point();

	// text-to-speech variables
	int ttsState = TTS_NONE;
	private TextToSpeech tts;
	/**
	 * The orientation requested before speech started. cancelTTS restores it only if
	 * ttsOrientationLocked.
	 */
	private int ttsOrientation;
	private boolean ttsOrientationLocked;
	private boolean ttsTracking;
	private Toast ttsToast;

	/**
	 * Set by loadDoc. closeDoc sets rs.docCancelled and joins this thread before freeing renderer
	 * state.
	 */
	Thread loadDocThread;
	Thread calcLinksThread;
	/**
	 * While true, onDraw draws pages with displayMode false during the double-tap zoom animation.
	 */
	boolean doubleTapZooming;
	boolean useLongPressPoint;

	// canvas data
	private Bitmap selectionHandleLeft;
	private Bitmap selectionHandleRight;
	TextView pageNumCtrl;
	private PageNumControlHandler pageNumHandler;

	/**
	 * Registers for surface callbacks so drawing can start once the surface exists. Long press is
	 * disabled in the gesture detector because the view runs its own long-press handler.
	 */
	public RenderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		ctx = context;
		res = context.getResources();

		holder = getHolder();
		// Without this callback surfaceValid never becomes true, and invalidate would never draw.
		holder.addCallback(this);

		setScrollbarFadingEnabled(true);
		setFocusableInTouchMode(true);

		pageToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

		findManager = new FindManager(this);
		gestureDetector = new GestureDetector(context, new RenderViewGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);

		Utils.performStartupChecks(context);
	}

	/**
	 * Returns true when focus moved to another link, so the caller skips its scroll. In page mode
	 * the screen direction is turned into the page's unrotated frame first. For example, at
	 * rotation 90 a right press (dx=1, dy=0) becomes dx=0, dy=-1, which is DIR_UP. The larger of
	 * |dx| and |dy| picks the axis.
	 */
	private boolean activateLinkOnNonTouchEvent(float dx, float dy) {
		if (linkRects.haveLinks()) {
			// get the rotation relative direction
			if (!rs.readMode) {
				if (rs.rotation == 90) {
					float ndx = -dx;
					dx = dy;
					dy = ndx;
				} else if (rs.rotation == 180) {
					dx = -dx;
					dy = -dy;
				} else if (rs.rotation == 270) {
					float ndx = -dy;
					dy = dx;
					dx = ndx;
				}
			}

			// change selection
			int direction = Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? DIR_LEFT : DIR_RIGHT) : (dy < 0 ? DIR_UP
					: DIR_DOWN);
			// If no link lies in that direction this returns -1, and the focus and return value
			// are left as they were.
			int newActiveLink = getNextVisibleLink(activeLink, direction);
			if (newActiveLink != -1) {
				activeLink = newActiveLink;
				activeLinkPressed = false;
				invalidate();
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs the curl animation synchronously on the calling thread for 750 ms. Each loop pass calls
	 * invalidate, which draws immediately, so the loop blocks until it ends. Going forward takes
	 * the next reflow screen in read mode or the next page. Going back takes the previous one.
	 * With nowhere to go, nothing happens.
	 */
	final void animatePageTurn(boolean fwd) {
		// set up the animation variables
		int newPageNum = rs.pageNum;
		if (fwd) {
			if (rs.readMode && rs.rc.getNextReflowPos(rs.scroll) != null) {
				// flip the current page
				pageTurnActive = true;
				pageTurnForeRect = new RectF(0, 0, getClientWidth(), getClientHeight());
				// The scroll is moved to the next screenful before drawing starts. The page number
				// does not change, so no gotoPage follows.
				rs.scroll = rs.rc.getNextReflowPos(rs.scroll);
			} else if (rs.pageNum < getNumPages()) {
				// turn to new page on right
				pageTurnActive = true;
				if (rs.readMode) {
					pageTurnForeRect = new RectF(0, 0, getClientWidth(), getClientHeight());
				} else {
					XYRect rect = rs.rc.getDevRect(rs.pageNum);
					pageTurnForeRect = rect.getRectF(); // adjust relative to view
					pageTurnForeRect.offset(-rs.scroll.x, -rs.scroll.y);
				}
				// The new page is centred horizontally at once, and gotoPage is called after the
				// animation.
				newPageNum = rs.pageNum + 1; // start at left
				XYRect rect = rs.rc.getDevRect(newPageNum);
				rs.scroll.x = rect.x - (getClientWidth() - rect.width) / 2;
			}
			if (pageTurnActive) {
				// Forward: the turning page is a frozen copy of the current bitmap, and rs.rc.bm
				// itself is drawn underneath as the back page.
				pageTurnBackBitmap = rs.rc.bm;
				pageTurnForeBitmap = rs.rc.bm.copy(rs.rc.bm.getConfig(), false);
			}
		} else {
			if (rs.readMode && rs.rc.getPrevReflowPos(rs.scroll) != null) {
				// flip back the previous page
				pageTurnActive = true;
				pageTurnForeRect = new RectF(0, 0, getClientWidth(), getClientHeight());
				rs.scroll = rs.rc.getPrevReflowPos(rs.scroll);
			} else if (rs.pageNum > 1) {
				// turn from page on left
				pageTurnActive = true;
				if (rs.readMode) {
					pageTurnForeRect = new RectF(0, 0, getClientWidth(), getClientHeight());
				} else {
					XYRect rect = rs.rc.getDevRect(rs.pageNum);
					pageTurnForeRect = rect.getRectF(); // adjust relative to view
					pageTurnForeRect.offset(-rs.scroll.x, -rs.scroll.y);
				}
				newPageNum = rs.pageNum - 1; // start at right
				XYRect rect = rs.rc.getDevRect(newPageNum);
				rs.scroll.x = rect.x - (getClientWidth() - rect.width) / 2;
			}
			if (pageTurnActive) {
				// Backward: the roles swap. The copy of the current page sits underneath, and the
				// flap uncurls the live bitmap.
				pageTurnBackBitmap = rs.rc.bm.copy(rs.rc.bm.getConfig(), false);
				pageTurnForeBitmap = rs.rc.bm;
			}
		}
		// animate the page turn
		if (pageTurnActive) {
			// The curl point starts one pixel above the bottom-right corner, so drawPageTurn never
			// gets a zero-length drag vector.
			pageTurnStartPt.set((int) pageTurnForeRect.right, (int) pageTurnForeRect.bottom);
			pageTurnCurPt.set((int) pageTurnForeRect.right, (int) pageTurnForeRect.bottom - 1);
			int origPriority = Thread.currentThread().getPriority();
			// The UI thread is raised and the renderer lowered for the animation. Both priorities
			// are restored after a normal finish.
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			int priority = rs.pdfRender.setPriority(Thread.MIN_PRIORITY);
			DecelerateInterpolator interpolator = new DecelerateInterpolator();
			final int animDuration = 750;
			final float arcAmount = pageTurnForeRect.height() / 3;
			// arcOffset is 4 × arcAmount, so the parabola arcOffset·(t−0.5)² equals arcAmount at
			// t=0 and t=1 and is 0 at t=0.5. For a 900 px page, arcAmount is 300, so the curl
			// point rises from the bottom to 600 px down at mid-turn and falls back.
			final float arcOffset = (float) (arcAmount / Math.pow(0.5f, 2));
			long timeStart = System.currentTimeMillis();
			while (rs != null && rs.pdfRender != null) {
				long now = System.currentTimeMillis();
				float elapsed = (now - timeStart) / ((float) animDuration);
				float interval = interpolator.getInterpolation(Math.min(1.0f, elapsed));

				if (interval < 1) {
					if (!fwd) {
						interval = 1.0f - interval;
					}
					// The x position sweeps from the right edge to one page width left of the left
					// edge (2 × width), so the flap fully clears the page. When going back, the
					// interval is reversed and the sweep runs the other way.
					int curX = (int) (pageTurnForeRect.right - pageTurnForeRect.width() * 2 * interval);
					int curY = (int) (arcOffset * (Math.pow((interval - 0.5f), 2)));
					curY += pageTurnForeRect.bottom - arcAmount;
					pageTurnCurPt.set(curX, curY - 1);
					invalidate();
				} else {
					pageTurnActive = false;
					break;
				}
			}
			// pageTurnActive is still true here only if the loop ended because rs or its renderer
			// became null. In that case no page change is made.
			if (pageTurnActive) {
				return;
			}
			if (newPageNum != rs.pageNum) {
				gotoPage(newPageNum, null, false, false, true);
			}
			Thread.currentThread().setPriority(origPriority);
			rs.pdfRender.setPriority(priority);
		}
	}

	/**
	 * The first click fixes the anchor at the cursor and starts extending. The second click
	 * finishes the trackball selection.
	 */
	private void clickSelectionCursor() {
		if (selectionMode == SM_TRACKBALL_POSITIONING_CURSOR) {
			selectionMode = SM_TRACKBALL_SELECTING_TEXT;
			selectionPt0.x = selectionPt1.x;
			selectionPt0.y = selectionPt1.y;
			invalidate();
		} else if (selectionMode == SM_TRACKBALL_SELECTING_TEXT) {
			finishSelection();
		}
	}

	/**
	 * Projects point 3 onto the infinite line through points 1 and 2 and returns the foot of the
	 * perpendicular. u is not clamped. For example, the line (0,0)-(10,0) with point (3,5) gives
	 * u=0.3 and the result (3,0).
	 */
	private PointF closestPoint(float x1, float y1, float x2, float y2, float x3, float y3) {
		// get distance along edge (intersection point and P1 of edge)
		float Dx = x2 - x1;
		float Dy = y2 - y1;
		float u = (((x3 - x1) * Dx) + ((y3 - y1) * Dy)) / ((Dx * Dx) + (Dy * Dy));
		// return intersection point
		return new PointF(x1 + u * Dx, y1 + u * Dy);
	}

	/**
	 * Passes the selected text to ExtMenuItemAction for clipboard handling. Nothing happens when
	 * no range resolves to text.
	 */
	private void copySelection() {
		String str = getSelectedText();
		if (str != null) {
			ExtMenuItemAction extMenuItemAction = new ExtMenuItemAction(ctx);
			extMenuItemAction.processClip(str);
		}
	}

	/**
	 * In find mode every hit is outlined and only the current hit is filled. Otherwise the single
	 * findRange set by a text-search location is drawn filled.
	 */
	private void drawFindResults(Canvas canvas) {
		if (findManager.inFindMode()) {
			int hitIndex = findManager.getHitIndex();
			int numHits = findManager.getNumHits();
			for (int i = 0; i < numHits; i++) {
				PageRect hitRect = findManager.getHitRect(i);
				drawPageRect(canvas, hitRect, findColor, i == hitIndex);
			}
		} else if (findRange != null) {
			PageRect rect = rs.pdfRender.getPageRectFromObjRange(findRange, false, rs.readMode,
					rs.pageNum);
			if (rect != null) {
				drawPageRect(canvas, rect, findColor, true);
			}
		}
	}

	/**
	 * Link outlines share drawPageRect. Only a pressed link is filled.
	 */
	private void drawLink(Canvas canvas, int linkIndex, boolean pressed) {
		if (linkRects.haveLinks() && linkIndex != -1) {
			PageRect rect = linkRects.getRect(linkIndex);
			drawPageRect(canvas, rect, 0xe77921, pressed);
		}
	}

	private void drawMagnifier(Canvas c) {
	}

	/**
	 * Merges a range's rectangles into one Region and strokes its outline. When a rect overlaps
	 * the previous one horizontally, it is stretched vertically to meet it, so consecutive lines
	 * join into one shape. For example, a previous rect spanning 100–120 and a new one spanning
	 * 125–145 become 120–145, closing the 5 px gap.
	 */
	private void drawPageRect(Canvas canvas, PageRect pageRect, int colour, boolean fill) {
		// Combine all rects into one
		Region rgn = new Region();
		Rect lastFRect = null;
		Enumeration rectEnum = pageRect.rects.elements();
		while (rectEnum.hasMoreElements()) {
			XYRect frect = (XYRect) rectEnum.nextElement();
			Rect rect = getScreenRect(rs.pageNum, frect);
			if (lastFRect == null || rect.right < lastFRect.left || rect.left > lastFRect.right) {
				rgn.union(rect);
			} else {
				// Extend previous rect
				int top = Math.min(rect.top, lastFRect.bottom);
				int bottom = Math.max(rect.bottom, lastFRect.top);
				Rect extendedRect = new Rect(rect.left, top, rect.right, bottom);
				rgn.union(extendedRect);
			}
			lastFRect = rect;
		}

		// Paint onto canvas
		Paint rectPaint = new Paint();
		// MULTIPLY darkens the page content under the stroke instead of covering it.
		rectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		rectPaint.setColor(colour);
		// setAlpha comes after setColor because colours such as 0xe77921 or the default find
		// colour carry no alpha byte and would otherwise be transparent.
		rectPaint.setAlpha(0xff);
		int width = Utils.calcScaledPixelSize(ctx, 3);
		rectPaint.setPathEffect(new CornerPathEffect(width));
		rectPaint.setStyle(Paint.Style.STROKE);
		rectPaint.setStrokeWidth(width);
		rectPaint.setAntiAlias(true);
		Path path = rgn.getBoundaryPath();
		canvas.drawPath(path, rectPaint);
		// The fill drops MULTIPLY and uses half alpha so the text stays readable under the
		// highlight.
		if (fill) {
			rectPaint.setXfermode(null);
			rectPaint.setAlpha(0x80);
			rectPaint.setStyle(Paint.Style.FILL);
			canvas.drawPath(path, rectPaint);
		}
	}

	/**
	 * Draws the curl for pageTurnCurPt. The fold line is the perpendicular bisector of the segment
	 * from the corner (right edge, start y) to the curl point. Its crossings with the four page
	 * edges decide the shape of the unturned region (pageClipPath) and of the folded flap
	 * (pageTurnPath). Each page corner is mirrored across the fold to place the flap's far
	 * corners.
	 */
	private void drawPageTurn(Canvas c) {
		PointF pt0 = null;
		PointF pt1 = null;
		// Keeps the curl point inside the page so the fold line always crosses the rect.
		if (pageTurnCurPt.x >= pageTurnForeRect.right) {
			pageTurnCurPt.x = (int) pageTurnForeRect.right - 1;
		}
		if (pageTurnCurPt.y < pageTurnForeRect.top) {
			pageTurnCurPt.y = (int) pageTurnForeRect.top;
		} else if (pageTurnCurPt.y > pageTurnForeRect.bottom) {
			pageTurnCurPt.y = (int) pageTurnForeRect.bottom;
		}
		// calculate fold-over dimensions
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		PointF endPt = new PointF(pageTurnForeRect.right, pageTurnStartPt.y);
		PointF midPt = new PointF((endPt.x + pageTurnCurPt.x) / 2, (endPt.y + pageTurnCurPt.y) / 2);

		float dy = endPt.y - pageTurnCurPt.y;
		if (dy == 0.0f) {
			// add small y variance to prevent divide by 0.
			dy = 0.001f;
		}
		float dx = pageTurnCurPt.x - endPt.x;
		if (dx == 0.0f) {
			// add small x variance to prevent divide by 0.
			dx = 0.001f;
		}
		float slope = dy / dx;
		// The fold runs perpendicular to the drag vector, hence the negative reciprocal slope.
		float invSlope = -1 / slope;
		// calculate fold intersection point with edges
		// top edge
		float topX = midPt.x + (midPt.y - pageTurnForeRect.top) / invSlope;
		PointF ptTopEdge = null;
		// An edge gets an intersection point only when the fold crosses it within the rect's
		// extent. The edge pairs found pick one of the six shape cases below.
		if (topX >= pageTurnForeRect.left && topX <= pageTurnForeRect.right) {
			ptTopEdge = new PointF(topX, pageTurnForeRect.top);
		}
		// bottom edge
		float bottomX = midPt.x + (midPt.y - pageTurnForeRect.bottom) / invSlope;
		PointF ptBottomEdge = null;
		if (bottomX >= pageTurnForeRect.left && bottomX <= pageTurnForeRect.right) {
			ptBottomEdge = new PointF(bottomX, pageTurnForeRect.bottom);
		}
		// left edge
		float leftY = midPt.y + (midPt.x - pageTurnForeRect.left) * invSlope;
		PointF ptLeftEdge = null;
		if (leftY >= pageTurnForeRect.top && leftY <= pageTurnForeRect.bottom) {
			ptLeftEdge = new PointF(pageTurnForeRect.left, leftY);
		}
		// right edge
		float rightY = midPt.y + (midPt.x - pageTurnForeRect.right) * invSlope;
		PointF ptRightEdge = null;
		if (rightY >= pageTurnForeRect.top && rightY <= pageTurnForeRect.bottom) {
			ptRightEdge = new PointF(pageTurnForeRect.right, rightY);
		}
		// calculate the mirrored corners of the fold
		PointF foldPt = closestPoint(midPt.x, midPt.y, pageTurnForeRect.left, leftY, pageTurnForeRect.left,
				pageTurnForeRect.top);
		// Reflection of the top-left corner across the fold: the mirror point is twice the foot of
		// the perpendicular minus the corner. The three blocks below do the same for the
		// top-right, bottom-right and bottom-left corners.
		PointF mirLeftPt = new PointF(foldPt.x - (pageTurnForeRect.left - foldPt.x), foldPt.y - pageTurnForeRect.top
				+ foldPt.y);
		//
		foldPt = closestPoint(midPt.x, midPt.y, topX, pageTurnForeRect.top, pageTurnForeRect.right,
				pageTurnForeRect.top);
		PointF mirTopPt = new PointF(foldPt.x - (pageTurnForeRect.right - foldPt.x), foldPt.y - pageTurnForeRect.top
				+ foldPt.y);
		//
		foldPt = closestPoint(midPt.x, midPt.y, bottomX, pageTurnForeRect.bottom, pageTurnForeRect.right,
				pageTurnForeRect.bottom);
		PointF mirBottomRightPt = new PointF(foldPt.x - (pageTurnForeRect.right - foldPt.x), foldPt.y
				- pageTurnForeRect.bottom + foldPt.y);
		//
		foldPt = closestPoint(midPt.x, midPt.y, bottomX, pageTurnForeRect.bottom, pageTurnForeRect.left,
				pageTurnForeRect.bottom);
		PointF mirBottomLeftPt = new PointF(foldPt.x - (pageTurnForeRect.left - foldPt.x), foldPt.y
				- pageTurnForeRect.bottom + foldPt.y);

		// Flags for which mirrored corners lie on the visible flap and must be added to its
		// outline. When the fold crosses the left edge, the sign of invSlope decides whether the
		// top-left or bottom-left corner is folded.
		boolean hasBkTopRightClip = (ptLeftEdge != null || ptTopEdge != null)
				&& mirTopPt.x <= pageTurnForeRect.right;
		boolean hasBkBottomRightClip = (ptLeftEdge != null || ptBottomEdge != null)
				&& mirBottomRightPt.x <= pageTurnForeRect.right;
		boolean hasBkTopLeftClip = false;
		boolean hasBkBottomLeftClip = false;
		if (ptLeftEdge != null) {
			if (invSlope > 0) {
				hasBkBottomLeftClip = true;
			} else {
				hasBkTopLeftClip = true;
			}
		}
		Path pageClipPath = null;
		Path pageTurnPath = null;
		if (ptTopEdge != null && ptBottomEdge != null) {
			// first point topEdge
			pt0 = ptTopEdge;
			// second point bottomEdge
			pt1 = ptBottomEdge;
			pageClipPath = new Path();
			pageClipPath.moveTo(pageTurnForeRect.left, pageTurnForeRect.top);
			pageClipPath.lineTo(pt0.x, pageTurnForeRect.top);
			pageClipPath.lineTo(pt1.x, pageTurnForeRect.bottom);
			pageClipPath.lineTo(pageTurnForeRect.left, pageTurnForeRect.bottom);
			pageTurnPath = new Path();
			pageTurnPath.moveTo(pt0.x, pt0.y);
			pageTurnPath.lineTo(pt1.x, pt1.y);
		} else if (ptTopEdge != null && ptRightEdge != null) {
			// first point topEdge
			pt0 = ptTopEdge;
			// second point rightEdge
			pt1 = ptRightEdge;
			pageClipPath = new Path();
			pageClipPath.moveTo(pageTurnForeRect.left, pageTurnForeRect.top);
			pageClipPath.lineTo(pt0.x, pageTurnForeRect.top);
			pageClipPath.lineTo(pageTurnForeRect.right, pt1.y);
			pageClipPath.lineTo(pageTurnForeRect.right, pageTurnForeRect.bottom);
			pageClipPath.lineTo(pageTurnForeRect.left, pageTurnForeRect.bottom);
			pageTurnPath = new Path();
			pageTurnPath.moveTo(pt0.x, pt0.y);
			pageTurnPath.lineTo(pt1.x, pt1.y);
		} else if (ptTopEdge != null && ptLeftEdge != null) {
			// first point topEdge
			pt0 = ptTopEdge;
			// second point leftEdge
			pt1 = ptLeftEdge;
			pageClipPath = new Path();
			pageClipPath.moveTo(pageTurnForeRect.left, pageTurnForeRect.top);
			pageClipPath.lineTo(pt0.x, pageTurnForeRect.top);
			pageClipPath.lineTo(pageTurnForeRect.left, pt1.y);
			pageTurnPath = new Path();
			pageTurnPath.moveTo(pt0.x, pt0.y);
			pageTurnPath.lineTo(pt1.x, pt1.y);
		} else if (ptRightEdge != null && ptBottomEdge != null) {
			// first point rightEdge
			pt0 = ptRightEdge;
			// second point bottomEdge
			pt1 = ptBottomEdge;
			pageClipPath = new Path();
			pageClipPath.moveTo(pageTurnForeRect.left, pageTurnForeRect.top);
			pageClipPath.lineTo(pageTurnForeRect.right, pageTurnForeRect.top);
			pageClipPath.lineTo(pageTurnForeRect.right, pt0.y);
			pageClipPath.lineTo(pt1.x, pageTurnForeRect.bottom);
			pageClipPath.lineTo(pageTurnForeRect.left, pageTurnForeRect.bottom);
			pageTurnPath = new Path();
			pageTurnPath.moveTo(pt0.x, pt0.y);
			pageTurnPath.lineTo(pt1.x, pt1.y);
		} else if (ptLeftEdge != null && ptRightEdge != null) {
			// first point leftEdge
			pt0 = ptLeftEdge;
			// second point rightEdge
			pt1 = ptRightEdge;
			pageClipPath = new Path();
			pageTurnPath = new Path();
			// When the fold cuts both side edges, the part that stays depends on the slope. Either
			// the region above the fold is kept and the flap is built bottom-up, or the region
			// below is kept.
			if (hasBkBottomLeftClip) {
				pageClipPath.moveTo(pageTurnForeRect.left, pageTurnForeRect.top);
				pageClipPath.lineTo(pageTurnForeRect.right, pageTurnForeRect.top);
				pageClipPath.lineTo(pageTurnForeRect.right, pt1.y);
				pageClipPath.lineTo(pageTurnForeRect.left, pt0.y);
				pageTurnPath.moveTo(pt1.x, pt1.y);
				pageTurnPath.lineTo(pt0.x, pt0.y);
			} else {
				pageClipPath.moveTo(pageTurnForeRect.left, pt0.y);
				pageClipPath.lineTo(pageTurnForeRect.right, pt1.y);
				pageClipPath.lineTo(pageTurnForeRect.right, pageTurnForeRect.bottom);
				pageClipPath.lineTo(pageTurnForeRect.left, pageTurnForeRect.bottom);
				pageTurnPath.moveTo(pt0.x, pt0.y);
				pageTurnPath.lineTo(pt1.x, pt1.y);
			}
		} else if (ptLeftEdge != null && ptBottomEdge != null) {
			// first point leftEdge
			pt0 = ptLeftEdge;
			// second point bottomEdge
			pt1 = ptBottomEdge;
			pageClipPath = new Path();
			pageClipPath.moveTo(pageTurnForeRect.left, pt0.y);
			pageClipPath.lineTo(pt1.x, pageTurnForeRect.bottom);
			pageClipPath.lineTo(pageTurnForeRect.left, pageTurnForeRect.bottom);
			pageTurnPath = new Path();
			pageTurnPath.moveTo(pt0.x, pt0.y);
			pageTurnPath.lineTo(pt1.x, pt1.y);
		}
		// No path is built when fewer than two edges are hit, and then nothing is overlaid this
		// frame.
		if (pageClipPath != null && pageTurnPath != null) {
			// finish the folds
			pageClipPath.close();
			if (hasBkBottomLeftClip) {
				pageTurnPath.lineTo(mirBottomLeftPt.x, mirBottomLeftPt.y);
			}
			if (hasBkBottomRightClip) {
				pageTurnPath.lineTo(mirBottomRightPt.x, mirBottomRightPt.y);
			}
			if (hasBkTopRightClip) {
				pageTurnPath.lineTo(mirTopPt.x, mirTopPt.y);
			}
			if (hasBkTopLeftClip) {
				pageTurnPath.lineTo(mirLeftPt.x, mirLeftPt.y);
			}
			pageTurnPath.close();
			// clear the background
			c.drawBitmap(pageTurnBackBitmap, 0, 0, paint);
			c.save();
			c.clipPath(pageClipPath);
			c.drawBitmap(pageTurnForeBitmap, 0, 0, paint);
			c.restore();
			// transform the backside of the folded page
			Matrix matrix = new Matrix();
			float[] src = { pageTurnForeRect.right, pageTurnForeRect.top, pageTurnForeRect.left, pageTurnForeRect.top,
					pageTurnForeRect.left, pageTurnForeRect.bottom, pageTurnForeRect.right, pageTurnForeRect.bottom };

			float[] dst = { mirTopPt.x, mirTopPt.y, mirLeftPt.x, mirLeftPt.y, mirBottomLeftPt.x, mirBottomLeftPt.y,
					mirBottomRightPt.x, mirBottomRightPt.y };
			// Maps the four page corners onto their mirrored positions, so the front bitmap
			// appears flipped on the flap.
			matrix.setPolyToPoly(src, 0, dst, 0, 4);
			// draw the backside of the page being turned
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			c.drawPath(pageTurnPath, paint);
			// The flap is filled white and the flipped page is drawn over it at low alpha, which
			// gives a faint show-through effect.
			paint.setAlpha(0x30);
			c.save();
			c.clipPath(pageTurnPath);
			c.drawBitmap(pageTurnForeBitmap, matrix, paint);
			paint.setAlpha(0xff);
			c.restore();
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			c.drawPath(pageTurnPath, paint);
			// draw the shadow at the fold
			Path shadowPath = new Path();
			float shadowWidth = 8f;
			double angle = 0;
			// For a vertical fold, angle π gives an offset purely along x. Otherwise the offset is
			// perpendicular to the fold, at atan(slope) + π/2.
			if (pt0.x == pt1.x) {
				// if it is a vertical line
				angle = Math.PI;
			} else {
				dx = pt1.x - pt0.x;
				dy = pt1.y - pt0.y;
				slope = dy / dx;
				angle = Math.atan(slope);
				angle += Math.PI / 2;
			}
			float dx0 = shadowWidth * (float) Math.cos(angle);
			float dy0 = (float) Math.sin(angle) * shadowWidth;
			float dx1 = dx0;
			float dy1 = dy0;
			shadowPath.moveTo(pt0.x - dx0, pt0.y - dy0);
			shadowPath.lineTo(pt1.x - dx1, pt1.y - dy1);
			shadowPath.lineTo(pt1.x + dx1, pt1.y + dy1);
			shadowPath.lineTo(pt0.x + dx0, pt0.y + dy0);
			shadowPath.close();
			c.save();
			// The shadow is clipped to the page, outside the unturned front but including the
			// flap, so the blur falls on the revealed back page and on the flap only.
			c.clipRect(pageTurnForeRect);
			c.clipPath(pageClipPath, Region.Op.DIFFERENCE);
			c.clipPath(pageTurnPath, Region.Op.UNION);
			paint.setColor(Color.GRAY);
			paint.setMaskFilter(new BlurMaskFilter(shadowWidth, BlurMaskFilter.Blur.NORMAL));
			paint.setStyle(Paint.Style.FILL);
			c.drawPath(shadowPath, paint);
			c.restore();
		}
	}

	/**
	 * An image selection is drawn as one rectangle from the block's reflow or page coordinates,
	 * depending on the mode. A text selection is drawn only when the range resolves to a PageRect
	 * of type 1.
	 */
	private void drawSelection(Canvas canvas) {
		if (selectionBlockObj != null) {
			// Extract rect
			XYRect rect;
			if (rs.readMode) {
				int x = selectionBlockObj.reflowXBegin;
				int y = selectionBlockObj.reflowYBegin;
				int width = selectionBlockObj.reflowXEnd - selectionBlockObj.reflowXBegin;
				int height = selectionBlockObj.reflowYEnd - selectionBlockObj.reflowYBegin;
				rect = new XYRect(x, y, width, height);
			} else {
				int x = selectionBlockObj.xBegin;
				int y = selectionBlockObj.yBegin;
				int width = selectionBlockObj.xEnd - selectionBlockObj.xBegin;
				int height = selectionBlockObj.yEnd - selectionBlockObj.yBegin;
				rect = new XYRect(x, y, width, height);
			}

			// Paint onto canvas
			Paint rectPaint = new Paint();
			rectPaint.setColor(0xffa8cdf1);
			rectPaint.setStyle(Paint.Style.FILL);
			rectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
			canvas.drawRect(getScreenRect(rs.pageNum, rect), rectPaint);
		} else if (selectionRange != null) {
			PageRect pageRect = rs.pdfRender.getPageRectFromObjRange(selectionRange, false,
					rs.readMode, rs.pageNum);
			if (pageRect != null && pageRect.type == 1) {
				// Combine all rects into one
				Region rgn = new Region();
				Enumeration rectEnum = pageRect.rects.elements();
				while (rectEnum.hasMoreElements()) {
					XYRect rect = (XYRect) rectEnum.nextElement();
					// Rects stay in page coordinates and the finished outline path is transformed
					// by getMatrix once, unlike drawPageRect, which maps each rect before merging.
					rgn.union(new Rect(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height));
				}

				// Paint onto canvas
				Paint rectPaint = new Paint();
				rectPaint.setColor(0xffa8cdf1);
				rectPaint.setStyle(Paint.Style.FILL);
				rectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
				Path path = rgn.getBoundaryPath();
				path.transform(getMatrix(rs.pageNum));
				canvas.drawPath(path, rectPaint);
				rectPaint.setStyle(Paint.Style.STROKE);
				rectPaint.setXfermode(null);
				canvas.drawPath(path, rectPaint);

				// Draw selection handles
				if (rs.supportsResizableSelections && selectionMode != SM_TOUCH_SELECTING_WORD
						&& selectionMode != SM_TRACKBALL_SELECTING_TEXT) {
					drawSelectionHandles(canvas, pageRect);
				}
			}
		}
	}

	/**
	 * The cursor bitmap is decoded on every draw and centred on selectionPt1. At rotations 90 and
	 * 270 it is turned 90 degrees about its own centre before being moved into place.
	 */
	private void drawSelectionCursor(Canvas c) {
		if (selectionMode == SM_TRACKBALL_POSITIONING_CURSOR || selectionMode == SM_TRACKBALL_SELECTING_TEXT) {
			Bitmap bitmap = BitmapFactory.decodeResource(res,
					ResourceHelper.getDrawableId("cer_cur_select_text"));
			Point pt = getScreenPoint(rs.pageNum, selectionPt1.x, selectionPt1.y);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int x = pt.x - (width / 2);
			int y = pt.y - (height / 2);
			if (rs.rotation == 0 || rs.rotation == 180) {
				c.drawBitmap(bitmap, x, y, null);
			} else {
				Matrix matrix = new Matrix();
				matrix.postRotate(90, width / 2, height / 2);
				// Calculate translation amount to show entire bitmap
				matrix.postTranslate(x, y);
				c.drawBitmap(bitmap, matrix, null);
			}
		}
	}

	/**
	 * Uses the handle bitmaps when they are loaded, with fixed pixel offsets to place their tips.
	 * Otherwise it draws orange circles of radius getScreenDPI()/24, which is 10 px at 240 dpi.
	 * For vertical writing in page mode (wMode not 0), the bar runs along the rect's top or bottom
	 * edge and the knob sits beside it. For horizontal text the bar runs along the left or right
	 * edge, with the knob above the start or below the end.
	 */
	private void drawSelectionHandles(Canvas canvas, PageRect pageRect) {
		if (selectionHandleLeft != null) {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xff2ea9ff);

			// Start handle
			XYRect startRect = (XYRect) pageRect.rects.firstElement();
			Point startPt = getScreenPoint(rs.pageNum, startRect.x, startRect.y);
			Point startBottomPt = getScreenPoint(rs.pageNum, startRect.x, startRect.y + startRect.height - 1);
			canvas.drawRect(startPt.x - 1.5f, startPt.y, startPt.x + 1.5f, startBottomPt.y, paint);
			canvas.drawBitmap(selectionHandleLeft, startPt.x - 53, startPt.y - 43, paint);

			// End handle
			XYRect endRect = (XYRect) pageRect.rects.lastElement();
			Point endPt = getScreenPoint(rs.pageNum, endRect.x + endRect.width - 1, endRect.y);
			Point endBottomPt = getScreenPoint(rs.pageNum, endRect.x + endRect.width - 1, endRect.y
					+ endRect.height - 1);
			canvas.drawRect(endPt.x - 1.5f, endPt.y, endPt.x + 1.5f, endBottomPt.y, paint);
			canvas.drawBitmap(selectionHandleRight, endPt.x - 18, endBottomPt.y, paint);
		} else {
			int r = getSelectionHandleRadius();

			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xffff9900);

			// Start handle
			Point centerPt;
			XYRect startRect = (XYRect) pageRect.rects.firstElement();
			if (!rs.readMode && ((Integer) pageRect.wModes.firstElement()).intValue() != 0) {
				Point startPt = getScreenPoint(rs.pageNum, startRect.x, startRect.y);
				Point startRightPt = getScreenPoint(rs.pageNum, startRect.x + startRect.width - 1, startRect.y);
				canvas.drawRect(startPt.x, startPt.y - 1.5f, startRightPt.x, startPt.y + 1.5f, paint);
				centerPt = new Point(startRightPt.x + r, startRightPt.y);
			} else {
				Point startPt = getScreenPoint(rs.pageNum, startRect.x, startRect.y);
				Point startBottomPt = getScreenPoint(rs.pageNum, startRect.x, startRect.y + startRect.height
						- 1);
				canvas.drawRect(startPt.x - 1.5f, startPt.y, startPt.x + 1.5f, startBottomPt.y, paint);
				centerPt = new Point(startPt.x, startPt.y - r);
			}
			// The gradient centre is shifted up by half the radius, so the knob is lit from above.
			paint.setShader(new RadialGradient(centerPt.x, centerPt.y - r / 2, r, 0xffffcc00, 0xffff9900,
					Shader.TileMode.CLAMP));
			canvas.drawCircle(centerPt.x, centerPt.y, r, paint);
			paint.setShader(null);
			paint.setColor(0xffffffff);
			paint.setStyle(Paint.Style.STROKE);
			paint.setShadowLayer(2.0f, 0.0f, 2.0f, 0xff888888);
			paint.setStrokeWidth(2.0f);
			canvas.drawCircle(centerPt.x, centerPt.y, r, paint);
			paint.clearShadowLayer();

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xffff9900);

			// End handle
			XYRect endRect = (XYRect) pageRect.rects.lastElement();
			if (!rs.readMode && ((Integer) pageRect.wModes.lastElement()).intValue() != 0) {
				Point endLeftPt = getScreenPoint(rs.pageNum, endRect.x, endRect.y + endRect.height - 1);
				Point endRightPt = getScreenPoint(rs.pageNum, endRect.x + endRect.width - 1, endRect.y
						+ endRect.height - 1);
				canvas.drawRect(endLeftPt.x, endLeftPt.y - 1.5f, endRightPt.x, endLeftPt.y + 1.5f, paint);
				centerPt = new Point(endLeftPt.x - r, endLeftPt.y);
			} else {
				Point endTopPt = getScreenPoint(rs.pageNum, endRect.x + endRect.width - 1, endRect.y);
				Point endBottomPt = getScreenPoint(rs.pageNum, endRect.x + endRect.width - 1, endRect.y
						+ endRect.height - 1);
				canvas.drawRect(endTopPt.x - 1.5f, endTopPt.y, endTopPt.x + 1.5f, endBottomPt.y, paint);
				centerPt = new Point(endBottomPt.x, endBottomPt.y + r);
			}
			paint.setShader(new RadialGradient(centerPt.x, centerPt.y - r / 2, r, 0xffffcc00, 0xffff9900,
					Shader.TileMode.CLAMP));
			canvas.drawCircle(centerPt.x, centerPt.y, r, paint);
			paint.setShader(null);
			paint.setColor(0xffffffff);
			paint.setStyle(Paint.Style.STROKE);
			paint.setShadowLayer(2.0f, 0.0f, 2.0f, 0xff888888);
			paint.setStrokeWidth(2.0f);
			canvas.drawCircle(centerPt.x, centerPt.y, r, paint);
			paint.clearShadowLayer();
			paint.clearShadowLayer();
		}
	}

	/**
	 * An image selection always goes to the popup state. A text selection is copied at once and
	 * cleared when resizing is unsupported or it came from the trackball. Otherwise it is kept as
	 * SM_TEXT_SELECTED with a popup.
	 */
	private void finishSelection() {
		if (selectionBlockObj != null) {
			// BlockObj selected
			selectionMode = SM_IMAGE_SELECTED;
			invalidate();
			showSelectionPopup();
		} else if (selectionRange != null) {
			if (!rs.supportsResizableSelections || selectionMode == SM_TRACKBALL_SELECTING_TEXT) {
				// copy immediately; don't show popup
				copySelection();
				cancelSelection(true);
			} else {
				selectionMode = SM_TEXT_SELECTED;
				invalidate();
				showSelectionPopup();
			}
		}
	}

	/**
	 * Returns the lowest-indexed link with any rect on screen, or -1.
	 */
	private int getFirstVisibleLink() {
		if (linkRects.haveLinks()) {
			int numLinks = linkRects.size();
			for (int i = 0; i < numLinks; i++) {
				if (isLinkVisible(i)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Caps the fit level for a rect at the largest configured zoom level, so a tiny rect cannot
	 * zoom in without limit.
	 */
	private int getFitZoomLevel(XYRect rect) {
		int result = rs.rc.calcFitZoomLevel(rect.width, rect.height);
		result = Math.min(result, rs.zoomLevels[rs.zoomLevels.length - 1]);
		return result;
	}

	/**
	 * Walks the visible links in index order, maps each of their rects to the screen, and returns
	 * the first link whose rect contains the touch, or -1.
	 */
	final int getLinkFromEvent(MotionEvent event) {
		if (rs.rc != null) {
			float x = event.getX();
			float y = event.getY();
			Matrix matrix = getMatrix(rs.pageNum);
			RectF screenRectF = new RectF();
			int linkIndex = getFirstVisibleLink();
			while (linkIndex != -1) {
				PageRect rect = linkRects.getRect(linkIndex);
				Enumeration rectEnum = rect.rects.elements();
				while (rectEnum.hasMoreElements()) {
					XYRect frect = (XYRect) rectEnum.nextElement();
					matrix.mapRect(screenRectF, frect.getRectF());
					if (screenRectF.contains(x, y)) {
						return linkIndex;
					}
				}
				linkIndex = getNextVisibleLink(linkIndex);
			}
		}
		return -1;
	}

	/**
	 * Builds the page-to-screen transform used by every overlay and hit test. Read mode is a pure
	 * translation, because reflowed content is already in device units. Page mode scales user
	 * units by dev/user DPI, rotates about the origin, then translates so the rotated content
	 * lands in the page's device rect. For example, at a DPI ratio of 2 and rotation 0, point
	 * (10,20) with rect.x=50 and scroll.x=30 ends up at screen x = 20+50−30 = 40.
	 */
	private Matrix getMatrix(int pageNum) {
		XYRect rect = rs.rc.getDevRect(pageNum);
		Matrix matrix = new Matrix();
		if (rs.readMode) {
			matrix.postTranslate(rect.x - rs.scroll.x, rect.y - rs.scroll.y);
		} else {
			// User to device coords
			matrix.postScale(rs.rc.hDevDPI * 1f / rs.rc.hUserDPI, rs.rc.vDevDPI * 1f
					/ rs.rc.vUserDPI);

			// Rotate
			matrix.postRotate(rs.rotation);

			// Translate
			if (rs.rotation == 0) {
				matrix.postTranslate(rect.x - rs.scroll.x, rect.y - rs.scroll.y);
			} else if (rs.rotation == 90) {
				// A 90° rotation sends (x,y) to (−y,x), which puts the content at negative x, so
				// the page width is added to shift it back into the rect. The 180 and 270 cases
				// compensate in the same way.
				matrix.postTranslate(rect.x + rect.width - rs.scroll.x, rect.y - rs.scroll.y);
			} else if (rs.rotation == 180) {
				matrix.postTranslate(rect.x + rect.width - rs.scroll.x, rect.y + rect.height
						- rs.scroll.y);
			} else if (rs.rotation == 270) {
				matrix.postTranslate(rect.x - rs.scroll.x, rect.y + rect.height - rs.scroll.y);
			}
		}
		return matrix;
	}

	/**
	 * Returns the next level up or down from viewLevel (−1 means the current level), or −1 if
	 * there is none. Zooming in scans from index 1 and zooming out from the second-to-last index.
	 * For page levels {80,150,200,400} at 150, zooming in gives 200. Zooming out reaches index 0
	 * and returns code 0 (fit page) instead of 80. Both scans assume the list is ascending.
	 */
	private int getNewViewLevel(int viewLevel, boolean zoomIn) {
		// get view levels
		int[] levels;
		if (rs.readMode) {
			levels = rs.readingLevels;
			if (viewLevel == -1) {
				viewLevel = rs.readingLevel;
			}
		} else {
			levels = getSortedZoomPercents();
			if (viewLevel == -1) {
				viewLevel = rs.zoomLevel;
			}
		}

		// get new level
		int newViewLevel = -1;
		if (zoomIn) {
			for (int i = 1; i < levels.length; i++) {
				if (levels[i] > viewLevel) {
					newViewLevel = levels[i];
					break;
				}
			}
		} else {
			for (int i = levels.length - 2; i >= 0; i--) {
				if (levels[i] < viewLevel) {
					// the lowest page view level is fit page
					newViewLevel = (!rs.readMode && i == 0) ? 0 : levels[i];
					break;
				}
			}
		}
		return newViewLevel;
	}

	/**
	 * The next visible link after the given index in list order, or −1. Used to walk the links for
	 * hit testing.
	 */
	private int getNextVisibleLink(int activeLink) {
		if (linkRects.haveLinks() && activeLink != -1) {
			int numLinks = linkRects.size();
			for (int i = activeLink + 1; i < numLinks; i++) {
				if (isLinkVisible(i)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Picks the nearest visible link in a screen direction from the active link's first visible
	 * rect. With no active link, the limits default so every link counts as lying right or below,
	 * and none as lying left or above. Horizontal moves prefer links that overlap vertically,
	 * taking the smallest gap. Other links qualify only when their vertical offset is under half
	 * the gap and under 450, and their distance is then penalised by twice the offset.
	 */
	private int getNextVisibleLink(int activeLink, int direction) {
		if (!linkRects.haveLinks()) {
			return -1;
		}
		int numLinks = linkRects.size();
		if (numLinks == 0) {
			return -1;
		}

		// determine limit values based on active link's location
		int defaultLimit = (direction == DIR_RIGHT || direction == DIR_DOWN) ? 0 : Integer.MAX_VALUE;
		int activeLeft = defaultLimit;
		int activeRight = defaultLimit;
		int activeTop = defaultLimit;
		int activeBottom = defaultLimit;
		if (activeLink != -1) {
			Vector visibleRects = getVisibleRects(linkRects.getRect(activeLink));
			if (visibleRects.size() > 0) {
				XYRect rect = (XYRect) visibleRects.elementAt(0);
				activeLeft = rect.x;
				activeRight = rect.x + rect.width;
				activeTop = rect.y;
				activeBottom = rect.y + rect.height;
			}
		}

		// get link rects in specified direction
		int bestLink = -1;
		int minDist;
		if (direction == DIR_LEFT || direction == DIR_RIGHT) {
			int bestOverlapLink = -1;
			int minOverlapDist = Integer.MAX_VALUE;
			minDist = Integer.MAX_VALUE;
			for (int i = 0; i < numLinks; i++) {
				// check if link is visible
				if (!isLinkVisible(i)) {
					continue;
				}
				// get link rect to the left of, right of, or overlapping activeLink
				PageRect rect = linkRects.getRect(i);
				XYRect firstRect = (XYRect) rect.rects.elementAt(0);
				// Gap between the facing edges. Only positive gaps count, so overlapping or behind
				// links are skipped.
				int dist = direction == DIR_LEFT ? activeLeft - (firstRect.x + firstRect.width) : firstRect.x - activeRight;
				if (dist > 0) {
					if (firstRect.y < activeBottom && activeTop < firstRect.y + firstRect.height) {
						// save the overlapping link closest to activeLink
						if (dist < minOverlapDist) {
							minOverlapDist = dist;
							bestOverlapLink = i;
						}
					} else {
						int vOffset = Math.abs(firstRect.y - activeTop);
						// For example, moving right with a gap of 100 and an offset of 40: 40 <
						// 50, so the link qualifies with distance 180. With a gap of 60 it is
						// rejected, because 40 is not under 30.
						if (vOffset < (dist / 2) && vOffset < 450) {
							dist += (vOffset * 2);
							// save the nearest non-overlapping link
							if (dist < minDist) {
								minDist = dist;
								bestLink = i;
							}
						}
					}
				}
			}
			if (bestOverlapLink != -1) {
				bestLink = bestOverlapLink;
			}
		} else {
			int aboveLink = -1;
			int minAboveDist = Integer.MAX_VALUE;
			minDist = Integer.MAX_VALUE;
			for (int i = 0; i < numLinks; i++) {
				// check if link is visible
				Vector visibleRects = getVisibleRects(linkRects.getRect(i));
				int numVisibleRects = visibleRects.size();
				if (numVisibleRects <= 0) {
					continue;
				}

				XYRect rect = null;
				int bottom = Integer.MIN_VALUE;
				int dist = Integer.MIN_VALUE;
				// Uses the first visible rect of the link with a positive distance. In read mode,
				// down moves compare link bottoms, so links on the active link's own reflowed line
				// fall away.
				for (int ii = 0; ii < numVisibleRects; ii++) {
					// get link distance to top or bottom of activeLink
					rect = (XYRect) visibleRects.elementAt(ii);
					bottom = rect.y + rect.height;
					if (direction == DIR_DOWN) {
						if (rs.readMode) {
							dist = bottom - activeTop; // compare link bottom in reading mode
						} else {
							dist = rect.y - activeTop; // otherwise compare link top
						}
					} else if (rs.readMode) {
						dist = activeBottom - rect.y;
					} else {
						dist = activeTop - rect.y;
					}
					if (dist > 0) {
						break;
					}
				}
				// Read mode also skips links on the same line that sit behind the active link in
				// the direction of travel.
				if (dist <= 0 || (rs.readMode && (direction == DIR_DOWN ? rect.y < activeBottom
						&& activeLeft >= rect.x : activeTop < bottom && activeLeft <= rect.x))) {
					continue;
				}

				// save the link closest to activeLink
				if (rect.x < activeRight && rect.x + rect.width > activeLeft) {
					if (dist < minAboveDist) {
						aboveLink = i;
						minAboveDist = dist;
					}
				} else if (dist < minDist) {
					minDist = dist;
					bestLink = i;
				}
			}
			if (aboveLink != -1) {
				bestLink = aboveLink;
			}
		}
		return bestLink;
	}
	
	
	/**
	 * Asks the renderer for the range's text (second argument true) and returns null when there is
	 * no selection or no rect.
	 */
	private String getSelectedText() {
		if (selectionRange != null) {
			PageRect pageRect = rs.pdfRender.getPageRectFromObjRange(selectionRange, true,
					rs.readMode, rs.pageNum);
			if (pageRect != null) {
				return pageRect.str;
			}
		}
		return null;
	}
	
	
	/**
	 * About a sixth of an inch, so touch targets keep a similar physical size across screen
	 * densities.
	 */
	private int getSelectionHandleRadius() {
		return getScreenDPI() / 24;
	}

	/**
	 * Builds the page-mode zoom steps: fit-page first, then fit-width only if it exceeds fit-page
	 * by more than 200, then the entries of rs.zoomLevels after index 0 that exceed fit-width +
	 * 200. For fit-page 100, fit-width 250 and levels 300 and 500, fit-width is dropped (not over
	 * 300) and only 500 passes the 450 threshold, giving {100, 500}. The result is ascending as
	 * long as rs.zoomLevels is.
	 */
	private int[] getSortedZoomPercents() {
		Vector vector = new Vector();
		int zoomPage = rs.rc.calcFitPageZoomLevel();
		int zoomWidth = rs.rc.calcFitWidthZoomLevel();
		vector.addElement(zoomPage);
		if (zoomWidth > (zoomPage + 200)) // if width considerably bigger than
											// page
		{
			vector.addElement(zoomWidth);
		}
		zoomWidth += 200;
		for (int i = 1; i < rs.zoomLevels.length; i++) {
			if (rs.zoomLevels[i] > zoomWidth) {
				vector.addElement(rs.zoomLevels[i]);
			}
		}

		// convert
		int[] nums = new int[vector.size()];
		for (int i = 0; i < nums.length; i++) {
			nums[i] = ((Integer) vector.elementAt(i)).intValue();
		}
		return nums;
	}

	/**
	 * In read mode this takes the text inside the current screen, or the screen after it along the
	 * layout direction, by mapping two screen corners to page points and asking for the range
	 * between them. In page mode it speaks the whole page. A missing or empty result becomes "",
	 * never null.
	 */
	final String getTextToSpeak(boolean nextScreen) {
		String text = null;
		if (rs.readMode) {
			// get text on visible screen
			int width = getWidth();
			int height = getHeight();
			Point pt0, pt1;
			if (isVerticalLayout()) {
				if (nextScreen) {
					pt0 = getPagePoint(rs.pageNum, 0, height);
					pt1 = getPagePoint(rs.pageNum, width, 2 * height);
				} else {
					pt0 = getPagePoint(rs.pageNum, 0, 0);
					pt1 = getPagePoint(rs.pageNum, width, height);
				}
			} else {
				if (nextScreen) {
					pt0 = getPagePoint(rs.pageNum, width, 0);
					pt1 = getPagePoint(rs.pageNum, 2 * width, height);
				} else {
					pt0 = getPagePoint(rs.pageNum, 0, 0);
					pt1 = getPagePoint(rs.pageNum, width, height);
				}
			}
			ObjRange range = rs.pdfRender.getObjRangeFromPoints(pt0, pt1, true, rs.readMode, false,
					rs.pageNum);
			if (range != null) {
				PageRect pageRect = rs.pdfRender.getPageRectFromObjRange(range, true, rs.readMode,
						rs.pageNum);
				text = pageRect.str;
			}
		} else {
			// get text on the whole page
			text = rs.pdfRender.getPageText(rs.pageNum);
		}
		if (text != null && text.length() > 0) {
			return text;
		}
		return "";
	}

	/**
	 * Returns the page-coordinate rects that cover more than 2 × 2 screen pixels after clipping to
	 * the client area. The size test is on the clipped rect, so slivers at the screen edge do not
	 * count.
	 */
	private Vector getVisibleRects(PageRect pageRect) {
		Vector visibleRects = new Vector();
		if (rs.rc != null) {
			RectF screenRectF = new RectF(0, 0, getClientWidth(), getClientHeight());
			Matrix matrix = getMatrix(rs.pageNum);
			RectF rectF = new RectF();
			Vector rects = pageRect.rects;
			int numRects = rects.size();
			for (int i = 0; i < numRects; i++) {
				XYRect xyRect = (XYRect) rects.elementAt(i);
				matrix.mapRect(rectF, xyRect.getRectF());
				if (rectF.intersect(screenRectF) && rectF.width() > 2 && rectF.height() > 2) {
					visibleRects.addElement(xyRect);
				}
			}
		}
		return visibleRects;
	}

	/**
	 * Codes 0–3 are replaced by the percent the layout computes for that fit mode. Any other value
	 * is already a percent.
	 */
	final int getZoomLevel() {
		// 0..3 stand for fit page, fit width, fit height and fit portrait
		if (rs.zoomLevel == 0) {
			return rs.rc.calcFitPageZoomLevel();
		} else if (rs.zoomLevel == 1) {
			return rs.rc.calcFitWidthZoomLevel();
		} else if (rs.zoomLevel == 2) {
			return rs.rc.calcFitHeightZoomLevel();
		} else if (rs.zoomLevel == 3) {
			return rs.rc.calcFitPortraitZoomLevel();
		}
		return rs.zoomLevel;
	}

	/**
	 * Type 3 links resolve to a page and scroll point inside the document and record history. Type
	 * 4 links carry a URI string that is handed to a browser intent. Other types are ignored.
	 */
	final void goToLink(int linkIndex) {
		PageRect rect = linkRects.getRect(linkIndex);
		if (rect.type == 3) {
			LinkTarget target = new LinkTarget(rect.link, rs.pdfRender);
			if (target.isValid()) {
				gotoLocation(target.getPageNum(), 9, target.getScrollPoint(), true);
			}
		} else if (rect.type == 4) {
			gotoURI(rect.str);
		}
	}

	/**
	 * True in page mode with a single-page layout, where scrolling snaps to page boundaries.
	 */
	final boolean inFlingToPageMode() {
		return rs != null && !rs.readMode && rs.rc != null && rs.rc.isSinglePageLayout();
	}

	/**
	 * True in read mode with a single-page layout, where scrolling snaps to reflow screenfuls.
	 */
	final boolean inFlingToReadMode() {
		return rs != null && rs.readMode && rs.rc != null && rs.rc.isSinglePageLayout();
	}

	/**
	 * A fit check passes when the stored level is the fit code itself, or a plain percent equal to
	 * what the layout computes for that fit now. The other fit codes are excluded so code 2 is not
	 * mistaken for a percent. The same pattern holds for the three checks below.
	 */
	private boolean isFitHeightZoomLevel() {
		return !rs.readMode && rs.zoomLevel != 0
				&& rs.zoomLevel != 1 && rs.zoomLevel != 3
				&& (rs.zoomLevel == 2 || rs.zoomLevel == rs.rc.calcFitHeightZoomLevel());
	}

	private boolean isFitPageZoomLevel() {
		return !rs.readMode && rs.zoomLevel != 1
				&& rs.zoomLevel != 2 && rs.zoomLevel != 3
				&& (rs.zoomLevel == 0 || rs.zoomLevel == rs.rc.calcFitPageZoomLevel());
	}

	private boolean isFitPortraitZoomLevel() {
		return !rs.readMode && rs.zoomLevel != 0
				&& rs.zoomLevel != 1 && rs.zoomLevel != 2
				&& (rs.zoomLevel == 3 || rs.zoomLevel == rs.rc
						.calcFitPortraitZoomLevel());
	}

	private boolean isFitWidthZoomLevel() {
		return !rs.readMode && rs.zoomLevel != 0
				&& rs.zoomLevel != 2 && rs.zoomLevel != 3
				&& (rs.zoomLevel == 1 || rs.zoomLevel == rs.rc
						.calcFitWidthZoomLevel());
	}

	final boolean isHorizontalLayout() {
		return (rs != null && rs.rc != null && rs.rc.isHorizontalLayout());
	}

	private boolean isLinkVisible(int linkIndex) {
		if (rs.rc != null && linkRects.haveLinks() && linkIndex != -1) {
			RectF screenRectF = new RectF(0, 0, getClientWidth(), getClientHeight());
			Matrix matrix = getMatrix(rs.pageNum);
			RectF rectF = new RectF();
			PageRect rect = linkRects.getRect(linkIndex);
			Enumeration rectEnum = rect.rects.elements();
			while (rectEnum.hasMoreElements()) {
				XYRect xyRect = (XYRect) rectEnum.nextElement();
				matrix.mapRect(rectF, xyRect.getRectF());
				if (rectF.intersect(screenRectF) && rectF.width() > 2 && rectF.height() > 2) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isOrientationLandscape() {
		return res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	private boolean isOverlayingScrollBars() {
		return true;
	}

	/**
	 * Read mode always animates. Page mode animates only when the whole page fits on screen, since
	 * the curl treats the page rect as the full sheet.
	 */
	final boolean isPageTurnAnimated(int pageNum) {
		boolean result = false;
		if (pageTurnEnabled) {
			if (rs.readMode) {
				result = true; // always animate in reading view
			} else {
				XYRect rect = rs.rc.getDevRect(pageNum);
				result = rect.width <= getWidth() && rect.height <= getHeight();
			}
		}
		return result;
	}

	private boolean isPinchZoomSupported() {
		return Utils.isMultitouchSupported(ctx);
	}

	/**
	 * Tests a screen point against each selection rect mapped to the screen.
	 */
	private boolean isPointInSelection(int x, int y) {
		if (selectionRange != null) {
			PageRect pageRect = rs.pdfRender.getPageRectFromObjRange(selectionRange, false,
					rs.readMode, rs.pageNum);
			Enumeration rectEnum = pageRect.rects.elements();
			while (rectEnum.hasMoreElements()) {
				XYRect rect = (XYRect) rectEnum.nextElement();
				if (getScreenRect(rs.pageNum, rect).contains(x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Counts consecutive trackball ticks per axis and resets a counter when its direction flips.
	 * Returns true, meaning the step is swallowed, while a moving axis has fewer than
	 * TRACKBALL_SLOP ticks in a row. For example, three right ticks give 1, 2 (swallowed), then 3
	 * (pass). Passing the slop or any call from another source clears both counters.
	 */
	private boolean isTrackBallSlop(int source, int deltaX, int deltaY) {
		if (source == SH_TRACKBALL) {
			if (deltaX > 0) {
				if (trackBallDeltaX < 0) {
					trackBallDeltaX = 0;
				}
				trackBallDeltaX++;
			} else if (deltaX < 0) {
				if (trackBallDeltaX > 0) {
					trackBallDeltaX = 0;
				}
				trackBallDeltaX--;
			}
			if (deltaY > 0) {
				if (trackBallDeltaY < 0) {
					trackBallDeltaY = 0;
				}
				trackBallDeltaY++;
			} else if (deltaY < 0) {
				if (trackBallDeltaY > 0) {
					trackBallDeltaY = 0;
				}
				trackBallDeltaY--;
			}
			if ((deltaX != 0 && Math.abs(trackBallDeltaX) < TRACKBALL_SLOP)
					|| (deltaY != 0 && Math.abs(trackBallDeltaY) < TRACKBALL_SLOP)) {
				return true;
			}
		}
		trackBallDeltaX = trackBallDeltaY = 0;
		return false;
	}

	private boolean isTraditionalZoomSupported() {
		return true;
	}

	final boolean isVerticalLayout() {
		return rs != null && rs.rc != null && rs.rc.isVerticalLayout();
	}

	/**
	 * Moves the cursor in screen pixels, maps it back to page coordinates and clamps it to the
	 * page's user rect, with width and height swapped at 90° and 270°. While extending, the range
	 * is recomputed from the anchor. The view scrolls by the same delta only on an axis where the
	 * cursor left the client area.
	 */
	private void moveSelectionCursor(int deltaX, int deltaY) {
		Point pt = getScreenPoint(rs.pageNum, selectionPt1.x, selectionPt1.y);
		pt.x += deltaX;
		pt.y += deltaY;
		Point pagePt = getPagePoint(rs.pageNum, pt.x, pt.y);
		XYRect pageRect = rs.rc.getUserRect(rs.pageNum, false);
		if (pagePt.x < 0) {
			pagePt.x = 0;
		}
		if (pagePt.y < 0) {
			pagePt.y = 0;
		}
		if (rs.rotation == 0 || rs.rotation == 180) {
			if (pagePt.x > pageRect.width) {
				pagePt.x = pageRect.width;
			}
			if (pagePt.y > pageRect.height) {
				pagePt.y = pageRect.height;
			}
		} else {
			if (pagePt.x > pageRect.height) {
				pagePt.x = pageRect.height;
			}
			if (pagePt.y > pageRect.width) {
				pagePt.y = pageRect.width;
			}
		}
		selectionPt1.x = pagePt.x;
		selectionPt1.y = pagePt.y;
		if (selectionMode == SM_TRACKBALL_SELECTING_TEXT) {
			selectionRange = rs.pdfRender.getObjRangeFromPoints(selectionPt0, selectionPt1, false,
					rs.readMode, false, rs.pageNum);
		}
		// scroll when the cursor leaves the screen
		if (pt.x < 0 || pt.x > getClientWidth()) {
			rs.scroll.x += deltaX;
		}
		if (pt.y < 0 || pt.y > getClientHeight()) {
			rs.scroll.y += deltaY;
		}
		validateScroll(null, false);
		invalidate();
	}

	/**
	 * Restores the mode, view level and page from the last HistoryInfo. In read mode the saved
	 * offset is also stored as location type 6, which scrollToLocation later applies once the page
	 * is blocked.
	 */
	private void navigateBack() {
		if (historyEnabled) {
			HistoryInfo info = (HistoryInfo) history.pop();
			rs.readMode = info.readMode;
			if (rs.readMode) {
				rs.readingLevel = info.viewLevel;
				rs.location.set(6, new XYPoint(info.scroll)); // restore screen position
			} else {
				rs.zoomLevel = info.viewLevel;
			}
			gotoPage(info.pageNum, info.scroll, false, false, true);
			activeLink = info.activeLink;
			invalidate();
		}
	}

	/**
	 * Multiplies the running level by the finger-distance ratio and clamps it to the pinch limits.
	 * For example, 150 × 1.2 gives 180. Read mode snaps to the nearest reading level and reflows
	 * only when that level changes. Page mode zooms continuously with CV_RELATIVE about the pinch
	 * centre, so the content under the fingers stays put.
	 */
	private void pinchZoom(float scale) {
		// zoom to new level
		touchZoomCurrentLevel = Math.round(touchZoomCurrentLevel * scale);
		if (touchZoomCurrentLevel < touchZoomMinLevel) {
			touchZoomCurrentLevel = touchZoomMinLevel;
		} else if (touchZoomCurrentLevel > touchZoomMaxLevel) {
			touchZoomCurrentLevel = touchZoomMaxLevel;
		}
		if (rs.readMode) {
			// find closest reading level
			int closestLevel = rs.readingLevel;
			int minDiff = Integer.MAX_VALUE;
			for (int i = 0; i < rs.readingLevels.length; i++) {
				int diff = Math.abs(rs.readingLevels[i] - touchZoomCurrentLevel);
				if (diff < minDiff) {
					closestLevel = rs.readingLevels[i];
					minDiff = diff;
				}
			}
			// recalc for new readingLevel
			if (closestLevel != rs.readingLevel) {
				calcView(true, closestLevel, null, CV_NONE);
				rs.rc.reset(true);
				rs.rc.drawPages(null, rs.scroll, getPageMsg(), true);
			}
		} else if (touchZoomCurrentLevel != rs.zoomLevel) {
			// recalc for new zoom level
			Point pt = getScreenPoint(rs.pageNum, touchZoomCenterPt.x, touchZoomCenterPt.y);
			calcView(false, touchZoomCurrentLevel, new XYPoint(pt.x, pt.y), CV_RELATIVE);
			// display it
			invalidate();
		}
	}

	/**
	 * Stores the scroll as an offset from the page's device origin, so it can be restored after a
	 * re-layout at another zoom.
	 */
	private void saveHistory() {
		if (historyEnabled) {
			// get user scroll location
			XYRect pageRect = rs.rc.getDevRect(rs.pageNum);
			XYPoint screenPos = new XYPoint(rs.scroll.x - pageRect.x, rs.scroll.y
					- pageRect.y);
			history.push(new HistoryInfo(this, rs.pageNum, rs.readMode, rs.readMode ? rs.readingLevel : rs.zoomLevel,
					screenPos, activeLink));
		}
	}

	/**
	 * Finds the highest and lowest on-screen parts of the selection and passes them to the popup,
	 * so it can sit above or below the text. Nothing is shown when no rect is on screen.
	 */
	private void showRangePopup() {
		// get highest and lowest on-screen points
		Rect boundsRect = new Rect(0, 0, getClientWidth(), getClientHeight());
		int screenTopPtX = boundsRect.centerX();
		int screenTopPtY = getClientHeight();
		int screenBottomPtX = boundsRect.centerX();
		int screenBottomPtY = 0;
		PageRect pageRect = rs.pdfRender.getPageRectFromObjRange(selectionRange, false, rs.readMode,
				rs.pageNum);
		Enumeration rectEnum = pageRect.rects.elements();
		boolean foundInRange = false;
		while (rectEnum.hasMoreElements()) {
			Rect rect = getScreenRect(rs.pageNum, (XYRect) rectEnum.nextElement());
			if (rect.intersect(boundsRect)) {
				// new rect is highest
				if (rect.top < screenTopPtY) {
					screenTopPtX = rect.centerX();
					screenTopPtY = rect.top;
				}
				// new rect is lowest
				if (rect.bottom > screenBottomPtY) {
					screenBottomPtX = rect.centerX();
					screenBottomPtY = rect.bottom;
				}
				foundInRange = true;
			}
		}

		// display the popup
		if (foundInRange && popupBar != null) {
			popupBar.setOnDismissListener(new PopupDismissListener(this));
			popupBar.show(new Point(screenTopPtX, screenTopPtY), new Point(screenBottomPtX, screenBottomPtY));
		}
	}

	final void speakText(String text) {
		tts.setOnUtteranceCompletedListener(this);
		// Add utterance ID for onUtteranceCompleted() to fire
		HashMap<String, String> uidMap = new HashMap<String, String>();
		uidMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UID");
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, uidMap);
		ttsState = TTS_ACTIVE;
	}

	/**
	 * With a page-number TextView, it shows "n/total" and hides it after 3000 ms by replacing any
	 * pending message 1. Otherwise it fills the page toast and places it at the view's top edge
	 * relative to the visible window frame.
	 */
	final void updatePageToast(int pageNum) {
		if (pageNumCtrl != null) {
			pageNumCtrl.setText(Integer.toString(pageNum) + "/" + Integer.toString(getNumPages()));
			pageNumCtrl.setVisibility(View.VISIBLE);
			pageNumHandler.removeMessages(1);
			pageNumHandler.sendEmptyMessageDelayed(1, 3000);
		} else if (pageToast != null) {
			String a = res.getString(ResourceHelper.getStringId("cer_misc_page"));
			String b = Utils.replace(a, "%1", Integer.toString(pageNum));
			b = Utils.replace(b, "%2", Integer.toString(getNumPages()));
			pageToast.setText(b);

			// Set toast gravity to immediately beneath the status bar
			Rect visibleFrame = new Rect();
			Window window = ((Activity) ctx).getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
			int loc[] = new int[2];
			getLocationOnScreen(loc);
			pageToast.setGravity(Gravity.TOP | Gravity.LEFT, 0, loc[1] - visibleFrame.top);
			pageToast.show();
		}
	}

	/**
	 * Enables each zoom button only if getNewViewLevel finds a step in that direction.
	 */
	private void updateZoomControls() {
		if (toolBar != null) {
			toolBar.zoomControls.setIsZoomInEnabled(getNewViewLevel(-1, true) != -1);
			toolBar.zoomControls.setIsZoomOutEnabled(getNewViewLevel(-1, false) != -1);
		}
	}

	/**
	 * Clamps rs.scroll in place. The base range is 0 to scrollRange minus the client size on each
	 * axis. In single-page read mode the allowed range is either the whole span from the first to
	 * the last reflow position, or pinned to the last reflow position at or before the current
	 * scroll. In single-page page mode a page that fits is centred. A larger page may overshoot
	 * its edge by at most the layout's overshoot.
	 */
	private void validateScroll(XYPoint lastScroll, boolean checkForDualPage) {
		// get scroll range
		int minX = 0;
		int maxX;
		int minY = 0;
		int maxY;
		XYPoint scrollRange = rs.rc.getScrollRange();
		int clientWidth = getClientWidth();
		int clientHeight = getClientHeight();
		maxX = Math.max(minX, scrollRange.x - clientWidth);
		maxY = Math.max(minY, scrollRange.y - clientHeight);

		if (inFlingToReadMode()) {
			XYPoint firstPos = rs.rc.getFirstReflowPos();
			// With checkForDualPage, which touch and fling scrolls pass, the range spans every
			// screenful, so a drag can move between screenfuls before it settles.
			if (checkForDualPage) {
				XYPoint lastPos = rs.rc.getLastReflowPos();
				minX = firstPos.x;
				minY = firstPos.y;
				maxX = lastPos.x;
				maxY = lastPos.y;
			} else if (isVerticalLayout()) {
				minX = 0;
				minY = maxY = firstPos.y;
				XYPoint pos = rs.rc.getNextReflowPos(firstPos);
				while (pos != null) {
					if (pos.y <= rs.scroll.y) {
						minY = maxY = pos.y; // scroll to new page
					}
					pos = rs.rc.getNextReflowPos(pos);
				}
			} else {
				minY = 0;
				minX = maxX = firstPos.x;
				XYPoint pos = rs.rc.getNextReflowPos(firstPos);
				while (pos != null) {
					if (pos.x <= rs.scroll.x) {
						minX = maxX = pos.x; // scroll to new page
					}
					pos = rs.rc.getNextReflowPos(pos);
				}
			}
		} else if (inFlingToPageMode() && !checkForDualPage) {
			XYRect rect = rs.rc.getDevRect(rs.pageNum);
			if (isHorizontalLayout()) {
				int pageOvershootX = rs.rc.getOvershootX();

				if (rect.width <= clientWidth) {
					minX = maxX = rect.x - (clientWidth - rect.width) / 2; // center
				} else if (rect.x - pageOvershootX > rs.scroll.x) {
					minX = maxX = rect.x - pageOvershootX; // align with page start
				} else if (rect.x + rect.width + pageOvershootX < rs.scroll.x + clientWidth) {
					minX = maxX = (rect.x + rect.width + pageOvershootX) - clientWidth; // align with page end
				}
			} else {
				int pageOvershootY = rs.rc.getOvershootY();
				if (rect.height <= clientHeight) {
					minY = maxY = rect.y - (clientHeight - rect.height) / 2; // center
				} else if (rect.y - pageOvershootY > rs.scroll.y) {
					minY = maxY = rect.y - pageOvershootY; // align with page start
				} else if (rect.y + rect.height + pageOvershootY < rs.scroll.y + clientHeight) {
					minY = maxY = (rect.y + rect.height + pageOvershootY) - clientHeight; // align with page end
				}
			}
		}

		// constrain scroll to mins/maxes
		if (rs.scroll.x < minX) {
			rs.scroll.x = minX;
		} else if (rs.scroll.x > maxX) {
			rs.scroll.x = maxX;
		}
		if (rs.scroll.y < minY) {
			rs.scroll.y = minY;
		} else if (rs.scroll.y > maxY) {
			rs.scroll.y = maxY;
		}
	}

	public boolean areAnnotationsVisible(int pageNum) {
		return false;
	}

	/**
	 * Closes the innermost layer first: popup, then find bar, then speech, then history. Only when
	 * none apply does it close the document. It returns false so the caller handles back normally
	 * only if closeDocWithSave reports failure.
	 */
	public boolean backPressed() {
		if (popupBar != null) {
			// hide selection popup
			cancelSelection(false);
			cancelSelectedObject(true);
			return true;
		} else if (findBar != null && findBar.isShown()) {
			// hide find bar
			findBar.close();
			return true;
		} else if (cancelTTS()) {
			// stop speaking
			return true;
		} else if (!history.empty()) {
			// navigate back
			navigateBack();
			return true;
		} else {
			// close document
			return !closeDocWithSave(true);
		}
	}

	@Override
	public void bringToFront() {
		ViewGroup parent = (ViewGroup) getParent();
		requestFocus();
		parent.bringChildToFront(this);
	}

	/**
	 * Starts the background link pass only for a page that has been linkified but has no link
	 * rects yet. The null check on the thread stops a second pass from starting while one is
	 * running.
	 */
	public void calcLinks() {
		boolean calcLinks = ((rs.pageLinkified && !rs.pageLinkRected) ? true : false);
		if (calcLinks && calcLinksThread == null) {
			linkRects.setRects(null);
			calcLinksThread = new CalcLinksThread(this);
			calcLinksThread.start();
		}
	}

	/**
	 * Rebuilds the layout for a mode and view level and then places the scroll. Before the reset
	 * it records where the current page sits on screen: the offset of its top or bottom edge for
	 * read-to-read changes, or the fractional page point under screenPos for page-to-page zooms.
	 * After the reflow or page calculation it restores that position according to centerView. It
	 * then refreshes find hits and links, and clamps the scroll.
	 */
	public void calcView(boolean readMode, int viewLevel, XYPoint screenPos, int centerView) {
		try {
			// save state
			Integer readModeScreenX = null;
			Integer readModeScreenY = null;
			PointF fileCoords = null;

			// change render state
			boolean oldReadMode = rs.readMode;
			rs.readMode = readMode; // change reading mode
			boolean renderSizeChanged;
			// A mode change or a new page zoom changes the size of the rendered page, and the
			// renderer is told its new zoom further down.
			if (oldReadMode != rs.readMode) {
				renderSizeChanged = true;
			} else {
				renderSizeChanged = false;
			}
			if (rs.readMode) {
				rs.readingLevel = viewLevel;
			} else {
				if (viewLevel != rs.zoomLevel) {
					renderSizeChanged = true;
				}
				rs.zoomLevel = viewLevel;
			}

			// get screen position
			rs.rc.reset(true);
			if (rs.readMode && oldReadMode && screenPos == null) {
				// get coords in mode
				XYRect rect = rs.rc.getDevRect(rs.pageNum);
				if (inFlingToReadMode()) {
					if (isHorizontalLayout()) {
						readModeScreenX = rect.x - rs.scroll.x;
					} else {
						readModeScreenY = rect.y - rs.scroll.y;
					}
				} else {
					int topY = rect.y - rs.scroll.y;
					int bottomY = rect.y + rect.height - rs.scroll.y;
					int pageHeight = getClientHeight();
					// If the page top is on screen its offset is kept. Otherwise a visible bottom
					// edge is kept as a negative distance from the screen bottom. For example, on
					// an 800 px screen a bottom at 600 is saved as −200.
					if (topY >= 0 && topY < pageHeight) {
						// save the top (account for partial page turn)
						readModeScreenY = new Integer(topY);
					} else if (bottomY >= 0 && bottomY < pageHeight) {
						// save the bottom (account for partial page turn)
						readModeScreenY = new Integer(-(pageHeight - bottomY));
					}
				}
			} else if (!rs.readMode && !oldReadMode && rs.rc.hDevDPI != 0) {
				if (screenPos != null) {
					// get coordinates in page mode
					XYRect rect = rs.rc.getDevRect(rs.pageNum);
					// The fraction of the page under screenPos. For example, with rect.x=0, width
					// 1000, scroll 200 and screenPos.x 300, the fraction is 0.5. After zooming to
					// width 2000 with CV_RELATIVE, scroll.x = 1000 − 300 = 700, so the same page
					// point stays under screenPos.
					fileCoords = new PointF((screenPos.x + rs.scroll.x - rect.x) * 1f
							/ rect.width, (screenPos.y + rs.scroll.y - rect.y)
							* 1f / rect.height);
				}
			}
			// recalc layout for new reading level
			rs.rc.setScreenSize(getWidth(), getHeight());
			if (rs.readMode) {
				// use visible screen rect
				int clientWidth = getWidth();
				int clientHeight = getHeight();
				if (!isOverlayingScrollBars()) {
					// subtract the thickness of the scrollbars
					if (isHorizontalLayout()) {
						clientHeight -= getHorizontalScrollbarHeight();
					}
					if (isVerticalLayout()) {
						clientWidth -= getVerticalScrollbarWidth();
					}
				}
				rs.rc.calcReflow(rs.readingLevel, rs.pageNum, clientWidth, clientHeight,
						rs.pageBlocked);
			} else {
				rs.rc.calcPage(rs.zoomLevel, rs.pageNum);
			}
			// update the page zoom of the renderer
			if (renderSizeChanged) {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				rs.pdfRender.setPdfPageZoom(rs.pageNum, rs.rc.hUserDPI, rs.rc.vUserDPI,
						rs.rc.hDevDPI, rs.rc.vDevDPI, displayMetrics.widthPixels,
						displayMetrics.heightPixels, rs.pdfRender.isTextOnly(rs.pageNum),
						rs.readMode);
			}
			XYPoint scrollRange = rs.rc.getScrollRange();
			int clientHeight = getHeight();
			int clientWidth = getWidth();
			rs.horzScroll = (scrollRange.x > clientWidth);
			rs.vertScroll = (scrollRange.y > clientHeight);
			// When only one scrollbar is needed, the other axis is checked again against the space
			// the first bar takes, since that bar can make the other axis overflow.
			if (rs.horzScroll != rs.vertScroll) {
				// check for scrollbars that hide other scrollbars
				if (rs.horzScroll && scrollRange.y > (clientHeight - getScrollbarWH())) {
					rs.vertScroll = true;
				} else if (rs.vertScroll && scrollRange.x > (clientWidth - getScrollbarWH())) {
					rs.horzScroll = true;
				}
			}

			// adjust scroll point for reading level change
			XYRect rect = rs.rc.getDevRect(rs.pageNum);
			if (screenPos != null && centerView == CV_OFFSET) {
				rs.scroll.x = rect.x + screenPos.x;
				rs.scroll.y = rect.y + screenPos.y;
			} else if (rs.readMode) {
				// A pending location on a blocked page takes priority over keeping the old
				// position.
				if (rs.location.getType() != 0 && rs.pageBlocked) {
					scrollToLocation();
				} else if (readModeScreenX != null) {
					rs.scroll.x = rect.x - readModeScreenX;
				} else if (readModeScreenY != null) {
					if (readModeScreenY >= 0) {
						rs.scroll.y = rect.y - readModeScreenY;
					} else {
						// Applies the negative saved value so the page bottom returns to the same
						// distance above the screen bottom.
						rs.scroll.y = rect.y + rect.height - readModeScreenY - getClientHeight();
					}
				} else if (!oldReadMode) {
					rs.scroll.x = rect.x - rs.rc.getPagePadX();
					rs.scroll.y = rect.y - rs.rc.getPagePadY();
				}
			} else {
				if (rs.location.getType() != 0 && rs.pageBlocked) {
					scrollToLocation();
				} else if (fileCoords != null) {
					if (centerView == CV_CENTER) {
						rs.scroll.x = (int) (rect.x + fileCoords.x * rect.width - getClientWidth() / 2);
						rs.scroll.y = (int) (rect.y + fileCoords.y * rect.height - getClientHeight() / 2);
					} else if (centerView == CV_RELATIVE) {
						rs.scroll.x = (int) (rect.x + fileCoords.x * rect.width - screenPos.x);
						rs.scroll.y = (int) (rect.y + fileCoords.y * rect.height - screenPos.y);
					}
				} else if (oldReadMode) {
					rs.scroll.x = rect.x - rs.rc.getPagePadX();
					rs.scroll.y = rect.y - rs.rc.getPagePadY();
				}
			}
			// redo search
			if (findManager.inFindMode() && findManager.getNumHits() > 0
					&& (rs.readMode || oldReadMode != rs.readMode)) {
				String searchText = findManager.getCurText();
				if (searchText != null && searchText.length() > 0) {
					findManager.calcHitRects(searchText);
					ensureVisible(findManager.getHitRect(findManager.getHitIndex()), false);
				}
			}

			// redo links
			if (rs.pageLinkRected && (rs.readMode || oldReadMode != rs.readMode)) {
				rs.pageLinkRected = false;
			}
			calcLinks();
			validateScroll(null, false);
			rs.rc.updateScroll(rs.scroll);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// update ui
		hidePopupBar();
		updateZoomControls();
		continueTTS();
		((RenderScreen) ctx).updateActionBarIcons();
	}

	public boolean canSave(boolean writeEdits) {
		return (rs != null && writeEdits && rs.tempFile != null && rs.uri != null);
	}

	void cancelSelectedObject(boolean redraw) {
	}

	/**
	 * Clears both the image and the text selection. The popup is dismissed even when no selection
	 * mode was active.
	 */
	public void cancelSelection(boolean redraw) {
		if (selectionMode != SM_NONE) {
			selectionMode = SM_NONE;
			selectionBlockObj = null;
			selectionRange = null;
			if (redraw) {
				postInvalidate();
			}
		}
		hidePopupBar();
	}

	/**
	 * Returns true only when speech was active, which lets backPressed spend one press on stopping
	 * the audio. It also restores the requested orientation and lets the screen sleep again.
	 */
	public boolean cancelTTS() {
		boolean stopped = false;
		if (ttsState != TTS_NONE) {
			ttsState = TTS_NONE;
			if (ttsToast != null) {
				ttsToast.cancel();
			}
			if (tts != null) {
				tts.stop();
			}
			if (ttsOrientationLocked) {
				((Activity) ctx).setRequestedOrientation(ttsOrientation);
				ttsOrientationLocked = false;
			}
			setKeepScreenOn(false);
			stopped = true;
		}
		return stopped;
	}

	void checkReshowSelectionPopup() {
		post(new ShowSelectionPopupRunnable(this));
	}

	/**
	 * Order matters here. Scrolling and the worker threads are stopped first, so nothing touches
	 * the renderer while it is freed. saveRecent runs before rs.rc is stopped, because it reads
	 * the layout. The temporary file is deleted only after the renderer is closed.
	 */
	public void closeDoc(boolean finishActivity) {
		// stop any threads
		flingManager.stop();
		if (loadDocThread != null) {
			// cancel loading
			rs.docCancelled = true;
			try {
				loadDocThread.join();
			} catch (InterruptedException e) {
			} catch (NullPointerException npe) {
				// ignore
			}
		}
		if (calcLinksThread != null) {
			// wait for the link calculation
			try {
				calcLinksThread.join();
			} catch (InterruptedException e) {
			} catch (NullPointerException npe) {
				// ignore
			}
		}

		// cancel the page toast
		if (pageToast != null) {
			pageToast.cancel();
		}

		// save current document
		saveRecent();

		// free render state
		if (rs != null) {
			if (rs.rc != null) {
				rs.rc.stop();
			}
			if (rs.pdfRender != null) {
				rs.pdfRender.close();
				rs.pdfRender = null;
			}
			if (rs.tempFile != null) {
				try {
					// delete temporary file
					rs.tempFile.delete();
					rs.tempFile = null;
				} catch (SecurityException e) {
				}
			}
			if (rs.ph != null) {
				rs.ph.close();
				rs.ph = null;
			}
			rs.docLoaded = false;
		}

		// finish activity
		if (finishActivity) {
			Activity a = (Activity) ctx;
			a.setResult(Activity.RESULT_OK);
			a.finish();
		}
	}

	/**
	 * Always reports success, so backPressed returns false after closing.
	 */
	public boolean closeDocWithSave(boolean finishActivity) {
		closeDoc(finishActivity);
		return true;
	}

	@Override
	protected int computeHorizontalScrollExtent() {
		// The scrollbar methods below report the client size, the scroll position and the layout's
		// scroll range, so the framework's scrollbars match rs.scroll. The range is 0 until a
		// document is loaded.
		return getClientWidth();
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		return (rs != null) ? rs.scroll.x : 0;
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return (rs != null && rs.docLoaded && rs.rc != null) ? rs.rc
				.getScrollRange().x : 0;
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return getClientHeight();
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return (rs != null) ? rs.scroll.y : 0;
	}

	@Override
	protected int computeVerticalScrollRange() {
		return (rs != null && rs.docLoaded && rs.rc != null) ? rs.rc
				.getScrollRange().y : 0;
	}

	/**
	 * Resumes speech deferred by a page change once the new page is blocked, reading the screen
	 * that is now visible.
	 */
	public void continueTTS() {
		if (ttsState == TTS_PENDING && rs.pageBlocked) {
			speakText(getTextToSpeak(false));
		}
	}

	public void doSave() {
		ExtMenuItemAction extMenuItemAction = new ExtMenuItemAction(ctx);
		extMenuItemAction.processSave(rs.uri, rs.docTitle);
	}

	/**
	 * Brings the first rect of a range into view. In single-page read mode the scroll jumps so the
	 * rect's screen position becomes the new origin, and validateScroll then snaps to the
	 * screenful holding it. Otherwise a 500 ms fling centres the rect, using the convention of
	 * scrollToPage in which the scroll moves by minus the given amount.
	 */
	public void ensureVisible(PageRect rect, boolean selectText) {
		// stop all scrolling
		flingManager.stop();

		// scroll to visible point
		if (rect != null) {
			// get selection center
			XYRect xyRect = (XYRect) rect.rects.elementAt(0);
			Rect screenRect = getScreenRect(rs.pageNum, xyRect);

			// jump to point
			if (inFlingToReadMode()) {
				// in reading mode set the screen page and offset
				rs.scroll.x += screenRect.left;
				rs.scroll.y += screenRect.top;
				validateScroll(null, false);
			} else {
				// get scroll to center screen on selection center
				int scrollX = (getClientWidth() / 2 - screenRect.centerX());
				int scrollY = (getClientHeight() / 2 - screenRect.centerY());
	
				// account for pagination
				if (inFlingToPageMode()) {
					XYRect pageRect = rs.rc.getDevRect(rs.pageNum);
					if (pageRect.width <= getClientWidth()) {
						scrollX = 0;
					} else if (pageRect.x + scrollX - rs.scroll.x > 0) {
						scrollX = rs.scroll.x - pageRect.x;
					} else if (pageRect.x + pageRect.width + scrollX - rs.scroll.x < getClientWidth()) {
						scrollX = getClientWidth() - (pageRect.x + pageRect.width - rs.scroll.x);
					}
				}
				
				// scroll to document
				if (scrollX != 0 || scrollY != 0) {
					flingManager.start(scrollX, scrollY, 500);
				}
			}

			// redraw page
			if (!selectText || !rs.pdfRender.isTextOnly(rs.pageNum)) {
				postInvalidate();
			} else {
				gotoPage(rs.pageNum, null, false, false, true);
			}
		}
	}

	public int getBackgroundColor() {
		return Color.GRAY;
	}

	public Drawable getBackgroundDrawable() {
		return null;
	}

	/**
	 * Without overlay scrollbars the visible bar's thickness would be taken off. Every other size
	 * calculation in the view uses these two methods.
	 */
	int getClientHeight() {
		int clientHeight = getHeight();
		if (!isOverlayingScrollBars() && rs != null && rs.horzScroll) {
			clientHeight -= getHorizontalScrollbarHeight();
		}
		return clientHeight;
	}

	int getClientWidth() {
		int clientWidth = getWidth();
		if (!isOverlayingScrollBars() && rs != null && rs.vertScroll) {
			clientWidth -= getVerticalScrollbarWidth();
		}
		return clientWidth;
	}

	public FindBar getFindBar() {
		return findBar;
	}

	public FindManager getFindManager() {
		return findManager;
	}

	public ObjRange getFindRange() {
		return findRange;
	}

	public int getNumPages() {
		return rs.getNumPages();
	}

	public int getOrientationZoomLevel() {
		return rs.rc.calcDefaultZoomLevel();
	}

	/**
	 * Returns the message drawn over the page for a blank page, a load error, or a bitmap-only
	 * page in read mode. Returns null when there is none, or before the document is loaded.
	 */
	public String getPageMsg() {
		int stringId = -1;
		if (rs.docLoaded) {
			if (rs.pdfRender.isPageBlank(rs.pageNum)) {
				stringId = ResourceHelper.getStringId("cer_msg_blank_page");
			} else if (rs.pdfRender.isPageError(rs.pageNum)) {
				stringId = ResourceHelper.getStringId("cer_msg_err_loading_page");
			} else if (rs.readMode && rs.pdfRender.getDrawWithBitmap(rs.pageNum)) {
				stringId = ResourceHelper.getStringId("cer_msg_no_read_mode");
			}
		}
		return stringId != -1 ? res.getString(stringId) : null;
	}

	public int getPageNum() {
		return rs.pageNum;
	}

	/**
	 * Inverts the page matrix to turn a screen point into page coordinates, rounding to whole
	 * units.
	 */
	public Point getPagePoint(int pageNum, float screenX, float screenY) {
		// Get matrix for page
		float[] xy = { screenX, screenY };
		Matrix matrix = getMatrix(pageNum);
		Matrix invert = new Matrix();
		matrix.invert(invert);

		// Transform
		invert.mapPoints(xy);
		return new Point(Math.round(xy[0]), Math.round(xy[1]));
	}

	Point getPagePoint(int pageNum, MotionEvent event) {
		return getPagePoint(pageNum, event.getX(), event.getY());
	}

	/**
	 * The reverse of getScreenRect. It maps a screen rect into page coordinates and rounds it out
	 * to a Rect.
	 */
	public Rect getPageRect(int pageNum, XYRect frect) {
		// Get matrix for page
		Matrix matrix = getMatrix(pageNum);
		Matrix invert = new Matrix();
		matrix.invert(invert);

		// Transform and return
		RectF rectF = frect.getRectF();
		invert.mapRect(rectF);
		Rect rect = new Rect();
		rectF.round(rect);
		return rect;
	}

	public RenderState getRenderState() {
		return rs;
	}

	public int getScreenDPI() {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Density × 160 gives the dots per inch the display reports. For example, density 1.5
		// gives 240.
		return Math.round(metrics.density * 160);
	}

	Point getScreenPoint(int pageNum, float deviceX, float deviceY) {
		// Get matrix for page
		float[] pts = new float[] { deviceX, deviceY };
		Matrix matrix = getMatrix(pageNum);

		// Transform
		matrix.mapPoints(pts);
		return new Point(Math.round(pts[0]), Math.round(pts[1]));
	}

	public Rect getScreenRect(int pageNum, XYRect frect) {
		// Get matrix for page
		Matrix matrix = getMatrix(pageNum);

		// Transform and return
		RectF rectF = frect.getRectF();
		matrix.mapRect(rectF);
		Rect rect = new Rect();
		rectF.round(rect);
		return rect;
	}

	public int getScrollbarWH() {
		return (!isOverlayingScrollBars()) ? getVerticalScrollbarWidth() : 0;
	}

	public ToolBar getToolBar() {
		return toolBar;
	}

	int getVisibleBottom() {
		Rect rect = new Rect();
		getWindowVisibleDisplayFrame(rect);
		return rect.bottom;
	}

	int getVisibleTop() {
		Rect rect = new Rect();
		getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}

	/**
	 * Records where to land on the page. calcView applies it through scrollToLocation once the
	 * page is blocked. Page syncing stays off until then, so a touch-up sync cannot move away
	 * first.
	 */
	public void gotoLocation(int pageNum, int locationType, Object locationData, boolean saveHistory) {
		if (saveHistory) {
			saveHistory();
		}

		// go to the page
		rs.location.set(locationType, locationData);
		gotoPage(pageNum, null, false, false, true);
		allowPageSync = false;
	}

	/**
	 * On a real page change it drops every per-page state: selection, find pause, focused link,
	 * link rects, and the page render flags. A fit-pages layout also falls back to fit-page zoom.
	 * The view is then rebuilt with CV_OFFSET from resetScroll, or from the page padding when
	 * resetToPagePad is set. Finally the renderer is asked to load the page.
	 */
	public void gotoPage(int pageNum, XYPoint resetScroll, boolean resetToPagePad, boolean forceRedraw, boolean postviewScan){
		// set value for page number
		if (rs.pageNum != pageNum) {
			// cancel any selections
			findRange = null;
			cancelSelection(false);
			cancelSelectedObject(false);

			// cancel find mode
			if (!forceRedraw && findManager.inFindMode()) {
				findManager.pause();
			}

			// cancel active link
			activeLink = -1;
			activeLinkPressed = false;
			linkRects.setRects(null);

			// set zoom level
			if (!rs.readMode && rs.pageNum != 0 && rs.rc.isFitPagesLayout()) {
				rs.zoomLevel = 0;
			}
			rs.pageBlocked = false;
			rs.pageFinished = false;
			rs.pageOptimized= false;

			rs.pageLinkified = false;
			rs.pageLinkRected = false;
			rs.pageNum = pageNum;
			updatePageToast(pageNum);
		}

		// calculate view for new page
		XYPoint screenPos = resetScroll;
		if (resetToPagePad) {
			// start at the page padding
			screenPos = new XYPoint(-rs.rc.getPagePadX(), -rs.rc.getPagePadY());
		}
		calcView(rs.readMode, (rs.readMode) ? rs.readingLevel : rs.zoomLevel, screenPos,
				CV_OFFSET);
		updateProgress(0);

		// calculate export mode
		int locationType = rs.location.getType();
		// Display mode is used in read mode, for forced redraws, for text-only pages, and when
		// landing on location types 2, 3 or 4.
		boolean displayMode = rs.readMode || forceRedraw || (!forceRedraw && rs.pdfRender.isTextOnly(pageNum)) || locationType == 2
				|| locationType == 3 || locationType == 4;

		// draw the page
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		rs.pdfRender.loadPdfPage(pageNum, rs.rc.hUserDPI, rs.rc.vUserDPI, rs.rc.hDevDPI, rs.rc.vDevDPI, displayMetrics.widthPixels, displayMetrics.heightPixels, forceRedraw, rs.readMode, displayMode);
		postInvalidate();
		if (postviewScan) {
			updateSiblingViews(false);
		}
	}

	public void gotoURI(String uri) {
		Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		ctx.startActivity(browseIntent);
	}

	public void hidePopupBar() {
		if (popupBar != null) {
			popupBar.dismiss();
		}
	}

	/**
	 * Sets up a fresh RenderState and renderer for a document. Nothing is loaded yet: docPending
	 * makes the first onDraw start the load. The memory class is capped at 48 MB. One third of it
	 * goes to the page export cache and one sixth to the render cache. For 32 MB that is about
	 * 10.6 MB and 5.3 MB, and 32 ≥ 24 counts as large memory.
	 */
	public void initView(Uri uri, String docName, String docPath, File tempFile, int borderSize, int normalLayout,
			boolean supportsCopying, boolean supportsRecentDocuments, boolean supportsCustomTitle,
			boolean supportsProgressBar, boolean supportsIndeterminateProgress) {
		// set default render state
		rs = new RenderState(normalLayout, supportsCopying, supportsRecentDocuments, supportsCustomTitle,
				supportsProgressBar, supportsIndeterminateProgress);
		rs.uri = uri;
		rs.docTitle = docName;
		rs.pathName = docPath;
		rs.tempFile = tempFile;
		rs.docPending = true;
		rs.ph = new PDFHandler(this, rs);

		// create pdf render
		ActivityManager am = (ActivityManager) ctx.getSystemService(Activity.ACTIVITY_SERVICE);
		int viewerMemLimit = am.getMemoryClass();
		if (viewerMemLimit > 48) {
			// Max 48MB
			viewerMemLimit = 48;
		}
		// Is it a large memory device?
		boolean largeMemory = ((viewerMemLimit >= 24) ? true : false);
		int pageExportCache_memSize = viewerMemLimit * 1000000 / 3;
		int pageRenderCache_memSize = viewerMemLimit * 1000000 / 6;
		// Create the ColorMode structure
		ColorMode colorMode = new ColorMode();
		rs.pdfRender = new CpdfRender(rs.rgxFontDict, pageExportCache_memSize, borderSize, 500000,
				pageRenderCache_memSize, largeMemory, colorMode);
		// History is off while links are switched on and is turned back on right after.
		historyEnabled = false;
		rs.pdfRender.enableLinks(true);
		historyEnabled = true; // set it back
	}

	/**
	 * Draws synchronously on the calling thread by locking the surface canvas and running onDraw.
	 * postInvalidate is routed here too, so calls from worker threads draw on those threads.
	 * Locking on the holder keeps two threads from drawing at once.
	 */
	@Override
	public void invalidate() {
		if (surfaceValid) {
			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas(null);
				synchronized (holder) {
					onDraw(canvas);
				}
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

	public boolean isPopupBarVisible() {
		return popupBar != null;
	}

	public boolean isReadingView() {
		return rs.readMode;
	}

	/**
	 * True while speech is active. The cancel hint toast is created once and reused.
	 */
	public boolean isTTSActive(boolean showCancelToast) {
		if (ttsState != TTS_NONE) {
			if (showCancelToast) {
				if (ttsToast == null) {
					ttsToast = Toast.makeText(ctx, res.getString(ResourceHelper.getStringId("cer_misc_cancel_audio")),
							Toast.LENGTH_LONG);
					ttsToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				ttsToast.show();
			}
			return true;
		}
		return false;
	}

	public boolean isTextSelected() {
		return (selectionMode == SM_TEXT_SELECTED);
	}

	/**
	 * Loading runs on its own thread. After closeDoc has cancelled the document, no new load is
	 * started.
	 */
	public void loadDoc(String docName, String pwd) {
		if (!rs.docCancelled) {
			loadDocThread = new LoadDocThread(this, docName, pwd);
			loadDocThread.start();
		}
	}

	/**
	 * Every frame first checks whether the view size or rotation differs from the layout's. If so,
	 * it rebuilds the view and restores a sensible scroll, then draws the pages and the find,
	 * link, selection and cursor overlays, followed by the page-turn overlay when active. Before
	 * the document is loaded, it paints black and, the first time, starts the pending load or
	 * reports a load error.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		// check canvas size
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (viewWidth <= 0 || viewHeight <= 0) {
			return;
		}

		// draw page
		if (rs != null && rs.docLoaded && rs.rc != null) {
			// check for screen size change
			int clientWidth = rs.rc.getScreenWidth();
			int clientHeight = rs.rc.getScreenHeight();
			boolean clientSizeChanged = ((viewWidth != clientWidth || viewHeight != clientHeight) ? true : false);
			// A size change counts as screen-defined only when the layout already had a real size.
			// Only then is the old offset worth keeping.
			boolean screenSizedDefined = (clientWidth > 0 && clientHeight > 0 && clientSizeChanged);
			boolean rotationChanged = (rs.rotation != rs.rc.getRotation());
			if (clientSizeChanged || rotationChanged) {
				// get current page
				XYRect rect = rs.rc.getDevRect(rs.pageNum);
				XYPoint scroll = null;
				boolean isFitPage = false;
				boolean isFitWidth = false;
				boolean isFitHeight = false;
				boolean isFitPortrait = false;
				if (screenSizedDefined) {
					scroll = new XYPoint(rs.scroll.x - rect.x, rs.scroll.y - rect.y);
					isFitPage = isFitPageZoomLevel();
					isFitWidth = isFitWidthZoomLevel();
					isFitHeight = isFitHeightZoomLevel();
					isFitPortrait = isFitPortraitZoomLevel();
					if (isFitPage) {
						rs.rc.calcFitPageZoomLevel();
					} else if (isFitWidth) {
						rs.rc.calcFitWidthZoomLevel();
					} else if (isFitHeight) {
						rs.rc.calcFitHeightZoomLevel();
					} else if (isFitPortrait) {
						rs.rc.calcFitPortraitZoomLevel();
					}
				}
				if (rotationChanged) {
					rs.rc.setRotation(rs.rotation);
				}

				// recalc view for new size
				rs.rc.setScreenSize(viewWidth, viewHeight);
				rs.rc.setBackDrawable(getBackgroundDrawable());
				int viewLevel = rs.readMode ? rs.readingLevel
						: (isFitPage ? 0 : (isFitWidth ? 1
								: (isFitHeight ? 2 : (isFitPortrait ? 3 : Math.max(getZoomLevel(), rs.rc.calcFitPageZoomLevel())))));
				XYPoint screenPos = null;
				// In page mode a resize always restarts at the default zoom for the orientation,
				// with the page padding in view. isFitHeight is cleared so the position step below
				// still runs.
				if (!rs.readMode) {
					viewLevel = getOrientationZoomLevel();
					screenPos = new XYPoint(-rs.rc.getPagePadX(), -rs.rc.getPagePadY());
					isFitHeight = false;
				}
				calcView(rs.readMode, viewLevel, screenPos, CV_OFFSET);
				if (rs.rc.getMostVisiblePage(null) == rs.pageNum && !isFitHeight) {
					// scroll to previous relative position
					if (rs.readMode && clientSizeChanged) {
						XYRect newRect = rs.rc.getDevRect(rs.pageNum);
						if (isHorizontalLayout()) {
							// The old offset is scaled to the new page size. For example, an
							// offset of 250 on a 1000 px page becomes 200 on an 800 px page. The
							// long cast keeps the product from overflowing int.
							rs.scroll.x = (int) ((long) newRect.width * scroll.x / rect.width) + newRect.x;
							rs.scroll.y = 0;
						} else {
							rs.scroll.x = 0;
							rs.scroll.y = (int) ((long) newRect.height * scroll.y / rect.height) + newRect.y;
						}
					}
				} else {
					// scroll to center of current page
					rect = rs.rc.getDevRect(rs.pageNum);
					// When a different page is now most visible, the current page is centred
					// instead.
					rs.scroll.x = rect.x + rect.width / 2 - getClientWidth() / 2;
					rs.scroll.y = rect.y + rect.height / 2 - getClientHeight() / 2;
				}

				// update the render state
				validateScroll(null, false);
				rs.rc.updateScroll(rs.scroll);
				cancelSelection(false);
			}

			// draw pages
			boolean displayMode = !doubleTapZooming && (rs.readMode || rs.pageFinished || rs.pdfRender
					.isPageCached(rs.pageNum) || !rs.pdfRender.getUseBitmapForProgress());
			displayMode = pageTurnActive ? rs.readMode : displayMode;
			rs.rc.drawPages(canvas, rs.scroll, getPageMsg(), displayMode);

			// draw overlays
			drawFindResults(canvas);
			drawLink(canvas, activeLink, activeLinkPressed);
			drawSelection(canvas);
			drawSelectionCursor(canvas);

			// draw animation overlay
			if (pageTurnActive) {
				drawPageTurn(canvas);
			}
		} else {
			// set background
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			Rect rect = new Rect(0, 0, viewWidth, viewHeight);
			canvas.drawRect(rect, paint);
			if (rs != null) {
				if (rs.docPending) {
					// do load delayed
					rs.docPending = false;
					// The load is started only once, because docPending is cleared first. A
					// document already loaded by openDocument just gets the renderer update
					// instead of a second load.
					if (rs.docLoaded) {
						rs.ph.pdfUpdate(3, 0);
					} else {
						loadDoc(rs.pathName, null);
					}
				} else if (rs.docError) {
					// show error msg
					int stringId = ResourceHelper.getStringId("cer_msg_err_loading_file");
					if (stringId != -1) {
						Utils.drawMsg(canvas, rect, res.getString(stringId));
					}
				}
			}
		}
	}

	/**
	 * Called by the speech engine on init, and directly by startTTS when the engine already
	 * exists. Besides speaking, it locks the current orientation so a rotation cannot re-layout
	 * the page mid-speech, and keeps the screen on.
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			speakText(getTextToSpeak(false));
			Activity activity = (Activity) ctx;
			ttsOrientation = activity.getRequestedOrientation();
			int orientation = res.getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				ttsOrientationLocked = true;
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				ttsOrientationLocked = true;
			}
			setKeepScreenOn(true);
		}
	}

	/**
	 * D-pad keys move the trackball cursor when one is active. The step is at least TRACKBALL_SLOP
	 * pixels and grows with the key repeat count. Otherwise they move the link focus, and failing
	 * that they scroll a tenth of the client size, which is 48 px on a 480 px wide screen. Centre
	 * or Enter presses the focused link.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (rs != null && rs.docLoaded) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (selectionMode == SM_TRACKBALL_POSITIONING_CURSOR || selectionMode == SM_TRACKBALL_SELECTING_TEXT) {
					moveSelectionCursor(-Math.max(event.getRepeatCount(), TRACKBALL_SLOP), 0);
				} else if (!activateLinkOnNonTouchEvent(-1, 0)) {
					scrollDelta(-getClientWidth() / SCROLL_DIVISOR, 0, SH_KEYPAD);
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_UP:
				if (selectionMode == SM_TRACKBALL_POSITIONING_CURSOR || selectionMode == SM_TRACKBALL_SELECTING_TEXT) {
					moveSelectionCursor(0, -Math.max(event.getRepeatCount(), TRACKBALL_SLOP));
				} else if (!activateLinkOnNonTouchEvent(0, -1)) {
					scrollDelta(0, -getClientHeight() / SCROLL_DIVISOR, SH_KEYPAD);
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (selectionMode == SM_TRACKBALL_POSITIONING_CURSOR || selectionMode == SM_TRACKBALL_SELECTING_TEXT) {
					moveSelectionCursor(Math.max(event.getRepeatCount(), TRACKBALL_SLOP), 0);
				} else if (!activateLinkOnNonTouchEvent(1, 0)) {
					scrollDelta(getClientWidth() / SCROLL_DIVISOR, 0, SH_KEYPAD);
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (selectionMode == SM_TRACKBALL_POSITIONING_CURSOR || selectionMode == SM_TRACKBALL_SELECTING_TEXT) {
					moveSelectionCursor(0, Math.max(event.getRepeatCount(), TRACKBALL_SLOP));
				} else if (!activateLinkOnNonTouchEvent(0, 1)) {
					scrollDelta(0, getClientHeight() / SCROLL_DIVISOR, SH_KEYPAD);
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if (selectionMode == SM_TRACKBALL_POSITIONING_CURSOR || selectionMode == SM_TRACKBALL_SELECTING_TEXT) {
					clickSelectionCursor();
				} else if (activeLink != -1) {
					activeLinkPressed = true;
					invalidate();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (rs != null) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				ttsTracking = false;
			} else if (activeLink != -1 && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
				activeLinkPressed = false;
				invalidate();
				goToLink(activeLink);
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Interface definition for a callback to handle motion events for zoom
	 */
	@Override
	public synchronized boolean onMotionEventZoom(float v) {
		pinchZoom(v);
		return true;
	}

	/**
	 * A running search is stopped and the page reloaded before state is saved, so the page is not
	 * left half-searched. The reading position is also recorded in the recent-documents list.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		if (findManager.inFindMode() && findManager.isFinding()) {
			findManager.stop();
			gotoPage(rs.pageNum, null, false, false, true);
		}

		// do before killed
		if (pageToast != null) {
			pageToast.cancel();
		}
		saveRecent();
		return super.onSaveInstanceState();
	}

	/**
	 * Touch events are handled in priority order. The page turn, speech, an active long press and
	 * the selection popup can each consume the event. Then come handle drags on a finished
	 * selection, the three touch-selection modes, and finally gestures, touch-up page snapping and
	 * pinch zoom. The method returns true for every event once a document is loaded.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (rs == null || rs.rc == null || !rs.docLoaded) {
			return false;
		} else if (pageTurnActive && !pageTurnTouch) {
			return true;
		} else if (isTTSActive(true)) {
			return true;
		} else {
			// get basic touch information
			int x = (int) event.getX();
			int y = (int) event.getY();
			selectionPtEvent.set(x, y);
			// Page syncing is held off for the whole drag, so scroll updates while the finger is
			// down do not switch pages.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				allowPageSync = false;
				initialTouchDownTime = System.currentTimeMillis();
				initialTouchDownScrollPos.x = rs.scroll.x;
				initialTouchDownScrollPos.y = rs.scroll.y;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				allowPageSync = true;
			}
			if (longPressActive) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					longPressActive = false;
				}
				return true;
			}

			// stop the long touch timer
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP
					|| touchZoomMode != TZ_NONE) {
				longPressHandler.removeMessages(0);
			}

			// check popup bar
			if (popupBar != null) {
				int[] location = new int[2];
				popupBar.getContentView().getLocationOnScreen(location);
				// The event is copied and moved into the popup's own coordinates. If the popup
				// consumes it, the page never sees it.
				MotionEvent clonedEvent = MotionEvent.obtain(event);
				clonedEvent.setLocation(event.getRawX() - location[0], event.getRawY() - location[1]);
				if (popupBar.getContentView().onTouchEvent(clonedEvent)) {
					return true;
				}
			}

			// check for selection resize
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (selectionMode == SM_TRACKBALL_POSITIONING_CURSOR || selectionMode == SM_TRACKBALL_SELECTING_TEXT) {
					// restart selection
					selectionMode = SM_TOUCH_SELECTING_TEXT;
					cancelSelectedObject(false);
					hidePopupBar();
					invalidate();
				} else if (selectionMode == SM_TEXT_SELECTED && rs.supportsResizableSelections) {
					// The hit radius is 13 for the bitmap handles, or the drawn knob radius, and a
					// touch within four radii counts. For example, a 10 px knob accepts touches up
					// to 40 px away.
					int r = (selectionHandleLeft != null) ? 13 : getSelectionHandleRadius();
					PageRect pageRect = rs.pdfRender.getPageRectFromObjRange(selectionRange, false,
							rs.readMode, rs.pageNum);
					if (pageRect.rects.size() > 0) {
						// get start point
						XYRect startRect = (XYRect) pageRect.rects.firstElement();
						Point startLeftPt;
						boolean horzTextStart = rs.readMode
								|| ((Integer) pageRect.wModes.firstElement()).intValue() == 0;
						if (horzTextStart) {
							startLeftPt = getScreenPoint(rs.pageNum, startRect.x, startRect.y);
							startLeftPt.y -= r;
						} else {
							startLeftPt = getScreenPoint(rs.pageNum, startRect.x + startRect.width,
									startRect.y);
							startLeftPt.x += r;
						}
						// get end point
						XYRect endRect = (XYRect) pageRect.rects.lastElement();
						Point endRightPt;
						boolean horzTextEnd = rs.readMode
								|| ((Integer) pageRect.wModes.lastElement()).intValue() == 0;
						if (horzTextEnd) {
							endRightPt = getScreenPoint(rs.pageNum, endRect.x + endRect.width, endRect.y
									+ endRect.height);
							endRightPt.y += r;
						} else {
							endRightPt = getScreenPoint(rs.pageNum, endRect.x, endRect.y + endRect.height);
							endRightPt.x -= r;
						}
						// check point tap
						double distLeft = Math.sqrt((x - startLeftPt.x) * (x - startLeftPt.x) + (y - startLeftPt.y)
								* (y - startLeftPt.y));
						double distRight = Math.sqrt((x - endRightPt.x) * (x - endRightPt.x) + (y - endRightPt.y)
								* (y - endRightPt.y));
						if (distLeft <= r * 4) {
							// drag start point
							if (horzTextStart) {
								// To drag the start handle, the far end of the selection becomes
								// the fixed anchor and selectionPt1 starts at the start edge, so
								// the existing move logic extends from the other end.
								selectionPt0.x = endRect.x + endRect.width;
								selectionPt0.y = endRect.y + endRect.height / 2;
								selectionPt1.x = startRect.x;
								selectionPt1.y = startRect.y + startRect.height / 2;
							} else {
								selectionPt0.x = endRect.x + endRect.width / 2;
								selectionPt0.y = endRect.y + endRect.height;
								selectionPt1.x = startRect.x + startRect.width / 2;
								selectionPt1.y = startRect.y;
							}
							Point pt = getScreenPoint(rs.pageNum, selectionPt1.x, selectionPt1.y);
							selectionPtOffset.x = pt.x - x;
							selectionPtOffset.y = pt.y - y;
							// start selecting
							selectionMode = SM_TOUCH_SELECTING_TEXT;
							hidePopupBar();
							return true;
						} else if (distRight <= r * 4) {
							// drag end point
							if (horzTextEnd) {
								selectionPt0.x = startRect.x;
								selectionPt0.y = startRect.y + startRect.height / 2;
								selectionPt1.x = endRect.x + endRect.width;
								selectionPt1.y = endRect.y + endRect.height / 2;
							} else {
								selectionPt0.x = startRect.x + startRect.width / 2;
								selectionPt0.y = startRect.y;
								selectionPt1.x = endRect.x + endRect.width / 2;
								selectionPt1.y = endRect.y + endRect.height;
							}
							Point pt = getScreenPoint(rs.pageNum, selectionPt1.x, selectionPt1.y);
							selectionPtOffset.x = pt.x - x;
							selectionPtOffset.y = pt.y - y;
							// start selecting
							selectionMode = SM_TOUCH_SELECTING_TEXT;
							hidePopupBar();
							return true;
						}
					}
				}
			}

			// select the image on the screen
			if (selectionMode == SM_TOUCH_SELECTING_IMAGE) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The block under the touch is chosen on down. Moving off it clears the
					// choice, so lifting the finger elsewhere selects nothing.
					selectionBlockObj = rs.pdfRender.getImageBlockObjFromPoint(getPagePoint(rs.pageNum, event),
							rs.readMode, rs.pageNum);
					if (selectionBlockObj != null) {
						invalidate();
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (selectionBlockObj != null) {
						BlockObj blockObj = rs.pdfRender.getImageBlockObjFromPoint(getPagePoint(rs.pageNum,
								event), rs.readMode, rs.pageNum);
						if (selectionBlockObj != blockObj) {
							selectionBlockObj = null;
							invalidate();
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					finishSelection();
				}
				return true;
			}

			// select the text on the screen
			if (selectionMode == SM_TOUCH_SELECTING_TEXT) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Point point = getPagePoint(rs.pageNum, event);
					selectionPt0.x = selectionPt1.x = point.x;
					selectionPt0.y = selectionPt1.y = point.y;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// The handle offset keeps the text edge, not the fingertip, as the moving end
					// point.
					Point point = getPagePoint(rs.pageNum, selectionPtOffset.x + x, selectionPtOffset.y + y);
					selectionPt1.x = point.x;
					selectionPt1.y = point.y;
					selectionRange = rs.pdfRender.getObjRangeFromPoints(selectionPt0, selectionPt1, false,
							rs.readMode, false, rs.pageNum);
					invalidate();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (selectionRange != null) {
						finishSelection();
					} else {
						selectionMode = SM_NONE; // nothing selected; abort
						postInvalidate();
					}
				}
				return true;
			}

			// select the word at the tap point
			if (selectionMode == SM_TOUCH_SELECTING_WORD) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					Point point = getPagePoint(rs.pageNum, event);
					// Start and end are the same point and the word flag is set, so the range
					// grows to the whole word under the finger.
					selectionRange = rs.pdfRender.getObjRangeFromPoints(point, point, false,
							rs.readMode, true, rs.pageNum);
					invalidate();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (selectionRange != null) {
						finishSelection();
					} else {
						selectionMode = SM_NONE; // nothing selected; abort
						postInvalidate();
					}
				}
				return true;
			}

			// do a gesture action
			if (touchZoomMode == TZ_NONE) {
				gestureDetector.onTouchEvent(event);
			}

			// do a touch action
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (toolBar != null && touchZoomMode == TZ_NONE && getAnimation() == null) {
					toolBar.show(true);
				}
				if (touchZoomMode != TZ_NONE) {
					touchZoomMode = TZ_NONE;
					invalidate();

					// Stop animation
					if (((RenderScreen) ctx).isPremierVersion()) {
						((RenderScreen) ctx).stopMotion();
					}
				}
				// In single-page page mode, a release outside a fling snaps to the most visible
				// page. If no snap scroll is needed and the page changed, it syncs the page number
				// instead.
				if (inFlingToPageMode()) {
					if (!flingManager.isFlinging()) {
						int pageNum = rs.rc.getMostVisiblePage(rs.scroll);
						if (!scrollToPage(pageNum, true) && rs.pageNum != pageNum) {
							syncVisiblePage();
						}
					}
				} else {
					syncVisiblePage();
				}
				// Only a press held longer than a tap brings the selection popup back, so a quick
				// tap leaves it hidden.
				if (System.currentTimeMillis() - initialTouchDownTime > ViewConfiguration.getTapTimeout()) {
					checkReshowSelectionPopup();
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE && isPinchZoomSupported()) {
				try {
					if (event.getPointerCount() > 1) {
						touchZoomPt0.x = (int) event.getX(0);
						touchZoomPt1.x = (int) event.getX(1);
						touchZoomPt0.y = (int) event.getY(0);
						touchZoomPt1.y = (int) event.getY(1);
						int dist = (int) Math.sqrt(Math.pow(touchZoomPt1.x - touchZoomPt0.x, 2)
								+ Math.pow(touchZoomPt1.y - touchZoomPt0.y, 2));
						// The page under the pinch midpoint becomes current, and the midpoint is
						// stored in page coordinates so pinchZoom can keep it fixed on screen.
						if (touchZoomMode == TZ_NONE) {
							// start zooming
							XYPoint mid = new XYPoint((touchZoomPt0.x + touchZoomPt1.x) / 2,
									(touchZoomPt0.y + touchZoomPt1.y) / 2);
							// find the page we're over
							int pageNum = rs.rc.getPageFromPoint(mid);
							if (pageNum != rs.pageNum) {
								gotoPage(pageNum, null, false, false, true);
							}

							// initPinchZoom - setup the document to pinch zoom
							touchZoomCenterPt = getPagePoint(rs.pageNum, mid.x, mid.y);
							touchZoomCurrentDist = dist;
							if (rs.readMode) {
								touchZoomMinLevel = rs.readingLevels[0];
								touchZoomMaxLevel = rs.readingLevels[rs.readingLevels.length - 1];
								touchZoomCurrentLevel = rs.readingLevel;
							} else {
								touchZoomMinLevel = rs.rc.calcFitPageZoomLevel();
								touchZoomMaxLevel = rs.zoomLevels[rs.zoomLevels.length - 1];
								touchZoomCurrentLevel = getZoomLevel();
							}
							touchZoomMode = TZ_PINCH_ZOOMING;
							if (toolBar != null) {
								toolBar.show(false);
							}

							// Start animation
							if (((RenderScreen) ctx).isPremierVersion()) {
								((RenderScreen) ctx).startMotion();
							}
						} else if (touchZoomMode == TZ_PINCH_ZOOMING) {
							// zooming
							pinchZoom((dist * 1f) / touchZoomCurrentDist);
							touchZoomCurrentDist = dist;
						}
					}
				} catch (Exception e) {
					// ignore pinch event
				}
			}
			return true;
		}
	}

	/**
	 * Trackball motion is scaled to device units by its precision. It moves the selection cursor,
	 * the link focus, or the scroll, in that priority. Each unit scrolls a twentieth of the
	 * smaller client side, which is 24 px on a 480 × 800 view. A press clicks the selection
	 * cursor.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (isTTSActive(true)) {
			return true;
		}

		// check document loaded
		if (rs != null && rs.docLoaded) {
			// scroll the screen
			int deltaX = (int) (event.getX() * event.getXPrecision());
			int deltaY = (int) (event.getY() * event.getYPrecision());
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (selectionMode == SM_TRACKBALL_POSITIONING_CURSOR || selectionMode == SM_TRACKBALL_SELECTING_TEXT) {
					moveSelectionCursor(deltaX, deltaY);
				} else if (!activateLinkOnNonTouchEvent(event.getX(), event.getY())) {
					int scroll = Math.min(getClientWidth(), getClientHeight()) / 20;
					scrollDelta(deltaX * scroll, deltaY * scroll, SH_TRACKBALL);
				}
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_DOWN
					&& (selectionMode == SM_TRACKBALL_POSITIONING_CURSOR || selectionMode == SM_TRACKBALL_SELECTING_TEXT)) {
				clickSelectionCursor();
				return true;
			}
		}
		return super.onTrackballEvent(event);
	}

	@Override
	public void onUtteranceCompleted(String utteranceID) {
		if (ttsState != TTS_NONE) {
			((Activity) ctx).runOnUiThread(new TtsRunnable(this));
		}
	}

	/**
	 * Opens a document synchronously from a URI path or an open stream, instead of the background
	 * loader. The first page is set before loading, and the handler is attached as the renderer's
	 * observer. When the view is already shown, the page update is sent now. Otherwise onDraw
	 * sends it on the first frame.
	 */
	public CpdfRender openDocument(Object doc, Object throwDebug, RandomAccessFile pdfStream, Uri fileUri, String pathName, int firstPage, int borderSize, int physicalPages, Drawable drawableBackground) throws BadCatalogException, DamagedException, EncryptedException, OpenFileException {
		if (fileUri != null) {
			// open from the uri
			initView(fileUri, fileUri.getLastPathSegment(), fileUri.getPath(), null, borderSize, 65538, false, false, false, false, false);
			rs.pageNum = firstPage;
			rs.pdfRender.loadFile(rs.pathName, pathName, null);
		} else {
			// open from the file
			initView(null, null, null, null, borderSize, 65538, false, false, false, false, false);
			rs.pageNum = firstPage;
			rs.pdfRender.loadFile(pdfStream, pathName, null);
		}
		rs.pdfRender.setPdfObserver(rs.ph);
		rs.docLoaded = true;
		if (isShown()) {
			rs.docPending = false;
			rs.ph.pdfUpdate(3, 0);
		}

		return rs.pdfRender;
	}

	/**
	 * Zooms about the screen centre only when syncVisiblePage did not switch pages. Level 1 is the
	 * fit-width code and is turned into a percent before calcView.
	 */
	public void performZoom(int zoomLevel) {
		if (syncVisiblePage()) {
			zoomLevel = (zoomLevel == 1) ? rs.rc.calcFitWidthZoomLevel() : zoomLevel;
			calcView(rs.readMode, zoomLevel, new XYPoint(getClientWidth() / 2, getClientHeight() / 2), CV_CENTER);
			invalidate();
		}
	}

	/**
	 * The animated zoom runs in a posted runnable. The renderer's old priority is passed along so
	 * it can be restored, and doubleTapZooming changes how onDraw draws pages until the runnable
	 * clears it.
	 */
	public void performZoom(int newZoomLevel, Point center) {
		// zoom to new level
		int oldZoomLevel = getZoomLevel();
		long startTime = System.currentTimeMillis();
		doubleTapZooming = true;
		int oldPriority = rs.pdfRender.setPriority(Thread.MIN_PRIORITY);
		DecelerateInterpolator interpolator = new DecelerateInterpolator();
		post(new DoubleTapZoomRunnable(this, startTime, interpolator, newZoomLevel, oldZoomLevel, center, oldPriority));
	}

	/**
	 * Zooms so the rect fills the screen, centred on it. Only page mode has fixed page coordinates
	 * for this.
	 */
	public void performZoom(XYRect rect) {
		if (!rs.readMode) {
			performZoom(getFitZoomLevel(rect), new Point(rect.x + rect.width / 2, rect.y + rect.height / 2));
		}
	}

	@Override
	public void postInvalidate() {
		invalidate();
	}

	/**
	 * Keeps the rotation in [0, 360) for steps within ±360. For example, 270 + 180 = 450 becomes
	 * 90. The next onDraw sees the mismatch with the layout's rotation and rebuilds the view.
	 */
	public void rotate(int degrees) {
		rs.rotation += degrees;
		if (rs.rotation < 0) {
			rs.rotation += 360;
		} else if (rs.rotation >= 360) {
			rs.rotation -= 360;
		}
		invalidate();
	}

	/**
	 * Records the page, mode, level, in-page offset and rotation, but only for a loaded document
	 * opened from a path, not from a temporary copy. A zoom equal to the computed fit-width
	 * percent is stored as code 1, so fit-width is restored on a different screen.
	 */
	public void saveRecent() {
		if (rs != null && rs.supportsRecentDocuments && rs.docLoaded && rs.rc != null && rs.pathName != null && rs.tempFile == null) {
			// get recent document info
			RecentDocuments.RecentDocumentInfo info = new RecentDocuments.RecentDocumentInfo();
			info.pathName = rs.pathName;
			info.pageNum = rs.pageNum;
			info.readMode = rs.readMode;
			if (rs.readMode) {
				info.viewLevel = rs.readingLevel;
			} else if (rs.rc != null && rs.zoomLevel == rs.rc.calcFitWidthZoomLevel()) {
				info.viewLevel = 1;
			} else {
				info.viewLevel = rs.zoomLevel;
			}
			info.startLineLoc = -1;
			XYRect rect = rs.rc.getDevRect(rs.pageNum);
			info.xScroll = rs.scroll.x - rect.x;
			info.yScroll = rs.scroll.y - rect.y;
			info.rotation = rs.rotation;

			// update the recent document list
			RecentDocuments.add(ctx, info);
		}
	}

	/**
	 * Scrolls by a delta from the given source. Returns true when something moved or a step began.
	 * In single-page read mode, key and trackball input steps whole screenfuls. In single-page
	 * page mode, pushing past a page edge with keys or trackball slides to the neighbouring page.
	 * Otherwise the scroll is clamped. If the most visible page changes, the page number toast is
	 * updated.
	 */
	public boolean scrollDelta(int dX, int dY, int source) {
		if (rs == null || rs.rc == null) {
			return false;
		}
		hidePopupBar();
		if (source == SH_KEYPAD && flingManager.isFlinging()) {
			return false;
		} else if (source == SH_TRACKBALL && (flingManager.isFlinging() || System.currentTimeMillis() < ignoreTrackballUntilTime)) {
			return false;
		}

		// determine scroll values
		boolean scrollPrevious = false;
		boolean scrollNext = false;
		boolean allowExtendedScrolling = (source == SH_FLING_INITIAL || source == SH_FLING_SUBSEQUENT || source == SH_FLING_FINAL);
		boolean isTouchScroll = (source == SH_TOUCH);
		// Screenful stepping is first probed with testOnly, so nothing moves until the trackball
		// slop check has passed.
		if (!allowExtendedScrolling && !isTouchScroll && inFlingToReadMode()) {
			// check if scrolling previous or next page
			if (isVerticalLayout()) {
				if (Math.abs(dY) > Math.abs(dX)) {
					if (dY > 0) {
						scrollNext = scrollScreenful(true, true);
					} else {
						scrollPrevious = scrollScreenful(false, true);
					}
				}
			} else {
				if (Math.abs(dX) > Math.abs(dY)) {
					if (dX > 0) {
						scrollNext = scrollScreenful(true, true);
					} else {
						scrollPrevious = scrollScreenful(false, true);
					}
				} else if (Math.abs(dY) > Math.abs(dX)) {
					if (dY > 0) {
						scrollNext = scrollScreenful(true, true);
					} else {
						scrollPrevious = scrollScreenful(false, true);
					}
				}
			}
			if (scrollPrevious || scrollNext) {
				// check trackball slop
				if (isTrackBallSlop(source, dX, dY)) {
					return false;
				}
				// slow scroll to next / previous screenful
				flingManager.stop();
				scrollScreenful(scrollNext, false);
				ignoreTrackballUntilTime = System.currentTimeMillis() + TRACKBALL_IGNORE_TIME;
				return true;
			}
		}

		// scroll the document
		XYPoint scrollOrig = new XYPoint(rs.scroll);
		rs.scroll.x += dX;
		rs.scroll.y += dY;
		// Touch and fling scrolls get the wide range, so a drag can pass between pages or
		// screenfuls before snapping on release.
		validateScroll(scrollOrig, allowExtendedScrolling || isTouchScroll);

		// check pageNum change
		if (inFlingToPageMode() && (source == SH_KEYPAD || source == SH_TRACKBALL)) {
			// determine if we should scroll to previous or next page 
			int newPageNum = -1;
			// A page step happens only when clamping fully absorbed the move on its dominant axis,
			// meaning the scroll is already at the page edge.
			if (scrollOrig.x == rs.scroll.x && Math.abs(dX) > Math.abs(dY)) {
				if (dX > 0 && rs.pageNum < getNumPages()) {
					newPageNum = rs.pageNum + 1;
				} else if (dX < 0 && rs.pageNum > 1) {
					newPageNum = rs.pageNum - 1;
				}
			}
			if (scrollOrig.y == rs.scroll.y && Math.abs(dY) > Math.abs(dX)) {
				if (dY > 0 && rs.pageNum < getNumPages()) {
					newPageNum = rs.pageNum + 1;
				} else if (dY < 0 && rs.pageNum > 1) {
					newPageNum = rs.pageNum - 1;
				}
			}

			// scroll to next / previous page
			if (newPageNum != -1) {
				// check trackball slop
				if (isTrackBallSlop(source, dX, dY)) {
					return false;
				}
				// slow scroll to next / previous page
				flingManager.stop();
				scrollToPage(newPageNum, true);
				ignoreTrackballUntilTime = System.currentTimeMillis() + TRACKBALL_IGNORE_TIME;
				return true;
			}
		}

		// check for window displacement
		if (scrollOrig.x == rs.scroll.x && scrollOrig.y == rs.scroll.y) {
			// restart selection popup
			if (source == SH_FLING_FINAL) {
				checkReshowSelectionPopup();
			}
			// sync page to visible page number
			if (!inFlingToReadMode() && source != SH_FLING_INITIAL && source != SH_TOUCH) {
				syncVisiblePage();
			}
			return false;
		}

		// scroll was successful so update display
		postInvalidate();
		if (isOverlayingScrollBars()) {
			awakenScrollBars();
		}

		// detect page change when swiping
		int scrollOrigPage = rs.rc.getMostVisiblePage(scrollOrig);
		int currentPage = rs.rc.getMostVisiblePage(rs.scroll);
		if (currentPage != scrollOrigPage) {
			updatePageToast(currentPage);
			if (source == SH_KEYPAD || source == SH_TRACKBALL) {
				// sync page
				syncVisiblePage();
			}
		}
		return true;
	}

	/**
	 * Finds the next or previous screenful. When testOnly is false it flings there, or moves to
	 * the top of the next page or the bottom of the previous one (location types 8 and 5). Returns
	 * false only at the document's first or last screen. A real step also drops the link focus.
	 */
	public boolean scrollScreenful(boolean scrollNext, boolean testOnly) {
		// check for next or previous screenful
		XYPoint nextPos = scrollNext ? rs.rc.getNextReflowPos(rs.scroll)
				: rs.rc.getPrevReflowPos(rs.scroll);

		// fling to next or previous screenful
		boolean success = false;
		if (nextPos != null) {
			if (!testOnly) {
				// The delta is the current position minus the target, in the fling manager's sign
				// convention.
				flingManager.start(rs.scroll.x - nextPos.x, rs.scroll.y - nextPos.y,
						500);
			}
			success = true;
		} else if (scrollNext && rs.pageNum < getNumPages()) {
			if (!testOnly) {
				gotoLocation(rs.pageNum + 1, 8, null, false);
			}
			success = true;
		} else if (!scrollNext && rs.pageNum > 1) {
			if (!testOnly) {
				gotoLocation(rs.pageNum - 1, 5, null, false);
			}
			success = true;
		}
		if (!testOnly && success) {
			activeLink = -1; // cancel link if this was a screen scroll
		}
		return success;
	}

	/**
	 * Applies the pending location once the page is laid out, then clears it. Rect targets (types
	 * 1, 4, 7) and range or point targets (3, 9) set the scroll directly in read mode, and use
	 * scrollDelta from the current screen position in page mode. Types 6, 8 and 5 restore an
	 * offset, the page top and the page bottom. Type 2 searches the page text.
	 */
	public void scrollToLocation() {
		int locationType = rs.location.getType();
		if (locationType != 0) {
			XYRect pageRect = rs.rc.getDevRect(rs.pageNum);
			if (locationType == 1 || locationType == 7 || locationType == 4) {
				XYRect rect = rs.location.getRect();
				if (rs.readMode) {
					Vector rectList = new Vector();
					rectList.add(rect);
					PageRect pageRect2 = null;
					if (locationType == 4) {
						pageRect2 = rs.pdfRender.getPageRectFromTextRects(rectList, false, rs.readMode,
								rs.pageNum);
					} else if (locationType == 1) {
						pageRect2 = rs.pdfRender.getPageRectFromImageRects(rectList, rs.readMode, rs.pageNum);
					}
					if (pageRect2 != null && pageRect2.rects != null) {
						Rect screenRect = getScreenRect(rs.pageNum, (XYRect) pageRect2.rects
								.firstElement());
						if (isVerticalLayout()) {
							rs.scroll.y = pageRect.y + screenRect.top;
						} else {
							rs.scroll.x = pageRect.x + screenRect.left;
						}
					}
				} else {
					// need to use PageRect and scrollDelta
					int padding = Utils.calcScaledPixelSize(ctx, 10);
					Point pt = getScreenPoint(rs.pageNum, rect.x, rect.y);
					scrollDelta(pt.x - padding, pt.y - padding, SH_NONE);
				}
			} else if (locationType == 3) {
				ObjRange range = rs.location.getRange();
				XYPoint offset = rs.pdfRender.getScrollOffset(range, rs.pageNum, rs.readMode);
				if (rs.readMode) {
					if (isVerticalLayout()) {
						rs.scroll.y = pageRect.y + offset.y;
					} else {
						rs.scroll.x = pageRect.x + offset.x;
					}
				} else {
					Point pt = getScreenPoint(rs.pageNum, offset.x, offset.y);
					scrollDelta(pt.x, pt.y, SH_NONE);
				}
			} else if (locationType == 9) {
				XYPoint pt = rs.location.getPoint();
				XYPoint userTopLeft = rs.pdfRender.cvtScaledUserToDev(pt.x, pt.y, rs.pageNum);
				if (rs.readMode) {
					XYPoint offset = rs.pdfRender.getScrollOffset(userTopLeft, rs.pageNum, rs.readMode);
					if (isVerticalLayout()) {
						rs.scroll.y = pageRect.y + offset.y;
					} else {
						rs.scroll.x = pageRect.x + offset.x;
					}
				} else {
					Point screenPt = getScreenPoint(rs.pageNum, userTopLeft.x, userTopLeft.y);
					scrollDelta(screenPt.x, screenPt.y, SH_NONE);
				}
			} else if (locationType == 6) {
				// restore the offset within the page
				XYPoint pt = rs.location.getPoint();
				rs.scroll.x = pageRect.x + pt.x;
				rs.scroll.y = pageRect.y + pt.y;
			} else if (locationType == 8) {
				// go to the top of the page
				if (isVerticalLayout()) {
					rs.scroll.y = pageRect.y;
				} else {
					rs.scroll.x = pageRect.x;
				}
			} else if (locationType == 5) {
				// go to the bottom of the page
				if (isVerticalLayout()) {
					// The page bottom is aligned with the bottom of the view.
					rs.scroll.y = pageRect.y + pageRect.height - getHeight();
				} else {
					rs.scroll.x = pageRect.x + pageRect.width - getWidth();
				}
			} else if (locationType == 2) {
				String str = rs.location.getString();
				// The string is "index:pattern". The pattern is matched literally and without
				// case, and index picks the zero-based match. For example, "2:foo" selects the
				// third "foo" on the page, which becomes findRange and is scrolled into view.
				int sep = str.indexOf(':');
				int targetIndex = Integer.parseInt(str.substring(0, sep));
				String pattern = str.substring(sep + 1);
				String pageText = rs.pdfRender.getPageText(rs.pageNum);
				if (pageText != null) {
					int flags = Pattern.CASE_INSENSITIVE | Pattern.LITERAL;
					Pattern pt = Pattern.compile(pattern, flags);
					Matcher m = pt.matcher(pageText);
					int index = 0;
					while (m.find()) {
						if (index == targetIndex) {
							findRange = new ObjRange(m.start(), m.end() - 1);
							PageRect pageRect2 = rs.pdfRender.getPageRectFromObjRange(findRange, false,
									rs.readMode, rs.pageNum);
							ensureVisible(pageRect2, true);
							break;
						}
						index++;
					}
				}
			}
			// Page syncing is allowed again now that the jump has landed.
			allowPageSync = true;
			rs.location.reset();
			validateScroll(null, false);
		}
	}

	/**
	 * Returns true if any scroll was needed. In single-page page mode a page that fits is centred.
	 * A larger page is entered at its end when moving back and at its start when moving forward,
	 * allowing for the overshoot. The current page is pulled back only if it has overshot. Other
	 * layouts align the page's top-left with the padding. Amounts are current minus target, so a
	 * slow scroll passes them to the fling manager and an instant one subtracts them.
	 */
	boolean scrollToPage(int newPageNum, boolean slowScroll) {
		// get page to scroll to
		XYRect rect = rs.rc.getDevRect(newPageNum);

		// determine scroll amount between pages
		int scrollX = 0;
		int scrollY = 0;
		if (inFlingToPageMode()) {
			if (isHorizontalLayout()) {
				int pageOvershootX = rs.rc.getOvershootX();
				int clientWidth = getClientWidth();
				// scroll amount to the start of the page
				int scrollToStart = rs.scroll.x - rect.x + pageOvershootX;
				// scroll amount to the end of the page
				int scrollToEnd = rs.scroll.x + clientWidth - rect.x - rect.width - pageOvershootX;
				if (rect.width <= clientWidth) {
					scrollX = rs.scroll.x - (rect.x - (clientWidth - rect.width) / 2); // center
				} else if (newPageNum < rs.pageNum) {
					scrollX = scrollToEnd; // previous page
				} else if (newPageNum > rs.pageNum) {
					scrollX = scrollToStart; // next page
				} else if (scrollToEnd > 0) {
					scrollX = scrollToEnd; // stay on current page
				} else {
					scrollX = scrollToStart < 0 ? scrollToStart : 0;
				}
			} else {
				int pageOvershootY = rs.rc.getOvershootY();
				int clientHeight = getClientHeight();
				// scroll amount to the start of the page
				int scrollToStart = rs.scroll.y - rect.y + pageOvershootY;
				// scroll amount to the end of the page
				int scrollToEnd = rs.scroll.y + clientHeight - rect.y - rect.height - pageOvershootY;
				if (rect.height <= clientHeight) {
					scrollY = rs.scroll.y - (rect.y - (clientHeight - rect.height) / 2); // center
				} else if (newPageNum < rs.pageNum) {
					scrollY = scrollToEnd; // previous page
				} else if (newPageNum > rs.pageNum) {
					scrollY = scrollToStart; // next page
				} else if (scrollToEnd > 0) {
					scrollY = scrollToEnd; // stay on current page
				} else {
					scrollY = scrollToStart < 0 ? scrollToStart : 0;
				}
			}
		} else {
			scrollX = rs.scroll.x - rect.x + rs.rc.getPagePadX();
			scrollY = rs.scroll.y - rect.y + rs.rc.getPagePadY();
		}

		// execute the scroll
		boolean success = false;
		if (scrollX != 0 || scrollY != 0) {
			if (slowScroll) {
				flingManager.start(scrollX, scrollY, 500);
			} else {
				rs.scroll.x -= scrollX;
				rs.scroll.y -= scrollY;
			}
			success = true;
		}
		return success;
	}

	/**
	 * Spans the page from (0,0) to the largest int coordinates, so every text object is included.
	 * An alert is shown when the page has no selectable text.
	 */
	public void selectAll() {
		Point pt0 = new Point(0, 0);
		Point pt1 = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
		selectionRange = rs.pdfRender.getObjRangeFromPoints(pt0, pt1, true, rs.readMode, false,
				rs.pageNum);
		if (selectionRange != null) {
			finishSelection();
		} else {
			Utils.showAlertDlg(ctx, ResourceHelper.getStringId("cer_misc_no_selection"), false);
		}
	}

	/**
	 * A null bar is ignored and the current one is kept.
	 */
	public void setFindBar(FindBar findBar) {
		if (findBar != null) {
			this.findBar = findBar;
			this.findBar.init(this);
		}
	}

	public void setFindColor(int color) {
		findColor = color;
	}

	public void setFindRange(ObjRange findRange) {
		this.findRange = findRange;
	}

	/**
	 * The control starts hidden and gets its own handler for the delayed hide used by
	 * updatePageToast.
	 */
	public void setPageNumControl(TextView v) {
		if (v != null) {
			v.setVisibility(View.GONE);
			pageNumCtrl = v;
			pageNumHandler = new PageNumControlHandler(this);
		}
	}

	/**
	 * Leaving read mode resets the zoom to the default for the current orientation before the view
	 * is rebuilt.
	 */
	public void setReadMode(boolean readMode) {
		// set the page view zoom level
		if (!readMode) {
			rs.zoomLevel = Math.max(getZoomLevel(), rs.rc.calcFitPageZoomLevel());
			rs.zoomLevel = getOrientationZoomLevel();
		}

		// calculate view
		calcView(readMode, (readMode) ? rs.readingLevel : rs.zoomLevel, null, CV_NONE);
		invalidate();
	}

	/**
	 * The zoom buttons step through getNewViewLevel via zoomIn and zoomOut.
	 */
	public void setToolBar(ToolBar toolBar) {
		this.toolBar = toolBar;
		this.toolBar.zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));
		this.toolBar.zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));
	}

	void showSelectionPopup() {
	}

	/**
	 * Any earlier selection is cleared and the link focus dropped. A trackball selection starts
	 * with its cursor at the page point under the screen centre.
	 */
	public void startSelection(int selectionMode) {
		cancelSelection(true);
		this.selectionMode = selectionMode;
		if (selectionMode == SM_TRACKBALL_POSITIONING_CURSOR) {
			Point pt = getPagePoint(rs.pageNum, getClientWidth() / 2, getClientHeight() / 2);
			selectionPt0.x = selectionPt1.x = pt.x;
			selectionPt0.y = selectionPt1.y = pt.y;
		}
		activeLink = -1;
		invalidate();
	}

	/**
	 * The first call creates the engine, which calls onInit asynchronously when ready. Later calls
	 * reuse it and start speaking at once.
	 */
	public void startTTS() {
		if (tts == null) {
			tts = new TextToSpeech(ctx, this);
		} else {
			onInit(TextToSpeech.SUCCESS);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		invalidate();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceValid = true;
		invalidate();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceValid = false;
	}

	/**
	 * Moves to the most visible page when syncing is allowed. Returns false only when it switched
	 * pages, which performZoom treats as "do not zoom now".
	 */
	boolean syncVisiblePage() {
		if (rs != null && rs.rc != null && allowPageSync) {
			int pageNum = rs.rc.getMostVisiblePage(rs.scroll);
			if (pageNum != rs.pageNum) {
				gotoPage(pageNum, null, false, false, true);
				return false;
			}
		}
		return true;
	}

	/**
	 * Switches the layout to its fixed target mode once and rebuilds the view. Read mode starts at
	 * the page padding. Page mode centres the current page if another page was most visible.
	 * Returns early when the layout is already in that mode.
	 */
	public void updateLayout()
	{
	    // check layout
	    if (rs == null || rs.rc == null || 65538 == rs.rc.getLayout()) {
	        return;
	    }

	    // determine position of current page
	    int mostVisPage = rs.rc.getMostVisiblePage(null);

	    // change the layout
	    rs.layout = 65538;
	    rs.rc.setLayout(65538);

	    if (rs.readMode) {
	        XYPoint readerSurfaceScroll = new XYPoint(-rs.rc.getPagePadX(), -rs.rc.getPagePadY());
	        calcView(true,
	                rs.readingLevel,
	                readerSurfaceScroll, CV_OFFSET);
	    } else {
	        // scroll the current page to the middle of the screen
	        if (mostVisPage != rs.pageNum) {
	            XYRect pageRect = rs.rc.getDevRect(rs.pageNum);
	            rs.scroll.x = pageRect.x + pageRect.width / 2 - getWidth() / 2;
	            rs.scroll.y = pageRect.y + pageRect.height / 2 - getHeight() / 2;
	        }

	        // validate the scroll and update
	        validateScroll(null, false);
	        rs.rc.updateScroll(rs.scroll);
	    }
	    
	    // notify to update page screen
	    invalidate();
	}


	/**
	 * Tries the action bar first, and falls back to title-bar or window progress only if it did
	 * not handle the update. 0 shows the busy indicator, −1 or 100 hides it, and values from 1 to
	 * 100 are multiplied by 100 to fit the window's 0–10000 progress range.
	 */
	public void updateProgress(int val) {
		// update action bar progress
		if (rs == null || ctx == null) {
			return;
		}
		boolean updated = ((RenderScreen)ctx).updateActionBarProgress(val);
		if (updated) {
			return;
		}
		
		// update title bar progress
		final Activity activity = (Activity) ctx;
		if (rs.supportsCustomTitle) {
			if (rs.supportsProgressBar) {
				// Horizontal
				ProgressBar progress = (ProgressBar) activity.findViewById(ResourceHelper.getViewId("cer_progress_horizontal"));
				if (val == -1 || val == 100) {
					progress.setVisibility(View.GONE);
				} else if (val > 0) {
					progress.setVisibility(View.VISIBLE);
					progress.setProgress(val * 100);
				}
			}
			if (rs.supportsIndeterminateProgress) {
				// Circular
				ProgressBar progress = (ProgressBar) activity.findViewById(ResourceHelper.getViewId("cer_progress_circular"));
				if (val == 0) {
					progress.setVisibility(View.VISIBLE);
				} else if (val == -1 || val == 100) {
					progress.setVisibility(View.GONE);
				}
			}
		} else {
			if (rs.supportsProgressBar) {
				// Horizontal
				if (val == -1) {
					activity.setProgressBarVisibility(false);
				} else if (val > 0) {
					activity.setProgress(val * 100);
				}
			}
			if (rs.supportsIndeterminateProgress) {
				// Indeterminate
				if (val == 0) {
					activity.setProgressBarIndeterminateVisibility(true);
				} else if (val == -1 || val == 100) {
					activity.setProgressBarIndeterminateVisibility(false);
				}
			}
		}
	}

	public void updateSiblingViews(boolean docOpening) {
	}
	
	/**
	 * Steps to the next level up from the current one. At the top level nothing happens.
	 */
	public void zoomIn() {
		int level = getNewViewLevel(-1, true);
		if (level != -1) {
			performZoom(level);
		}
	}

	/**
	 * Steps down. In page mode the lowest step is fit page, passed as code 0.
	 */
	public void zoomOut() {
		int level = getNewViewLevel(-1, false);
		if (level != -1) {
			performZoom(level);
		}
	}
}
