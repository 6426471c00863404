/*
 * Read-only, fixed-size sequence of formula values. Subclasses fix the size through the
 * constructor and supply resolveValue; getItem checks the index range before delegating.
 */
package unnamed;

import org.apache.poi.ss.formula.eval.ValueEval;

public abstract class ValueVectorBase {
	private final int _size;

	protected ValueVectorBase(int size) {
		_size = size;
	}

	protected abstract ValueEval resolveValue(int index);

	/**
	 * With size 6, index 6 throws with the range "(0..5)"; with size 0, every index throws.
	 */
	public ValueEval getItem(int index) {
		if (index < 0 || index >= _size) {
			throw new IllegalArgumentException("Specified index " + index
					+ " is outside range (0.." + (_size - 1) + ")");
		}
		return resolveValue(index);
	}

	public final int getSize() {
		return _size;
	}
}
