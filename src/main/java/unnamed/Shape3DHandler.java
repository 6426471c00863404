/*
 * Handles sp3d in two steps. parseElement creates a Shape3DProperties, and endChild later reads
 * that element's attributes and children into its fields. z, extrusionH, contourW and prstMaterial
 * come from attributes. bevelT and bevelB children become BevelSpec objects. extrusionClr and
 * contourClr children supply their first ColorValue.
 */
package unnamed;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class Shape3DHandler extends ElementHandler
{
	public Shape3DHandler()
	{
		super();
		// Sets the inherited m_FullName directly, where the other handlers here override
		// getFullName instead.
		super.m_FullName = DrawingMlMainNames.sp3d;
	}

	// <sp3d> - instance
	@Override
	public XmlElement parseElement(XmlPullParser p, XmlElement parent)
	{
		// "sp3d" creates a new element
		return new Shape3DProperties(p);
	}

	@Override
	public void endChild(XmlPullParser p, XmlElement parent, XmlElement resultElem)
	{
		// Assumes resultElem is the Shape3DProperties from parseElement; any other type throws
		// ClassCastException.
		Shape3DProperties s3d = (Shape3DProperties) resultElem;
		// Each spec is attached to s3d only when its attribute or color child is present;
		// otherwise extrusionColor and contourColor keep their prior values.
		ShapeColorSpec shapeExtrusion = new ShapeColorSpec();
		ShapeColorSpec shapeContour = new ShapeColorSpec();

		List<? extends XmlElement> eList = s3d.getChildren();

		String stringValue;

		// Process the attributes that we're interested in
		if (s3d.hasAttribute("z"))
		{
			stringValue = s3d.getAttribute("z");
			s3d.z = Integer.parseInt(stringValue);
		}

		// Record the reference to the extrusion color
		if (s3d.hasAttribute("extrusionH"))
		{
			s3d.extrusionColor = shapeExtrusion;
			stringValue = s3d.getAttribute("extrusionH");
			int extrusionH = Integer.parseInt(stringValue);
			shapeExtrusion.amount = extrusionH;
		}

		// Record the reference to the contour color
		if (s3d.hasAttribute("contourW"))
		{
			s3d.contourColor = shapeContour;
			stringValue = s3d.getAttribute("contourW");
			int contourW = Integer.parseInt(stringValue);
			shapeContour.amount = contourW;
		}
		if (s3d.hasAttribute("prstMaterial"))
		{
			stringValue = s3d.getAttribute("prstMaterial");
			s3d.presetMaterial = stringValue;
		}

		// Process the element content
		if (eList != null)
		{
			for (XmlElement child : eList)
			{
				if (child.getFullName().equals(DrawingMlMainNames.bevelT) || child.getFullName().equals(DrawingMlMainNames.bevelB))
				{
					// Bevel Specification
					Integer width = null;
					Integer height = null;
					String preset = null;
					// Missing attributes stay null rather than defaulting; for example w="63500"
					// alone gives BevelSpec(63500, null, null).
					if (child.hasAttribute("prst"))
					{
						preset = child.getAttribute("prst");
					}
					if (child.hasAttribute("w"))
					{
						String s = child.getAttribute("w");
						width = Integer.valueOf(s);
					}
					if (child.hasAttribute("h"))
					{
						String s = child.getAttribute("h");
						height = Integer.valueOf(s);
					}
					// A later bevel of the same kind replaces an earlier one.
					if (child.getFullName().equals(DrawingMlMainNames.bevelT))
					{
						s3d.bevelT = new BevelSpec(width, height, preset);
					}
					else
					{
						s3d.bevelB = new BevelSpec(width, height, preset);
					}
				}
				if (child.getFullName().equals(DrawingMlMainNames.extrusionClr))
				{
					for (XmlElement extChild : (List<XmlElement>) child.getChildren())
					{
						if (extChild instanceof ColorValue)
						{
							// Uses the same spec the extrusionH branch filled, so the amount and
							// the color end up in one object.
							s3d.extrusionColor = shapeExtrusion;
							shapeExtrusion.color = (ColorValue) extChild;
							break;
						}
					}
				}
				if (child.getFullName().equals(DrawingMlMainNames.contourClr))
				{
					for (XmlElement extChild : (List<XmlElement>) child.getChildren())
					{
						if (extChild instanceof ColorValue)
						{
							s3d.contourColor = shapeContour;
							shapeContour.color = (ColorValue) extChild;
							break;
						}
					}
				}
			}
		}
	}
}
