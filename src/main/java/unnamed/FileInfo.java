package unnamed;

/**
 * What a .doc file header says about the file: the language (LCID) it was written in.
 */
public final class FileInfo
{
    private final int languageId;

    public FileInfo( int languageId )
    {
        this.languageId = languageId;
    }

    public int getLanguageId()
    {
        return languageId;
    }
}
