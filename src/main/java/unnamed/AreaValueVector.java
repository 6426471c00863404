/*
 * Presents a rectangular formula area as a flat vector of width times height values, in row-major
 * order.
 */
package unnamed;

import org.apache.poi.ss.formula.eval.AreaEval;
import org.apache.poi.ss.formula.eval.ValueEval;

public final class AreaValueVector extends ValueVectorBase {

	private final AreaEval _ae;
	private final int _width;

	public AreaValueVector(AreaEval ae) {
		super(ae.getWidth() * ae.getHeight());
		_ae = ae;
		_width = ae.getWidth();
	}

	/**
	 * Splits the flat index by the area width, so index 7 in a 3-wide area reads relative row 2,
	 * column 1.
	 */
	protected final ValueEval resolveValue(int index) {
		int row = index / _width;
		int col = index % _width;
		return _ae.getRelativeValue(row, col);
	}

}
