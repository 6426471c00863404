package unnamed;

/**
 * Document-wide header and footer settings of a .docx (word/settings.xml).
 */
public final class HeaderFooterSettings
{
    /** w:evenAndOddHeaders: even pages use the even header and footer of their section. */
    public boolean evenAndOddHeaders;
}
