package unnamed;

/**
 * Marks the timing nodes of a slide whose XML is carried through to the saved file (kept by
 * TimeNodeList).
 */
public interface Roundtrippable
{
}
