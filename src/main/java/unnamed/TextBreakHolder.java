package unnamed;

/**
 * Span that carries one LineBreak, fixed at construction.
 */
public class TextBreakHolder extends BaseSpan
{
    public final LineBreak textBreak;

    public TextBreakHolder(LineBreak p_br)
    {
        this.textBreak = p_br;
    }
}
