/*
 * Converts character runs into text appended to a range: footnote, endnote, tab and
 * field-character runs become special characters, and picture runs go to insertPicture. A picture
 * is written in one of three ways: by re-registering an existing shape's SPA buffer, by copying
 * old picture bytes from a temporary Data file into NewData, or by building new Escher drawing
 * records, appending the blip to a cache file and emitting a SHAPE field around it. The
 * headerStory flag picks header or main writers, data streams and drawing container, and shifts
 * every registered position by the header story offset.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.qo.android.filesystem.StorageHelper;
import com.qo.logger.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherBlipRecord;
import org.apache.poi.ddf.EscherClientAnchorRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherDgRecord;
import org.apache.poi.ddf.EscherDggRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.ddf.EscherSpgrRecord;
import org.apache.poi.ddf.EscherSplitMenuColorsRecord;
import org.apache.poi.ddf.EscherTertiaryOptRecord;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;

/**
 * Drawing object converter (implementation of abstract class)
 */
public final class PictureFieldConverter extends AbstractDrawingObject
{
	private Paragraph fieldContext;

	/**
	 * Destination for every character this converter emits; field, SPA and picture positions are
	 * taken from the ranges it returns.
	 */
	private Range textWriter;

	/**
	 * Fixed at construction; when true, the header field writer, header data stream, header
	 * drawing container and header story offset are used instead of the main ones.
	 */
	private boolean headerStory;

	public PictureFieldConverter(WordDocumentModel mdl, ConverterContext context, Paragraph fieldContext,
				     ParagraphRange textRange, boolean headerStory)
	{
		super(mdl, context);
		this.textWriter = textRange;
		this.fieldContext = fieldContext;
		this.headerStory = headerStory;
	}

	/**
	 * Replaces every property with this id by one integer property appended at the end, then
	 * rewrites the record's header field b as the property count shifted left four bits with low
	 * bits 3, e.g. 8 properties give (8 << 4) | 3 = 131.
	 */
	private static void setProperty(EscherOptRecord opt, short id, int value)
	{
		// remove old property
		List rlist = opt.a;
		Iterator rit = rlist.iterator();
		while (rit.hasNext())
		{
			EscherProperty rprop = (EscherProperty) rit.next();
			if (rprop.a == id)
				rit.remove();
		}
		EscherIntProperty newProp = new EscherIntProperty(id, value);
		opt.a(newProp);
		opt.b = (short) ((opt.a.size() << 4) | 3);
		opt.a_5();
	}

	/**
	 * Returns the value of the first property with this id, or null when none matches; a matching
	 * property is cast to EscherIntProperty, so a non-integer property with that id throws
	 * ClassCastException.
	 */
	public static Integer findPropertyValue(EscherOptRecord spRec, short id)
	{
		List modProperties = spRec.a;
		Iterator it = modProperties.iterator();
		while (it.hasNext())
		{
			final EscherProperty entry = (EscherProperty) it.next();
			if (entry.a == id)
			{
				final int oldVal = ((EscherIntProperty) entry).a;
				return oldVal;
			}
		}
		return null;
	}

