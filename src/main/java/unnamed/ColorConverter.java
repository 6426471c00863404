/*
 * Converts colors between RGB and HSL with two static methods. RGB uses 0-255 per channel; HSL
 * uses hue in degrees 0-360 and saturation and lightness as percentages 0-100. As a grid-bounds
 * listener, it passes the new bounds' bottom value to its ColorListener and dismisses the owner's
 * layout toolbox.
 */
package unnamed;

public final class ColorConverter implements GridBoundsChangeListener {
	private ActionBarController owner;
	private ColorListener callback;

	public ColorConverter() {
	}

	public ColorConverter(ActionBarController controller, ColorListener listener) {
		owner = controller;
		callback = listener;
	}

	/**
	 * @return 반환되는 c[0] = H c[1] = S c[2] = L
	 */
	public static double[] rgbToHsl(int r, int g, int b) {
		double[] c = { 0.0, 0.0, 0.0 }; // hsl
		float r1 = r / 255.0f;
		float g1 = g / 255.0f;
		float b1 = b / 255.0f;
		float min;
		float max;
		if (r1 > g1) {
			max = r1;
			min = g1;
		} else {
			max = g1;
			min = r1;
		}
		if (b1 > max) {
			max = b1;
		}
		if (b1 < min) {
			min = b1;
		}
		float delta = max - min;
		float lightness = (max + min) / 2;
		float h;
		float s;
		// A gray input, where max equals min, has no hue or saturation. For example, (128,128,128)
		// gives (0, 0, about 50.2).
		if (delta == 0) {
			h = 0;
			s = 0;
		} else {
			if (lightness < 0.5) {
				s = delta / (min + max);
			} else {
				s = delta / (2 - max - min);
			}
			float deltaR = (((max - r1) / 6) + (delta / 2)) / delta;
			float deltaG = (((max - g1) / 6) + (delta / 2)) / delta;
			float deltaB = (((max - b1) / 6) + (delta / 2)) / delta;

			// The channel equal to max, within a small tolerance, picks the hue sector. For pure
			// red (255,0,0): delta is 1, lightness 0.5, saturation 1 and deltaG = deltaB = 2/3, so
			// h = 0 and the result is (0, 100, 50).
			if (Math.abs(r1 - max) < 0.0000001) {
				h = deltaB - deltaG;
			} else if (Math.abs(g1 - max) < 0.0000001) {
				h = (1.0f / 3.0f) + deltaR - deltaB;
			} else if (Math.abs(b1 - max) < 0.0000001) {
				h = (2.0f / 3.0f) + deltaG - deltaR;
			} else {
				h = 0;
			}
			// Wraps the hue into [0,1] before it is scaled to degrees.
			if (h < 0) {
				h += 1;
			}
			if (h > 1) {
				h -= 1;
			}
		}
		c[0] = 360.0f * h;
		c[1] = 100.0f * s;
		c[2] = 100.0f * lightness;
		return c;
	}

	/**
	 * @param h
	 *            실수
	 * @param s
	 *            실수
	 * @param l
	 *            실수
	 * @return 반환되는 c[0]= r c[1] = g c[2] = b
	 */
	public static short[] hslToRgb(double h, double s, double l) {
		short[] c = { 0, 0, 0 }; // rgb
		double q;
		double p;
		double tR;
		double tG;
		double tB;
		// Zero saturation gives gray. The cast truncates, so l = 50 yields 127, not 128.
		if (s == 0) {
			c[0] = (short) (l / 100.0 * 255);
			c[1] = (short) (l / 100.0 * 255);
			c[2] = (short) (l / 100.0 * 255);
		} else {
			if (l < 50) {
				q = (l / 100.0) * (1 + (s / 100.0));
			} else {
				q = (l / 100.0) + (s / 100.0) - (s / 100.0) * (l / 100.0);
			}

			// Each channel's hue is offset by +1/3, 0 or -1/3, wrapped once into [0,1], then
			// interpolated piecewise between p and q. For (0,100,50): q is 1 and p is 0; tR 1/3
			// gives 255, tG 0 gives 0 and tB 2/3 gives 0, i.e. (255,0,0).
			p = 2 * (l / 100.0) - q;
			tR = (h / 360.0) + (1.0 / 3.0);
			if (tR < 0) {
				tR += 1;
			} else if (tR > 1) {
				tR -= 1;
			}
			tG = (h / 360.0);
			if (tG < 0) {
				tG += 1;
			} else if (tG > 1) {
				tG -= 1;
			}
			tB = (h / 360.0) - (1.0 / 3.0);
			if (tB < 0) {
				tB += 1;
			} else if (tB > 1) {
				tB -= 1;
			}
			if ((6 * tR) < 1) {
				tR = p + ((q - p) * 6 * tR);
			} else if ((2 * tR) < 1) {
				tR = q;
			} else if ((3 * tR) < 2) {
				tR = p + (((2.0 / 3.0) - tR) * (q - p) * 6);
			} else {
				tR = p;
			}
			if ((6 * tG) < 1) {
				tG = p + ((q - p) * 6 * tG);
			} else if ((2 * tG) < 1) {
				tG = q;
			} else if ((3 * tG) < 2) {
				tG = p + (((2.0 / 3.0) - tG) * (q - p) * 6);
			} else {
				tG = p;
			}
			if ((6 * tB) < 1) {
				tB = p + ((q - p) * 6 * tB);
			} else if ((2 * tB) < 1) {
				tB = q;
			} else if ((3 * tB) < 2) {
				tB = p + (((2.0 / 3.0) - tB) * (q - p) * 6);
			} else {
				tB = p;
			}
			c[0] = (short) (255 * tR);
			c[1] = (short) (255 * tG);
			c[2] = (short) (255 * tB);
		}
		return c;
	}

	@Override
	public final void onBoundsChanged(GridBounds oldBounds, GridBounds newBounds) {
		// A null callback is skipped; the toolbox is dismissed either way.
		if (callback != null)
			callback.onColorSelected(newBounds.bottom);
		if (owner.layoutToolbox != null)
			owner.layoutToolbox.dismiss();
	}
}
