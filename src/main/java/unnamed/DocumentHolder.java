package unnamed;

/**
 * A binary document whose summary information can be read, for its properties.
 */
public interface DocumentHolder
{
    DocumentProperties getSummaryInformation();
}
