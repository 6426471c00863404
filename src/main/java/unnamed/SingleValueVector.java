/*
 * Vector of size one that returns the value given at construction.
 */
package unnamed;

import org.apache.poi.ss.formula.eval.ValueEval;

public final class SingleValueVector extends ValueVectorBase {

	private final ValueEval _value;

	public SingleValueVector(ValueEval ve) {
		super(1);
		_value = ve;
	}
	/**
	 * The index is ignored, since getItem admits only 0.
	 */
	protected final ValueEval resolveValue(int index) {
		return _value;
	}
}
