/*
 * Holds one picture of a Word document: its size and rotation in a shape transform, its image
 * reference and crop in a blip fill, its placement anchor, margins and effect extents, and the
 * path of the image file that openStream reads. Pictures come either from the parser or from raw
 * image bytes, which the byte constructor writes to a media folder under a given path and names
 * from a counter shared by all instances. Anchor, crop and line data start absent and are created
 * by the first setter that needs them, while their getters fall back to null or 0. clone copies
 * these parts so that a copy can be edited on its own.
 */
package unnamed;

import com.qo.logger.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * This class implements picture functionality
 */
public final class DocxPicture extends XmlElement implements PictureSource
{
	private static final long serialVersionUID = 8340533270460788609L;

	/**
	 * Aspect ratio of original image, in X-coordinates
	 */
	private float m_aspectRatioX;

	/**
	 * Aspect ratio of original image, in Y-coordinates
	 */
	private float m_aspectRatioY;

	/**
	 * Indicates whether document picture hidden property
	 */
	private boolean m_docPr_hidden;
	/**
	 * Indicates whether nonVisualPr picture hidden property
	 */
	private boolean m_cNvPr_hidden;
	/**
	 * Document picture id.
	 */
	private int m_docPr_id;
	/**
	 * nonVisualPr picture id.
	 */
	private int m_cNvPr_id;

	/**
	 * Picture top margin.
	 */
	private int m_distT;

	/**
	 * Picture bottom margin.
	 */
	private int m_distB;

	/**
	 * Picture left margin.
	 */
	private int m_distL;

	/**
	 * Picture right margin.
	 */
	private int m_distR;

	/**
	 * Picture effect extent left margin.
	 */
	private int m_effectExtent_L;

	/**
	 * Picture effect extent top margin.
	 */
	private int m_effectExtent_T;

	/**
	 * Picture effect extent right margin.
	 */
	private int m_effectExtent_R;

	/**
	 * Picture effect extent bottom margin.
	 */
	private int m_effectExtent_B;

	/**
	 * Picture filename.
	 */
	private String m_fileName;

	/**
	 * Picture preset geometry.
	 */
	private String m_prstGeom_prst;

	/**
	 * Anchor info for the picture.
	 */
	private DocxPictureAnchor m_anchor;

	/**
	 * Picture properties
	 */
	private ShapeTransform shapeProperties;

	/**
	 * Holds the image reference (blipEmbed) and the optional crop rectangle (srcRect);
	 * initDefaults creates it in every constructor.
	 */
	private BlipFill blipFill;

	/**
	 * Owning document model; only the parser constructor sets it, so it stays null for pictures
	 * built from bytes or with the default constructor.
	 */
	private WordDocumentModel m_document;

	/**
	 * For numbering created pictures
	 */
	private static int picture2003IdCounter;

	public DocxPicture()
	{
		initDefaults();
	}

	/**
	 * Create picture.
	 * 
	 * @param parser
	 *           current parser
	 * @param document
	 *           current document
	 */
	public DocxPicture( XmlPullParser parser, WordDocumentModel document)
	{
		super( parser);
		initDefaults();
		m_document = document;
	}

