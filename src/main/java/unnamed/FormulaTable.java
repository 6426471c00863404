package unnamed;

/**
 * A table a word Document keeps beside its blocks (Document.getFormulaTable); the viewer reads
 * nothing from it.
 */
public class FormulaTable
{
}
