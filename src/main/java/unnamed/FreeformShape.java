/*
 * Turns an Escher freeform description into Android drawables. The constructor reads ten
 * adjustment values and the guide formulas. buildPath walks the segment array, taking vertices in
 * order, and turns each subpath into a PathShape drawable sized to pathWidth by pathHeight and
 * placed in the shape's bounds. readPoint resolves negative coordinates through evaluateFormula,
 * which may recurse through other guides and substitute adjustments. getDrawables builds the
 * arrowheads and then the path while its list is empty; buildPath resets drawables and
 * subpathTypes, which grow in step.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;

import com.qo.logger.Log;

import java.util.Vector;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherArrayProperty;
import org.apache.poi.ddf.EscherComplexProperty;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.ddf.EscherProperty;

public final class FreeformShape
  extends EscherShapeBase
{
  public Rect bounds;
  /**
   * Coordinate space of the vertices; buildPath replaces these from properties 322 and 323 and
   * caps each at 21600.
   */
  public int pathWidth = 21600;
  public int pathHeight = 21600;
  /**
   * Set when a close segment is met; buildPath never clears it.
   */
  private boolean pathClosed = false;
  public ShapeDrawable startDrawable = null;
  public ShapeDrawable endDrawable = null;
  /**
   * Guides from property 342, or null when there are none, in which case readPoint leaves negative
   * coordinates as they are.
   */
  private FreeformGuide[] formulas = null;
  private int[] adjustments = null;
  /**
   * Mode of the subpath being built: 0 by default and after each end segment, 1 or 2 after escape
   * types 10 or 11.
   */
  private int subpathMode = 0;
  /**
   * One mode entry per drawable added by addPathShape, in the same order as drawables.
   */
  public Vector subpathTypes = null;
  
  public FreeformShape()
  {
    this((byte)0);
  }
  
  private FreeformShape(byte ignored)
  {
    super(null, null);
    // null instanceof always yields false, so the record is built as a top-level record;
    // adjustments and formulas stay null here.
    this.shapeRecord = buildShapeRecord(null instanceof DrawingContext);
  }
  
  protected FreeformShape(EscherContainerRecord container, PptShape parent)
  {
    super(container, parent);
    // adjustment values are stored in ten consecutive properties starting at 327
    this.adjustments = new int[10];
    for (int i = 0; i < this.adjustments.length; i++) {
      // Adjustment i comes from property 327 + i, so indices 0 to 9 cover 327 through 336, each
      // defaulting to 0.
      this.adjustments[i] = getIntProperty((short)(i + 327), 0);
    }
    // formulas stays null when this property is missing, is not a complex property or has no
    // elements; readPoint checks for null before resolving a coordinate through it. POI reads
    // this property as a plain complex one, so its data is read again as an array.
    EscherProperty guideProperty = getEscherProperty((EscherOptRecord)getEscherChild(this.shapeRecord, -4085), 342);
    if ((guideProperty != null) && ((guideProperty instanceof EscherComplexProperty)))
    {
      EscherArrayProperty guides = new EscherArrayProperty(guideProperty.getId(), ((EscherComplexProperty)guideProperty).getComplexData());
      Vector<FreeformGuide> guideList = new Vector<>();
      for (int i = 0; i < guides.getNumberOfElementsInArray(); i++) {
        guideList.add(new FreeformGuide(guides.getElement(i)));
      }
      if (guideList.size() != 0) {
        this.formulas = guideList.toArray(new FreeformGuide[0]);
      }
    }
  }
  
  private ShapeDrawable buildShapeDrawable(short propertyId)
  {
    int arrowType = getIntProperty(propertyId, 0);
    Shape shape = ShapeFactory.getArrowStyle(arrowType).createShape(this);
    ShapeDrawable drawable = new ShapeDrawable(shape);
    // Arrow type 5 is drawn as an outline whose stroke is the line width, at least 1, times 1000:
    // width 0.5 gives 1000 and width 2 gives 2000.
    if (arrowType == 5)
    {
      Paint paint = drawable.getPaint();
      paint.setStyle(Paint.Style.STROKE);
      float lineWidth = (float)getLineWidth();
      paint.setStrokeWidth((lineWidth < 1.0 ? 1.0F : lineWidth) * 1000.0F);
    }
    return drawable;
  }
  
  private short evaluateFormula(short formulaIndex, boolean isX)
  {
    // Entry point used by readPoint; recursion starts at depth 0.
    return evaluateFormula(formulaIndex, isX, 0);
  }
  
  /**
   * Returns the adjustment at index, or logs and returns 0 for any index outside 0 to 9, including
   * a negative short.
   */
  private int getAdjustment(short index)
  {
    if ((index >= 0) && (index < this.adjustments.length)) {
      return this.adjustments[index];
    }
    Log.error("Freeform: adjustment index out of bounds (" + (int)index + ")");
    return 0;
  }
  
  /**
   * Evaluates the guide at index formulaIndex. isX picks the cosine (x) or sine (y)
   * projection for angle-only adjustments, and depth counts the recursion. Every result is
   * narrowed to short, so values outside 16 bits wrap.
   */
  private short evaluateFormula(short formulaIndex, boolean isX, int depth)
  {
    short result;
    // a chain of formulas without a cycle is never longer than the formula table
    if (depth > this.formulas.length)
    {
      Log.error("Freeform: circular formula reference (" + (int)formulaIndex + ")");
      result = 0;
    }
    else if ((formulaIndex >= 0) && (formulaIndex < this.formulas.length))
    {
      FreeformGuide guide = this.formulas[formulaIndex];
      short param1 = guide.getParam1();
      short param2 = guide.getParam2();
      short param3 = guide.getParam3();
      // Each parameter is replaced by an adjustment first, so a parameter flagged both as
      // adjustment and as formula uses the adjusted value as its formula index.
      if (guide.isParam1Adjustment()) {
        param1 = (short)getAdjustment(param1);
      }
      if (guide.isParam1Geometry())
      {
        // 322 and 323 stand for pathWidth and pathHeight, the ids buildPath reads them from;
        // buildPath's 21600 cap keeps them within a short.
        if (param1 == 322) {
          param1 = (short)this.pathWidth;
        } else if (param1 == 323) {
          param1 = (short)this.pathHeight;
        }
      }
      if (guide.isParam2Adjustment())
      {
        int packed = getAdjustment(param2);
        // The high word holds an angle and the low word the value: packed 0x002D0000 gives angle
        // 45 and value 0, so param1 1000 yields 707 for x and 707 for y.
        short angle = (short)(packed >> 16);
        param2 = (short)packed;
        // an adjustment holding only an angle in its high word projects param1 onto that angle
        if ((param2 == 0) && (angle != 0)) {
          return isX ? (short)(int)(param1 * Math.cos(Math.toRadians(angle)))
              : (short)(int)(param1 * Math.sin(Math.toRadians(angle)));
        }
      }
      if (guide.isParam3Adjustment()) {
        param3 = (short)getAdjustment(param3);
      }
      // Formula references are resolved after substitution, each one level deeper, so a
      // self-reference stops once depth passes the table length and yields 0.
      if (guide.isParam1Formula()) {
        param1 = evaluateFormula(param1, isX, depth + 1);
      }
      if (guide.isParam2Formula()) {
        param2 = evaluateFormula(param2, isX, depth + 1);
      }
      if (guide.isParam3Formula()) {
        param3 = evaluateFormula(param3, isX, depth + 1);
      }
      switch (guide.getOperation())
      {
      case 0: 
        // Results narrow to short: 30000 + 10000 − 0 gives −25536.
        result = (short)(param1 + param2 - param3);
        break;
      case 1: 
        // The operands are promoted to int, so the product does not wrap before dividing: 20000 ×
        // 3 / 4 gives 15000. A zero divisor counts as 1, so 100 × 300 / 0 gives 30000.
        result = (short)(param1 * param2 / (param3 == 0 ? (short)1 : param3));
        break;
      case 2: 
        result = (short)((param1 + param2) / 2);
        break;
      case 3: 
        // abs(−32768) is 32768, which narrows back to −32768.
        result = (short)Math.abs(param1);
        break;
      case 4: 
        result = (short)Math.min(param1, param2);
        break;
      case 5: 
        result = (short)Math.max(param1, param2);
        break;
      case 6: 
        // Picks param2 when param1 is positive, else param3; zero counts as not positive.
        result = param1 > 0 ? param2 : param3;
        break;
      case 7: 
        result = (short)(int)Math.sqrt(param1 * param1 + param2 * param2 + param3 * param3);
        break;
      case 8: 
        // Angle of the vector (param1, param2) in whole degrees: (0, 100) gives 90.
        result = (short)(int)Math.toDegrees(Math.atan2(param2, param1));
        break;
      case 9: 
        result = (short)(int)(param1 * Math.sin(Math.toRadians(param2)));
        break;
      case 10: 
        // param2 is in degrees: (100, 60) gives 50.
        result = (short)(int)(param1 * Math.cos(Math.toRadians(param2)));
        break;
      case 11: 
        result = (short)(int)(param1 * Math.cos(Math.atan2(param3, param2)));
        break;
      case 12: 
        result = (short)(int)(param1 * Math.sin(Math.atan2(param3, param2)));
        break;
      case 13: 
        // The square root of a negative number is NaN, which the int cast turns into 0.
        result = (short)(int)Math.sqrt(param1);
        break;
      case 14: 
        // Java's remainder keeps the sign of the dividend, so −30 stays −30 rather than becoming
        // 330.
        result = (short)((param1 + param2 - param3) % 360);
        break;
      case 15: 
        // Example: param1 3, param2 5, param3 100 give sqrt(1 − 0.36) × 100 = 80. The result is 0
        // whenever the root's argument is negative or param2 is 0, since the NaN that follows
        // casts to 0.
        result = (short)(int)(Math.sqrt(1.0 - Math.pow((double)param1 / param2, 2.0)) * param3);
        break;
      case 16: 
        result = (short)(int)(param1 * Math.tan(Math.toRadians(param2)));
        break;
      default: 
        Log.error("Wrong formula type (" + guide.getOperation() + ")");
        result = 0;
        break;
      }
    }
    else
    {
      Log.error("Freeform: formula index out of bounds (" + (int)formulaIndex + ")");
      result = 0;
    }
    return result;
  }
  
  private void addPathShape(Path path)
  {
    this.subpathTypes.add(Integer.valueOf(this.subpathMode));
    // PathShape maps the pathWidth by pathHeight vertex space onto whatever bounds the drawable
    // gets, so vertex coordinates stay in path units.
    PathShape shape = new PathShape(path, this.pathWidth, this.pathHeight);
    // shapeDrawable always ends up holding the most recently added subpath.
    this.shapeDrawable = new ShapeDrawable(shape);
    Rect rect = getBoundsRect();
    this.shapeDrawable.setBounds(rect);
    this.drawables.add(this.shapeDrawable);
  }
  
  private void setArrowBounds(ShapeDrawable drawable, short horizontalPropertyId, short verticalPropertyId)
  {
    int horizontalType = getIntProperty(horizontalPropertyId, 1);
    int verticalType = getIntProperty(verticalPropertyId, 1);
    int horizontal;
    if (horizontalType == 0) {
      horizontal = 12;
    } else if (horizontalType == 1) {
      horizontal = 16;
    } else if (horizontalType == 2) {
      horizontal = 24;
    } else {
      horizontal = 0;
    }
    int vertical;
    if (verticalType == 0) {
      vertical = 12;
    } else if (verticalType == 1) {
      vertical = 16;
    } else if (verticalType == 2) {
      vertical = 24;
    } else {
      vertical = 0;
    }
    // Widths below 1 count as 1. From 3 up both sizes grow by 0.3 × width, so width 4 turns 16
    // into 19; below 3 they are left unscaled.
    float lineWidth = (float)getLineWidth();
    if (lineWidth < 1.0) {
      lineWidth = 1.0F;
    }
    if (lineWidth >= 3.0)
    {
      horizontal = (int)(horizontal * (lineWidth * 0.3F));
      vertical = (int)(vertical * (lineWidth * 0.3F));
    }
    Rect rect = getBoundsRect();
    // The box ends at the bounds' left edge and is centred vertically on the top edge.
    int arrowLeft = rect.left - horizontal;
    int arrowTop = rect.top - vertical / 2;
    int left = rect.left;
    int top = rect.top;
    int arrowBottom = vertical / 2 + top;
    drawable.setBounds(new Rect(arrowLeft, arrowTop, left, arrowBottom));
  }
  
  public final Path buildPath()
  {
    // Each call starts fresh lists, dropping drawables from an earlier call.
    this.drawables = new Vector<>();
    this.subpathTypes = new Vector<>();
    EscherOptRecord record = (EscherOptRecord)getEscherChild(this.shapeRecord, -4085);
    EscherArrayProperty vertices = (EscherArrayProperty)getEscherProperty(record, 325);
    EscherArrayProperty segments = (EscherArrayProperty)getEscherProperty(record, 326);
    Path path;
    if (vertices == null)
    {
      path = null;
    }
    else if (segments == null)
    {
      path = null;
    }
    else
    {
      EscherSimpleProperty widthProperty = (EscherSimpleProperty)getEscherProperty(record, 322);
      if (widthProperty != null) {
        this.pathWidth = widthProperty.getPropertyValue();
      }
      EscherSimpleProperty heightProperty = (EscherSimpleProperty)getEscherProperty(record, 323);
      if (heightProperty != null) {
        this.pathHeight = heightProperty.getPropertyValue();
      }
      // Path spaces wider or taller than 21600 are shrunk to 21600 and the vertices divided to
      // match: width 43200 gives scaleX 2, so x 43200 maps to 21600.
      float scaleX = 1.0F;
      if (this.pathWidth > 21600)
      {
        scaleX = this.pathWidth / 21600.0F;
        this.pathWidth = 21600;
      }
      float scaleY;
      if (this.pathHeight > 21600)
      {
        scaleY = this.pathHeight / 21600.0F;
        this.pathHeight = 21600;
      }
      else
      {
        scaleY = 1.0F;
      }
      path = new Path();
      int vertexCount = vertices.getNumberOfElementsInArray();
      int segmentCount = segments.getNumberOfElementsInArray();
      short vertexSize = vertices.getSizeOfElements();
      // Accepts two-byte segment entries, or any entry size when there are no segments but some
      // vertices; otherwise null is returned and no drawable is added.
      if ((segments.getSizeOfElements() != 2) && ((segmentCount != 0) || (vertexCount == 0)))
      {
        path = null;
      }
      else
      {
        // Last drawn point in scaled units, passed to the escape helpers as their start; close and
        // end segments leave it unchanged.
        PointF current = new PointF(0.0F, 0.0F);
        int vertex = 0;
        for (int segment = 0; segment < segmentCount; segment++)
        {
          short segmentInfo = (short) ByteUtils.readUnsignedShort(segments.getElement(segment), 0);
          // the top three bits hold the segment type, the rest its vertex count
          int count = segmentInfo & 0x1fff;
          // Examples: 0x0003 draws three lines, 0x2001 one cubic using three vertices, 0x4000 a
          // move, 0x6001 a close and 0x8000 an end.
          switch ((0xe000 & segmentInfo) >> 13)
          {
          case 0: 
            // A segment needing more vertices than remain is skipped and consumes none; the cubic,
            // move and escape cases check the same way.
            if (vertex + count <= vertexCount) {
              while (count-- > 0)
              {
                Point point = readPoint(vertices.getElement(vertex), vertexSize);
                path.lineTo(point.x / scaleX, point.y / scaleY);
                current.x = point.x / scaleX;
                current.y = point.y / scaleY;
                vertex++;
              }
            }
            break;
          case 1: 
            if (count * 3 + vertex <= vertexCount) {
              while (count-- > 0)
              {
                Point control1 = readPoint(vertices.getElement(vertex), vertexSize);
                Point control2 = readPoint(vertices.getElement(vertex + 1), vertexSize);
                Point end = readPoint(vertices.getElement(vertex + 2), vertexSize);
                path.cubicTo(control1.x / scaleX, control1.y / scaleY, control2.x / scaleX, control2.y / scaleY,
                    end.x / scaleX, end.y / scaleY);
                current.x = end.x / scaleX;
                current.y = end.y / scaleY;
                vertex += 3;
              }
            }
            break;
          case 2: 
            // A move takes one vertex whatever its count field says.
            if (vertex + 1 <= vertexCount)
            {
              Point point = readPoint(vertices.getElement(vertex), vertexSize);
              path.moveTo(point.x / scaleX, point.y / scaleY);
              current.x = point.x / scaleX;
              current.y = point.y / scaleY;
              vertex++;
            }
            break;
          case 3: 
            path.close();
            this.pathClosed = true;
            break;
          case 4: 
            // An end segment adds the subpath drawn so far, with the current mode, and begins a
            // new empty one in mode 0.
            addPathShape(path);
            path = new Path();
            this.subpathMode = 0;
            break;
          case 5: 
          {
            // escape segment: the type sits in bits 8-12, the vertex count in the low byte
            int escapeType = (count & 0x1f00) >> 8;
            // Example: 0xA302 has segment type 5 and count 0x302, so escape type 3 takes two
            // vertices and arcTo receives four coordinates.
            int escapeCount = count & 0xff;
            if (vertex + escapeCount <= vertexCount)
            {
              Vector<Integer> coordinates = new Vector<>(escapeCount * 2);
              for (int n = 0; n < escapeCount; n++)
              {
                Point point = readPoint(vertices.getElement(vertex), vertexSize);
                coordinates.add(Integer.valueOf((int)(point.x / scaleX)));
                coordinates.add(Integer.valueOf((int)(point.y / scaleY)));
                vertex++;
              }
              switch (escapeType)
              {
              case 1: 
                PathEscapes.angleEllipseTo(path, current, coordinates);
                break;
              case 2: 
                PathEscapes.angleEllipse(path, current, coordinates);
                break;
              case 3: 
                PathEscapes.arcTo(path, current, coordinates);
                break;
              case 4: 
                PathEscapes.arc(path, current, coordinates);
                break;
              case 5: 
                PathEscapes.clockwiseArcTo(path, current, coordinates);
                break;
              case 6: 
                PathEscapes.clockwiseArc(path, current, coordinates);
                break;
              case 7: 
                PathEscapes.ellipticalQuadrantX(path, current, coordinates);
                break;
              case 8: 
                PathEscapes.ellipticalQuadrantY(path, current, coordinates);
                break;
              case 9: 
                // Runs only on a non-empty whole number of coordinate quadruples, that is, pairs
                // of points.
                if ((coordinates.size() != 0) && (coordinates.size() % 4 == 0)) {
                  PathEscapes.quadraticBezier(path, current, coordinates);
                }
                break;
              case 10: 
                // The mode is recorded for the next subpath added, by an end segment or at the end
                // of buildPath.
                this.subpathMode = 1;
                break;
              case 11: 
                this.subpathMode = 2;
                break;
              case 12: 
              case 13: 
              case 14: 
              case 15: 
              case 16: 
              case 17: 
              case 18: 
              case 19: 
              case 20: 
                // vertices were already consumed above
                break;
              default: 
                // vertices were already consumed above
                break;
              }
            }
            break;
          }
          default: 
            break;
          }
        }
        if ((vertexCount != 0) && (segmentCount == 0))
        {
          // without segment info the vertices form one closed polyline
          Point first = readPoint(vertices.getElement(0), vertexSize);
          path.moveTo(first.x / scaleX, first.y / scaleY);
          int index = 1;
          int remaining = vertexCount - 1;
          while (remaining-- > 0)
          {
            Point point = readPoint(vertices.getElement(index), vertexSize);
            path.lineTo(point.x / scaleX, point.y / scaleY);
            index++;
          }
          path.close();
        }
        // An empty remainder, such as after a trailing end segment, adds no drawable; the returned
        // path is the last subpath, which may already be in drawables.
        if (!path.isEmpty()) {
          addPathShape(path);
        }
      }
    }
    return path;
  }
  
  public final Point readPoint(byte[] data, int elementSize)
  {
    Point point;
    // Eight-byte elements hold two ints and a negative element size marks signed shorts. Other
    // sizes read unsigned shorts, which are never negative and so never refer to a formula.
    if (elementSize == 8) {
      point = new Point(ByteUtils.readIntAt(data, 0), ByteUtils.readIntAt(data, 4));
    } else if (elementSize < 0) {
      point = new Point(ByteUtils.readShort(data, 0), ByteUtils.readShort(data, 2));
    } else {
      point = new Point(ByteUtils.readUnsignedShort(data, 0), ByteUtils.readUnsignedShort(data, 2));
    }
    // A negative coordinate refers to a formula, whose index is its low 15 bits: 0x80000003 as
    // an int and 0x8003 as a signed short both give formula 3. x uses the cosine projection, y
    // the sine.
    if ((point.x < 0) && (this.formulas != null)) {
      point.x = evaluateFormula((short)(point.x & 0x7FFF), true);
    }
    if ((point.y < 0) && (this.formulas != null)) {
      point.y = evaluateFormula((short)(point.y & 0x7FFF), false);
    }
    return point;
  }
  
  @Override
  public final Vector getDrawables()
  {
    // Builds only while the list is empty, so a shape whose buildPath adds nothing rebuilds on
    // every call; the arrow drawables are kept in fields, not added to the list.
    if (this.drawables.size() == 0)
    {
      this.startDrawable = buildShapeDrawable((short)464);
      setArrowBounds(this.startDrawable, (short)467, (short)466);
      this.endDrawable = buildShapeDrawable((short)465);
      setArrowBounds(this.endDrawable, (short)469, (short)468);
      buildPath();
    }
    return this.drawables;
  }
  
  public final EscherOptRecord getOptRecord()
  {
    return (EscherOptRecord)getEscherChild(this.shapeRecord, -4085);
  }
}
