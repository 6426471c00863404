/*
 * Holds one pie slice's value, colour and label; compareTo orders slices by ascending value, which
 * selectSlices relies on when it sorts them to find the largest.
 */
package unnamed;

final class PieSlice implements Comparable {
	double value;
	int color;
	String label;
	private PieChartRenderer owner;
	
	PieSlice(PieChartRenderer owner, double value, int color, String label) {
		this(owner,value, color, label, (byte) 0);
	}
	
	private PieSlice(PieChartRenderer owner, double value, int color, String label, byte null2) {
		this.owner = owner;
		this.value = value;
		this.color = color;
		this.label = label;
	}

	
	@Override
	public final int compareTo(Object slice) {
		return value - ((PieSlice) slice).value > 0 ? 1 : (value - ((PieSlice) slice).value < 0 ? -1 : 0);
	}
}
