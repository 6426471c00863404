/*
 * Manages the on-screen handles of a selected inline picture and applies a drag on them. setRange
 * loads the picture at a text position and prepares its drawable and outline paint. computeBounds
 * places the picture's box with its bottom on the line, and computeHandlePoints maps nine handle
 * points through the picture's rotation. While dragging, offsetX, offsetY and handleType feed
 * computeScale or computeRotation. replacePicture then writes the scaled or rotated picture back
 * into its paragraph as a new one-character run and invalidates the page.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

final class PictureHandles {
	/** Where the drag of a handle started; offsetX and offsetY are measured from it. */
	int startX, startY;
	/**
	 * Drag displacement of the active handle, which computeScale and computeRotation add to the
	 * handle's point.
	 */
	int offsetX, offsetY;
	private TextPosition range;
	PictureShape picture;
	Drawable drawable;
	boolean selected, dragging;
	Paint paint;
	final PagedDocumentView layout;
	int index;

	/**
	 * handleType indexes the nine points from computeHandlePoints: 0 to 3 are corners, 4 to 7 are
	 * edge midpoints, and 8 is the rotation handle.
	 */
	int handleType, handleSize;
	Bitmap dragPointSmall, unselectedHandle, dragHandleAlt;

	PictureHandles(PagedDocumentView layout) {
		this.layout = layout;
		selected = false;
		dragging = false;
		paint = new Paint();

		dragPointSmall = BitmapFactory.decodeResource(Quickword.getInstance().getResources(), ResourceHelper.getDrawableId("drag_point_small_qw"));
		unselectedHandle = BitmapFactory.decodeResource(Quickword.getInstance().getResources(), ResourceHelper.getDrawableId("color_unselected"));
		// Decoded from the same resource name as dragPointSmall.
		dragHandleAlt = BitmapFactory.decodeResource(Quickword.getInstance().getResources(), ResourceHelper.getDrawableId("drag_point_small_qw"));
	}

	/**
	 * Inclusive square test: the point hits when it lies within symbolSize of the handle on both
	 * axes; for example, a handle at (50,50) with size 10 accepts x and y from 40 to 60.
	 */
	static boolean hitTest(int x, int y, float handlex, float handley, int symbolSize) {
		if (x >= (handlex - symbolSize) && x <= (handlex + symbolSize) && y >= (handley - symbolSize) &&
			y <= (handley + symbolSize)) {
            return true;
        } else {
        	return false;
        }
	}

	final float computeScale() {
		float[] pts = computeHandlePoints();

		float fix_x = pts[handleType*2], fix_y = pts[handleType*2+1];
		float orig_x = pts[handleType*2] + offsetX, orig_y = pts[handleType*2+1] + offsetY;

        // Pairs each handle with the one across the picture: opposite corners, top with bottom,
        // and right with left. Handle 8 has no case and keeps 0.
        int opposite = 0;
        switch (handleType) {
            case 0: opposite = 3;
                break;
            case 1: opposite = 2;
                break;
            case 2: opposite = 1;
                break;
            case 3: opposite = 0;
                break;
            case 4: opposite = 6;
                break;
            case 5: opposite = 7;
                break;
            case 6: opposite = 4;
                break;
            case 7: opposite = 5;
                break;
        }
		float o_x = pts[opposite*2], o_y = pts[opposite*2+1];

		// The scale is the ratio of the distances from the opposite handle after and before the
		// drag; for example, opposite at (0,0) and a handle at (100,0) dragged 50 to the right
		// give 150/100 = 1.5. The floor of 0.01 keeps the picture from shrinking to nothing.
		double len_original = Math.sqrt((fix_x - o_x) * (fix_x - o_x) + (fix_y - o_y) * (fix_y - o_y));
		double len_current = Math.sqrt((orig_x - o_x) * (orig_x - o_x) + (orig_y - o_y) * (orig_y - o_y));
		float resentScale = (float)(len_current / len_original);
		if (resentScale < 0.01f) {
			resentScale = 0.01f;
		}

        return resentScale;
    }

	final int computeRotation() {
        float[] rotateData = computeHandlePoints();
        // Point 8, the rotation handle, moved by the drag.
        int currentX = (int)rotateData[16] + offsetX;
        int currentY = (int)rotateData[17] + offsetY;
        // The midpoint of the top-left and bottom-right corners is the picture's centre, also
        // after rotation.
        int centerX = (int)((rotateData[0] + rotateData[6]) / 2);
        int centerY = (int)((rotateData[1] + rotateData[7]) / 2);
        int startX = (int)rotateData[16];
        int startY = (int)rotateData[17];
        int rotation = 0;
        double currentDx = currentX - centerX;
        double currentDy = currentY - centerY;
        double startDx = startX - centerX;
        double startDy = startY - centerY;
        // Cosine of the angle between the start and the current handle vector
        double lengths = Math.sqrt((currentDx * currentDx + currentDy * currentDy) * (startDx * startDx + startDy * startDy));
        // Dividing by 1 when either vector has zero length avoids a division by zero.
        double cos = (currentDx * startDx + currentDy * startDy) / (lengths == 0 ? 1 : lengths);
   		// Rounding can push cos just past ±1, where Math.acos returns NaN; snapping to exactly ±1
   		// keeps it in range.
   		if (Math.abs(cos) > 0.999999999999) {
   			if (cos > 0) {
   				cos = 1;
   			} else {
   				cos = -1;
   			}
    	}
        double angle = Math.acos(cos);
   		// acos gives only 0 to 180 degrees; the sign of the cross product picks the turning
   		// direction, and the other direction maps to 360 minus the angle.
   		if (startDx * currentDy - startDy * currentDx < 0) {
    		rotation = (int) Math.toDegrees(2 * Math.PI - angle);
    	} else {
    		rotation = (int) Math.toDegrees(angle);
    	}
   		// Snap to a multiple of 90 degrees when the total rotation is within 5 degrees of it
   		int totalRotation = (picture.xPicture.getRotation() % 360 + rotation) % 360;
   		// For example, an existing rotation of 0 and a drag of 93 end 3 past 90, so rotation
   		// becomes 90; a drag of 88 is raised by 2 to 90.
   		if (totalRotation % 90 < 5) {
   			rotation -= totalRotation % 90;
    	} else if (totalRotation % 90 > 85) {
   			rotation += (90 - totalRotation % 90);
    	}
   		return rotation;
    }

	final RectF computeBounds() {
		// The picture sits on its line: the first value is its left edge and the sum of the second
		// and third is its bottom; the box grows upward by the scaled display height.
		int[] bounds = layout.getLineIndices(this.range, false);
		RectF _area = new RectF();
		_area.left = bounds[0];
		_area.bottom = bounds[1] + bounds[2];
		float width = picture.getDisplayWidth() * layout.getScale() * picture.getHorizontalScale();
		float height = picture.getDisplayHeight() * layout.getScale() * picture.getVerticalScale();
		_area.top = _area.bottom - height;
		_area.right = _area.left + width;
		return _area;
	}

	final void replacePicture() {
		RectF area = this.computeBounds();
		float currentScale = computeScale();

		float scaleX = currentScale, scaleY = currentScale;
		// Handles 5 and 7 keep scaleX at 1, and handles 4 and 6 keep scaleY at 1. Handle 8 keeps
		// both at 1 and only adds computeRotation to the current rotation. Corner handles use the
		// one ratio for both.
		if(handleType == 7 || handleType == 5 || handleType == 8) {
			scaleX = 1f;
		}
		if(handleType == 4 || handleType == 6 || handleType == 8) {
			scaleY = 1f;
		}

        int currentRotation = picture.xPicture.getRotation();

        if (handleType == 8) {
		    currentRotation = (currentRotation % 360 + computeRotation()) % 360;
        }

		PictureShape newPicture = new PictureShape(picture, scaleY, scaleX, currentRotation, drawable);

		// Replace the picture character in the paragraph text

		//Create undo record
		Quickword.getUndoManager().setPosition(range);

		final TextPosition from = this.range;
		final ParagraphLayoutItem paragraphItem = Quickword.getInstance().getPageView().getPageModel().getParagraph(from);
		WordParagraph paragraph = paragraphItem.getParagraph();

		//Grab text and runs from the paragraph
		Object[] textAndRuns = paragraph.getTextAndRuns();

        XCharacterProperties props = new XCharacterProperties();
        props.imageSpan = newPicture;
		CharacterRun pictureRun = new CharacterRun(props);
        pictureRun.setStartAt(0);
		// A one-character text whose only run carries the new picture as its image span.
		Object[] targetRun = new Object[]{ new char[] {(char)1}, new CharacterRun[] {pictureRun} };

		//Text before the picture
		Object[] beginSeg = ParagraphUtils.subRuns(0, from.getCursorPos(), textAndRuns);

		//Splice
		Object[] newSt = ParagraphUtils.concatParts(beginSeg, targetRun);
		Object[] splice1 = newSt;

		WordParagraph newPara;

		//Add remaining text
		if ((from.getCursorPos() != paragraphItem.getParagraph().getTextLength()-1)) {
			Object[] truncated = ParagraphUtils.truncateFrom(from.getCursorPos()+1, textAndRuns);
			Object[] splice2 = ParagraphUtils.concatParts(splice1, truncated);
			newPara = ParagraphUtils.createParagraphFromArrays(splice2, paragraph);
		} else {
			newPara = ParagraphUtils.createParagraphFromArrays(splice1, paragraph);
		}

		//Replace old paragraph with new
		ParagraphUtils.replaceParagraph2(range, newPara, range);
		
		PictureShape old = this.picture;
		// Removes the old picture's entry from the drawable cache once the new picture replaces
		// it.
		BitmapLoader.DRAWABLE_CACHE.cache.remove(old);
		this.picture = newPicture;
		
        layout.pageControl.invalidatePage(range);
	}

	public final TextPosition getRange() {
		return this.range;
	}

	public final void setRange(TextPosition range) {
		this.range = range;
		picture = layout.pageControl.getImageSpan(range);

		// Returns early when there is no picture at range or its state is not 2, leaving drawable
		// and selected unchanged.
		if (picture == null || !(picture.state == 2)) {
			return;
		}

		this.drawable = picture.getDrawable();

		if (this.drawable != null) {
            this.selected = true;

			// A picture drawable is converted to a bitmap drawable sized to the display size at
			// the current scale, placed like computeBounds but without the horizontal and vertical
			// scale factors.
			if (this.drawable instanceof PictureDrawable) {
				int[] bounds = layout.getLineIndices(range, false);
				Rect _area = new Rect();
				_area.left = bounds[0];
				_area.bottom = bounds[1] + bounds[2];
				int height = (int)(picture.getDisplayHeight() * layout.getScale());
				int width = (int)(picture.getDisplayWidth() * layout.getScale());
				_area.top = _area.bottom - height;
				_area.right = _area.left + width;
				this.drawable = BitmapLoader.pictureToBitmapDrawable((PictureDrawable)this.drawable, _area);
			}

			paint.setStyle(Paint.Style.STROKE);
	        paint.setColor(Color.BLACK);
	        paint.setAntiAlias(true);
        }
	}

	final boolean canShowWidthHandle(RectF _area) {
		float width = _area.width();
		width -= dragPointSmall.getWidth();
		width -= unselectedHandle.getWidth();

		// There must be room for one more handle after subtracting both bitmaps' widths; for
		// example, a width of 100 with 20-wide bitmaps leaves 60, which is more than 20.
		if (width > unselectedHandle.getWidth()) {
			return true;
		} else {
			return false;
		}
	}

	final float[] computeHandlePoints() {
        float[] pts = new float[18];
		RectF area = computeBounds();

		RectF source = new RectF(0, 0, area.width(), area.height());

		Matrix matrix = new Matrix();
		// Composed in pre order, the points are first rotated about the picture's centre, then
		// shifted by half the difference between the rotated and unrotated extents, then moved to
		// the box's top-left.
		matrix.preTranslate(area.left, area.top);
        if (picture.xPicture.getRotation() != 0) {
			float width = picture.getDisplayWidth() * layout.getScale() * picture.getHorizontalScale();
	        float height = picture.getDisplayHeight() * layout.getScale() * picture.getVerticalScale();
            float scaledWidth = picture.getScaledRotatedWidth(layout.getScale());
        	float scaledHeight = picture.getScaledRotatedHeight(layout.getScale());
        	matrix.preTranslate((scaledWidth - width) / 2, -(scaledHeight - height) / 2);
        	matrix.preRotate(picture.xPicture.getRotation(), width / 2, height / 2);
        }
		pts[0] = source.left;
		pts[1] = source.top;
		pts[4] = source.left;
		pts[5] = source.bottom;
		pts[2] = source.right;
		pts[3] = source.top;
		pts[6] = source.right;
		pts[7] = source.bottom;
		pts[8] = source.centerX();
		pts[9] = source.top;
		pts[12] = source.centerX();
		pts[13] = source.bottom;
		pts[14] = source.left;
		pts[15] = source.centerY();
		pts[10] = source.right;
		pts[11] = source.centerY();
		pts[16] = source.centerX();
		// The rotation handle sits 40 units above the top centre.
		pts[17] = source.top - 40;
		matrix.mapPoints(pts);
		return pts;
	}

	final boolean canShowHeightHandle(RectF _area) {
		float height = _area.height();
		height -= dragPointSmall.getWidth();
		height -= unselectedHandle.getWidth();

		// Same test as canShowWidthHandle applied to the height, also measured with the bitmaps'
		// widths.
		if (height > unselectedHandle.getWidth()) {
			return true;
		} else {
			return false;
		}
	}
}
