/*
 * Splits a word-processing document into pages and draws them in a view that can scroll, zoom and
 * edit pictures. layoutFrom builds each layout. It works on a clone of the LayoutModel, splits
 * paragraphs between lines and tables between rows, and calls appendPageFrame at each page start
 * to record where the page begins and which header and footer it has. Each edit clones the model
 * under the object lock, lays it out again and assigns the result to the volatile layout field.
 * Drawing and hit testing read that field once into a local, so each call sees one complete model.
 * Layout units are computed at defaultZoom and are turned into screen pixels by getScale() /
 * defaultZoom, with a 6-pixel gap between pages. scrollY and horizontalScroll hold the scroll
 * state, which findTopPosition, drawBlocks, pinch zoom and cursor placement all read and change.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public class PagedDocumentView extends DocumentView {
	private static final AbstractLogger logger = AbstractLogger.getLogger(PagedDocumentView.class);

	private TextView placeholderView = null;

	/**
	 * The published page model. Each mutator builds a clone and assigns it here inside
	 * synchronized(this), and each reader copies it into a local once, so a call works on one
	 * model even if a relayout swaps it midway.
	 */
	private volatile LayoutModel layout = new LayoutModel();

	/**
	 * The zoom that zoomTo returns to when it leaves fit-to-width. -1 means none has been saved,
	 * and zoomTo then adds 0.5 to the current scale instead.
	 */
	private float savedZoom = -1;
	/**
	 * Vertical scroll in screen pixels, measured from the top of the first page with the 6-pixel
	 * gaps included. It can go as low as minus the action bar height (see setClampedScrollY).
	 */
	private float scrollY = 0;
	/**
	 * Horizontal pan in screen pixels. drawPage adds it to each page's centred left edge, so 0
	 * leaves the pages centred.
	 */
	float horizontalScroll = 0;
	/**
	 * Text position returned by getCurrentPosition and set by setCursor2. clearPictureSelection
	 * also hands it to the undo manager.
	 */
	private TextPosition cursor;
	/**
	 * Pinch points recorded at gesture start as raw x and y relative to this view. handleTouchMove
	 * measures later finger movement against their midpoint.
	 */
	private float[] firstTouch = new float[2];
	private float[] secondTouch = new float[2];
	/**
	 * The page under the pinch midpoint at gesture start, and that point's distance from the page
	 * top in screen pixels.
	 */
	private int pinchPageIndex = 0;
	private float pinchPageOffset = 0;
	/**
	 * The pinch anchor as fractions of the page: pageOffsetX across its width and gapScale down
	 * its height. They stay fixed while the scale changes, which keeps the anchor under the
	 * fingers.
	 */
	private float pageOffsetX, gapScale;

	/**
	 * True while a pinch update adjusts the scroll. It lifts the clamps in setClampedScrollY and
	 * setClampedHorizontal.
	 */
	boolean zooming = false;
	/**
	 * Scale at which an animated zoom-out stops. startZoomAnimation sets it, zoomStep clears it to
	 * 0 on reaching it, and hasMinScroll tests it.
	 */
	float minScroll = 0;

	/**
	 * Layout is computed at this scale. Every conversion between layout units and screen pixels
	 * uses the ratio getScale() / defaultZoom, and setScale uses this value as its upper bound.
	 */
	public final float defaultZoom = PageZoomController.maxPlZoom();
	public final float minZoomLevel = PageZoomController.minPlZoom();

	/**
	 * Set while the view is detached. Edits then still update blocks but skip the full relayout
	 * until onAttach runs one.
	 */
	private boolean layoutPaused = false;

	/**
	 * Task that hides the page-number label. It is replaced on each showPageNumber call, so the
	 * label stays visible 3 s after the last call.
	 */
	private Timer pageNumberHideTimer;

	/**
	 * firstPageShown makes the load-finished steps in drawBlock run once. initialScrollPending
	 * makes the first drawBlock call fit the page width once.
	 */
	private boolean firstPageShown = false;
	private boolean initialScrollPending = true;
	/**
	 * Page index and page count the label was last set for. The -1 values force the first
	 * drawBlocks call to set the label.
	 */
	private int lastPageIndex = -1;
	private int lastPageCount = -1;
	/**
	 * Picture selection state: frame, handles, drag offsets and the drawable previewed while a
	 * picture is resized or rotated.
	 */
	private PictureHandles imageEditor = new PictureHandles(this);
	/**
	 * Block to scroll to once the first layout is done. relayout uses it and then clears it.
	 */
	private NavigationBlock startPosition;

	/**
	 * Sums the heights of pages 0 to itemIdx-1 in layout units, without the gaps. For example,
	 * heights 1000 and 800 with itemIdx 2 give 1800, and itemIdx 0 gives 0.
	 */
	private static float heightBefore(final LayoutModel layout, final int itemIdx) {
		float result = 0;
		for (int i = 0; i < itemIdx; i++) {
			result += layout.getPageHeightAt(i);
		}
		return result;
	}

	/**
	 * Builds the page-number label, which stays hidden until showPageNumber, and the paints. The
	 * fill paints get their colours on every drawBlocks call; the stroke paint used for the
	 * separator line in drawCollection stays black.
	 */
	public PagedDocumentView(final ZoomablePage view, final PageControl control) {
		super(view, control, null);
		placeholderView = null;
		pageNumberText = new TextView(Quickword.getInstance());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pageNumberText.setLayoutParams(params);
		pageNumberText.setTextAppearance(Quickword.getInstance(), android.R.style.TextAppearance_Small);
		pageNumberText.setShadowLayer(2.0f, 0.0f, 0.0f, Color.argb(187, 0, 0, 0));
		pageNumberText.setBackgroundResource(android.R.drawable.toast_frame);
		pageNumberText.setTextColor(Color.WHITE);
		pageNumberText.setVisibility(View.INVISIBLE);

		pageFillPaint = new Paint();
		pageFillPaint.setStyle(Style.FILL);
		shadowPaint = new Paint();
		shadowPaint.setStyle(Style.FILL);
		cellFillPaint = new Paint();
		cellFillPaint.setStyle(Style.FILL);
		strokePaint = new Paint();
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setColor(Color.BLACK);
	}

	/**
	 * Draws one page with no horizontal shift or scroll at the given scale. It returns the next
	 * page's top, as drawPage does, or 0 for an index past the last page.
	 */
	public final float drawPageAt(final Canvas canvas, final int pageWidth, final int pageHeight, final float scale,
			final int pageNumber) {
		return drawPage(layout, canvas, pageWidth, pageHeight, scale, pageNumber, 0, 0, 0);
	}

	/**
	 * Opens a new page in the model being built. It grows startOffset, the total height, by the
	 * section's page height, records pos as the page start, and adds one header entry and one
	 * footer entry. This keeps nodes, endNodes and positions the same length and indexed by page.
	 * It resets spacing, the height used on the current page, and returns the content height the
	 * new page offers.
	 */
	private float appendPageFrame(final LayoutModel layout, final int sectionIdx, final TextPosition pos,
			final boolean pageBreak) {

		layout.startOffset += PlotMetrics.getPageHeight(layout.props.getTabStopByIndex(sectionIdx));

		layout.positions.add(pos);
		final int itemIdx = layout.positions.size() - 1;

		boolean reuse = false;

		if (layout.enabled) {
			// The layout parameter is the clone being built, while this.layout is still the model
			// published before this pass; header and footer blocks can be reused from the latter.
			final LayoutModel old = this.layout;

			// Reuse happens only when the published model has a page at the same index and that
			// page's start item maps to the same SectionProperties object (reference equality).
			reuse = itemIdx < old.positions.size()
					&& layout.props.getTabStopByIndex(sectionIdx) == old.props.getTabStopAt(old.positions.get(itemIdx).getItemIdx(
							0));

			if (reuse) {
				layout.nodes.add(old.nodes.get(itemIdx));
				layout.endNodes.add(old.endNodes.get(itemIdx));

				layout.spacing = 0;
				return LayoutModel.getContentHeightAt(layout, layout.positions.size() - 1);

			} else {
				// Once one page cannot be reused, reuse stays off for the rest of the pass, so
				// every later page builds new header and footer blocks.
				layout.enabled = false;
			}
		}

		final Document doc = this.layoutHost.getDocumentHolder().getDocument();

		// first page header of a title page, else even header on odd page indices, else odd header;
		// missing ones are inherited from earlier sections
		TableDepthContext header = null;
		// pageBreak marks the first page of a section, so a title-page section shows its
		// first-page header only there. Each search walks back from the current section until it
		// finds a non-null header; if it finds none, the page has no header.
		if (pageBreak && layout.props.getTabStopByIndex(sectionIdx).titlePg) {
			for (int i = sectionIdx; header == null && i >= 0; i--) {
				header = layout.props.getTabStopByIndex(i).firstHeader;
			}
		} else {
			if (itemIdx % 2 != 0) {
				for (int i = sectionIdx; header == null && i >= 0; i--) {
					header = layout.props.getTabStopByIndex(i).evenHeader;
				}
			}
			for (int i = sectionIdx; header == null && i >= 0; i--) {
				header = layout.props.getTabStopByIndex(i).oddHeader;
			}
		}
		final ClippedContainer hdrBlock = LayoutUtil.createLayoutBlocks(this.layoutHost, header, doc);

		TableDepthContext footer = null;
		if (pageBreak && layout.props.getTabStopByIndex(sectionIdx).titlePg) {
			for (int i = sectionIdx; footer == null && i >= 0; i--) {
				footer = layout.props.getTabStopByIndex(i).firstFooter;
			}
		} else {
			if (itemIdx % 2 != 0) {
				for (int i = sectionIdx; footer == null && i >= 0; i--) {
					footer = layout.props.getTabStopByIndex(i).evenFooter;
				}
			}
			for (int i = sectionIdx; footer == null && i >= 0; i--) {
				footer = layout.props.getTabStopByIndex(i).oddFooter;
			}
		}
		final ClippedContainer ftrBlock = LayoutUtil.createLayoutBlocks(this.layoutHost, footer, doc);

		// Page fields are numbered after the block is built, using the page's 0-based index.
		// itemIdx equals the new page's index because pos was just appended.
		if (hdrBlock != null) {
			updatePageNumbers(hdrBlock, itemIdx);
		}
		// A null entry is added as well, keeping the list parallel to positions; drawPage tests
		// each entry for null.
		layout.nodes.add(hdrBlock);
		if (ftrBlock != null) {
			updatePageNumbers(ftrBlock, itemIdx);
		}
		layout.endNodes.add(ftrBlock);

		layout.spacing = 0;
		return LayoutModel.getContentHeightAt(layout, layout.positions.size() - 1);
	}

	/**
	 * Draws page pageNumber with its top at itemTop, in canvas units the caller has already scaled
	 * by scale; pageWidth and pageHeight are the view size in screen pixels. It returns the next
	 * page's top: this page's bottom plus a 6-pixel gap converted to canvas units, truncated to
	 * int. An index past the last page returns 0 and draws nothing.
	 */
	private float drawPage(final LayoutModel layout, final Canvas canvas, final int pageWidth, final int pageHeight,
			final float scale, final int pageNumber, final float itemTop, final int shift, final float scrollX) {
		if (pageNumber >= layout.positions.size()) {
			return 0;
		}

		// The canvas state is saved so the clip set below is undone at the end, while the caller's
		// scale stays in place.
		final int stateEnvelope = canvas.save();

		final RectF pageRect = new RectF();
		final RectF shadowRect = new RectF();
		final RectF contentRect = new RectF();
		final RectF footheader = new RectF();
		final TextPosition pos = layout.positions.get(pageNumber);
		final SectionProperties props = layout.props.getTabStopAt(pos.getItemIdx(0));

		final float leftSpace = PlotMetrics.getPageWidth(props);
		final float rightSpace = PlotMetrics.getPageHeight(props);
		final float topSpace = PlotMetrics.getLeftMargin(props);
		final float innerWidth = PlotMetrics.getInnerWidth(props);

		// The page is centred in the view width, in unscaled canvas units. leftSpace holds the page
		// width here, and rightSpace its height.
		pageRect.left = scrollX / scale + (shift + (pageWidth / scale - leftSpace) / 2.0f);
		pageRect.right = pageRect.left + leftSpace;
		pageRect.top = itemTop;
		pageRect.bottom = pageRect.top + rightSpace;

		// The shadow is the page rectangle moved 3 screen pixels right and down; 6 / scale / 2
		// converts that to canvas units, for example 6 at scale 0.5.
		shadowRect.top = pageRect.top + 6 / scale / 2;
		shadowRect.bottom = pageRect.bottom + 6 / scale / 2;
		shadowRect.left = pageRect.left + 6 / scale / 2;
		shadowRect.right = pageRect.right + 6 / scale / 2;

		// The shadow is drawn first and the page on top of it, so only the shadow's offset edges
		// stay visible.
		canvas.drawRect(shadowRect, shadowPaint);
		canvas.drawRect(pageRect, pageFillPaint);

		// The body starts below the header. Its bottom is limited to pageHeight / scale, the view
		// height in canvas units.
		contentRect.top = LayoutModel.headerHeight(layout, pageNumber) + pageRect.top;
		contentRect.bottom = contentRect.top + LayoutModel.getContentHeightAt(layout, pageNumber);
		if (contentRect.bottom > pageHeight / scale) {
			contentRect.bottom = (int) (pageHeight / scale);
		}
		contentRect.left = pageRect.left;
		contentRect.right = contentRect.left + leftSpace;

		/**
		 * Draw header, if present
		 */
		if (layout.nodes.get(pageNumber) != null) {
			// The header block is drawn at the left margin, 15 units below the page top, and a
			// translucent band then covers the area from there down to the body top.
			drawItem(canvas, pageRect.left + topSpace, pageRect.top + 15, (LayoutBlock) layout.nodes.get(pageNumber));
			footheader.top = pageRect.top + 15;
			footheader.left = pageRect.left + topSpace;
			footheader.bottom = contentRect.top;
			footheader.right = footheader.left + innerWidth;
			canvas.drawRect(footheader, cellFillPaint);
		}

		/**
		 * Draw footer, if present
		 */
		if (layout.endNodes.get(pageNumber) != null) {
			drawItem(canvas, pageRect.left + topSpace, contentRect.bottom + 15,
					(LayoutBlock) layout.endNodes.get(pageNumber));
			footheader.top = contentRect.bottom + 15;
			footheader.left = pageRect.left + topSpace;
			footheader.bottom = pageRect.bottom;
			footheader.right = footheader.left + innerWidth;
			canvas.drawRect(footheader, cellFillPaint);
		}

		// Everything drawn after this point (shapes, text and the referenced blocks) is clipped to
		// the body area.
		canvas.clipRect(contentRect);

		// RowMeasureVisitor fills pointStack.items with this page's shapes, placed from the body
		// origin pushed here.
		final PointStack pointStack = new PointStack();
		pointStack.push(pageRect.left + topSpace, contentRect.top);

		layout.visit(new RowMeasureVisitor(this, pointStack, layout), pageNumber);

		final List shapes = pointStack.items;
		for (final ShapeLayout shapeLayout : (List<ShapeLayout>) shapes) {
			// Shapes passing isWrapNoneAnchored are drawn before the text pass and those passing
			// isWrapNoneNotAnchored after it, so the latter appear over the text.
			if (ShapeLayout.isWrapNoneAnchored(shapeLayout.shape) && ShapeLayout.isPositionable(shapeLayout.shape)) {
				shapeLayout.draw(canvas);
			}
		}

		((Float) layout.visit(new DrawVisitor(this, canvas, layout, pageRect.left, contentRect.top, contentRect),
				pageNumber)).floatValue();

		for (final ShapeLayout shapeLayout : (List<ShapeLayout>) shapes) {
			if (ShapeLayout.isWrapNoneNotAnchored(shapeLayout.shape) && ShapeLayout.isPositionable(shapeLayout.shape)) {
				shapeLayout.draw(canvas);
			}
		}

		// This page's range entries run from its start position to the next page's start. For the
		// last page the end is a position one past the last element.
		final TextPosition posTo = pageNumber + 1 < layout.positions.size() ? layout.positions.get(pageNumber + 1)
				: new TextPosition(layout.elements.size(), 0);
		final Collection col = layout.rangeValues(layout.positions.get(pageNumber), posTo);

		// drawCollection receives the body bottom and stacks its blocks upward from there, so they
		// sit at the foot of the body.
		drawCollection(canvas, pageRect.left + topSpace, contentRect.top + LayoutModel.getContentHeightAt(layout, pageNumber),
				col, innerWidth);

		canvas.restoreToCount(stateEnvelope);
		return (int) (pageRect.bottom + 6 / scale);
	}

	/**
	 * Returns the index of the page containing pos. binarySearch gives an exact match, or
	 * -(insertion point) - 1, which is turned here into insertion point - 1: the last page
	 * starting before pos. For example, starts (0,0), (3,0), (5,10) and pos (3,40) make the search
	 * return -3, giving 1. A pos before the first start gives -1.
	 */
	private static int findRowIndex(final LayoutModel layout, final TextPosition pos) {
		int result = Collections.binarySearch(layout.positions, pos, TextPosition.ASCENDING_ORDER);
		if (result < 0) {
			result = -result - 1 - 1;
		}
		return result;
	}

	/**
	 * Finds the page at the view's top edge. scrollY is divided by the zoom ratio to get layout
	 * units, and each page adds its height plus a 6-pixel gap in layout units. The result is the
	 * page index and the offset of its top from the view top, which is zero or negative. For
	 * example, heights 1000 and 1000, ratio 0.5 and scrollY 600 put the view top at 1200; page 0
	 * ends at 1000 and pos becomes 1012; page 1 ends past 1200, giving (1, -188).
	 */
	private IndexOffset findTopPosition(final LayoutModel layout) {
		final float zoomRatio = getScale() / defaultZoom;

		final float topPosition = scrollY / zoomRatio;

		float pos = 0;

		for (int i = 0; i < layout.positions.size(); i++) {
			float pageHeight = layout.getPageHeightAt(i);

			if (pos + pageHeight > topPosition) {

				return new IndexOffset(i, pos - topPosition);
			}

			pos += pageHeight;
			pos += 6 / zoomRatio;
		}

		// Past the end the last page is returned with offset 0; with no pages the index is -1.
		final int idx = layout.positions.size() - 1;

		return new IndexOffset(idx, 0);
	}

	/**
	 * Finds the page under view coordinate yPos and yPos's distance from that page's top, both in
	 * screen pixels, with scale as the zoom ratio. The walk starts at the top page, so pages above
	 * the view are never examined, and any y below the last page is assigned to the last page. For
	 * example, a top of (1, -188) at scale 0.5 starts pos at -94; with page 1 scaled to 500, yPos
	 * 300 gives (1, 394).
	 */
	private IndexOffset findPositionAt(final LayoutModel layout, final float scale, final float yPos) {
		final IndexOffset io = findTopPosition(layout);
		int itemIndex = io.index;
		float pos = io.offset * scale;

		for (int i = itemIndex; i < layout.positions.size(); i++) {
			final float pageHeight = layout.getPageHeightAt(i) * scale;

			if (pos + pageHeight >= yPos || i == layout.positions.size() - 1) {
				return new IndexOffset(i, yPos - pos);
			}

			pos += pageHeight + 6;
		}

		throw new IllegalStateException("y position exeeds document height");
	}

	/**
	 * Assigns the lines of para between text offsets from and to to pages. Each line's height is
	 * added to spacing, and when hasNumbering is set, so are the heights of rangeMap blocks
	 * anchored in that line. A line that would overflow availableSize opens a page at its start
	 * offset, unless the current page already starts there. availableSize is not updated from
	 * appendPageFrame, so every page opened here gets the same content height. Returns the current
	 * page start, or null when the last page is already overfull.
	 */
	private TextPosition layoutParagraphs(final LayoutModel layout, final ParagraphLayoutItem para,
			final int itemIndex, final int sectionIdx, final float availableSize, final TextPosition lastPos,
			final int from, final int to, final boolean hasNumbering) {

		final int viewWidth = (int) PlotMetrics.getInnerWidth(layout.props.getTabStopByIndex(sectionIdx));
		TextPosition curPos = lastPos;
		// The paragraph's text layout at the section's inner width and at the layout zoom.
		final TextLayout textLayout = para.getLayout(viewWidth, defaultZoom);
		final Rect bounds = new Rect();
		final int lastLine = textLayout.getLineForOffset(to);
		for (int i = textLayout.getLineForOffset(from); i <= lastLine; i++) {

			textLayout.getLineBounds(i, bounds);
			float lineHeight = bounds.height();

			// A referenced block is counted on the line holding its anchor, so that line moves to
			// the next page together with the block.
			if (hasNumbering) {
				for (final ClippedContainer cont : (Collection<ClippedContainer>) layout.rangeValues(new TextPosition(
						itemIndex, textLayout.getLineStart(i)), new TextPosition(itemIndex, textLayout
						.getLineEnd(i) + 1))) {
					lineHeight += cont.layout(viewWidth, true, defaultZoom);
				}
			}

			if (layout.spacing + lineHeight > availableSize) {
				final int idx = textLayout.getLineStart(i);
				final TextPosition pos = new TextPosition(itemIndex, idx);
				if (!pos.equals(curPos)) {
					appendPageFrame(layout, sectionIdx, pos, false);
					curPos = pos;
				}
			}
			layout.spacing += lineHeight;
		}

		return layout.spacing > availableSize ? null : curPos;
	}

	/**
	 * Starts a vertical scroll animation. It handles only mostly vertical input and returns when
	 * |velocityX| >= |velocityY|, including when both are 0. The first step, vth, is |velocityY| /
	 * 5 reduced by the horizontal share, signed like velocityY and at least 2 in size. For
	 * example, (0, 100) gives vth 20 and newVy 20, while (0, 5) gives 1, raised to 2.
	 */
	void smoothScroll(final float velocityX, final float velocityY) {
		if (Math.abs(velocityX) >= Math.abs(velocityY)) {
			return;
		}

		float vth = (1 - Math.abs(velocityX) / Math.abs(velocityY)) * (Math.abs(velocityY) / 5);
		vth = velocityY < 0 ? -vth : vth;
		vth = Math.abs(vth) > 2 ? vth : velocityY > 0 ? 2 : -2;
		float newVy = velocityX + vth;
		// When the step already covers the whole distance, vth becomes the excess |newVy| -
		// |velocityY|, signed like velocityY.
		if (Math.abs(newVy) >= Math.abs(velocityY)) {
			vth = Math.abs(newVy) - Math.abs(velocityY);
			vth = velocityY < 0 ? -vth : vth;
		}

		// The step and the velocities go to ScrollAfterLayoutTask, which is posted to run after 25
		// ms.
		pageControl.postDelayed(new ScrollAfterLayoutTask(this, vth, newVy, velocityY), 25);
	}

	/**
	 * Draws a header or footer block at (x, y). A ClippedContainer's children are stacked, each
	 * moved down by the height its draw call returns.
	 */
	private void drawItem(final Canvas canvas, final float x, float y, final LayoutBlock block) {
		if (block != null) {
			if (block instanceof ClippedContainer) {
				final ClippedContainer cont = (ClippedContainer) block;
				for (final LayoutBlock b : (ArrayList<LayoutBlock>) cont.getContent()) {
					y += b.draw(canvas, x, y, pageControl.getPaint(), pageControl.getPainter());
				}
			} else {
				block.draw(canvas, x, y, pageControl.getPaint(), pageControl.getPainter());
			}
		}
	}

	/**
	 * Draws range blocks that end at y. They are first laid out at width to get their total
	 * height, a line a quarter of the width long is drawn at the resulting top, and the blocks
	 * follow below it. An empty collection draws nothing, not even the line.
	 */
	private void drawCollection(final Canvas canvas, final float x, float y, final Collection col, final float width) {
		if (col != null && col.size() == 0) {
			return;
		}

		int totalHeight = 0;
		for (final ClippedContainer c : (Collection<ClippedContainer>) col) {
			totalHeight += c.layout((int) width, true, defaultZoom);
		}

		y -= totalHeight;

		// draw a cute line
		canvas.drawLine(x, y, x + width / 4, y, strokePaint);

		for (final ClippedContainer c : (Collection<ClippedContainer>) col) {
			for (final LayoutBlock b : (ArrayList<LayoutBlock>) c.getContent()) {
				y += b.draw(canvas, x, y, pageControl.getPaint(), pageControl.getPainter());
			}
		}
	}

	@Override
	public final int getBlockCount() {
		return layout.elements.size();
	}

	@Override
	public final LayoutBlock getBlock(final int itemIndex) {
		return layout.elements.get(itemIndex);
	}

	/**
	 * Returns the inner text width of the section in effect at itemIdx, as an int; setCursor
	 * passes it as a table's layout width.
	 */
	@Override
	public final int getLineCount(final int itemIdx) {
		return (int) PlotMetrics.getInnerWidth(layout.props.getTabStopAt(itemIdx));
	}

	@Override
	public final int getPositionOffset(final LayoutBlock b, final float dx) {
		return 0;
	}

	/**
	 * Go through all update range items and replace PAGE ids.
	 */
	private void updatePageNumbers(final BlockContainer block, final int pageNum) {
		// Walks the block tree depth first, and each nested BlockContainer is visited recursively.
		for (int i = 0; i < block.getBlockCount(); i++) {
			final LayoutBlock curblock = block.getBlock(i);
			if (curblock instanceof ParagraphLayoutItem) {
				final WordParagraph paragraph = ((ParagraphLayoutItem) curblock).getParagraph();
				LayoutUtil.applyHyperlinks(paragraph.getTextAndRuns(), paragraph);
				final ArrayList fields = paragraph.getFieldObjects();
				for (int j = 0; j < fields.size(); j++) {
					// Every field whose tag contains PAGE, other than NUMPAGES, shows the 1-based
					// number, so page index 0 shows "1".
					if ((((TextSpan) fields.get(j)).tag != null) && ((TextSpan) fields.get(j)).tag.contains("PAGE")
							&& !((TextSpan) fields.get(j)).tag.contains("NUMPAGES")) {
						((TextSpan) fields.get(j)).text = "" + (pageNum + 1);
						((TextSpan) fields.get(j)).active = true;
					}
				}
			} else if (curblock instanceof BlockContainer) {
				updatePageNumbers((BlockContainer) curblock, pageNum);
			}
		}
	}

	/**
	 * Paginates layout from block itemIndex on. Starting from 0, it clears pages, ranges and the
	 * style index, and it fills elements from the document when the model is empty. Starting
	 * later, it continues the last page: lastPos is that page's start and availableSize its
	 * content height, while spacing keeps the height already used. lastPos always holds the
	 * current page's start, or null when the next block must open a new page.
	 */
	private void layoutFrom(final LayoutModel layout, final int itemIndex, final boolean enabled) {
		final long t = System.currentTimeMillis();

		TextPosition lastPos = null;
		float availableSize = 0;

		Document doc = Quickword.getInstance().getDocumentHolder().getDocument();

		/**
		 * Whether the document has any blocks that paragraphs may refer to.
		 */
		boolean documentHasTable = (doc.getFootnotes().size() > 0);

		if (itemIndex == 0) {
			if (layout.elements.size() == 0) {
				WordFormatUtils.addSectionElements(layout.elements, Quickword.getInstance(), doc);
			}
			layout.rangeMap.clear();
			layout.styles.index = 0;
			layout.startOffset = 0;
			layout.positions.clear();
			layout.nodes.clear();
			layout.endNodes.clear();
			// enabled turns on header and footer reuse from the published model in
			// appendPageFrame.
			layout.enabled = enabled;
		} else {
			lastPos = layout.positions.get(layout.positions.size() - 1);
			availableSize = LayoutModel.getContentHeightAt(layout, layout.positions.size() - 1);
		}

		// Section entries from itemIndex on are dropped and added again below, each keyed by the
		// index of the paragraph whose properties carry it, plus a final entry at index eCount for
		// the document-level section.
		layout.props.removeFrom(itemIndex);

		final Document document = Quickword.getInstance().getDocumentHolder().getDocument();

		final int eCount = layout.elements.size();

		/**
		 * Go through all elements and set section properties for those that belong to
		 * that
		 * section.
		 */
		for (int i = itemIndex; i < eCount; i++) {
			final LayoutBlock block = layout.elements.get(i);

			if (block.getClass() != ParagraphLayoutItem.class) {
				continue;
			}

			final XParagraphProperties pProps = ((ParagraphLayoutItem) block).getParagraph().getParagraphProps();
			SectionProperties section = pProps != null ? pProps.getSectionProperties() : null;
			if (section != null) {
				layout.props.append(i, section);
			}

		}

		// Last section prop must be document prop
		SectionProperties lastSection = document.getRelations();
		if (lastSection == null) {
			lastSection = new SectionProperties();
		}

		layout.props.append(eCount, lastSection);

		int itemIdx = itemIndex;
		int pageCount = layout.elements.size();
		/**
		 * Now go through all paragraphs laying them out onto pages
		 */
		while (itemIdx < pageCount) {
			final LayoutBlock block = layout.elements.get(itemIdx);
			final int sectionIdx = layout.props.findIndex(itemIdx);
			final SectionProperties props = layout.props.getTabStopByIndex(sectionIdx);
			SectionProperties section = props;
			section = section == null ? new SectionProperties() : section;

			// endOffset tracks the widest page seen so far; setClampedHorizontal uses it to bound
			// horizontal scroll.
			if (layout.endOffset < PlotMetrics.getPageWidth(section)) {
				layout.endOffset = PlotMetrics.getPageWidth(section);
			}
			final int viewWidth = (int) PlotMetrics.getInnerWidth(section);
			// Each block is laid out at its section's text width before its height is measured.
			block.layout(viewWidth, true, defaultZoom);

			// Every block that is not a ParagraphLayoutItem is handled as a table.
			if (block.getClass() != ParagraphLayoutItem.class) {
				// First block of a page: this opens the page. itemIdx == 0 marks the document's
				// first page as a section start for header selection.
				if (lastPos == null) {
					lastPos = new TextPosition(itemIdx, 0, 0, new TextPosition(0, 0));
					availableSize = appendPageFrame(layout, sectionIdx, lastPos, itemIdx == 0);
				}

				// tables break between rows; vertically merged rows stay together
				final TableLayoutItem tri = (TableLayoutItem) block;
				final int rowCount = tri.getRows().size();
				// When the current page began inside this table, as in a continued layout, rows
				// resume from that page's start row.
				int rowIdx = (lastPos.getItemIdx(0) == itemIdx) ? lastPos.getRowIdx(0) : 0;
				int end;
				for (int i = rowIdx; i < rowCount; i = end) {
					final TableRowBlock row = tri.getRow(i);
					float rowHeight = row.getHeight();

					// A row with a vertical-merge-continue cell is grouped with the following rows
					// for which hasMergedCell() is true, and the whole group must fit on one page.
					// For example, rows 4 to 6 with heights 20, 30 and 25 form one 75-unit block,
					// and end jumps to 7.
					boolean hasVMerge = false;
					for (final TableCell c : row.cells) {
						if (TableCellOptions.isVMergeContinue(c.cellOptions)) {
							hasVMerge = true;
							break;
						}
					}

					if (hasVMerge) {
						end = i + 1;

						while (end < rowCount && tri.getRow(end).hasMergedCell()) {
							rowHeight += tri.getRow(end).getHeight();
							end++;
						}
					} else {
						end = i + 1;
					}

					// A group that does not fit opens a page at its first row, unless the page
					// already starts there; its height then counts against the new page.
					if (layout.spacing + rowHeight > availableSize) {
						final TextPosition pos = new TextPosition(itemIdx, i, 0, new TextPosition(0, 0));
						if (!lastPos.equals(pos)) {
							appendPageFrame(layout, sectionIdx, pos, false);
							lastPos = pos;
						}
					}
					layout.spacing += rowHeight;
				}

				// Overflow here means one group is taller than a page, so the next block starts on
				// a fresh page.
				if (layout.spacing > availableSize) {
					lastPos = null;
				}
			} else {
				if (lastPos == null) {
					lastPos = new TextPosition(itemIdx, 0);
					availableSize = appendPageFrame(layout, sectionIdx, lastPos, itemIdx == 0);
				}

				final ParagraphLayoutItem pLayoutItem = (ParagraphLayoutItem) block;
				// For the first block prevIdx is also 0, but pageBreak is false there anyway.
				final int prevIdx = itemIdx == 0 ? 0 : itemIdx - 1;
				/**
				 * A new section starts a new page unless it is continuous and keeps
				 * the page size of the previous section.
				 */
				final boolean pageBreak = (itemIdx > 0 && sectionIdx != layout.props.findIndex(prevIdx));

				if (pageBreak) {
					boolean breakAtSection = true;
					// For the page-size comparison, two null page sizes count as equal. Any
					// section change that does open a page uses the first-page header and footer
					// rules in appendPageFrame.
					if (itemIdx != 0 && "continuous".equals(section.type)) {
						boolean isPageSizeInfoSame = true;
						final SectionProperties sectionProps = layout.props.getTabStopAt(itemIdx - 1);

						final PageSize pageSize2 = sectionProps.pageSizeInfo;
						final PageSize pageSize1 = section.pageSizeInfo;

						if (pageSize2 == null) {
							isPageSizeInfoSame = pageSize1 == null;
						} else if (!pageSize2.equals(pageSize1)) {
							isPageSizeInfoSame = false;
						}
						breakAtSection = !isPageSizeInfoSame;
					}
					if (breakAtSection) {
						lastPos = new TextPosition(itemIdx, 0);
						availableSize = appendPageFrame(layout, sectionIdx, lastPos, breakAtSection);
					}
				}

				// Tells layoutParagraphs to add the heights of blocks referenced from this
				// paragraph to the lines that hold their anchors.
				boolean pagesHaveTableRanges = false;

				/**
				 * Lay out the blocks this paragraph refers to and store them by their
				 * text position.
				 */
				if (documentHasTable) {
					final ArrayList<Integer[]> tableRefs = LayoutUtil.getSuperscriptRanges(
							pLayoutItem.getParagraph(), layout.styles);
					if (tableRefs != null && tableRefs.size() > 0) {
						// reset paragraph elements
						pLayoutItem.resetState();
						for (int k = 0; k < tableRefs.size(); k++) {
							// Each entry is an id and a text offset. The referenced block is
							// looked up by id among the document's footnotes, laid out at the
							// section width and stored in rangeMap at (itemIdx, offset), where
							// drawPage and layoutParagraphs read it. An id with no match is
							// skipped.
							final int blockId = tableRefs.get(k)[0];
							int offset = tableRefs.get(k)[1];
							final TextPosition pos = new TextPosition(itemIdx, offset);

							ArrayList blocklist = doc.getFootnotes();
							// find the block with this id
							TableAwareBlock tblock = null;
							for (int l = 0; l < blocklist.size(); l++) {
								tblock = (TableAwareBlock) blocklist.get(l);
								if (tblock.id.intValue() == blockId) {
									break;
								} else {
									tblock = null;
								}
							}
							if (tblock != null) {
								final ClippedContainer cont = LayoutUtil.createLayoutBlocks(this.layoutHost, tblock, doc);
								cont.layout(viewWidth, true, defaultZoom);
								layout.rangeMap.put(pos, cont);
							}
						}
					}
					pagesHaveTableRanges = tableRefs != null && tableRefs.size() > 0;
				}

				final WordParagraph para = pLayoutItem.getParagraph();
				final List runs = para.getRuns();
				int linebreakstart;
				int lineStart = 0;
				// Each run other than the last whose isEndOfLine() is true splits the paragraph:
				// the text before it is laid out, then a page opens where the text after it
				// starts.
				for (int i = 0; i < runs.size() - 1; i++) {
					if (((WordTextRun) runs.get(i)).isEndOfLine()) {
						linebreakstart = para.getTextLength();

						final List rns = para.getRuns();
						// The break's text offset is the startAt of the next CharacterRun that has
						// one (not -1); if there is none, the paragraph's text length is used.
						runloop: for (int k = i + 1; k < rns.size(); k++) {
							final WordTextRun run = (WordTextRun) rns.get(k);

							if (run.getClass() != CharacterRun.class) {
								continue;
							}

							if (((CharacterRun) run).startAt != -1) {
								linebreakstart = ((CharacterRun) run).startAt;
								break runloop;
							}
						}

						// to is linebreakstart - 1, so text from the break offset on is laid out
						// after the new page opens. The return value is dropped and replaced by
						// the new page's start.
						layoutParagraphs(layout, pLayoutItem, itemIdx, sectionIdx, availableSize, lastPos, lineStart,
								linebreakstart - 1, pagesHaveTableRanges);
						lastPos = new TextPosition(itemIdx, linebreakstart);
						availableSize = appendPageFrame(layout, sectionIdx, lastPos, false);
						lineStart = linebreakstart;
					}
				}

				// Lays out the rest of the paragraph after the last break. A null result, meaning
				// an overfull page, makes the next block open a new page.
				lastPos = layoutParagraphs(layout, pLayoutItem, itemIdx, sectionIdx, availableSize, lastPos,
						lineStart, pLayoutItem.getParagraph().getTextLength(), pagesHaveTableRanges);

				// A paragraph whose last run is such a break also makes the next block start on a
				// new page.
				if ((runs.size() > 0) && ((WordTextRun) runs.get(runs.size() - 1)).isEndOfLine()) {
					lastPos = null;
				}
			}

			itemIdx++;
		}

		final int viewHeight = Quickword.getInstance().getViewHeight();

		// The document bottom in screen pixels (total page height scaled, plus 6 pixels per gap)
		// minus half the view height. scrollY is pulled back to it when the document has become
		// shorter.
		final float maxScroll = (int) (layout.startOffset * (getScale() / defaultZoom) + (layout.positions.size() - 1)
				* 6) - viewHeight / 2;
		if (scrollY > maxScroll) {
			scrollY = maxScroll;
		}

		Log.verbose("TESTPOINT number of pages in the document is [" + layout.positions.size() + "]");
	}

	/**
	 * One step of the animated zoom; returns true once the target scale has been reached.
	 */
	static boolean zoomStep(final PagedDocumentView view, final float scale, final MotionEvent event,
			final boolean zoomOut, final boolean firstEvent, final float step) {
		// Reaching the target ends the animation: the timer is cancelled, and for a zoom-out the
		// target held in minScroll is also cleared.
		if (zoomOut && scale == view.minScroll) {
			view.minScroll = 0;
			view.zooming = false;
			view.zoomTimer.cancel();
			view.zoomTimer.purge();
			return true;
		} else if (!zoomOut && scale == view.defaultZoom) {
			view.zooming = false;
			view.zoomTimer.cancel();
			view.zoomTimer.purge();
			return true;
		}

		// Each tick moves the scale by step toward the target and clamps it there; for example,
		// scale 0.8 with step 0.3 toward defaultZoom 1.0 gives 1.0. The new scale goes through
		// handleTouchMove as a single-point event, so the touched point keeps its place on screen.
		float newScale = (zoomOut ? -step : step) + scale;
		if (zoomOut && newScale < view.minScroll) {
			newScale = view.minScroll;
		} else if (newScale > view.defaultZoom) {
			newScale = view.defaultZoom;
		}
		view.handleTouchMove(newScale, event, firstEvent, true);
		view.pageControl.postInvalidate();
		return false;
	}

	/**
	 * Computes a table's left offset from the text column in layout units. A non-zero table indent
	 * is divided by 20 into whole points and multiplied by the layout zoom, so 720 gives 36
	 * points. With no indent, center and right alignment place the table within the section's
	 * inner width. The first cell's left padding is then subtracted, and a table without cell (0,
	 * 0) skips that step and logs the error.
	 */
	static float computeTableIndent(final TableLayoutItem item, final SectionProperties sectionProperties) {
		final WordTable table = item.getTable();

		float tableIndent = 0;

		final int indent = table.tableProperties.getTableIndent() == null ? 0 : table.tableProperties.getTableIndent();

		if (indent != 0) {
			tableIndent = (int) (indent / 20.0f) * PageZoomController.maxPlZoom();
		} else /* indent == 0 */{
			if ("center".equals(table.tableProperties.getTableAlignment())) {
				tableIndent = PlotMetrics.getInnerWidth(sectionProperties) / 2.0f - item.getWidth() / 2.0f;
			} else if ("right".equals(table.tableProperties.getTableAlignment())) {
				tableIndent = PlotMetrics.getInnerWidth(sectionProperties) - item.getWidth();
			}
		}
		try {
			tableIndent -= item.getCell(0, 0).getLeftPadding(PageZoomController.maxPlZoom());
		} catch (final IndexOutOfBoundsException e) {
			Log.error(e);
		}
		return tableIndent;
	}

	/**
	 * Stores value as scrollY within limits. The top limit is the document bottom minus half the
	 * view height, or 0 when the document is shorter than the view. The lower limit is minus the
	 * action bar height, except during a pinch. For example, a 3000-pixel document, a 1000-pixel
	 * view and a 100-pixel bar keep values within -100 to 2500.
	 */
	private void setClampedScrollY(final float value) {
		int offset = 0;
		if (Quickword.getInstance().getStaticActionBar() != null) {
			offset = 0 - Quickword.getInstance().getStaticActionBar().getHeight();
		}

		final int vheight = Quickword.getInstance().getViewHeight();
		final float maxScrollY = getMaxScrollY();
		float maxScrollValue = maxScrollY - vheight / 2;
		if (vheight > maxScrollY) {
			maxScrollValue = 0;
		}

		logger.debug("maxScrollValue=" + maxScrollValue);

		if (value < maxScrollValue) {
			if ((value < offset) && !zooming) {
				this.scrollY = offset;
			} else {
				this.scrollY = value;
			}

		} else {
			this.scrollY = maxScrollValue;
		}
	}

	/**
	 * Horizontal pan is possible only when the widest page, scaled, is wider than the view;
	 * otherwise it snaps to 0. The allowed range is half the overflow in each direction: a
	 * 1000-pixel view and a scaled width of 1400 give -200 to 200, so -300 becomes -200 and 150
	 * stays. During a pinch the value is taken unchanged.
	 */
	private void setClampedHorizontal(final float value) {
		final int width = pageControl.getViewWidth();

		final float ratio = getScale() / defaultZoom;

		if (!zooming) {
			if (!(ratio * layout.endOffset > width)) {
				horizontalScroll = 0;
				return;
			}

			if (value <= 0) {

				final float cursor = (width - ratio * layout.endOffset) / 2;
				if (Math.abs(value) < Math.abs(cursor)) {
					horizontalScroll = value;
				} else {
					horizontalScroll = cursor;
				}
			} else {

				float cursor = -((width - ratio * layout.endOffset) / 2);
				cursor = cursor < 0 ? 0 : cursor;
				if (Math.abs(value) > Math.abs(cursor)) {
					horizontalScroll = cursor;
				} else {
					horizontalScroll = value;
				}
			}
			return;
		}
		horizontalScroll = value;
	}

	@Override
	public final TextPosition getCurrentPosition() {
		return cursor;
	}

	/**
	 * Returns the block index at which the page at the view's top starts, dropping the rest of the
	 * position.
	 */
	public final NavigationBlock getCurrentPosition2() {
		final IndexOffset io = findTopPosition(layout);
		return new NavigationBlock((layout.positions.get(io.index)).getItemIdx(0), 0);

	}

	/**
	 * Maps a view point to a text position. findPositionAt picks the page and the y offset inside
	 * it, the left padding in layout units becomes the x shift, and JustifyVisitor walks that
	 * page's blocks. With no pages the result is null.
	 */
	@Override
	public final TextPosition getPositionAt(final float x, final float y) {
		final LayoutModel layout2 = layout;
		if (layout2.positions.size() == 0) {
			return null;
		}
		final float zoomRatio = getScale() / defaultZoom;

		final IndexOffset io = findPositionAt(layout2, zoomRatio, y);
		final int pageIndex = io.index;
		final float shift = pageControl.getPaddingLeft() / zoomRatio;
		final float offset = io.offset;
		final TextPosition posTo = pageIndex + 1 < layout2.positions.size() ? layout2.positions.get(pageIndex + 1)
				: new TextPosition(layout2.elements.size(), 0);

		// bIndex is the last block on the page. It is the item at which the next page starts, or
		// the item before it when the next page starts exactly at that item's beginning (offset 0,
		// and row 0 for a table position). For example, a next page at (7, 0) gives 6, and one at
		// (7, 120) gives 7.
		final boolean cursorAtStartOfPage = !(posTo.getCursorPos() != 0 || (posTo.isNested() && posTo.getRowIdx(0) != 0));

		final int bIndex = cursorAtStartOfPage ? posTo.getItemIdx(0) - 1 : posTo.getItemIdx(0);

		final TextPosition tp = ((TextPosition) layout2.visit(new JustifyVisitor(this, layout2, pageIndex, zoomRatio,
				shift, x, offset, bIndex), pageIndex));

		return tp;
	}

	@Override
	public final ViewState getViewState() {
		return layout.styles;
	}

	@Override
	public final void setScale(final float newPageScale) {
		// Clamps the scale to the range minZoomLevel to defaultZoom before passing it to the base
		// class.
		final float currentMaxPlZoom = defaultZoom;

		if (newPageScale > currentMaxPlZoom) {
			super.setScale(currentMaxPlZoom);
		} else if (newPageScale < this.minZoomLevel) {
			super.setScale(this.minZoomLevel);
		} else {
			super.setScale(newPageScale);
		}
	}

	/**
	 * Applies one pinch update. The first event records the touch points and the anchor: the page
	 * under their midpoint and the anchor's fractions gapScale and pageOffsetX. Later events apply
	 * newPageScale and, if the scale changed, recompute both scrolls so the anchor fraction sits
	 * under the first midpoint shifted by the fingers' travel. When isPicture is set, both points
	 * are the event's own raw point.
	 */
	public final void handleTouchMove(final float newPageScale, final MotionEvent e, final boolean isFirstEvent,
			final boolean isPicture) {

		final LayoutModel layout2 = layout;
		if (layout2.positions.size() <= 0) {
			return;
		}

		final float eTopY = e.getRawY();
		final float eTopX = e.getRawX();
		final float eBottomY = isPicture ? e.getRawY() : TwoFingerGestureDetector.getMidY(e);
		final float eBottomX = isPicture ? e.getRawX() : TwoFingerGestureDetector.getMidX(e);

		// Nothing happens until the layout has content. zooming lifts the scroll clamps while the
		// update runs.
		if (isLayoutComplete()) {
			zooming = true;
			final int[] coords = new int[2];
			pageControl.getLocationOnScreen(coords);

			final float realTopY = eTopY - coords[1];
			final float realBottomY = eBottomY - coords[1];

			final float pageWidth = layout2.getPageWidthAt(pinchPageIndex);
			final float pageHeight = layout2.getPageHeightAt(pinchPageIndex);

			if (isFirstEvent) {
				firstTouch[0] = eTopX;
				firstTouch[1] = realTopY;
				secondTouch[0] = eBottomX;
				secondTouch[1] = realBottomY;

				final float adjZoom = getScale() / defaultZoom;

				final IndexOffset mid = findPositionAt(layout2, adjZoom, (realTopY + realBottomY) / 2);
				pinchPageIndex = mid.index;

				pinchPageOffset = mid.offset;
				// For example, an offset of 150 into a page of 1000 units at ratio 0.5 (500
				// pixels) gives a gapScale of 0.3.
				gapScale = pinchPageOffset / (layout2.getPageHeightAt(pinchPageIndex) * adjZoom);

				final float pageOffsx = (eTopX + eBottomX) / 2
						- (pageControl.getPaddingLeft() * adjZoom + horizontalScroll + (pageControl.getViewWidth() - layout2
								.getPageWidthAt(pinchPageIndex) * adjZoom) / 2);

				pageOffsetX = pageOffsx / (getScale() * layout2.getPageWidthAt(pinchPageIndex) / defaultZoom);
			} else {
				final float oldZoom = getScale();
				setScale(newPageScale);
				if (getScale() == oldZoom) {
					return;
				}

				// This is the anchor page's new top in screen pixels, without gaps. gapOffset adds
				// the anchor's depth at the new scale: the same 0.3 of what is now a 600-pixel
				// page is 180.
				final float pageTopPos = heightBefore(layout2, pinchPageIndex)
						* (getScale() / defaultZoom);

				final int gapOffset = (int) ((int) (pageHeight * (getScale() / defaultZoom)) * gapScale);

				// Finger travel of the midpoint since the first event. Subtracting it makes the
				// content follow the fingers as well as scale around them.
				final int currentMidPoint = (int) ((realTopY + realBottomY) / 2 - (firstTouch[1] + secondTouch[1]) / 2);
				final float expectedScroll = pageTopPos + gapOffset - (firstTouch[1] + secondTouch[1]) / 2
						- currentMidPoint;

				setClampedScrollY(expectedScroll);

				// Screen x of the anchor at the new scale: the padding, the page's centring offset
				// and pageOffsetX of the scaled page width.
				final float pageCursor = pageControl.getPaddingLeft() * getScale() / defaultZoom
						+ (pageControl.getViewWidth() - pageWidth * (getScale() / defaultZoom)) / 2
						+ pageWidth * (getScale() / defaultZoom) * pageOffsetX;

				final float horDelta = (eTopX + eBottomX) / 2 - (firstTouch[0] + secondTouch[0]) / 2;

				final float expectedHScroll = pageCursor - (firstTouch[0] + secondTouch[0]) / 2 - horDelta;
				// Negated because a positive horizontalScroll moves the pages right.
				setClampedHorizontal(-expectedHScroll);
			}
			zooming = false;
		}

	}

	/**
	 * Scrolls so that page pageNum (1-based, clamped to the existing pages) has its top at the
	 * view top. yPos is that page's top in screen pixels, gaps included, minus scrollY, which
	 * gives the change needed. For example, page 3 at ratio 0.5 with 1000-unit pages and scrollY 0
	 * gives 2*6 + 1000 = 1012. isKeepBottom animates the change through smoothScroll; otherwise
	 * scrollBy applies it at once.
	 */
	public final void goToPage(final int pageNum, final boolean isKeepBottom) {

		final LayoutModel layout2 = layout;

		int itemIndex = pageNum - 1;
		itemIndex = itemIndex < 0 ? 0 : itemIndex;

		itemIndex = itemIndex > getPageCount() - 1 ? getPageCount() - 1 : itemIndex;

		final float ratio = (getScale() / defaultZoom);
		final float yPos = (itemIndex * 6 + heightBefore(layout2, itemIndex) * ratio - scrollY);

		if (isKeepBottom) {
			smoothScroll(0, yPos);
		} else {
			scrollBy(yPos);
			pageControl.postInvalidate();
		}
	}

	/**
	 * Steps through zoomLevelsPL: message 9 moves one level up and 10 one level down, staying put
	 * at either end. For example, with levels 0.5, 1.0 and 1.5 and a scale of 1.2, the index is 2,
	 * so zoom-out goes to 1.0 and zoom-in stays at 1.5.
	 */
	public final void handleZoomMessage(final Message msg) {
		final float[] levels = PageZoomController.zoomLevelsPL;
		final int zIndex = getZoomLevelIndex();

		if (msg.what == 9) {// Zoomin
			if (zIndex == levels.length - 1) {// If max zoomLevel
				setScale(levels[zIndex]);
			} else {// If not the max zoomlevel
				setScale(levels[zIndex + 1]);
			}
		} else if (msg.what == 10) {// Zoomout
			if (zIndex == 0) {// If minimum zoom level
				setScale(levels[zIndex]);
			} else {
				setScale(levels[zIndex - 1]);
			}
		}
		pageControl.postInvalidate();
	}

	/**
	 * Runs zoomStep every 25 ms on a new Timer, cancelling any running one first. Unless
	 * isKeepBottom is set, the current scale becomes minScroll. The step size is defaultZoom /
	 * minScroll / 10; for example, defaultZoom 2 and minScroll 0.5 give 0.4 per tick.
	 */
	public final void startZoomAnimation(final MotionEvent event, final boolean isKeepBottom) {

		if (!isKeepBottom) {
			minScroll = getScale();
		}

		final float iterations = 10;
		final float finalScale = (defaultZoom / minScroll) / iterations;

		if (zoomTimer != null) {
			zoomTimer.cancel();
			zoomTimer.purge();
		}
		zoomTimer = new Timer();
		final ScrollTimerTask scrollTask = new ScrollTimerTask(this, event, isKeepBottom, finalScale);
		zoomTimer.scheduleAtFixedRate(scrollTask, 0, 25);
	}

	/**
	 * Timer driving the animated zoom; zoomStep cancels it once the target is reached.
	 */
	Timer zoomTimer;

	/**
	 * Jumps to the first page that starts at block b's index. If no page starts exactly there, for
	 * example when the block begins mid-page, the first page is shown instead.
	 */
	public final void goToPosition(final NavigationBlock b) {
		final int itemIdx = b.getBlockIdx();

		final LayoutModel layout2 = layout;
		int pageIdx = 0;

		for (int i = 0; i < layout2.positions.size(); i++) {
			final TextPosition pos = layout2.positions.get(i);
			if (pos.getItemIdx(0) == itemIdx) {
				pageIdx = i;
				break;
			}
		}

		goToPage(pageIdx + 1, false);
	}

	/**
	 * Draws the visible pages, the page-number label and the overlays. The canvas is scaled by the
	 * zoom ratio, so drawPage works in layout units. Pages are drawn from the top page down until
	 * the next page top passes the view height or the last page is done. startY reaches drawPage
	 * as a horizontal shift in layout units.
	 */
	@Override
	public final void drawBlocks(final Canvas canvas, final int width, final int height, final int startY) {
		final LayoutModel layout2 = layout;

		// With no blocks and drawing disabled, the method returns at once and not even the
		// overlays are drawn.
		if (!drawContent && layout2.elements.size() == 0) {
			return;
		}

		final ColorPainter paint = pageControl.getPainter();

		// Paint colours are applied again on every frame from the current painter.
		paint.applyWhite(pageFillPaint);
		ColorPainter.applyShadow(shadowPaint);
		paint.applyTranslucent(cellFillPaint);

		final float pageScale = this.getScale();

		if (layout2.positions.size() != 0) {
			final int stateEnvelope = canvas.save();

			final float zoomRatio = pageScale / defaultZoom;

			canvas.scale(zoomRatio, zoomRatio);

			final int adjustedStartY = (int) (startY / zoomRatio);

			float pos = 0;

			final IndexOffset io = findTopPosition(layout2);
			int pageIndex = io.index;
			pos = io.offset;

			// Starts at 1 (label already set) when the top page and the page count match the last
			// update, so the label text and the visible page number change only when one of them
			// changes.
			int pageNumberPrinted = lastPageIndex == pageIndex && lastPageCount == getPageCount() ? 1 : 0;
			while (height > pos * zoomRatio) {

				pos = drawPage(layout2, canvas, width, height, zoomRatio, pageIndex, pos, adjustedStartY, horizontalScroll);

				// The label takes the first drawn page whose bottom passes the middle of the view.
				// At scrollY 0 it shows 1.
				if (pageNumberPrinted == 0 && pos > height / 2 / zoomRatio) {
					lastPageIndex = pageIndex;
					lastPageCount = getPageCount();
					pageNumberPrinted = 1;

					final int pgN = scrollY == 0 ? 1 : pageIndex + 1;
					final String pgNumStr = pgN + "/" + getPageCount();
					pageNumberText.setText(pgNumStr);
					pageControl.setVisiblePageNumber(pgN);

				}
				if (pageIndex >= layout2.positions.size() - 1) {
					break;
				}
				pageIndex++;
			}

			canvas.restoreToCount(stateEnvelope);

			// The label is drawn after the restore, so it is unscaled. It sits at the top right,
			// and when there is an action bar, 20 pixels below it.
			if (pageNumberText.getVisibility() != (View.INVISIBLE)) {
				final int savedState = canvas.save();
				pageNumberText.measure(200, 200);
				pageNumberText.layout(0, 0, pageNumberText.getMeasuredWidth(), pageNumberText.getMeasuredHeight());
				canvas.translate(pageControl.getViewWidth() - pageNumberText.getWidth(), Quickword.getInstance()
						.getStaticActionBar() == null ? 0 : Quickword.getInstance().getStaticActionBar().getHeight() + 20);
				pageNumberText.draw(canvas);
				canvas.restoreToCount(savedState);
			}
		}
		// The overlays are drawn next in screen coordinates: first the undo manager's drawing,
		// then the selection handles, then the picture editor.
		pageControl.getUndoManager().draw(canvas);
		pageControl.selectedAreaManager.drawHandles(canvas, paint);
		if (imageEditor.selected) {
			// frame, handles and a translucent preview of the picture being edited
			final PictureHandles editor = imageEditor;
			final int editorState = canvas.save();
			// The frame is drawn in its own coordinates, with the origin at its top-left corner. A
			// rotated picture is first shifted by half the difference between its rotated scaled
			// size and its scaled size, then rotated about the centre of the scaled size, so box
			// follows the picture's outline.
			final RectF frame = editor.computeBounds();
			canvas.translate(frame.left, frame.top);
			final RectF box = new RectF(0, 0, frame.width(), frame.height());
			if (editor.picture.xPicture.getRotation() != 0) {
				final int rotatedWidth = (int) (editor.picture.getWidth() * editor.layout.getScale() * editor.picture
						.getHorizontalScale());
				final int rotatedHeight = (int) (editor.picture.getHeight() * editor.layout.getScale() * editor.picture
						.getVerticalScale());
				final int scaledWidth = editor.picture.getScaledRotatedWidth(editor.layout.getScale());
				final int scaledHeight = editor.picture.getScaledRotatedHeight(editor.layout.getScale());
				canvas.translate((scaledWidth - rotatedWidth) / 2, -(scaledHeight - rotatedHeight) / 2);
				canvas.rotate(editor.picture.xPicture.getRotation(), rotatedWidth / 2, rotatedHeight / 2);
			}
			canvas.drawRect(box, editor.paint);
			// Corner handles are centred on the four corners. Edge handles sit at the edge
			// midpoints, and only when canShowHeightHandle or canShowWidthHandle allow them.
			final float cornerHalf = editor.dragPointSmall.getWidth() / 2.0f;
			canvas.drawBitmap(editor.dragPointSmall, box.left - cornerHalf, box.top - cornerHalf, null);
			canvas.drawBitmap(editor.dragPointSmall, box.right - cornerHalf, box.top - cornerHalf, null);
			canvas.drawBitmap(editor.dragPointSmall, box.left - cornerHalf, box.bottom - cornerHalf, null);
			canvas.drawBitmap(editor.dragPointSmall, box.right - cornerHalf, box.bottom - cornerHalf, null);
			final float sideHalf = editor.unselectedHandle.getWidth() / 2.0f;
			if (editor.canShowHeightHandle(box)) {
				canvas.drawBitmap(editor.unselectedHandle, box.left + box.width() / 2.0f - sideHalf, box.top - sideHalf, null);
				canvas.drawBitmap(editor.unselectedHandle, box.left + box.width() / 2.0f - sideHalf, box.bottom - sideHalf,
						null);
			}
			if (editor.canShowWidthHandle(box)) {
				canvas.drawBitmap(editor.unselectedHandle, box.left - sideHalf, box.top + box.height() / 2.0f - sideHalf, null);
				canvas.drawBitmap(editor.unselectedHandle, box.right - sideHalf, box.top + box.height() / 2.0f - sideHalf,
						null);
			}
			// The rotation handle sits 40 units above the centre of the top edge and is joined to
			// it by a line. It shares the height-handle condition, and onTouchEvent hit-tests it
			// as handle 8.
			if (editor.canShowHeightHandle(box)) {
				final float centerX = box.centerX();
				final float top = box.top;
				canvas.drawLine(centerX, top, centerX, top - 40, editor.paint);
				canvas.drawBitmap(editor.dragHandleAlt, centerX - editor.dragHandleAlt.getWidth() / 2,
						top - 40 - editor.dragHandleAlt.getWidth() / 2, null);
			}
			// While dragging, rect previews the resized picture: the side opposite the handle
			// stays fixed and the moved sides are placed factor times the box size from it.
			// Handles 0 to 3 are the top-left, top-right, bottom-left and bottom-right corners; 4
			// to 7 are the top, right, bottom and left edges; 8 rotates the canvas instead. For
			// example, handle 3 with factor 1.5 on a 100x80 box keeps left and top and gives
			// 150x120.
			if (editor.dragging) {
				final Rect rect = new Rect((int) box.left, (int) box.top, (int) box.right, (int) box.bottom);
				final float factor = editor.computeScale();
				switch (editor.handleType) {
				case 0:
					rect.left = (int) (box.right - box.width() * factor);
					rect.top = (int) (box.bottom - factor * box.height());
					break;
				case 1:
					rect.right = (int) (box.left + box.width() * factor);
					rect.top = (int) (box.bottom - factor * box.height());
					break;
				case 2:
					rect.left = (int) (box.right - box.width() * factor);
					rect.bottom = (int) (factor * box.height() + box.top);
					break;
				case 3:
					rect.right = (int) (box.left + box.width() * factor);
					rect.bottom = (int) (factor * box.height() + box.top);
					break;
				case 4:
					rect.top = (int) (box.bottom - factor * box.height());
					break;
				case 5:
					rect.right = (int) (factor * box.width() + box.left);
					break;
				case 6:
					rect.bottom = (int) (factor * box.height() + box.top);
					break;
				case 7:
					rect.left = (int) (box.right - factor * box.width());
					break;
				case 8:
					canvas.rotate(editor.computeRotation(), box.centerX(), box.centerY());
					break;
				default:
					break;
				}
				// drawRect grows rect outward by each crop fraction of the full image size (rect
				// size divided by the picture's scale). Drawing the whole drawable into it and
				// clipping to rect then shows just the cropped region.
				final Rect drawRect = new Rect(rect);
				drawRect.left = (int) (drawRect.left - rect.width() / editor.picture.getHorizontalScale()
						* editor.picture.getCropLeft());
				drawRect.top = (int) (drawRect.top - rect.height() / editor.picture.getVerticalScale()
						* editor.picture.getCropTop());
				drawRect.right = (int) (drawRect.right + rect.width() / editor.picture.getHorizontalScale()
						* editor.picture.getCropRight());
				drawRect.bottom = (int) (drawRect.bottom + rect.height() / editor.picture.getVerticalScale()
						* editor.picture.getCropBottom());
				if (editor.drawable != null) {
					final Rect oldBounds = new Rect(editor.drawable.getBounds());
					// The preview is drawn at alpha 100 of 255. The drawable's alpha and bounds
					// are restored afterwards, so they apply only to this draw.
					editor.drawable.setAlpha(100);
					canvas.clipRect(rect);
					editor.drawable.setBounds(drawRect);
					editor.drawable.draw(canvas);
					editor.drawable.setBounds(oldBounds);
					editor.drawable.setAlpha(255);
				}
			}
			canvas.restoreToCount(editorState);
		}
	}

	/**
	 * True only while a picture is selected.
	 */
	@Override
	public final boolean hasContent() {
		return imageEditor.selected;
	}

	TextView pageNumberText;
	private Paint pageFillPaint;
	private Paint shadowPaint;
	private Paint cellFillPaint;
	private Paint strokePaint;

	/**
	 * Appends one block to a clone, paginates from the new block on and publishes the clone, all
	 * under the object lock so edits cannot interleave. The first call also toggles fit-to-width
	 * through zoomTo(0). When the model holds exactly one block and this has not run before, the
	 * view reports that the first pages are loaded and posts LoadFinishedTask.
	 */
	@Override
	public final void drawBlock(final LayoutBlock block) {
		try {
			synchronized (this) {
				final LayoutModel layout2 = layout.clone();
				final int itemIndex = layout2.elements.size();
				layout2.elements.add(block);
				layoutFrom(layout2, itemIndex, true);
				layout = layout2;
			}
		} catch (final CloneNotSupportedException e) {
			Log.error(e);
		}

		if (initialScrollPending) {
			this.zoomTo(0);
			initialScrollPending = !initialScrollPending;
		}

		if (!firstPageShown && getBlockCount() == 1) {
			pageControl.setFirstPagesLoaded(true);
			pageControl.postInvalidate();
			Quickword.getInstance().getPageView().handleSelectionStart();
			firstPageShown = true;
			pageControl.post(new LoadFinishedTask(this));

		}
	}

	/**
	 * Replaces the paragraph at cursor. For a top-level position that is the element itself. For a
	 * nested position it is the item in the table cell that PageNavigator resolves, after which
	 * invalidatePath is called on that table. The top-level block is then laid out again, and
	 * unless layout is paused the whole document is paginated from block 0 before the clone is
	 * published.
	 */
	@Override
	public final void applyParagraph(final ParagraphLayoutItem p, final TextPosition cursor) {
		final int itemIndex = cursor.getItemIdx(0);

		try {
			synchronized (this) {
				final LayoutModel layout2 = layout.clone();

				if (!cursor.isNested()) {
					layout2.elements.set(itemIndex, p);
				} else {

					final TableLayoutItem tri = (TableLayoutItem) layout2.elements.get(cursor.getItemIdx(0));
					final Object[] data = PageNavigator.getContentInLayer(cursor, tri);
					final TableCell cell = (TableCell) data[1];
					cell.items.set(cursor.getLeafItemIdx(), p);
					PageNavigator.invalidatePath(cursor, tri);
				}

				// relayout the block at the given index
				layout2.elements.get(itemIndex).layout(
						(int) PlotMetrics.getInnerWidth(layout2.props.getTabStopAt(itemIndex)), true, defaultZoom);

				// relayout the whole document
				if (!layoutPaused) {
					layoutFrom(layout2, 0, true);
				}
				layout = layout2;
			}
		} catch (final CloneNotSupportedException e) {
			Log.error(e);
		}
	}

	/**
	 * Records the cursor, points the picture editor's range at it, hides the keyboard and redraws.
	 */
	public final void setCursor2(final TextPosition pos) {
		cursor = pos;
		imageEditor.setRange(pos);

		pageControl.hideKeyboard();
		pageControl.postInvalidate();
	}

	/**
	 * Removes the block at the cursor: the top-level element, or for a nested position the cell
	 * item, in which case the table is laid out again at getLineCount's width. It then paginates
	 * from 0 unless paused and publishes the clone.
	 */
	@Override
	public final void setCursor(final TextPosition cursor) {
		final int itemIndex = cursor.getItemIdx(0);

		try {
			synchronized (this) {
				final LayoutModel layout2 = layout.clone();

				if (!cursor.isNested()) {
					layout2.elements.remove(itemIndex);
				} else {

					final TableLayoutItem tri = (TableLayoutItem) layout2.elements.get(itemIndex);
					final Object[] data = PageNavigator.getContentInLayer(cursor, tri);
					final TableCell cell = (TableCell) data[1];
					cell.items.remove(cursor.getLeafItemIdx());
					PageNavigator.invalidatePath(cursor, tri);

					tri.layout(getLineCount(itemIndex), true, defaultZoom);
				}

				// relayout the whole document
				if (!layoutPaused) {
					layoutFrom(layout2, 0, true);
				}
				layout = layout2;
			}
		} catch (final CloneNotSupportedException e) {
			Log.error(e);
		}
	}

	/**
	 * True once drawing is enabled or at least one block exists.
	 */
	@Override
	public final boolean isLayoutComplete() {
		return this.drawContent || (layout.elements.size() > 0);
	}

	@Override
	public final int getLoadedPageCount() {
		return getPageCount();
	}

	/**
	 * True when the page at the view's y coordinate is shown at the scale at which it fills the
	 * view's width (the scale zoomTo sets); with no pages there is nothing to fit.
	 */
	@Override
	public final boolean checkFitToWidth(final int y) {
		return getPageCount() == 0 || onFling(y);
	}

	@Override
	public final TextPosition getSelectedObjectPosition() {
		return imageEditor.selected ? imageEditor.getRange() : null;
	}

	public final int getPageCount() {
		return layout.positions.size();
	}

	public final int getPageWidth(final int itemIndex) {
		final LayoutModel layout2 = layout;
		return (int) layout2.getPageWidthAt(itemIndex);
	}

	public final int getPageHeight(final int itemIndex) {
		return (int) layout.getPageHeightAt(itemIndex);
	}

	/**
	 * Document height in screen pixels: the total page height scaled by the zoom ratio, plus 6
	 * pixels for each gap between pages.
	 */
	public final int getMaxScrollY() {

		final LayoutModel layout2 = layout;
		return (int) (layout2.startOffset * (getScale() / defaultZoom) + (layout2.positions.size() - 1)
				* 6);
	}

	/**
	 * Clearing drawContent also makes drawBlocks return early while there are no blocks.
	 */
	@Override
	public final void onDetach() {
		this.layoutPaused = true;
		this.drawContent = false;
	}

	@Override
	public final void onAttach() {
		// The relayout runs before unpausing, so edits made while detached are paginated here.
		this.relayout(true);
		this.layoutPaused = false;
		this.drawContent = true;
	}

	/**
	 * The block shown once the first layout is done: the position the reflow view was at. Only
	 * the block index is kept.
	 */
	public final void setStartPosition(final NavigationBlock start) {
		startPosition = new NavigationBlock(start.getBlockIdx(), 0);
	}

	/**
	 * Paginates a clone from block 0, with header and footer reuse set by enabled, and publishes
	 * it. When the model had no blocks (the first layout, which loads them from the document), it
	 * then fits the page width and scrolls to startPosition if one is set. startPosition is
	 * cleared in either case.
	 */
	public final void relayout(final boolean enabled) {
		try {
			synchronized (this) {
				final LayoutModel layout2 = layout.clone();
				final boolean initialLayout = layout2.elements.size() == 0;

				layoutFrom(layout2, 0, enabled);
				layout = layout2;
				if (initialLayout) {
					zoomTo(0);
					if (startPosition != null && getPageCount() > 0) {
						goToPosition(startPosition);
					}
					startPosition = null;
				}
			}
		} catch (final CloneNotSupportedException e) {
			Log.error(e);
		}
	}

	/**
	 * Relative vertical scroll, clamped by setClampedScrollY.
	 */
	public final void scrollBy(final float delta) {
		final float newVPos = scrollY + delta;
		setClampedScrollY(newVPos);
	}

	/**
	 * Inserts p at the cursor's leaf index, either in elements or in the resolved table cell, then
	 * lays out and paginates as applyParagraph does. At the top level the insertion index is
	 * getLeafItemIdx, while the block laid out again is the one at getItemIdx(0).
	 */
	@Override
	public final void insertParagraph(final ParagraphLayoutItem p, final TextPosition cursor) {
		final int itemIndex = cursor.getItemIdx(0);

		try {
			synchronized (this) {
				final LayoutModel layout2 = layout.clone();

				if (!cursor.isNested()) {
					layout2.elements.add(cursor.getLeafItemIdx(), p);
				} else {
					final TableLayoutItem tri = (TableLayoutItem) layout2.elements.get(cursor.getItemIdx(0));
					final Object[] data = PageNavigator.getContentInLayer(cursor, tri);
					final TableCell cell = (TableCell) data[1];
					cell.items.add(cursor.getLeafItemIdx(), p);
					PageNavigator.invalidatePath(cursor, tri);
				}

				// relayout the block at the given index
				layout2.elements.get(itemIndex).layout(
						(int) PlotMetrics.getInnerWidth(layout2.props.getTabStopAt(itemIndex)), true, defaultZoom);

				// relayout the whole document
				if (!layoutPaused) {
					layoutFrom(layout2, 0, true);
				}
				layout = layout2;
			}
		} catch (final CloneNotSupportedException e) {
			Log.error(e);
		}
	}

	public final void scrollHorizontalBy(final float delta) {
		final float newHPos = horizontalScroll + delta;
		setClampedHorizontal(newHPos);
	}

	/**
	 * Toggles fit-to-width for the page at view coordinate yPos. The fit scale is view width /
	 * page width * defaultZoom, which makes the page's scaled width equal the view width; for
	 * example, an 800-pixel view and a 1600-unit page give ratio 0.5. If the view is already at
	 * that scale, it returns to savedZoom, or to 0.5 above the current scale when none is saved.
	 * Otherwise it saves the scale, fits and recentres. Either way, that page is then scrolled to
	 * the top.
	 */
	public final void zoomTo(final float yPos) {
		final LayoutModel layout2 = layout;

		final IndexOffset io = findPositionAt(layout2, getScale() / defaultZoom, yPos);
		final int pageIndex = io.index;
		final float pageWidth = layout2.getPageWidthAt(pageIndex);
		final float ratio = pageControl.getViewWidth() / pageWidth * defaultZoom;
		if (getScale() == ratio) {
			setScale(savedZoom == -1 ? getScale() + 0.5f : savedZoom);
			goToPage(pageIndex + 1, false);
		} else {
			savedZoom = getScale();
			setScale(ratio);
			horizontalScroll = 0;

			goToPage(pageIndex + 1, false);
		}
	}

	/**
	 * Returns the index of the first zoom level at or above the current scale; a scale above every
	 * level gives 0.
	 */
	public final int getZoomLevelIndex() {
		final float[] plZoomLevels = PageZoomController.zoomLevelsPL;
		int i = 0;
		while (i < plZoomLevels.length) {
			if (getScale() <= plZoomLevels[i]) {
				return i;
			}
			i++;
		}
		return 0;
	}

	public final boolean hasMinScroll() {

		return minScroll != 0;
	}

	public final void resetZoomFlag() {
		zooming = false;
	}

	public final int getScrollY() {
		return (int) scrollY;
	}

	/**
	 * Treats its argument as a view y coordinate. It returns true when the page at that y is shown
	 * at exactly its fit-to-width scale, the value zoomTo sets, compared by float equality.
	 */
	@Override
	public final boolean onFling(final float velocityX) {
		final LayoutModel layout2 = layout;
		final float scale = getScale() / defaultZoom;
		final IndexOffset io = findPositionAt(layout2, scale, velocityX);
		final float wdth = layout2.getPageWidthAt(io.index);
		return pageControl.getViewWidth() / wdth * defaultZoom == getScale();
	}

	/**
	 * Shows the label and starts a new 3-second HideViewTask. Each call cancels the previous
	 * timer, so the label hides 3 s after the last call.
	 */
	public final void showPageNumber() {

		if (pageNumberText.getVisibility() == View.INVISIBLE) {
			pageNumberText.setVisibility(View.VISIBLE);
		}

		if (pageNumberHideTimer != null) {
			pageNumberHideTimer.cancel();
			pageNumberHideTimer = null;
		}
		pageNumberHideTimer = new Timer();
		pageNumberHideTimer.schedule(new HideViewTask(this), 3000);
	}

	/**
	 * Drops the picture selection and its drawable, sets the undo manager's cursor back to the
	 * text cursor, redraws and refreshes the action bar. Does nothing when no picture is selected.
	 */
	public final void clearPictureSelection() {
		if (imageEditor.selected) {
			final PictureHandles editor = imageEditor;
			editor.selected = false;
			editor.picture = null;
			editor.drawable = null;
			pageControl.getUndoManager().setCursorPosition(cursor);
			pageControl.postInvalidate();
			Quickword.getInstance().refreshActionBar();
		}
	}

	/**
	 * Returns the cursor's offset inside its top-level block, as computed by PageNavigator.
	 */
	@Override
	public final float[] getCursorRect(final TextPosition cursorPos) {
		final int itemIdx = cursorPos.getItemIdx(0);
		final LayoutBlock block = getBlock(itemIdx);
		return PageNavigator.getOffset(cursorPos, block);
	}

	/**
	 * Returns the screen x, y and height of the line holding cursorPos. x starts at the page's
	 * left edge as drawPage centres it, plus the left margin and horizontal scroll. y starts at
	 * the top page's offset, then adds or subtracts the pages between it and the cursor's page,
	 * and adds the block's y from WidthSumVisitor and the line's top. Both are in layout units and
	 * are multiplied by the zoom ratio at the end.
	 */
	@Override
	public final int[] getLineIndices(final TextPosition cursorPos, final boolean previousRow) {
		final LayoutModel layout2 = layout;

		final int pageIdx = findRowIndex(layout2, cursorPos);
		final TextPosition pagePos = layout2.positions.get(pageIdx);

		final int itemIndex = cursorPos.getItemIdx(0);
		final int currentItemIndex = pagePos.getItemIdx(0);

		// The section in effect at the page's first block; it supplies the page width, margin and
		// text width used below.
		final SectionProperties sectionProps = layout2.props.getTabStopAt(currentItemIndex);

		final IndexOffset io = findTopPosition(layout2);
		int pageIndex = io.index;
		final float scale = getScale() / defaultZoom;

		float x = (pageControl.getPaddingLeft() / scale + (Quickword.getInstance().getViewWidth() / scale - PlotMetrics
				.getPageWidth(sectionProps))
				/ 2f + PlotMetrics.getLeftMargin(sectionProps) + horizontalScroll / scale);
		float y = io.offset;

		float add = 0;
		final float scale2 = getScale() / defaultZoom;
		// For example, with page 3 at the top and the cursor on page 1, add becomes minus the
		// heights of pages 2 and 1, each with its gap, which moves y above the view.
		if (pageIdx < pageIndex) {
			for (int i = pageIndex - 1; i >= pageIdx; i--) {
				add -= layout2.getPageHeightAt(i) + 6 / scale2;
			}
		} else if (pageIdx > pageIndex) {
			while (pageIndex < pageIdx) {
				add += layout2.getPageHeightAt(pageIndex) + 6 / scale2;
				pageIndex++;
			}
		}
		y += add;
		y += ((Float) layout2.visit(new WidthSumVisitor(this, layout2, pageIdx, itemIndex), pageIdx)).floatValue();

		final Rect bounds = new Rect();
		final int itemIdx = cursorPos.getItemIdx(0);

		if (cursorPos.isNested()) {
			final TableLayoutItem tri = (TableLayoutItem) layout2.elements.get(itemIdx);
			x += computeTableIndent(tri, sectionProps);

			// When the table started on an earlier page, the rows before this page's start row are
			// not on this page, so their heights are subtracted.
			if (cursorPos.getItemIdx(0) == currentItemIndex) {
				final int rowIdx = pagePos.getRowIdx(0);
				for (int i = 0; i < rowIdx; i++) {
					y -= tri.getRowHeight(i);
				}
			}

			final float[] offset = getCursorRect(cursorPos);
			x += offset[0];
			y += offset[1];
		} else {
			final ParagraphLayoutItem block = (ParagraphLayoutItem) layout2.elements.get(itemIdx);

			// When the paragraph continues from the previous page, the part above this page's
			// start line is subtracted using that line's top.
			if (cursorPos.getItemIdx(0) == currentItemIndex) {
				final int lineOffset = pagePos.getCursorPos();
				final TextLayout tl2 = block.getLayout((int) PlotMetrics.getInnerWidth(sectionProps), defaultZoom);
				final int line = tl2.getLineForOffset(lineOffset);
				y -= tl2.getLineTop(line);
			}
		}
		final TextLayout tl = getPositionRect(cursorPos);
		int lineIdx = tl.getLineForOffset(cursorPos.getCursorPos());
		float offsetX = 0;

		// With previousRow set and the cursor at the start of a line, the right end of the
		// previous line is reported instead.
		if (previousRow && lineIdx > 0 && tl.getLineStart(lineIdx) == cursorPos.getCursorPos()) {
			lineIdx--;
			tl.getLineBounds(lineIdx, bounds);
			offsetX = bounds.right;
		} else {
			tl.getLineBounds(lineIdx, bounds);
			offsetX = tl.getPrimaryHorizontal(cursorPos.getCursorPos());
		}

		final float[] offset = { offsetX, tl.getLineTop(lineIdx), bounds.height() };
		final int[] results = { (int) ((x + offset[0]) * scale), (int) ((y + offset[1]) * scale),
				(int) (offset[2] * scale) };

		return results;
	}

	/**
	 * Handles touches only while a picture is selected. ACTION_DOWN on a handle starts a drag with
	 * that handle type and consumes the event. MOVE updates the drag offset from the start point,
	 * and UP commits it through replacePicture. Every other case returns false so other handlers
	 * can take the event.
	 */
	@Override
	public final boolean onTouchEvent(final MotionEvent e) {

		if (imageEditor.selected) {
			final PictureHandles editor = imageEditor;
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				final int x = (int) e.getX();
				final int y = (int) e.getY();
				final RectF frame = editor.computeBounds();
				final float[] points = editor.computeHandlePoints();
				final int cornerHalf = editor.dragPointSmall.getWidth() / 2;
				int handle;
				// points holds x,y pairs: the corners at 0 to 7, the edge midpoints at 8 to 15 and
				// the rotation handle at 16 and 17. Corners are tested first, in the order 0, 2,
				// 1, 3, against a square twice the corner bitmap's half width.
				if (PictureHandles.hitTest(x, y, points[0], points[1], cornerHalf * 2)) {
					handle = 0;
				} else if (PictureHandles.hitTest(x, y, points[4], points[5], cornerHalf * 2)) {
					handle = 2;
				} else if (PictureHandles.hitTest(x, y, points[2], points[3], cornerHalf * 2)) {
					handle = 1;
				} else if (PictureHandles.hitTest(x, y, points[6], points[7], cornerHalf * 2)) {
					handle = 3;
				} else {
					// Edge handles can be hit only when drawBlocks would show them, and the
					// rotation handle only when no edge handle was hit.
					final int sideHalf = editor.unselectedHandle.getWidth() / 2;
					handle = -1;
					if (editor.canShowHeightHandle(frame)) {
						if (PictureHandles.hitTest(x, y, points[8], points[9], sideHalf * 2)) {
							handle = 4;
						} else if (PictureHandles.hitTest(x, y, points[12], points[13], sideHalf * 2)) {
							handle = 6;
						}
					}
					if (handle == -1 && editor.canShowWidthHandle(frame)) {
						if (PictureHandles.hitTest(x, y, points[14], points[15], sideHalf * 2)) {
							handle = 7;
						} else if (PictureHandles.hitTest(x, y, points[10], points[11], sideHalf * 2)) {
							handle = 5;
						}
					}
					if (handle == -1 && editor.canShowHeightHandle(frame)
							&& PictureHandles.hitTest(x, y, points[16], points[17], editor.dragHandleAlt.getWidth())) {
						handle = 8;
					}
				}
				if (handle != -1) {
					editor.startX = (int) e.getX();
					editor.startY = (int) e.getY();
					editor.offsetX = 0;
					editor.offsetY = 0;
					editor.dragging = true;
					editor.handleType = handle;
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_UP:
				if (editor.dragging) {
					editor.replacePicture();
					editor.dragging = false;
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (editor.dragging) {
					editor.offsetX = (int) e.getX() - editor.startX;
					editor.offsetY = (int) e.getY() - editor.startY;
					return true;
				}
				break;
			default:
				break;
			}
		}

		return false;
	}

	/**
	 * Brings the cursor into view. If its page is not the top page, scrollY jumps straight to that
	 * page's top, without gaps. getLineIndices then gives the cursor's screen rectangle, and any
	 * part outside the view is scrolled in: horizontally with 15 pixels to spare, vertically just
	 * far enough to show the whole line, through smoothScroll.
	 */
	@Override
	public final void moveCursor(final TextPosition tPos) {
		final LayoutModel layout2 = layout;

		final int pageIdx = findRowIndex(layout2, tPos);
		final int topPos = findTopPosition(layout2).index;
		float pos = heightBefore(layout2, pageIdx) * (getScale() / defaultZoom);

		if (pageIdx != topPos) {
			scrollY = pos;
		}

		final int[] info = getLineIndices(tPos, false);

		final int x = info[0], y = info[1], h = info[2];

		final int pWidth = pageControl.getWidth();
		final int pHeight = pageControl.getHeight();

		int dx = 0, dy = 0;

		final int edgeShift = 15;

		if (x < 0) {
			dx = x - edgeShift;
		} else if (x > pWidth) {
			dx = x - pWidth + edgeShift;
		}

		if (y < 0) {
			dy = y;
		} else if (y + h > pHeight) {
			dy = y + h - pHeight;
		}

		// With a selection active, a line closer to the top than the action bar's height is
		// scrolled a further bar height, so the bar does not cover it.
		final int offset = Quickword.getInstance().getPageView().hasSelection() ? Quickword.getInstance().getStaticActionBar().getHeight() : 0;
		if (y < offset) {
			dy -= offset;
		}

		if (dx != 0) {
			pageControl.horizontalScroll(-dx);
		}
		if (dy != 0) {
			smoothScroll(0, dy);
		}
	}
}
