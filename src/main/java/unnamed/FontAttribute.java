package unnamed;

/**
 * The attributes of a cell's font (and its fill) that a format command changes.
 */
public enum FontAttribute
{
    BOLD,
    ITALIC,
    UNDERLINE,
    STRIKE,
    FONTFACE,
    FONTSIZE,
    FONTCOLOR,
    FILLCOLOR
}
