package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class SheetViewHandler extends ElementHandler {
	private static final XmlFullName FULL_NAME = XmlFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "sheetView");

	/**
	 * Copies sheetView attributes into a new SheetView. An absent attribute leaves that field at
	 * the SheetView's own default.
	 */
	@Override
	public final XmlElement createElement(XmlPullParser reader, XmlElement parent) {
		XmlElement sheetView = super.createElement(reader, parent);
		SheetView sv = new SheetView();
		String val;

		val = sheetView.getAttribute("colorId");
		if (val != null) {
			sv.colorId = Integer.parseInt(val);
		}
		// Flags are parsed as integers, and any non-zero value means true. Text such as "true"
		// makes Integer.parseInt throw NumberFormatException.
		val = sheetView.getAttribute("windowProtection");
		if (val != null) {
			sv.windowProtection = Integer.parseInt(val) != 0;
		}
		val = sheetView.getAttribute("showFormulas");
		if (val != null) {
			sv.showFormulas = Integer.parseInt(val) != 0;
		}
		val = sheetView.getAttribute("showGridLines");
		if (val != null) {
			sv.showGridLines = Integer.parseInt(val) != 0;
		}
		val = sheetView.getAttribute("showRowColHeaders");
		if (val != null) {
			sv.showRowColHeaders = Integer.parseInt(val) != 0;
		}
		val = sheetView.getAttribute("showZeros");
		if (val != null) {
			sv.showZeros = Integer.parseInt(val) != 0;
		}
		val = sheetView.getAttribute("rightToLeft");
		if (val != null) {
			sv.rightToLeft = Integer.parseInt(val) != 0;
		}
		val = sheetView.getAttribute("tabSelected");
		if (val != null) {
			sv.tabSelected = Integer.parseInt(val) != 0;
		}
		val = sheetView.getAttribute("showRuler");
		if (val != null) {
			sv.showRuler = Integer.parseInt(val) != 0;
		}
		val = sheetView.getAttribute("showOutlineSymbols");
		if (val != null) {
			sv.showOutlineSymbols = Integer.parseInt(val) != 0;
		}
		val = sheetView.getAttribute("defaultGridColor");
		if (val != null) {
			sv.defaultGridColor = Integer.parseInt(val) != 0;
		}
		val = sheetView.getAttribute("showWhiteSpace");
		if (val != null) {
			sv.showWhiteSpace = Integer.parseInt(val) != 0;
		}
		// view and topLeftCell are kept as the raw attribute strings.
		val = sheetView.getAttribute("view");
		if (val != null) {
			sv.view = val;
		}
		val = sheetView.getAttribute("topLeftCell");
		if (val != null) {
			sv.topLeftCell = val;
		}
		val = sheetView.getAttribute("zoomScale");
		if (val != null) {
			sv.zoomScale = Integer.parseInt(val);
		}
		val = sheetView.getAttribute("zoomScaleNormal");
		if (val != null) {
			sv.zoomScale = Integer.parseInt(val);
		}
		val = sheetView.getAttribute("zoomScaleSheetLayoutView");
		if (val != null) {
			sv.zoomScalePageLayoutView = Integer.parseInt(val);
		}
		val = sheetView.getAttribute("zoomScalePageLayoutView");
		if (val != null) {
			sv.zoomScalePageLayoutView = Integer.parseInt(val);
		}
		// The parent is cast to Worksheet without a check, so any other parent makes the cast
		// throw.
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
