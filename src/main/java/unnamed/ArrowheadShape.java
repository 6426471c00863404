/*
 * Builds the drawable for a line shape that can carry arrowheads at its start and end. getDrawable
 * makes one ShapeDrawable per end from the arrow-style factory and sizes it from the line width
 * and the end's size properties. It builds a matching Path through ShapeFactory and wraps both
 * pairs in a DualPathShape bounded by the shape bounds, cached in shapeDrawable. buildShapeRecord
 * fills a new record with fixed properties when the shape is created without one.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSpRecord;

public class ArrowheadShape
  extends EscherSimpleShape
{
  /**
   * Parent shape given to the protected constructor; the other constructors leave it null.
   */
  private PptShape shapeContext;
  
  public ArrowheadShape()
  {
    this(null);
  }
  
  private ArrowheadShape(PptShape shape2)
  {
    super(null, null);
    // null instanceof always yields false, so the new record is built as a top-level record rather
    // than a child.
    this.shapeRecord = buildShapeRecord(null instanceof DrawingContext);
    this.shapeContext = null;
  }
  
  protected ArrowheadShape(EscherContainerRecord escherContainerRecord, PptShape shape2)
  {
    super(escherContainerRecord, shape2);
    this.shapeContext = shape2;
  }
  
  /**
   * Maps a line width to the factor applied to the 12/16/24 base arrow sizes. Widths below 1 count
   * as 1. Below 3 the factor is fixed at 0.5 for type 4 and 0.4 otherwise. From 3 up it grows with
   * the width: width 4 gives 1.0 for type 3 and 0.8 otherwise.
   */
  private static float getLineScale(float scaleArrow, int shapeType)
  {
    if (scaleArrow < 1.0) {
      scaleArrow = 1.0F;
    }
    return scaleArrow >= 3.0F ? (shapeType == 3 ? scaleArrow * 0.25F : scaleArrow * 0.2F) : (shapeType == 4 ? 0.5F : 0.4F);
  }
  
  private Path buildArrowPath(short arrowTypeProperty, short horizontalTypeProperty, short verticalTypeProperty)
  {
    int arrowType = getIntProperty(arrowTypeProperty, 0);
    int horizontalType = getIntProperty(horizontalTypeProperty, 1);
    int verticalType = getIntProperty(verticalTypeProperty, 1);
    // Size codes 0, 1 and 2 give 12, 16 and 24, and any other code gives 0; a missing property
    // defaults to code 1, that is 16.
    int horizontal = horizontalType == 0 ? 12 : horizontalType == 1 ? 16 : horizontalType == 2 ? 24 : 0;
    int vertical = verticalType == 0 ? 12 : verticalType == 1 ? 16 : verticalType == 2 ? 24 : 0;
    // Example: line width 1, arrow type 0 and default sizes give 16 × 0.4 = 6.4 for both extents;
    // setArrowBounds truncates the same numbers to 6.
    float scale = getLineScale((float)getLineWidth(), arrowType);
    return ShapeFactory.createArrowPath(arrowType, horizontal * scale, vertical * scale, (float)getLineWidth());
  }
  
  private ShapeDrawable createShapeDrawable(short arrowTypeProperty)
  {
    Shape shape = ShapeFactory.getArrowStyle(getIntProperty(arrowTypeProperty, 0)).createShape(this);
    return new ShapeDrawable(shape);
  }
  
  /**
   * Lays out the arrow's box from the same sizes buildArrowPath uses, so the path and its drawable
   * agree. The start box runs from width left of the bounds' left edge up to that edge, centred on
   * the top edge. The end box runs from width left of the right edge up to it, centred on the
   * bottom edge.
   */
  private void setArrowBounds(ShapeDrawable drawable, short horizontalTypeProperty, short verticalTypeProperty, boolean isStart)
  {
    int horizontalType = getIntProperty(horizontalTypeProperty, 1);
    int verticalType = getIntProperty(verticalTypeProperty, 1);
    int horizontal = horizontalType == 0 ? 12 : horizontalType == 1 ? 16 : horizontalType == 2 ? 24 : 0;
    int vertical = verticalType == 0 ? 12 : verticalType == 1 ? 16 : verticalType == 2 ? 24 : 0;
    int arrowType = isStart ? getIntProperty((short)464, 0) : getIntProperty((short)465, 0);
    float scale = getLineScale((float)getLineWidth(), arrowType);
    int width = (int)(horizontal * scale);
    int height = (int)(vertical * scale);
    RectF shapeBounds = getShapeBoundsF();
    Rect rect;
    if (isStart)
    {
      int left = (int)shapeBounds.left - width;
      // Example: top 100 and height 6 give a box from 97 to 103; an odd height such as 7 loses a
      // pixel to integer halving and gives 97 to 103 as well.
      int top = (int)shapeBounds.top - height / 2;
      int right = (int)shapeBounds.left;
      int centerY = (int)shapeBounds.top;
      int bottom = height / 2 + centerY;
      rect = new Rect(left, top, right, bottom);
    }
    else
    {
      int left = (int)shapeBounds.right - width;
      int top = (int)shapeBounds.bottom - height / 2;
      int right = (int)shapeBounds.right;
      int centerY = (int)shapeBounds.bottom;
      int bottom = height / 2 + centerY;
      rect = new Rect(left, top, right, bottom);
    }
    drawable.setBounds(rect);
  }
  
  /**
   * Returns the raw start (464) or end (465) property value, default 0, which the drawing code
   * treats as the arrow type.
   */
  public final int getArrowSize(boolean isStart)
  {
    return isStart ? getIntProperty((short)464, 0) : getIntProperty((short)465, 0);
  }
  
  /**
   * A single diagonal from the origin to the far corner of the bounds, in bounds-local
   * coordinates.
   */
  protected Path buildBoundsPath()
  {
    Path path = new Path();
    float width = getShapeBounds().width();
    float height = getShapeBounds().height();
    path.moveTo(0.0F, 0.0F);
    path.lineTo(width, height);
    return path;
  }
  
  @Override
  public final ShapeDrawable getDrawable()
  {
    // Built once; later calls return the cached drawable even if properties change afterwards.
    if (this.shapeDrawable == null)
    {
      // The start uses properties 464, 467 and 466 and the end uses 465, 469 and 468, in the type,
      // horizontal, vertical order that buildArrowPath takes.
      ShapeDrawable startDrawable = createShapeDrawable((short)464);
      setArrowBounds(startDrawable, (short)467, (short)466, true);
      Path startPath = buildArrowPath((short)464, (short)467, (short)466);
      ShapeDrawable endDrawable = createShapeDrawable((short)465);
      setArrowBounds(endDrawable, (short)469, (short)468, false);
      Path endPath = buildArrowPath((short)465, (short)469, (short)468);
      getShapeBoundsF();
      DualPathShape shape = new DualPathShape(this, startDrawable, endDrawable, startPath, endPath);
      this.shapeDrawable = new ShapeDrawable(shape);
      Rect bounds = getShapeBounds();
      this.shapeDrawable.setBounds(bounds);
    }
    return this.shapeDrawable;
  }
  
  @Override
  protected final EscherContainerRecord buildShapeRecord(boolean isChild)
  {
    // Starts from the base record, then sets the shape record's options and six fixed values on
    // its option record (child -4085).
    this.shapeRecord = super.buildShapeRecord(isChild);
    this.shapeRecord.getChildById(EscherSpRecord.RECORD_ID).setOptions((short) 322);
    EscherOptRecord optRecord = (EscherOptRecord)getEscherChild(this.shapeRecord, -4085);
    setEscherProperty(optRecord, (short)324, 4);
    setEscherProperty(optRecord, (short)383, 65536);
    setEscherProperty(optRecord, (short)447, 1048576);
    setEscherProperty(optRecord, (short)448, 134217729);
    setEscherProperty(optRecord, (short)511, 655368);
    setEscherProperty(optRecord, (short)513, 134217730);
    return this.shapeRecord;
  }
}
