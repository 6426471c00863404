package unnamed;

/**
 * File name helpers.
 */
public final class FileNameUtils
{
    private FileNameUtils()
    {
    }

    /**
     * The name without its last extension: "report.txt" gives "report", "a.b.doc" gives "a.b", a
     * name without a dot is returned as it is.
     */
    public static String getBaseName(String name)
    {
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        int dot = name.lastIndexOf('.');
        return dot > slash ? name.substring(slash + 1, dot) : name.substring(slash + 1);
    }
}