	/**
	 * Checks the run in a fixed order (footnote, endnote, tab, field character, plain text), so a
	 * run that is both a footnote and a tab is written only as a footnote.
	 */
	@Override
	public final void convert(Object textRun) throws IOException
	{
		TextRun characterRun = (TextRun) textRun;

		ColorFormat textFormat = RangeFormatEditor.convertCharProperties((XCharacterProperties) characterRun.getCharacterProperties());
		CharacterRun cr = (CharacterRun) characterRun;
		String cText = cr.getText();

		if (cr.isFootnote())
		{
			// insert a footnote in the document :
			textFormat.setSpecial(true);

			// The empty special run marks the reference spot; its start offset is what the
			// footnote table records.
			final TextRange fnsRange = textWriter.append("", textFormat);

			// register the footnote reference in the converter context
			context.getFootnotes().addReference(fnsRange.getStart());

		}
		else if (cr.isEndnote())
		{
			// insert an endnote in the document :
			textFormat.setSpecial(true);

			textWriter.append("", textFormat);

		}
		else if (cr.isTab())
		{
			textWriter.append("\t", textFormat);
		}
		else if (cr.getFieldCharType() != -1)
		{
			// Stays 0 for the main story, so field-character positions are absolute there and
			// relative to the header story start otherwise.
			int headerStoryOffset = 0;
			FieldCharWriter fcw;
			if (headerStory)
			{
				fcw = context.getHeaderFieldWriter();
				headerStoryOffset = context.getHeaderStoryOffset();
			}
			else
			{
				fcw = context.getMainFieldWriter();
			}
			FieldMark fm = model.getFieldTable().getFieldMark(cr.getFieldId());
			switch (cr.getFieldCharType())
			{
				// field begin
			case 0:
				textFormat.setSpecial(true);

				final TextRange fieldLeftChar = textWriter.append(String.valueOf((char) 0x13), textFormat);

				// A field mark whose buffer is the EMPTY_FIELD_POSITION_BUFF sentinel still gets
				// its marker character in the text but is not registered with the field writer.
				if (fm.beginBuff != FieldMark.EMPTY_FIELD_POSITION_BUFF)
				{
					fcw.addFieldChar(fieldLeftChar.getStart() - headerStoryOffset, fieldLeftChar.getEnd() - headerStoryOffset, fm.beginBuff);
				}
				break;

				// field separator
			case 1:
				textFormat.setSpecial(true);

				final TextRange fieldSeparator = textWriter.append(String.valueOf((char) 0x14), textFormat);

				if (fm.separatorBuff != FieldMark.EMPTY_FIELD_POSITION_BUFF)
				{
					fcw.addFieldChar(fieldSeparator.getStart() - headerStoryOffset, fieldSeparator.getEnd() - headerStoryOffset, fm.separatorBuff);
				}
				break;
				// field end
			case 2:
				textFormat.setSpecial(true);

				final TextRange fieldRightChar = textWriter.append(String.valueOf((char) 0x15), textFormat);

				if (fm.endBuff != FieldMark.EMPTY_FIELD_POSITION_BUFF)
				{
					fcw.addFieldChar(fieldRightChar.getStart() - headerStoryOffset, fieldRightChar.getEnd() - headerStoryOffset, fm.endBuff);
				}
				break;
			// Cases 3 and 4 are handled the same way: non-empty text either goes to insertPicture
			// or is appended verbatim, depending on a content test, while empty text writes
			// nothing.
			case 3:
				if (!cText.equals(""))
				{
					if (cText.contains("") || cText.contains("")) {
						insertPicture(cr);
					}
					else
						textWriter.append(cText, textFormat);
				}

				break;

			case 4:
				if (!cText.equals(""))
				{
					if (cText.contains("") || cText.contains("")) {
						insertPicture(cr);
					}
					else
						textWriter.append(cText, textFormat);
				}
				break;

			}
		}
		else // text field
		{
			// characterRun and cr refer to the same object, so the reread text comes from the same
			// run as cText.
			if (cText != null)
			{
				cText = characterRun.getText();

				if ("".equals(cText) || "".equals(cText))
				{

					insertPicture(cr);
				}
				else
				{
					// Newlines become form feeds in a page-break run and are dropped otherwise,
					// e.g. "a\nb" gives "a\fb" or "ab"; a result that is then empty appends
					// nothing.
					String normalizedText = (characterRun.isPageBreakRun()) ? cText.replaceAll("\n", "\f") : cText.replaceAll("\n", "");

					if (!normalizedText.equals(""))
					{
						textWriter.append(normalizedText, textFormat);
					}
				}
			}
		}
	}

