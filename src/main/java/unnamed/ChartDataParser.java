/*
 * Turns one chart XML part into a Chart object. The constructor registers element handlers and
 * passes this parser to each of them. parseCharts clears chartContext, streams the input through
 * the inherited parseChildren, and returns whatever chartContext holds afterwards in a list of
 * zero or one elements. That field is the state shared between the parser and the code that fills
 * it, so calls on one instance must not overlap. parseElements, inherited as final from
 * MemoryLimitedParser, checks the shared memory limit before it delegates.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds per-parse state in chartContext, so each parseCharts call overwrites what the previous
 * call on the same instance produced.
 */
public final class ChartDataParser extends MemoryLimitedParser {
	/**
	 * Each constant pairs a namespace URI with a local name. XML identifies an element by that
	 * pair rather than by the prefix a file writes, so "c:chart" and "chart" under another prefix
	 * bound to the same URI are the same element.
	 */
	static final XmlFullName SHEET_CHART_CHART_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "chart");
	static final XmlFullName SHEET_CHART_TITLE_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "title");
	/**
	 * plotVisOnly and dispBlanksAs are private to this class. dispBlanksAs is also named by the
	 * package-visible SHEET_CHART_DISPLAY_BLANK_AS_TAG_FULLNAME further down.
	 */
	private static final XmlFullName SHEET_CHART_PLOTVISONLY_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart",
			"plotVisOnly");
	private static final XmlFullName SHEET_CHART_DISPBLANKSAS_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart",
			"dispBlanksAs");
	/**
	 * x, y, w and h are the position and size children of a chart manual layout, given as
	 * fractions of the chart space.
	 */
	static final XmlFullName SHEET_CHART_X_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "x");
	static final XmlFullName SHEET_CHART_Y_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "y");
	static final XmlFullName SHEET_CHART_W_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "w");
	static final XmlFullName SHEET_CHART_H_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "h");
	/**
	 * Axis markup: the two axis kinds, then bounds, tick units, position and the axis id that plot
	 * groups use to reference an axis.
	 */
	static final XmlFullName SHEET_CHART_CATAX_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "catAx");
	static final XmlFullName SHEET_CHART_VALAX_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "valAx");
	static final XmlFullName SHEET_CHART_AXIS_MIN_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "min");
	static final XmlFullName SHEET_CHART_AXIS_MAX_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "max");
	static final XmlFullName SHEET_CHART_AXIS_MINOR_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "minorUnit");
	static final XmlFullName SHEET_CHART_AXIS_MAJOR_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "majorUnit");
	static final XmlFullName SHEET_CHART_AXIS_POSITION_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "axPos");
	static final XmlFullName SHEET_CHART_AXIS_ID_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "axId");
	/**
	 * Marker and its symbol child describe the point glyph of line and scatter series.
	 */
	static final XmlFullName SHEET_CHART_MARKER_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "marker");
	static final XmlFullName SHEET_CHART_SYMBOL_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "symbol");
	static final XmlFullName SHEET_CHART_MAJORGRIDLINES_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "majorGridlines");
	static final XmlFullName SHEET_CHART_DLBLS_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "dLbls");
	/**
	 * Series data sources: cat and val feed category charts, xVal and yVal feed scatter and bubble
	 * charts, f holds the sheet range reference, and v, ptCount, pt and idx hold the cached values
	 * and their positions.
	 */
	static final XmlFullName SHEET_CHART_SER_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "ser");
	static final XmlFullName SHEET_CHART_SER_CAT_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "cat");
	static final XmlFullName SHEET_CHART_SER_VAL_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "val");
	static final XmlFullName SHEET_CHART_SER_XVAL_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "xVal");
	static final XmlFullName SHEET_CHART_SER_YVAL_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "yVal");
	static final XmlFullName SHEET_CHART_SER_FORMULA_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "f");
	static final XmlFullName SHEET_CHART_SER_VALUE_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "v");
	static final XmlFullName SHEET_CHART_SER_VALUE_COUNT_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "ptCount");
	static final XmlFullName SHEET_CHART_SER_VALUE_POINT_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "pt");
	static final XmlFullName SHEET_CHART_DATA_INDEX_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "idx");
	static final XmlFullName SHEET_CHART_SER_BUBBLE_SIZE_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "bubbleSize");
	/**
	 * spPr is shape formatting; dPt overrides formatting for a single data point within a series.
	 */
	static final XmlFullName SHEET_CHART_SPPR_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "spPr");
	static final XmlFullName SHEET_CHART_DATA_POINT_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "dPt");
	/**
	 * From solidFill to effectLst the names use the DrawingML main namespace, not the chart one,
	 * because fill, line and effect markup inside spPr comes from that vocabulary.
	 */
	private static final XmlFullName SHEET_CHART_SOLIDFILL_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "solidFill");
	private static final XmlFullName SHEET_CHART_NOFILL_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "noFill");
	static final XmlFullName SHEET_CHART_BLIPFILL_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "blipFill");
	static final XmlFullName SHEET_CHART_GRADFILL_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "gradFill");
	static final XmlFullName SHEET_CHART_GRPFILL_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "grpFill");
	static final XmlFullName SHEET_CHART_PATTFILL_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "pattFill");
	static final XmlFullName SHEET_CHART_LN_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "ln");
	static final XmlFullName SHEET_CHART_PRSTDASH_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "prstDash");
	static final XmlFullName SHEET_CHART_EFFECTLST_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/main", "effectLst");
	/**
	 * txPr and extLst return to the chart namespace.
	 */
	static final XmlFullName SHEET_CHART_TXPR_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "txPr");
	private static final XmlFullName SHEET_CHART_EXTLST_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "extLst");
	/**
	 * plotArea holds one or more chart-type groups, each named by one of the "...Chart" elements
	 * that follow.
	 */
	static final XmlFullName SHEET_CHART_PLOTAREA_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "plotArea");
	static final XmlFullName SHEET_CHART_TYPE_AREA3D_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "area3DChart");
	static final XmlFullName SHEET_CHART_TYPE_AREA_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "areaChart");
	static final XmlFullName SHEET_CHART_TYPE_BAR3D_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "bar3DChart");
	static final XmlFullName SHEET_CHART_TYPE_BAR_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "barChart");
	static final XmlFullName SHEET_CHART_TYPE_BUBBLE_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "bubbleChart");
	static final XmlFullName SHEET_CHART_TYPE_DOUGHNUT_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "doughnutChart");
	static final XmlFullName SHEET_CHART_TYPE_LINE3D_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "line3DChart");
	static final XmlFullName SHEET_CHART_TYPE_LINE_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "lineChart");
	static final XmlFullName SHEET_CHART_TYPE_OFPIE_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "ofPieChart");
	static final XmlFullName SHEET_CHART_TYPE_PIE3D_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "pie3DChart");
	static final XmlFullName SHEET_CHART_TYPE_PIE_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "pieChart");
	static final XmlFullName SHEET_CHART_TYPE_RADAR_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "radarChart");
	static final XmlFullName SHEET_CHART_TYPE_SCATTER_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "scatterChart");
	static final XmlFullName SHEET_CHART_TYPE_STOCK_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "stockChart");
	private static final XmlFullName SHEET_CHART_TYPE_SURFACE3D_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "surface3DChart");
	static final XmlFullName SHEET_CHART_TYPE_SURFACE_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "surfaceChart");
	/**
	 * Settings that belong to particular chart types: bar direction, gap and overlap, and for
	 * pie-style charts the first slice angle, per-point colour variation, explosion, doughnut hole
	 * size and the split settings of pie-of-pie.
	 */
	static final XmlFullName SHEET_CHART_TYPE_BARDIR_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "barDir");
	static final XmlFullName SHEET_CHART_TYPE_BAR_GAP_WIDTH_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "gapWidth");
	static final XmlFullName SHEET_CHART_TYPE_BAR_OVERLAP_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "overlap");
	static final XmlFullName SHEET_CHART_FIRST_SLICE_ANG_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "firstSliceAng");
	static final XmlFullName SHEET_CHART_VARY_COLORS_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "varyColors");
	static final XmlFullName SHEET_CHART_EXPLOSION_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "explosion");
	static final XmlFullName SHEET_CHART_HOLE_SIZE_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "holeSize");
	static final XmlFullName SHEET_CHART_SPLIT_POS_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "splitPos");
	static final XmlFullName SHEET_CHART_SPLIT_TYPE_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "splitType");
	private static final XmlFullName SHEET_CHART_OF_PIE_TYPE_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "ofPieType");
	static final XmlFullName SHEET_CHART_SECOND_PIE_SIZE_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "secondPieSize");
	
	/**
	 * Flags that switch on parts of a data label: category name, percentage, series name and
	 * value.
	 */
	static final XmlFullName SHEET_CHART_LBL_SHOW_CATEGORY_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "showCatName");
	static final XmlFullName SHEET_CHART_LBL_SHOW_PERCENT_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "showPercent");
	static final XmlFullName SHEET_CHART_LBL_SHOW_SERIE_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "showSerName");
	static final XmlFullName SHEET_CHART_LBL_SHOW_VAL_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "showVal");
	
	/**
	 * numFmt gives the number format applied to labels or axis values.
	 */
	static final XmlFullName SHEET_CHART_LBL_NUM_FMT_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "numFmt");
	
	/**
	 * grouping selects standard, stacked or percent-stacked layout; scatterStyle selects how
	 * scatter points are joined.
	 */
	static final XmlFullName SHEET_CHART_GROUPING_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "grouping");
	static final XmlFullName SHEET_CHART_SCATTERSTYLE_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "scatterStyle");
	
	/**
	 * Legend, its position, per-entry overrides and whether it overlays the plot area.
	 */
	static final XmlFullName SHEET_CHART_LEGEND_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "legend");
	static final XmlFullName SHEET_CHART_LEGENDPOS_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "legendPos");
	static final XmlFullName SHEET_CHART_LEGENDENTRY_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "legendEntry");
	static final XmlFullName SHEET_CHART_LEGENDOVERLAY_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "overlay");
	
	static final XmlFullName SHEET_CHART_DISPLAY_BLANK_AS_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "dispBlanksAs");
	/**
	 * delete hides an axis; order fixes a series' drawing order independent of its position in the
	 * file.
	 */
	static final XmlFullName SHEET_CHART_AXIS_DELETE_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "delete");
	static final XmlFullName SHEET_CHART_SERIES_ORDER_TAG_FULLNAME = XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "order");
	
	/**
	 * Pairs the chart namespace with formatCode, which on cached numeric data carries the number
	 * format of the values.
	 */
	static final XmlFullName	SHEET_CHART_FORMATS_CODE_ATTR			= XmlFullName.of("http://schemas.openxmlformats.org/drawingml/2006/chart", "formatCode"); 

	/**
	 * Set to null at the start of each parseCharts call. Any non-null value it holds afterwards
	 * becomes the single result, so it must be assigned during the parse by code that has a
	 * reference to this parser.
	 */
	Chart chartContext;

	/**
	 * Every handler receives this parser, which is how handlers can reach chartContext and one
	 * another's state during the parse.
	 */
	public ChartDataParser() {
		super();
		// Root chart element, its title and the rich text inside titles.
		addHandler(new ChartHandler(this));
		addHandler(new TitleHandler(this));
		addHandler(new RichTextHandler(this));

		// Layout position and size handlers, matching the x, y, w and h names.
		addHandler(new XValHandler(this));
		addHandler(new XPositionHandler(this));
		addHandler(new YValHandler(this));
		addHandler(new WidthHandler(this));
		addHandler(new HeightHandler(this));

		// Shape properties with their colour models (system, HSL, preset, sRGB, scRGB, scheme),
		// lines, dash presets, and the remaining fill and effect kinds.
		addHandler(new SpPrHandler(this));
		addHandler(new ChartSystemColorHandler(this));
		addHandler(new ChartHslColorHandler(this));
		addHandler(new ChartPresetColorHandler(this));
		addHandler(new ChartSrgbColorHandler(this));
		addHandler(new ChartScrgbColorHandler(this));
		addHandler(new ChartSchemeColorHandler(this));
		addHandler(new LineHandler(this));
		addHandler(new PrstDashHandler(this));
		addHandler(new BlipFillHandler(this));
		addHandler(new GradFillHandler(this));
		addHandler(new EffectLstHandler(this));
		addHandler(new GrpFillHandler(this));
		addHandler(new PattFillHandler(this));

		// Plot area, the category and value axes and their gridlines.
		addHandler(new PlotAreaHandler(this));
		addHandler(new CatAxHandler(this));
		addHandler(new ValAxHandler(this));
		addHandler(new MajorGridLinesHandler(this));

		// Axis scaling, deletion, position and id, then the legend and text properties.
		addHandler(new AxisMinHandler(this));
		addHandler(new AxisMaxHandler(this));
		addHandler(new MinorIncrementHandler(this));
		addHandler(new MajorIncrementHandler(this));
		addHandler(new AxisDeleteHandler(this));
		addHandler(new AxisPositionHandler(this));
		addHandler(new AxisIdParser(this));
		addHandler(new LegendParser(this));
		addHandler(new LegendEntryParser(this));
		addHandler(new LegendPosParser(this));
		addHandler(new LegendOverlayParser(this));
		addHandler(new TxPrParser(this));
		
		// One handler per chart-type group, interleaved with handlers for settings specific to
		// that type, such as bar direction next to the bar types and split settings next to
		// pie-of-pie.
		addHandler(new Area3DTypeHandler(this));
		addHandler(new AreaTypeHandler(this));
		addHandler(new Bar3DTypeHandler(this));
		addHandler(new BarTypeHandler(this));
		addHandler(new BarDirectionHandler(this));
		addHandler(new BarGapWidthHandler(this));
		addHandler(new BarOverlapHandler(this));
		addHandler(new BubbleTypeHandler(this));
		addHandler(new DoughnutTypeHandler(this));
		addHandler(new Line3DTypeHandler(this));
		addHandler(new LineTypeHandler(this));
		addHandler(new OfPieTypeHandler(this));
		addHandler(new SplitPositionHandler(this));
		addHandler(new SplitTypeHandler(this));
		addHandler(new SecondPieSizeHandler(this));
		addHandler(new Pie3DTypeHandler(this));
		addHandler(new PieTypeHandler(this));
		addHandler(new FirstSliceAngleHandler(this));
		addHandler(new SurfaceTypeHandler(this));
		addHandler(new VaryColorsHandler(this));
		addHandler(new ExplosionHandler(this));
		addHandler(new HoleSizeHandler(this));
		
		// Data label visibility flags and the label number format.
		addHandler(new ShowCategoryHandler(this));
		addHandler(new ShowPercentHandler(this));
		addHandler(new ShowSeriesHandler(this));
		addHandler(new ShowValHandler(this));
		addHandler(new NumFmtHandler(this));
		
		
		// The remaining chart types, then the grouping and scatter style settings they use.
		addHandler(new RadarTypeHandler(this));
		addHandler(new ScatterTypeHandler(this));
		addHandler(new StockTypeHandler(this));
		
		addHandler(new GroupingHandler(this));
		addHandler(new ScatterStyleHandler(this));
		
		// Series and their data sources: categories, format codes, values, y values, bubble sizes,
		// point counts, individual points and range formulas.
		addHandler(new SeriesHandler(this));
		addHandler(new SeriesCategoryHandler(this));
		addHandler(new FormatsHandler(this));
		addHandler(new SeriesFormatHandler(this));
		addHandler(new SerValHandler(this));
		addHandler(new SerYValHandler(this));
		addHandler(new BubbleSizeParser(this));
		addHandler(new SerValueCountParser(this));
		addHandler(new DataPointHandler(this));
		addHandler(new SeriesValueHandler(this));
		addHandler(new SeriesFormulaHandler(this));
		
		// Per-series decorations and ordering, per-point overrides and indexes, and the
		// chart-level setting for blank cells.
		addHandler(new SymbolHandler(this));
		addHandler(new MarkerHandler(this));
		addHandler(new DataLabelsHandler(this));
		addHandler(new SeriesOrderHandler(this));
		addHandler(new DataPointParser(this));
		addHandler(new DataIndexParser(this));
		addHandler(new DisplayBlanksAsParser(this));
	}


	/**
	 * Parses a chart part and gives its chart (a part holds one c:chart), or an empty list when
	 * it holds none.
	 */
	public final List parseCharts(InputStream input) throws IOException, XmlPullParserException {
		// Without this reset, a second call on the same instance whose input holds no chart would
		// return the chart left over from the first call.
		chartContext = null;
		// Any IOException or XmlPullParserException propagates, and so does the OutOfMemoryError
		// raised by the memory check, leaving chartContext with whatever was built so far.
		parseChildren(input);
		// The result is a raw List with no element type; callers must cast its single element to
		// Chart.
		List charts = new ArrayList();
		// An input with no chart element leaves chartContext null, so the list stays empty rather
		// than containing null; one chart gives a list of size 1.
		if (chartContext != null) {
			charts.add(chartContext);
		}
		return charts;
	}
}
