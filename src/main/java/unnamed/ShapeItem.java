/*
 * Adapts one slide shape to the generic page-element interface used by the editor. It reads and
 * writes the shape's rectangle, rotation and fill colour. Deleting the shape records an undo
 * action first and then removes the shape from its document. Each change to the shape marks the
 * document's context modified.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Rect;

public final class ShapeItem extends PageElement
{
  public PptShape shape;
  /**
   * Non-null only for a HeaderFooterText shape that has a text body. getGeometry returns this
   * field, so it returns null for every other shape.
   */
  private final TextShapeEditor clickHandler;

  public ShapeItem(PptSlideView slideView, PptShape shape)
  {
    super(slideView, shape.getShapeId());
    this.shape = shape;
    TextShapeEditor textEditor = null;
    if ((shape instanceof HeaderFooterText))
    {
      if (((HeaderFooterText)shape).getTextBody() != null)
        textEditor = new TextShapeEditor(this);
    }
    this.clickHandler = textEditor;
  }

  @Override
  public final int getRotation()
  {
    return (this.shape instanceof EscherSimpleShape) ? ((EscherSimpleShape)this.shape).getRotation() : 0;
  }

  @Override
  public final SpanTextHelper getGeometry()
  {
    return this.clickHandler;
  }

  @Override
  public final ColorSettings getContent()
  {
    // Returns null for shapes that are not EscherSimpleShape.
    ColorSettings colorSettings = null;
    if ((this.shape instanceof EscherSimpleShape))
    {
      int color = ((EscherSimpleShape)this.shape).getFillInfo().getForeColor();
      colorSettings = new ColorSettings();
      // the stored fill colour has its red and blue channels swapped
      colorSettings.foregroundColor = Integer.valueOf(Color.argb(Color.alpha(color), Color.blue(color), Color.green(color), Color.red(color)));
    }
    return colorSettings;
  }

  @Override
  public final void prepareRender()
  {
    // The undo entry is recorded before the shape is removed.
    UndoManager.getInstance().recordAction(new ShapeInsertDeleteAction(this, InsertDeleteType.DELETED));
    PptShape current = this.shape;
    SlideDocument document = current.getDocument();
    // Pictures go through removePlaceholder, and every other shape goes through removeShape.
    if ((current instanceof PptPictureShape))
      document.removePlaceholder((PptPictureShape)current);
    else
      document.removeShape(current);
    document.context.modified = true;
  }

  @Override
  public final void setBounds(Rect rect)
  {
    // rect is filled in as an output. Escher shapes get their anchor adjusted for rotation, and
    // all other shapes copy their rectangle unchanged.
    if ((this.shape instanceof EscherSimpleShape))
    {
      int rotation = getRotation();
      computeRotatedOffset(rect, this.shape.getAnchor(), rotation);
    }
    else
    {
      rect.set(this.shape.getRect());
    }
  }

  @Override
  public final void setContent(ColorSettings colorSettings)
  {
    if (((this.shape instanceof EscherSimpleShape)) && (colorSettings.foregroundColor != null))
      ((EscherSimpleShape)this.shape).setFillColor(colorSettings.foregroundColor.intValue());
  }

  @Override
  public final boolean isGrouped()
  {
    return true;
  }

  @Override
  public final void setClipBounds(Rect rect)
  {
    // For Escher shapes, the rectangle is adjusted for rotation before it is stored.
    if ((this.shape instanceof EscherSimpleShape))
      fitRotatedRect(rect, getRotation());
    this.shape.setRect(rect);
    this.shape.getDocument().context.modified = true;
  }

  @Override
  public final boolean isEditable()
  {
    return this.shape instanceof HeaderFooterText;
  }

  @Override
  public final boolean isSelected()
  {
    // Pictures are never selectable this way. Other shapes need isAxisAligned to hold.
    return !(this.shape instanceof PptPictureShape) && isAxisAligned();
  }

  @Override
  public final boolean isEmpty()
  {
    // Returns true whenever the foreground fill value differs from 16777215.
    return this.shape.getFillInfo().getForeColor() != 16777215;
  }
}
