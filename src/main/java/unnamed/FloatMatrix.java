/*
 * Square float matrix stored row-major in one flat array; each product returns a new object and
 * leaves both operands unchanged.
 */
package unnamed;

public final class FloatMatrix {
	private float[] data;
	private int size;

	private FloatMatrix() {
	}

	public FloatMatrix(float[] data) {
		super();
		this.data = data;
		// The side is the truncated square root of the length: 16 values give 4, while 10 give 3
		// and the last value is never read.
		this.size = (int) Math.sqrt(data.length);

	}

	/**
	 * Bits 2 and up hold the payload. With bit 1 set, the payload is an integer; otherwise its low
	 * 30 bits become the top bits of a double's bit pattern. Bit 0 set divides by 100, so v = 11
	 * gives 2 / 100 = 0.02.
	 */
	public static double decodeScalar(int v) {
		long ve = (long) v >> 2;
		double ve_ = ((v & 0x02) == 2) ? (double) ve : (Double
				.longBitsToDouble(ve << (32 + 2)));
		return ((v & 0x01) == 1) ? ve_ / 100 : ve_;
	}

	private float get(int row, int col) {
		return data[size * row + col];
	}

	public final FloatMatrix multiply(FloatMatrix rhs) {
		float[] ndata = new float[size * size];

		for (int i = 0; i < size; ++i) {
			for (int j = 0; j < size; ++j) {
				float result = 0;
				for (int k = 0; k < size; ++k) {
					float a = get(i, k);
					float b = rhs.get(k, j);

					result += a * b;
				}
				ndata[i * size + j] = result;
			}
		}

		return new FloatMatrix(ndata);
	}

	/**
	 * Result i is row i dotted with the first size entries of rhs.values.
	 */
	public final FloatVector multiplyVector(FloatVector rhs) {
		float[] ndata = new float[size];

		for (int i = 0; i < size; ++i) {
			float result = 0;
			for (int j = 0; j < size; ++j) {
				float a = get(i, j);
				float b = rhs.values[j];
				result += a * b;
			}
			ndata[i] = result;
		}

		return new FloatVector(ndata);
	}

}
