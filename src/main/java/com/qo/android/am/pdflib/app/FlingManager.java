package com.qo.android.am.pdflib.app;

import android.widget.Scroller;

/**
 * Animated scrolling of the view. Distances and velocities move the content: a positive x moves
 * it right, so rs.scroll.x goes down by the same amount. start(dx, dy, ms) moves it by a fixed
 * amount; start(vx, vy, minX, maxX, minY, maxY) flings it with a velocity (pixels per second),
 * the total movement kept within the bounds.
 */
public class FlingManager implements Runnable {
    private static final int FRAME_MS = 16;

    private final RenderView rv;
    private final Scroller scroller;
    private boolean flinging;
    private boolean first;
    private int lastX;
    private int lastY;

    public FlingManager(RenderView rv) {
        this.rv = rv;
        this.scroller = new Scroller(rv.getContext());
    }

    public void start(int dx, int dy, int ms) {
        stop();
        scroller.startScroll(0, 0, dx, dy, ms);
        begin();
    }

    public void start(int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        stop();
        scroller.fling(0, 0, velocityX, velocityY, minX, maxX, minY, maxY);
        begin();
    }

    private void begin() {
        lastX = 0;
        lastY = 0;
        first = true;
        flinging = true;
        rv.post(this);
    }

    public void stop() {
        if (flinging) {
            flinging = false;
            scroller.forceFinished(true);
            rv.removeCallbacks(this);
        }
    }

    public boolean isFlinging() {
        return flinging;
    }

    public void run() {
        if (!flinging) {
            return;
        }
        boolean more = scroller.computeScrollOffset();
        int x = scroller.getCurrX();
        int y = scroller.getCurrY();
        int dx = x - lastX;
        int dy = y - lastY;
        lastX = x;
        lastY = y;
        if (!more || scroller.isFinished()) {
            flinging = false;
            rv.scrollDelta(-dx, -dy, RenderView.SH_FLING_FINAL);
            return;
        }
        rv.scrollDelta(-dx, -dy, first ? RenderView.SH_FLING_INITIAL : RenderView.SH_FLING_SUBSEQUENT);
        first = false;
        rv.postDelayed(this, FRAME_MS);
    }
}
