package unnamed;

/**
 * The numbering state of one numbered list while the text editor renumbers its bullets: the
 * numbering scheme, its start number, the level and the number reached.
 */
public final class LineRun
{
    public final int autoNumber;
    public final int startIndex;
    public final int level;
    public int position;

    public LineRun(int autoNumber, int startIndex, int level, int position)
    {
        this.autoNumber = autoNumber;
        this.startIndex = startIndex;
        this.level = level;
        this.position = position;
    }
}
