/*
 * Holds a shape's property element: each child given to processRoundtrip is stored in a typed
 * field chosen by its class or, for generic groups, by its full name, and the bwMode attribute is
 * kept by processAttribute. getRoundtrips and getAttributes rebuild the children and attributes
 * for output from those fields alone. The line accessors read arrowhead settings from the stored
 * LineProperties and fall back to fixed values when no line child was seen. init sets
 * hasCustomGeometry after the base initialisation.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class ShapeProperties extends AbstractRoundtripContainer {
	public FillStyle fill;
	public PresetGeometry shapeGeometryData;
	public CustomGeometry shapeCustomGeometryData;
	public Scene3D scene3d;
	public Shape3DProperties sp3d;
	public LineProperties line;
	public Transform2D transform;
	public boolean hasCustomGeometry = false;
	private NamespaceGroup effectDag;
	private NamespaceGroup effectLst;
	private NamespaceGroup extLst;
	private NamespaceGroup shapeRotation;
	private String bwMode;

	@Override
	protected final void processAttribute(final String localName,
			final String value) {
		// Only bwMode is kept; any other attribute is dropped, so getAttributes returns at most
		// this one entry.
		if (localName.equals("bwMode")) {
			this.bwMode = value;
		}
	}

	@Override
	protected final void processRoundtrip(final XmlElement e) {
		// The first matching branch wins, and a later child of the same kind overwrites the
		// earlier one; a child matching no branch is not stored and so is left out of
		// getRoundtrips.
		if (e instanceof Transform2D) {
			transform = (Transform2D) e;
		} else if (e instanceof PresetGeometry) {
			shapeGeometryData = (PresetGeometry) e;
		} else if (e instanceof CustomGeometry) {
			shapeCustomGeometryData = (CustomGeometry) e;
		} else if (e instanceof Scene3D) {
			scene3d = (Scene3D) e;
		} else if (e instanceof Shape3DProperties) {
			sp3d = (Shape3DProperties) e;
		} else if (e instanceof FillStyle) {
			fill = (FillStyle) e;
		} else if (e instanceof LineProperties) {
			line = (LineProperties) e;
		} else if (e.getFullName().equals(DrawingMlMainNames.rot)) {
			shapeRotation = (NamespaceGroup) e;
		} else if (e.getFullName().equals(DrawingMlMainNames.effectDag)) {
			effectDag = (NamespaceGroup) e;
		} else if (e.getFullName().equals(DrawingMlMainNames.effectLst)) {
			effectLst = (NamespaceGroup) e;
		} else if (e.getFullName().equals(DrawingMlMainNames.extLst)) {
			extLst = (NamespaceGroup) e;
		}
	}

	@Override
	public final Hashtable getAttributes() {
		// Returns an empty table when no bwMode was read.
		final Hashtable ht = new Hashtable();
		if (bwMode != null) {
			ht.put("bwMode", bwMode);
		}
		return ht;
	}

	@Override
	public final List getRoundtrips() {
		// The output order is set here, not by input order: transform, geometry, fill, line,
		// effects, scene3d, sp3d, rot, then extLst, which the schema puts last.
		final List resp = new ArrayList();
		if (transform != null) {
			resp.add(transform);
		}
		if (shapeGeometryData != null) {
			resp.add(shapeGeometryData);
		}
		if (shapeCustomGeometryData != null) {
			resp.add(shapeCustomGeometryData);
		}
		if (fill != null) {
			resp.add(fill);
		}
		if (line != null) {
			resp.add(line);
		}
		if (effectDag != null) {
			resp.add(effectDag);
		}
		if (effectLst != null) {
			resp.add(effectLst);
		}
		if (scene3d != null) {
			resp.add(scene3d);
		}
		if (sp3d != null) {
			resp.add(sp3d);
		}
		if (shapeRotation != null) {
			resp.add(shapeRotation);
		}
		if (extLst != null) {
			resp.add(extLst);
		}
		return resp;
	}

	public final int getHeadEndType() {
		// With no line child, both end types report 0.
		return line == null ? 0
				: line.headEndType;
	}

	public final int getTailEndType() {
		return line == null ? 0
				: line.tailEndType;
	}

	public final int getHeadWidth() {
		// With no line child, each head and tail width and length reports 16.
		return line == null ? 16
				: line.headW;
	}

	public final int getHeadLength() {
		return line == null ? 16
				: line.headLen;
	}

	public final int getTailWidth() {
		return line == null ? 16
				: line.tailW;
	}

	public final int getTailLength() {
		return line == null ? 16
				: line.tailLen;
	}

	public ShapeProperties() {
		super(PresentationMlNames.spPr);
	}

	public ShapeProperties(final XmlPullParser partner) {
		super(partner);
	}

	@Override
	public final void init() {
		super.init();
		// This checks for a child named custGeom, separately from whether shapeCustomGeometryData
		// was filled in.
		hasCustomGeometry = getFirstChild("custGeom") != null;
	}
}
