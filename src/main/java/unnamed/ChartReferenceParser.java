/*
 * Handles a chart reference inside a drawing anchor. The id attribute names a child part, which
 * ChartDataParser reads into a list of charts. The first chart is attached to the parent anchor
 * and takes the anchor's from and to cell markers. The reference element itself is returned.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class ChartReferenceParser extends ElementHandler {
   private DrawingHandlerSet drawingParser;
   private OpcPart partResolver;

   ChartReferenceParser(DrawingHandlerSet handlerSet, OpcPart part) {
      this.drawingParser = handlerSet;
      this.partResolver = part;
   }

   @Override
   public final XmlElement parseElement(XmlPullParser parser, XmlElement parentElement) {
      XmlElement element = new XmlElement();
      element.parse(parser);
      // With no parent, no chart part is opened.
      if (parentElement != null) {
         String chartId = element.getAttribute("id");
         BufferedInputStream stream = null;

         // Parse the referenced chart part and attach the first chart to the anchor
         try {
            OpcPart chartPart = this.partResolver.findChildPart(chartId);
            stream = new BufferedInputStream(chartPart.openStream(), 8192);
            ChartDataParser chartParser = new ChartDataParser();
            List charts = chartParser.parseCharts(stream);
            // A null or empty list leaves the anchor without a chart; when several charts are
            // found, only the first is used.
            if (charts != null && charts.size() != 0) {
               // Here the parent must be a DrawingAnchor; the cast has no instanceof check.
               DrawingAnchor anchor = (DrawingAnchor)parentElement;
               Chart chart = (Chart)charts.get(0);
               anchor.chart = chart;
               // The chart takes the markers the anchor holds at this moment, so the from and to
               // elements must come before the chart reference; a marker set later is not seen by
               // the chart.
               anchor.chart.from = anchor.from;
               anchor.chart.to = anchor.to;
            }
         } catch (IOException e) {
            e.printStackTrace();
         } catch (XmlPullParserException e) {
            e.printStackTrace();
         } finally {
            if (stream != null) {
               try {
                  stream.close();
               } catch (IOException e) {
               }
            }

         }
      }

      return element;
   }

   @Override
   public final XmlFullName getFullName() {
      return DrawingHandlerSet.SHEET_DRAWING_CHART_TAG_FULLNAME;
   }
}