	/**
	 * Create new picture.
	 */
	public DocxPicture( byte[] aImageBytes, int aWidth, int aHeight, String extension, String oldPath)
	{
		// Must run first, because the lines below write into blipFill and shapeProperties, which
		// initDefaults creates.
		initDefaults();

		// Takes the shared counter's value and then increments it, so pictures created in one run
		// get ids 0, 1, 2 and so on; the same number names both the relationship id and the image
		// file.
		int picId = picture2003IdCounter++;
		blipFill.blipEmbed = "rId" + picId;

		// extension must not be null. A "jpg" extension in any letter case becomes "jpeg", any
		// other is kept as given, and then a dot is prepended.
		extension = extension.equalsIgnoreCase( "jpg") ? "jpeg" : extension;
		extension = "." + extension;

		// For example, oldPath "/data/doc", id 3 and extension "jpg" give the folder
		// "/data/doc/tmpooxml/word/media" and then the file
		// "/data/doc/tmpooxml/word/media/image3.jpeg".
		m_fileName = oldPath + "/tmpooxml/word/media";
		File dir = new File( m_fileName);
		// The folder is created with any missing parents before the file is named inside it; the
		// result of mkdirs is not checked.
		if( !dir.exists())
			dir.mkdirs();

		m_fileName += "/image" + picId + extension;

		shapeProperties.width = aWidth;
		shapeProperties.height = aHeight;

		// With null bytes no file is written, so openStream only succeeds if a file already exists
		// at that path.
		if( aImageBytes != null)
		{
			try( FileOutputStream out = new FileOutputStream( m_fileName))
			{
				out.write( aImageBytes);
				out.flush();
			}
			catch( IOException ex)
			{
				// A write failure is only logged; the picture is still built and keeps the file
				// name.
				Log.error( "create new XPicture: ", ex);
			}
		}
	}

	private void initDefaults()
	{
		// Both aspect ratios start at 1000 until setAspectRatioX or setAspectRatioY changes them.
		m_aspectRatioX = 1000;
		m_aspectRatioY = 1000;

		m_prstGeom_prst = "rect"; // rectangle geometry by default

		// Each instance gets its own blip fill and shape transform; the crop rectangle, line style
		// and anchor are left absent.
		blipFill = new BlipFill();
		shapeProperties = new ShapeTransform();
	}

	public final int getRotation()
	{
		return shapeProperties.rotation;
	}

	public final ShapeTransform getShapeProperties()
	{
		return shapeProperties;
	}

	/**
	 * Clone the instance.
	 * 
	 * @return cloned picture.
	 */
	@Override
	public final DocxPicture clone()
	{
		// The shape properties with their line, the blip fill with its crop and the anchor are
		// copied, so the setters of the clone leave this picture as it is. On failure null is
		// returned.
		DocxPicture pict = null;
		try
		{
			// super.clone gives a shallow copy. The steps below replace the parts that would
			// otherwise be shared with this picture, while m_document still points at the same
			// model.
			pict = (DocxPicture)super.clone();

			if( shapeProperties != null)
			{
				pict.shapeProperties = shapeProperties.clone();
				if( shapeProperties.line != null)
					pict.shapeProperties.line = (LineStyle)shapeProperties.line.clone();
			}
			pict.blipFill = (BlipFill)blipFill.clone();
			if( blipFill.srcRect != null)
			{
				// The new crop rectangle is built over the clone's own blip fill and then filled
				// with this picture's four crop values through the setters.
				pict.blipFill.srcRect = new SourceRect( pict.blipFill);
				pict.setCropTop( getCropTop());
				pict.setCropBottom( getCropBottom());
				pict.setCropLeft( getCropLeft());
				pict.setCropRight( getCropRight());
			}
			if( m_anchor != null)
			{
				pict.m_anchor = new DocxPictureAnchor();
				pict.m_anchor.anchored = m_anchor.anchored;
				pict.m_anchor.anchorId = m_anchor.anchorId;
				// copyOf makes new position objects, or keeps null where this anchor has none.
				pict.m_anchor.horizontalAnchor = copyOf( m_anchor.horizontalAnchor);
				pict.m_anchor.verticalAnchor = copyOf( m_anchor.verticalAnchor);
			}
		}
		catch( CloneNotSupportedException ex)
		{
			// On failure the stack trace is printed and pict stays null.
			ex.printStackTrace();
		}
		return pict;
	}

	private static AnchorPosition copyOf( AnchorPosition position)
	{
		if( position == null)
			return null;
		AnchorPosition copy = new AnchorPosition();
		copy.text = position.text;
		copy.value = position.value;
		copy.label = position.label;
		return copy;
	}

	public final DocxPictureAnchor getAnchor()
	{
		return m_anchor;
	}

