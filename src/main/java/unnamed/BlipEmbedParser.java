/*
 * Handles a blip element by loading the binary part its embed attribute names. The id is resolved
 * to a child of the drawing's OpcPart, the whole part is copied into a byte array, and the bytes
 * are stored on a BinaryData parent.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

final class BlipEmbedParser extends ElementHandler {
   private DrawingHandlerSet drawingParser;
   private OpcPart partResolver;
   
   BlipEmbedParser(DrawingHandlerSet handlerSet, OpcPart part) {
      this.drawingParser = handlerSet;
      this.partResolver = part;
   }

   @Override
   public final XmlElement parseElement(XmlPullParser parser, XmlElement parentElement) {
      XmlElement element = new XmlElement();
      element.parse(parser);
      // Without a parent there is nowhere to put the bytes, so no part is opened.
      if (parentElement != null) {
         String embedId = element.getAttribute("embed");
         BufferedInputStream stream = null;

         // Load the bytes of the part referenced by the embed id
         try {
            OpcPart embeddedPart = this.partResolver.findChildPart(embedId);
            // An id with no matching child part leaves the parent's data untouched.
            if (embeddedPart != null) {
               stream = new BufferedInputStream(embeddedPart.openStream(), 8192);
               ByteArrayOutputStream buffer = new ByteArrayOutputStream();
               byte[] chunk = new byte[8192];
               int count;
               // Reads 8192-byte chunks until read returns -1; a 20000-byte part takes reads of
               // 8192, 8192 and 3616 bytes.
               while ((count = stream.read(chunk)) != -1) {
                  buffer.write(chunk, 0, count);
               }
               byte[] data = buffer.toByteArray();
               if (parentElement instanceof BinaryData) {
                  BinaryData binaryData = (BinaryData)parentElement;
                  binaryData.data = data;
               }
            }
         } catch (IOException e) {
            // I/O errors are printed and swallowed; the parent keeps its earlier data, because it
            // is assigned only after a complete read.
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
      return DrawingHandlerSet.SHEET_DRAWING_BLIP_TAG_FULLNAME;
   }
}