	/**
	 * Does nothing when the run has no picture element; otherwise the SPA buffer takes priority
	 * over an existing character format, and only when neither is present is a new picture built
	 * from the file path.
	 */
	private void insertPicture(CharacterRun cr)
			throws IOException {
		int headerStoryOffset = 0;
		DataStream dataStream;
		if (headerStory)
		{
			dataStream = context.getHeaderDataStream();
			headerStoryOffset = context.getHeaderStoryOffset();
		}
		else
		{
			dataStream = context.getMainDataStream();
		}
		PictureElement pictureElement = cr.getPictureElement();

		if (pictureElement != null) {

			if (pictureElement.m_SPABuff != null)
			{
				// the picture is described by an SPA structure:
				// update the existing shape and write the SPA into the data stream

				Picture pic = (Picture) pictureElement.m_picture;
				// A nonzero rotation is written into property 4 of the shape's option record as
				// rotation << 16, e.g. 90 becomes 5898240.
				int rotation = pic.getRotation();
				if (rotation != 0) {
					String objectPath = pic.getShapeId();
					if (objectPath != null) {
						DrawingGroup drawingGroup = context.getDrawingGroup();
						int shapeId = Integer.valueOf(objectPath);
						EscherOptRecord opt = DocumentMarshaller.findOrCreateOptRecord(drawingGroup, shapeId);
						setProperty(opt, (short) 4, rotation << 16);
					}
				}

				// find the shape container holding the shape with this id
				DrawingGroup group = context.getDrawingGroup();
				// The search goes down three container levels, each matched by record id, and
				// stops at the first container holding a shape record whose id equals spId; the
				// labeled break leaves all loops at once.
				int spId = Integer.valueOf(pic.getShapeId());
				EscherContainerRecord spContainer = null;
				Iterator recordIt = group.records.iterator();
				search:
				while (recordIt.hasNext())
				{
					EscherRecord topRecord = (EscherRecord) recordIt.next();
					if (topRecord.a_4() == -4094)
					{
						List dgChildren = ((EscherContainerRecord) topRecord).a_3();
						for (int i = 0; i < dgChildren.size(); i++)
						{
							EscherRecord dgChild = (EscherRecord) dgChildren.get(i);
							if (dgChild.a_4() == -4093)
							{
								List groupChildren = ((EscherContainerRecord) dgChild).a_3();
								for (int j = 0; j < groupChildren.size(); j++)
								{
									EscherRecord groupChild = (EscherRecord) groupChildren.get(j);
									if (groupChild.a_4() == -4092)
									{
										List shapeChildren = ((EscherContainerRecord) groupChild).a_3();
										for (int k = 0; k < shapeChildren.size(); k++)
										{
											EscherRecord shapeChild = (EscherRecord) shapeChildren.get(k);
											if (shapeChild.a_4() == -4086 && ((EscherSpRecord) shapeChild).a == spId)
											{
												spContainer = (EscherContainerRecord) groupChild;
												break search;
											}
										}
									}
								}
							}
						}
					}
				}
				// toggle flag 0x10 of the shape
				EscherSpRecord spRecord = (EscherSpRecord) group.findRecord((short) -4086, spContainer.a_3());
				// XOR flips bit 0x10, so running this path twice for the same shape restores the
				// original flags.
				spRecord.b = spRecord.b ^ 0x10;

				ColorFormat spaFormat = new ColorFormat();
				spaFormat.setSpecial(true);
				TextRange spaRange = textWriter.append("", spaFormat);
				// The SPA buffer is tied to the start of the empty special run, made relative to
				// the header story when headerStory is set.
				dataStream.addEntry(pictureElement.m_SPABuff, spaRange.getStart() - headerStoryOffset);
			}
			else if (pictureElement.getCharacterFormat() != null)
			{
				// the object already is in the DATA stream :
				// insert a reference to the picture object
				TextRange pictureRange = textWriter.append("", pictureElement.getCharacterFormat());

				// An offset of -1 means there are no old picture bytes to carry over, so only the
				// reference run is written.
				if (pictureElement.oldPicOffset != -1) {
					int picOffset = pictureElement.oldPicOffset;

					// copy the old picture data into the new DATA stream
					String tmpData = StorageHelper.getTempDir() + "/Data";
					File dataFile = new File(tmpData);
					FileInputStream fis = new FileInputStream(dataFile);

					byte[] objContent = DocPicture.readPictureData(picOffset, fis);
					String tmpNDt = StorageHelper.getTempDir() + "/NewData";
					File newDataFile = new File(tmpNDt);
					// NewData's length before the append is exactly where the copied bytes will
					// start, so it becomes the picture offset; e.g. a 1000-byte file puts the
					// picture at 1000.
					int oldPictureWroteBytes = (int)newDataFile.length();
					FileOutputStream fos = new FileOutputStream(newDataFile, true);
					fos.write(objContent);

					pictureRange.setPictureOffset(oldPictureWroteBytes);

					fis.close();
					fos.close();
				}
			}

			else
			{

				Picture pic = (Picture) pictureElement.m_picture;
				String picturePath = pic.getPath();

				byte[] blip = null;

				if (picturePath != null) {


					// Only the text after the last dot counts, compared case-insensitively, so
					// "photo.JPG" is read raw while a name without a dot is always decoded.
					int dotIndex = picturePath.lastIndexOf(".");
					boolean isTypicalRaster = false;
					if (dotIndex != -1)
					{
						String extension = picturePath.substring(dotIndex + 1).toLowerCase();
						if ("jpg".equals(extension) || "jpeg".equals(extension) || "png".equals(extension))
							isTypicalRaster = true;
					}

					if (isTypicalRaster) {
						File file = new File(picturePath);
						blip = new byte[(int) file.length()];
						FileInputStream fis = new FileInputStream(file);
						fis.read(blip);
						fis.close();
					} else {
						// decode the picture
						// convert the picture to JPG
						Bitmap bitmap;
						if (BitmapLoader.isVectorMetafile(picturePath)) {
							FileInputStream fis = new FileInputStream(picturePath);
							// Width and height are divided by 12700 to size the vector rendering;
							// e.g. 1270000 gives 100 pixels, and the fraction is truncated.
							int w = (int) (pic.getWidth() / 12700f);
							int h = (int) (pic.getHeight() / 12700f);
							Rect boundBox = new Rect(0, 0, w, h);
							bitmap = BitmapLoader.pictureToBitmap(BitmapLoader.loadPictureFromStream(fis, w, h), boundBox);
						} else {
							bitmap = BitmapLoader.loadBitmapFromFile(picturePath, -1f, -1f, 1f);
						}

						if (bitmap != null) {
							ByteArrayOutputStream baos = new ByteArrayOutputStream(65536); // initial buffer of 64K
							OutputStream os = new BufferedOutputStream(baos);
							// Non-JPEG and non-PNG pictures are re-encoded as JPEG at quality 100;
							// a bitmap that fails to load leaves blip null, and nothing is
							// inserted.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

							os.close();
							blip = baos.toByteArray();
						}
					}

					if (blip != null) {

						int rotation = pic.getRotation();

						// get the size of the picture (twips)
						int picW = ColorGridListener.emuToTwips((float) pic.getWidth());
						int picH = ColorGridListener.emuToTwips((float) pic.getHeight());

						// create a BSE record
						EscherBSERecord bse = new EscherBSERecord();
						BlipDataBuffer blipData = new BlipDataBuffer();
						blipData.update(blip, 0, blip.length);
						// The digest of the raw blip bytes goes into both the blip record and the
						// BSE record.
						byte[] old = blipData.digest();
						DocPicture objPic = new DocPicture(blip);
						byte blipType = (byte) objPic.getBlipType();
						EscherBlipRecord blipRecord;
						int type = 0;
						int size = 0;
						// Maps the blip type to a record type and header value; an unknown type is
						// only logged, leaving both at 0, and the next switch then falls back to a
						// plain EscherBlipRecord.
						switch (blipType) {

							case 2:
								type = -4070;
								size = 15680;
								break;

							case 3:
								type = -4069;
								size = 8544;
								break;

							case 4:
								type = -4068;
								size = 21536;
								break;

							case 5:
								type = -4067;
								size = 18080;
								break;

							case 6:
								type = -4066;
								size = 28160;
								break;

							case 7:
								type = -4065;
								size = 31360;
								break;

							default:
								Log.error("DefaultEscherRecordFactory: unknown blip type " + blipType);
								break;
						}

						switch (blipType) {
							case 2:
							case 3:
							case 4:
								EscherMetafileBlip metafileBlip = new EscherMetafileBlip();
								metafileBlip.a_3 = old;
								blipRecord = metafileBlip;

								break;
							case 5:
							case 6:
							case 7:
								EscherBitmapBlip escherBitmapBlip = new EscherBitmapBlip();
								escherBitmapBlip.a = old;
								blipRecord = escherBitmapBlip;
								break;
							default:
								blipRecord = new EscherBlipRecord();
								break;
						}
						blipRecord.a(blip);
						blipRecord.c_2 = (short) type;
						((EscherRecord) blipRecord).b = (short) size;

						bse.a = blipType;
						bse.b = blipType;
						bse.a_5 = old;
						bse.a_4 = 0xFF;
						bse.a_2 = blipRecord.a_2();
						bse.b_2 = 1;

						bse.c_2 = (short) 0xF007;
						((EscherRecord) bse).b = (short) (blipType << 4 | 2);
						File cache = new File(ConverterContext.BLIP_CACHE);
						// The cache length before the append is stored as this entry's offset; it
						// only matches if nothing else is written to the cache before the blip
						// record is appended below.
						int pos = (int) cache.length();
						bse.d_2 = pos;

						DrawingGroup drawingGroup = context.getDrawingGroup();

						// Each record in the drawing tree is looked up first and created only when
						// missing, so later pictures reuse the containers and records built by the
						// first.
						EscherContainerRecord dgcont = (EscherContainerRecord) drawingGroup.findTopRecord((short) 61440);
						if (dgcont == null) {
							dgcont = new EscherContainerRecord();
							dgcont.c_2 = -4096;
							dgcont.b = (byte) 0x0F;
							drawingGroup.records.add(dgcont);
						}

						EscherContainerRecord bstore = (EscherContainerRecord) drawingGroup.findRecord((short) 61441, dgcont.a_3());
						if (bstore == null) {
							bstore = new EscherContainerRecord();
							bstore.c_2 = (short) 0xF001;
							dgcont.a(bstore);
						}
						// The count kept in the upper bits of the header is increased by one and
						// the low bits are forced to 0xF; e.g. 0x2F becomes count 3 and 0x3F. The
						// same count is later stored as property 16644 on the shape.
						int count = (bstore.b >>> 4) + 1;
						bstore.b = (short) ((count << 4) | 0xf);
						bstore.a(bse);

						EscherDggRecord dgg = (EscherDggRecord) drawingGroup.findRecord((short) -4090, dgcont.a_3());
						if (dgg == null) {
							dgg = new EscherDggRecord();
							dgg.c_2 = -4090;
							dgg.a_2 = new EscherDggCluster[1];
							dgg.a_2[0] = new EscherDggCluster(1, 2);
							dgg.b = 1;
							dgg.c = 1;
							dgg.a = 2050;
							dgg.d = 1;
							dgcont.a(dgg);
						}

						EscherSplitMenuColorsRecord rcolor = (EscherSplitMenuColorsRecord) drawingGroup.findRecord((short) -3810, dgcont.a_3());
						if (rcolor == null) {
							rcolor = new EscherSplitMenuColorsRecord();
							rcolor.c_2 = -3810;
							((EscherRecord) rcolor).b = (byte) 0x40;
							rcolor.a = 0x0800000D;
							rcolor.b = 0x0800000C;
							rcolor.c = 0x08000017;
							rcolor.d = (int) 0x100000F7;

							dgcont.a(rcolor);
						}
						EscherContainerRecord slideprog;
						if (headerStory)
						{

							slideprog = (EscherContainerRecord) drawingGroup.getHeaderDrawingContainer();
							if (slideprog == null) {
								slideprog = drawingGroup.createHeaderDrawingContainer();
							}
						}
						else
						{
							slideprog = (EscherContainerRecord) drawingGroup.getMainDrawingContainer();
							if (slideprog == null) {
								slideprog = drawingGroup.createMainDrawingContainer();
							}
						}

						EscherDgRecord rdg = (EscherDgRecord) drawingGroup.findRecord((short) -4088, slideprog.a_3());
						if (rdg == null) {
							rdg = new EscherDgRecord();
							rdg.c_2 = -4088;
							rdg.a = 1;
							rdg.b = 1025;
							((EscherRecord) rdg).b = 16;

							slideprog.a(rdg);
						}

						// On first creation the group container also gets its own child container
						// with a group record and a shape record, which takes a shape id before
						// the picture's own id is allocated.
						EscherContainerRecord groupershape = (EscherContainerRecord) drawingGroup.findRecord((short) -4093, slideprog.a_3());
						if (groupershape == null) {
							groupershape = new EscherContainerRecord();
							groupershape.c_2 = -4093;
							groupershape.b = (byte) 0x0f;

							slideprog.a(groupershape);

							EscherContainerRecord groupershapechild = new EscherContainerRecord();
							groupershapechild.c_2 = -4092;
							groupershapechild.b = (byte) 0x0f;

							groupershape.a(groupershapechild);

							EscherSpgrRecord groupershapechildrecord = new EscherSpgrRecord();
							groupershapechildrecord.c_2 = -4087;
							((EscherRecord) groupershapechildrecord).b = 1;
							groupershapechildrecord.a = 0;
							groupershapechildrecord.c = 0;
							groupershapechildrecord.b = 0;
							groupershapechildrecord.d = 0;

							groupershapechild.a(groupershapechildrecord);

							EscherSpRecord groupershapechildrecordmain = new EscherSpRecord();
							groupershapechildrecordmain.c_2 = -4086;
							((EscherRecord) groupershapechildrecordmain).b = 2;
							groupershapechildrecordmain.a = allocateShapeId(dgg, rdg);
							groupershapechildrecordmain.b = 5;

							groupershapechild.a(groupershapechildrecordmain);
						}

						// Each picture gets its own container holding a shape record, an option
						// record, a tertiary option record and a client anchor, in that order.
						int shapeId = allocateShapeId(dgg, rdg);

						EscherContainerRecord groupershapechild = new EscherContainerRecord();
						groupershapechild.c_2 = (short) -4092;
						groupershapechild.b = (byte) 0x0f;

						groupershape.a(groupershapechild);

						EscherSpRecord shape = new EscherSpRecord();
						shape.c_2 = -4086;
						((EscherRecord) shape).b = 1202;
						shape.a = shapeId;

						shape.b = 2560;

						groupershapechild.a(shape);

						EscherOptRecord opt = new EscherOptRecord();
						opt.c_2 = -4085;

						setProperty(opt, (short) 127, 20971840);
						setProperty(opt, (short) 319, 393216);
						setProperty(opt, (short) 191, 262148);
						setProperty(opt, (short) 447, 1048576);
						setProperty(opt, (short) 511, 524288);
						setProperty(opt, (short) 959, 2228224);
						setProperty(opt, (short) 4, rotation << 16);
						setProperty(opt, (short) 16644, count);


						groupershapechild.a(opt);

						EscherTertiaryOptRecord opt3 = new EscherTertiaryOptRecord();
						opt3.c_2 = -3806;
						setProperty(opt3, (short) 912, 3);
						setProperty(opt3, (short) 914, 3);
						setProperty(opt3, (short) 959, 33554944);
						setProperty(opt3, (short) 1343, 65537);

						groupershapechild.a(opt3);

						EscherRecord clientAnchor = new EscherClientAnchorRecord(4);
						clientAnchor.c_2 = -4080;
						groupershapechild.a(clientAnchor);

						FileOutputStream fos = new FileOutputStream(cache, true);

						fos.write(blipRecord.b());
						fos.close();

						// The cache append comes after the BSE offset was taken from the cache
						// length, so the offset points at these bytes.
						ScaledPictureSize scaledPictureSize = new ScaledPictureSize(shapeId);

						// For rotations in [45, 135) or [225, 315) width and height are swapped
						// before scaling, e.g. at 90 degrees a wide picture is laid out tall.
						if ((rotation >= 45 && rotation < 135) || (rotation >= 225 && rotation < 315)) {
							scaledPictureSize.setWidth(picH);
							scaledPictureSize.setHeight(picW);
						} else {
							scaledPictureSize.setWidth(picW);
							scaledPictureSize.setHeight(picH);
						}
						scaledPictureSize.scale();
						// The allocated shape id is written back to the picture as a string.
						pic.setShapeId(String.valueOf(scaledPictureSize.getShapeId()));

						FieldCharWriter fcw;
						// Recomputed exactly as at the top of the method, so positions here use
						// the same header offset.
						int headerStoryOffset1 = 0;
						if (headerStory)
						{
							dataStream = context.getHeaderDataStream();
							fcw = context.getHeaderFieldWriter();
							headerStoryOffset1 = context.getHeaderStoryOffset();
						}
						else
						{
							dataStream = context.getMainDataStream();
							fcw = context.getMainFieldWriter();
						}
						ColorFormat ncf = new ColorFormat();
						ncf.setSpecial(true);
						// Builds a SHAPE field in this order: begin character, instruction text,
						// separator, picture run, data run, end character. Each range is appended
						// after the previous one, and the begin, separator and end positions are
						// registered with the field writer.
						final TextRange fieldLeftChar = textWriter.append(String.valueOf((char) 0x13), ncf);
						fcw.addFieldChar(fieldLeftChar.getStart() - headerStoryOffset1, fieldLeftChar.getEnd() - headerStoryOffset1, new byte[]{0x13, 0x5f});

						ncf = new ColorFormat();

						final TextRange fieldMarkANSIRangeShape = fieldLeftChar.append(" SHAPE \\*MERGEFORMAT", ncf);


						ncf = new ColorFormat();
						ncf.setSpecial(true);
						final TextRange fieldSeparatorRange = fieldMarkANSIRangeShape.append(String.valueOf((char) 0x14), ncf);
						fcw.addFieldChar(fieldSeparatorRange.getStart() - headerStoryOffset1, fieldSeparatorRange.getEnd() - headerStoryOffset1, new byte[]{});

						ncf = new ColorFormat();
						ncf.setSpecial(true);

						final TextRange pictureRange = fieldSeparatorRange.append("", ncf);
						// The scaled size bytes are tied to the picture run's start in the data
						// stream.
						dataStream.addEntry(scaledPictureSize.toBytes(), pictureRange.getStart() - headerStoryOffset1);

						ncf = new ColorFormat();
						ncf.setSpecial(true);
						final TextRange fieldRightChar = pictureRange.append("", ncf);


						int w1 = scaledPictureSize.getScaledWidth();
						int h1 = scaledPictureSize.getScaledHeight();


						// A 68-byte zeroed record holding the scaled width and height at offsets
						// 28 and 30 and 1000 at offsets 32 and 34; its place in NewData, the file
						// length before the write, becomes the run's picture offset.
						byte[] data = new byte[68];
						ByteUtils.writeShort(data, 28, (short) w1);
						ByteUtils.writeShort(data, 30, (short) h1);

						ByteUtils.writeShort(data, 32, (short) 1000);
						ByteUtils.writeShort(data, 34, (short) 1000);

						String tmpNDt = StorageHelper.getTempDir() + "/NewData";
						File newDataFile = new File(tmpNDt);
						int pictureWroteBytes = (int)newDataFile.length();
						FileOutputStream dataFos = new FileOutputStream(newDataFile, true);
						dataFos.write(data);
						fieldRightChar.setPictureOffset(pictureWroteBytes);
						dataFos.close();

						ncf = new ColorFormat();
						ncf.setSpecial(true);
						final TextRange fieldRange = fieldRightChar.append(String.valueOf((char) 0x15), ncf);
						fcw.addFieldChar(fieldRange.getStart() - headerStoryOffset1, fieldRange.getEnd() - headerStoryOffset1, new byte[]{});

					}

				}
			}
		}
	}

