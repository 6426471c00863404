/*
 * Places a picture on a canvas relative to the page, column or paragraph. isPositionable combines
 * three tests: the horizontal reference from getClickUrl ("page" or "column"), the vertical
 * reference from getHoverUrl ("page", "column" or "paragraph"), and a "wrapNone" action text. draw
 * adds up the stored widths into an anchor point, adds the picture's own anchor offsets multiplied
 * by scale, and passes the result to the shape's own draw.
 */
package unnamed;

import android.graphics.Canvas;

import java.util.List;

/**
 * used to handle layout of pictures inside text
 */
public final class ShapeLayout {

	/**
	 * the picture shape
	 */
	public PictureShape shape;
	
    private Float[] leftWidths;
    private Float[] rightWidths;
    private float scale;

	/**
	 * Both lists are copied into Float arrays. A null element would fail when draw unboxes it.
	 */
	public ShapeLayout(List fc, List cw, PictureShape s, float sc) {

		this();

		this.leftWidths = new Float[fc.size()];
		fc.toArray(this.leftWidths);

		this.rightWidths = new Float[cw.size()];
		cw.toArray(this.rightWidths);

		this.shape = s;
		this.scale = sc;
	}

	public static boolean isWrapNoneAnchored(PictureShape s) {
		return ("wrapNone".equals(s.getActionText()) && s.isActionVisited());
	}

	public static boolean isWrapNoneNotAnchored(PictureShape s) {
		return ("wrapNone".equals(s.getActionText()) && !s.isActionVisited());
	}

	public static boolean isPositionable(PictureShape s) {
		// The two wrapNone checks differ only in the visited flag, so together they accept any
		// shape whose action text is "wrapNone".
		return (isHorizontalPage(s) || isHorizontalColumn(s)) &&
				(isVerticalPage(s) || isVerticalColumn(s) || isVerticalParagraph(s)) &&
				(isWrapNoneAnchored(s) || isWrapNoneNotAnchored(s));
	}

	private static boolean isHorizontalPage(PictureShape s) {
		return "page".equalsIgnoreCase(s.getClickUrl());
	}

	private static boolean isVerticalPage(PictureShape s) {
		return "page".equalsIgnoreCase(s.getHoverUrl());
	}

	private static boolean isHorizontalColumn(PictureShape s) {
		return "column".equalsIgnoreCase(s.getClickUrl());
	}

	private static boolean isVerticalColumn(PictureShape s) {
		return "column".equalsIgnoreCase(s.getHoverUrl());
	}

	private static boolean isVerticalParagraph(PictureShape s) {
		return "paragraph".equalsIgnoreCase(s.getHoverUrl());
	}

    public int draw(Canvas cv) {

		// A shape that fails the placement test is not drawn, and 0 is returned.
		if (!isPositionable(shape)) return 0;

		float xAnchor;
		float yAnchor;
		if (isHorizontalPage(shape) || isHorizontalColumn(shape)) {
			xAnchor = 0;
			// Every entry except the last two is added up. For example, [10, 20, 30, 40] gives 30,
			// and fewer than three entries give 0.
			for (int i = 0; i < leftWidths.length - 2; ++i) {
				xAnchor += leftWidths[i];
			}
		} else {
			xAnchor = 0;
		}

		if (isVerticalPage(shape) || isVerticalColumn(shape)) {
			yAnchor = 0;
			for (int i = 0; i < rightWidths.length - 2; ++i) {
				yAnchor += rightWidths[i];
			}
		} else if (isVerticalParagraph(shape)) {
			yAnchor = 0;
			// Paragraph-relative placement adds up every entry, unlike page and column placement,
			// which leave out the last two.
			for (float f : rightWidths) {
				yAnchor += f;
			}
		} else {
			yAnchor = 0;
		}

		// Adjust to any anchors defined for the picture
		int xAdj;
		int yAdj;
        DocxPictureAnchor pa2 = shape.xPicture.getAnchor();
        AnchorPosition horizontalAnchor = pa2 != null ? pa2.horizontalAnchor : null;
		if ((horizontalAnchor != null) && (horizontalAnchor.value != null)) {
			// The anchor value is divided by 12700 and truncated to a whole number before scaling;
			// for example, 38100 gives 3.
			xAdj = (int) ((float) horizontalAnchor.value / 12700f);
		} else {
			xAdj = 0;
		}
        pa2 = shape.xPicture.getAnchor();
		AnchorPosition verticalAnchor = pa2 != null ? pa2.verticalAnchor : null;
		if ((verticalAnchor != null) && (verticalAnchor.value != null)) {
			yAdj = (int) ((float) verticalAnchor.value / 12700f);
		} else {
			yAdj = 0;
		}

		float x = xAnchor + (float) xAdj * scale;
		// The shape's height is added to the vertical position before drawing, and the shape's
		// draw result is returned.
		yAnchor = yAnchor + (float)yAdj * scale + shape.getHeight();
        return shape.draw(cv, x, yAnchor, scale);
    }

	private ShapeLayout() {
	}
}
