/*
 * A single non-group shape. init reads its id, name, hidden flag and frame from the children,
 * keeping the frame in points in rect. It also notes any table, embedded content or slide child as
 * the shape's object, then registers the shape with its enclosing group. setBounds writes new
 * point bounds back to the transform in EMU and marks the slide dirty.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class SimpleShape extends BaseShape {
	public Rect rect = new Rect();
	public XmlElement object;
	private Transform2D transform;
	private String shapeName;
	private boolean isHidden;
	private int shapeId;	
	@Override
	public final int getShapeId() {
		return shapeId;
	}
	
	@Override
	public final void setShapeId(int shapeId) {
		this.shapeId = shapeId;
		// Keeps the info element's id attribute in step, and re-runs its init so its parsed fields
		// match the new id.
		if ( shapeNames != null ) {
			shapeNames.setAttribute( "id", String.valueOf( shapeId ) );
			shapeNames.init();
		}
	}

	@Override
	public final void removeFromSlide() {
		// Assumes the slide is a SlideElement and the shape belongs to a group.
		final SlideElement slidebase = (SlideElement)abstractSlide;
		shapeGroup.removeFrame(this);
		slidebase.setDirty(true);
	}

	/**
	 * 设置位置
	 */
	@Override
	public final void setBounds( int x, int y, int right, int bottom ) {
		rect.set(x, y, right, bottom);
		// 这里面所有的值都是POINT，而生成的时候需要的是EMU的长度
		// 需要转换一下
		transform.setFrame(x * 12700, y * 12700 , right * 12700, bottom * 12700);
		// Needs the owning slide to be a SlideElement, so bounds can only be set on slide shapes,
		// not layouts or masters.
		final SlideElement slidebase = (SlideElement)abstractSlide;
		slidebase.setDirty(true);// 需要刷新
	}

	@Override
	public final Rect getBounds() {
		return rect;
	}

	@Override
	public final boolean isHidden() {
		return isHidden;
	}

	@Override
	public final void init() {
		super.init();
		if (children != null) {
			// If several children of the same kind appear, the last one wins for object and
			// transform.
			for (XmlElement tXml : (List<XmlElement>)children) {
				if (tXml instanceof ShapeInfo) {
					shapeNames = (ShapeInfo)tXml;
					shapeId = shapeNames.shapeId;
					ShapeIdRegistry.registerShapeId( shapeNames.shapeId );
					shapeName = shapeNames.shapeName;
					isHidden = shapeNames.isHidden();
				}
				if (tXml instanceof Transform2D){
					transform = (Transform2D)tXml;
					// 需要转换成pt来处理
					rect.left = transform.frameOffX;
					rect.top = transform.frameOffY;
					rect.right = rect.left + transform.frameWidth;
					rect.bottom = rect.top + transform.frameHeight;
					// EMU to points by integer division, which truncates. For example, an offset
					// of 25400 with a width of 127000 gives left 2 and right 12.
					rect.left = rect.left / 12700;
					rect.top = rect.top / 12700;
					rect.right = rect.right / 12700;
					rect.bottom = rect.bottom / 12700;
				}
				else if (tXml instanceof Table){ 
					object = tXml;
				}
				else if (tXml instanceof EmbeddedContent){ 
					object = tXml;
				}
				else if (tXml instanceof SlideChild){ 
					object = tXml;
				}
			}
		}
		// Runs after the children are read, so the group receives a shape whose bounds and id are
		// already set.
		if ( shapeGroup != null )
			shapeGroup.addFrame( this );
	}

	public SimpleShape( XmlPullParser parser ) {
		super( parser );
	}

	
}
