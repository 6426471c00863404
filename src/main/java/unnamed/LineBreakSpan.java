package unnamed;

/**
 * Marks a character of formatted text that stands for a vertical tab (a line break inside a
 * paragraph), so the tab can be put back.
 */
public final class LineBreakSpan
{
}
