/*
 * Vector of size one whose single item is the referenced cell's value, read from the RefEval on
 * each access.
 */
package unnamed;

import org.apache.poi.ss.formula.eval.RefEval;
import org.apache.poi.ss.formula.eval.ValueEval;

public final class RefValueVector extends ValueVectorBase {

	private final RefEval _re;

	public RefValueVector(RefEval re) {
		super(1);
		_re = re;
	}

	/**
	 * The index is ignored; getItem has already rejected every index except 0.
	 */
	protected final ValueEval resolveValue(int index) {
		return _re.getInnerValueEval();
	}
}
