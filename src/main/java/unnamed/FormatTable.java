package unnamed;

/**
 * A table a word Document keeps beside its blocks (Document.getFormats); the viewer reads
 * nothing from it.
 */
public class FormatTable
{
}
