/*
 * Turns a chart model into drawing commands by choosing one renderer for each chart type.
 * createRenderer maps the chart's runtime type to a renderer built at a given scale. drawChart
 * draws at scale 1 straight onto a canvas shifted to a bound's top-left corner. createPicture
 * records into a Picture sized from the chart's sheet size times the current zoom, over a white
 * background. Both drawing paths skip anything that is not a DrawableChart and catch any failure
 * while rendering.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;

public final class ChartPictureBuilder
{
	/**
	 * Source of the zoom factor; may be null, in which case getDensity returns 1.
	 */
	private ZoomModel density;
	/**
	 * Left and top stay 0 from construction and only right and bottom are set per picture, so the
	 * background always starts at the origin; this rectangle and the paint below are shared by
	 * every instance.
	 */
	private static final Rect fillRect = new Rect();
	private static final Paint rectPaint = new Paint();

	public ChartPictureBuilder(ZoomModel density)
	{
		super();
		this.density = density;
	}

	private float getDensity()
	{
		if (this.density != null)
		{
			return this.density.getCurrentZoom();
		}
		else
		{
			return 1.0F;
		}
	}

	/**
	 * The first matching instanceof branch wins, so if a chart passed more than one check, the
	 * order of the checks would decide its renderer; any unmatched type returns null.
	 */
	public static BaseChartRenderer createRenderer(ChartFrame drawingObject, float density)
	{
		BaseChartRenderer renderer = null;
		if (drawingObject instanceof ColumnChartType)
		{
			renderer = new ColumnRenderer((ColumnChartType) drawingObject, density);
		}
		else if (drawingObject instanceof BarChartType)
		{
			renderer = new HorizontalBarRenderer((BarChartType) drawingObject, density);
		}
		else if (drawingObject instanceof LineChartType)
		{
			renderer = new LineRenderer((LineChartType) drawingObject, density);
		}
		else if (drawingObject instanceof AreaChartType)
		{
			renderer = new LineChartPainter((AreaChartType) drawingObject, density);
		}
		else if (drawingObject instanceof ScatterChartType)
		{
			renderer = new LineChartRenderer((ScatterChartType) drawingObject, density);
		}
		else if (drawingObject instanceof DoughnutChartType)
		{
			renderer = new PieRenderer((DoughnutChartType) drawingObject, density);
		}
		else if (drawingObject instanceof PieChartType)
		{
			renderer = new SliceRenderer((PieChartType) drawingObject, density);
		}
		else if (drawingObject instanceof ChartPointFrame)
		{
			renderer = new PieChartRenderer((ChartPointFrame) drawingObject, density);
		}
		return renderer;
	}

	public static void drawChart(ChartFrame drawingObject, Canvas canvas, Rect bound)
	{
		if ((drawingObject instanceof DrawableChart) == false)
		{
			return;
		}

		// The save/restore pair sits outside the try, so the translation is undone even when a
		// renderer throws.
		canvas.save();
		canvas.translate(bound.left, bound.top);
		try
		{
			if (drawingObject instanceof ColumnChartType)
			{
				new ColumnRenderer((ColumnChartType) drawingObject, 1.0F).draw(canvas, true);
			}
			else if (drawingObject instanceof BarChartType)
			{
				new HorizontalBarRenderer((BarChartType) drawingObject, 1.0F).draw(canvas, true);
			}
			else if (drawingObject instanceof LineChartType)
			{
				new LineRenderer((LineChartType) drawingObject, 1.0F).draw(canvas, true);
			}
			else if (drawingObject instanceof AreaChartType)
			{
				new LineChartPainter((AreaChartType) drawingObject, 1.0F).draw(canvas, true);
			}
			else if (drawingObject instanceof ScatterChartType)
			{
				LineChartRenderer renderer = new LineChartRenderer((ScatterChartType) drawingObject, 1.0F);
				renderer.draw(canvas, true);
			}
			else if (drawingObject instanceof DoughnutChartType)
			{
				new PieRenderer((DoughnutChartType) drawingObject, 1.0F).draw(canvas, false);
			}
			else if (drawingObject instanceof PieChartType)
			{
				new SliceRenderer((PieChartType) drawingObject, 1.0F).draw(canvas, false);
			}
			else if (drawingObject instanceof ChartPointFrame)
			{
				new PieChartRenderer((ChartPointFrame) drawingObject, 1.0F).draw(canvas, false);
			}
		}
		catch (Throwable e)
		{
			// Out-of-memory errors are caught as well but not printed, so a failed draw leaves
			// whatever was already drawn with no trace.
			if (!(e instanceof OutOfMemoryError))
			{
				e.printStackTrace();
			}
		}
		canvas.restore();
	}

	public final Picture createPicture(ChartFrame drawingObject)
	{
		Picture pic = null;

		if ((drawingObject instanceof DrawableChart) == false)
		{
			pic = null;
		}
		else
		{
			pic = new Picture();
			try
			{
				// Sizes are truncated to whole pixels: a sheet width of 200 at zoom 1.5 gives 300,
				// and 201 gives 301 (301.5 truncated).
				int width = (int) (new SheetSize(drawingObject).getWidth() * getDensity());
				int height = (int) (new SheetSize(drawingObject).getHeight() * getDensity());
				Canvas canvas = pic.beginRecording(width, height);
				fillRect.right = width;
				fillRect.bottom = height;
				rectPaint.setColor(Color.WHITE);
				canvas.drawRect(fillRect, rectPaint);
				BaseChartRenderer renderer = createRenderer(drawingObject, getDensity());
				if (renderer != null)
				{
					// Only PieChartType and ChartPointFrame get false here.
					renderer.draw(canvas, !(drawingObject instanceof PieChartType) && !(drawingObject instanceof ChartPointFrame));
				}
			}
			catch (Throwable e)
			{
				// Only a failure other than out-of-memory discards the picture; after an
				// OutOfMemoryError the partly recorded picture is still ended and returned.
				if (!(e instanceof OutOfMemoryError))
				{
					e.printStackTrace();
					pic = null;
				}
			}
			if (pic != null)
			{
				pic.endRecording();
			}
		}
		return pic;
	}
}
