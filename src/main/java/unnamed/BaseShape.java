/*
 * Base for any shape on a slide, layout or master. init walks up the parent chain to find the
 * innermost enclosing group and the owning slide. The bounds, id-collection, removal and text
 * methods here are do-nothing defaults that subclasses override.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public abstract class BaseShape extends RoundtripObject {
	protected ChildScaledShape shapeGroup;
	protected ShapeInfo shapeNames;
	protected BaseSlide abstractSlide;	
	public abstract int getShapeId();
	public abstract void setShapeId(int shapeId);

	public final BaseSlide getAbstractSlide() {
		return abstractSlide;
	}
	
	public boolean isRenderable() {
		return true;
	}
	
	/**
	 * A slide or layout answers with its master, and a master answers with itself; any other
	 * owner, or none, gives null.
	 */
	public final SlideMasterElement getLayoutContext() {
		SlideMasterElement record = null;
		if ( abstractSlide instanceof SlideElement )
			record = ( (SlideElement) abstractSlide ).getSlideMaster();
		else if ( abstractSlide instanceof SlideLayoutElement )
			record = ( (SlideLayoutElement) abstractSlide ).getSlideMaster();
		else if ( abstractSlide instanceof SlideMasterElement )
			record = (SlideMasterElement) abstractSlide;
		return record;
	}
	
	/**
	 * Needs init to have found an owning slide first, since the registry is reached through that
	 * slide's styles.
	 */
	public final ShapeIdRegistry getShapeRegistry() {
		return abstractSlide.getStyles().getSlideShowProps();
	}
	
	public Rect getBounds() {
		return null;
	}
	
	public void removeFromSlide() {  }
	
	public void collectShapes( final List sc ) {
	}

	public void collectIds( final Set ids ) {
	}

	public void setBounds( int left, int top, int right, int bottom ) {
	}

	@Override
	public void init() {
		// Only the first group met, which is the innermost one, is kept. The walk stops at the
		// first slide ancestor, so abstractSlide stays null if there is none.
		XmlElement p = getParent();
		while (p!=null) {
			if (p instanceof ChildScaledShape) {
				if (shapeGroup == null)
					shapeGroup = (ChildScaledShape) p;
			} 
			else if (p instanceof BaseSlide) {
				abstractSlide = (BaseSlide) p;
				return;
			}
			p = p.getParent();
		}
	}

	public boolean isHidden() {
		return false;
	}

	public boolean hasText() {
		return false;
	}

	public BaseShape() { super(); }
	public BaseShape( XmlPullParser parser ) {
		super( parser );
	}

	

}
