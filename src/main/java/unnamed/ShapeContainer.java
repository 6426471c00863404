package unnamed;

/**
 * Marks an element of an .xlsx sheet that holds drawn objects of the sheet (a row holds its cells
 * and their anchored shapes).
 */
public interface ShapeContainer
{
}
