/*
 * Reports the minimum and maximum row and column that an implementation covers.
 */
package unnamed;

public interface SheetBounds {

	int getMinRow();

	int getMaxRow();

	int getMinColumn();

	int getMaxColumn();

}
