/*
 * Writes a new PresentationML slide as XML from a list of placeholder descriptions. marshall casts
 * its argument to a List and passes it to writeSlide. writeSlide prints a fixed skeleton with an
 * all-zero group transform, lets writeShapes add one empty text shape per entry, and closes with a
 * master color mapping override. Output goes through a PrintStream, so write errors come to light
 * only through checkError at the end.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

public final class SlideMarshaller extends Marshaller {
	public static SlideMarshaller INSTANCE;

	public static void writeSlide(List content, OutputStream os) throws IOException {
		PrintStream ps = new PrintStream(os);

		ps.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");

		ps.print("<p:sld");
		ps.print(" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"");
		ps.print(" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"");
		ps.print(" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\">");
		ps.print("<p:cSld>");
		ps.print("<p:spTree>");
		ps.print("<p:nvGrpSpPr>");

		// The group root takes id 1, so the shapes are numbered from 2.
		ps.print("<p:cNvPr ");
		ps.print("id=\"1\" ");
		ps.print("name=\"\" ");
		ps.print("/>");
		ps.print("<p:cNvGrpSpPr/>");
		ps.print("<p:nvPr/>");

		ps.print("</p:nvGrpSpPr>");
		ps.print("<p:grpSpPr>");
		ps.print("<a:xfrm>");
		ps.print("<a:off x=\"0\" y=\"0\"/>");
		ps.print("<a:ext cx=\"0\" cy=\"0\"/>");
		ps.print("<a:chOff x=\"0\" y=\"0\"/>");
		ps.print("<a:chExt cx=\"0\" cy=\"0\"/>");
		ps.print("</a:xfrm>");
		ps.print("</p:grpSpPr>");

		writeShapes(content, ps);

		ps.print("</p:spTree>");
		ps.print("</p:cSld>");
		ps.print("<p:clrMapOvr>");
		ps.print("<a:masterClrMapping/>");
		ps.print("</p:clrMapOvr>");
		ps.print("</p:sld>");

		// PrintStream does not throw on write failures, so errors are gathered and checked once
		// here; an empty error state means success.
		os.flush();
		if (ps.checkError()) throw new IOException();
	}

	private static void writeShapes(List content, PrintStream ps) {
		for (int i = 0; i < content.size(); i++) {
			// Every element must be a PlaceholderInfo, or the cast throws.
			PlaceholderInfo shape = (PlaceholderInfo)content.get(i);

			ps.print("<p:sp>");

			ps.print("<p:nvSpPr>");
			// Entry i gets id i+2 and the name "Shape i+1", so the first entry is id 2, "Shape 1".
			ps.print("<p:cNvPr id=\"" + (i + 2) + "\" name=\"Shape " + (i + 1) + "\"/>");
			ps.print("<p:cNvSpPr>");
			ps.print("<a:spLocks noGrp=\"1\"/>");
			ps.print("</p:cNvSpPr>");

			ps.print("<p:nvPr>");
			// idx is left out when the index is 0 or less, and type is left out when it is null.
			// For example, index 1 with a null type gives <p:ph idx="1"/>.
			ps.print("<p:ph" + (shape.index > 0 ? " idx=\"" + shape.index + "\"" : "") +
					(shape.type != null ? " type=\"" + shape.type + "\"" : "") + "/>");
			ps.print("</p:nvPr>");

			ps.print("</p:nvSpPr>");

			ps.print("<p:spPr/>");

			ps.print("<p:txBody>");
			ps.print("<a:bodyPr/>");
			ps.print("<a:lstStyle/>");

			ps.print("<a:p>");
			// Each shape body holds a single empty paragraph.
			ps.print("<a:endParaRPr lang=\"en-US\" dirty=\"0\"/>");
			ps.print("</a:p>");

			ps.print("</p:txBody>");

			ps.print("</p:sp>");
		}
	}

	@Override
	public final void marshall(Object obj, OutputStream os) throws IOException {
		// obj must be the List of PlaceholderInfo that writeSlide expects.
		List content = (List)obj;
		writeSlide(content, os);
	}
}
