/*
 * Lays out, draws and renders one document paragraph as a block. A TextLayout is built lazily for
 * a width and zoom and cached until the width changes or resetLayout or resetState clear it. The
 * layout's height becomes m_height. render walks the paragraph's character runs within a line
 * range and emits a ShapeLayout for each picture that has hyperlinks. Serialization stores only a
 * version and a zero marker, not the layout.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.qo.android.quickword.Quickword;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public final class ParagraphLayoutItem extends LayoutBlock
{
    private static final long serialVersionUID = 121529345L;

    /**
     * Cached layout, where null means it must be rebuilt. draw and render use it directly, so
     * layout or getLayout must run first.
     */
    private TextLayout qwLayout;

    /**
     * Table-level properties from the constructor, passed unchanged to createTextRun.
     */
    private XParagraphProperties tableParagraphProps;
    private XCharacterProperties tableCharacterProps;
    private WordParagraph paragraph;

    private static final AbstractLogger logger = AbstractLogger.getLogger(ParagraphLayoutItem.class);

    /**
     * Millisecond totals shared by all instances and never reset here.
     */
    public static int generateStatic = 0;
    public static int generateQW = 0;
    public static int drawStatic = 0;
    public static int drawQW = 0;

    private boolean pageLayoutMode;

    public ParagraphLayoutItem()
    {
    }

    public ParagraphLayoutItem(ZoomablePage page, WordParagraph newParagraph,
        XParagraphProperties paraProps, XCharacterProperties charProps)
    {
        super(page);
        paragraph = newParagraph;
        tableCharacterProps = charProps;
        tableParagraphProps = paraProps;
    }

    /**
     * Builds the TextLayout; both flags passed to createTextRun are !pageLayoutMode. If anything
     * throws, it logs the paragraph and falls back to an empty layout with zero alignment, spacing
     * and indents, so m_height still gets a value.
     */
    private void rebuildLayout(int width, float zoomScale)
    {
        try
        {
            long t0 = System.currentTimeMillis();

            DocumentView dv = Quickword.getInstance().getPageView().getPageModel();
            ViewState viewState = dv.getViewState();
            qwLayout = LayoutUtil.createTextRun(getParagraph(), width, zoomScale, !pageLayoutMode, !pageLayoutMode, viewState, tableParagraphProps, tableCharacterProps);

            long t1 = System.currentTimeMillis();
            long tx = t1 - t0;
            generateQW += tx;

            m_height = qwLayout.getHeight();
        }
        catch (Exception e)
        {
            logger.error("rebuildStaticLayout() failed. Using stub. text: " + paragraph.getText() + ", runs: " + ArrayUtils2.arrayToString((Object[]) paragraph.getTextAndRuns()[1]), e);
            CharacterRun[] runs = new CharacterRun[1];
            runs[0] = new CharacterRun("");

            char[] chars = ArrayUtils2.EMPTY_CHAR_OPT;
            // The fallback's page width is unbounded in page layout mode and half the target width
            // otherwise.
            int pageWidth = pageLayoutMode? Integer.MAX_VALUE: width/2;
            qwLayout = new TextLayout(chars, runs,
                new ColumnLayout(new QoAlignmentSpan(0), new ParagraphSpacingSpan(), new int[]
                {
                    0, 0, 0, 0
                }, new IndentSpan(0, 0, 1f)), ColorPainter.DEFAULT_PAINTER, width, zoomScale, pageWidth, LayoutUtil.LAYOUT_RUN_ADAPTER);

            m_height = qwLayout.getHeight();
        }
    }

    @Override
    public final int getWidth()
    {
        if (qwLayout == null)
            return m_widthToFit;

        return qwLayout.getWidth();
    }

    @Override
    public final int layout(int widthToFit, boolean pageLayoutMode, float zoomScale)
    {
        // Only the width decides reuse. A change of zoom or pageLayoutMode alone returns the
        // cached height without rebuilding.
        if (qwLayout != null && qwLayout.getWidth() == widthToFit)
        {
            return qwLayout.getHeight();
        }

        this.pageLayoutMode = pageLayoutMode;
        rebuildLayout(widthToFit, zoomScale);

        return m_height;
    }

    @Override
    public final int draw(Canvas canvas, float x, float y, Paint paint, ColorPainter colorPainter)
    {
        long t0 = System.currentTimeMillis();

        // The canvas is translated to the block origin for drawing and translated back afterwards,
        // leaving later draws unaffected.
        canvas.translate(x, y);
        qwLayout.draw(canvas, colorPainter);
        long t1 = System.currentTimeMillis();
        drawQW += (t1 - t0);

        // These two timestamps surround no work, so drawStatic gains about zero each call.
        t0 = System.currentTimeMillis();
        t1 = System.currentTimeMillis();
        drawStatic += (t1 - t0);

        canvas.translate(-x, -y);
        return qwLayout.getHeight();
        
    }

    @Override
    public final int render(PointStack pointStack, int start, int length)
    {
        // start and length are both used as text offsets and mapped to lines, with -1 meaning the
        // first or last line. The loop stops at the first run past endLine, so it relies on runs
        // being ordered by startAt.
        int startLine = start == -1? 0: qwLayout.getLineForOffset(start);
        int endLine = length == -1? qwLayout.getLineCount() - 1: qwLayout.getLineForOffset(length);
        for (WordTextRun tr: (List<WordTextRun>) paragraph.getRuns())
        {
            if(tr instanceof CharacterRun == false)
                continue;
            
            CharacterRun run = (CharacterRun)tr;
            
            int line = qwLayout.getLineForOffset(run.startAt);
            if (line > endLine)
                break;
            
            if (line < startLine)
                continue;
            
            PictureShape imageSpan = run.getRunProperties().imageSpan;
            if (imageSpan == null || imageSpan.hasHyperlinks() == false)
                continue;
            
            // Each picture is placed at the top of its line by pushing an offset, adding the shape
            // at the stack's coordinates, then restoring.
            pointStack.push(0f, qwLayout.getLineTop(line));
            float density = qwLayout.getDensity();
            pointStack.items.add(new ShapeLayout(pointStack.xStack, pointStack.yStack, imageSpan, density));
            pointStack.restore();
        }
        return qwLayout.getHeight();
    }

    public final TextLayout getLayout(int widthToFit, float zoomScale)
    {
        // While page zoom is active, the zoom is replaced by PageZoomController.maxPlZoom(). The
        // layout is rebuilt only when the width differs.
        zoomScale = (Quickword.getInstance().getPageView().getZoomManager().isZoomActive())? PageZoomController.maxPlZoom(): zoomScale;
        if (qwLayout == null || qwLayout.getWidth() != widthToFit)
        {
            rebuildLayout(widthToFit, zoomScale);
        }
        return qwLayout;
    }

    public final WordParagraph getParagraph()
    {
        if (paragraph == null)
        {
            // Instances built with the no-argument constructor get their paragraph from
            // ParagraphUtils on first use.
            paragraph = ParagraphUtils.paragraphOf(this);
        }

        return paragraph;
    }

    public final String getText()
    {
        return new String((char[]) getParagraph().getTextAndRuns()[0]);
    }

    @Override
    public final void resetLayout()
    {
        qwLayout = null;
    }

    /**
     * Treats the style name as a color string and sets the shading only when it parses. Null,
     * empty or unparseable names leave the shading unchanged.
     */
    public final void setStyleByName(String styleName)
    {
        if (styleName != null && !"".equals(styleName))
        {
            int intStyleReceived = -1;
            boolean parsed = false;
            try
            {
                intStyleReceived = ColorUtils.parseColor(styleName);
                parsed = true;
            }
            catch (IllegalArgumentException e)
            {
                intStyleReceived = -1;
            }
            if (parsed)
            {
                setShadingColor(intStyleReceived);
            }
        }
    }

    public final void resetState()
    {
        qwLayout = null;
    }

    @Override
    public final int getHeight()
    {
        return qwLayout == null? m_height: qwLayout.getHeight();
    }

    @Override
    public final void readExternal(ObjectInput in) throws IOException
    {
        // Reads what writeExternal writes: the superclass data, a checked serialVersionUID, then
        // an int kind. Kind 0 is the only one written, and nothing follows it.
        super.readExternal(in);
        StreamUtils.verifySerialVersion(serialVersionUID, this, in);
        int layoutKind = in.readInt();
        if (layoutKind == 0)
        {
        }
    }

    @Override
    public final void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        out.writeLong(serialVersionUID);
        out.writeInt(0);
    }
}
