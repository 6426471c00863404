/*
 * Contract for objects that can apply themselves and create a duplicate of themselves.
 */
package unnamed;

public interface FluentBuilder {
    public void apply();
    public FluentBuilder duplicate();

}