	/**
	 * Opens the image file by its path on each call; the caller owns the stream and must close it.
	 * Throws FileNotFoundException when no file exists at m_fileName.
	 */
	@Override
	public final InputStream openStream() throws FileNotFoundException
	{
		return new FileInputStream( m_fileName);
	}

	/**
	 * Returns the picture file name.
	 * 
	 * @return file name.
	 */
	@Override
	public final String getStyleId()
	{
		return this.m_fileName;
	}

	/**
	 * After this, getAnchor returns null until an anchor setter creates a new, empty anchor.
	 */
	public final void clearAnchor()
	{
		this.m_anchor = null;
	}

	public final void setAspectRatioX( float aspectX)
	{
		m_aspectRatioX = aspectX;
	}

	public final void setRotation( int rotation)
	{
		this.shapeProperties.rotation = rotation;

		// effect extents grow so that the rotated bounding box fits
		int w = shapeProperties.width;
		int h = shapeProperties.height;

		// L is the width and B the height of the box around the rotated picture. For example, a
		// 100 by 100 picture at 45 degrees gives L = B = 141 after truncation, so each extent is
		// (141 - 100) / 2 = 20.
		int L = (int)(w * Math.abs( Math.cos( Math.toRadians( rotation))) + h * Math.abs( Math.sin( Math.toRadians( rotation))));
		int B = (int)(h * Math.abs( Math.cos( Math.toRadians( rotation))) + w * Math.abs( Math.sin( Math.toRadians( rotation))));

		// The extents use the current width and height, so set the size before the rotation; later
		// width or height changes do not recompute them. Where the rotated box is narrower, as for
		// a 100 by 50 picture at 90 degrees, the left and right extents become (50 - 100) / 2 =
		// -25.
		m_effectExtent_L = m_effectExtent_R = ((L - w) / 2);
		m_effectExtent_B = m_effectExtent_T = ((B - h) / 2);
	}

	public final void setFileName( String fileName)
	{
		this.m_fileName = fileName;
	}

	/**
	 * Creates the anchor on first use. The other anchor setters do the same and also create the
	 * horizontal or vertical position they write to.
	 */
	public final void setAnchorFlag( boolean flag)
	{
		if( m_anchor == null)
			m_anchor = new DocxPictureAnchor();
		m_anchor.anchored = flag;
	}

	/**
	 * Width of picture
	 * 
	 * @return picture width
	 */
	public final int getWidth()
	{
		return this.shapeProperties.width;
	}

	/**
	 * Return path to image.
	 * 
	 * @return path to image.
	 */
	public final String getImagePath()
	{
		return this.m_fileName;
	}

	public final void setAspectRatioY( float aspectY)
	{
		m_aspectRatioY = aspectY;
	}

	public final void setWidth( int width)
	{
		this.shapeProperties.width = width;
	}

	public final void setBlipEmbed( String newValue)
	{
		this.blipFill.blipEmbed = newValue;
	}

	/**
	 * Height of picture
	 * 
	 * @return picture height
	 */
	public final int getHeight()
	{
		return this.shapeProperties.height;
	}

	/**
	 * Picture blipEmbed property
	 * 
	 * @return picture blipEmbed property
	 */
	public final String getBlipEmbed()
	{
		return this.blipFill.blipEmbed;
	}

	public final void setHeight( int height)
	{
		this.shapeProperties.height = height;
	}

	public final void setAnchorHorizontalText( String text)
	{
		if( m_anchor == null)
			m_anchor = new DocxPictureAnchor();

		if( m_anchor.horizontalAnchor == null)
			m_anchor.horizontalAnchor = new AnchorPosition();

		m_anchor.horizontalAnchor.text = text;
	}

	public final int getEffectExtentLeft()
	{
		return m_effectExtent_L;
	}

	public final void setAnchorVerticalId( String Id)
	{
		if( m_anchor == null)
			m_anchor = new DocxPictureAnchor();

		if( m_anchor.verticalAnchor == null)
			m_anchor.verticalAnchor = new AnchorPosition();

		// The id is stored in the vertical position's text field.
		m_anchor.verticalAnchor.text = Id;
	}

