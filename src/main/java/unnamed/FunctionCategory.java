package unnamed;

/**
 * Contains information about one function category
 */
public final class FunctionCategory
{
    /** Category name */
    public String name;

    /**
     * Package-private: code outside this package gets categories only through
     * FunctionInfo.newCategory.
     */
    FunctionCategory(String name)
    {
        this.name = name;
    }

    /**
     * @return category name
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString()
    {
        return name;
    }
}
