package unnamed;

/**
 * A drawn shape of an .xls sheet: its font index (getBorderIndex) points into the sheet's own
 * styles, where a DrawingShape takes its font from its first text run. DrawingPatriarch.collectShapes
 * reads no drawn shapes from .xls files yet, so none is made.
 */
public interface CellShape extends ShapeAnchor
{
}
