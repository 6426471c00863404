package unnamed;

/**
 * Contains information about implemented functions (description, name, help,
 * category, etc.). The data is read from the excel_functions raw resource.
 */
public final class FunctionInfo
{
    /** Function name */
    public String name;
    /** Bare function syntax */
    public String syntax;
    /** Detailed description of function usage */
    public String description;
    /** Pointer to a category for this function */
    FunctionCategory category;

    /**
     * Create function information with default name and category.
     * 
     * @param name
     *            - function name
     * @param category
     *            - function category
     */
    public FunctionInfo(String name, FunctionCategory category)
    {
        // Neither value is checked; a null name makes toString return null and breaks lookups that
        // call name.equals.
        this.name = name;
        this.category = category;
    }

    /**
     * Create new function category instance with default name
     * 
     * @param name
     *            - category default name
     */
    public static FunctionCategory newCategory(String name)
    {
        // This factory is public because the FunctionCategory constructor is package-private. Each
        // call makes a new instance.
        return new FunctionCategory(name);
    }

    /**
     * @return function name
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString()
    {
        return name;
    }
}
