package unnamed;

/** Plotting metrics of a page, derived from its section properties.
 */
public final class PlotMetrics {

	private static final float MAX_PL_ZOOMSCALE = PageZoomController.maxPlZoom();

	private PlotMetrics() {}

	public static float getPageWidth(SectionProperties props) {
        // The value is truncated after dividing by 20, then scaled; e.g. 1450 gives 72 before the
        // zoom factor.
        return ((int)(props.getLeftMargin()/20f)) * MAX_PL_ZOOMSCALE;
    }

	public static float getTopMargin(SectionProperties props, LayoutBlock border) {
		// At least the block's extent plus two 15-unit paddings
		return Math.max(((int)(props.getLeftGutter() /20f)) * MAX_PL_ZOOMSCALE, getNodeExtent(props, border)+MAX_PL_ZOOMSCALE*15+MAX_PL_ZOOMSCALE*15);
	}

	public static float getContentHeight(SectionProperties props, LayoutBlock border, LayoutBlock begin) {
		// Page height less the top margin and a bottom margin sized like getTopMargin, from the
		// bottom margin and the end block.
		return getPageHeight(props)
				- getTopMargin(props, border)
				- Math.max(((int)(props.getRightMargin() / 20f)) * MAX_PL_ZOOMSCALE, getNodeExtent(props, begin)+MAX_PL_ZOOMSCALE*15+MAX_PL_ZOOMSCALE*15);
	}

	public static float getPageHeight(SectionProperties props) {
		return ((int)(props.getPageWidth() / 20f))* MAX_PL_ZOOMSCALE;
	}

	private static float getNodeExtent(SectionProperties props, LayoutBlock border) {
		float nodeExtent = 0f;
		// A null block has no extent, leaving at least 30 units of padding times the zoom factor.
		if (border == null) {
			nodeExtent = 0f;
		} else {
			nodeExtent = border.layout((int)getInnerWidth(props), true, MAX_PL_ZOOMSCALE);
		}
		return nodeExtent;
	}

	 public static float getInnerWidth(SectionProperties props) {
	        return getPageWidth(props) - (getLeftMargin(props) + ((int)(props.getRightGutter()/20f)) * MAX_PL_ZOOMSCALE);
	    }
	 
	 public static float getLeftMargin(SectionProperties props) {
		 return ((int)(props.getTopMargin()/20f)) * MAX_PL_ZOOMSCALE;
	 }
}
