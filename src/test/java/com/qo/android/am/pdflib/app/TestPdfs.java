package com.qo.android.am.pdflib.app;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

/**
 * PDFs for the viewer's tests: PAGES A5 pages, each with "Page N" at the top and a black square
 * (SQUARE) whose top left is at (SQUARE_X, SQUARE_Y) points from the top left; an outline entry
 * per page; on page 1 a link (LINK_RECT) to the top of page 3, on page 2 a link to URI; the
 * document info's title "Viewer test", author "A. Writer" and subject "Pages and links".
 */
final class TestPdfs {
  static final int PAGES = 3;
  static final float WIDTH = PDRectangle.A5.getWidth();
  static final float HEIGHT = PDRectangle.A5.getHeight();
  static final int SQUARE = 100;
  static final int SQUARE_X = 40;
  static final int SQUARE_Y = 120;
  /** Link rects in page coordinates (points from the top left): x, y, width, height. */
  static final int[] LINK_RECT = {40, 300, 200, 40};
  static final String URI = "https://www.example.org/manual";

  private TestPdfs() {}

  static File write(File dir, String name, String userPassword) throws IOException {
    File file = new File(dir, name);
    try (PDDocument doc = new PDDocument()) {
      PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
      PDDocumentOutline outline = new PDDocumentOutline();
      for (int i = 1; i <= PAGES; i++) {
        PDPage page = new PDPage(PDRectangle.A5);
        doc.addPage(page);
        try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
          cs.beginText();
          cs.setFont(font, 24);
          cs.newLineAtOffset(40, HEIGHT - 60);
          cs.showText("Page " + i);
          cs.endText();
          cs.beginText();
          cs.setFont(font, 14);
          cs.newLineAtOffset(LINK_RECT[0] + 4, HEIGHT - LINK_RECT[1] - 26);
          cs.showText(i == 1 ? "Go to page 3" : "Visit the manual");
          cs.endText();
          cs.addRect(SQUARE_X, HEIGHT - SQUARE_Y - SQUARE, SQUARE, SQUARE);
          cs.fill();
        }
        PDOutlineItem item = new PDOutlineItem();
        item.setTitle("Chapter " + i);
        item.setDestination(page);
        outline.addLast(item);
      }
      doc.getDocumentCatalog().setDocumentOutline(outline);
      PDRectangle linkRect = new PDRectangle(LINK_RECT[0], HEIGHT - LINK_RECT[1] - LINK_RECT[3],
          LINK_RECT[2], LINK_RECT[3]);
      PDAnnotationLink toPage3 = new PDAnnotationLink();
      toPage3.setRectangle(linkRect);
      PDPageFitWidthDestination dest = new PDPageFitWidthDestination();
      dest.setPage(doc.getPage(2));
      dest.setTop((int) HEIGHT);
      PDActionGoTo goTo = new PDActionGoTo();
      goTo.setDestination(dest);
      toPage3.setAction(goTo);
      doc.getPage(0).getAnnotations().add(toPage3);
      PDAnnotationLink toUri = new PDAnnotationLink();
      toUri.setRectangle(linkRect);
      PDActionURI uri = new PDActionURI();
      uri.setURI(URI);
      toUri.setAction(uri);
      doc.getPage(1).getAnnotations().add(toUri);
      doc.getDocumentInformation().setTitle("Viewer test");
      doc.getDocumentInformation().setAuthor("A. Writer");
      doc.getDocumentInformation().setSubject("Pages and links");
      if (userPassword != null) {
        StandardProtectionPolicy policy =
            new StandardProtectionPolicy("owner-" + userPassword, userPassword, new AccessPermission());
        policy.setEncryptionKeyLength(128);
        doc.protect(policy);
      }
      doc.save(file);
    }
    return file;
  }

  /** A file that starts like a PDF and then is cut off and garbled. */
  static File writeDamaged(File dir, String name) throws IOException {
    File file = new File(dir, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write("%PDF-1.4\n1 0 obj\n<< /Type /Catalog /Pages 2 0 R\nendobj\n%%garbage".getBytes("ISO-8859-1"));
    }
    return file;
  }
}