	/**
	 * Counts one more shape in the group record, then takes an id from the first cluster whose
	 * first field equals this drawing's header value shifted right 4 and whose second field is not
	 * 1024. The id is that second field plus (index + 1) * 1024; e.g. index 0 with value 2 gives
	 * 1026.
	 */
	private static int allocateShapeId(EscherDggRecord dgg, EscherDgRecord dg)
	{
		dgg.b++;
		int shapeId;
		if (dgg.a_2 != null) {
			for (int i = 0; i < dgg.a_2.length; i++) {
				EscherDggCluster cluster = dgg.a_2[i];
				if (cluster.a == (short) (((EscherRecord) dg).b >> 4) && cluster.b != 1024) {
					shapeId = cluster.b + (i + 1) * 1024;
					cluster.a();
					dg.a++;
					dg.b = shapeId;
					// Keeps dgg.a above every id handed out: an id of 2050 with dgg.a at 2050
					// raises it to 2051.
					if (dg.b >= dgg.a) {
						dgg.a = dg.b + 1;
					}
					return shapeId;
				}
			}
		}

		// When no cluster fits, a new cluster is added for this drawing and the id becomes the
		// cluster count times 1024, e.g. 2048 once there are two clusters.
		dgg.a((short) (((EscherRecord) dg).b >> 4), 0, false);
		dgg.a_2[dgg.a_2.length - 1].a();
		dg.a++;
		shapeId = dgg.a_2.length * 1024;
		dg.b = shapeId;
		if (dg.b >= dgg.a) {
			dgg.a = dg.b + 1;
		}

		return shapeId;
	}
}
