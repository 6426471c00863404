/*
 * Turns two-finger detector callbacks into zoom updates on its pv engine, and offers two static
 * helpers that fill a label-keyed LocaleOption map. Begin stores the start span and getMinZoom
 * value, applies the first clamped zoom, starts tilt motion and holds the gesture state. Scale
 * pushes each clamped zoom to the model and tilt engine and redraws. End releases the hold, stops
 * tilt motion and commits a final zoom only if it moved.
 */
package unnamed;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PinchZoomListener implements GestureListener
{
    private pv engine;
    
    public PinchZoomListener() {
    }
    
    PinchZoomListener(final pv engine) {
        this.engine = engine;
    }
    
    @Override
    public final void onGestureEnd(final TwoFingerGestureDetector twoFingerGestureDetector) {
        this.engine.gestureState.setHeld(false);
        final float currentSpan = pv.clampedZoom(this.engine, twoFingerGestureDetector);
        if (this.engine.tiltEngine != null) {
            this.engine.tiltEngine.stopMotion();
        }
        // Changes under 1e-4 count as no change: starting at 2.0 and ending at 2.00005 commits
        // nothing.
        if (!(Math.abs(this.engine.startZoom - currentSpan) < 1.0E-4f)) {
            this.engine.zoomModel.setFinalZoom(currentSpan);
            if (this.engine.tiltEngine != null) {
                this.engine.tiltEngine.setCurrentZoom(currentSpan);
            }
        }
    }
    
    @Override
    public final boolean onGestureScale(final TwoFingerGestureDetector twoFingerGestureDetector) {
        final float currentSpan = pv.clampedZoom(this.engine, twoFingerGestureDetector);
        // The update is skipped while rotation is enabled, or when the zoom is within EPS of
        // getMinZoom relative to the zoom. With min 2.0 and zoom 2.01 the ratio is about 0.005,
        // skipped when EPS is 0.01.
        if (this.engine.scaleDetector.getRotationEnabled() || Math.abs((this.engine.zoomModel.getMinZoom() - currentSpan) / currentSpan) < pv.EPS) {
            return true;
        }
        this.engine.zoomModel.setCurrentZoom(currentSpan);
        if (this.engine.tiltEngine != null) {
            this.engine.tiltEngine.setCurrentZoom(currentSpan);
        }
        this.engine.gestureState.view.invalidate();
        return true;
    }
    
    @Override
    public final boolean onGestureBegin(final TwoFingerGestureDetector twoFingerGestureDetector) {
        this.engine.startSpan = twoFingerGestureDetector.getSpanLength();
        this.engine.startZoom = this.engine.zoomModel.getMinZoom();
        final float currentSpan = pv.clampedZoom(this.engine, twoFingerGestureDetector);
        this.engine.zoomModel.setCurrentZoom(currentSpan);
        if (this.engine.tiltEngine != null) {
            this.engine.tiltEngine.startMotion();
        }
        this.engine.gestureState.setHeld(true);
        return true;
    }
    
    /**
     * Only locales kept by filterFullnameLocales whose label contains a parenthesis are added; a
     * later equal label replaces an earlier one.
     */
    public static void putParenthesizedLocales(final Map map, final List list) {
        for (final Locale locale : (List<Locale>) LocaleCurrencies.filterFullnameLocales(list)) {
            final LocaleOption fromLocale = LocaleOption.fromLocale(locale);
            if (fromLocale.label.contains("(")) {
                map.put(fromLocale.label, fromLocale);
            }
        }
    }
    
    /**
     * Existing labels are never replaced, so entries already in the map and the first locale for
     * each label win.
     */
    public static void putLocales(final Map map, final List list) {
        for (final Locale locale : (List<Locale>) list) {
            final LocaleOption fromLocaleTag = LocaleOption.fromLocaleTag(locale);
            if (!map.containsKey(fromLocaleTag.label)) {
                map.put(fromLocaleTag.label, fromLocaleTag);
            }
        }
    }
}
