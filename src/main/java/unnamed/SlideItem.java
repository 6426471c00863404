/*
 * Page view for one presentation slide. It wraps shapes from the slide's shape tree as
 * AutoShapeItem or GenericShapeItem, found by id or by hit point. It also extracts the title text,
 * exposes the notes body as a text model, places images and applies a layout shape chosen by
 * preset geometry. Slide-level changes go through ShapeIdRegistry.refresh, and painting uses one
 * BackgroundDrawer shared by every slide.
 */
package unnamed;

import android.graphics.Rect;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SlideItem extends PageView {
    private static Painter slidePainter = new BackgroundDrawer();
    private PresentationSlide slide2;

    public SlideItem(PresentationDocument presentationDocument, int i, PresentationSlide slide2) {
        super(presentationDocument, i);
        this.slide2 = slide2;
        ArrayList arrayList = new ArrayList();
        this.slide2.getNotes();
        ((SlideElement) this.slide2.getContent()).collectShapes(arrayList);
        // The draw list is rebuilt once the slide reference is set.
        this.updateDrawList();
    }

    @Override
    public final int getElementCount() {
        int duration;
        int advanceTime = ((SlideElement) this.slide2.getContent()).advanceTime;
        // -1 means no advance time is set; 5000 is used before normalizing.
        if (advanceTime == -1) {
            duration = 5000;
        } else {
            duration = advanceTime;
        }
        return SlideCollection.normalizeDuration(duration);
    }

    public final BaseShape findShapeById(int i) {
        // Searches the tree's frames rather than getShapes, and returns null when no id matches.
        Iterator it = ((SlideElement) this.slide2.getContent()).getShapeTree().frames.iterator();
        while (it.hasNext()) {
            BaseShape baseShape = (BaseShape) it.next();
            if (baseShape.getShapeId() == i) {
                return baseShape;
            }
        }
        return null;
    }

    @Override
    public final String getTitle() {
        Iterator it = ((SlideElement) this.slide2.getContent()).getShapeTree().getShapes().iterator();
        while (true) {
            if (it.hasNext()) {
                BaseShape baseShape = (BaseShape) it.next();
                // Only the first title shape counts; if it has no text body the result is null.
                if ((baseShape instanceof SlideShape) && ((SlideShape) baseShape).isTitle) {
                    SlideShape slideShape = (SlideShape) baseShape;
                    if (slideShape.textBody == null) {
                        return null;
                    }
                    // Paragraph texts joined by line breaks
                    StringBuilder builder = new StringBuilder();
                    List paragraphs = slideShape.textBody.paragraphs;
                    for (int i = 0; i < paragraphs.size(); i++) {
                        if (i > 0) {
                            builder.append("\n");
                        }
                        builder.append(((DrawingMlParagraph) paragraphs.get(i)).getText());
                    }
                    return builder.toString();
                }
            } else {
                return null;
            }
        }
    }

    @Override
    public final PageElement findElementAt(float x, float y) {
        Rect rect = new Rect();
        // Later hits replace earlier ones, so the last matching shape in tree order is returned,
        // and ChildScaledShape entries are ignored.
        PageElement pageElement = null;
        for (BaseShape baseShape : (Iterable<BaseShape>) ((SlideElement) this.slide2.getContent()).getShapeTree().getShapes()) {
            if (!(baseShape instanceof ChildScaledShape)) {
                if (baseShape instanceof SlideShape) {
                    SlideShape slideShape = (SlideShape) baseShape;
                    rect.set(slideShape.getBounds2());
                    // The hit area grows 10 units up and down; a shape spanning y 100..200 matches
                    // y 90 to 209.
                    rect.bottom += 10;
                    rect.top -= 10;
                    pageElement = !rect.contains((int) x, (int) y) ?
                            pageElement : new AutoShapeItem(this, slideShape);
                } else {
                    rect.set(baseShape.getBounds());
                    rect.bottom += 10;
                    rect.top -= 10;
                    if (rect.contains((int) x, (int) y)) {
                        pageElement = new GenericShapeItem(this, baseShape);
                    }
                }
            }
        }
        return pageElement;
    }

    @Override
    public final PageElement getElement(int i) {
        Iterator it = ((SlideElement) this.slide2.getContent()).getShapeTree().getShapes().iterator();
        while (it.hasNext()) {
            BaseShape baseShape = (BaseShape) it.next();
            if (baseShape.getShapeId() == i) {
                return baseShape instanceof SlideShape ?
                        new AutoShapeItem(this, (SlideShape) baseShape) :
                        new GenericShapeItem(this, baseShape);
            }
        }
        // An unknown id throws, unlike findShapeById, which returns null.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final SpanTextHelper getPageStyle() {
        NotesSlideElement layoutSlide2 = this.slide2.getNotes();
        if (layoutSlide2 != null) {
            SlideShape slideShape = layoutSlide2.bodyShape;
            if (slideShape != null) {
                // A new model is built on each call; null when the slide has no notes or the notes
                // have no body shape.
                return new ShapeTextModel(slideShape);
            }
        }
        return null;
    }

    public final void refreshShape(BaseShape baseShape) {
        this.slide2.partContainer.getSlideShowProps();
        ShapeIdRegistry.refresh(this.slide2, baseShape, false);
    }

    @Override
    public final void placeImage(File file, String mimeType, int left, int top, int width, int height) {
        // View coordinates and sizes are scaled by 12700 before the image is placed.
        int leftEmu = left * 12700;
        int topEmu = top * 12700;
        ShapeIdRegistry slideShowProps = this.slide2.partContainer.getSlideShowProps();
        SlideShape placeImage = slideShowProps.placeImage(this.slide2, file, mimeType, leftEmu, topEmu, width * 12700, height * 12700);
        // The new shape must be findable by its id in the shape tree, or getElement throws.
        UndoManager.getInstance().recordAction(new ElementInsertDeleteAction(this.getElement(placeImage.shapeId),
                InsertDeleteType.INSERTED));
    }

    @Override
    public final void setTitle(String str) {
        TextPlaceholderShape shape;
        SlideImageLoader slideImageLoader = ((PresentationDocument) this.getSlide()).layout;
        if (slideImageLoader != null) {
            Iterator it = slideImageLoader.images.iterator();
            while (true) {
                if (!it.hasNext()) {
                    // No preset matched: fall back to the first shape, if any
                    if (slideImageLoader.images == null || slideImageLoader.images.size() <= 0) {
                        shape = null;
                    } else {
                        shape = (TextPlaceholderShape) slideImageLoader.images.get(0);
                    }
                    break;
                } else {
                    shape = (TextPlaceholderShape) it.next();
                    String presetGeometry = shape.getPresetGeometry();
                    // The first shape whose preset equals the name wins; "textbox" also matches a
                    // rect preset that is a text box.
                    if (str.equals(presetGeometry) || (str.equals("textbox") && presetGeometry.equals("rect") && shape.isTextBox())) {
                        break;
                    }
                }
            }
            this.slide2.partContainer.getSlideShowProps();
            // Nothing happens when the document has no layout loader; otherwise the chosen shape
            // is applied with the flag true.
            ShapeIdRegistry.refresh(this.slide2, shape, true);
        }
    }

    @Override
    public final void fillLayout(DrawItemGroup renderContext, LinkLayout renderState) {
        slidePainter.paint(this.slide2.getContent(), renderContext, renderState);
    }

    @Override
    public final boolean hasDrawList() {
        // Drawing also needs the slide itself to be renderable.
        return super.hasDrawList() && this.slide2.isRenderable();
    }

    public final void commitChanges() {
        this.slide2.partContainer.getSlideShowProps();
        // Refreshes the whole slide; AutoShapeItem.setContent calls this after changing a fill.
        ShapeIdRegistry.refresh(this.slide2);
    }
}