	public final void setCropTop( int value)
	{
		// The crop rectangle is created by the first crop setter and bound to this picture's blip
		// fill; its other sides keep whatever a new SourceRect starts with.
		if( blipFill.srcRect == null)
			blipFill.srcRect = new SourceRect( blipFill);
		blipFill.srcRect.top = value;
	}

	public final int getEffectExtentTop()
	{
		return m_effectExtent_T;
	}

	public final void setCropBottom( int value)
	{
		if( blipFill.srcRect == null)
			blipFill.srcRect = new SourceRect( blipFill);
		blipFill.srcRect.bottom = value;
	}

	public final void setAnchorHorizontalLabel( String label)
	{
		if( m_anchor == null)
			m_anchor = new DocxPictureAnchor();

		if( m_anchor.horizontalAnchor == null)
			m_anchor.horizontalAnchor = new AnchorPosition();

		m_anchor.horizontalAnchor.label = label;
	}

	public final int getEffectExtentRight()
	{
		return m_effectExtent_R;
	}

	public final void setAnchorVerticalLabel( String label)
	{
		if( m_anchor == null)
			m_anchor = new DocxPictureAnchor();

		if( m_anchor.verticalAnchor == null)
			m_anchor.verticalAnchor = new AnchorPosition();

		m_anchor.verticalAnchor.label = label;
	}

	public final void setCropLeft( int value)
	{
		if( blipFill.srcRect == null)
			blipFill.srcRect = new SourceRect( blipFill);
		blipFill.srcRect.left = value;
	}

	public final int getEffectExtentBottom()
	{
		return m_effectExtent_B;
	}

	public final void setCropRight( int value)
	{
		if( blipFill.srcRect == null)
			blipFill.srcRect = new SourceRect( blipFill);
		blipFill.srcRect.right = value;
	}

	public final void setAnchorId( String id)
	{
		if( m_anchor == null)
			m_anchor = new DocxPictureAnchor();

		m_anchor.anchorId = id;
	}

	public final int getCropTop()
	{
		// Without a crop rectangle, every crop getter reports 0.
		return blipFill.srcRect != null ? blipFill.srcRect.top : 0;
	}

	public final void setLineCompound( String value)
	{
		// Creates the shape transform and the line style if either is absent, so the line setters
		// can run in any order.
		if( shapeProperties == null)
			shapeProperties = new ShapeTransform();
		if( shapeProperties.line == null)
			shapeProperties.line = new LineStyle();

		shapeProperties.line.cmpd = value;
	}

	public final void setAnchorHorizontalValue( int value)
	{
		if( m_anchor == null)
			m_anchor = new DocxPictureAnchor();

		if( m_anchor.horizontalAnchor == null)
			m_anchor.horizontalAnchor = new AnchorPosition();

		m_anchor.horizontalAnchor.value = value;
	}

	public final int getCropBottom()
	{
		return blipFill.srcRect != null ? blipFill.srcRect.bottom : 0;
	}

	public final void setAnchorVerticalValue( int value)
	{
		if( m_anchor == null)
			m_anchor = new DocxPictureAnchor();

		if( m_anchor.verticalAnchor == null)
			m_anchor.verticalAnchor = new AnchorPosition();

		m_anchor.verticalAnchor.value = value;
	}

	public final int getCropLeft()
	{
		return blipFill.srcRect != null ? blipFill.srcRect.left : 0;
	}

	public final void setLineWidth( int value)
	{
		if( shapeProperties == null)
			shapeProperties = new ShapeTransform();
		if( shapeProperties.line == null)
			shapeProperties.line = new LineStyle();

		shapeProperties.line.w = value;
	}

	public final int getCropRight()
	{
		return blipFill.srcRect != null ? blipFill.srcRect.right : 0;
	}

	public final void setLineColor( int color)
	{
		if( shapeProperties == null)
			shapeProperties = new ShapeTransform();
		if( shapeProperties.line == null)
			shapeProperties.line = new LineStyle();

		shapeProperties.line.srgbClr = color;
	}

}
