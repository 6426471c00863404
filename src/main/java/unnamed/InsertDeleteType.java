/*
 * The two states an insert/delete entry alternates between on each apply.
 */
package unnamed;

public enum InsertDeleteType
{
    DELETED,
    INSERTED;
}
