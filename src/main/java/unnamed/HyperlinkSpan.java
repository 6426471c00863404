/*
 * URL span that also keeps the hyperlink record it was built from; its URL is taken from that
 * record's url field.
 */
package unnamed;

public class HyperlinkSpan extends UrlSpan
{
    public HyperlinkInfo hyperlink;

    public HyperlinkSpan(HyperlinkInfo p_link)
    {
        super(p_link.url);
        this.hyperlink = p_link;
    }

    @Override
    public Object clone()
    {
        HyperlinkSpan span = (HyperlinkSpan)super.clone();

        return span;
    }
}
