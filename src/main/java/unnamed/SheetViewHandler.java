/*
 * Copies the attributes of one sheet view element into a new SheetView and appends it to the
 * enclosing Worksheet. Each attribute is read once and assigned only when present, so absent
 * attributes keep SheetView's own defaults. Integers go through Integer.parseInt, and flags go
 * through isTrueValue.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class SheetViewHandler extends ElementHandler {
	private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "sheetView");

	@Override
	public final XmlElement createElement(XmlPullParser reader, XmlElement parent) {
		// The generic element gives attribute access; the separate SheetView value object is what
		// the sheet keeps.
		XmlElement sheetView = super.createElement(reader, parent);
		SheetView sv = new SheetView();
		String val;

		// Integer attributes throw NumberFormatException on non-numeric text. For example,
		// colorId="64" gives 64, but "abc" stops parsing before the view is added.
		val = sheetView.getAttribute("colorId");
		if (val != null) {
			sv.colorId = Integer.parseInt(val);
		}
		// Flags are xsd:boolean: "1" or "true" means true.
		val = sheetView.getAttribute("windowProtection");
		if (val != null) {
			sv.windowProtection = XParagraphProperties.isTrueValue(val);
		}
		val = sheetView.getAttribute("showFormulas");
		if (val != null) {
			sv.showFormulas = XParagraphProperties.isTrueValue(val);
		}
		val = sheetView.getAttribute("showGridLines");
		if (val != null) {
			sv.showGridLines = XParagraphProperties.isTrueValue(val);
		}
		val = sheetView.getAttribute("showRowColHeaders");
		if (val != null) {
			sv.showRowColHeaders = XParagraphProperties.isTrueValue(val);
		}
		val = sheetView.getAttribute("showZeros");
		if (val != null) {
			sv.showZeros = XParagraphProperties.isTrueValue(val);
		}
		val = sheetView.getAttribute("rightToLeft");
		if (val != null) {
			sv.rightToLeft = XParagraphProperties.isTrueValue(val);
		}
		val = sheetView.getAttribute("tabSelected");
		if (val != null) {
			sv.tabSelected = XParagraphProperties.isTrueValue(val);
		}
		val = sheetView.getAttribute("showRuler");
		if (val != null) {
			sv.showRuler = XParagraphProperties.isTrueValue(val);
		}
		val = sheetView.getAttribute("showOutlineSymbols");
		if (val != null) {
			sv.showOutlineSymbols = XParagraphProperties.isTrueValue(val);
		}
		val = sheetView.getAttribute("defaultGridColor");
		if (val != null) {
			sv.defaultGridColor = XParagraphProperties.isTrueValue(val);
		}
		val = sheetView.getAttribute("showWhiteSpace");
		if (val != null) {
			sv.showWhiteSpace = XParagraphProperties.isTrueValue(val);
		}
		// view and topLeftCell are stored as raw strings without checking; for example,
		// topLeftCell="B5" is kept as "B5".
		val = sheetView.getAttribute("view");
		if (val != null) {
			sv.view = val;
		}
		val = sheetView.getAttribute("topLeftCell");
		if (val != null) {
			sv.topLeftCell = val;
		}
		// Zoom values are whole percentages parsed as int, so "100" stays 100.
		val = sheetView.getAttribute("zoomScale");
		if (val != null) {
			sv.zoomScale = Integer.parseInt(val);
		}
		val = sheetView.getAttribute("zoomScaleNormal");
		if (val != null) {
			sv.zoomScaleNormal = Integer.parseInt(val);
		}
		val = sheetView.getAttribute("zoomScaleSheetLayoutView");
		if (val != null) {
			sv.zoomScaleSheetLayoutView = Integer.parseInt(val);
		}
		val = sheetView.getAttribute("zoomScalePageLayoutView");
		if (val != null) {
			sv.zoomScalePageLayoutView = Integer.parseInt(val);
		}
		val = sheetView.getAttribute("workbookViewId");
		if (val != null) {
			sv.workbookViewId = Integer.parseInt(val);
		}
		((Worksheet) parent).addSheetView(sv);
		return null;
	}

	@Override
	public final XmlFullName getFullName() {
		return FULL_NAME;
	}
}
