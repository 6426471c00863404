/*
 * Wraps one slide of a binary presentation, held in a SlideHolder, as a page that can be queried,
 * hit-tested and edited. Lookups walk the holder's shape array from last to first and go one level
 * into DrawingContext groups. The edit methods insert shapes through the holder, and addShape also
 * attaches the shape's Escher record to the slide drawing. placeImage also registers the image in
 * the document's drawing group and its pictures array, marks the document dirty and records an
 * undo action. Drawing is handed to one painter that all instances share.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.hslf.blip.WMF;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.SSSlideInfoAtom;
import org.apache.poi.hslf.record.Slide;

public final class PptSlideView extends PageView {
    /**
     * Static, so every slide view paints through the same stateless-looking painter instance;
     * fillLayout passes it the slide model each time.
     */
    private static final Painter slidePainter = new DefaultSlidePainter();
    private SlideHolder slideModel;
    
    public PptSlideView(final PptDocument model, final int index, final SlideHolder slide) {
        super(model, index);
        this.slideModel = slide;
        updateDrawList();
    }
    
    /**
     * Tests against a copy of the shape's bounds grown by 10 on the top and bottom only, so thin
     * shapes such as lines stay easy to hit. For example, bounds (0,100,200,100) accept a point at
     * y=108 but not at x=-1.
     */
    private PageElement hitShape(final PptShape shape, final float x, final float y) {
        final RectF absBounds = shape.getBounds();
        // Copying matters: growing absBounds in place would change the shape's own bounds on every
        // hit test.
        final RectF bounds = new RectF(absBounds);
        bounds.bottom += 10;
        bounds.top -= 10;
        if (bounds.contains(x, y)) {
            return new ShapeItem(this, shape);
        }
        
        return null;
    }
    
    @Override
    public final int getElementCount() {
        // Returns the slide's display duration rather than a count. The first SSSlideInfoAtom
        // among the slide's child records supplies it, and its value is also written back into the
        // shared holder's slideShowTime.
        final SlideHolder slide = this.slideModel;
        for (final Record record : slide.slide.getChildRecords()) {
            if (record instanceof SSSlideInfoAtom) {
                slide.slideShowTime = ((SSSlideInfoAtom)record).getSlideTime();
                break;
            }
        }
        
        int slideShowTime = slide.slideShowTime;
        // -1 means no time was ever set, so a 5000 default is used before normalizeDuration is
        // applied.
        if (slideShowTime == -1) {
            slideShowTime = 5000;
        }
        
        return SlideCollection.normalizeDuration(slideShowTime);
    }
    
    @Override
    public final String getTitle() {
        // Returns the trimmed text of the first text body, in array order, whose type is 6 or 0.
        // Returns null when there are no text bodies or none of them matches.
        if (this.slideModel.textBodies != null) {
            for (int i = 0; i < this.slideModel.textBodies.length; i++) {
                int textType = this.slideModel.textBodies[i].textHeader.getTextType();
                if (textType == 6 || textType == 0) {
                    return this.slideModel.textBodies[i].text.trim();
                }
            }
        }
        return null;
    }
    
    @Override
    public final PageElement findElementAt(final float x, final float y) {
        PageElement result = null;
        
        final PptShape[] shapes = this.slideModel.getShapes();
        // Goes from the last shape to the first so that shapes drawn later, which lie on top, are
        // hit first. For a group, its children are tested before the group's own bounds.
        for (int i = shapes.length - 1; i >= 0; i--) {
            if (shapes[i] instanceof DrawingContext) {
                final PptShape[] children = ((DrawingContext)shapes[i]).getChildren();
                // Children are tried in forward order here, whereas getElement scans them
                // backwards; only the first hit is returned.
                for (int j = 0; j < children.length; j++) {
                    result = hitShape(children[j], x, y);
                    if (result != null) {
                        return result;
                    }
                }
            }
            result = hitShape(shapes[i], x, y);
            if (result != null) {
                return result;
            }
        }
        
        return result;
    }
    
    @Override
    public final PageElement getElement(final int index) {
        // Finds a shape by its shape id, not by position. It checks a group's children before the
        // group itself and searches top-level shapes from last to first.
        final PptShape[] shapes = this.slideModel.getShapes();
        for (int i = shapes.length - 1; i >= 0; i--) {
            if (shapes[i] instanceof DrawingContext) {
                final PptShape[] children = ((DrawingContext)shapes[i]).getChildren();
                for (int j = children.length - 1; j >= 0; j--) {
                    final PptShape shape = children[j];
                    if (shape.getShapeId() == index) {
                        return new ShapeItem(this, shape);
                    }
                }
            }
            final PptShape shape2 = shapes[i];
            if (shape2.getShapeId() == index) {
                return new ShapeItem(this, shape2);
            }
        }
        
        // Callers such as placeImage rely on the id existing; an id that is not found ends in this
        // exception rather than a null.
        throw new NoSuchElementException("Cannot find shape with index " + index);
    }
    
    @Override
    public final SpanTextHelper getPageStyle() {
        final NotesSheet note = this.slideModel.notesSheet;
        if (note == null) {
            return null;
        }
        
        // Looks only at the notes sheet. It returns an editor for the last HeaderFooterText in the
        // array that has both a text container and a text body of type 2, and null if there is no
        // notes sheet or no match.
        final PptShape[] shapes = note.getShapes();
        TextShapeEditor result = null;
        for (int i = shapes.length - 1; i >= 0; i--) {
            final PptShape shape = shapes[i];
            if (shape instanceof HeaderFooterText) {
                final HeaderFooterText textShape = (HeaderFooterText)shape;
                if (textShape.getTextContainer() != null && textShape.getTextBody() != null) {
                    int textType = textShape.getTextBody().textHeader.getTextType();
                    if (textType == 2) {
                        result = new TextShapeEditor(textShape);
                    }
                }
            }
            
            if (result != null) {
                return result;
            }
        }
        
        return result;
    }
    
    public final void addShape(final PptShape shape) {
        final SlideHolder slide = this.slideModel;
        // The slide drawing's first Escher record is taken as the root container. The shape's
        // record is appended to its child with id -4093, so the new shape is placed after the
        // existing ones.
        final EscherContainerRecord children = (EscherContainerRecord)slide.slide.getPPDrawing().getEscherRecords()[0];
        ((EscherContainerRecord)PptShape.getEscherChild(children, -4093)).addChildRecord(shape.getEscherRecord());
        shape.setHolder(slide);
        // Clearing the cached drawing forces it to be rebuilt so the new shape appears.
        slide.cachedDrawing = null;
        // If the shape was inside a group, it is detached from it so it now belongs only to the
        // slide's top level.
        if (shape.getParent() instanceof DrawingContext) {
            ((DrawingContext)shape.getParent()).removeChild(shape);
        }
    }
    
    @Override
    public final void placeImage(final File file, final String filename, final int left, final int top, final int right, final int bottom) {
        int pipIndex;
        
        found:
        {
            try {
                final DocumentContext context = this.slideModel.context;
                
                // The type comes from the file name alone: 4 unless the name contains "jpeg" (5)
                // or "png" (6). The png check runs last, so it wins if both appear.
                int picType = 4;
                if (filename.indexOf("jpeg") != -1) {
                    picType = 5;
                }
                if (filename.indexOf("png") != -1) {
                    picType = 6;
                }
                
                // The whole file is read once here. These bytes serve as the key for finding
                // duplicates and are stored as the new entry's uid.
                final byte[] bytes = PictureRecord.readFileBytes(file);
                
                int offset = 0;
                final EscherContainerRecord dgg = context.slideShow.getPPDrawingGroup().getDggContainer();
                EscherContainerRecord container;
                // Scans the existing BSE entries; while none matches, offset gathers their sizes
                // so that a new entry would start after them.
                if ((container = (EscherContainerRecord)PptShape.getEscherChild(dgg, -4095)) != null) {
                    final List bseChildren = container.getChildRecords();
                    for (int i = 0; i < bseChildren.size(); i++) {
                        final EscherBSERecord bse = (EscherBSERecord)bseChildren.get(i);
                        // A match jumps out of the labelled block with a 1-based picture index, so
                        // no new entry or picture record is made.
                        if (Arrays.equals(bse.getUid(), bytes)) {
                            // the picture is already stored, reuse its entry
                            pipIndex = i + 1;
                            break found;
                        }
                        else {
                            offset += bse.getSize();
                        }
                    }
                }
                else {
                    // When the drawing group has no -4095 container, a new empty one is inserted
                    // in front of any child record with id -4085. The i++ steps past the record
                    // that just moved up so it is not matched again.
                    container = new EscherContainerRecord();
                    container.setRecordId((short) -4095);
                    final List dggSubRecords = dgg.getChildRecords();
                    for (int i = 0; i < dggSubRecords.size(); i++) {
                        if (((EscherRecord)dggSubRecords.get(i)).getRecordId() == -4085) {
                            dggSubRecords.add(i, container);
                            i++;
                        }
                    }
                    dgg.setChildRecords(dggSubRecords);
                }
                final SlideShowFile offsets = context.slideShow;
                // lastOffset is the end of the last stored picture record: its offset plus its
                // size plus 8 header bytes. For example, offset 100 and size 50 give 158.
                int lastOffset = -1;
                if (offsets.pictures.length > 0) {
                    final PictureRecord record = offsets.pictures[offsets.pictures.length - 1];
                    lastOffset = record.offset + record.recordSize + 8;
                }
                
                // The new record starts at whichever is further: the end of the BSE sizes or the
                // end of the picture records, so it never overlaps an existing picture.
                if (offset < lastOffset) {
                    offset = lastOffset;
                }
                
                final PictureRecord rec = PictureRecord.create(picType, false);
                rec.source = new FileInputStreamSource(file);
                // The record size is the file length plus 9 and 8 bytes of overhead; a 1000-byte
                // file gives 1017.
                rec.recordSize = 9 + (int)file.length() + 8;
                
                // Branches on the type that PictureRecord.create set from picType; only the
                // branches matched here compute dataSize, width or height.
                switch (rec.type) {
                    case 2:
                    {
                        final byte[] data = new byte[(int)file.length()];
                        final FileInputStream stream = new FileInputStream(file);
                        stream.read(data);
                        stream.close();
                        // dataSize is the encoded length plus 8 and 42 bytes of fixed overhead.
                        rec.dataSize = PictureRecord.encode(data, 0, data.length).length + 8 + 42;
                    }
                    break;
                    case 3:// WMF
                    {
                        final FileInputStream fis = new FileInputStream(file);
                        final byte[] dataFile = new byte[(int)file.length()];
                        fis.read(dataFile);
                        fis.close();
                        final WMF.AldusHeader dib = new WMF().new AldusHeader();
                        int pos = 0;
                        // The first four bytes must equal the expected signature; otherwise the
                        // file is rejected. If it matches, the header fields are read at fixed
                        // offsets 4 to 20.
                        if (ByteUtils.readIntAt(dataFile, pos) == -1698247209) {
                            dib.handle = ByteUtils.readUnsignedShort(dataFile, pos + 4);
                            dib.left = ByteUtils.readUnsignedShort(dataFile, pos + 6);
                            dib.top = ByteUtils.readUnsignedShort(dataFile, pos + 8);
                            dib.right = ByteUtils.readUnsignedShort(dataFile, pos + 10);
                            dib.bottom = ByteUtils.readUnsignedShort(dataFile, pos + 12);
                            dib.inch = ByteUtils.readUnsignedShort(dataFile, pos + 14);
                            dib.reserved = ByteUtils.readIntAt(dataFile, pos + 16);
                            dib.checksum = ByteUtils.readShort(dataFile, pos + 20);
                        }
                        else {
                            // Not a valid WMF file
                            throw new InvalidPictureException("Not a valid WMF file");
                        }
                        // The 22-byte header read above is left out of the encoded data, and 8
                        // plus 30 bytes of overhead are added.
                        rec.dataSize = PictureRecord.encode(dataFile, 22, dataFile.length - 22).length + 8 + 30;
                    }
                    break;
                    case 18:
                    case 6:
                    case 5:
                    {
                        // For these types, the stored data size is the raw file length.
                        rec.dataSize = (int)file.length();
                        final FileInputStream inputStream = new FileInputStream(file);
                        final BitmapFactory.Options dimensionOpts = new BitmapFactory.Options();
                        // With inJustDecodeBounds set, BitmapFactory reads only the size and MIME
                        // type and allocates no pixels, so large images are cheap to measure.
                        dimensionOpts.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(inputStream, null, dimensionOpts);
                        inputStream.close();
                        rec.width = dimensionOpts.outWidth;
                        rec.height = dimensionOpts.outHeight;
                        rec.mimeType = dimensionOpts.outMimeType;
                    }
                    break;
                    case 7:// BMP
                    {
                        final byte[] data = new byte[(int)file.length()];
                        final FileInputStream inputStream = new FileInputStream(file);
                        inputStream.read(data);
                        inputStream.close();
                        // A 14-byte header built here is copied over the first 14 bytes of the
                        // file data before the bounds are decoded from the array.
                        final byte[] header = new byte[14];
                        ByteUtils.writeInt(header, 0, 19778);
                        ByteUtils.writeInt(header, 2, data.length);
                        ByteUtils.writeInt(header, 6, 0);
                        ByteUtils.writeInt(header, 10, 2);
                        System.arraycopy(header, 0, data, 0, header.length);
                        rec.dataSize = data.length;
                        
                        final BitmapFactory.Options dimensionOpts = new BitmapFactory.Options();
                        dimensionOpts.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(data, 0, data.length, dimensionOpts);
                        rec.width = dimensionOpts.outWidth;
                        rec.height = dimensionOpts.outHeight;
                        rec.mimeType = dimensionOpts.outMimeType;
                    }
                    break;
                    default:
                        break;
                }
                
                rec.setOffset(offset);
                
                final EscherBSERecord bse2 = new EscherBSERecord();
                bse2.setRecordId((short) -4089);
                ((EscherRecord)bse2).setOptions((short)(picType << 4 | 2));
                // The BSE size counts the picture data plus its 8-byte header, so later scans can
                // add these sizes to find offsets.
                bse2.setSize(rec.dataSize + 8);
                bse2.setUid(bytes);
                rec.fileBytes = bytes;
                bse2.setBlipTypeMacOS((byte)picType);
                bse2.setBlipTypeWin32((byte)picType);
                
                // Both blip types start as picType. Then types 2 and 3 get Mac type 4, and type 4
                // gets Win32 type 3.
                if (picType == 2) {
                    bse2.setBlipTypeMacOS((byte) 4);
                }
                else if (picType == 3) {
                    bse2.setBlipTypeMacOS((byte) 4);
                }
                else if (picType == 4) {
                    bse2.setBlipTypeWin32((byte) 3);
                }
                
                bse2.setRef(0);
                bse2.setOffset(offset);
                container.addChildRecord((EscherRecord)bse2);
                // After the append, the child count is the new entry's 1-based index: with three
                // earlier entries it is 4.
                pipIndex = container.getChildRecords().size();
                // The container's options keep the entry count in the high bits and 0xF in the low
                // nibble, so they must be updated after every append.
                container.setOptions((short)(pipIndex << 4 | 0xF));
                
                PictureRecord[] offset2;
                // The array is rebuilt one element longer with the new record last; lastOffset
                // above depends on this order.
                if (offsets.pictures.length == 0) {
                    offset2 = new PictureRecord[1];
                }
                else {
                    offset2 = new PictureRecord[offsets.pictures.length + 1];
                    System.arraycopy(offsets.pictures, 0, offset2, 0, offsets.pictures.length);
                }
                offset2[offset2.length - 1] = rec;
                offsets.pictures = offset2;
            }
            catch (IOException e) {
                // On a read failure the index becomes -1 and a picture shape is still inserted
                // with that index.
                pipIndex = -1;
            }
        }
            
        final SlideHolder slide2 = this.slideModel;
        // pipIndex links the shape to its BSE entry, either a reused one or the one just added.
        final PptPictureShape shape = new PptPictureShape(pipIndex);
        shape.setBounds(new Rect(left, top, right, bottom));
        final PptShape placeShape = slide2.insertShape(shape);
        
        // The document is marked dirty only after the shape is inserted.
        this.slideModel.context.dirty = true;
        // The undo entry is built by looking up the inserted shape by its id, so the lookup has to
        // come after insertShape.
        UndoManager.getInstance().recordAction(new ShapeInsertDeleteAction(getElement(placeShape.getShapeId()), InsertDeleteType.INSERTED));
    }
    
    @Override
    public final void setTitle(final String title) {
        // Uses the name passed in as a shape kind: it inserts an auto shape centred on the page
        // bounds rather than setting a title. Any unknown name gives shape type 1.
        int shapeType = 1;

        int cX = (int) getBounds().centerX();
        int cY = (int) getBounds().centerY();

        // The default box is 140 by 140 around the centre.
        final Rect rect = new Rect(cX - 70, cY - 70, cX + 70, cY + 70);

        if (title.equals("textbox")) {
            shapeType = 202;
        } else if (title.equals("roundRect")) {
            shapeType = 2;
        } else if (title.equals("line")) {
            shapeType = 20;
        } else if (title.equals("ellipse")) {
            shapeType = 3;
        } else if (title.equals("downArrow")) {
            shapeType = 67;
        } else if (title.equals("rightArrow")) {
            shapeType = 13;
        } else if (title.equals("upArrow")) {
            shapeType = 68;
        } else if (title.equals("leftArrow")) {
            shapeType = 66;
        }

        // horizontal arrows get a wide box, vertical arrows a tall one
        switch (shapeType) {
            case 13:
            case 66:
                // For centre (200,300), a right arrow gets (130,265,270,335): 140 wide and 70
                // tall.
                rect.set(cX - 70, cY - 35, cX + 70, cY + 35);
                break;
            case 67:
            case 68:
                rect.set(cX - 35, cY - 70, cX + 35, cY + 70);
                break;
        }

        final AutoShape shape = new AutoShape();
        final SlideHolder slide = this.slideModel;
        shape.setShapeType(shapeType);
        shape.getTextBody().setTextType(4);
        shape.setText("");
        shape.setBounds(rect);

        // Type 202 (the textbox) keeps no fill and no default style; every other kind gets the
        // fixed fill colour and then the default style.
        if (shapeType != 202) {
            shape.setFillColor(-25600);
            shape.applyDefaultStyle();
        }

        slide.insertShape(shape);
    }
    
    @Override
    public final void fillLayout(final DrawItemGroup group, final LinkLayout layout) {
        // Paints from the slide holder directly; the shared painter receives the group and link
        // layout to fill.
        slidePainter.paint(slideModel, group, layout);
    }
}
