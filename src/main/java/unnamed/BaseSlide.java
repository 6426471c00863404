/*
 * Common base for a parsed slide, layout or master. init scans the direct children for the
 * background, shape tree and timing, and the other methods answer from those fields. The
 * background fill is resolved lazily from a theme reference when no inline fill was given. The
 * owning SlidePart held in context supplies slide size, drawings, chart caches and relationship
 * ids. registerShapeIds gathers the ids used by the shape tree and fill so the part can drop
 * images nobody references.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public abstract class BaseSlide extends NamespacedObject implements ColorResolver {

	protected ShapeTree shapeTree;
	protected HashMap colorMap = new HashMap();
	protected boolean isShowPrototypeShapes = true;
	protected FillStyleReference bgRef;
	protected FillStyle fill;
	protected SlideBackground bg;
	protected Timing timing; 

	/**
	 * Placeholder lookup tables, keyed by idx and by type, that findPlaceholder reads.
	 */
	Map placeholdersByIdx = new HashMap();
	HashMap placeholdersByType = new HashMap();
	public abstract Theme getThemeData();
	/**
	 * Reads the fill field directly, so a background that is only referenced by theme and not yet
	 * resolved through getFill adds no ids.
	 */
	private void collectIds( final Set ids ) {
		shapeTree.collectIds(ids);
		if (fill != null) fill.collectReferences( ids );
	}
	public BaseSlide(XmlPullParser parser) {
		super(parser);
	}
	public final SlideShow getStyles(){
		return ((SlidePart)context).getPartContainer();
	}	
	public final SlidePart getPresentation(){
		return (SlidePart)context;
	}

	/**
	 * An inline fill from the background properties wins. Otherwise the theme reference is
	 * resolved once and cached in fill, so later calls skip the theme. The result is null when
	 * there is neither.
	 */
	public FillStyle getFill() {
		// 在这里来处理引用的格式
		if (fill == null && bgRef != null) {
			fill = bgRef.resolveFill(getThemeData(), this);
		}
		return fill;
	}
	public final int getWidth(){
		return getStyles().getSlideShowProps().getSlideWidth();
	}
	public final int getHeight(){
		return getStyles().getSlideShowProps().getSlideHeight();
	}
	
	/**
	 * Looks up a drawing-backed image by relationship id at the requested pixel size, via the
	 * part's drawing cache.
	 */
	public final Drawable loadDrawable(String resourceId, int width, int height){
		SlidePart sls = (SlidePart)context;
		Object vmlCache = sls.vmlDrawing.getContent();
		return ((ShapeImageMap)vmlCache).getShapeDrawable(resourceId,width,height);
	}
	/**
	 * An idx match is preferred: if idx is a key, that entry is returned even when the type would
	 * match a different placeholder; only then is type used.
	 */
	public final SlideShape findPlaceholder(String type,String idx){
		if(placeholdersByIdx.containsKey(idx)) return (SlideShape)placeholdersByIdx.get(idx);
		return (SlideShape) placeholdersByType.get(type);
	}
	public final ChartFrame getLayout(String resourceId) {
		SlidePart sls = (SlidePart)context;
		Map chartCache = sls.chartCaches;
		return (ChartFrame) chartCache.get( resourceId );
	}

	public final String resolveResource( final String string ) {
		return ((SlidePart) context).packagePart.findRelationId(string);
	}

	/**
	 * Must run after init has set shapeTree.
	 */
	public final void registerShapeIds() {
		final Set ids = new HashSet();
		collectIds( ids );
		SlidePart sls = (SlidePart)context;
		sls.removeUnusedImages(ids);
	}
	public final ShapeTree getShapeTree() {
		return shapeTree;
	}

	public final void applyTiming(HashMap animationBuilder) {
		if(timing!=null) timing.resolveRoundtrip(animationBuilder);
	}
	
	public void collectShapes(List sc){
		shapeTree.collectShapes(sc);
	}
	public final boolean isShowPrototypeShapes() {
		return isShowPrototypeShapes;
	}
	@Override
	public void init() {
		super.init();
		// Prototype shapes are turned off by "0" or "false" (an xsd:boolean). No attribute keeps
		// the default of true.
		if(hasAttribute("showMasterSp") &&
				!XParagraphProperties.isTrueValue(getAttribute("showMasterSp"))) isShowPrototypeShapes = false;
		// Only direct children are examined, and if a kind appears more than once the last one
		// wins. The inline fill is copied out of the background here, which is why getFill can
		// skip the theme when it is present.
		for(XmlElement sXML : (List<XmlElement>) children){
			if (sXML instanceof SlideBackground) {
				bg = (SlideBackground) sXML;
				bgRef = bg.bgRef;
				if (bg.bgPr != null) {
					fill = bg.bgPr.fill;
				}				
			}
			else if (sXML instanceof ShapeTree) {
				shapeTree = (ShapeTree) sXML;
			}
			else if(sXML instanceof Timing) {
				timing = (Timing)sXML;
			}	
		}

	}
}
