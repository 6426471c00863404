/*
 * Reads a picture fill element. After parsing, init takes the embed reference from the first blip
 * child and the crop edges from the first srcRect child. readExternal and writeExternal store the
 * two string fields behind a presence bit mask, and the crop rectangle is not written to the
 * stream.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.xmlpull.v1.XmlPullParser;

public final class BlipFill extends XmlElement implements Externalizable
{
   private static final long serialVersionUID = -8489761161596965311L;
   String blipEmbed;
   SourceRect srcRect;
   private String blipCstate;

   public BlipFill()
   {
      super();
   }

   public BlipFill(final XmlPullParser pullparser)
   {
      super(pullparser);
   }

   @Override
   public final void init()
   {
      // Only the first blip child is read; without one, blipEmbed stays null.
      XmlElement xmlElement = getFirstChild("blip");
      if (xmlElement != null)
         blipEmbed = xmlElement.getAttribute("embed");

      xmlElement = getFirstChild("srcRect");
      if (xmlElement != null)
      {
         // The rectangle exists only when a srcRect child is present; an edge with no attribute
         // stays 0, and a non-integer value makes parseInt throw NumberFormatException.
         srcRect = new SourceRect(this);

         String attr = xmlElement.getAttribute("l");
         if (attr != null)
            srcRect.left = Integer.parseInt(attr);

         attr = xmlElement.getAttribute("t");
         if (attr != null)
            srcRect.top = Integer.parseInt(attr);

         attr = xmlElement.getAttribute("r");
         if (attr != null)
            srcRect.right = Integer.parseInt(attr);

         attr = xmlElement.getAttribute("b");
         if (attr != null)
            srcRect.bottom = Integer.parseInt(attr);
      }
   }

   // restore the state from the stream
   @Override
   public final void readExternal(ObjectInput input)
      throws IOException
   {
      // verify the serial version
      StreamUtils.verifySerialVersion(serialVersionUID, this, input);

      // Bit 1 marks blipEmbed and bit 2 blipCstate. The strings follow in that order, as
      // writeExternal writes them.
      int flags = input.readInt();
      if (flags != 0)
      {
         if ((flags & 1) != 0)
            blipEmbed = input.readUTF();

         if ((flags & 2) != 0)
            blipCstate = input.readUTF();
      }
   }

   // write the state to the stream
   @Override
   public final void writeExternal(ObjectOutput output)
      throws IOException
   {
      // Both strings present gives flags 3; neither gives 0, and then only the version and the
      // flags are written.
      int flags = 0;

      if (blipEmbed != null)
         flags |= 1;

      if (blipCstate != null)
         flags |= 2;

      // write the serial version and the flags
      output.writeLong(serialVersionUID);
      output.writeInt(flags);

      if (flags != 0)
      {
         if ((flags & 1) != 0)
            output.writeUTF(blipEmbed);

         if ((flags & 2) != 0)
            output.writeUTF(blipCstate);
      }
   }
}
